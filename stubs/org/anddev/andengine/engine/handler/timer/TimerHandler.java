// Stand-in for AndEngine (not the real engine): fires its callback when its seconds have passed;
// without autoReset only once until reset().
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * With autoReset this timer fires at most once per update and carries the remainder over, where
 * AndEngine's fires once for each period passed.
 */
public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mFired;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mFired) {
            return;
        }
        mSecondsPassed += pSecondsElapsed;
        if (mSecondsPassed >= mTimerSeconds) {
            if (mAutoReset) {
                mSecondsPassed -= mTimerSeconds;
            } else {
                mFired = true;
            }
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mSecondsPassed = 0;
        mFired = false;
    }
}
