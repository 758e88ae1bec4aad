/*
 * Holds one recommendation row's image and two text views, so getView skips repeated lookups.
 */
package com.zalsalin.soybottle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
	final RecommendAdapter adapter;
	ImageView image;
	TextView name;
	TextView description;

	RecommendViewHolder(RecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
