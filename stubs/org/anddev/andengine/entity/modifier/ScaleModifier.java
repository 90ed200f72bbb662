// Stand-in for AndEngine (not the real engine): scales an entity from one factor to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends SpanEntityModifier {
    private final float mFromScale;
    private final float mToScale;

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        this(pDuration, pFromScale, pToScale, null);
    }

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale,
            final IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromScale = pFromScale;
        mToScale = pToScale;
    }

    @Override
    protected void apply(final IEntity pItem, final float pPercent) {
        pItem.setScale(between(mFromScale, mToScale, pPercent));
    }
}
