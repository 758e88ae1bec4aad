// Stand-in for the AMap SDK's UiSettings (com.amap.api.maps.UiSettings): the map's control switches, kept as state.
package com.amap.api.maps;

public final class UiSettings {

	private boolean zoomControlsEnabled;
	private boolean zoomGesturesEnabled;
	private boolean scaleControlsEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}
}
