/*
 * Casts each skill key at skillTier 5 and level 10 with monsters cleared, checking the MP or
 * potion it uses and its effect. Potions restore 30, heal costs 50 MP, dash 15 and fire slash 35,
 * and key 42 drops MP to 10 and returns to town.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SkillTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
		warp("stageMap1", 1, 2, 0);
	}

	static void cast(int key) throws Exception {
		// Pressing until state leaves 0, then waiting for it to return, means each cast finishes
		// before the next check reads hp or mp.
		pressUntil(key, () -> num(player(), "state") != 0);
		waitFor("the skill to end", () -> num(player(), "state") == 0);
	}

	@Test
	public void skillsByRankCostMpOrPotions() throws Exception {
		Object hero = player();
		Object shop = stat("ItemShop", "instance");
		call(get(game(), "enemies"), "clearAll");
		set(hero, "skillTier", 5);
		set(hero, "level", 10);

		call(shop, "addItem", call(shop, "generateItem", 310, 0));
		set(hero, "hp", 10);
		cast(49);
		assertEquals("HP potion", 40, num(hero, "hp"));

		call(shop, "addItem", call(shop, "generateItem", 310, 2));
		set(hero, "mp", 10);
		cast(51);
		assertEquals("MP potion", 40, num(hero, "mp"));

		set(hero, "mp", 200);
		set(hero, "hp", 10);
		cast(48);
		assertEquals("heal", 150, num(hero, "mp"));
		// Heal gives 50 plus 10 per level: 10 + 50 + 100 = 160.
		assertEquals(10 + 50 + 10 * 10, num(hero, "hp"));

		int y = playerY();
		press(-1);
		cast(55);
		assertEquals("dash", 135, num(hero, "mp"));
		assertTrue(playerY() < y - 8);

		Object monster = oneMonster(0, 5, playerX(), playerY() - 30);
		int monsterHp = num(monster, "hp");
		cast(57);
		assertEquals("fire slash", 100, num(hero, "mp"));
		assertTrue(num(monster, "hp") < monsterHp || ((Object[]) get(game(), "enemies.monsters"))[0] != monster);

		pressUntil(42, () -> num(hero, "mp") < 100);
		assertEquals("return to town", 10, num(hero, "mp"));
		waitFor("the town", () -> on("stageMap0", 3));
	}
}
