/*
 * Checks the main menu's continue entry. Without a save it shows the no-save notice and falls back
 * to the menu. After a save in town, leaving to the title and continuing must restore the map,
 * gold, position, the bag's sword and lineOffset, with a play time that has not gone back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContinueTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
	}

	@Test
	public void continueRestoresTheSavedGame() throws Exception {
		Object menu = mainMenu(1);
		pressUntil(53, () -> num(menu, "state") == 3);
		assertTrue("无存档", (Integer) stat("GameRenderer", "noArchiveTimer") > 0);
		waitFor("back to the menu", () -> num(menu, "state") == 1);

		startInTown(6, 0);
		walkTo(150, 200);
		Object shop = stat("ItemShop", "instance");
		call(shop, "addItem", call(shop, "generateItem", 150, 0));
		set(shop, "lineOffset", 2);
		set(player(), "gold", 700);
		int x = playerX(), y = playerY(), time = (Integer) stat("GameRenderer", "elapsedTime");
		saveGame();

		gameMenu(6, 4);
		Object title = get(canvas, "menuScreen");
		waitFor("the main menu", () -> get(canvas, "currentScreen") == title && num(title, "state") == 1);
		set(player(), "gold", 0);
		pressUntil(-2, () -> num(title, "mainIndex") == 1);
		Object oldMap = get(game(), "stageMap");
		pressUntil(53, () -> get(game(), "stageMap") != oldMap && on("stageMap0", 6));

		// The loaded map name must be the very same String instance, not just equal text.
		assertSame("the map's name compares as the code compares it", "stageMap0", get(game(), "currentMap"));
		assertEquals(200, num(player(), "gold"));
		assertTrue(Math.abs(playerX() - x) <= 24 && Math.abs(playerY() - y) <= 24);
		Object sword = ((Object[][]) get(stat("ItemShop", "instance"), "slots"))[0][0];
		assertEquals(3, num(sword, "typeIndex"));
		assertEquals(4, num(sword, "quality"));
		assertEquals(2, num(stat("ItemShop", "instance"), "lineOffset"));
		assertTrue((Integer) stat("GameRenderer", "elapsedTime") >= time);
	}
}
