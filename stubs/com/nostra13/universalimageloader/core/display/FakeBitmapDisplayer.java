// Stand-in for the image-loader fork's displayer for loads without a view (com.nostra13.universalimageloader.core.display.FakeBitmapDisplayer).
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * For loads whose bitmap goes only to the listener: it leaves any view as it is.
 */
public class FakeBitmapDisplayer extends SimpleBitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageView view) {
	}
}
