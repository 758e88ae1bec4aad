/*
 * Animation that moves a view once around a circle of radius 56 px over its duration. centerX and
 * centerY are never assigned, so they stay 0 and the circle is centered on the view's untranslated
 * position. initialize records and logs the view and parent sizes before deferring to Animation.
 */
package com.zalsalin.soybottle.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.zipper.framwork.core.ZLog;

public final class OrbitAnimation extends Animation {

	private double centerX;
	private double centerY;
	private double radius = 56;
	private int width;
	private int height;
	private int parentWidth;
	private int parentHeight;
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// Maps interpolatedTime 0..1 to 0..2π radians. For example, 0.25 gives π/2, a translation
		// of (0, 56), which is 56 px below the start point because screen y grows downward.
		double angle = 360 * interpolatedTime * Math.PI / 180;
		double x = centerX + radius * Math.cos(angle);
		double y = centerY + radius * Math.sin(angle);
		transformation.getMatrix().setTranslate((float)x, (float)y);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		this.width = width;
		this.height = height;
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
		ZLog.log("width = " + width);
		ZLog.log("height = " + height);
		ZLog.log("parentWidth = " + parentWidth);
		ZLog.log("parentHeight = " + parentHeight);
		super.initialize(width, height, parentWidth, parentHeight);
	}

}
