/*
 * Drives the revive menu that a dungeon death opens (action 35) through each of its choices.
 * Choice 0 wakes the hero in town with at least a quarter of max hp. Choice 1 opens a purchase
 * prompt that, once answered, leads back to the same menu, and choice 2 returns to the main menu.
 * A death on layer 8 instead ends in the main menu through script 36.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class DeathTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	/** Killed by a strong monster in a dungeon: the revive menu. */
	static void die() throws Exception {
		warp("stageMap1", 1, 2, 0);
		set(player(), "hp", 1);
		// With 1 hp, the first blow from a level 30 monster 40 pixels above is fatal.
		oneMonster(0, 30, playerX(), playerY() - 40);
		talkUntil(() -> (Boolean) get(game(), "inBattleMenu"));
		assertEquals(35, num(game(), "actionId"));
	}

	static void choose(int index) throws Exception {
		// Moves down the menu until the index matches, then confirms.
		pressUntil(-2, () -> num(game(), "selectedIndex") == index);
		press(53);
	}

	@Test
	public void reviveMenuChoicesDoWhatTheySay() throws Exception {
		die();
		choose(0);
		waitFor("revived in town", () -> on("stageMap0", 3));
		assertTrue(num(player(), "hp") >= num(player(), "maxHp") / 4);
		assertEquals(0, num(player(), "state"));

		die();
		choose(1);
		waitFor("the purchase prompt", () -> (Boolean) stat("MainCanvas", "statusMode"));
		pressUntil(-6, () -> (Integer) stat("ShopState", "state") == 3);
		pressUntil(-7, () -> !(Boolean) stat("MainCanvas", "statusMode"));
		talkUntil(() -> (Boolean) get(game(), "inBattleMenu"));
		assertEquals(35, num(game(), "actionId"));

		choose(2);
		waitFor("the main menu", () -> get(canvas, "currentScreen") == get(canvas, "menuScreen")
				&& num(get(canvas, "menuScreen"), "state") == 1);

		// on the last map, the ambush after the rescue, death ends the game: script 36
		startInTown(1, 0);
		warp("stageMap1", 1, 8, 0);
		set(player(), "hp", 0);
		oneMonster(0, 30, playerX(), playerY() - 40);
		talkUntil(() -> get(canvas, "currentScreen") == get(canvas, "menuScreen"));
		assertEquals(36, num(get(game(), "navigator"), "scriptId"));
	}
}
