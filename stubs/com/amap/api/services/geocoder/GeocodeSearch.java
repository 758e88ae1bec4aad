// Stand-in for the AMap search SDK's reverse geocoder (com.amap.api.services.geocoder.GeocodeSearch).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the run's setting, the system property amap.address: road names, comma separated.
 */
public final class GeocodeSearch {

	public static final String AMAP = "amap";

	/** Result code when no address is set: the search failed. */
	private static final int CODE_NO_ADDRESS = 1;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers later on the main looper: rCode 0 with the roads of amap.address (none when it is empty), or
	 * CODE_NO_ADDRESS and no result when it is unset.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String setting = System.getProperty("amap.address");
				if (setting == null) {
					listener.onRegeocodeSearched(null, CODE_NO_ADDRESS);
					return;
				}
				List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
				for (String name : setting.split(",")) {
					if (name.trim().length() > 0) {
						roads.add(new RegeocodeRoad(name.trim()));
					}
				}
				listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(roads)), 0);
			}
		});
	}
}
