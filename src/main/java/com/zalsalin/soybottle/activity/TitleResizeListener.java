/*
 * One-shot layout listener for the bottle-viewing page. It sizes the title, subtitle and detail
 * text from the container's width, then shrinks all three if the bottle title would still
 * overflow. Sizes are in pixels, and the detail text is 85% of the others. The listener removes
 * itself at the end of its first call, so later layouts keep the sizes it set.
 */
package com.zalsalin.soybottle.activity;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TitleResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LookBottelActivity activity;
	private final LinearLayout layout;
	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView detailView;

	TitleResizeListener(LookBottelActivity activity,
			LinearLayout layout, TextView titleView, TextView subtitleView,
			TextView detailView) {
		this.activity = activity;
		this.layout = layout;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.detailView = detailView;
	}

	@Override
	public final void onGlobalLayout() {
		Rect visibleRect = new Rect();
		layout.getGlobalVisibleRect(visibleRect);

		Rect titleRect = new Rect();
		titleView.getGlobalVisibleRect(titleRect);

		// The width left for text is the container's visible width minus the title's left offset
		// inside it.
		int containerPadding = titleRect.left - visibleRect.left;
		float containerWidth = visibleRect.width() - containerPadding;
		float maxWidth = containerWidth * 0.95F;
		// The base size is one fifteenth of 95% of the free width: a 400 px container with a 20 px
		// offset gives 380, then 361, then about 24.07 px.
		float textSize = maxWidth / 15.0F;
		titleView.setTextSize(COMPLEX_UNIT_PX, textSize);
		subtitleView.setTextSize(COMPLEX_UNIT_PX, textSize);
		detailView.setTextSize(COMPLEX_UNIT_PX, textSize
				* 0.85F);

		// 标题过长时按比例缩小字号
		Paint paint = titleView.getPaint();
		String title = activity.bottle.getTitle();
		float titleWidth = paint.measureText(title);
		// The title is measured with the paint already at the new size; a 451 px title against a
		// 361 px limit scales every size by about 0.8.
		if (titleWidth > maxWidth) {
			float ratio = maxWidth / titleWidth;
			textSize *= ratio;
			titleView
					.setTextSize(COMPLEX_UNIT_PX, textSize);
			subtitleView.setTextSize(COMPLEX_UNIT_PX,
					textSize);
			detailView.setTextSize(COMPLEX_UNIT_PX, textSize
					* 0.85F);
		}

		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
