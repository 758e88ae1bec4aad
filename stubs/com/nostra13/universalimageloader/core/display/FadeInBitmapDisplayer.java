// Stand-in for the image-loader fork's fade-in bitmap displayer (com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer).
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Shows the bitmap fading in over the platform's short animation time.
 */
public class FadeInBitmapDisplayer extends SimpleBitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageView view) {
		// The duration is fixed here; UIL's takes it in the constructor.
		view.setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
		view.startAnimation(fadeIn);
	}
}
