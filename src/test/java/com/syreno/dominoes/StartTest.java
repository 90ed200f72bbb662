/*
 * Launches the app through Start.launchHome, then scans the home scene's fourth child for each of
 * four button classes: each class must appear at least once, and every child of that class must be
 * visible and sit at its expected x.
 */
package com.syreno.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syreno.dominoes.button.ButtonMoreGames;
import com.syreno.dominoes.button.ButtonMultiplayer;
import com.syreno.dominoes.button.ButtonPlay;
import com.syreno.dominoes.button.ButtonTournament;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The launcher's splash gives way to the home scene with its four buttons in a row. */
	@Test
	public void homeSceneShowsTheFourButtons() throws Exception {
		Game game = Start.launchHome();
		IEntity home = game.getEngine().getScene().getChild(3);
		Class<?>[] buttons = { ButtonPlay.class, ButtonTournament.class, ButtonMultiplayer.class, ButtonMoreGames.class };
		// Expected x per class, in the same order as buttons, 165 apart.
		float[] xs = { 70, 235, 400, 565 };
		for (int b = 0; b < buttons.length; b++) {
			boolean found = false;
			for (int i = 0; i < home.getChildCount(); i++) {
				Entity child = (Entity) home.getChild(i);
				if (buttons[b].isInstance(child)) {
					found = true;
					// Checked for every match, so a duplicate button must share the x.
					assertEquals(xs[b], child.getX(), 0.01);
					assertTrue(child.isVisible());
				}
			}
			assertTrue(buttons[b].getSimpleName(), found);
		}
	}
}
