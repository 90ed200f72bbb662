/*
 * Swaps the item's tile with its selection state, tile 1 while highlighted and tile 0 otherwise,
 * so its texture region needs at least two tiles.
 */
package com.syreno.dominoes;

import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Menu item that shows tile 1 while selected and tile 0 otherwise.
 */
public class MenuAnimatedSpriteItem extends AnimatedSpriteMenuItem {

	public MenuAnimatedSpriteItem(int pID, TiledTextureRegion pTiledTextureRegion) {
		super(pID, pTiledTextureRegion);
	}

	@Override
	public void onSelected() {
		setCurrentTileIndex(1);
	}

	@Override
	public void onUnselected() {
		setCurrentTileIndex(0);
	}
}
