/*
 * Models one domino by its index and two face values, and saves and restores that state as JSON.
 * The index constructor derives the faces by walking the standard set in order. The JSON
 * constructor restores them from keys written by toJSONObejct.
 */
package com.syreno.dominoes;

import android.util.Log;

import com.syreno.dominoes.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicPiece {

	private int valueUp, valueDown, PieceIndex;
	private boolean hasSameValues, inverted;
	
	public LogicPiece(int PieceIndex, int inverted){
		this(PieceIndex);
		// Only the value 1 marks the piece inverted; any other number leaves it upright.
		setInverted(inverted == 1);
	}
	
	public LogicPiece(int PieceIndex)
	{
		this.PieceIndex = PieceIndex;
		setValues();
		// This is computed once, after setValues has filled both faces; the setters never update
		// it.
		this.hasSameValues = ((getValueDown() == getValueUp()));
	}
	
	public LogicPiece(JSONObject piece)
	{
		try {
			this.PieceIndex = piece.getInt("PieceIndex");
			setValueDown(piece.getInt("valueDown"));
			setValueUp(piece.getInt("valueUp"));
			this.hasSameValues = piece.getBoolean("hasSameValues");
			this.inverted = piece.getBoolean("inverted"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getPieceIndex(){
		return PieceIndex;
	}
	
	// Walks the pieces row by row (0-0..0-6, 1-1..1-6, ...) until the index is reached
	public void setValues() {
		
		int max = 6;
		// The index must be 0 to 27. For example, index 8 uses up the seven pieces of row 0 (8
		// becomes 1), passes 1-1 (1 becomes 0), then stops at 1-2, so up is 1 and down is 2.
		int index = this.PieceIndex;
		int counter = 0;
		boolean found = false;

		do {
			for (int i = counter; i <= max; i++) {
				if (index == 0) {
					this.valueUp = counter;
					this.valueDown = i;
					found = true;
					break;
				}
				index--;
			}
			counter++;
		} while (!found);
	}
	
	public int getValueUp(){
		return valueUp;
	}
	
	public int getValueDown(){
		return valueDown;
	}
	
	public void setValueUp(int value){
		this.valueUp = value;
	}
	
	public void setValueDown(int value){
		this.valueDown = value;
	}
	
	public void flipValues(){
		// The value that Tools gives as "up" for this index is stored as down, and its "down"
		// value is stored as up.
		this.setValueDown(Tools.getValueUpByIndex(PieceIndex));
		this.setValueUp(Tools.getValueDownByIndex(PieceIndex));
	}
	
	public boolean hasSameValues() {
		return hasSameValues;
	}
	
	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}
	
	public void initializePiece() {
		// Recomputes both faces from the index and clears inversion; hasSameValues needs no reset
		// because the index does not change.
		setValues();
		this.setInverted(false);
	}
	
	public JSONObject toJSONObejct(){
		JSONObject piece = new JSONObject();
		try {
			// The key names match the ones the JSON constructor reads, so a piece written here can
			// be rebuilt from the result.
			piece.put("valueUp", valueUp);
			piece.put("valueDown", valueDown);
			piece.put("PieceIndex", PieceIndex);	
			piece.put("hasSameValues", hasSameValues);
			piece.put("inverted", inverted);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("JSON", "error piece json obj " + e.getMessage());
		}
		return piece;
	}
}
