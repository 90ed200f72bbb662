/*
 * Pairs a LogicPiece with its IGraphicPiece; IPieceFactory.getPieceManager returns a list of these
 * pairs.
 */
package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.LogicPiece;

public interface IPieceConnector {
    void initializePiece();

    public IGraphicPiece getmGraphicPiece();

    public void setmGraphicPiece(IGraphicPiece mGraphicPiece);

    public LogicPiece getmPiece();

    public void setmPiece(LogicPiece mPiece);
}
