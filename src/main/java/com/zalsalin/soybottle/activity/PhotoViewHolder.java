/*
 * Caches one photo grid cell's frame, photo and badge views for reuse.
 */
package com.zalsalin.soybottle.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class PhotoViewHolder
{
	FrameLayout frameLayout;
	ImageView photoView;
	ImageView badgeView;
}
