package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.LogicPiece;

import java.util.LinkedList;
import java.util.List;

/**
 * Game state for one board: each player's hand, the stock pile and the pieces laid on the table.
 */
public interface IBoard {

    /**
     * Get pieces inside a player's hand
     *
     * @return LogicPiece List
     */
    public List<LogicPiece> getPlayerPieces();

    /**
     * Get pieces of all players
     *
     * @return LogicPiece List
     */
    public List<LogicPiece> getPlayersPieces();

    /**
     * Get list of pieces inside the Stock pile
     *
     * @return LogicPiece list
     */
    public List<LogicPiece> getPiecesInStock() ;

    /**
     * Returns Pieces placed on table board.
     *
     * @return LinkedList of Pieces
     */
    public LinkedList<LogicPiece> getPiecesOnBoard() ;

    /**
     * boolean  that checks if the @param piece can be placed on the board?
     *
     * @param piece piece to be checked
     * @return true if piece can be placed, otherwise false
     */
    public boolean canMovePieceOnBoard(LogicPiece piece);

    /**
     * boolean  that checks if the @param piece is on the board?
     *
     * @param piece piece to be checked
     *
     * @return true if piece is on the board, otherwise false
     */
    public boolean isPieceOnBoard(LogicPiece piece);

    /**
     * create per-game specified pieces
     *
     */
    public void initializeBoard();

    /**
     * Get one more piece from the stock pile
     *
     * @return one more LogicPiece
     */
    public LogicPiece getOneMorePiece();

    /**
     * pass move to the next user
     */
    public void pass() ;

    /**
     * Index of the player to move; pass() is documented to hand the move to the next user.
     */
    public void setCurrentUser(int currentUser);

    public int getCurrentUser();


    /**
     * Get the number to be used in each player at the beginning of the game
     * @return The number of each player pieces
     */
    public int getInitialPlayerPieces();
    public void setPlayerNumber(int playerNumber);
}
