/*
 * Extends the single-pointer detector so that drag and fling follow one chosen pointer in a
 * multi-touch gesture. Before delegating each event to the superclass, onTouchEvent updates the
 * active pointer id: it is set on down, cleared on up or cancel, and switched when that pointer
 * lifts. The id is then resolved to the index that getActiveX/getActiveY read.
 */
package com.zalsalin.soybottle.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerGestureDetector extends DefaultGestureDetector {

	private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking strips the pointer-index bits, so secondary-pointer actions compare against
        // their base action value.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                break;
            }
            case 6: {
                // For this action, the index of the changed pointer sits in bits 8 to 15 of
                // getAction(); for example, action 0x0106 gives index 1.
                final int pointerIndex = (ev.getAction() & 65280) >> 8;
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The replacement is index 1 when index 0 lifted, otherwise index 0.
                    // lastX/lastY jump to the new pointer so the next move doesn't report the gap
                    // between fingers as a drag.
                    activePointerId = ev.getPointerId(newPointerIndex);
                    this.lastX = ev.getX(newPointerIndex);
                    this.lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // This runs on every event, including after up cleared the id, in which case pointer id 0
        // is looked up; findPointerIndex gives -1 when that id is absent from the event.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }

    @Override
    final float getActiveX(MotionEvent ev) {
        // If reading at the stored index throws, the coordinate of the event's first pointer is
        // used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

}
