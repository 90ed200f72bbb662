/*
 * Data carrier for one placement: the table piece joined, the player piece played and an int
 * direction, all set in the constructor.
 */
package com.syreno.dominoes.mediator;

import com.syreno.dominoes.LogicPiece;

public class BoardChange {
    private LogicPiece player_piece;
    private LogicPiece table_piece;
    private int direction;

    /**
     * Arguments come table piece first and player piece second, the reverse of the field order.
     * Both are LogicPiece, so a swapped call still compiles.
     */
    public BoardChange(LogicPiece table_piece , LogicPiece pl_piece, int direction) {
        setTable_piece(table_piece);
        setPlayer_piece(pl_piece);
        setDirection(direction);
    }

    public LogicPiece getPlayer_piece() {
        return player_piece;
    }

    public void setPlayer_piece(LogicPiece player_piece) {
        this.player_piece = player_piece;
    }

    public LogicPiece getTable_piece() {
        return table_piece;
    }

    public void setTable_piece(LogicPiece table_piece) {
        this.table_piece = table_piece;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

}
