/*
 * Sprite for one domino, tied to its logic piece through an integer index that the factory
 * resolves. It builds a four-line border once and attaches or detaches it to show selection. Moves
 * run as a rotation and a translation in parallel, so they share one duration and one listener.
 * initializePiece returns the sprite to an idle state above the top edge.
 */
package com.syreno.dominoes;

import com.syreno.dominoes.common.Position;
import com.syreno.dominoes.interfaces.IGraphicPiece;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GraphicPiece extends AnimatedSprite implements IGraphicPiece {
	
	/**
	 * Key used by the factory to match this sprite to its logic piece.
	 */
	private int index;
	private Line l1, l2, l3, l4;
	
	/*
	 * Costruttore di GraphicPiece
	 */
	public GraphicPiece(final int index, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion){
		super(pX, pY, pTiledTextureRegion);
		
		setIndex(index);
		createSelectArea();
	}
	
	@Override
	public void setPiecePosition(Position pos){
		setPosition(pos.getX(), pos.getY());
		setRotation(pos.getRotation());
	}
	
	/**
	 * The border is sized from the scaled size at construction, so a later change of scale does
	 * not resize it. The colour is RGB (1, 0.75, 0).
	 */
	public void createSelectArea() {
		int lineWidth = 4;
		float width_scaled = getWidthScaled(), height_scaled = getHeightScaled();
		
		l1 = new Line(0, 0, width_scaled, 0);
		l1.setLineWidth( lineWidth );
		l1.setColor(1, 0.75f, 0);
		
		l2 = new Line(0, 0, 0, height_scaled);
		l2.setLineWidth( lineWidth );
		l2.setColor(1, 0.75f, 0);
		
		l3 = new Line(width_scaled, 0, width_scaled, height_scaled);
		l3.setLineWidth( lineWidth );
		l3.setColor(1, 0.75f, 0);
		
		l4 = new Line(0, height_scaled, width_scaled, height_scaled);
		l4.setLineWidth( lineWidth );
		l4.setColor(1, 0.75f, 0);
	}

	/**
	 * As children, the lines move and rotate together with the piece.
	 */
	public void select() {
		attachChild(l1);
		attachChild(l2);
		attachChild(l3);
		attachChild(l4);
	}

	public void unSelect() {
		detachChild(l1);
		detachChild(l2);
		detachChild(l3);
		detachChild(l4);
	}

	@Override
	public void startPieceAnimation(final float toX, final float toY, final float rotation,
									final IEntityModifier.IEntityModifierListener modifier_listener){

		// Raises the sprite's Z index to the piece count before the move starts.
		setZIndex( GameFeatures.numberOfPieces );
		
		RotationModifier rotation_modifier = new RotationModifier(GameFeatures.pieceMoveDuration, getRotation(), rotation);
		MoveModifier move_modifier = new MoveModifier(GameFeatures.pieceMoveDuration, getX(), toX, getY(), toY);
		
		// Wrapping both modifiers in one parallel modifier makes the listener fire once, when both
		// have finished.
		registerEntityModifier(new ParallelEntityModifier(modifier_listener, rotation_modifier, move_modifier));
	}

	public void moveModifier(float duration, float x, float toX, float y, float toY){
		registerEntityModifier(new MoveModifier(duration, x, toX, y, toY));
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Clears pending modifiers and handlers so an unfinished animation stops moving the sprite,
	 * then resets rotation, puts the sprite at y = -height and removes the border.
	 */
	@Override
	public void initializePiece() {
		clearEntityModifiers();
		clearUpdateHandlers();
		setRotation( 0f );
		
		setPosition(0, -getHeight());
		unSelect();
	}

	@Override
	public void setX(float x) {
		setPosition(x, getY());
	}

	@Override
	public void setY(float y) {
		setPosition(getX(), y);
	}

	@Override
	public void startPieceAnimation(Position pos, IEntityModifier.IEntityModifierListener modifier_listener) {
		startPieceAnimation(pos.getX(), pos.getY(), pos.getRotation(), modifier_listener);
	}
	
	
}
