/*
 * A touchable arrow sprite that reports its fixed direction value to the mediator when a touch is
 * released on it.
 */
package com.syreno.dominoes.button;

import com.syreno.dominoes.mediator.ColleagueSprite;
import com.syreno.dominoes.mediator.DominoesMediator;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Arrow extends ColleagueSprite
{
	private int direction = -1;

	public Arrow(int direction, float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, DominoesMediator mediator)
	{
		super(pX, pY, pTiledTextureRegion, mediator);
		this.direction = direction;
	}

	public int getDirection()
	{
		return direction;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{

		// Only the release notifies; every touch event is consumed by returning true.
		if (pSceneTouchEvent.isActionUp())
		{
			this.changed(getDirection());
		}

		return true;
	}

}
