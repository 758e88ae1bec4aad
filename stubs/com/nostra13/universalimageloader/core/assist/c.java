// Stand-in for the image-loader fork's short name of ImageSize (com.nostra13.universalimageloader.core.assist.c).
package com.nostra13.universalimageloader.core.assist;

public final class c extends ImageSize {

	public c(int width, int height) {
		super(width, height);
	}
}
