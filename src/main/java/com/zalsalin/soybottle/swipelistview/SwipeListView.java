package com.zalsalin.soybottle.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.zalsalin.soybottle.R;

import java.util.Arrays;
import java.util.List;

/**
 * ListView whose rows slide open to show the buttons behind them. Each row holds its buttons under
 * a front view with the id item_container; a sideways drag (or, if enabled, a long press) moves the
 * front view to the left until only swipeOffset pixels of it stay in sight.
 */
public class SwipeListView extends ListView {

	SwipeItemClickListener swipeListener;
	private boolean swipeEnabled;
	private boolean openOnLongPress;
	private boolean closeAllOnScroll;
	/**
	 * Several rows may be open at once; otherwise opening a row closes the others.
	 */
	private boolean multipleActions;
	private boolean swipeAnimation;
	/**
	 * How much of an open row's front view stays in sight, e.g. the list width less the buttons'.
	 */
	private int swipeOffset;
	/**
	 * How far a drag must go to open or close a row; 0 means half the way.
	 */
	private float swipeThreshold;
	/**
	 * Milliseconds.
	 */
	private long animationTime = 300L;
	/**
	 * Open rows by adapter position, so a recycled row view shows the state of the row it shows now.
	 */
	private boolean[] opened = new boolean[0];

