// Stand-in for the image-loader fork's plain bitmap displayer (com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer).
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the bitmap in the view as it is. The other displayers extend it.
 */
public class SimpleBitmapDisplayer {

	public void display(Bitmap bitmap, ImageView view) {
		view.setImageBitmap(bitmap);
	}
}
