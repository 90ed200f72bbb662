package com.syreno.dominoes.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {

	/** Every command the callback forwards maps, in any case, to the code MultiplayerGameActivity's switch handles. */
	@Test
	public void commandKeys() {
		String[] cmds = {"game_accepted", "startgame", "start_round", "player_move", "win1_round", "win2_round", "win1",
				"win2", "image", "sound", "text", "move", "catch", "pass", "abort"};
		int[] keys = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140};
		for (int i = 0; i < cmds.length; i++) {
			assertEquals(cmds[i], keys[i], Methods.getKey(cmds[i]));
			assertEquals(cmds[i], keys[i], Methods.getKey(cmds[i].toUpperCase()));
		}
		assertEquals(Methods.METHOD_NOT_VALID, Methods.getKey("start_game"));
	}

	private static JSONObject end(String reason) throws Exception {
		return new JSONObject().put("end_reason", reason);
	}

	/** The server's end reasons become their texts; an unknown or missing reason gives an empty text. */
	@Test
	public void reasons() throws Exception {
		assertEquals("double pass", Methods.getReason(end("double_pass")));
		assertEquals("finished pieces", Methods.getReason(end("END_PIECES")));
		assertEquals("has left the match", Methods.getReason(end("ABORT")));
		assertEquals("reached the points", Methods.getReason(end("END_POINTS")));
		assertEquals("empty", Methods.getReason(end("EMPTY")));
		assertEquals("", Methods.getReason(end("OTHER")));
		assertEquals("", Methods.getReason(new JSONObject()));
	}

	/** The end-of-game text names the winner, except when the loser left; a double pass and EMPTY name nobody, nor an unknown or missing reason. */
	@Test
	public void endOfGameTexts() throws Exception {
		assertEquals("Ann finished pieces\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("END_PIECES")));
		assertEquals("Ann reached the points\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("END_POINTS")));
		assertEquals("Bob has left the match\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("ABORT")));
		assertEquals("double pass\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("DOUBLE_PASS")));
		assertEquals("\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("EMPTY")));
		assertEquals("\nAnn WIN!!", Methods.getReason("Ann", "Bob", end("OTHER")));
		assertEquals("\nAnn WIN!!", Methods.getReason("Ann", "Bob", new JSONObject()));
	}
}
