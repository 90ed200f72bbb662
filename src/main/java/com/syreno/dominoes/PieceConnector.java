/*
 * Joins a LogicPiece and a GraphicPiece for the same domino behind IPieceConnector. One
 * constructor derives the logic half from a piece index. The other restores it from saved JSON.
 * Both place the graphic at 0,0 with the given texture region. initializePiece resets both halves,
 * and toJSONObejct saves the logic values together with the graphic's position and rotation.
 */
package com.syreno.dominoes;

import android.util.Log;

import com.syreno.dominoes.interfaces.IGraphicPiece;
import com.syreno.dominoes.interfaces.IPieceConnector;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.json.JSONException;
import org.json.JSONObject;

public class PieceConnector implements IPieceConnector {
	
	private IGraphicPiece mGraphicPiece;
	private LogicPiece mPiece;
	
	
	public PieceConnector(final int pIndex, TiledTextureRegion pTiledTextureRegion){
		this.setmPiece(new LogicPiece(pIndex));
		this.setmGraphicPiece(new GraphicPiece(pIndex, 0,0,pTiledTextureRegion));
	}
	
	/**
	 * The graphic uses index while the logic half takes its index from the JSON; PieceFactory
	 * passes the JSON's own PieceIndex as index, so the two agree there.
	 */
	public PieceConnector(final int index, TiledTextureRegion pTiledTextureRegion, JSONObject piece){
		this.setmPiece(new LogicPiece(piece));
		this.setmGraphicPiece(new GraphicPiece(index, 0,0,pTiledTextureRegion));
	}
	
	@Override
	public IGraphicPiece getmGraphicPiece() {
		return mGraphicPiece;
	}

	@Override
	public void setmGraphicPiece(IGraphicPiece mGraphicPiece) {
		this.mGraphicPiece = mGraphicPiece;
	}

	@Override
	public LogicPiece getmPiece() {
		return mPiece;
	}

	@Override
	public void setmPiece(LogicPiece mPiece) {
		this.mPiece = mPiece;
	}

	@Override
	public void initializePiece() {
		// The logic half is reset first and then the graphic; each keeps its own state.
		this.mPiece.initializePiece();
		this.mGraphicPiece.initializePiece();
	}
	
	public JSONObject toJSONObejct(){
		JSONObject piece = new JSONObject();
		try {
			piece.put("valueUp", this.mPiece.getValueUp());
			piece.put("valueDown", this.mPiece.getValueDown());
			// Position and rotation come from the graphic half, so the saved object records where
			// the piece sits on screen.
			piece.put("posX", this.mGraphicPiece.getX());
			piece.put("posY", this.mGraphicPiece.getY());
			piece.put("PieceIndex", this.mPiece.getPieceIndex());	
			piece.put("rotation", this.mGraphicPiece.getRotation());
			piece.put("hasSameValues", this.mPiece.hasSameValues());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("JSON", "error piece json obj " + e.getMessage());
		}
		return piece;
	}
}
