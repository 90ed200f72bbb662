package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syreno.dominoes.common.Tools;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class LogicPieceTest {

	/** Each of the 28 indexes is a distinct pair up <= down, the same in LogicPiece and in Tools' tables. */
	@Test
	public void indexesNameEveryPairOnceAndBothTablesAgree() {
		Set<Integer> pairs = new HashSet<Integer>();
		for (int i = 0; i < 28; i++) {
			LogicPiece p = new LogicPiece(i);
			assertEquals("up of " + i, Tools.getValueUpByIndex(i), p.getValueUp());
			assertEquals("down of " + i, Tools.getValueDownByIndex(i), p.getValueDown());
			assertTrue("up <= down at " + i, p.getValueUp() <= p.getValueDown() && p.getValueDown() <= 6);
			assertEquals("double at " + i, p.getValueUp() == p.getValueDown(), p.hasSameValues());
			pairs.add(p.getValueUp() * 10 + p.getValueDown());
		}
		assertEquals(28, pairs.size());
	}

	/**
	 * A flip shows the values swapped and a second flip leaves them so (GraphicBoard flips again when it re-lays an
	 * inverted piece); initializePiece restores them; only inverted == 1 marks a piece inverted.
	 */
	@Test
	public void flipInvertAndReset() {
		LogicPiece p = new LogicPiece(9, 1);
		assertTrue(p.isInverted());
		assertEquals(1, p.getValueUp());
		p.flipValues();
		p.flipValues();
		assertEquals(3, p.getValueUp());
		assertEquals(1, p.getValueDown());
		p.initializePiece();
		assertEquals(1, p.getValueUp());
		assertEquals(3, p.getValueDown());
		assertFalse(p.isInverted());
		assertFalse(new LogicPiece(9, 0).isInverted());
		assertFalse(new LogicPiece(9, 2).isInverted());
	}

	/** A saved piece comes back with its flipped values and flags; without "inverted" it is left not inverted. */
	@Test
	public void jsonRoundTrip() throws Exception {
		LogicPiece p = new LogicPiece(20, 1);
		p.flipValues();
		LogicPiece back = new LogicPiece(p.toJSONObejct());
		assertEquals(20, back.getPieceIndex());
		assertEquals(5, back.getValueUp());
		assertEquals(3, back.getValueDown());
		assertTrue(back.isInverted());
		assertFalse(back.hasSameValues());

		JSONObject noInverted = new LogicPiece(27).toJSONObejct();
		noInverted.remove("inverted");
		back = new LogicPiece(noInverted);
		assertTrue(back.hasSameValues());
		assertEquals(6, back.getValueUp());
		assertFalse(back.isInverted());
	}
}
