// Stand-in for AndEngine (not the real engine): a sprite one tile of a tiled region in size. The shown tile
// is the region's current tile, so every sprite on the same region object shows the same tile.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
    private final TiledTextureRegion mTiledTextureRegion;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
        mTiledTextureRegion = pTiledTextureRegion;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        mTiledTextureRegion.setCurrentTileIndex(pTileIndex);
    }

    // Tiles never change by themselves here (no frame animation is started), so there is nothing to stop.
    public void stopAnimation() {
    }
}
