/*
 * Builds and keeps the PieceConnector for each domino, using a list of texture regions indexed by
 * piece index. The connectors go into pieceManager. They are built either fresh, one per region,
 * or from a saved board's JSON arrays. Callers then look pieces up by index with a linear scan,
 * map logic pieces to graphics, and reset or detach them all.
 */
package com.syreno.dominoes;

import android.util.Log;

import com.syreno.dominoes.interfaces.IGraphicPiece;
import com.syreno.dominoes.interfaces.IPieceConnector;
import com.syreno.dominoes.interfaces.IPieceFactory;

import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PieceFactory implements IPieceFactory {

	private LinkedList<TiledTextureRegion> pieceRegionDictionary;
	private LinkedList<IPieceConnector> pieceManager;
	
	public PieceFactory(LinkedList<TiledTextureRegion> pieceRegionDictionary){
		this.setPieceRegionDictionary(pieceRegionDictionary);
		// pieceManager has to exist before resetFactory, which clears it first.
		this.pieceManager = new LinkedList<IPieceConnector>();
		this.resetFactory();
	}
	
	public void setPieceRegionDictionary(LinkedList<TiledTextureRegion> pieceRegionDictionary){
		this.pieceRegionDictionary = pieceRegionDictionary;
	}
	
	public TiledTextureRegion getPieceRegion(int index){
		return this.pieceRegionDictionary.get(index);
	}
	
	public LinkedList<TiledTextureRegion> getPieceRegionDictionary(){
		return this.pieceRegionDictionary;
	}
	
	@Override
	public void resetFactory() {
		this.pieceManager.clear();
		this.createPieces();
	}
	
	@Override
	public void resetFactory(JSONObject board) {
		this.pieceManager.clear();
		this.createPieces(board);
	}
	
	@Override
	public void createPieces(){
		
		for (int i = 0; i < this.pieceRegionDictionary.size(); i++){
			// Each piece gets its own clone, so pieces do not share one region object.
			TiledTextureRegion clone = pieceRegionDictionary.get(i).clone();
			// The piece index is the region's position, so 28 regions give indices 0 to 27, the
			// range LogicPiece.setValues accepts.
			this.getPieceManager().add(new PieceConnector(i, clone));
		}
	}
	
	public void createPieces(JSONObject board){
		try {
			// All three arrays are fetched before any piece is added, so a missing array adds
			// nothing; a bad entry inside an array keeps the pieces added before it.
			JSONArray jsonPieceDictionary = board.getJSONArray("PieceDictionary");
			JSONArray piece_on_table = board.getJSONArray("piece_on_table");
			JSONArray player_pieces = board.getJSONArray("player_pieces");
			addPiecesFormJSONArray(jsonPieceDictionary);
			addPiecesFormJSONArray(piece_on_table);
			// Pieces are added in the order dictionary, table, hand; if an index appears in more
			// than one array, the lookups below return the first one added.
			addPiecesFormJSONArray(player_pieces);
		} catch (JSONException e) {
			Log.i("JSON", "inizialize board error " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void addPiecesFormJSONArray(JSONArray pieces) throws JSONException{
		for (int i = 0; i < pieces.length(); i++) {
			JSONObject piece = pieces.getJSONObject(i);
			int PieceIndex = piece.getInt("PieceIndex");
			TiledTextureRegion clone = pieceRegionDictionary.get(PieceIndex).clone();
			this.getPieceManager().add(new PieceConnector(PieceIndex, clone, piece));
		}
	}
	
	@Override
	public GraphicPiece getGraphicsPieceByIndex(int index){
		GraphicPiece graphic = null; 
		for (IPieceConnector pieceConnector : this.getPieceManager()) {
			int PieceIndex = pieceConnector.getmPiece().getPieceIndex();
			if (PieceIndex == index) {
				graphic = (GraphicPiece) pieceConnector.getmGraphicPiece();
				break;
			}
		}
		// This is null when no connector has the index.
		return graphic;
	}
	
	
	@Override
	public LogicPiece getLogicPieceByIndex(int index){
		LogicPiece logicPiece = null; 
		for (IPieceConnector pieceConnector : this.getPieceManager()) {
			int PieceIndex = pieceConnector.getmPiece().getPieceIndex();
			if (PieceIndex == index) {
				logicPiece = pieceConnector.getmPiece();
				break;
			}
		}
		return logicPiece;
	}

	@Override
	public List<IGraphicPiece> getGraphicsListByLogicList(List<LogicPiece> logic_list) {
		List<IGraphicPiece> graphicList = new LinkedList<IGraphicPiece>();
		for (LogicPiece logicPiece : logic_list) {
			// The output follows the input order, and an index with no connector gives a null
			// entry.
			graphicList.add(this.getGraphicsPieceByIndex(logicPiece.getPieceIndex()));
		}
		return graphicList;
	}
	
	@Override
	public void initializeConnector() {
		for (IPieceConnector connector : this.getPieceManager()) {
			connector.getmPiece().initializePiece();
			connector.getmGraphicPiece().initializePiece();
		}
	}
	
	public void initializeGraphicPieces()
	{
		for (IPieceConnector connector : this.getPieceManager()) {
			// Only the graphics are reset; the logic values and inversion stay as they are.
			connector.getmGraphicPiece().initializePiece();
		}
	}
	
	@Override
	public LinkedList<IPieceConnector> getPieceManager() {
		return this.pieceManager;
	}

	public void unregisterPieces() {
		for (IPieceConnector connector : this.getPieceManager()) {
			// The graphics are detached from the scene, but their connectors stay in pieceManager.
			connector.getmGraphicPiece().detachSelf(); 
		}
	}

}
