package com.syreno.dominoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import gameserver.GameServer;

/**
 * The start command (mvn -q test -Dtest=Start): starts the stand-in game server on loopback, points the app at it,
 * launches the manifest's launcher activity, lets the splash pass and prints the home scene.
 * Its static helpers are shared by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Points the app at the stand-in server on this machine and launches the launcher activity up to its home scene. */
	public static Game launchHome() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_host", "127.0.0.1").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syreno.dominoes");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Game game = (Game) Robolectric.buildActivity(launcher, launch).setup().get();
		Scene splash = game.getEngine().getScene();
		for (int i = 0; i < 400 && game.getEngine().getScene() == splash; i++) {
			Thread.sleep(10);
			advance(100);
		}
		return game;
	}

	/** Runs the main looper, and so the engine, for the given milliseconds of game time. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Touches the scene at the entity's centre moved by dx and dy; the MotionEvent carries the same point. */
	public static void touch(Scene scene, IEntity e, int action, float dx, float dy) {
		float x = e.getX() + ((Entity) e).getWidth() / 2 + dx, y = e.getY() + ((Entity) e).getHeight() / 2 + dy;
		scene.onSceneTouchEvent(new TouchEvent(action, x, y, MotionEvent.obtain(0, 0, action, x, y, 0)));
	}

	/** A tap, down then up, on the entity's centre. */
	public static void tap(Scene scene, IEntity e) {
		touch(scene, e, MotionEvent.ACTION_DOWN, 0, 0);
		touch(scene, e, MotionEvent.ACTION_UP, 0, 0);
	}

	/** A hand piece that fits an end of the table, and that end, the first end first; null when none fits. */
	public static LogicPiece[] fitting(Board board, List<LogicPiece> hand) {
		for (LogicPiece end : List.of(board.getPiecesOnBoard().getFirst(), board.getPiecesOnBoard().getLast()))
			for (LogicPiece p : hand)
				if (board.getPieceDirectionOnBoard(end.getPieceIndex(), p) >= 0)
					return new LogicPiece[] { p, end };
		return null;
	}

	/** Adds the view and every view below it that is of the type, in layout order. */
	public static void collect(View v, Class<?> type, List<View> found) {
		if (type.isInstance(v))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, found);
	}

	private static void print(Entity entity, String indent) {
		System.out.println(indent + entity.getClass().getSimpleName() + " x=" + entity.getX() + " y=" + entity.getY()
				+ " w=" + entity.getWidth() + " h=" + entity.getHeight() + " visible=" + entity.isVisible());
		for (int i = 0; i < entity.getChildCount(); i++)
			print((Entity) entity.getChild(i), indent + "  ");
	}

	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start(49203);
		try {
			Game game = launchHome();
			System.out.println("Home scene of " + game.getClass().getName() + ":");
			print(game.getEngine().getScene(), "");
		} finally {
			server.stop();
		}
	}
}
