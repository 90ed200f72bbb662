// Stand-in for AndEngine (not the real engine): base of the modifiers. Tells its listener (may be null)
// once on the first frame and once when done; a finished modifier does nothing more.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    private final IEntityModifierListener mListener;
    private boolean mStarted;
    private boolean mFinished;

    protected EntityModifier(final IEntityModifierListener pListener) {
        mListener = pListener;
    }

    @Override
    public final void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) {
            return;
        }
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) {
                mListener.onModifierStarted(this, pItem);
            }
        }
        if (advance(pSecondsElapsed, pItem)) {
            mFinished = true;
            if (mListener != null) {
                mListener.onModifierFinished(this, pItem);
            }
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    // Moves on by the elapsed seconds; returns true when done.
    protected abstract boolean advance(float pSecondsElapsed, IEntity pItem);
}
