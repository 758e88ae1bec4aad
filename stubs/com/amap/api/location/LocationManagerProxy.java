// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location.LocationManagerProxy).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's position is the run's setting, the system property amap.location: "latitude,longitude", optionally
 * followed by ",city,district".
 */
public final class LocationManagerProxy {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	/** Each call gives a proxy of its own; updates are removed through the proxy that requested them. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Reads amap.location at once and then every minTime ms, on the main looper, and hands each reading to the
	 * listener, moved or not. Nothing is delivered while the property is unset.
	 */
	public void requestLocationUpdates(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minDistance is never used here, so every reading is handed on; the AMap SDK uses it as
		// the least distance moved between updates.
		removeUpdates(listener);
		Runnable update = new Runnable() {
			@Override
			public void run() {
				// Scheduled first, so that a listener that removes its updates also removes this.
				handler.postDelayed(this, minTime);
				String setting = System.getProperty("amap.location");
				if (setting != null) {
					listener.onLocationChanged(readLocation(provider, setting));
				}
			}
		};
		updates.put(listener, update);
		handler.post(update);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable update = updates.remove(listener);
		if (update != null) {
			handler.removeCallbacks(update);
		}
	}

	private static AMapLocation readLocation(String provider, String setting) {
		String[] parts = setting.split(",");
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(parts[0]));
		location.setLongitude(Double.parseDouble(parts[1]));
		location.setTime(System.currentTimeMillis());
		if (parts.length > 2) {
			location.city = parts[2].trim();
		}
		if (parts.length > 3) {
			location.district = parts[3].trim();
		}
		return location;
	}
}
