// Stand-in for AndEngine (not the real engine): a touch in scene (camera) coordinates, with the
// MotionEvent it came from (view coordinates).
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    private final int mAction;
    private final float mX;
    private final float mY;
    private final MotionEvent mMotionEvent;

    public TouchEvent(final int pAction, final float pX, final float pY, final MotionEvent pMotionEvent) {
        mAction = pAction;
        mX = pX;
        mY = pY;
        mMotionEvent = pMotionEvent;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionMove() {
        return mAction == MotionEvent.ACTION_MOVE;
    }

    public boolean isActionUp() {
        return mAction == MotionEvent.ACTION_UP;
    }
}
