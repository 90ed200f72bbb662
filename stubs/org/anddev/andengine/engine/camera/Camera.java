// Stand-in for AndEngine (not the real engine): the fixed view rectangle of the scene.
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mX + mWidth / 2;
    }

    public float getCenterY() {
        return mY + mHeight / 2;
    }
}
