/*
 * A sprite button that notifies the mediator with no payload when a touch is released on it. It
 * consumes every touch event it receives and shows no pressed frame.
 */
package com.syreno.dominoes.button;

import com.syreno.dominoes.mediator.ColleagueSprite;
import com.syreno.dominoes.mediator.DominoesMediator;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ButtonFacebook extends ColleagueSprite
{
	public ButtonFacebook(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, DominoesMediator mediator)
	{
		super(pX, pY, pTiledTextureRegion, mediator);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionUp())
		{
			this.changed(null);
		}

		return true;
	}

}
