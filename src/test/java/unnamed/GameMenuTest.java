/*
 * Goes through every tab of the in-game menu in one run. It puts a stat point into attack, then
 * uses the bag to equip a sword, use a potion and drop an item. It then visits the skills, quests,
 * map and records pages, and ends with the system tab's help before continuing the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMenuTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	/**
	 * Backs out to the tab list (state 0), then moves down to the wanted tab.
	 */
	static void tab(Object shop, int tab) throws Exception {
		pressUntil(-7, () -> num(shop, "state") == 0);
		pressUntil(-2, () -> num(shop, "subTab") == tab);
	}

	/** From the bag's tab list: the first item of a tab, then an action (0 use, 1 drop). */
	static void bagAction(Object shop, int bagTab, int action) throws Exception {
		// Right moves along the bag tabs. State 3 is the item list and 4 its action list, and
		// after the action the screen backs out to state 2.
		pressUntil(-4, () -> num(shop, "tab") == bagTab);
		pressUntil(53, () -> num(shop, "state") == 3);
		pressUntil(53, () -> num(shop, "state") == 4);
		pressUntil(-2, () -> num(shop, "actionIndex") == action);
		pressUntil(53, () -> num(shop, "state") == 3);
		pressUntil(-7, () -> num(shop, "state") == 2);
	}

	@Test
	public void everyTabOfTheGameMenuWorks() throws Exception {
		Object hero = player();
		Object shop = stat("ItemShop", "instance");
		Object sword = call(shop, "generateItem", 150, 0);
		call(shop, "addItem", sword);
		call(shop, "addItem", call(shop, "generateItem", 310, 0));
		set(hero, "statPoints", 3);

		// status: an attribute point into attack
		int attack = num(hero, "attackPower");
		gameMenu(0, -1);
		pressUntil(53, () -> num(hero, "statPoints") == 2);
		assertEquals(attack + 1, num(hero, "attackPower"));

		// bag and equipment: equip, use, drop
		tab(shop, 1);
		pressUntil(53, () -> num(shop, "state") == 2);
		int hitPower = num(hero, "hitPower");
		bagAction(shop, 0, 0);
		assertSame(sword, ((Object[]) get(shop, "equipped"))[0]);
		assertEquals(hitPower + num(sword, "attack"), num(hero, "hitPower"));
		set(hero, "hp", 10);
		// Using the tab 3 potion at 10 hp must leave exactly 40.
		bagAction(shop, 3, 0);
		assertEquals(40, num(hero, "hp"));
		call(shop, "addItem", call(shop, "generateItem", 302, 0));
		// The bag was left on tab 3, so left presses return it to tab 0.
		pressUntil(-3, () -> num(shop, "tab") == 0);
		// Drops tab 0's first item; the check expects slot [0][0] to be empty afterwards.
		bagAction(shop, 0, 1);
		assertNull(((Object[][]) get(shop, "slots"))[0][0]);

		// skills, quests, map, records
		tab(shop, 2);
		pressUntil(53, () -> num(shop, "state") == 5);
		pressUntil(-2, () -> num(shop, "page") == 2);
		tab(shop, 3);
		pressUntil(53, () -> num(shop, "state") == 6);
		pressUntil(53, () -> num(shop, "state") == 7);
		pressUntil(-7, () -> num(shop, "state") == 6);
		tab(shop, 4);
		tab(shop, 5);
		pressUntil(53, () -> num(shop, "state") == 9);

		// system: help, then continue the game
		tab(shop, 6);
		pressUntil(53, () -> num(shop, "state") == 10);
		// System entry 3 is help (state 12); entry 0, reached with up, continues the game.
		pressUntil(-2, () -> num(shop, "menuIndex") == 3);
		pressUntil(53, () -> num(shop, "state") == 12);
		pressUntil(-7, () -> num(shop, "state") == 10);
		pressUntil(-1, () -> num(shop, "menuIndex") == 0);
		pressUntil(53, () -> !(Boolean) get(game(), "inShop"));
		assertFalse((Boolean) get(game(), "inShop"));
	}
}
