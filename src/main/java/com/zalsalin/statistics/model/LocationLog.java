/*
 * Holds one location fix as strings: longitude, latitude and GPS time, plus a record id. Values
 * are stored and returned exactly as set, with no parsing, range check or default.
 */
package com.zalsalin.statistics.model;

public final class LocationLog extends BaseInfo{
	private String id;
	private String longitude;
	private String latitude;
	private String gpsTime;
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	public final String getLongitude() {
		return longitude;
	}
	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public final String getLatitude() {
		return latitude;
	}
	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public final String getGpsTime() {
		return gpsTime;
	}
	public final void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}
	
	
}
