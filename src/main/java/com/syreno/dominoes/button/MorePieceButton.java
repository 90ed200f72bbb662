/*
 * A press-and-release button on the game scene: it shows its pressed tile while a finger is down,
 * and it notifies the mediator with no payload when the finger lifts.
 */
package com.syreno.dominoes.button;

import com.syreno.dominoes.mediator.ColleagueSprite;
import com.syreno.dominoes.mediator.DominoesMediator;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Draw (and Pass) button: tile 1 while pressed, reports to the mediator on release.
 */
public class MorePieceButton extends ColleagueSprite
{

	public MorePieceButton(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, DominoesMediator mediator)
	{
		super(pX, pY, pTiledTextureRegion, mediator);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown())
		{
			setCurrentTileIndex(1);
		} else if (pSceneTouchEvent.isActionUp())
		{
			setCurrentTileIndex(0);
			changed(null);
		}
		// Returning true consumes every touch on the area, moves included, so nothing beneath it
		// receives them.
		return true;
	}
}
