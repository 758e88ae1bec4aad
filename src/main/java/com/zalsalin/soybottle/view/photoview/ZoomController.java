package com.zalsalin.soybottle.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Gives an ImageView drag, fling, pinch and double-tap zoom. The image is drawn with baseMatrix
 * (fit centre in the view) followed by suppMatrix (the user's zoom and pan).
 */
public class ZoomController implements TransformListener, View.OnTouchListener,
		GestureDetector.OnDoubleTapListener {

	/**
	 * Scales are of suppMatrix alone, so 1 is the fitted image; a double tap steps through these
	 * three values.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 1.75f;
	static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final TouchGestureDetector dragScaleDetector;
	private final GestureDetector tapDetector;

	private final Matrix baseMatrix = new Matrix();
	final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private PhotoTapCallback tapCallback;
	private FlingRunnable flingRunnable;
	/**
	 * Whether the image's left or right side lies on the view's; a drag on past it goes to the
	 * parent, e.g. the pager turns the page.
	 */
	private boolean atLeftEdge, atRightEdge;

	public ZoomController(ImageView imageView) {
		this.imageView = imageView;
		Context context = imageView.getContext();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);

		// Multi-pointer events arrive with ECLAIR and ScaleGestureDetector with FROYO, so the
		// detector is chosen by API level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			dragScaleDetector = new DefaultGestureDetector(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			dragScaleDetector = new MultiPointerGestureDetector(context);
		} else {
			dragScaleDetector = new ScaleAwareGestureDetector(context);
		}
		// Drags, flings and pinches from the detector come back to onDrag, onFling and onScale
		// here.
		dragScaleDetector.listener = this;

		// This detector is used only for taps; the empty listener ignores its scrolls and flings,
		// which dragScaleDetector handles.
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		tapDetector.setOnDoubleTapListener(this);
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final void setPhotoTapCallback(PhotoTapCallback callback) {
		tapCallback = callback;
	}

	/**
	 * The user's zoom; 1 is the image fitted in the view.
	 */
	public final float getScale() {
		// Only the X scale is read; all scaling in this class is uniform, so Y equals it.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Fits the image in the view again and drops the user's zoom; called when the image or the
	 * view's size changes.
	 */
	public final void update() {
		Drawable drawable = imageView.getDrawable();
		// Without a drawable, with no intrinsic width, or before layout (width 0), baseMatrix
		// stays identity. For example, a 2000x1000 image in a 1000x1000 view gets scale 0.5 and is
		// drawn 1000x500, 250 from the top.
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			RectF target = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
			baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		updateMatrix();
	}

	/**
	 * Keeps the image inside the view, then draws it with the current matrices.
	 */
	final void updateMatrix() {
		// Bounds are corrected in suppMatrix before drawing, so no frame shows a gap.
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		// Base first and then supp, so the user's zoom and pan act in view coordinates after the
		// fit.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Where the image is drawn in the view, or null without an image.
	 */
	final RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		// displayRect is reused on every call, so a caller must not keep the returned rect.
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * An image smaller than the view is centred; a larger one may not leave a gap at any side.
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float viewWidth = imageView.getWidth();
		float viewHeight = imageView.getHeight();
		float deltaX = 0, deltaY = 0;

		// For example, with a view 1000 tall and an image 500 tall at top 100, deltaY = 250 - 100
		// = 150, which puts the top at 250.
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			// Both flags are set whenever the image is no wider than the view, so a sideways drag
			// either way can go to the parent.
			atLeftEdge = atRightEdge = true;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			atLeftEdge = true;
			atRightEdge = false;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			atLeftEdge = false;
			atRightEdge = true;
		} else {
			atLeftEdge = atRightEdge = false;
		}
		// The correction goes into suppMatrix, so the next gesture starts from the corrected
		// position.
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public final void onDrag(float dx, float dy) {
		// While a pinch is in progress, only onScale moves the image.
		if (dragScaleDetector.isInProgress()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		updateMatrix();
		ViewParent parent = imageView.getParent();
		// The 1 px threshold ignores jitter, and a drag away from the edge keeps the touch in this
		// view.
		if (parent != null && ((atLeftEdge && dx >= 1f) || (atRightEdge && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public final void onFling(float startX, float startY, float velocityX, float velocityY) {
		// ACTION_DOWN cancels the fling kept here, so only the latest one can be stopped by a
		// touch.
		flingRunnable = new FlingRunnable(this, imageView.getContext());
		flingRunnable.fling(imageView.getWidth(), imageView.getHeight(), (int) velocityX,
				(int) velocityY);
		imageView.post(flingRunnable);
	}

	@Override
	public final void onScale(float scaleFactor, float focusX, float focusY) {
		// Zooming in stops once the scale reaches MAX_SCALE. Zooming out is always allowed, even
		// below MIN_SCALE, and ACTION_UP then animates back.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			updateMatrix();
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The parent keeps out of the gesture until onDrag lets it in.
			ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops a running fling so the finger takes over.
			if (flingRunnable != null) {
				flingRunnable.cancelFling();
				flingRunnable = null;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pinched smaller than fitted, the image grows back.
			RectF rect = getDisplayRect();
			if (rect != null && getScale() < MIN_SCALE) {
				v.post(new AnimatedZoomRunnable(this, getScale(), MIN_SCALE, rect.centerX(),
						rect.centerY()));
			}
			break;
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		tapDetector.onTouchEvent(ev);
		dragScaleDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if (tapCallback != null) {
			tapCallback.onTap();
		}
		return true;
	}

	/**
	 * Steps fitted, middle, largest, and back to fitted, about the tapped point.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		float scale = getScale();
		float target;
		// A scale between steps goes to the next step up, so 2.0 goes to 3.0; at or above
		// MAX_SCALE it goes back to MIN_SCALE.
		if (scale < MID_SCALE) {
			target = MID_SCALE;
		} else if (scale < MAX_SCALE) {
			target = MAX_SCALE;
		} else {
			target = MIN_SCALE;
		}
		imageView.post(new AnimatedZoomRunnable(this, scale, target, e.getX(), e.getY()));
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
