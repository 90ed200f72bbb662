/*
 * A menu button that shows tile 1 while a touch is held on it and tile 0 otherwise; releasing
 * sends the mediator a change with no payload.
 */
package com.syreno.dominoes.button;

import com.syreno.dominoes.mediator.CollegueMenuButton;
import com.syreno.dominoes.mediator.DominoesMediator;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ButtonTournament extends CollegueMenuButton
{

	public ButtonTournament(float pX, float pY,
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
		} else if (pSceneTouchEvent.isActionMove())
		{
			// Leaving the sprite is judged by a 20-pixel box around the touch; if either its
			// top-left or bottom-right corner is outside, the normal frame returns.
			if (!(contains(pSceneTouchEvent.getX() - 10,
					pSceneTouchEvent.getY() - 10) && contains(
					(pSceneTouchEvent.getX() + 10),
					(pSceneTouchEvent.getY() + 10))))
			{
				setCurrentTileIndex(0);
			}
		} else if (pSceneTouchEvent.isActionUp())
		{
			// The change fires on every release, including after a drag-off reset.
			setCurrentTileIndex(0);
			changed(null);
		}
		return true;
	}

}
