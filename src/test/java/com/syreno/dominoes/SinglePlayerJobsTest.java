package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.syreno.dominoes.Start.collect;
import static com.syreno.dominoes.Start.fitting;
import static com.syreno.dominoes.Start.tap;
import static com.syreno.dominoes.Start.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syreno.dominoes.button.ButtonFacebook;
import com.syreno.dominoes.button.ButtonHeyZapp;
import com.syreno.dominoes.button.ButtonMoreGames;
import com.syreno.dominoes.button.ButtonPlay;
import com.syreno.dominoes.button.ButtonRestart;
import com.syreno.dominoes.button.ButtonTournament;
import com.syreno.dominoes.common.Tools;
import com.syreno.dominoes.common.andEngineHelper;
import com.syreno.tools.MoreGames;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The single-player game from the launcher, played with touches on the scene, dialogs and looper time. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerJobsTest {
	private Game g;
	private Scene scene;
	private boolean between;

	@Before
	public void launch() throws Exception {
		g = Start.launchHome();
		scene = g.getEngine().getScene();
	}

	private <T> T field(String name) {
		return ReflectionHelpers.getField(g, name);
	}

	private Board board() {
		return field("mBoard");
	}

	private IEntity graphic(LogicPiece piece) {
		return ((PieceFactory) field("mPieceFactory")).getGraphicsPieceByIndex(piece.getPieceIndex());
	}

	private IEntity child(int layer, Class<?> type) {
		IEntity parent = scene.getChild(layer);
		for (int i = 0; i < parent.getChildCount(); i++)
			if (type.isInstance(parent.getChild(i)))
				return parent.getChild(i);
		return null;
	}

	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Start.advance(16);
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Start.advance(16);
	}

	private void key(int code) {
		g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Quick Game with the given options of the two dialogs, up to the human's first turn. */
	private void quickGame(int playersItem, int pointsItem) {
		tap(scene, child(3, ButtonPlay.class));
		choose(playersItem);
		choose(pointsItem);
		awaitTurn();
	}

	/**
	 * Whether the human can act: its turn with touch on, in a round in play (not from a round-end text until the
	 * next deal).
	 */
	private boolean humansTurn() {
		if (scene.getChildCount() > 5)
			between = true;
		else if (between && board() != null && board().getPiecesOnBoard().isEmpty())
			between = false;
		return !between && g.players != null && g.human.isCurrentPlayer
				&& ((GraphicBoard) field("mGraphicBoard")).isEnableTouch();
	}

	/** Taps the draw (or Pass) button low, where a long hand does not cover it. */
	private void draw() {
		AnimatedSprite more = field("MorePiecesSprite"), button = more.isVisible() ? more : field("PassSprite");
		touch(scene, button, MotionEvent.ACTION_DOWN, 0, button.getHeight() / 3);
		touch(scene, button, MotionEvent.ACTION_UP, 0, button.getHeight() / 3);
	}

	/** The human's move as a player makes it: a first piece, else a piece that fits an end, else draw or Pass. */
	private void humanMoves() {
		if (board().getPiecesOnBoard().isEmpty()) {
			tap(scene, graphic(g.human.getPieces().getFirst()));
			return;
		}
		LogicPiece[] fit = fitting(board(), g.human.getPieces());
		if (fit == null) {
			draw();
			return;
		}
		tap(scene, graphic(fit[0]));
		tap(scene, graphic(fit[1]));
	}

	/** Plays the human's turns while game time passes, until the condition holds. */
	private void play(BooleanSupplier condition, int seconds) {
		play(condition, seconds, this::humanMoves);
	}

	/**
	 * Game time passes until the condition holds; the human makes its move once its turn has lasted two seconds, as a
	 * player would, with the CPUs' 1.5 s timer and the table's moves over.
	 */
	private void play(BooleanSupplier condition, int seconds, Runnable move) {
		for (int i = 0, waited = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			waited = humansTurn() ? waited + 1 : 0;
			if (waited > 20) {
				move.run();
				waited = 0;
			}
			Start.advance(100);
		}
		assertTrue("the game reached the awaited state", condition.getAsBoolean());
	}

	/** Waits, as a player would, until the human's turn has lasted two seconds and the table has settled. */
	private void awaitTurn() {
		boolean[] ready = { false };
		play(() -> ready[0], 60, () -> ready[0] = true);
	}

	/** Lets game time pass without the human acting, until the condition holds. */
	private void until(BooleanSupplier condition, int seconds) {
		play(condition, seconds, () -> {});
	}

	private void endScreen() {
		quickGame(0, 0);
		play(() -> scene.getChild(Game.LAYER_END_GAME).getChildCount() > 0, 3000);
	}

	private List<Integer> indexes(List<LogicPiece> pieces) {
		List<Integer> list = new ArrayList<>();
		for (LogicPiece p : pieces)
			list.add(p.getPieceIndex());
		return list;
	}

	/** Quick Game, 3 players, 150 points deals five pieces to each and the human starts. */
	@Test
	public void quickGameDealsFivePiecesEachAndTheHumanStarts() {
		quickGame(1, 1);
		assertEquals(3, g.players.getPlayers().length);
		for (SinglePlayer p : g.players.getPlayers())
			assertEquals(5, p.getPieces().size());
		assertEquals(150, board().getGamePoints());
		assertEquals(28 - 15, board().getPiecesInStock().size());
		assertEquals("You", g.players.getCurrentPlayer().PlayerName);
	}

	/** A tap lays the first piece, a CPU answers, and a piece that does not fit the tapped end stays in the hand. */
	@Test
	public void aTapLaysTheFirstPieceTheCpuAnswersAndAMisfitIsRefused() {
		quickGame(0, 2);
		LogicPiece first = g.human.getPieces().getFirst();
		tap(scene, graphic(first));
		assertEquals(List.of(first.getPieceIndex()), indexes(board().getPiecesOnBoard()));
		assertEquals(6, g.human.getPieces().size());
		assertFalse(g.human.isCurrentPlayer);
		awaitTurn();
		assertTrue(board().getPiecesOnBoard().size() == 2 || !board().hasPiecesInStock());

		Board b = board();
		for (LogicPiece end : List.of(b.getPiecesOnBoard().getFirst(), b.getPiecesOnBoard().getLast()))
			for (LogicPiece p : new ArrayList<>(g.human.getPieces()))
				if (b.getPieceDirectionOnBoard(end.getPieceIndex(), p) < 0) {
					List<Integer> table = indexes(b.getPiecesOnBoard());
					tap(scene, graphic(p));
					tap(scene, graphic(end));
					assertTrue(g.human.getPieces().contains(p));
					assertEquals(table, indexes(b.getPiecesOnBoard()));
					assertTrue(g.human.isCurrentPlayer);
					return;
				}
		fail("no misfit in the hand");
	}

	/** Drawing is refused on an empty table and while a piece fits, taken otherwise; Pass shows with no stock. */
	@Test
	public void drawIsRefusedWhileAPieceFitsAndPassShowsOnceTheStockIsEmpty() {
		quickGame(0, 2);
		draw();
		assertEquals(GameFeatures.FirstPieceString, ShadowToast.getTextOfLatestToast());
		assertEquals(7, g.human.getPieces().size());
		boolean[] refused = { false }, taken = { false };
		AnimatedSprite more = field("MorePiecesSprite"), pass = field("PassSprite");
		play(() -> refused[0] && taken[0] && pass.isVisible(), 6000, () -> {
			int hand = g.human.getPieces().size();
			if (board().getPiecesOnBoard().isEmpty())
				humanMoves();
			else if (board().canPlayerMove(g.human) && !refused[0]) {
				draw();
				assertEquals(GameFeatures.AvailablePieceString, ShadowToast.getTextOfLatestToast());
				assertEquals(hand, g.human.getPieces().size());
				refused[0] = true;
			} else if (!board().canPlayerMove(g.human) && board().hasPiecesInStock()) {
				draw();
				assertEquals(hand + 1, g.human.getPieces().size());
				taken[0] = true;
			} else
				humanMoves();
		});
		assertFalse(more.isVisible());
		assertFalse(board().hasPiecesInStock());
	}

	/** A round ends with "<name> + <points>", the winner gets the others' pips, and the next round is dealt. */
	@Test
	public void aRoundEndCreditsTheWinnerWithTheOthersPipsAndDealsAgain() {
		quickGame(0, 2);
		play(() -> scene.getChildCount() > 5, 600);
		String[] text = ((Text) scene.getChild(5)).getText().split(" \\+ ");
		int pips = 0;
		SinglePlayer winner = null;
		for (SinglePlayer p : g.players.getPlayers())
			if (p.PlayerName.equals(text[0]))
				winner = p;
			else
				pips += p.getCurrentDoth();
		assertEquals(pips, Integer.parseInt(text[1]));
		assertEquals(pips, winner.getTotalPoint());
		until(() -> scene.getChildCount() == 5 && board().getPiecesOnBoard().isEmpty(), 10);
		for (SinglePlayer p : g.players.getPlayers())
			assertEquals(7, p.getPieces().size());
		assertEquals(pips, winner.getTotalPoint());
	}

	/** Reaching the target shows "The winner is <name>", then the end screen with Facebook, HeyZap and Restart. */
	@Test
	public void reachingTheTargetShowsTheWinnerAndTheEndScreen() {
		endScreen();
		Text text = (Text) child(Game.LAYER_END_GAME, Text.class);
		assertTrue(text.getText(), text.getText().matches("The winner is (You|\\w+)"));
		assertTrue(child(Game.LAYER_END_GAME, ButtonFacebook.class).isVisible());
		assertTrue(child(Game.LAYER_END_GAME, ButtonHeyZapp.class).isVisible());
		assertTrue(child(Game.LAYER_END_GAME, ButtonRestart.class).isVisible());
	}

	/** Restart on the end screen gives a fresh home scene. */
	@Test
	public void restartGivesAFreshHomeScene() {
		endScreen();
		tap(scene, child(Game.LAYER_END_GAME, ButtonRestart.class));
		Start.advance(100);
		assertNotSame(scene, g.getEngine().getScene());
		scene = g.getEngine().getScene();
		assertTrue(child(3, ButtonPlay.class).isVisible());
		assertEquals(0, scene.getChild(Game.LAYER_END_GAME).getChildCount());
		assertNull(g.human);
	}

	/** A tournament of four to 150 points drops its worst player when someone reaches the target. */
	@Test
	public void aTournamentDropsTheWorstPlayer() {
		tap(scene, child(3, ButtonTournament.class));
		awaitTurn();
		assertEquals(4, g.players.getPlayers().length);
		assertEquals(150, board().getGamePoints());
		List<String> names = new ArrayList<>();
		for (SinglePlayer p : g.players.getPlayers())
			names.add(p.PlayerName);
		play(() -> g.players == null || g.players.getPlayers().length == 3, 6000);
		if (g.players == null) {
			until(() -> scene.getChild(Game.LAYER_END_GAME).getChildCount() > 0, 5);
			assertEquals("You Lose...", ((Text) child(Game.LAYER_END_GAME, Text.class)).getText());
			return;
		}
		until(() -> scene.getChildCount() > 5, 5);
		String out = ((Text) scene.getChild(5)).getText();
		assertTrue(out, out.endsWith(" is out..."));
		String name = out.substring(0, out.length() - " is out...".length());
		assertTrue(names.remove(name));
		for (SinglePlayer p : g.players.getPlayers()) {
			assertTrue(names.contains(p.PlayerName));
			assertEquals(0, p.getTotalPoint());
		}
		assertEquals(3, board().getPlayerNumber());
	}

	/** Back on the human's turn, Save and exit, then Quick Game and Ok restore hands, table, stock and points. */
	@Test
	public void saveAndExitThenContinueRestoresTheGame() {
		quickGame(0, 2);
		play(() -> humansTurn() && board().getPiecesOnBoard().size() >= 2, 120);
		List<List<Integer>> hands = new ArrayList<>();
		List<Integer> points = new ArrayList<>();
		for (SinglePlayer p : g.players.getPlayers()) {
			hands.add(indexes(p.getPieces()));
			points.add(p.getTotalPoint());
		}
		List<Integer> table = indexes(board().getPiecesOnBoard()), stock = indexes(board().getPiecesInStock());

		key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameFeatures.exitText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		Start.advance(100);
		scene = g.getEngine().getScene();
		assertNull(g.human);

		tap(scene, child(3, ButtonPlay.class));
		assertEquals("Do you want to continue the saved game?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		awaitTurn();
		for (int i = 0; i < hands.size(); i++) {
			assertEquals(hands.get(i), indexes(g.players.getPlayers()[i].getPieces()));
			assertEquals(points.get(i).intValue(), g.players.getPlayers()[i].getTotalPoint());
		}
		assertEquals(table, indexes(board().getPiecesOnBoard()));
		assertEquals(stock, indexes(board().getPiecesInStock()));
		assertEquals(200, board().getGamePoints());
	}

	/** Dragging a table piece pans the table; once it has grown, an arrow moves it to the other end. */
	@Test
	public void aDragAndAnArrowMoveTheTable() {
		quickGame(0, 2);
		play(() -> humansTurn() && !board().getPiecesOnBoard().isEmpty(), 60);
		IEntity first = graphic(board().getPiecesOnBoard().getFirst());
		float x = first.getX();
		touch(scene, first, MotionEvent.ACTION_DOWN, 0, 0);
		touch(scene, first, MotionEvent.ACTION_MOVE, 20, 0);
		assertEquals(x + 20, first.getX(), 0.01);

		AnimatedSprite left = field("arrow_left"), right = field("arrow_right");
		GraphicBoard table = field("mGraphicBoard");
		play(() -> humansTurn() && (left.isVisible() && table.mustMoveTable(Game.LEFT)
				|| right.isVisible() && table.mustMoveTable(Game.RIGHT)), 3000);
		awaitTurn();
		AnimatedSprite arrow = left.isVisible() ? left : right, other = arrow == left ? right : left;
		IEntity end = graphic(arrow == left ? board().getPiecesOnBoard().getFirst() : board().getPiecesOnBoard().getLast());
		x = end.getX();
		tap(scene, arrow);
		Start.advance(1000);
		assertTrue(arrow == left ? end.getX() > x : end.getX() < x);
		assertTrue(other.isVisible());
		assertFalse(arrow.isVisible());
	}

	/** The Menu key on the human's turn: Resume closes the menu, Sound is switched off and stored, Quit asks to save. */
	@Test
	public void menuResumesSwitchesSoundAndAsksToSaveOnQuit() {
		quickGame(0, 0);
		key(KeyEvent.KEYCODE_MENU);
		Scene menu = scene.getChildScene();
		tap(scene, menu.getChild(1));
		assertFalse(scene.hasChildScene());

		assertTrue(Tools.isSoundEnable(g));
		key(KeyEvent.KEYCODE_MENU);
		tap(scene, scene.getChildScene().getChild(2));
		assertFalse(Tools.isSoundEnable(g));
		assertFalse(scene.hasChildScene());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(1, andEngineHelper.getMenuSoundTextureRegion(g).getCurrentTileIndex());

		tap(scene, scene.getChildScene().getChild(4));
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(GameFeatures.exitText, shadowOf(save).getTitle().toString());
		assertEquals("Save and exit ", save.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	/** The menu's Help item opens the help screen. */
	@Test
	public void helpOpensTheHelpScreen() {
		quickGame(0, 0);
		key(KeyEvent.KEYCODE_MENU);
		tap(scene, scene.getChildScene().getChild(3));
		Intent intent = shadowOf(g).getNextStartedActivity();
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		List<View> texts = new ArrayList<>();
		collect(help.getWindow().getDecorView(), TextView.class, texts);
		boolean shown = false;
		for (View t : texts)
			shown |= ((TextView) t).getText().toString().contains(help.getString(R.string.help_multiplayer));
		assertTrue(shown);
	}

	/** Back on the home scene asks "Are you sure you want to quit?" and Ok finishes. */
	@Test
	public void backOnTheHomeSceneQuitsAfterOk() {
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameFeatures.exitText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(g.isFinishing());
	}

	/** Facebook on the end screen logs in and posts the game's message. */
	@Test
	public void facebookSharesTheGame() {
		endScreen();
		tap(scene, child(Game.LAYER_END_GAME, ButtonFacebook.class));
		boolean posted = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook"))
			posted |= item.msg.startsWith("feed") && item.msg.contains(GameFeatures.facebookMessage);
		assertTrue(posted);
	}

	/** HeyZap on the end screen checks in. */
	@Test
	public void heyzapChecksIn() {
		endScreen();
		tap(scene, child(Game.LAYER_END_GAME, ButtonHeyZapp.class));
		boolean checkedIn = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HeyZap"))
			checkedIn |= item.msg.startsWith("check-in");
		assertTrue(checkedIn);
	}

	/** More Games opens the store's list of the maker's games and closes. */
	@Test
	public void moreGamesOpensTheStore() {
		tap(scene, child(3, ButtonMoreGames.class));
		Intent intent = shadowOf(g).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());
		MoreGames more = Robolectric.buildActivity(MoreGames.class, intent).setup().get();
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("market://search?q=pub:Syreno"));
		assertTrue(store.getData().toString().contains("com.syreno.dominoes"));
		assertTrue(more.isFinishing());
	}
}
