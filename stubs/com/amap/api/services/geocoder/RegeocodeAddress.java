// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

import java.util.List;

public final class RegeocodeAddress {

	private final List<RegeocodeRoad> roads;

	RegeocodeAddress(List<RegeocodeRoad> roads) {
		this.roads = roads;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}
}
