// Stand-in for the AMap SDK's Marker (com.amap.api.maps.model.Marker): a marker placed on the map.
package com.amap.api.maps.model;

public final class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		draggable = options.draggable;
	}
}
