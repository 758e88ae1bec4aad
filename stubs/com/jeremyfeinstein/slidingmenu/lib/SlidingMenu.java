// Stand-in for the SlidingMenu library's view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The content and the behind (menu) view share one frame; opening the menu slides the content aside, leaving a strip
 * of it (the behind offset, 60 dp) uncovered where it can be touched, without touch dragging.
 */
public class SlidingMenu extends FrameLayout {

	/** Holds the activity's content view. */
	private final FrameLayout aboveView;
	/** Holds the menu view and its shadow; lies under the content, uncovered while the menu shows. */
	private final FrameLayout behindView;
	private final View shadowView;
	private OnOpenCloseListener listener;
	/** 0: the menu comes from the left, otherwise from the right. */
	private int mode;
	/** Width of the content strip left uncovered while the menu shows. */
	private int behindOffset;
	private int shadowWidth;
	private boolean fadeEnabled;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behindView = new FrameLayout(context);
		behindView.setVisibility(View.GONE);
		addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		aboveView = new FrameLayout(context);
		// The content carries the window's background, so it covers the menu under it.
		android.content.res.TypedArray background = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		aboveView.setBackground(background.getDrawable(0));
		background.recycle();
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindOffset = (int) (60 * getResources().getDisplayMetrics().density);
		shadowView = new View(context);
		behindView.addView(shadowView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	public final void setContent(View view) {
		aboveView.removeAllViews();
		aboveView.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void setMenu(View view) {
		behindView.removeAllViews();
		behindView.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The shadow stays on top of the menu, at its inner edge.
		behindView.addView(shadowView);
		layoutBehind();
	}

	public final void setOnOpenCloseListener(OnOpenCloseListener listener) {
		this.listener = listener;
	}

	/** Side the menu comes from: 0 left, otherwise right. */
	public final void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	/** Gives the shadow its default width of 10 dp. */
	public final void setDefaultShadowWidth() {
		shadowWidth = (int) (10 * getResources().getDisplayMetrics().density);
		layoutBehind();
	}

	/** Shadow drawable, drawn at the menu's inner edge. */
	public final void setShadowDrawable(int resId) {
		shadowView.setBackgroundResource(resId);
	}

	/** Dims the uncovered content while the menu shows. */
	public final void setFadeEnabled() {
		fadeEnabled = true;
	}

	/** How much the content dims, 0 to 1. */
	public final void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Colour (0xRRGGBB) of the frame behind the menu and the content. */
	public final void setOpaqueBackgroundColor(int color) {
		setBackgroundColor(0xff000000 | color);
	}

	/** Shows the menu. */
	public final void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		if (listener != null) {
			listener.onOpen();
		}
		// The menu jumps open at once. The library's showMenu() animates, so its onOpened comes
		// after the slide.
		behindView.setVisibility(View.VISIBLE);
		aboveView.setTranslationX(mode == 0 ? getWidth() - behindOffset : behindOffset - getWidth());
		if (fadeEnabled) {
			aboveView.setAlpha(1 - fadeDegree);
		}
		if (listener != null) {
			listener.onOpened();
		}
	}

	/** Hides the menu and shows the content. */
	public final void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		behindView.setVisibility(View.GONE);
		// The menu closes at once, while the library animates here too.
		aboveView.setTranslationX(0);
		aboveView.setAlpha(1);
		if (listener != null) {
			listener.onClosed();
		}
	}

	public final void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void layoutBehind() {
		// Any mode but 0 means right; the library's LEFT_RIGHT (2) has menus on both sides.
		boolean left = mode == 0;
		LayoutParams params = (LayoutParams) behindView.getLayoutParams();
		params.gravity = left ? Gravity.LEFT : Gravity.RIGHT;
		params.leftMargin = left ? 0 : behindOffset;
		params.rightMargin = left ? behindOffset : 0;
		behindView.setLayoutParams(params);
		LayoutParams shadowParams = (LayoutParams) shadowView.getLayoutParams();
		shadowParams.width = shadowWidth;
		shadowParams.gravity = left ? Gravity.RIGHT : Gravity.LEFT;
		shadowView.setLayoutParams(shadowParams);
	}
}
