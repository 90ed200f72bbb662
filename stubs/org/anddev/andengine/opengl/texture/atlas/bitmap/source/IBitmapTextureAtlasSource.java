// Stand-in for AndEngine (not the real engine): an image source placed into a texture atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
    int getWidth();

    int getHeight();
}
