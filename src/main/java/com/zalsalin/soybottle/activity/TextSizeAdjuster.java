/*
 * Scales the header texts of RealTimeInteractionActivity to the room right of the title once
 * layout sizes are known. It removes itself at the end, so the sizing runs on the first layout
 * pass only.
 */
package com.zalsalin.soybottle.activity;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class TextSizeAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final RealTimeInteractionActivity activity;
    private final LinearLayout layout;

    TextSizeAdjuster(RealTimeInteractionActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        Rect headerRect = new Rect();
        layout.getGlobalVisibleRect(headerRect);
        
        Rect titleRect = new Rect();
        activity.bottleTitle.getGlobalVisibleRect(titleRect);
        
        // Example: a header 600 px wide with the title starting 100 px into it gives width (600 -
        // 100) * 0.95 = 475. The text size is then 475 / 15 ≈ 31.7 px, and the date gets 0.85 of
        // that.
        float width = (headerRect.width() - (titleRect.left - headerRect.left)) * 0.95f;
        float mainTextSize = width / 15f;
        activity.bottleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        activity.otherName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        activity.bottleDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize * 0.85f);
        
        String title = activity.session.getBottle().getTitle();
        Paint paint = activity.bottleTitle.getPaint();
        // The title is measured with the size just set on its paint.
        float titleWidth = paint.measureText(title);
        // A title wider than the space shrinks all three texts in proportion. For example, a title
        // measuring 950 px against 475 halves 31.7 px to about 15.8 px.
        if (titleWidth > width) {
            mainTextSize = (width / titleWidth) * mainTextSize;
            activity.bottleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
            activity.otherName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
            activity.bottleDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize * 0.85f);
        }
        
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
