/*
 * A RectF carrying the alpha and scale used when drawing a bottle slot.
 */
package com.zalsalin.soybottle.view;

import android.graphics.RectF;

class BottleRect extends RectF {
	public int alpha;
	public float scale;
}
