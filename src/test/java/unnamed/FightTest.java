/*
 * Fights on the dungeon's layer 2. A monster walks up and hits the hero, and killing it counts a
 * kill and a combo, levels the hero up and leaves a drop where it stood. Two more tests put items
 * on the ground beside the hero and check the pick-ups: gear goes into the bag, gold into the
 * purse, and a potion onto its existing stack.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class FightTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
		warp("stageMap1", 1, 2, 0);
	}

	@Test
	public void monstersChaseHitAndDieWithExperienceComboAndDrops() throws Exception {
		Object hero = player();
		Object enemies = get(game(), "enemies");
		// At 60 pixels the monster is past its reach of 28 but inside 120, so it walks up before
		// it hits.
		Object monster = oneMonster(0, 1, playerX(), playerY() - 60);
		int hp = num(hero, "hp");
		waitFor("the monster comes and hits", () -> num(hero, "hp") < hp);
		assertTrue(Math.abs(num(monster, "y") - playerY()) < 40);

		set(hero, "level", 2);
		set(hero, "levelExp", 40 + 20 * 2 - 1);
		int points = num(hero, "statPoints");
		int kills = num(stat("FightScreen", "instance"), "killCount");
		attack(monster);
		assertEquals(kills + 1, num(stat("FightScreen", "instance"), "killCount"));
		assertTrue("the combo counter reached the result screen's max combo", num(stat("FightScreen", "instance"), "bestCombo") > 0);
		assertEquals("level up", 3, num(hero, "level"));
		assertEquals(points + 3, num(hero, "statPoints"));
		// oneMonster's clearAll emptied the drops, and kill stores its drop in the first free
		// slot.
		Object drop = ((Object[]) get(enemies, "units"))[0];
		assertEquals(2, num(drop, "flag"));
		assertEquals(num(monster, "x"), num(drop, "posX"));
	}

	static Object onGround(Object item, int x, int y) throws Exception {
		set(item, "posX", x);
		set(item, "posY", y);
		set(item, "groundTimer", 800);
		return item;
	}

	@Test
	public void dropsAndGoldArePickedUpBesideThem() throws Exception {
		Object shop = stat("ItemShop", "instance");
		Object enemies = get(game(), "enemies");
		call(enemies, "clearAll");
		Object[] ground = (Object[]) get(enemies, "units");
		// The sword lies 10 pixels away, inside Item's default range of 16; the gold at 60 pixels
		// needs a walk first.
		ground[0] = onGround(call(shop, "generateItem", 150, 0), playerX() + 10, playerY());
		ground[1] = onGround(call(shop, "generateItem", 301, 0), playerX() + 60, playerY());
		set(enemies, "count", 2);
		int gold = num(player(), "gold");

		pressUntil(53, () -> ground[0] == null);
		Object sword = ((Object[][]) get(shop, "slots"))[0][0];
		assertEquals(3, num(sword, "typeIndex"));
		assertEquals(4, num(sword, "flag"));
		assertEquals(gold, num(player(), "gold"));

		walkTo(playerX() + 56, playerY());
		pressUntil(53, () -> ground[1] == null);
		assertEquals(gold + 200, num(player(), "gold"));
	}

	@Test
	public void aPickedUpPotionJoinsItsStackEvenInAFullRow() throws Exception {
		Object shop = stat("ItemShop", "instance");
		Object enemies = get(game(), "enemies");
		call(enemies, "clearAll");
		Object[] ground = (Object[]) get(enemies, "units");
		Object[] row = ((Object[][]) get(shop, "slots"))[3];
		Arrays.fill(row, null);
		// The potion goes in slot 1 with slot 0 left empty, so the pick-up must join the stack
		// rather than fill slot 0.
		row[1] = call(shop, "generateItem", 310, 0);
		ground[0] = onGround(call(shop, "generateItem", 310, 0), playerX() + 10, playerY());
		set(enemies, "count", 1);
		pressUntil(53, () -> ground[0] == null);
		assertNull("no new stack in the empty first slot", row[0]);
		assertEquals(2, num(row[1], "count"));

		for (int i = 0; i < row.length; i++) {
			// Fills every empty slot so the row is full before the next pick-up.
			row[i] = row[i] == null ? call(shop, "generateItem", 310, 2) : row[i];
		}
		ground[0] = onGround(call(shop, "generateItem", 310, 0), playerX() + 10, playerY());
		pressUntil(53, () -> ground[0] == null);
		assertEquals(3, num(row[1], "count"));
	}
}
