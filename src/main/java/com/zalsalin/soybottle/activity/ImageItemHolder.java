/*
 * Holds a thumbnail row's image and caption views, kept as the row's tag.
 */
package com.zalsalin.soybottle.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * ImageItemHolder
 *
 *
 */
final class ImageItemHolder
{
	TextView titleView;
	ImageView thumbView;	
}
