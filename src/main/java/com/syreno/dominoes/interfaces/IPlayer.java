/*
 * Turn actions a player takes against the concrete Board, PieceFactory and GraphicBoard: checking
 * for a playable piece, drawing a piece, moving and passing.
 */
package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.Board;
import com.syreno.dominoes.GraphicBoard;
import com.syreno.dominoes.PieceFactory;

public interface IPlayer{
    public boolean canMovePieceOnBoard(Board board);
    public boolean catchPiece(Board board, PieceFactory factory);
    public boolean doMove(Board board, GraphicBoard graphicBoard);
    public void pass(Board board);
}
