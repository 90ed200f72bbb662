/*
 * Data carrier that pairs a SinglePlayer with a LogicPiece, both set in the constructor.
 */
package com.syreno.dominoes.mediator;

import com.syreno.dominoes.LogicPiece;
import com.syreno.dominoes.SinglePlayer;

public class PlayerChange {
    private LogicPiece lPiece;
    private SinglePlayer player;

    /**
     * Arguments come player first, then piece.
     */
    public PlayerChange(SinglePlayer player, LogicPiece lPiece) {
        setPlayer(player);
        setlPiece(lPiece);
    }

    public SinglePlayer getPlayer() {
        return player;
    }

    public void setPlayer(SinglePlayer player) {
        this.player = player;
    }

    public LogicPiece getlPiece() {
        return lPiece;
    }

    public void setlPiece(LogicPiece lPiece) {
        this.lPiece = lPiece;
    }
}
