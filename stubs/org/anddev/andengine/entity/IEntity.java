// Stand-in for AndEngine (not the real engine): a node of the scene tree.
package org.anddev.andengine.entity;

public interface IEntity {
    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    void detachChildren();

    boolean detachSelf();

    IEntity getChild(int pIndex);

    int getChildCount();

    boolean hasParent();

    IEntity getParent();

    void setParent(IEntity pParent);

    boolean isVisible();

    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setPosition(IEntity pOtherEntity);

    void setRotation(float pRotation);

    void setScale(float pScale);

    void onUpdate(float pSecondsElapsed);
}
