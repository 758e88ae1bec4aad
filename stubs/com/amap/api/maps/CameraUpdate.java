// Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps.CameraUpdate): a new camera target and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	/** Null when the target stays. */
	final LatLng target;
	/** NaN when the zoom stays. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
