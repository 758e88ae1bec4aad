// Stand-in for the AMap SDK's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * An icon, kept as a drawable resource id or a bitmap. Nothing here draws it, so nothing is decoded.
 */
public final class BitmapDescriptor {

	/** 0 when the icon is a bitmap. */
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
