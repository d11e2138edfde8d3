package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class WalkTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	@Test
	public void walkingScrollsTheCameraStopsAtWallsAndGatesWarp() throws Exception {
		// town, stage 1: arrived at gate 0 (112,464), the hero stepped away from it
		Object map = get(game(), "stageMap");
		assertTrue(num(map, "cameraY") > 0);
		int cameraY = num(map, "cameraY");
		walkTo(112, 300);
		assertTrue("the camera follows the hero up", num(map, "cameraY") < cameraY);

		// a wall tile (layer 3, value 1) just above the hero stops him
		int[][][] tiles = (int[][][]) get(map, "tileData");
		// The tile row just above the hero, with 16-pixel tiles: y 300 gives (300 - 24) / 16 = 17.
		int row = (playerY() - 24) / 16;
		for (int col = 0; col < tiles[3][row].length; col++) {
			tiles[3][row][col] = 1;
		}
		int y = playerY();
		for (int i = 0; i < 5; i++) {
			press(-1);
		}
		// He must stop at the wall row's lower edge, row * 16 + 16, e.g. 288 for row 17.
		assertTrue("blocked below the wall", playerY() >= row * 16 + 16);
		assertTrue(playerY() <= y);

		// the east gate (232,88) leads to stage 5, at its gate 0
		for (int col = 0; col < tiles[3][row].length; col++) {
			tiles[3][row][col] = 0;
		}
		walkTo(216, 88);
		pressUntil(-4, () -> on("stageMap0", 5));
		talkUntil(() -> !scriptRunning());
		assertEquals(5, num(game(), "mapVariant"));
		// He arrives within 8 pixels of (28, 120) on stage 5.
		assertTrue(Math.abs(playerX() - 28) <= 8 && Math.abs(playerY() - 120) <= 8);
	}
}
