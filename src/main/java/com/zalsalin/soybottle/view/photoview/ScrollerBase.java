/*
 * Abstract fling contract: start with fling, then poll computeScrollOffset and read
 * getCurrX/getCurrY until it returns false.
 */
package com.zalsalin.soybottle.view.photoview;

public abstract class ScrollerBase {

	public abstract void fling(
            int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY);

	public abstract boolean computeScrollOffset();

	public abstract void forceFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
