// Stand-in for AndEngine (not the real engine): turns an entity from one angle to another (degrees).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationModifier extends SpanEntityModifier {
    private final float mFromRotation;
    private final float mToRotation;

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
        super(pDuration, null);
        mFromRotation = pFromRotation;
        mToRotation = pToRotation;
    }

    @Override
    protected void apply(final IEntity pItem, final float pPercent) {
        pItem.setRotation(between(mFromRotation, mToRotation, pPercent));
    }
}
