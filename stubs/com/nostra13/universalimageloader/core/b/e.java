// Stand-in for the image-loader fork's plain bitmap displayer (com.nostra13.universalimageloader.core.b.e).
package com.nostra13.universalimageloader.core.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the bitmap in the view as it is. The other displayers extend it.
 */
public class e {

	public void a(Bitmap bitmap, ImageView view) {
		view.setImageBitmap(bitmap);
	}
}
