/*
 * Checks that key -7 toggles pausedByUser, that the hero can't move while paused and moves up
 * again after unpausing, and that hideNotify pauses the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PauseTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	@Test
	public void rightSoftKeyAndHidingPauseTheGame() throws Exception {
		pressUntil(-7, () -> (Boolean) get(canvas, "pausedByUser"));
		int x = playerX(), y = playerY();
		press(-1);
		press(-3);
		assertEquals("paused: the hero stays", x, playerX());
		assertEquals(y, playerY());
		pressUntil(-7, () -> !(Boolean) get(canvas, "pausedByUser"));
		press(-1);
		// Unpaused, key -1 moves the hero up, so y shrinks.
		assertTrue(playerY() < y);

		call(canvas, "hideNotify");
		assertTrue("the phone hid the game", (Boolean) get(canvas, "pausedByUser"));
		call(canvas, "showNotify");
		pressUntil(-7, () -> !(Boolean) get(canvas, "pausedByUser"));
	}
}
