/*
 * Checks that saving is refused at the forest start, shown by cannotSaveTimer with no status box,
 * and that a save in town takes 500 gold and sets dataMode to 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	@Test
	public void saveCostsFiveHundredGoldAndIsRefusedAtTheForestStart() throws Exception {
		warp("stageMap1", 1, 0, 0);
		Object shop = gameMenu(6, 1);
		waitFor("cannot save here", () -> (Integer) stat("GameRenderer", "cannotSaveTimer") > 0);
		assertFalse((Boolean) stat("MainCanvas", "statusMode"));
		pressUntil(-7, () -> num(shop, "state") == 0);
		pressUntil(-7, () -> !(Boolean) get(game(), "inShop"));

		warp("stageMap0", 0, 1, 0);
		set(player(), "gold", 600);
		saveGame();
		// 600 gold minus the 500 fee leaves 100.
		assertEquals(100, num(player(), "gold"));
		call(canvas, "loadDataMode");
		assertEquals(1, num(canvas, "dataMode"));
	}
}
