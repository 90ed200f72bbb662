/*
 * Places domino sprites on the table scene and keeps its own left-to-right list of the logic
 * pieces already laid. refreshBoard is the main entry point: it compares the game's new table list
 * with this list to find which end grew, works out the new piece's position and rotation from its
 * neighbour, and either animates it at once or first slides the whole row back toward the centre
 * and moves the piece when that slide ends. The animation listeners switch enableTouch off while
 * sprites move and back on when a piece lands. Other methods lay out hands, reset or rebuild piece
 * positions without animation, and post move messages to an Android Handler.
 */
package com.syreno.dominoes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syreno.dominoes.common.Position;
import com.syreno.dominoes.common.SoundsManager;
import com.syreno.dominoes.interfaces.IGraphicBoard;
import com.syreno.dominoes.interfaces.IGraphicPiece;
import com.syreno.dominoes.interfaces.IPieceConnector;
import com.syreno.dominoes.interfaces.IPieceFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class GraphicBoard implements IGraphicBoard {
	
	private static final int LEFT = 1;
	private static final int RIGHT = 0;
	private static final float FIRST_PIECE_Y = 120f;
	private static final float FIRST_PIECE_X = 405f;
	/**
	 * Duration of the whole-row slide in moveTable; it is a separate constant from
	 * GameFeatures.moveTableVelocity.
	 */
	private static final float MOVE_TABLE_DURATION = 0.5f;
	/**
	 * Starts at -2, which is none of LEFT, RIGHT or GameFeatures.NO_MOVE; moveTable sets it to the
	 * end that was last scrolled.
	 */
	private int arrow_direction = -2;
	private Scene mScene;
	private Handler mHandler;
	private GraphicPiece selectedPiece;
	/**
	 * False while a piece or row animation runs; the modifier listeners and tempDisableTouch turn
	 * it off and back on.
	 */
	private boolean enableTouch;
	private IPieceFactory mPieceFactory;

	/**
	 * Ordered as drawn: the first element is the leftmost piece and the last is the rightmost.
	 */
	private LinkedList<LogicPiece> pieces_on_board;

	
	/**
	 * This constructor leaves mHandler null, so sendMessageHandler posts nothing.
	 */
	public GraphicBoard(Scene pScene, IPieceFactory pPieceFactory){
		
		mScene = pScene;
		mPieceFactory = pPieceFactory;
		
		setEnableTouch(true);
		
		pieces_on_board = new LinkedList<LogicPiece>();
	}
	
	public GraphicBoard(Scene pScene, IPieceFactory pPieceFactory, Handler pHandler){
		this(pScene, pPieceFactory);
		
		mHandler = pHandler;
	}
	
	/**
	 * Expects the new list to be this board's list with one piece added at one end. If the first
	 * indexes match, the row grew on the right: board [A,B] and new [A,B,C] place C to the right
	 * of B. Otherwise, for example new [C,A,B], C goes to the left of A. An empty new list makes
	 * getFirst throw NoSuchElementException.
	 */
	public void refreshBoard(LinkedList<LogicPiece> new_pieces_on_table){

		if (pieces_on_board.size() > 0){
			LogicPiece new_piece = null, table_piece = null;
			int direction;
			
			/*
			 * In this order:
			 * 1 - recupera dai due insiemi il pezzo nuovo (da mettere) e un pezzo già presente sul tavolo (quello accanto)
			 * 	   al nuovo. mi serve per cacolare la direzione in cui andare
			 * 2 - calcola la direzione in cui deve andare il nuovo pezzo
			 * 3 - Controllo se il nuovo pezzo rientra nel tabello, altrimenti muove il tabello
			 * 4 - Muove il pezzo selezionato nella giusta posizione del tavolo
			 * 5 - Aggiorna la lista dei pezzi sul tavolo allegando il nuovo pezzo 
			 */
			
			if (new_pieces_on_table.getFirst().getPieceIndex() == pieces_on_board.getFirst().getPieceIndex()){
				new_piece = new_pieces_on_table.getLast();
				table_piece = pieces_on_board.getLast();
				direction = RIGHT;
				
			} else {
				new_piece = new_pieces_on_table.getFirst();
				table_piece = pieces_on_board.getFirst();
				direction = LEFT;
			}

			
			// When the end piece is too far from the centre, the row scrolls first, and the
			// listener moves the new piece only after that scroll ends.
			if (mustMoveTable(direction)){
				IEntityModifier.IEntityModifierListener listener = getMovePieceModifierListener(table_piece, new_piece, direction);
				
				moveTable(direction, listener);
			} else {
				movePiece(table_piece, new_piece, direction);
			}
			
			// The list is updated right away, while the piece animation, and the delayed move
			// after a scroll, are still running.
			updatePiecesOnBoard(new_piece, direction);
			
		} else {
			/*
			 * Se la lista del tavolo non contiene elementi, vuol dire che è il primo pezzo da mettere.
			 * La direzione quindi non esiste
			 */
			movePiece(null, new_pieces_on_table.getFirst(), LEFT);
			updatePiecesOnBoard(new_pieces_on_table.getFirst(), LEFT);
		}
		
	}
	
	/**
	 * A direction other than LEFT or RIGHT falls through the switch, so the piece is not recorded.
	 */
	public void updatePiecesOnBoard(LogicPiece piece, int direction){

		switch (direction){
		case RIGHT:
			pieces_on_board.addLast(piece);
			break;
		case LEFT:
			pieces_on_board.addFirst(piece);
			break;
		}
	}
	
	/**
	 * Rebuilds the internal list by appending the given pieces in order to a new list, so later
	 * changes to the argument list do not affect this board.
	 */
	public void setPieces_on_board(LinkedList<LogicPiece> pieces_on_board) {
		resetPiecesOnBoard();
		
		for (LogicPiece logicPiece : pieces_on_board) {
			updatePiecesOnBoard(logicPiece, RIGHT);
		}
	}	

	public void resetPiecesOnBoard(){
		pieces_on_board = new LinkedList<LogicPiece>();
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#movePiece(com.syreno.dominoes.LogicPiece, com.syreno.dominoes.LogicPiece, int)
	 */
	@Override
	public void movePiece(LogicPiece tablePiece,
			LogicPiece playerPiece, int direction){
		
		// Clears the selection first, so the highlight border is detached before the piece leaves
		// the hand.
		setSelectedPiece(null);

		Position pos = getPiecePositionOnBoard(tablePiece, playerPiece, direction);
		
		startMoveAnimation(playerPiece, pos.getX(), pos.getY(), pos.getRotation());
	}
	
	/**
	 * Starts from the neighbour's X and Y and shifts only horizontally. A double stays upright
	 * (rotation 0) and is offset by 1.5 x width; any other piece is offset by its height. When the
	 * neighbour is a double, the offset shrinks by half of its width. With width 54 and height 108
	 * and a neighbour at X 405, a non-double placed to the right goes to 513, or to 486 when the
	 * neighbour is a double; a double placed next to a non-double goes to 405 + 81 = 486.
	 */
	private Position getPiecePositionOnBoard(LogicPiece tablePiece, LogicPiece playerPiece, int direction){
		
		if (tablePiece == null){
			return getFirstPiecePositionOnBoard(playerPiece);
		} 
		
		final GraphicPiece gTablePiece = (GraphicPiece) mPieceFactory.getGraphicsPieceByIndex(tablePiece.getPieceIndex());
		final GraphicPiece gPlayerPiece = (GraphicPiece) mPieceFactory.getGraphicsPieceByIndex(playerPiece.getPieceIndex());
		float rotation = 0;
		float toX = gTablePiece.getX();
		float toY = gTablePiece.getY();

		float length;

		if (playerPiece.hasSameValues()){
			length = gPlayerPiece.getWidth() * 1.5f;
		} else {
			rotation = getRotation(tablePiece, playerPiece, direction);
			
			// A negative rotation means the piece is drawn turned the other way, so its values are
			// flipped to match the drawing and it is marked inverted. Later layouts read that flag
			// to restore -90.
			if (rotation < 0){
				playerPiece.flipValues();
				playerPiece.setInverted(true);
			}
			length = gPlayerPiece.getHeight();
		}
		
		if (direction == LEFT){
			toX -= length;
			if (tablePiece.hasSameValues()) toX += gTablePiece.getWidth() / 2;
		} else {
			toX += length;
			if (tablePiece.hasSameValues()) toX -= gTablePiece.getWidth() / 2;
		}

		return new Position(toX, toY, rotation);
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setSelectedPiece(com.syreno.dominoes.GraphicPiece)
	 */
	@Override
	public void setSelectedPiece(GraphicPiece selectedPiece) {
		// Passing null only clears the selection; passing the piece already selected detaches its
		// border and attaches it again.
		if (getSelectedPiece() != null) getSelectedPiece().unSelect();
		this.selectedPiece = selectedPiece;
		if (selectedPiece != null) getSelectedPiece().select();
	}

	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#getSelectedPiece()
	 */
	@Override
	public GraphicPiece getSelectedPiece() {
		return selectedPiece;
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#hasSelectedPiece()
	 */
	@Override
	public boolean hasSelectedPiece(){
		return getSelectedPiece() != null;
	}

	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#getArrowDirection()
	 */
	@Override
	public int getArrowDirection() {
		return arrow_direction;
	}

	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setArrowDirection(int)
	 */
	@Override
	public void setArrowDirection(int direction) {
		this.arrow_direction = direction;
	}
	
	/**
	 * Horizontal shift that would bring the outer edge of the end piece to x = 400. LEFT uses the
	 * first piece's X minus its height, and RIGHT uses the last piece's X plus its height. For
	 * example, a last piece at X 700 with height 108 gives 400 - 808 = -408. An empty board or an
	 * unknown arrow gives 0.
	 */
	public float diffMoveTable(int arrow){
		if (pieces_on_board.size() <= 0) return 0f;
		
		IGraphicPiece p;
		float result = 0;

		switch (arrow) {
		case LEFT:
			p = mPieceFactory.getGraphicsPieceByIndex(pieces_on_board.getFirst().getPieceIndex());
			result = 400f - (p.getX() - p.getHeight());
			break;
		case RIGHT:
			p = mPieceFactory.getGraphicsPieceByIndex(pieces_on_board.getLast().getPieceIndex());
			result = 400f - (p.getX() + p.getHeight());
			break;
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#mustMoveTable(int)
	 */
	@Override
	public boolean mustMoveTable(int direction){
		// With the numbers above, |-408| > 400, so the row must scroll left by 408.
		return Math.abs(diffMoveTable(direction)) > 400f;
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#moveTable(int, org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener)
	 */
	@Override
	public void moveTable(int arrow, IEntityModifier.IEntityModifierListener listener) {
		// The condition is checked again, so a call that needs no scroll does nothing and its
		// listener never fires. Every piece moves by the same amount over the same duration, and
		// only the last piece's modifier carries the listener, so the callback runs once.
		if (mustMoveTable(arrow)){

			float diff = diffMoveTable(arrow);
			
			setArrowDirection(arrow);

			for (LogicPiece lp : pieces_on_board) {
				IGraphicPiece p = mPieceFactory.getGraphicsPieceByIndex(lp.getPieceIndex());
				if (lp.getPieceIndex() == pieces_on_board.getLast().getPieceIndex()){
					p.registerEntityModifier(new MoveModifier(MOVE_TABLE_DURATION, p.getX(), p.getX() + diff, p.getY(), p.getY(), listener));
				} else {
					p.registerEntityModifier(new MoveModifier(MOVE_TABLE_DURATION, p.getX(), p.getX() + diff, p.getY(), p.getY()));
				}
			}
		}
	}

	/**
	 * A non-double lies at 90, and a double stays upright at 0. The inverted check comes last, so
	 * an inverted piece gets -90 even when it is a double.
	 */
	private Position getFirstPiecePositionOnBoard(LogicPiece pPiece){
		float rotation;
		
		rotation = 90f;
		if (pPiece.hasSameValues()) rotation = 0f;
		if (pPiece.isInverted()) rotation = -90f;

		return new Position(FIRST_PIECE_X, FIRST_PIECE_Y, rotation);
	}
	
	/**
	 * Chooses 90 or -90 by comparing the touching values. For RIGHT, with table up value 3 and
	 * player up value 3, the result is -90; with player up value 5 it is 90. Doubles return 0, and
	 * an unknown direction returns 90.
	 */
	private float getRotation(LogicPiece tablePiece, LogicPiece playerPiece, int direction){
		int rot = 90;
		
		if (playerPiece.hasSameValues()) return 0;

		switch (direction) {
		case LEFT:
			int valueDown = tablePiece.getValueDown();

			if (valueDown != playerPiece.getValueUp()) rot = -90;
			break;
		case RIGHT:
			int valueUp = tablePiece.getValueUp();

			if (valueUp == playerPiece.getValueUp())  rot = -90;
			break;
		
		default:
			return 90;
		}
		
		return rot;
	}

	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setPlayerInitPiecePos(java.util.List, int)
	 */
	@Override
	public void setPlayerInitPiecePos(List<LogicPiece> player_pieces, int playerPiecesY){
		Iterator<IGraphicPiece> iterator;
		List<IGraphicPiece> graphic_list = mPieceFactory.getGraphicsListByLogicList(player_pieces);
		int position = 10;

		for (iterator = graphic_list.iterator(); iterator.hasNext();) {
			IGraphicPiece piece = iterator.next();
			piece.setRotation( 0f );
			piece.setPosition(-100, playerPiecesY + 3);
			piece.registerEntityModifier(new MoveModifier(1f, piece.getX() - piece.getWidth(), position, playerPiecesY, playerPiecesY));
			position += (piece.getWidth() + 2);
		}

	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setPiecesPosition(java.util.List, float, float)
	 */
	@Override
	public void setPiecesPosition(List<LogicPiece> pieces, float x, float y){
		Iterator<IGraphicPiece> iterator;
		List<IGraphicPiece> graphic_list = mPieceFactory.getGraphicsListByLogicList(pieces);

		for (iterator = graphic_list.iterator(); iterator.hasNext();) {
			IGraphicPiece piece = iterator.next();
			piece.setPosition(x,y);
		}

	}
	
	public void setPiecesPositionX(List<LogicPiece> pieces, float x){
		Iterator<IGraphicPiece> iterator;
		List<IGraphicPiece> graphic_list = mPieceFactory.getGraphicsListByLogicList(pieces);

		for (iterator = graphic_list.iterator(); iterator.hasNext();) {
			IGraphicPiece piece = iterator.next();
			piece.setPosition(x, piece.getY());
		}

	}

	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#initializePieces(java.util.List)
	 */
	@Override
	public void initializePieces(List<LogicPiece> pieces){
		Iterator<IGraphicPiece> iterator;
		IGraphicPiece gPiece = null;

		List<IGraphicPiece> graphic_list = mPieceFactory.getGraphicsListByLogicList(pieces);

		for (iterator = graphic_list.iterator(); iterator.hasNext();) {
			gPiece = iterator.next();
			gPiece.setRotation( 0f );

			mPieceFactory.getLogicPieceByIndex(gPiece.getIndex()).setValues();
			gPiece.setPosition(0, -gPiece.getHeight());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setBoardPiecesPosition(java.util.List)
	 */
	@Override
	public void setBoardPiecesPosition(List<LogicPiece> pieces_on_table){

		for (int i = 0; i < pieces_on_table.size(); i++) {

			final LogicPiece mPiece = pieces_on_table.get(i);
			Position pos = null;

			if (i > 0){
				pos = getPiecePositionOnBoard(pieces_on_table.get(i - 1), mPiece, RIGHT);
			} else {
				pos = getFirstPiecePositionOnBoard(mPiece);
			}

			if (mPiece.isInverted()){
				pos.setRotation(-90f);
				mPiece.flipValues();
			}

			IGraphicPiece gPiece = mPieceFactory.getGraphicsPieceByIndex(mPiece.getPieceIndex());
			gPiece.setPiecePosition(pos);
		}
	}
	
	/**
	 * Returns false at the first sprite off the expected Y; an empty list is valid.
	 */
	public boolean isValidPieceY(List<LogicPiece> pieces_on_table){
		boolean valid = true;

		for (int i = 0; i < pieces_on_table.size(); i++) {

			final LogicPiece mPiece = pieces_on_table.get(i);

			IGraphicPiece gPiece = mPieceFactory.getGraphicsPieceByIndex(mPiece.getPieceIndex());
			if (gPiece.getY() != GameFeatures.PieceYCoordinate) return false;
		}
		
		return valid;
	}
	
	/**
	 * The default listener disables touch when the move starts, then plays the piece sound and
	 * re-enables touch when it ends.
	 */
	private void startMoveAnimation(LogicPiece lPlayerPiece, float toX, float toY, float rotation){
		IGraphicPiece gPlayerPiece = mPieceFactory.getGraphicsPieceByIndex(lPlayerPiece.getPieceIndex());
		gPlayerPiece.startPieceAnimation(toX, toY, rotation, getDefaultModifierListener());
	}
	
	private IEntityModifier.IEntityModifierListener getDefaultModifierListener(){
		// Creo un listener di default per l'animazione
		IEntityModifier.IEntityModifierListener modifier_listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
				setEnableTouch(false);
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				SoundsManager.PlaySound(SoundsManager.PIECE_SOUND);
				setEnableTouch(true);
			}
		};
		
		return modifier_listener;
	}
	
	/**
	 * Chains the piece move to the end of a row scroll. Touch goes off when the scroll starts, and
	 * a one-shot 0.2 s timer then calls movePiece, whose default listener turns touch back on when
	 * the piece lands.
	 */
	private IEntityModifier.IEntityModifierListener getMovePieceModifierListener(final LogicPiece table_piece, 
																 final LogicPiece player_piece, 
																 final int direction){

		// Creo un listener che muove il pezzo al termine dello spostamento del tavolo
		IEntityModifier.IEntityModifierListener modifier_listener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
				setEnableTouch(false);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				mScene.registerUpdateHandler(new TimerHandler(0.2f, false, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						pTimerHandler.reset();
						movePiece(table_piece, player_piece, direction);
						// Unregistering the timer from inside its callback makes it fire only
						// once.
						mScene.unregisterUpdateHandler(pTimerHandler);
					}
				}));				
			}
		};
		
		return modifier_listener;
	}
	
	private void startMoveAnimation(LogicPiece playerPiece, Position position){
		startMoveAnimation(playerPiece, position.getX(), position.getY(), position.getRotation());
	}


	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#isEnableTouch()
	 */
	@Override
	public boolean isEnableTouch() {
		return enableTouch;
	}


	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#setEnableTouch(boolean)
	 */
	@Override
	public void setEnableTouch(boolean enableTouch) {
		this.enableTouch = enableTouch;
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#attachAndRegTouchPieces(int, java.util.List)
	 */
	@Override
	public void attachAndRegTouchPieces(int LAYER, List<LogicPiece> pieces){
		GraphicPiece player_piece;
		
		for (LogicPiece piece : pieces) {
			player_piece = (GraphicPiece) mPieceFactory.getGraphicsPieceByIndex(piece.getPieceIndex());
			if (!player_piece.hasParent()) mScene.getChild( LAYER ).attachChild( player_piece );
			mScene.registerTouchArea( player_piece );
			player_piece.initializePiece();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#attachAndRegTouchPieces(int)
	 */
	@Override
	public void attachAndRegTouchPieces(int LAYER){
		GraphicPiece player_piece;
		
		for (IPieceConnector conn : mPieceFactory.getPieceManager()) 
		{
			player_piece = (GraphicPiece) conn.getmGraphicPiece();
			mScene.getChild( LAYER ).attachChild( player_piece );
			mScene.registerTouchArea( player_piece );
			conn.initializePiece();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#addPositionX(float, java.util.List)
	 */
	@Override
	public void addPositionX(float toX, List<LogicPiece> pieces){
		
		for (LogicPiece piece : pieces) {
			IGraphicPiece p = mPieceFactory.getGraphicsPieceByIndex(piece.getPieceIndex());
			p.setPosition( p.getX() + toX, p.getY() );
		}
	}
	
	/*
	 * Invia un messaggio al Main Thread in modo da 
	 * aggiornare la finestra sull'Handler
	 */
	public void sendMessageHandler(int index, int player_number){

		Bundle data=new Bundle();
    	data.putString("cmd", "player_move");
    	data.putInt("player_number", player_number);
    	data.putInt("index", index);

    	if (mHandler != null) {
    		Message msg = mHandler.obtainMessage();
    		msg.setData(data);
    		mHandler.sendMessage(msg);
    	}
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#firstMove(com.syreno.dominoes.LogicPiece)
	 */
	@Override
	public void firstMove(LogicPiece mPiece){
		startMoveAnimation(mPiece, getFirstPiecePositionOnBoard(mPiece));
	}
	
	/**
	 * One-shot timer: touch stays off for the given number of seconds, then turns back on, even if
	 * an animation is still running.
	 */
	public void tempDisableTouch(float seconds){
		setEnableTouch(false);

		mScene.registerUpdateHandler(new TimerHandler(seconds, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				mScene.unregisterUpdateHandler(pTimerHandler);
				
				setEnableTouch(true);
			}
		}));
	}
	
	/* (non-Javadoc)
	 * @see com.syreno.dominoes.IGraphicBoard#orderBottomTablePieces(java.util.List)
	 */
	@Override
	public void orderBottomTablePieces(List<LogicPiece> pieces){
		int posx = 10;
		
		tempDisableTouch(1f);
		
		for (LogicPiece l_piece : pieces) {
			GraphicPiece g_piece = (GraphicPiece) mPieceFactory.getGraphicsPieceByIndex(l_piece.getPieceIndex());
			g_piece.moveModifier(0.5f, g_piece.getX(), posx, g_piece.getY(), g_piece.getY());
			posx += (g_piece.getWidth() + 2);
		}
	}

}
