// Stand-in for the image-loader fork's displayer for loads without a view (com.nostra13.universalimageloader.core.c.b).
package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * For loads whose bitmap goes only to the listener: it leaves any view as it is.
 */
public class b extends com.nostra13.universalimageloader.core.b.e {

	@Override
	public void a(Bitmap bitmap, ImageView view) {
	}
}
