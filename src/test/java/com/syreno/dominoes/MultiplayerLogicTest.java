package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.syreno.dominoes.common.Configuration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The rules the multiplayer jobs rest on, in the cases the job tests do not reach. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerLogicTest {

	/** Choosing "No" hides and empties the password field. */
	@Test
	public void createMatchNoPasswordEmptiesTheField() {
		CreateMatchActivity a = Robolectric.buildActivity(CreateMatchActivity.class).setup().get();
		EditText pwd = a.findViewById(R.id.editTextPWD);
		a.findViewById(R.id.radioYes).performClick();
		pwd.setText("secret");
		a.findViewById(R.id.radioNo).performClick();
		assertEquals(View.GONE, pwd.getVisibility());
		assertEquals("", pwd.getText().toString());
	}

	private static JSONArray pieces(int... indexes) throws Exception {
		JSONArray a = new JSONArray();
		for (int i : indexes)
			a.put(new JSONObject().put("index", i).put("inverted", 0));
		return a;
	}

	private static JSONObject match(String state, JSONArray table, JSONArray ann, JSONArray bob) throws Exception {
		JSONArray players = new JSONArray()
				.put(new JSONObject().put("player_number", 1).put("name", "Ann").put("pieces", ann).put("points", 0))
				.put(new JSONObject().put("player_number", 2).put("name", "Bob").put("pieces", bob).put("points", 0));
		return new JSONObject().put("state", state).put("pieces_on_table", table)
				.put("pieces_stack", pieces(5, 6, 7, 8, 9, 11, 12, 14, 15, 16, 17, 18, 19, 20)).put("players", players)
				.put("end_reason", "EMPTY");
	}

	/** A server message as DominoesCallback hands it to the game's handler. */
	private static void send(String cmd, JSONObject match) {
		Bundle b = new Bundle();
		b.putString("cmd", cmd);
		b.putString("match", match.toString());
		Message m = MultiplayerGameActivity.mHandler.obtainMessage();
		m.setData(b);
		MultiplayerGameActivity.mHandler.sendMessage(m);
		Start.advance(1500);
	}

	private static List<Integer> board(MultiplayerGameActivity g) {
		List<Integer> list = new ArrayList<>();
		for (LogicPiece p : ((Board) ReflectionHelpers.getField(g, "mBoard")).getPiecesOnBoard())
			list.add(p.getPieceIndex() + 1);
		return list;
	}

	/**
	 * refreshBoard lays the opponent's opening piece, then one at the left end and one at the right end; a table that
	 * does not follow from the local one makes the handler rebuild the round from the message.
	 */
	@Test
	public void refreshBoardLaysOpponentPiecesAndAMismatchRebuildsTheRound() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_host", "127.0.0.1").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiplayerGameActivity.class)
				.putExtra("match_code", "LOGIC").putExtra("callbackID", "callback_pl1").putExtra("player_number", 1)
				.putExtra("opponent_number", 2);
		MultiplayerGameActivity g = Robolectric.buildActivity(MultiplayerGameActivity.class, intent).setup().get();
		for (int i = 0; i < 300 && g.getEngine().getScene().getChildCount() < 5; i++) {
			Thread.sleep(10);
			Start.advance(100);
		}
		try {
			// Bob holds 1|3 (10), 3|5 (21), 1|6 (13) and four blanks; Ann the high pieces.
			JSONArray ann = pieces(28, 27, 26, 25, 24, 23, 22);
			send("startgame", match("TURN2", pieces(), ann, pieces(10, 21, 13, 1, 2, 3, 4)));
			SinglePlayer annPlayer = g.player, bob = ReflectionHelpers.getField(g, "opponent");
			assertEquals(7, bob.getPieces().size());

			send("move", match("TURN2", pieces(10), ann, pieces(21, 13, 1, 2, 3, 4)));
			assertEquals(List.of(10), board(g));
			send("move", match("TURN2", pieces(21, 10), ann, pieces(13, 1, 2, 3, 4)));
			assertEquals(List.of(21, 10), board(g));
			send("move", match("TURN1", pieces(21, 10, 13), ann, pieces(1, 2, 3, 4)));
			assertEquals(List.of(21, 10, 13), board(g));
			assertEquals(4, bob.getPieces().size());
			assertSame(annPlayer, g.player);
			assertTrue(g.player.isCurrentPlayer);

			// 6|6 was never Bob's: the local table cannot follow, so the round is rebuilt as the server has it.
			send("move", match("TURN2", pieces(21, 10, 13, 28), pieces(27, 26, 25, 24, 23, 22), pieces(1, 2, 3, 4)));
			assertEquals(List.of(21, 10, 13, 28), board(g));
			assertNotSame(annPlayer, g.player);
			assertEquals(6, g.player.getPieces().size());
			assertFalse(g.player.isCurrentPlayer);
		} finally {
			Configuration.unregisterCallback("LOGIC");
			ReflectionHelpers.setStaticField(Configuration.class, "cbkMngr", null);
		}
	}
}
