package com.zalsalin.soybottle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The avatar crop frame: a centred square with the area around it dimmed.
 */
public class ClipView extends View {

	private final Rect clipFrame = new Rect();
	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint();

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black with 0x99 alpha, about 60% opaque.
		maskPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		// 2 dp, converted to this screen's pixels.
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The frame in this view's coordinates. The same Rect is refilled on every size change, so it
	 * may be taken before layout and read later.
	 */
	public Rect getClipFrame() {
		return clipFrame;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The square takes four fifths of the shorter side, e.g. 576 px in a 720 px wide view.
		int side = Math.min(w, h) * 4 / 5;
		// Integer halves, so an odd leftover pixel goes to the right or bottom side.
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		clipFrame.set(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Four bands around the frame, so the inside of the frame stays undimmed.
		canvas.drawRect(0, 0, width, clipFrame.top, maskPaint);
		canvas.drawRect(0, clipFrame.bottom, width, height, maskPaint);
		canvas.drawRect(0, clipFrame.top, clipFrame.left, clipFrame.bottom, maskPaint);
		canvas.drawRect(clipFrame.right, clipFrame.top, width, clipFrame.bottom, maskPaint);
		// The stroke is centred on the frame edge, half inside and half over the mask.
		canvas.drawRect(clipFrame, framePaint);
	}
}
