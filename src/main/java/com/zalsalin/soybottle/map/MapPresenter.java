/*
 * Drives an AMap view: it forwards Activity lifecycle calls to the MapView, acts as the map's
 * location source by registering with the location manager when the map activates it, and animates
 * a four-frame locating icon. Each location fix updates the static lastLatLng. The first fix, or a
 * later one that is accurate enough once the geocode interval has passed, refreshes the static
 * currentPosition, starts an asynchronous reverse-geocode through AddressSearchListener and posts
 * a PositionNotifier. onCreate must run before the other methods, because it creates the handler
 * and the location style they use.
 */
package com.zalsalin.soybottle.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.utils.ZBitmapUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.zalsalin.soybottle.AppInit;
import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.utils.UuidUtil;

/**
 * 地图表现类<br>
 */
public final class MapPresenter implements Handler.Callback, AMapLocationListener, InfoWindowAdapter, LocationSource {

	private Activity activity;
	private MapView mapView;
	private AMap aMap;
	private Handler handler;
	private BitmapDescriptor markerIcon;
	private LocationManagerProxy locationManager;
	private OnLocationChangedListener changedListener;
	private MyLocationStyle locationStyle;
	private boolean showMyLocation;
	
	/**
	 * Cleared by animateToLocation, so the next fix is handled as a first fix and also ends the
	 * icon animation at the end of its current cycle.
	 */
	private boolean located; // 是否已经成功定位
    /**
     * Next animation frame, from 0 to 3; handleMessage advances it every 300 ms.
     */
    private int frameIndex;
    PositionListener positionListener;
    /**
     * Static, so it outlives a presenter, and a new presenter's onCreate centers on it right away.
     */
    private static LatLng lastLatLng;		// 上一次的定位点
    /**
     * Written by AddressSearchListener only after a successful reverse-geocode; onLocationChanged
     * measures the elapsed time against AppInit.timeout.
     */
    long lastGeocodeTime;	// 上一次逆地理编码的时间
    /**
     * Static and shared with AddressSearchListener and PositionNotifier; each onCreate replaces it
     * with a new instance.
     */
    static Position currentPosition; // 当前位置对象
	
	/** 定位图标自定义 */
    private static final BitmapDescriptor iconFrame0 = BitmapDescriptorFactory.fromResource(R.drawable.map_locate_frame0);
    private static final BitmapDescriptor iconFrame1 = BitmapDescriptorFactory.fromResource(R.drawable.map_locate_frame1);
    private static final BitmapDescriptor iconFrame2 = BitmapDescriptorFactory.fromResource(R.drawable.map_locate_frame2);
    private static final BitmapDescriptor iconFrame3 = BitmapDescriptorFactory.fromResource(R.drawable.map_locate_frame3);
	
    /**
     * 地图表现层
     * @param activity Activity
     * @param mapView MapView
     */
    public MapPresenter(Activity activity, MapView mapView, boolean showMyLocation, PositionListener l) {
        this.activity = activity;
        this.mapView = mapView;
        this.showMyLocation = showMyLocation;
        positionListener = l;
    }
    
