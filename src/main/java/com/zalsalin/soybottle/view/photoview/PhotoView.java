package com.zalsalin.soybottle.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with pinch, drag, fling and double-tap zoom (see ZoomController). A new image or size
 * shows the image fitted again.
 */
public class PhotoView extends ImageView {

	private final ZoomController zoomController;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomController = new ZoomController(this);
	}

	public void setPhotoTapCallback(PhotoTapCallback callback) {
		zoomController.setPhotoTapCallback(callback);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set an image before the controller exists.
		if (zoomController != null) {
			zoomController.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		// ImageView sets a resource without going through setImageDrawable, so both methods are
		// overridden.
		super.setImageResource(resId);
		if (zoomController != null) {
			zoomController.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// No null check is needed here, because a size change only comes after construction.
		zoomController.update();
	}
}
