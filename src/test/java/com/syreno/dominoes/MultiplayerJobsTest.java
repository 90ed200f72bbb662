/*
 * Drives the multiplayer screens under Robolectric against a GameServer on a local port, while an
 * Other instance plays the opposing device through the same proxy and callback channel that the
 * app uses. Each test puts the host and user name in shared preferences, then pumps the main
 * looper and engine with waitFor while server messages arrive on background threads. Other records
 * every callback message, and last() waits for a given command, so the assertions compare what the
 * app shows with what the server sent. Configuration's static channel is cleared around each test,
 * and tearDown deletes every match left on the server.
 */
package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.syreno.dominoes.Start.collect;
import static com.syreno.dominoes.Start.fitting;
import static com.syreno.dominoes.Start.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.AlertDialog;
import android.app.IActivityClientController;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.embarcadero.javaandroid.DBXCallback;
import com.embarcadero.javaandroid.DSCallbackChannelManager;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONTrue;
import com.embarcadero.javaandroid.TJSONValue;
import com.syreno.dominoes.button.ButtonMultiplayer;
import com.syreno.dominoes.common.Configuration;
import com.syreno.dominoes.common.SoundsManager;
import com.syreno.dominoes.common.Tools;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** The multiplayer screens against the stand-in server, the other device being a second client in the test. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerJobsTest {
	/**
	 * One fixed port shared by the server and every client in this class.
	 */
	private static final int PORT = 49203;
	/**
	 * Static so that one server lives across all tests;
	 * matchListShowsOpenAndRunningMatchesAndErrors stops it and starts a new one in a finally
	 * block, which reassigns this field.
	 */
	private static GameServer server;
	/**
	 * Each Other adds itself here in its constructor, so tearDown can close its callback channel.
	 */
	private final List<Other> others = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start(PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// Clears any channel an earlier test left behind before the app reads Configuration.
		resetConfiguration();
		// The app reads the server host and the player's name from the default preferences, so Ann
		// is this device in every test.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_host", "127.0.0.1").putString("username", "Ann").commit();
	}

	@After
	public void tearDown() throws Exception {
		// Opponents' channels are closed first, so no callback thread keeps polling after the
		// test.
		for (Other o : others)
			if (o.channel != null)
				o.channel.closeClientChannel();
		resetConfiguration();
		// A fresh client, built after resetConfiguration, lists both the open and the running
		// matches and deletes each by its match_code, so the next test starts with an empty
		// server.
		Other o = new Other();
		for (TJSONArray list : new TJSONArray[] { o.p.Matches(), o.p.GetActiveMatches() })
			for (int i = 0; i < list.size(); i++)
				o.p.DeleteMatch(list.getAsJsonObject(i).getString("match_code"));
	}

	/** Configuration keeps its channel manager and activity in statics: a new test starts without them. */
	private static void resetConfiguration() {
		// The old manager is closed before the field is nulled; otherwise its polling would go on
		// delivering the previous test's messages.
		DSCallbackChannelManager m = ReflectionHelpers.getStaticField(Configuration.class, "cbkMngr");
		if (m != null)
			m.closeClientChannel();
		ReflectionHelpers.setStaticField(Configuration.class, "cbkMngr", null);
		ReflectionHelpers.setStaticField(Configuration.class, "activity", null);
	}

	/** The other device: a second client of the server library. */
	private class Other extends DBXCallback {
		final DSRESTConnection c = new DSRESTConnection();
		final DSProxy.TDominoesServerMethods p;
		/**
		 * Copy-on-write because execute adds from the channel's thread while find iterates on the
		 * test thread.
		 */
		final List<JSONObject> inbox = new CopyOnWriteArrayList<>();
		/**
		 * Null until listen is called; tearDown skips any Other that never listened.
		 */
		DSCallbackChannelManager channel;

		Other() {
			c.setHost("127.0.0.1");
			c.setProtocol("https");
			c.setPort(PORT);
			p = new DSProxy.TDominoesServerMethods(c);
			others.add(this);
		}

		/**
		 * Creates a match with the given creator, name, password and target points, and returns
		 * the server's Msg, which the tests use as the match code; an empty pwd gives a match
		 * listed without a lock.
		 */
		String create(String nick, String name, String pwd, int points) throws Exception {
			DSProxy.TDominoesServerMethods.CreateMatchReturns r = p.CreateMatch(new TJSONObject().addPairs("match_name", name)
					.addPairs("player_nickname", nick).addPairs("player_flag", "xx").addPairs("match_pwd", pwd)
					.addPairs("match_points", points));
			// A refused creation fails here, not later with a null code.
			assertTrue(r.returnValue);
			return r.Msg;
		}

		void join(String nick, String code, String pwd) throws Exception {
			// Joins as the given nickname and asserts that the server accepted the password.
			assertTrue(p.OpponentJoinMatch(code, pwd, new TJSONObject().addPairs("nickname", nick).addPairs("flag", "xx"))
					.returnValue);
		}

		/**
		 * Listens as the given player under the callback id "callback_pl" + n, the same id
		 * gameIntent gives the app, so an Other listening as 2 receives what the app's opponent
		 * would receive.
		 */
		void listen(String code, int playerNumber) {
			channel = new DSCallbackChannelManager(c, code);
			channel.registerCallback("callback_pl" + playerNumber, this);
		}

		@Override
		public TJSONValue execute(TJSONValue value, int jsonType) {
			try {
				inbox.add(new JSONObject(value.toString()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return new TJSONTrue();
		}

		/** The last message with this command, waiting for it. */
		JSONObject last(String cmd) throws Exception {
			return last(cmd, 0);
		}

		/** The last message with this command and at least this many pieces on the table, waiting for it. */
		JSONObject last(String cmd, int tableSize) throws Exception {
			// The supplier's result is discarded by waitFor, so the search runs once more to
			// return the message.
			waitFor(cmd, () -> find(cmd, tableSize) != null);
			return find(cmd, tableSize);
		}

		/**
		 * Keeps scanning after a hit, so the newest qualifying message wins. With tableSize 0 only
		 * the command is compared; otherwise the match must hold at least that many
		 * pieces_on_table, so last("move", 3) skips a move sent when the table held two.
		 */
		private JSONObject find(String cmd, int tableSize) {
			JSONObject found = null;
			for (JSONObject m : inbox)
				if (m.optString("cmd").equals(cmd) && (tableSize == 0
						|| m.optJSONObject("match").optJSONArray("pieces_on_table").length() >= tableSize))
					found = m;
			return found;
		}
	}

	/** Runs the main looper (and the engine) while real time passes for the server's messages, until the condition holds. */
	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 300 checks, each after a 20 ms real sleep and Start.advance(100), which is about 6
		// s of wall time before failing; a condition that already holds returns before any sleep.
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
			Start.advance(100);
		}
		fail("Timed out waiting for " + what);
	}

	/**
	 * Gathers every view of the type under root in Start.collect's order; a negative index counts
	 * from the end, so -1 picks the last one.
	 */
	private static <T extends View> T find(View root, Class<T> type, int index) {
		List<View> found = new ArrayList<>();
		collect(root, type, found);
		return type.cast(found.get(index < 0 ? found.size() + index : index));
	}

	/**
	 * Null when no toast has appeared since the last ShadowToast.reset.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The match list, opened as its tab opens it (Game has set Configuration's activity on the user path). */
	private static ActivityController<MatchListActivity> matchList() {
		ActivityController<MatchListActivity> c = Robolectric.buildActivity(MatchListActivity.class);
		// Set before setup() runs the lifecycle, so it is already in place from onCreate on.
		Configuration.setActivity(c.get());
		return c.setup();
	}

	private static int position(ListView list, String matchName) {
		// Has the adapter build each row afresh and compares its match-name text; -1 while the
		// adapter is missing or the name is not listed.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.item_matchname);
			if (name != null && matchName.equals(name.getText().toString()))
				return i;
		}
		return -1;
	}

	private static View row(ListView list, String matchName) {
		int i = position(list, matchName);
		// A freshly built row view for the named match, or null when that match is not listed,
		// which lets waitFor poll for it.
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	private static int drawableRes(View row, int id) {
		ImageView image = row.findViewById(id);
		// 0 for an empty ImageView; otherwise the drawable resource id it was created from, so
		// icons can be compared with R.drawable ids.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The Multiplayer button on the home scene opens the hub with its two tabs. */
	@Test
	public void multiplayerButtonOpensTheHubWithTwoTabs() throws Exception {
		Game game = Start.launchHome();
		Scene scene = game.getEngine().getScene();
		// Searches the fourth child of the scene for the ButtonMultiplayer; if there are several,
		// the last one found is tapped.
		IEntity home = scene.getChild(3), button = null;
		for (int i = 0; i < home.getChildCount(); i++)
			if (home.getChild(i) instanceof ButtonMultiplayer)
				button = home.getChild(i);
		tap(scene, button);
		// The tap only records a start request; the hub is then built from that very intent.
		Intent hub = shadowOf(game).getNextStartedActivity();
		assertEquals(MultiplayerTabActivity.class.getName(), hub.getComponent().getClassName());
		MultiplayerTabActivity tabs = Robolectric.buildActivity(MultiplayerTabActivity.class, hub).setup().get();
		// Robolectric records the tabs (its TabActivity starts no child activities): the list first, then create.
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		String[][] expected = { { "matches", "Matches", MatchListActivity.class.getName() },
				{ "create", "Create match", CreateMatchActivity.class.getName() } };
		for (String[] tab : expected) {
			ShadowTabSpec spec = shadowOf(host.getSpecByTag(tab[0]));
			assertEquals(tab[1], spec.getIndicatorLabel());
			assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("matches", host.getCurrentTabSpec().getTag());
	}

	/** Open (locked when protected) and running matches listed; "No available match"; server down. */
	@Test
	public void matchListShowsOpenAndRunningMatchesAndErrors() throws Exception {
		Other other = new Other();
		// Bob's match gets a second player at once, so it is running rather than open; with no
		// open match the list shows the no-match toast, yet it still lists Busy, marked no_access.
		other.join("Carl", other.create("Bob", "Busy", "", 100), "");
		ActivityController<MatchListActivity> c = matchList();
		ListView list = c.get().getListView();
		waitFor("no open match", () -> c.get().getString(R.string.no_available_match).equals(toast()));
		assertEquals(R.drawable.no_access, drawableRes(row(list, "Busy"), R.id.lockImageView));

		other.create("Bob", "Locked", "pw", 100);
		other.create("Bob", "Free", "", 100);
		// Reset here, so the null check below proves that the reload showed no toast.
		ShadowToast.reset();
		// The list reloads on resume, so cycling pause and resume fetches the two new matches.
		c.pause().resume();
		waitFor("the open matches", () -> row(list, "Free") != null);
		// The expected icons are a lock for a password match, none for an open match and no_access
		// for a running one.
		assertEquals(R.drawable.lock, drawableRes(row(list, "Locked"), R.id.lockImageView));
		assertEquals(0, drawableRes(row(list, "Free"), R.id.lockImageView));
		assertEquals(R.drawable.no_access, drawableRes(row(list, "Busy"), R.id.lockImageView));
		assertEquals("Bob", ((TextView) row(list, "Free").findViewById(R.id.item_playername)).getText().toString());
		assertNotNull(((ImageView) row(list, "Free").findViewById(R.id.flagImageView)).getDrawable());
		assertEquals(null, toast());
		// A row view scrolled back in for another match shows that match's icons alone.
		View reused = list.getAdapter().getView(position(list, "Free"), row(list, "Locked"), list);
		assertEquals(0, drawableRes(reused, R.id.lockImageView));
		reused = list.getAdapter().getView(position(list, "Busy"), reused, list);
		assertEquals(null, ((ImageView) reused.findViewById(R.id.flagImageView)).getDrawable());

		// Stopping the server makes the next reload fail; the finally starts a new one, so later
		// tests and tearDown still have a server even if no toast comes.
		server.stop();
		try {
			c.pause().resume();
			waitFor("the connection error", () -> c.get().getString(R.string.error_conn_server).equals(toast()));
		} finally {
			server = GameServer.start(PORT);
		}
	}

	private static void click(ListView list, String matchName) {
		int pos = position(list, matchName);
		// Clicks through the ListView as a user's tap would, with the adapter's own id for that
		// row.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** The game as CreateMatchActivity (player 1) and MatchListActivity (player 2) start it. */
	private static Intent gameIntent(String code, int me) {
		// The callbackID matches Other.listen's naming, and opponent_number is 3 - me, so player 1
		// pairs with 2 and player 2 with 1.
		return new Intent(RuntimeEnvironment.getApplication(), MultiplayerGameActivity.class).putExtra("match_code", code)
				.putExtra("callbackID", "callback_pl" + me).putExtra("player_number", me).putExtra("opponent_number", 3 - me);
	}

	/** Opens the game and lets its splash pass. */
	private static MultiplayerGameActivity open(Intent intent) throws Exception {
		// setup() runs create, start and resume; waitFor then pumps the engine until the scene has
		// at least five children, which these tests take as the splash being gone.
		MultiplayerGameActivity g = Robolectric.buildActivity(MultiplayerGameActivity.class, intent).setup().get();
		waitFor("the game scene", () -> g.getEngine().getScene().getChildCount() >= 5);
		return g;
	}

	/** A match between Ann (this device, player `me`) and Bob (the other device), dealt and on screen. */
	private MultiplayerGameActivity startedGame(Other other, int me, int points) throws Exception {
		// The Other always creates the match, named after whoever is player 1. For me == 1 the app
		// opens first and Bob then joins; for me == 2 Ann joins through the Other's client, the
		// app opens, and PlayMatch starts the deal.
		String code = other.create(me == 1 ? "Ann" : "Bob", "Game", "", points);
		other.listen(code, 3 - me);
		MultiplayerGameActivity g;
		if (me == 1) {
			g = open(gameIntent(code, 1));
			other.join("Bob", code, "");
		} else {
			other.join("Ann", code, "");
			g = open(gameIntent(code, 2));
			other.p.PlayMatch(code);
		}
		// The deal has arrived once the activity's player is set; the further 1100 ms lets the
		// time-driven work that follows the deal run before pieces are tapped.
		waitFor("the deal", () -> g.player != null);
		Start.advance(1100);
		return g;
	}

	private static String code(MultiplayerGameActivity g) {
		// These helpers read private fields by reflection, so they break if the activity renames
		// them.
		return ReflectionHelpers.getField(g, "match_code");
	}

	private static SinglePlayer opponent(MultiplayerGameActivity g) {
		return ReflectionHelpers.getField(g, "opponent");
	}

	private static Board board(MultiplayerGameActivity g) {
		return ReflectionHelpers.getField(g, "mBoard");
	}

	private static GraphicPiece graphic(MultiplayerGameActivity g, int index) {
		return ((PieceFactory) ReflectionHelpers.getField(g, "mPieceFactory")).getGraphicsPieceByIndex(index);
	}

	/**
	 * Both index helpers yield one-based numbers: LogicPiece counts from 0 and the server's
	 * "index" from 1, so piece 0 in a hand appears here as 1.
	 */
	private static List<Integer> indexes(List<LogicPiece> pieces) {
		List<Integer> list = new ArrayList<>();
		for (LogicPiece p : pieces)
			list.add(p.getPieceIndex() + 1);
		return list;
	}

	private static List<Integer> indexes(org.json.JSONArray pieces) throws Exception {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < pieces.length(); i++)
			list.add(pieces.getJSONObject(i).getInt("index"));
		return list;
	}

	/**
	 * The pieces of the given player_number in a match message, or null if no such player is
	 * present.
	 */
	private static org.json.JSONArray hand(JSONObject match, int player) throws Exception {
		org.json.JSONArray players = match.getJSONArray("players");
		for (int i = 0; i < players.length(); i++)
			if (players.getJSONObject(i).getInt("player_number") == player)
				return players.getJSONObject(i).getJSONArray("pieces");
		return null;
	}

	/** Taps the first piece of this device's hand: an empty table takes it at once. */
	private static void playFirst(MultiplayerGameActivity g) {
		tap(g.getEngine().getScene(), graphic(g, g.player.getPieces().getFirst().getPieceIndex()));
	}

	/**
	 * The other device lays a piece of its hand (drawing while none fits): on an empty table one that this device can
	 * answer, else one that fits an end.
	 */
	private static int otherLays(Other other, MultiplayerGameActivity g, int otherNumber, JSONObject match) throws Exception {
		Board b = board(g);
		List<Integer> hand = indexes(hand(match, otherNumber));
		// Tries Bob's pieces in hand order; once all have been tried it draws with CatchPiece,
		// whose positive result is the new one-based index, and the assert stops the loop when the
		// stock yields nothing.
		for (int i = 0;; i++) {
			if (i == hand.size())
				hand.add(other.p.CatchPiece(code(g), otherNumber));
			int piece = hand.get(i);
			assertTrue("a piece that fits", piece > 0);
			LogicPiece laid = new LogicPiece(piece - 1);
			TJSONArray t = new TJSONArray();
			// On an empty table the opening is kept only if some piece in Ann's hand shares one of
			// its values, so that she can answer; laying 2|5, for example, needs a 2 or a 5 in her
			// hand.
			if (b.getPiecesOnBoard().isEmpty()) {
				boolean answerable = false;
				for (LogicPiece p : g.player.getPieces())
					answerable |= p.getValueUp() == laid.getValueUp() || p.getValueUp() == laid.getValueDown()
							|| p.getValueDown() == laid.getValueUp() || p.getValueDown() == laid.getValueDown();
				if (!answerable)
					continue;
				t.add(new JSONObject().put("index", piece).put("inverted", 0));
			} else {
				// Tries the left end piece first and then the right one; a negative direction
				// means the piece fits neither end, and the next hand piece is tried.
				int side = b.getPieceDirectionOnBoard(b.getPiecesOnBoard().getFirst().getPieceIndex(), laid);
				if (side < 0)
					side = b.getPieceDirectionOnBoard(b.getPiecesOnBoard().getLast().getPieceIndex(), laid);
				if (side < 0)
					continue;
				if (side == Board.LEFT)
					t.add(new JSONObject().put("index", piece).put("inverted", 0));
				// The current table is copied in order with one-based indexes and 1 or 0 for
				// inverted, between the two places the new piece can take: in front for LEFT and
				// at the end for RIGHT.
				for (LogicPiece p : b.getPiecesOnBoard())
					t.add(new JSONObject().put("index", p.getPieceIndex() + 1).put("inverted", p.isInverted() ? 1 : 0));
				if (side == Board.RIGHT)
					t.add(new JSONObject().put("index", piece).put("inverted", 0));
			}
			// The last argument is the one-based index of the piece just laid.
			other.p.NextMove(code(g), otherNumber, t, piece);
			return piece;
		}
	}

	/** This device selects a hand piece that fits an end of the table, then taps that end. */
	private static LogicPiece answer(MultiplayerGameActivity g) {
		// Start.fitting returns a pair, the hand piece and the table piece whose graphic is tapped
		// to choose that end, or null when nothing fits.
		LogicPiece[] fit = fitting(board(g), g.player.getPieces());
		assertNotNull("a piece of this device fits", fit);
		tap(g.getEngine().getScene(), graphic(g, fit[0].getPieceIndex()));
		tap(g.getEngine().getScene(), graphic(g, fit[1].getPieceIndex()));
		return fit[0];
	}

	/** Draws from the other device until the stock is empty. */
	private static void otherEmptiesStock(Other other, String code, int otherNumber) throws Exception {
		// CatchPiece returns a positive one-based index while the stock has pieces and 0 or less
		// once it is empty, which ends the loop.
		while (other.p.CatchPiece(code, otherNumber) > 0)
			;
	}

	/** Lets this device's 40 s turn countdown run out; its automatic draw (a pass with an empty stock) then goes out. */
	private static void countdownRunsOut(MultiplayerGameActivity g) throws Exception {
		waitFor("this device's turn", () -> g.player.isCurrentPlayer);
		// Up to 450 steps of 100 ms, that is 45 s of engine time, which covers the 40 s countdown;
		// the loop stops as soon as the turn leaves this device.
		for (int i = 0; i < 450 && g.player.isCurrentPlayer; i++)
			Start.advance(100);
		assertFalse(g.player.isCurrentPlayer);
		Thread.sleep(500); // the draw runs on its own thread
	}

	/**
	 * Counts the Rectangle children of an area; the opponent's hidden hand draws one per piece, so
	 * the count follows the size of that hand.
	 */
	private static int rects(IEntity area) {
		int n = 0;
		for (int i = 0; i < area.getChildCount(); i++)
			if (area.getChild(i) instanceof org.anddev.andengine.entity.primitive.Rectangle)
				n++;
		return n;
	}

	/**
	 * Covers direct children only; used for the round-end, match-end and chat lines.
	 */
	private static List<String> texts(IEntity parent) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChild(i) instanceof Text)
				list.add(((Text) parent.getChild(i)).getText());
		return list;
	}

	/** A wrong password is refused with the server's message; joining an open match opens the game as player 2. */
	@Test
	public void joiningAnOpenMatchOpensTheGameAsPlayer2() throws Exception {
		Other other = new Other();
		String locked = other.create("Bob", "Locked", "pw", 100);
		String code = other.create("Bob", "Free", "", 100);
		// Bob is player 1 of Free and listens as player 1, so the game_accepted sent when Ann
		// joins reaches him.
		other.listen(code, 1);
		ActivityController<MatchListActivity> c = matchList();
		ListView list = c.get().getListView();
		waitFor("the list", () -> row(list, "Free") != null);

		// Locked asks for its password in an AlertDialog whose view is the EditText.
		click(list, "Locked");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("wrong");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The toast carries the server's refusal text.
		waitFor("the refusal", () -> "Wrong password".equals(toast()));
		// The refusal reloads the list behind a progress dialog; a user's tap comes once it is gone.
		waitFor("the reloaded list", () -> !ShadowDialog.getLatestDialog().isShowing());
		// No game was opened for the refused join.
		assertEquals(null, shadowOf(c.get()).peekNextStartedActivity());

		// A tap with the dialog of a new refresh cancelled joins the row tapped, though the list loading behind it
		// has Locked, now in progress, where Free was.
		other.join("Carl", locked, "pw");
		List<HashMap<String, String>> shown = c.get().getFillMaps();
		c.pause().resume();
		ShadowDialog.getLatestDialog().cancel();
		// Real sleeps only, without pumping the looper, until a new fill-map list of at least two
		// rows replaces the old one; the click then has to pick Free by name among the rows now
		// loaded.
		for (int i = 0; i < 300 && (c.get().getFillMaps() == shown || c.get().getFillMaps().size() < 2); i++)
			Thread.sleep(20);
		click(list, "Free");
		waitFor("the game", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MultiplayerGameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("player_number", 0));
		// Bob's channel receiving game_accepted proves that the join reached the server.
		other.last("game_accepted");

		MultiplayerGameActivity g = open(intent);
		// The game waits behind a waiting_opponent progress dialog until the deal arrives.
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(c.get().getString(R.string.waiting_opponent), shadowOf(waiting).getMessage().toString());
		// Bob starts the match, and the deal closes the dialog.
		other.p.PlayMatch(code);
		waitFor("the deal", () -> g.player != null);
		assertFalse(waiting.isShowing());
		assertEquals(2, g.player.getPlayer_number());
		// Ann's hand on screen must equal player 2's hand in the startgame message that Bob got.
		assertEquals(indexes(hand(other.last("startgame").getJSONObject("match"), 2)), indexes(g.player.getPieces()));
		assertEquals("Bob", opponent(g).PlayerName);
	}

	/** A blank name and a password with a space are refused; a valid match is created and opens the game as player 1. */
	@Test
	public void createMatchChecksItsFieldsAndOpensTheGameAsPlayer1() throws Exception {
		ActivityController<CreateMatchActivity> c = Robolectric.buildActivity(CreateMatchActivity.class);
		Configuration.setActivity(c.get());
		CreateMatchActivity a = c.setup().get();
		// The create button is the last Button in the window.
		Button create = find(a.getWindow().getDecorView(), Button.class, -1);
		EditText name = a.findViewById(R.id.matchNameEdit), pwd = a.findViewById(R.id.editTextPWD);

		// A name of spaces only counts as blank; that refusal is an immediate toast, with no
		// waiting.
		name.setText("   ");
		create.performClick();
		assertEquals("Please enter a valid name", toast());
		name.setText("Ann's match");
		// Choosing yes reveals the password field.
		a.findViewById(R.id.radioYes).performClick();
		assertEquals(View.VISIBLE, pwd.getVisibility());
		pwd.setText("a b");
		create.performClick();
		// waitFor is used here because this refusal's toast does not appear at once.
		waitFor("the refusal", () -> a.getString(R.string.password_not_valid).equals(toast()));
		assertEquals(null, shadowOf(a).peekNextStartedActivity());

		pwd.setText("secret");
		create.performClick();
		waitFor("the game", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(MultiplayerGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("player_number", 0));
		assertEquals("callback_pl1", game.getStringExtra("callbackID"));
		// A fresh client checks what the server stored: one open match with this code and name, a
		// GamePassword field, and a refusal for a wrong password.
		Other other = new Other();
		TJSONArray open = other.p.Matches();
		assertEquals(1, open.size());
		assertEquals(game.getStringExtra("match_code"), open.getAsJsonObject(0).getString("match_code"));
		assertEquals("Ann's match", open.getAsJsonObject(0).getString("name"));
		assertTrue(open.getAsJsonObject(0).has("GamePassword"));
		assertFalse(other.p.OpponentJoinMatch(game.getStringExtra("match_code"), "wrong", new TJSONObject()).returnValue);
	}

	/** The waiting screen is closed (request 113) when the opponent joins; leaving it deletes the match. */
	@Test
	public void waitingScreenClosesOnJoinAndLeavingItDeletesTheMatch() throws Exception {
		Other other = new Other();
		String code = other.create("Ann", "Game", "", 100);
		other.listen(code, 2);
		MultiplayerGameActivity g = open(gameIntent(code, 1));
		// The game starts WaitingStartMatch for a result, with SHOW_SUBACTIVITY as the request
		// code.
		ShadowActivity.IntentForResult waiting = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(WaitingStartMatch.class.getName(), waiting.intent.getComponent().getClassName());
		assertEquals(MultiplayerGameActivity.SHOW_SUBACTIVITY, waiting.requestCode);
		ActivityController<WaitingStartMatch> screen = Robolectric.buildActivity(WaitingStartMatch.class, waiting.intent).setup();

		// Robolectric's platform finishes no sub-activity: the request to finish it is recorded here.
		List<Integer> finished = new CopyOnWriteArrayList<>();
		// Wraps the platform's activity client controller in a proxy that records each
		// finishSubActivity request code (its third argument) and forwards every call unchanged;
		// the finally puts the original back.
		IActivityClientController platform = ReflectionHelpers.callStaticMethod(ActivityClient.class, "getActivityClientController");
		ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
				IActivityClientController.class.getClassLoader(), new Class<?>[] { IActivityClientController.class },
				(proxy, method, args) -> {
					if (method.getName().equals("finishSubActivity"))
						finished.add((Integer) args[2]);
					return method.invoke(platform, args);
				}));
		try {
			other.join("Bob", code, "");
			waitFor("the deal", () -> g.player != null);
		} finally {
			ActivityClient.setActivityClientController(platform);
		}
		assertTrue(finished.contains(MultiplayerGameActivity.SHOW_SUBACTIVITY));
		screen.pause(); // as the platform closes it (which stops its re-registering timer)
		assertEquals(indexes(hand(other.last("startgame").getJSONObject("match"), 1)), indexes(g.player.getPieces()));

		resetConfiguration(); // Configuration would keep the first match's channel (getCallbackManager ignores the name)
		String left = other.create("Ann", "Left", "", 100);
		MultiplayerGameActivity g2 = open(gameIntent(left, 1));
		waiting = shadowOf(g2).getNextStartedActivityForResult();
		WaitingStartMatch w = Robolectric.buildActivity(WaitingStartMatch.class, waiting.intent).setup().get();
		// The first Button of the waiting screen leaves it; its result code and intent are passed
		// back to the game, which then finishes and has the match deleted on the server.
		find(w.getWindow().getDecorView(), Button.class, 0).performClick();
		assertTrue(w.isFinishing());
		shadowOf(g2).receiveResult(waiting.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		assertTrue(g2.isFinishing());
		// Matches() throws checked exceptions, so the supplier wraps them.
		waitFor("the match deleted", () -> {
			try {
				return other.p.Matches().size() == 0;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The deal shows both hands; the other device's draws and moves are laid, this device's move reaches it; draw and pass. */
	@Test
	public void roundShowsHandsAndPlaysMovesDrawAndPass() throws Exception {
		Other other = new Other();
		MultiplayerGameActivity g = startedGame(other, 2, 100);
		String code = code(g);
		JSONObject deal = other.last("startgame").getJSONObject("match");
		assertEquals(indexes(hand(deal, 2)), indexes(g.player.getPieces()));
		// 480 - 130 + 3 = 353 is the y every hand piece must sit at, within 0.5, with x inside 0
		// to 800.
		int barY = 480 - 130 + 3;
		for (LogicPiece p : g.player.getPieces()) {
			GraphicPiece gp = graphic(g, p.getPieceIndex());
			assertEquals(barY, gp.getY(), 0.5);
			assertTrue(gp.getX() >= 0 && gp.getX() < 800 && gp.isVisible());
		}
		// The opponent's hand starts as 7 hidden pieces, drawn as 7 rectangles.
		assertEquals(7, opponent(g).getPieces().size());
		assertEquals(7, rects(opponent(g).getAssignedArea()));
		assertFalse(g.player.isCurrentPlayer);
		SinglePlayer me = g.player; // a message that fails rebuilds the round, with new players, from the server's state

		// Bob draws 12 times, taking his hand from 7 to 19, and each draw adds one rectangle.
		for (int i = 0; i < 12; i++)
			other.p.CatchPiece(code, 1);
		waitFor("the other's draws", () -> opponent(g).getPieces().size() == 19);
		assertEquals(19, rects(opponent(g).getAssignedArea()));
		// Bob opens with a piece Ann can answer, chosen from the hand in his latest catch message.
		int opening = otherLays(other, g, 1, other.last("catch").getJSONObject("match"));
		waitFor("the other's opening", () -> board(g).getPiecesOnBoard().size() == 1);
		assertEquals(List.of(opening), indexes(board(g).getPiecesOnBoard()));
		// 19 pieces less the one laid leaves 18.
		assertEquals(18, opponent(g).getPieces().size());

		countdownRunsOut(g); // draws from the stock
		waitFor("the drawn piece", () -> g.player.getPieces().size() == 8 && g.player.isCurrentPlayer);
		int drawn = g.player.getPieces().getLast().getPieceIndex();
		// The drawn piece, last in Ann's hand, must be in player 2's hand in the newest catch
		// message, on the server's one-based count.
		assertTrue(indexes(hand(other.last("catch").getJSONObject("match"), 2)).contains(drawn + 1));
		Start.advance(1100);
		assertEquals(barY, graphic(g, drawn).getY(), 0.5);

		LogicPiece mine = answer(g);
		// Waits for a move with at least 2 pieces on the table, Bob's opening plus Ann's answer,
		// and expects the state TURN1.
		JSONObject moved = other.last("move", 2).getJSONObject("match");
		assertTrue(indexes(moved.getJSONArray("pieces_on_table")).contains(mine.getPieceIndex() + 1));
		assertEquals("TURN1", moved.getString("state"));
		assertEquals(7, g.player.getPieces().size());

		other.p.CatchPiece(code, 1); // the last stock piece
		int laid = otherLays(other, g, 1, other.last("catch").getJSONObject("match"));
		// Three pieces (opening, answer and Bob's new piece), in the same order as the server's
		// table.
		waitFor("the other's move", () -> board(g).getPiecesOnBoard().size() == 3);
		assertEquals(indexes(other.last("move", 3).getJSONObject("match").getJSONArray("pieces_on_table")),
				indexes(board(g).getPiecesOnBoard()));
		assertTrue(indexes(board(g).getPiecesOnBoard()).contains(laid));
		// Bob drew one and laid one, so he still holds 18.
		assertEquals(18, opponent(g).getPieces().size());

		countdownRunsOut(g); // the stock is empty: passes
		assertEquals("TURN1", other.last("pass").getJSONObject("match").getString("state"));
		IEntity draw = (IEntity) ReflectionHelpers.getField(g, "MorePiecesSprite"), pass = ReflectionHelpers.getField(g, "PassSprite");
		waitFor("the pass button", pass::isVisible); // shown once the server took the pass
		assertFalse(draw.isVisible());
		// The player object is unchanged, so no failed message rebuilt the round.
		assertSame(me, g.player);
	}

	/** A double pass ends the round with "<reason> <name> + <points>" and a new deal; the match end shows the winner; Restart closes. */
	@Test
	public void roundAndMatchEndShowTheWinnerAndRestartCloses() throws Exception {
		Other other = new Other();
		// A 160-point match: the first round's points stay below it, and the second round ends the
		// match.
		MultiplayerGameActivity g = startedGame(other, 2, 160);
		Scene scene = g.getEngine().getScene();
		// Bob empties the stock and passes, and Ann's countdown then passes too; this double pass
		// ends the round with win2_round.
		otherEmptiesStock(other, code(g), 1);
		other.p.Pass(code(g), 1);
		countdownRunsOut(g); // the stock is empty: Ann passes too
		JSONObject end = other.last("win2_round").getJSONObject("match");
		// The points of the second players entry, shown on screen as "double pass Ann + <points>".
		int points = end.getJSONArray("players").getJSONObject(1).getInt("points");
		assertTrue(points > 0 && points < 160);
		waitFor("the round end", () -> texts(scene).contains("double pass Ann + " + points));
		JSONObject next = other.last("start_round").getJSONObject("match");
		waitFor("the next deal", () -> g.player.getPieces().size() == 7 && board(g).getPiecesOnBoard().isEmpty());
		assertEquals(indexes(hand(next, 2)), indexes(g.player.getPieces()));
		// Ann's total carries the round's points into the new deal.
		assertEquals(points, g.player.getTotalPoint());
		assertTrue(g.player.isCurrentPlayer); // the round's winner starts

		Start.advance(1100);
		// Ann opens round two, Bob empties the stock and passes, and Ann's timed-out pass ends the
		// match with END_POINTS.
		playFirst(g);
		other.last("move");
		otherEmptiesStock(other, code(g), 1);
		other.p.Pass(code(g), 1);
		countdownRunsOut(g);
		assertEquals("END_POINTS", other.last("win2").getJSONObject("match").getString("end_reason"));
		waitFor("the end scene", () -> texts(scene).contains("Ann reached the points\nAnn WIN!!"));
		// Restart is taken to be the last AnimatedSprite child of the scene.
		IEntity restart = null;
		for (int i = 0; i < scene.getChildCount(); i++)
			if (scene.getChild(i) instanceof AnimatedSprite)
				restart = scene.getChild(i);
		tap(scene, restart);
		assertTrue(g.isFinishing());
	}

	/** Back -> confirm -> the other device is told Ann left; the other device leaving shows the end here. */
	@Test
	public void leavingEndsTheMatchOnTheOtherSide() throws Exception {
		Other other = new Other();
		MultiplayerGameActivity g = startedGame(other, 2, 100);
		// Back opens an exit confirmation titled GameFeatures.exitText.
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals(GameFeatures.exitText, shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One 16 ms step lets the confirmation's work run before the game is checked to be
		// finishing.
		Start.advance(16);
		assertTrue(g.isFinishing());
		// Bob's channel receives win1 with ABORT: player 1 wins because Ann, as player 2, left.
		assertEquals("ABORT", other.last("win1").getJSONObject("match").getString("end_reason"));

		resetConfiguration(); // Configuration would keep the first match's channel (getCallbackManager ignores the name)
		Other bob = new Other();
		MultiplayerGameActivity g2 = startedGame(bob, 1, 100);
		// Bob, player 2 in this match, leaves; Ann's scene then shows the leave text and her win.
		bob.p.LeaveGame(code(g2), 2);
		Scene scene = g2.getEngine().getScene();
		waitFor("the end scene", () -> texts(scene).contains("Bob has left the match\nAnn WIN!!"));
	}

	/** Text, emoticon and sound go out through the chat server and come back to the chat area, history, screen and speaker. */
	@Test
	public void chatSendsAndShowsTextEmoticonAndSound() throws Exception {
		Other other = new Other();
		MultiplayerGameActivity g = startedGame(other, 1, 100);
		Scene scene = g.getEngine().getScene();
		// The engine entity where chat lines appear as "name: text".
		IEntity chat = ReflectionHelpers.getField(g, "chat_area");
		View textPanel = g.findViewById(R.id.send_text), imagePanel = g.findViewById(R.id.send_image),
				soundPanel = g.findViewById(R.id.send_sound);

		tap(scene, (IEntity) ReflectionHelpers.getField(g, "mChatBtnText"));
		assertEquals(View.VISIBLE, textPanel.getVisibility());
		((EditText) g.findViewById(R.id.edtText)).setText("hello");
		// The send button hides the text panel and sends the text; Bob receives a text command
		// carrying the value and the player's name.
		find(textPanel, Button.class, 0).performClick();
		assertEquals(View.GONE, textPanel.getVisibility());
		JSONObject text = other.last("text");
		assertEquals("hello", text.getString("value"));
		assertEquals("Ann", text.getString("player"));
		waitFor("the text", () -> texts(chat).contains("Ann: hello"));
		// Bob replies through the chat methods on his own connection; the reply shows in the chat
		// area and as the second history row.
		new DSProxy.TChatServerMethods(other.c).SendText(code(g), "hi", "Bob", 2);
		waitFor("the other's text", () -> texts(chat).contains("Bob: hi"));
		ListAdapter history = ((ListView) g.findViewById(R.id.historyMessages)).getAdapter();
		assertEquals(2, history.getCount());
		assertEquals("Bob: hi", ((TextView) history.getView(1, null, null)).getText().toString());

		tap(scene, (IEntity) ReflectionHelpers.getField(g, "mChatBtnImage"));
		assertEquals(View.VISIBLE, imagePanel.getVisibility());
		GridView grid = find(imagePanel, GridView.class, 0);
		// Grid position 13 sends ":)", which shows in the chat as [smile] and as one big image
		// under scene child 4 until 3000 ms have passed.
		grid.performItemClick(null, 13, 13);
		assertEquals(":)", other.last("image").getString("value"));
		waitFor("the emoticon", () -> texts(chat).contains("Ann: [smile]"));
		assertEquals(1, scene.getChild(4).getChildCount()); // the big emoticon
		Start.advance(3000);
		assertEquals(0, scene.getChild(4).getChildCount());

		// The SoundPool shadow behind the claps sound records each play, so the count shows
		// whether the sound that came back was played.
		Sound claps = ((java.util.Map<String, Sound>) ReflectionHelpers.getStaticField(SoundsManager.class, "sounds")).get("claps");
		List<?> played = ReflectionHelpers.getField(shadowOf((SoundPool) ReflectionHelpers.getField(claps, "mSoundPool")), "playedSounds");
		tap(scene, (IEntity) ReflectionHelpers.getField(g, "mChatBtnSound"));
		assertEquals(View.VISIBLE, soundPanel.getVisibility());
		ListView sounds = g.findViewById(R.id.listSoundView);
		// Selects item 9 of the sound list; the panel's second Button sends it as claps.
		sounds.performItemClick(null, 9, 9);
		int before = played.size();
		find(soundPanel, Button.class, 1).performClick();
		assertEquals("claps", other.last("sound").getString("value"));
		waitFor("the sound", () -> texts(chat).contains("Ann: [claps]"));
		assertEquals(before + 1, played.size());
	}

	/** Offline, the sync dialog shows, the channel registers again and the round is rebuilt from the server's state. */
	@Test
	public void resyncRebuildsTheRoundFromTheServer() throws Exception {
		Other other = new Other();
		MultiplayerGameActivity g = startedGame(other, 1, 100);
		Configuration.unregisterCallback(code(g)); // the connection is lost: nothing more arrives
		// The channel's polling thread has this name, so its absence shows the channel has
		// stopped.
		String poller = "DSCallback " + code(g) + "/callback_pl1";
		waitFor("the channel closed", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(poller)));
		playFirst(g);
		JSONObject moved = other.last("move").getJSONObject("match");
		// Ann lays a piece and Bob answers; with the channel closed, Ann's board must still show
		// one piece after the wait.
		int laid = otherLays(other, g, 2, moved);
		// The server's full state after Bob's move, kept to compare with the rebuilt round.
		JSONObject state = new JSONObject(other.p.GetActiveMatches().getAsJsonObject(0).toString());
		Thread.sleep(400);
		Start.advance(100);
		assertEquals(1, board(g).getPiecesOnBoard().size());

		ShadowConnectivityManager network = shadowOf((ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Going offline starts the resync; restoring the network lets it register the channel
		// again and fetch the state.
		network.setActiveNetworkInfo(null);
		int dialogs = ShadowDialog.getShownDialogs().size();
		waitFor("the sync dialog", () -> ShadowDialog.getShownDialogs().size() > dialogs); // shown from the resync's thread
		network.setActiveNetworkInfo(online);
		ProgressDialog sync = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(g.getString(R.string.synch_in_progress), shadowOf(sync).getMessage().toString());
		waitFor("the rebuilt round", () -> board(g).getPiecesOnBoard().size() == 2);
		assertFalse(sync.isShowing());
		assertEquals(indexes(state.getJSONArray("pieces_on_table")), indexes(board(g).getPiecesOnBoard()));
		assertTrue(indexes(board(g).getPiecesOnBoard()).contains(laid));
		assertEquals(indexes(hand(state, 2)), indexes(opponent(g).getPieces()));
		assertEquals(indexes(hand(state, 1)), indexes(g.player.getPieces()));
		// After Bob's move the turn is Ann's again.
		assertTrue(g.player.isCurrentPlayer);
	}

	/** Menu shows Resume, Sound and Quit (no Help): Resume closes it, Sound switches it off, Quit asks to confirm. */
	@Test
	public void menuResumesSwitchesSoundAndQuits() throws Exception {
		Other other = new Other();
		MultiplayerGameActivity g = startedGame(other, 1, 100);
		Scene scene = g.getEngine().getScene();
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		List<Integer> ids = new ArrayList<>();
		Scene menu = scene.getChildScene();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChild(i) instanceof IMenuItem)
				ids.add(((IMenuItem) menu.getChild(i)).getID());
		// Resume, Sound and Quit, in that order, identified by menu item id.
		assertEquals(List.of(10, 13, 12), ids);

		// Menu children are tapped by position: 1 resumes, 2 switches the sound off and 3 asks to
		// quit.
		tap(scene, menu.getChild(1));
		assertFalse(scene.hasChildScene());
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tap(scene, scene.getChildScene().getChild(2));
		assertFalse(Tools.isSoundEnable(g));
		assertFalse(scene.hasChildScene());
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tap(scene, scene.getChildScene().getChild(3));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals(GameFeatures.exitText, shadowOf(confirm).getTitle().toString());
		// The negative answer closes the dialog and keeps the game open.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Start.advance(16);
		assertFalse(confirm.isShowing());
		assertFalse(g.isFinishing());
	}
}
