// Stand-in for AndEngine (not the real engine): runs its modifiers side by side; done when all are done.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;

    public ParallelEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
        super(pListener);
        mModifiers = pModifiers;
    }

    @Override
    protected boolean advance(final float pSecondsElapsed, final IEntity pItem) {
        boolean allFinished = true;
        for (final IEntityModifier modifier : mModifiers) {
            modifier.onUpdate(pSecondsElapsed, pItem);
            allFinished &= modifier.isFinished();
        }
        return allFinished;
    }
}
