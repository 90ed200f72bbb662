// Stand-in for AndEngine (not the real engine): a scene-tree node with position, size, rotation and scale
// (both about its centre), colour, visibility, update handlers and entity modifiers. Nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private final float mInitialX;
    private final float mInitialY;
    private IEntity mParent;
    private float mX;
    private float mY;
    protected float mWidth;
    protected float mHeight;
    private float mRotation;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mRed = 1;
    private float mGreen = 1;
    private float mBlue = 1;
    private float mAlpha = 1;
    private boolean mVisible = true;
    private int mZIndex;

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mInitialX = mX = pX;
        mInitialY = mY = pY;
    }

    // Tree. An entity that already has a parent is moved under the new one.

    @Override
    public void attachChild(final IEntity pEntity) {
        // AndEngine's Entity throws an IllegalStateException when the entity already has a parent,
        // whereas this stub detaches it and carries on.
        if (pEntity.hasParent()) {
            pEntity.detachSelf();
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(final IEntity pEntity) {
        final boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public void detachChildren() {
        for (final IEntity child : mChildren) {
            child.setParent(null);
        }
        mChildren.clear();
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    @Override
    public IEntity getChild(final int pIndex) {
        return mChildren.get(pIndex);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public boolean hasParent() {
        return mParent != null;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(final IEntity pParent) {
        mParent = pParent;
    }

    // Properties.

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public void setPosition(final IEntity pOtherEntity) {
        setPosition(pOtherEntity.getX(), pOtherEntity.getY());
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    @Override
    public void setScale(final float pScale) {
        mScaleX = mScaleY = pScale;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public void setZIndex(final int pZIndex) {
        mZIndex = pZIndex;
    }

    // Back to the state after construction; update handlers are reset.
    public void reset() {
        mX = mInitialX;
        mY = mInitialY;
        mRotation = 0;
        mScaleX = mScaleY = 1;
        mRed = mGreen = mBlue = mAlpha = 1;
        mVisible = true;
        for (final IUpdateHandler handler : mUpdateHandlers) {
            handler.reset();
        }
    }

    // Geometry in scene coordinates: the parents' positions add up; a rotated or scaled entity is tested by
    // its axis-aligned bounding box.

    public boolean contains(final float pX, final float pY) {
        // AndEngine's rectangular shapes test the point against the exact rotated and scaled
        // outline, so the corners of this box can accept touches that the library would miss.
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        final double angle = Math.toRadians(mRotation);
        final double cos = Math.abs(Math.cos(angle));
        final double sin = Math.abs(Math.sin(angle));
        final float width = getWidthScaled();
        final float height = getHeightScaled();
        final double halfWidth = (width * cos + height * sin) / 2;
        final double halfHeight = (width * sin + height * cos) / 2;
        return Math.abs(local[0] - mWidth / 2) <= halfWidth && Math.abs(local[1] - mHeight / 2) <= halfHeight;
    }

    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        // Only the ancestors' offsets are subtracted here. AndEngine also undoes the rotation and
        // scale of each ancestor and of this entity, so results match the library only when none
        // of them is rotated or scaled.
        float x = mX;
        float y = mY;
        for (IEntity parent = mParent; parent != null; parent = parent.getParent()) {
            x += parent.getX();
            y += parent.getY();
        }
        return new float[] { pX - x, pY - y };
    }

    // Update handlers and modifiers; each is kept once.

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        if (!mUpdateHandlers.contains(pUpdateHandler)) {
            mUpdateHandlers.add(pUpdateHandler);
        }
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        if (!mEntityModifiers.contains(pEntityModifier)) {
            mEntityModifiers.add(pEntityModifier);
        }
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    // One frame: own handlers, then own modifiers (finished ones drop out), then the children in order.
    // Work on copies, so callbacks may add or remove anything; removed items are skipped.
    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            if (mEntityModifiers.contains(modifier)) {
                modifier.onUpdate(pSecondsElapsed, this);
                if (modifier.isFinished()) {
                    mEntityModifiers.remove(modifier);
                }
            }
        }
        for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
            if (child.getParent() == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
