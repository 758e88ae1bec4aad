// Stand-in for the image-loader fork's ImageScaleType (com.nostra13.universalimageloader.core.assist.ImageScaleType).
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	/** Decoded at the smallest power-of-two reduction that still covers the target size. */
	EXACTLY
}
