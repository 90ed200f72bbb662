// Stand-in for AndEngine (not the real engine): a texture atlas. Nothing is drawn, so images are only
// measured (by the region factory), never copied into it.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
    public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
    }
}
