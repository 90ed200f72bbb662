package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;

/** The table's rules: which end a piece fits, and how a round is scored. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	private Game game;
	private Board board;

	@Before
	public void setUp() throws Exception {
		game = Start.launchHome();
		board = new Board(game, (PieceFactory) ReflectionHelpers.getField(game, "mPieceFactory"));
	}

	private static LinkedList<LogicPiece> pieces(int... indexes) {
		LinkedList<LogicPiece> list = new LinkedList<>();
		for (int i : indexes)
			list.add(new LogicPiece(i));
		return list;
	}

	private int side(int tableIndex, int piece) {
		return board.getPieceDirectionOnBoard(tableIndex, new LogicPiece(piece));
	}

	/**
	 * An empty table takes any piece on the left; the left end takes a piece sharing its down value, the right end one
	 * sharing its up value; a middle piece or a value of the other side takes none; a piece fitting both goes left.
	 */
	@Test
	public void aPieceFitsOnlyTheEndItMatches() {
		assertEquals(Board.LEFT, side(GameFeatures.PIECE_12, GameFeatures.PIECE_56));

		board.setPiecesOnBoard(pieces(GameFeatures.PIECE_12, GameFeatures.PIECE_33, GameFeatures.PIECE_45));
		assertEquals(Board.LEFT, side(GameFeatures.PIECE_12, GameFeatures.PIECE_26));
		assertEquals(Board.NO_MOVE, side(GameFeatures.PIECE_12, GameFeatures.PIECE_11));
		assertEquals(Board.RIGHT, side(GameFeatures.PIECE_45, GameFeatures.PIECE_04));
		assertEquals(Board.NO_MOVE, side(GameFeatures.PIECE_45, GameFeatures.PIECE_56));
		assertEquals(Board.NO_MOVE, side(GameFeatures.PIECE_33, GameFeatures.PIECE_36));
		assertEquals(Board.LEFT, board.getPieceDirectionOnBoard(new LogicPiece(GameFeatures.PIECE_24)));

		board.setPiecesOnBoard(pieces(GameFeatures.PIECE_25));
		assertEquals(Board.LEFT, side(GameFeatures.PIECE_25, GameFeatures.PIECE_56));
		assertEquals(Board.RIGHT, side(GameFeatures.PIECE_25, GameFeatures.PIECE_22));
	}

	/** A round is worth the other players' pips; a blocked round goes to the lowest hand, the earlier player on a tie. */
	@Test
	public void aRoundIsWorthTheOthersPipsAndABlockedRoundGoesToTheLowestHand() {
		Player players = new Player(3);
		SinglePlayer ann = new SinglePlayer(game, "Ann", pieces(GameFeatures.PIECE_66, GameFeatures.PIECE_01), 0);
		SinglePlayer bob = new SinglePlayer(game, "Bob", pieces(GameFeatures.PIECE_02), 0);
		SinglePlayer cy = new SinglePlayer(game, "Cy", pieces(GameFeatures.PIECE_11), 0);
		players.addPlayer(ann);
		players.addPlayer(bob);
		players.addPlayer(cy);
		assertSame(bob, board.calculateWinner(players));
		assertEquals(13 + 2, board.calculatePoint(players, bob));
		assertEquals(13 + 2, board.calculatePoint(players));
	}
}
