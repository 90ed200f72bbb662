/*
 * Holds one player's hand, name, score and turn flag, and carries out that player's moves on a
 * Board. A move attaches a piece through the board and then drops the held piece with the same
 * piece index. Drawing from the stock adds to the hand and reports a PlayerChange to the mediator.
 * The player can be written to JSON with the hand as piece indices, and rebuilt from that JSON
 * plus a separate piece list. An assigned PlayerArea is redrawn from this player, so AssignArea
 * must run before updateArea.
 */
package com.syreno.dominoes;

import android.util.Log;

import com.syreno.dominoes.common.PlayerArea;
import com.syreno.dominoes.mediator.Colleague;
import com.syreno.dominoes.mediator.DominoesMediator;
import com.syreno.dominoes.mediator.PlayerChange;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePlayer extends Colleague
{
	private static final int charMax = 10;
	public String PlayerName = "";
	private int player_number;
	public int totalPoints = 0;
	private LinkedList<LogicPiece> currentPieces = null;
	public boolean isCurrentPlayer = false;
	private PlayerArea areaAssigned = null;

	public SinglePlayer(DominoesMediator mediator, String Name,
			List<LogicPiece> pieces, int points)
	{
		super(mediator);
		initializePlayer(Name, pieces, points);
	}

	/**
	 * If a key is missing, the error is logged and the fields keep their defaults or any values
	 * already read. The hand always comes from the pieces argument, not from the "pieces" key.
	 */
	public SinglePlayer(DominoesMediator mediator, JSONObject value,
			List<LogicPiece> pieces)
	{
		super(mediator);
		try
		{
			PlayerName = value.getString("PlayerName");
			isCurrentPlayer = value.getBoolean("isCurrentPlayer");
			totalPoints = value.getInt("points");

		} catch (Exception e)
		{
			Log.i("JSON", "error in singlePlayer: " + e.getMessage());
			e.printStackTrace();
		}

		initializePlayer(PlayerName, pieces, totalPoints);
	}

	private void initializePlayer(String Name, List<LogicPiece> pieces,
			int points)
	{
		PlayerName = Name;
		totalPoints = points;
		currentPieces = new LinkedList<LogicPiece>();
		setPieces(pieces);
	}

	/**
	 * Copies into this player's own list, so later changes to the argument list leave the hand
	 * alone; the piece objects themselves are shared.
	 */
	public void setPieces(List<LogicPiece> pieces)
	{
		currentPieces.clear();

		for (int i = 0; i < pieces.size(); i++)
		{
			LogicPiece p = pieces.get(i);
			currentPieces.add(p);
		}
	}

	/**
	 * Returns the live list, not a copy; addPiece adds through it.
	 */
	public LinkedList<LogicPiece> getPieces()
	{
		return currentPieces;
	}

	public boolean hasPieces()
	{
		return !currentPieces.isEmpty();
	}

	public void AssignArea(PlayerArea area)
	{
		this.areaAssigned = area;

		this.areaAssigned.updateArea(this);
	}

	public PlayerArea getAssignedArea()
	{
		return this.areaAssigned;
	}

	public void addPoints(int points)
	{
		totalPoints += points;
	}

	/**
	 * Pip total of the hand: pieces 3|5 and 6|6 give 8 + 12 = 20, and an empty hand gives 0.
	 */
	public int getCurrentDoth()
	{
		int doth = 0;

		for (LogicPiece p : currentPieces)
		{
			doth += p.getValueDown() + p.getValueUp();
		}

		return doth;

	}

	public int getTotalPoint()
	{
		return totalPoints;
	}

	public void setTotalPoint(int totalPoints)
	{
		this.totalPoints = totalPoints;
	}

	/**
	 * Plays the first piece in hand order that the board accepts. Returning right after
	 * removePiece means the loop never iterates over the changed list.
	 */
	public boolean doMove(Board board)
	{
		boolean result;
		for (LogicPiece mPiece : this.getPieces())
		{

			if (board.attachPieceOnBoard(mPiece))
			{

				board.setCurrentUser(this.getPlayer_number());
				this.removePiece(mPiece);
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}

	public boolean doMove(LogicPiece pPiece, LogicPiece table_piece,
			Board board)
	{
		boolean res;

		// Set before the attempt, so the current user changes even when the board refuses the
		// piece.
		board.setCurrentUser(this.getPlayer_number());
		// When null, attachPieceOnBoard chooses the place; otherwise the piece goes against that
		// table piece's index.
		if (table_piece == null)
		{
			res = board.attachPieceOnBoard(pPiece);
		} else
		{
			res = board.attachPieceOnBoard(table_piece.getPieceIndex(),
					pPiece);
		}

		if (res)
			this.removePiece(pPiece);

		return res;
	}

	/**
	 * Matches by piece index rather than object identity. Returning at once keeps the for-each
	 * from resuming after remove.
	 */
	public boolean removePiece(LogicPiece pPiece)
	{
		boolean remove;
		for (LogicPiece lPiece : currentPieces)
		{
			if (lPiece.getPieceIndex() == pPiece.getPieceIndex())
			{

				remove = currentPieces.remove(lPiece);
				return remove;
			}
		}
		remove = false;
		return remove;
	}

	/**
	 * Only piece indices are stored, and player_number is left out. On an error the partly filled
	 * object is still returned.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("PlayerName", this.PlayerName);

			JSONArray arr = new JSONArray();

			for (LogicPiece p : currentPieces)
			{
				arr.put(p.getPieceIndex());
			}

			obj.put("pieces", arr);
			obj.put("isCurrentPlayer", this.isCurrentPlayer);
			obj.put("points", this.totalPoints);
			return obj;

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return obj;
	}

	public boolean canMovePieceOnBoard(Board board)
	{
		boolean result;
		for (LogicPiece p : this.getPieces())
		{

			if (board.canMovePieceOnBoard(p))
			{
				result = true;
				return result;
			}
		}
		result = false;
		return result;

	}

	public void pass(Board board)
	{
		board.pass();
	}

	public boolean catchPiece(Board board)
	{

		LogicPiece p = board.getOneMorePiece();

		if (p != null)
		{
			this.addPiece(p);
		}
		// Sent even when nothing was drawn, carrying a null piece; the return value says whether
		// the hand grew.
		this.changed(new PlayerChange(this, p));
		return p != null;
	}

	public LogicPiece addPiece(int index, Board board)
	{

		LogicPiece p = board.getPieceInStockByIndex(index);

		this.addPiece(p);

		return p;
	}

	public void addPiece(LogicPiece p)
	{
		this.getPieces().add(p);
	}

	public LogicPiece getPieceByIndex(int index)
	{
		Iterator<LogicPiece> irator = this.getPieces().iterator();
		LogicPiece p;
		while (irator.hasNext())
		{
			p = irator.next();
			if (p.getPieceIndex() == index)
			{
				return p;
			}
		}
		p = null;

		return p;
	}

	public boolean containsPiece(int index)
	{
		boolean result;
		for (LogicPiece p : this.getPieces())
		{
			if (p.getPieceIndex() == index)
			{
				result = true;
				return result;
			}
		}
		result = false;
		return result;

	}

	public int getPlayer_number()
	{
		return player_number;
	}

	public void setPlayer_number(int player_number)
	{
		this.player_number = player_number;
	}

	public void updateArea()
	{
		areaAssigned.updateArea(this);

	}

}
