// Stand-in for the image-loader fork's rounded bitmap displayer (com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer).
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * Shows the bitmap cut to a circle, for avatars.
 */
public class RoundedBitmapDisplayer extends SimpleBitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageView view) {
		// This cuts a circle, while UIL rounds the corners by a given radius.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		view.setImageBitmap(round);
	}
}
