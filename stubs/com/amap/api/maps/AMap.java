// Stand-in for the AMap SDK's map controller (com.amap.api.maps.AMap).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, the camera and the my-location state instead of drawing them.
 */
public final class AMap {

	public interface InfoWindowAdapter {
		android.view.View getInfoWindow(Marker marker);

		android.view.View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private float cameraZoom;
	private MyLocationStyle myLocationStyle;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	/** Last fix given by the location source; the my-location overlay. */
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Enabling activates the location source, disabling deactivates it; setting the same state again does nothing.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled != myLocationEnabled && locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			cameraZoom = update.zoom;
		}
	}

	/** Moves at once: there is no animation to wait for. */
	public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
		// The callback is never called here, unlike the AMap SDK, which calls its onFinish when
		// the animation ends or its onCancel when it is interrupted.
		moveCamera(update);
	}

	/** Removes the markers and the my-location overlay. */
	public void clear() {
		markers.clear();
		myLocation = null;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
}
