/*
 * Contract for one drawable domino: position, rotation, size and an index, plus animated moves
 * driven by AndEngine entity modifiers. The two startPieceAnimation overloads reach the same kind
 * of target, either as a Position or as raw x, y and rotation.
 */
package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.common.Position;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IGraphicPiece {
    void initializePiece();
    /**
     * The listener receives the modifier's events, which lets callers run follow-up work once the
     * animation ends.
     */
    void startPieceAnimation(final Position position , final IEntityModifier.IEntityModifierListener pEntityModifierListener);
    /**
     * Overload taking the target x, y and rotation in degrees instead of a Position.
     */
    void startPieceAnimation(final float toX, final float toY, final float rotation, final IEntityModifier.IEntityModifierListener pEntityModifierListener);
    void setPiecePosition(final Position position);
    float getX();
    float getY();
    float getRotation();
    int getIndex();
    void registerEntityModifier(final IEntityModifier pEntityModifier);
    void setX(final float pX);
    void setY(final float pY);
    void setRotation(final float pRotation);
    void setIndex(int index);
    void setPosition(final float pX, final float pY);
    boolean detachSelf();

    float getWidth();
    float getHeight();
}
