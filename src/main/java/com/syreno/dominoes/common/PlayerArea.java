/*
 * Shows one player's panel as a two-tile animated sprite. The panel holds an optional half-scaled
 * flag, a row of small black rectangles (one per piece the player holds), the player's name and a
 * points text. updateArea refreshes all three from a SinglePlayer. select highlights this panel by
 * first returning every PlayerArea in the shared children entity to tile 0 and then putting this
 * one on tile 1. The rects list mirrors the rectangles attached as children, so rectangles must be
 * added and removed through these methods to keep the two in step.
 */
package com.syreno.dominoes.common;

import com.syreno.dominoes.SinglePlayer;

import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PlayerArea extends AnimatedSprite
{
	private Sprite flag;
	/**
	 * Parent entity whose PlayerArea children are reset by select, so panels placed elsewhere keep
	 * their highlight.
	 */
	private IEntity children;
	private Font mFont;
	private ChangeableText pointsTxt;
	private List<Rectangle> rects;
	private ChangeableText name;
	private static final int charMax = 10;

	public PlayerArea(float pX, float pY, TiledTextureRegion pTiledTextureRegion, IEntity children, TextureRegion t_flag, Font pFont) 
	{
		super(pX, pY, pTiledTextureRegion);
		this.children = children;
		if (t_flag != null) setFlag(t_flag);
		this.mFont = pFont;
		rects = new LinkedList<Rectangle>();
		
		// The name sits at x 15 and the points 130 further right at x 145, both at y 55; the name
		// holds up to charMax characters and the points up to 3.
		float posY = 55;
		name = new ChangeableText(15, posY, this.mFont, "", charMax);
		pointsTxt = new ChangeableText(name.getX() + 130, posY, this.mFont, "", 3);
		
		attachChild(name);
		attachChild(pointsTxt);
	}

	private void setFlag(TextureRegion t_flag) 
	{
		flag = new Sprite(0, 15 , t_flag);
		// Shrinks the flag to half size almost at once, over 0.01 seconds.
		flag.registerEntityModifier(new ScaleModifier(0.01f, 1, 0.5f));
		attachChild(flag);		
	}
	
	public void select() 
	{
		for (int i = 0; i < children.getChildCount(); i++) 
		{
			if (children.getChild(i) instanceof PlayerArea)
			{
				((PlayerArea)children.getChild(i)).stopAnimation();
				((PlayerArea)children.getChild(i)).setCurrentTileIndex(0);
			}
		}
		setCurrentTileIndex(1);
	}
	
	public boolean hasFlag()
	{
		return flag != null;
	}
	
	private void removeAllRectsFromScene() {
		for (Rectangle rect : rects) {
			rect.detachSelf();
		}
		rects.clear();
	}
	
	public void removeRect()
	{
		// Requires at least one rectangle; the last one is detached from the panel and then
		// dropped from the list.
		rects.get(rects.size() - 1).detachSelf();
		rects.remove(rects.size() - 1);
	}
	
	public void setRect(int pieces)
	{
		removeAllRectsFromScene();
		for (int i = 0; i < pieces; i++) {
			addRect();		
		}
	}

	public void addRect()
	{
		// With a flag the first rectangle starts at x 45, clear of it, and otherwise at 15; each
		// next one goes 15 to the right of the last, e.g. 45, 60, 75 for three pieces.
		float posx = hasFlag()? 45 : 15;
		if (rects.size() > 0)
		{
			posx = rects.get(rects.size() - 1).getX() + 15;
		}
		Rectangle r = new Rectangle(posx, 30, 10, 20);
		r.setColor(0, 0, 0);
		attachChild(r);
		rects.add(r);
	}
	
	public void setTotalPoint(int totalPoints)
	{
		this.pointsTxt.setText(String.valueOf(totalPoints));
	}
	
	public void updateArea(SinglePlayer player)
	{
		// Rebuilds the rectangles from scratch, so a panel that showed 5 pieces and now needs 4 is
		// cleared and redrawn with 4.
		setRect(player.getPieces().size());
		setTotalPoint(player.totalPoints);
		this.name.setText(player.PlayerName);
	}
}
