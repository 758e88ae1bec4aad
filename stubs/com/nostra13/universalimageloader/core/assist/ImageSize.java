// Stand-in for the image-loader fork's ImageSize (com.nostra13.universalimageloader.core.assist.ImageSize).
package com.nostra13.universalimageloader.core.assist;

/**
 * The size an image is loaded for.
 */
public class ImageSize {

	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in pixels. */
	public final int getWidth() {
		return width;
	}

	/** Height in pixels. */
	public final int getHeight() {
		return height;
	}
}
