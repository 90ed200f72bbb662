// Stand-in for AndEngine (not the real engine): a modifier that interpolates linearly over its duration
// and ends exactly on its end value.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class SpanEntityModifier extends EntityModifier {
    private final float mDuration;
    private float mSecondsElapsed;

    protected SpanEntityModifier(final float pDuration, final IEntityModifierListener pListener) {
        super(pListener);
        mDuration = pDuration;
    }

    @Override
    protected boolean advance(final float pSecondsElapsed, final IEntity pItem) {
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
        final float percent = mDuration > 0 ? mSecondsElapsed / mDuration : 1;
        apply(pItem, percent);
        return mSecondsElapsed >= mDuration;
    }

    protected static float between(final float pFrom, final float pTo, final float pPercent) {
        return pFrom + (pTo - pFrom) * pPercent;
    }

    protected abstract void apply(IEntity pItem, float pPercent);
}
