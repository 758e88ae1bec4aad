// Stand-in for the cn.zipper.framwork framework: remembers the direction of a swipe.
package cn.zipper.framwork.utils;

public final class ZGestureHelper {
	private static final int IDLE = 0;
	private static final int FORWARD = 1;
	private static final int BACKWARD = -1;

	private int state = IDLE;

	public void markForward() {
		state = FORWARD;
	}

	public void markBackward() {
		state = BACKWARD;
	}

	public boolean isForward() {
		return state == FORWARD;
	}

	public boolean isBackward() {
		return state == BACKWARD;
	}

	public boolean isIdle() {
		return state == IDLE;
	}

	public void reset() {
		state = IDLE;
	}
}
