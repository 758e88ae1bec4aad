/*
 * Records the device's last known position when the server policy enables GPS reporting.
 * reportLocation asks findLastLocation for a cached fix, GPS first then network, and keeps it only
 * if its time is later than the last one saved. A newer fix updates the saved time and lat/lon in
 * Prefs, which DeviceInfo reads, and is handed to a ReportThread of type 4 to be written to the
 * statistics database.
 */
package com.zalsalin.statistics.device;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalsalin.statistics.model.LocationLog;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.util.Utils;
import com.zalsalin.statistics.upload.PolicyConfig;

public final class LocationReporter {

	public static void reportLocation(Context context) {

		boolean isIgnore = false;
		// Only a policy value of exactly 1 enables reporting; any other value skips the whole
		// method.
		boolean gpsSwitch = (PolicyConfig.getInstance(context).getGpsSwitch() == 1);

		if (gpsSwitch) {
			Location location = findLastLocation(context);
			if (location != null) {

				long lastTime = Prefs.getLong(context,
						"last_gps_change_time");
				// Only strictly newer fixes pass: with 1000 stored, a fix at 1000 is ignored and
				// one at 1500 is saved and reported.
				if (location.getTime() > lastTime) {
					Prefs.putLong(context, "last_gps_change_time",
							location.getTime());
					Prefs.putString(context, "location_lat", String.valueOf(location.getLatitude()));
					Prefs.putString(context, "location_lon", String.valueOf(location.getLongitude()));
				} else {
					isIgnore = true;
				}

				if (!isIgnore) {
					// LocationLog fields carry latitude, longitude and fix time as strings, in
					// that order.
					LocationLog locationLog = new LocationLog();
					locationLog.setLatitude(String.valueOf(location.getLatitude()));
					locationLog.setLongitude(String.valueOf(location.getLongitude()));
					locationLog
							.setGpsTime(String.valueOf(location.getTime()));
					// 4: location record
					new ReportThread(context, locationLog,
							4).start();
				}
			}

		}
	}

	/**
	 * Returns a cached fix without requesting an update; each provider is tried only when its
	 * permission is granted, and null comes back when neither yields a fix or a call throws.
	 */
	private static Location findLastLocation(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			if (Utils.checkPermission(context,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					Logger.debug("get location from gps:"
							+ location.getLatitude() + ","
							+ location.getLongitude());
					return location;
				}
			}

			if (Utils.checkPermission(context,
					Manifest.permission.ACCESS_COARSE_LOCATION)) {

				location = locationManager
						.getLastKnownLocation(
								LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					Logger.debug("get location from network:"
							+ location.getLatitude() + ","
							+ location.getLongitude());
					return location;
				}
			}

			Logger.debug("Could not get location from GPS or Cell-id, lack "
					+ "ACCESS_COARSE_LOCATION or ACCESS_COARSE_LOCATION permission?");
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}

		return null;
	}

}
