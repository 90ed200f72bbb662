// Stand-in for AndEngine (not the real engine): moves an entity from one position to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends SpanEntityModifier {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY,
            final IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void apply(final IEntity pItem, final float pPercent) {
        pItem.setPosition(between(mFromX, mToX, pPercent), between(mFromY, mToY, pPercent));
    }
}
