/*
 * Child views of one grid cell, kept in the cell's tag by TidyGalleryAdapter so a recycled cell
 * needs no lookups.
 */
package com.zalsalin.soybottle.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class GridItemHolder {

	ImageView image;
	FrameLayout overlay;
	ImageView checkMark;

	GridItemHolder() {
	}
}
