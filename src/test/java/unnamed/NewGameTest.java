/*
 * Walks through a new game started over an existing save: the confirm prompt, deletion of the
 * save, and the prologue script through the dragon fight on stageMap4. It ends at the forest start
 * with three monsters and event 319 at 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class NewGameTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
	}

	@Test
	public void newGameOverASaveAsksThenPlaysPrologueIntoTheForest() throws Exception {
		call(canvas, "saveDataMode");
		Object menu = mainMenu(0);
		pressUntil(53, () -> num(menu, "state") == 2);
		// Key -7 backs out of the prompt once, and the save must still be there.
		pressUntil(-7, () -> num(menu, "state") == 1);
		assertEquals(1, num(canvas, "dataMode"));
		pressUntil(53, () -> num(menu, "state") == 2);
		pressUntil(-1, () -> num(menu, "confirmIndex") == 0);
		pressUntil(53, () -> game() != null && get(game(), "navigator") != null
				&& get(game(), "navigator.scripts") != null);
		call(canvas, "loadDataMode");
		assertEquals("the save is deleted", 0, num(canvas, "dataMode"));

		assertEquals(1, num(get(game(), "navigator"), "scriptId"));
		waitFor("the dragon fight", () -> on("stageMap4", 0));
		talkUntil(() -> on("stageMap1", 0) && num(get(game(), "navigator"), "scriptId") == 0);
		talkUntil(() -> events()[319] == 3 && !scriptRunning());
		assertEquals(3, num(get(game(), "enemies"), "enemyCount"));
		assertEquals(0, num(player(), "skillTier"));
	}
}
