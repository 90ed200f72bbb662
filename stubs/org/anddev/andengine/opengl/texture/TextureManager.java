// Stand-in for AndEngine (not the real engine): keeps the set of loaded atlases. There is no GPU memory,
// so loading an atlas again is harmless and reloading has nothing to do.
package org.anddev.andengine.opengl.texture;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    private final Set<BitmapTextureAtlas> mTexturesLoaded = Collections.synchronizedSet(new HashSet<BitmapTextureAtlas>());

    public void loadTextures(final BitmapTextureAtlas... pTextures) {
        mTexturesLoaded.addAll(Arrays.asList(pTextures));
    }

    public void reloadTextures() {
    }
}
