/*
 * Contract for the on-screen board: it places and animates the graphics that match lists of
 * LogicPiece, tracks the selected piece and arrow direction, and switches touch input on and off.
 * It moves the table with AndEngine entity modifiers, and a listener tells the caller when the
 * move is done.
 */
package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.GraphicPiece;
import com.syreno.dominoes.LogicPiece;

import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IGraphicBoard {
     int getArrowDirection();
     void setArrowDirection(int arrowDirection);
     void setBoardPiecesPosition(List<LogicPiece> logicPiecesList);
     GraphicPiece getSelectedPiece();
     void setSelectedPiece(GraphicPiece selectedPiece);


    /**
     * The listener is handed to the movement animation, so the caller can continue only after the
     * table has finished moving.
     */
    void moveTable(final int direction, final IEntityModifier.IEntityModifierListener moveFinished);
    public boolean hasSelectedPiece();
    public void movePiece(final LogicPiece tablePiece, final LogicPiece playerPiece, final int arrowDirection);
    public void orderBottomTablePieces(List<LogicPiece> bottomPiecesList);
    void attachAndRegTouchPieces(int layer);
    boolean isEnableTouch();
    void setEnableTouch(boolean enableTouch);
    boolean mustMoveTable(int direction);
    void firstMove(LogicPiece logicPiece);
    void addPositionX(float x, List<LogicPiece> logicPieces);
    void initializePieces(List<LogicPiece> logicPiecesList);
    void setPiecesPosition(List<LogicPiece> logicPiecesList, float x, float y);
    /**
     * Overload of attachAndRegTouchPieces that takes an explicit piece list as well as the layer.
     */
    void attachAndRegTouchPieces(int layer, List<LogicPiece> pieces);

    void setPlayerInitPiecePos(List<LogicPiece> logicPiecesList, int playerPiecesY);
}
