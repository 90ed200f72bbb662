// Stand-in for AndEngine (not the real engine): an image's place in an atlas; only its size matters here.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
    private final int mWidth;
    private final int mHeight;

    public TextureRegion(final int pWidth, final int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public TextureRegion clone() {
        return new TextureRegion(mWidth, mHeight);
    }
}
