package com.zalsalin.soybottle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under the crop frame: one finger moves it, two fingers zoom it. getClipBitmap cuts out
 * what lies inside the frame.
 */
public class ScaleImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * The same Rect that ClipView refills, so its later layout is seen here.
	 */
	private Rect clipFrame;
	private float lastX, lastY;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With MATRIX the view places the image by the matrix alone, which fitImage and the
		// gestures set.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Zooms about the point between the fingers, so that point stays still.
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	/**
	 * frame is in the coordinates of a view lying over this one, at the same place and size.
	 */
	public void setClipFrame(Rect frame) {
		clipFrame = frame;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image just to cover the frame, centred on it; the whole view while the frame is
	 * still empty.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Before layout the width is 0; onSizeChanged calls this again once the view has a size.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return;
		}
		Rect target = (clipFrame != null && !clipFrame.isEmpty()) ? clipFrame
				: new Rect(0, 0, getWidth(), getHeight());
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// max makes the image cover both sides of the frame. A 1000x500 image on a 576 frame
		// scales by 1.152, to 1152x576.
		float scale = Math.max((float) target.width() / dw, (float) target.height() / dh);
		matrix.setScale(scale, scale);
		matrix.postTranslate(target.centerX() - dw * scale / 2, target.centerY() - dh * scale / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The image follows the middle of the fingers down, leaving out one that is going up.
		int action = event.getActionMasked();
		// On ACTION_POINTER_UP the leaving pointer is still in the event, so it is left out of the
		// sum.
		int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != leaving) {
				sumX += event.getX(i);
				sumY += event.getY(i);
				count++;
			}
		}
		// count is at least 1, because POINTER_UP comes only while two or more pointers are down.
		float x = sumX / count;
		float y = sumY / count;
		// Only moves shift the image. Down and up events just reset lastX and lastY, so adding or
		// lifting a finger gives no jump.
		if (action == MotionEvent.ACTION_MOVE) {
			matrix.postTranslate(x - lastX, y - lastY);
			setImageMatrix(matrix);
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/**
	 * The part of the image inside the frame, at screen size.
	 */
	public Bitmap getClipBitmap() {
		// Frame size in view pixels, e.g. 576x576, not the image's own size.
		Bitmap bitmap = Bitmap.createBitmap(clipFrame.width(), clipFrame.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-clipFrame.left, -clipFrame.top);
		// Uses the same matrix as on screen, so the bitmap matches what the frame shows.
		canvas.concat(matrix);
		getDrawable().draw(canvas);
		return bitmap;
	}

	/**
	 * Lets go of the image.
	 */
	public void release() {
		// Goes through the setImageDrawable override, where fitImage returns at once on null.
		setImageDrawable(null);
	}
}
