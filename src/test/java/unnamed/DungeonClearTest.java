/*
 * Kills a level 10 boss on stageMap1 layer 7 in rounds and follows it through the result screen,
 * the chest pick and clear script 40. Each round picks the third chest. When chests 1 and 2 would
 * change the holdings differently, it checks that the bag and gold now match chest 1. Rounds
 * repeat, six at most, until one such case is seen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class DungeonClearTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
		warp("stageMap1", 1, 7, 0);
	}

	@Test
	public void bossDeathLeadsThroughResultAndChestToTheClearScript() throws Exception {
		Object fight = stat("FightScreen", "instance");
		// the chest drawn on top as won, for the third chest chosen: (2 + j) % 3 == 0
		boolean checked = false;
		for (int round = 1; round <= 6 && !checked; round++) {
			Object boss = oneMonster(15, 10, playerX(), playerY() - 50);
			set(player(), "hitPower", 100000);
			attack(boss);
			waitFor("the result screen", () -> num(game(), "screenType") == 1);
			assertSame(boss, stat("ClassUtil", "gameData"));
			assertEquals(round, num(fight, "bossCount"));

			pressUntil(53, () -> num(fight, "state") == 1);
			pressUntil(-2, () -> num(fight, "selectedIndex") == 2);
			int[] before = holdings();
			pressUntil(53, () -> num(fight, "state") == 2);
			Object[] chests = (Object[]) get(fight, "items");
			int[] shown = plus(before, chests[1]);
			// Equal outcomes cannot tell the chests apart, so that round proves nothing and
			// another one runs.
			if (!Arrays.equals(shown, plus(before, chests[2]))) {
				assertTrue("the chest shown as won is the one added", Arrays.equals(holdings(), shown));
				checked = true;
			}
			pressUntil(53, () -> num(fight, "state") == 3);
			pressUntil(53, () -> num(game(), "screenType") == 0);
			assertEquals(40, num(get(game(), "navigator"), "scriptId"));
			talkUntil(() -> (Boolean) get(game(), "inBattleMenu"));
			pressUntil(-7, () -> !(Boolean) get(game(), "inBattleMenu"));
		}
		assertTrue(checked);
	}

	/** Gold and how many of each kind of item the bag holds. */
	static int[] holdings() throws Exception {
		// Slot 0 is gold, followed by 16 counters for each of categories 0 to 5; category 3 with
		// typeIndex 10 lands at 59.
		int[] h = new int[1 + 6 * 16];
		h[0] = num(player(), "gold");
		for (Object[] row : (Object[][]) get(stat("ItemShop", "instance"), "slots")) {
			for (Object slot : row) {
				if (slot != null) {
					// A slot whose count is 0 still counts as one item.
					h[1 + num(slot, "category") * 16 + num(slot, "typeIndex")] += Math.max(1, num(slot, "count"));
				}
			}
		}
		return h;
	}

	/** The holdings once the item is added. */
	static int[] plus(int[] before, Object item) throws Exception {
		int[] h = before.clone();
		if (num(item, "category") == 5) {
			h[0] += num(item, "coins");
		} else {
			h[1 + num(item, "category") * 16 + num(item, "typeIndex")]++;
		}
		return h;
	}
}
