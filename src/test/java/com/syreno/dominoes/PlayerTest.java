package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;

public class PlayerTest {

	/** The turn moves slot by slot and wraps from the last to the first; a player past the slots is not added. */
	@Test
	public void turnPassesInOrderAndWraps() {
		Player players = new Player(3);
		SinglePlayer[] p = new SinglePlayer[4];
		for (int i = 0; i < 4; i++) {
			p[i] = new SinglePlayer(null, "P" + i, new ArrayList<LogicPiece>(), 0);
			players.addPlayer(p[i]);
		}
		assertEquals(3, players.getPlayers().length);
		assertSame(p[2], players.getPlayers()[2]);
		p[1].isCurrentPlayer = true;
		players.nextPlayer();
		assertSame(p[2], players.getCurrentPlayer());
		players.nextPlayer();
		assertSame(p[0], players.getCurrentPlayer());
		assertEquals(1, (p[0].isCurrentPlayer ? 1 : 0) + (p[1].isCurrentPlayer ? 1 : 0) + (p[2].isCurrentPlayer ? 1 : 0));
	}

	/** A slot left empty (a saved player that failed to load) is skipped when the turn passes. */
	@Test
	public void turnSkipsAnEmptySlot() {
		Player players = new Player(3);
		SinglePlayer first = new SinglePlayer(null, "P0", new ArrayList<LogicPiece>(), 0);
		SinglePlayer second = new SinglePlayer(null, "P1", new ArrayList<LogicPiece>(), 0);
		players.addPlayer(first);
		players.addPlayer(second);
		second.isCurrentPlayer = true;
		players.nextPlayer();
		assertSame(first, players.getCurrentPlayer());
	}

	/** The gap between player areas: the board width less all but one area, shared by the players. */
	@Test
	public void offsetPlayerArea() {
		assertEquals(133, new Player(3).getOffsetPlayerArea(3, 800, 200));
	}
}
