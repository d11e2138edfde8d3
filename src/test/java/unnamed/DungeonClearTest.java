package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
		Object boss = oneMonster(15, 10, playerX(), playerY() - 50);
		set(player(), "hitPower", 100000);
		attack(boss);
		waitFor("the result screen", () -> num(game(), "screenType") == 1);
		assertSame(boss, stat("ClassUtil", "gameData"));
		assertEquals(1, num(fight, "rewardExp"));
		assertEquals(1, num(fight, "rewardGold"));

		pressUntil(53, () -> num(fight, "state") == 1);
		pressUntil(-2, () -> num(fight, "selectedIndex") == 2);
		int before = wealth();
		pressUntil(53, () -> num(fight, "state") == 2);
		assertTrue("the chosen chest's item is won", wealth() > before);
		pressUntil(53, () -> num(fight, "state") == 3);
		pressUntil(53, () -> num(game(), "screenType") == 0);
		assertEquals(40, num(get(game(), "navigator"), "scriptId"));
		talkUntil(() -> (Boolean) get(game(), "inBattleMenu"));
	}

	/** Gold plus every item in the bag. */
	static int wealth() throws Exception {
		int sum = num(player(), "gold");
		for (Object[] row : (Object[][]) get(stat("ItemShop", "instance"), "slots")) {
			for (Object slot : row) {
				sum += slot == null ? 0 : Math.max(1, num(slot, "count"));
			}
		}
		return sum;
	}
}
