// Stand-in for the AMap SDK's MyLocationStyle (com.amap.api.maps.model.MyLocationStyle): how the my-location point is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {

	private BitmapDescriptor myLocationIcon;
	private int strokeColor;
	private int radiusFillColor;
	private float anchorU;
	private float anchorV;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
