/*
 * Caches the three child views of one hometown row so the adapter does not look them up again.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 家乡列表项
 *
 *
 */
final class HometownViewHolder
{
	TextView titleView;
	ImageView arrowView;
	View background;
}
