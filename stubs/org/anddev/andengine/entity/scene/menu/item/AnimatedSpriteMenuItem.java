// Stand-in for AndEngine (not the real engine): a menu item showing a tiled region; it shows the region's
// current tile and does not change it when selected.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends AnimatedSprite implements IMenuItem {
    private final int mID;

    public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
        super(0, 0, pTiledTextureRegion);
        mID = pID;
    }

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onUnselected() {
    }
}
