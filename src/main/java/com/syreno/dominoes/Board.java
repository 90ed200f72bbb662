/*
 * Keeps a dominoes board as three piece lists: the stock still to draw, the chain on the table and
 * the pieces drawn by players. Pieces come from the factory, either all indices up to
 * GameFeatures.numberOfPieces or the indices listed in saved JSON. getOneMorePiece moves a random
 * stock piece into the drawn list, and the direction and attach methods test a piece against the
 * two open ends. updatePiecesOnBoard places the piece, notifies the mediator through changed() and
 * removes it from the drawn list. The remaining methods score players over a Player, compare
 * boards and convert the lists to and from JSON.
 */
package com.syreno.dominoes;

import android.util.Log;

import com.syreno.dominoes.common.Tools;
import com.syreno.dominoes.interfaces.IPieceFactory;
import com.syreno.dominoes.mediator.BoardChange;
import com.syreno.dominoes.mediator.Colleague;
import com.syreno.dominoes.mediator.DominoesMediator;
import com.embarcadero.javaandroid.TJSONArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Board extends Colleague {

	/**
	 * Direction codes.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 0;
	/**
	 * NO_MOVE is what the direction methods return when neither end fits. On a non-empty table,
	 * updatePiecesOnBoard rejects it through its default case.
	 */
	public static final int NO_MOVE = -1;

	/**
	 * Picks the hand size in getInitialPlayerPieces. removeWrostPlayer lowers it by one.
	 */
	private int playerNumber = 2;
	private List<LogicPiece> pieces_in_stock;
	/**
	 * Kept in table order: getFirst() is the left end and getLast() the right end, which is what
	 * every end check relies on.
	 */
	private LinkedList<LogicPiece> pieces_on_table;
	private int currentUser;
	/**
	 * Pieces drawn by getOneMorePiece and not yet placed. Every draw through this board lands
	 * here, whichever player it is for.
	 */
	private List<LogicPiece> players_pieces;
	private int gamePoints;
	private IPieceFactory mPieceFactory;

	/**
	 * In this class it is only incremented, by pass().
	 */
	public int pass;

	private static final float FIRST_PIECE_X = 405f;
	private static final float FIRST_PIECE_Y = 120f;

	/**
	 * The factory must be stored before setPiecesInStock, which fills the stock with factory
	 * pieces 0 to numberOfPieces-1.
	 */
	public Board(DominoesMediator mediator, IPieceFactory pPieceFactory) {
		super(mediator);
		mPieceFactory = pPieceFactory;
		initializeBoard();
		setPiecesInStock();
	}     
	
	public Board(DominoesMediator mediator, IPieceFactory pPieceFactory,
			JSONObject data) {
		this(mediator, pPieceFactory);
		// this(...) has already filled the stock. Fresh empty lists replace it, so only the pieces
		// listed in the JSON are restored.
		initializeBoard();
		mPieceFactory.resetFactory(data);
		int i;
		try {
			// All three arrays are read before any loop runs, so a missing key throws before
			// anything is added and leaves every list empty. Table entries are appended in array
			// order, which keeps the first entry as the left end.
			JSONArray arr = data.getJSONArray("PieceDictionary");
			JSONArray arr_table = data.getJSONArray("piece_on_table");
			JSONArray arr_player_pieces = data.getJSONArray("player_pieces");
			
			for (i=0; i<arr.length(); i++) {
				int index = arr.getJSONObject(i).getInt("PieceIndex");
				pieces_in_stock.add(mPieceFactory.getLogicPieceByIndex(index));
			}
			
			
			for (i=0; i<arr_table.length(); i++) {
				int index = arr_table.getJSONObject(i).getInt("PieceIndex");
				pieces_on_table.add(mPieceFactory.getLogicPieceByIndex(index));
			}
			
			for (i=0; i<arr_player_pieces.length(); i++) {
				int index = arr_player_pieces.getJSONObject(i).getInt("PieceIndex");
				players_pieces.add(mPieceFactory.getLogicPieceByIndex(index));
			}
						
		} catch (JSONException e) {
			Log.i("JSON", "inizialize board error "+ e.getMessage());
			e.printStackTrace();
		}
		
	}

	private void setPiecesInStock() {
		for (int i = 0; i < GameFeatures.numberOfPieces; i++) {
			pieces_in_stock.add(mPieceFactory.getLogicPieceByIndex(i));
		}
	}


	/**
	 * Replaces the references rather than clearing the lists, so a list returned earlier by a
	 * getter keeps its old contents.
	 */
	public void initializeBoard() {
		pieces_in_stock = new LinkedList<LogicPiece>();
		pieces_on_table = new LinkedList<LogicPiece>();
		players_pieces = new LinkedList<LogicPiece>();
	}

	public void setPlayerNumber(int players) {
		playerNumber = players;
	}

	public int getPlayerNumber() {
		return playerNumber;
	}

	public void setGamePoints(int points) {
		gamePoints = points;
	}

	public int getGamePoints() {
		return gamePoints;
	}
	
	/**
	 * Returns null when the stock is empty. Otherwise the piece at the position given by
	 * Tools.getNextInt(size) moves from stock to players_pieces.
	 */
	public LogicPiece getOneMorePiece() {
		int i;
		LogicPiece p = null;

		if (hasPiecesInStock()) {
			i = GetRandomPieceIndex();
			p = pieces_in_stock.remove(i);
			players_pieces.add(p);
		}
		return p;
	}

	public boolean hasPiecesOnBoard() {
		return getPiecesOnBoard().size() > 0;
	}

	public boolean hasPiecesInStock() {
		return pieces_in_stock.size() > 0;
	}

	private int GetRandomPieceIndex() {
		return Tools.getNextInt(pieces_in_stock.size());
	}

	/**
	 * Searches the stock, not the players' pieces, matching by piece index, and returns null if
	 * nothing matches.
	 */
	public LogicPiece getSinglePieceByIndex(int index) {
		LogicPiece p;
		Iterator<LogicPiece> iterator = pieces_in_stock.iterator();

		while (iterator.hasNext()) {
			p = iterator.next();
			if (p.getPieceIndex() == index) {
				return p;
			}			
		}
		return null;
	}

	/**
	 * Results follow players_pieces order. A value repeated in the arguments adds the matching
	 * piece once per occurrence.
	 */
	public List<LogicPiece> getPlayerPiecesByIndex(Integer... index) {
		LogicPiece p;
		List<LogicPiece> pieces = new LinkedList<LogicPiece>();
		Iterator<LogicPiece> iterator = players_pieces.iterator();
		
		while (iterator.hasNext()) {
			p = iterator.next();
			for (int i = 0; i < index.length; i++ ) {
				if (p.getPieceIndex() == index[i])
					pieces.add(p);
			}
		}
		return pieces;
	}

	/**
	 * Builds new LogicPiece objects rather than taking them from the factory or the lists. Each
	 * argument is treated as 1-based, so 7 becomes piece index 6.
	 */
	public LinkedList<LogicPiece> getNewPiecesByIndex(Integer... index) {
		LinkedList<LogicPiece> pieces = new LinkedList<LogicPiece>();
		int indice;
		
		for (int i = 0; i < index.length; i++ ) {
			indice = index[i] - 1;
			pieces.add(new LogicPiece(indice));
		}
		
		return pieces;
	}
	
	/**
	 * Prende i pezzi da un jsonArray
	 */
	public LinkedList<LogicPiece> getNewPiecesByIndex(JSONArray pieces) {
		LinkedList<LogicPiece> new_pieces = new LinkedList<LogicPiece>();
		
		for (int i=0; i < pieces.length(); i++) {
			try {
				// Subtracting 1 undoes the +1 written by piecesOnBoardToJSON. An entry that fails
				// to parse is logged and skipped, and the others are still read.
				int index = pieces.getJSONObject(i).getInt("index") - 1;
				int inverted = pieces.getJSONObject(i).getInt("inverted");
				new_pieces.add(new LogicPiece(index, inverted));
				
			} catch (JSONException e) {
				Log.d("DOMINOES", e.getMessage());			
				e.printStackTrace();
			}				
		}
		return new_pieces;
	}
	
	public LogicPiece getPieceInStockByIndex(int index) {
		LogicPiece p;
		Iterator<LogicPiece> iterator = pieces_in_stock.iterator();

		while (iterator.hasNext()) {
			p = iterator.next();
			if (p.getPieceIndex() == index) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Both lists are copied into the stock before they are cleared, so no piece is lost. Then
	 * every stock piece is reset by initializePiece.
	 */
	public void initializePieces() {
		for (LogicPiece p : pieces_on_table) {
			pieces_in_stock.add(p);
		}		
		for (LogicPiece p : players_pieces) {
			pieces_in_stock.add(p);
		}
		pieces_on_table.clear();
		players_pieces.clear();
		initializePiecesInStock();
	}

	public void initializePiecesInStock() {
		for (LogicPiece mPiece : pieces_in_stock) {
			mPiece.initializePiece();
		}
	}

	/**
	 * Each draw also lands in players_pieces through getOneMorePiece. If the stock runs out, nulls
	 * are added to the result. If playerNumber is not 2, 3 or 4, the count is -1 and the result is
	 * empty.
	 */
	public List<LogicPiece> getPlayerPieces() {
		LogicPiece p;
		int PiecesNumber = getInitialPlayerPieces();
		List<LogicPiece> player_pieces = new LinkedList<LogicPiece>();

		for (int i = 0; i < PiecesNumber; i++) {
			p = getOneMorePiece();
			player_pieces.add(p);
		}
		return player_pieces;
	}

	public int getInitialPlayerPieces() {
		int PiecesNumber = -1;
		switch (playerNumber) {
		case 2:
			PiecesNumber = GameFeatures.Pieces2Players;
			break;
		case 3:
			PiecesNumber = GameFeatures.Pieces3Players;
			break;
		case 4:
			PiecesNumber = GameFeatures.Pieces4Players;
			break;
		}
		return PiecesNumber;
	}

	public boolean canMovePieceOnBoard(LogicPiece player_piece) {
		return (getPieceDirectionOnBoard(player_piece) != NO_MOVE);
	}
	/**
	 * Needs a non-empty table: the one-argument getPieceDirectionOnBoard calls getFirst(), which
	 * throws NoSuchElementException on an empty LinkedList.
	 */
	public boolean canPlayerMove(SinglePlayer sp) {
		for (LogicPiece mPiece : sp.getPieces()) {
			if (getPieceDirectionOnBoard(mPiece) != NO_MOVE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The left end is tried first, against its valueDown; the right end is tried next, against its
	 * valueUp. Example: the left end has valueDown 3, the index names it and the piece is 3|5,
	 * giving LEFT. With a single piece on the table, both ends are that same piece, checked by
	 * different halves.
	 */
	public int getPieceDirectionOnBoard(int table_piece_index, LogicPiece player_piece) {
		// an empty board accepts the piece on the left
		int direction = Board.LEFT;
		
		if (hasPiecesOnBoard()) {
			LogicPiece left_piece = pieces_on_table.getFirst();
			LogicPiece right_piece = pieces_on_table.getLast();
			if (table_piece_index != left_piece.getPieceIndex()
					|| !isCompatible(player_piece, left_piece.getValueDown())) {
				if (table_piece_index == right_piece.getPieceIndex()
						&& isCompatible(player_piece, right_piece.getValueUp()))
					direction = Board.RIGHT;
				else
					direction = NO_MOVE;
			}
		}
		
		return direction;
	}

	/**
	 * Names each end in turn so the indexed overload can test it, left before right. Like
	 * canPlayerMove, it needs a non-empty table.
	 */
	public int getPieceDirectionOnBoard(LogicPiece player_piece) {
		int direction = NO_MOVE;
		LogicPiece left_piece = pieces_on_table.getFirst();
		LogicPiece right_piece =  pieces_on_table.getLast(); 

		// cerca se il pezzo si attacca a sinistra o a destra
		direction = getPieceDirectionOnBoard(left_piece.getPieceIndex(), player_piece);
		if (direction != NO_MOVE)
			return direction;
		direction = getPieceDirectionOnBoard(right_piece.getPieceIndex(), player_piece);
		if (direction != NO_MOVE)
			return direction;

		return direction;
	}

	/**
	 * An empty table takes the piece on the left whatever the index. Otherwise the rule is the
	 * same as getPieceDirectionOnBoard, and false means no end matched.
	 */
	public boolean attachPieceOnBoard(int table_piece_index, LogicPiece player_piece) {
		boolean can_attach_to_left = false;
		boolean can_attach_to_right = false;
		
		if (!hasPiecesOnBoard()) {
			can_attach_to_left = updatePiecesOnBoard(player_piece, Board.LEFT);
		}
		else {
			LogicPiece left_piece = pieces_on_table.getFirst();
			LogicPiece right_piece =  pieces_on_table.getLast();

			if (table_piece_index == left_piece.getPieceIndex()
					&& isCompatible(player_piece, left_piece.getValueDown())) {
				can_attach_to_left = updatePiecesOnBoard(player_piece, Board.LEFT);
			}
			else if (table_piece_index == right_piece.getPieceIndex()
					&& isCompatible(player_piece, right_piece.getValueUp())) {
				can_attach_to_right = updatePiecesOnBoard(player_piece, Board.RIGHT);
			}
		}
		return can_attach_to_left || can_attach_to_right;
	}
	
	public boolean attachPieceOnBoard(LogicPiece player_piece) {
		boolean can_attach_to_left = false;
		boolean can_attach_to_right = false;
		
		
		if (!hasPiecesOnBoard()) {
			can_attach_to_left = updatePiecesOnBoard(player_piece, Board.LEFT);
		}
		else {
			LogicPiece left_piece = pieces_on_table.getFirst();
			LogicPiece right_piece =  pieces_on_table.getLast();
			
			// The right end is tried only if the left one refuses the piece, so a piece that fits
			// both goes to the left.
			can_attach_to_left = attachPieceOnBoard(left_piece.getPieceIndex(), player_piece);
			if (!can_attach_to_left)
				can_attach_to_right = attachPieceOnBoard(right_piece.getPieceIndex(), player_piece);
		}
		return can_attach_to_left || can_attach_to_right;
	}

	/**
	 * Controlla se e' possibile mettere il pezzo sul tavoloda
	 * un estremita' del tavolo.
	 */
	private boolean isCompatible(LogicPiece pPiece, int value) {
		// Either half may match. Example: piece 2|6 against end value 6 gives true.
		return (pPiece.getValueUp() == value || pPiece.getValueDown() == value);
	}

	/**
	 * Controlla se due scacchiere sono uguali.
	 */
	static public boolean checkBoardsAreEquals(List<LogicPiece> mList, List<LogicPiece> pList) {
		
		// Boards are compared by position and piece index only, and the sizes must be equal first.
		if (mList.size() == pList.size()) {
			for (int i=0; i<mList.size(); i++) {
				// for piece index on board must be as index on client.
				if (mList.get(i).getPieceIndex() != pList.get(i).getPieceIndex())
					return false;
			}
			
		}	
		else {
			return false;
		}
		return true;
	}
	
	/**
	 * Compara la scacchiera corrente con un'altra scacchiera.
	 * @param cBoard = scacchiera da comparare
	 * @return true se le scacchiere sono uguali.
	 */
	public boolean compare(Board cBoard) {
		// The players' pieces are not part of the comparison.
		return checkBoardsAreEquals(getPiecesInStock(), cBoard.getPiecesInStock()) 
				&& checkBoardsAreEquals(getPiecesOnBoard(), cBoard.getPiecesOnBoard());
	}

	/**
	 * A piece is putted on table
	 */
	public boolean updatePiecesOnBoard(LogicPiece pPiece, int direction) {
		LogicPiece table_piece;
		// The first piece always goes in as the left element whatever the direction, and its
		// BoardChange has no table piece.
		if (!hasPiecesOnBoard()) {
			pieces_on_table.addFirst(pPiece);
			changed(new BoardChange(null, pPiece, direction));
			return players_pieces.remove(pPiece);
		}

		switch (direction) {
		case Board.RIGHT: 
			table_piece = pieces_on_table.getLast();
			pieces_on_table.addLast(pPiece);
			// The BoardChange carries the end piece the new one attaches to, captured before the
			// list changes.
			changed(new BoardChange(table_piece, pPiece, direction));
			break;
		case Board.LEFT:
			table_piece = pieces_on_table.getFirst();
			pieces_on_table.addFirst(pPiece);
			changed(new BoardChange(table_piece, pPiece, direction));
			break;
		default:
			return false;
		}
		// The mediator is notified before the removal. If the piece was not among players_pieces,
		// it stays placed but the call returns false.
		return players_pieces.remove(pPiece);
	}

	/**
	 * Adds getCurrentDoth of everyone whose name differs from player's, ignoring case. Example:
	 * values 4, 7 and 10 with player at 4 give 17.
	 */
	public int calculatePoint(Player players, SinglePlayer player) {
		int point = 0;
		for (int i = 0; i < players.getPlayers().length; i++) {
			if (!players.getPlayers()[i].PlayerName.equalsIgnoreCase(player.PlayerName))
				point += players.getPlayers()[i].getCurrentDoth();
		}
		return point;
	}

	/**
	 * Null entries in the array are skipped.
	 */
	public void resetPoint(Player players) {
		for (int i = 0; i < players.getPlayers().length; i++) {
			if(players.getPlayers()[i] != null)
				players.getPlayers()[i].setTotalPoint(0);
		}
	}

	/**
	 * Chooses the lowest total below 1000, and among equal totals the one with the larger
	 * getCurrentDoth. Example: totals 50, 30, 30 with doth 5 and 9 remove the second 30.
	 */
	public SinglePlayer removeWrostPlayer(Player players) {
		SinglePlayer player;
		SinglePlayer removePlayer = null;
		int point = 1000;
		for (int i = 0; i < players.getPlayers().length; i++) {
			player = players.getPlayers()[i];
			if (player.getTotalPoint() < point) {
				point = player.getTotalPoint();
				removePlayer = player;
			} 
			else if (player.getTotalPoint() == point) {
				if (player.getCurrentDoth() > removePlayer.getCurrentDoth()) {
					point = player.getTotalPoint();
					removePlayer = player;
				}
			}
		}
		setPlayerNumber(getPlayerNumber() - 1);
		players.removePlayer(removePlayer);
		return removePlayer;
	}

	/**
	 * Picks the first player with the strictly lowest getCurrentDoth, then scores them with the
	 * other players' values.
	 */
	public int calculatePoint(Player players) {
		int point = 1000;
		SinglePlayer player = null;
		for (int i = 0; i < players.getPlayers().length; i++) {
			if (players.getPlayers()[i].getCurrentDoth() < point) {
				point = players.getPlayers()[i].getCurrentDoth();
				player = players.getPlayers()[i];
			}
		}
		return calculatePoint(players, player);
	}

	/**
	 * Uses the same selection as calculatePoint(Player) and returns null if no value is below
	 * 1000.
	 */
	public SinglePlayer calculateWinner(Player players) {
		int point = 1000;
		SinglePlayer player = null;
		for (int i = 0; i < players.getPlayers().length; i++) {
			if (players.getPlayers()[i].getCurrentDoth() < point) {
				point = players.getPlayers()[i].getCurrentDoth();
				player = players.getPlayers()[i];
			}
		}
		return player;
	}

	/**
	 * Serializes only the stock.
	 */
	public JSONArray piecesToJSON() {
		JSONArray arr = new JSONArray();
		for (LogicPiece p : pieces_in_stock) {
			arr.put(p.toJSONObejct());
		}
		return arr;
	}

	
public JSONArray piecesOnTableToJSON() {
	JSONArray arr = new JSONArray();
	for (LogicPiece p : pieces_on_table) {
		arr.put(p.toJSONObejct());
	}
	return arr;
}

public JSONArray playerPiecesToJSON(){
	JSONArray arr = new JSONArray();
	for (LogicPiece p : players_pieces) {
		arr.put(p.toJSONObejct());
	}
	return arr;
}
	
	/**
	 * The getters hand out the live lists, so changes made by callers affect the board.
	 */
	public List<LogicPiece> getPiecesInStock() {
		return this.pieces_in_stock;
	}

	public List<LogicPiece> getPlayersPieces() {
		return players_pieces;
	}

	public LinkedList<LogicPiece> getPiecesOnBoard() {
		return this.pieces_on_table;
	}
	
	public void setPiecesInStock(LinkedList<LogicPiece> pieces_in_stock) {
		this.pieces_in_stock = pieces_in_stock;
	}
	
	public void setPiecesOnBoard(LinkedList<LogicPiece> pieces_on_board) {
		this.pieces_on_table = pieces_on_board;
	}
	
	/**
	 * Replaces the stock with new pieces built from 1-based JSON entries.
	 */
	public void setPiecesInStock(JSONArray pieces_in_stock) {
		this.pieces_in_stock = getNewPiecesByIndex(pieces_in_stock);
	}
	
	public void setPiecesOnBoard(JSONArray pieces_on_board) {
		this.pieces_on_table = getNewPiecesByIndex(pieces_on_board);		
	}

	
	/**
	 * Pieces are matched by index, not by object identity.
	 */
	public boolean isPieceOnBoard(LogicPiece pPiece) {
		for (LogicPiece mPiece : pieces_on_table) {
			if (mPiece.getPieceIndex() == pPiece.getPieceIndex())
				return true;
		}
		return false;
	}
	
	/**
	 * Needs a non-empty table.
	 */
	public boolean isPieceFirstOnBoard(LogicPiece pPiece) {
		return (pPiece.getPieceIndex() == pieces_on_table.getFirst().getPieceIndex()); 
	}
	
	public boolean isPieceLastOnBoard(LogicPiece pPiece) {
		return (pPiece.getPieceIndex() == pieces_on_table.getLast().getPieceIndex()); 
	}
	
	public boolean isPieceInStock(LogicPiece pPiece) {
		for (LogicPiece mPiece : pieces_in_stock) {
			if (mPiece.getPieceIndex() == pPiece.getPieceIndex())
				return true;
		}
		return false;		
	}

	public boolean isPieceInPlayersStock(LogicPiece pPiece) {
		for (LogicPiece mPiece : players_pieces) {
			if (mPiece.getPieceIndex() == pPiece.getPieceIndex())
				return true;
		}
		return false;		
	}
	
	public void pass() {
		pass++;
		
	}

	public int getCurrentUser() {
		return currentUser;

	}

	public void setCurrentUser(int currentUser) {
		this.currentUser  = currentUser;
	}

	
	/**
	 * Writes each table piece as a 1-based index plus an inverted flag of 0 or 1, the shape
	 * getNewPiecesByIndex(JSONArray) reads back. If an exception occurs, the entries added so far
	 * are returned.
	 */
	public TJSONArray piecesOnBoardToJSON() {
		org.json.JSONObject obj;
		TJSONArray arr = new TJSONArray();
		try {
			for (LogicPiece p : pieces_on_table) {
				obj = new org.json.JSONObject();
				obj.put("index", p.getPieceIndex() + 1 );
				int inverted = 0;
				if (p.isInverted())
					inverted = 1;
				obj.put("inverted", inverted);
				Log.d("DOMINOES", "up:" + p.getValueUp() + "; down: " + p.getValueDown() + "; inverted: " + p.isInverted() );
				arr.add(obj);
			}
			return arr;
		} catch (Exception e) {
			Log.d("DOMINOES", e.getMessage());
		}
		return arr;
	}



	
}
