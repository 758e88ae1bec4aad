/*
 * Caches a grid row's image view, frame and check icon so PhotoAdapter skips findViewById on
 * recycled rows.
 */
package com.zalsalin.soybottle.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class ViewHolder {
	ImageView imageView;
	FrameLayout frame;
	ImageView checkIcon;
}