    /**
     * 地图初始化
     */
    private void setupMap() {
    	// showPositionMarker runs this again after clearing the map, so every map setting belongs
    	// here; locationStyle must already be built.
    	aMap = mapView.getMap();
    	aMap.setMyLocationStyle(locationStyle);
		aMap.getUiSettings().setZoomControlsEnabled(false);	// 不显示缩放按钮
		aMap.setInfoWindowAdapter(this);
		// As location source, the map calls activate and deactivate when its my-location layer is
		// switched on or off.
		aMap.setLocationSource(this);
		if (showMyLocation) {
			aMap.setMyLocationEnabled(true); // 可触发定位并显示当前位置
		} else {
			aMap.setMyLocationEnabled(false); // 不可触发定位
		}
		aMap.getUiSettings().setZoomGesturesEnabled(true); //允许地图缩放
		aMap.getUiSettings().setScaleControlsEnabled(true); // 显示比例尺
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));	// 地图缩放级别
    }
	
	public void onCreate(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
        // Bound to the calling thread's looper, and created before animateToLocation and the
        // position notifications need it.
        handler = new Handler(this);
        
        // 标记
        Bitmap markBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.map_mark);
        int markWidth = ZDisplay.widthByRatio(0.24f);
        // Integer quotient: a 259 px target over a 100 px bitmap gives 2.
        int scale = markWidth  / markBitmap.getWidth();
        markBitmap = ZBitmapUtils.scale(markBitmap, scale);
        markerIcon = BitmapDescriptorFactory.fromBitmap(markBitmap);

		// 位置图标
        locationStyle = new MyLocationStyle();
		locationStyle.myLocationIcon(iconFrame0);
		locationStyle.strokeColor(Color.alpha(0));	// 精度圈边框
		locationStyle.radiusFillColor(Color.alpha(0));	// 精度圈填充色
		locationStyle.anchor(0.5f, 0.5f);	// 图标中心
		locationStyle.strokeWidth(0.9f);
		
		// Must follow the building of locationStyle, which setupMap applies to the map.
		setupMap();
        currentPosition = Position.getNewInstance();
        
        // lastLatLng may hold a fix from an earlier presenter; centering on it also starts the
        // icon animation.
        if (lastLatLng != null) {
        	animateToLocation(1);
        }
	}
	
	public void onResume() {
		mapView.onResume();
	}
	
	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	public void onPause() {
		mapView.onPause();
		// Drops pending animation frames so that none touch the map while it is paused.
		handler.removeMessages(0xFF0000F1);
	}

	public void onDestroy() {
		handler.removeMessages(0xFF0000F1);
		deactivate();
		mapView.onDestroy();
	}
    
	@Override
	public void activate(OnLocationChangedListener listener) {
		changedListener = listener;
		// The null check stops a repeated activate from registering twice; deactivate clears the
		// manager so the next activate registers again. Updates come at most every 5000 ms or
		// every 10 m.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(activity);
			locationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		changedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		locationManager = null;
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (changedListener != null && amapLocation != null) {
			// The map's own location dot moves first; everything after this only feeds
			// currentPosition.
			changedListener.onLocationChanged(amapLocation);
			
			lastLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()); // 保存定位信息
			
			boolean first = !located; // 第一次获取的位置
			// A refresh needs both the interval since the last successful geocode and an accuracy
			// of 700 or less; a first fix skips both checks. For example, accuracy 800 with the
			// interval passed does nothing until a better fix arrives.
			boolean readyTime = System.currentTimeMillis() - lastGeocodeTime >= AppInit.timeout;
			boolean ready = amapLocation.getAccuracy() <= 700;

			if (first || (readyTime && ready)) {
				// The shared object is reused and gets a new UUID on each refresh.
				currentPosition.setUuid(UuidUtil.randomUuid());
				currentPosition.setLatitude(String.valueOf(amapLocation.getLatitude()));
				currentPosition.setLongitude(String.valueOf(amapLocation.getLongitude()));
				currentPosition.setAddress(amapLocation.getCity());
				currentPosition.setAddress(amapLocation.getDistrict());
				
				AddressSearchListener listener = new AddressSearchListener(this);
				GeocodeSearch geocodeSearch = new GeocodeSearch(MainApplication.getInstance());
		        geocodeSearch.setOnGeocodeSearchListener(listener);
		        // Searches within a radius of 100; the result comes back to AddressSearchListener,
		        // which may replace the address set above with a road name.
		        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 100, GeocodeSearch.AMAP);
		        geocodeSearch.getFromLocationAsyn(query);
				
				if (positionListener != null) {
		        	// Posted rather than called, so the listener runs on the handler's thread;
		        	// whether the road name is already in currentPosition depends on when the
		        	// geocode result arrives.
		        	handler.post(new PositionNotifier(this));
		        }
			}
			// From now on handleMessage stops the animation when it next wraps to frame 0.
			located = true;
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public boolean handleMessage(Message msg) {
		// Called with frameIndex 3, it shows frame 3 and wraps to 0. It then shows frame 0 and
		// stops if a fix has arrived, or otherwise schedules the next frame 300 ms later.
		setLocationIconFrame(frameIndex); // 每0.3秒改变一次
		frameIndex ++;
		if (frameIndex == 4) {
			frameIndex = 0;
			if (located) {
				setLocationIconFrame(frameIndex);
				handler.removeMessages(0xFF0000F1);
			} else {
				handler.sendEmptyMessageDelayed(0xFF0000F1, 300);
			}
		} else {
			handler.sendEmptyMessageDelayed(0xFF0000F1, 300);
		}
		// Returning false lets the Handler's own handleMessage run as well; the plain Handler
		// built in onCreate does nothing there.
		return false;
	}
	
	/**
	 * 设置定位图标
	 * @param index
	 */
	private void setLocationIconFrame(int index) {
		// Indices outside 0 to 3 leave the icon unchanged.
		switch (index) {
		case 0:
			locationStyle.myLocationIcon(iconFrame0);
			aMap.setMyLocationStyle(locationStyle); // 这一句地图才会刷新
			break;
		case 1:
			locationStyle.myLocationIcon(iconFrame1);
			aMap.setMyLocationStyle(locationStyle);
			break;
		case 2:
			locationStyle.myLocationIcon(iconFrame2);
			aMap.setMyLocationStyle(locationStyle);
			break;
		case 3:
			locationStyle.myLocationIcon(iconFrame3);
			aMap.setMyLocationStyle(locationStyle);
			break;
		}
	}
	
	/**
	 * 移动到当前位置
	 */
	public void centerOnLocation() {
		animateToLocation(1);
	}
	
	/**
	 * 延时移动到当前位置
	 */
	public void centerOnLocationDelayed() {
		animateToLocation(1000);
	}
	
	/**
	 * 移动到当前位置
	 * @param time
	 */
	private void animateToLocation(long time) {
		// Does nothing before onCreate or before any fix; time is the camera animation duration in
		// milliseconds.
		if (aMap != null && lastLatLng != null) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));	// 地图缩放级别
			CameraUpdate update = CameraUpdateFactory.changeLatLng(lastLatLng);
			aMap.animateCamera(update, time, null);

			frameIndex = 0;
			// Restarting the animation and clearing located makes the next fix count as a first
			// fix.
			located = false;
			// Removing first keeps a single chain of frame messages running.
			handler.removeMessages(0xFF0000F1);
			handler.sendEmptyMessageDelayed(0xFF0000F1, 300);
		}
	}
	
	/**
	 * 指定位置
	 * @param position
	 */
	public void moveToPosition(Position position) {
		// Replaces the last fix, so centerOnLocation returns here until the next location update;
		// coordinates that are not numeric throw NumberFormatException.
		lastLatLng = new LatLng(Double.valueOf(position.getLatitude()), Double.valueOf(position.getLongitude()));
		animateToLocation(1);
	}
	
	/**
	 * 显示位置标记
	 * @param position - 位置对象
	 */
    public void showPositionMarker(Position position) {
        // Removes everything added earlier; setupMap and the style call below then apply the map
        // settings again.
        aMap.clear();
        setupMap();
        // 位置标记
        LatLng latlng = new LatLng(Double.valueOf(position.getLatitude()), Double.valueOf(position.getLongitude()));
        MarkerOptions mp = new MarkerOptions();
    	mp.position(latlng);
    	mp.perspective(false);	// 设置Marker在3D场景下有透视效果（即远大近小）
    	mp.draggable(false);  // 设置Marker可拖动
        mp.icon(markerIcon);
        Marker marker = aMap.addMarker(mp);
        aMap.setMyLocationStyle(locationStyle);
    }

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