	/**
	 * Pixels a finger may move before the gesture counts as a drag.
	 */
	private final int touchSlop;
	private float downX, downY;
	private int downPosition;
	private View downFront;
	private float downTranslation;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeItemClickListener listener) {
		swipeListener = listener;
	}

	public void enableSwipe() {
		swipeEnabled = true;
	}

	public void enableOpenOnLongPress() {
		openOnLongPress = true;
	}

	public void enableCloseAllOnScroll() {
		closeAllOnScroll = true;
	}

	public void enableMultipleActions() {
		multipleActions = true;
	}

	public void enableSwipeAnimation() {
		swipeAnimation = true;
	}

	public void setSwipeOffset(int offset) {
		swipeOffset = offset;
	}

	public void setSwipeThreshold(float threshold) {
		swipeThreshold = threshold;
	}

	public void setAnimationTime(long time) {
		animationTime = time;
	}

	/**
	 * The adapters call this for every row they bind: the front view is put where the row's state
	 * says, and its tap and long press are hooked up for this position.
	 */
	public void recycle(View row, int position) {
		View front = row.findViewById(R.id.item_container);
		// Cancels an animation left over from the row this view showed before, so it cannot move
		// the front view after the new position is set.
		front.animate().cancel();
		// getWidth() is 0 before the first layout, so a row bound then sits closed even if it is
		// open.
		front.setTranslationX(isOpened(position) ? -getOpenDistance() : 0);
		FrontViewListener listener = new FrontViewListener(this, position);
		front.setOnClickListener(listener);
		if (openOnLongPress) {
			front.setOnLongClickListener(listener);
		}
	}

	/**
	 * Starts the open states afresh for a new list of rows, all closed.
	 */
	public void updateItems(List<?> items) {
		// The new size decides how many rows are tracked; every row starts closed.
		opened = new boolean[items.size()];
	}

	public void closeOpenedItems() {
		for (int position = 0; position < opened.length; position++) {
			if (opened[position]) {
				closeItem(position);
			}
		}
	}

	final boolean isOpened(int position) {
		// Positions out of range, such as a negative one, count as closed.
		return position >= 0 && position < opened.length && opened[position];
	}

	private void setOpened(int position, boolean open) {
		// Grows the array to reach the position. The position must not be negative.
		if (position >= opened.length) {
			opened = Arrays.copyOf(opened, position + 1);
		}
		opened[position] = open;
	}

	final void openItem(int position) {
		if (!multipleActions) {
			// This also closes the row itself if it is open; it is opened again just below.
			closeOpenedItems();
		}
		setOpened(position, true);
		moveFront(position, -getOpenDistance());
	}

	final void closeItem(int position) {
		setOpened(position, false);
		moveFront(position, 0);
	}

	/**
	 * How far an open row's front view has moved to the left.
	 */
	private int getOpenDistance() {
		// For a 1080-pixel list with swipeOffset 300, the front view moves 780 to the left. The
		// result is never negative.
		return Math.max(getWidth() - swipeOffset, 0);
	}

	/**
	 * Moves the front view of the row at position if that row is on screen; rows off screen take
	 * their place in recycle().
	 */
	private void moveFront(int position, float x) {
		// Converts the adapter position to a child index. With 1 header and first visible 3,
		// position 5 is child 3. An off-screen row gives null.
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		View front = row == null ? null : row.findViewById(R.id.item_container);
		if (front == null) {
			return;
		}
		if (swipeAnimation) {
			front.animate().translationX(x).setDuration(animationTime);
		} else {
			front.setTranslationX(x);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting sends ACTION_CANCEL to the touched child, and the rest of the gesture comes
		// to onTouchEvent with swiping already set.
		if (checkSwipe(ev)) {
			cancelListTouch(ev);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swiping) {
			dragFront(ev);
			return true;
		}
		// When no child took the touch, events come here directly, so the gesture is followed here
		// as well.
		if (checkSwipe(ev)) {
			cancelListTouch(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Follows a gesture from its start. Returns true once it has become a sideways drag on a row;
	 * an upward or downward one closes the open rows if closeAllOnScroll is on.
	 */
	private boolean checkSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int listPosition = pointToPosition((int) downX, (int) downY);
			View row = listPosition == INVALID_POSITION ? null
					: getChildAt(listPosition - getFirstVisiblePosition());
			// Footer rows have no front view and do not slide.
			downFront = row == null ? null : row.findViewById(R.id.item_container);
			// This is the adapter position, without the headers. It is negative for
			// INVALID_POSITION, but downFront is then null.
			downPosition = listPosition - getHeaderViewsCount();
			if (downFront != null) {
				// The drag starts from where the front view is, so an open row is dragged from its
				// open place.
				downTranslation = downFront.getTranslationX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The move must pass touchSlop and be more sideways than vertical. With a slop of 16,
			// dx 20 and dy 10 start a swipe.
			if (swipeEnabled && downFront != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				downFront.animate().cancel();
				// Keeps parent views from taking the gesture while the row slides.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			if (closeAllOnScroll && Math.abs(dy) > touchSlop) {
				closeOpenedItems();
			}
			break;
		}
		return false;
	}

	/**
	 * The list drops its own handling of the gesture (pressed row, scrolling) once a row slides.
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// The cancel goes to ListView's own handling, not through this class's override.
		super.onTouchEvent(cancel);
		// An event from obtain() must be recycled.
		cancel.recycle();
	}

	/**
	 * The front view follows the finger between closed and open; on release the row opens if it
	 * was dragged far enough left, or closes if dragged far enough right, else goes back.
	 */
	private void dragFront(MotionEvent ev) {
		float dx = ev.getX() - downX;
		int distance = getOpenDistance();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Keeps the front view between open and closed. With a distance of 780 from closed, a
			// dx of -900 stops at -780 and +50 stops at 0.
			downFront.setTranslationX(Math.max(-distance, Math.min(0, downTranslation + dx)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// With a distance of 780 and no threshold set, the threshold is 390.
			float threshold = swipeThreshold > 0 ? swipeThreshold : distance / 2f;
			boolean open = isOpened(downPosition);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// ACTION_CANCEL keeps the earlier state. On release with a threshold of 390, a
				// closed row dragged by -400 opens and by -300 stays closed; an open row closes
				// only when dragged more than 390 to the right.
				open = open ? dx <= threshold : -dx > threshold;
			}
			if (open) {
				openItem(downPosition);
			} else {
				closeItem(downPosition);
			}
			break;
		}
	}
}
