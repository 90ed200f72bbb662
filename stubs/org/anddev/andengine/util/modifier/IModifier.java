// Stand-in for AndEngine (not the real engine): a change applied to an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    void onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();
}
