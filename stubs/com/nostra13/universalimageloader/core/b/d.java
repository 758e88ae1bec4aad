// Stand-in for the image-loader fork's fade-in bitmap displayer (com.nostra13.universalimageloader.core.b.d).
package com.nostra13.universalimageloader.core.b;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Shows the bitmap fading in over the platform's short animation time.
 */
public class d extends e {

	@Override
	public void a(Bitmap bitmap, ImageView view) {
		view.setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
		view.startAnimation(fadeIn);
	}
}
