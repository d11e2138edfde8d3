/*
 * Buys from the potion shop and the blacksmith and sells to a vendor, checking gold and bag
 * contents after each step. vendor sets a script's event, walks to the vendor, talks until the
 * menu opens and picks an entry. bag and held read ItemShop's slots, where each category holds an
 * array of stacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShopTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
	}

	/** Talks to a vendor and picks an entry of the menu they open. */
	static void vendor(int layer, int x, int y, int script, int entry) throws Exception {
		events()[script] = 2;
		warp("stageMap0", 0, layer, 0);
		walkTo(x, y);
		press(53);
		talkUntil(() -> (Boolean) get(game(), "inBattleMenu"));
		assertEquals(script, num(game(), "actionId"));
		pressUntil(-2, () -> num(game(), "selectedIndex") == entry);
		pressUntil(53, () -> !(Boolean) get(game(), "inBattleMenu"));
	}

	static Object[] bag(int category) throws Exception {
		return ((Object[][]) get(stat("ItemShop", "instance"), "slots"))[category];
	}

	/** How many of the kind the bag holds. */
	static int held(int category, int typeIndex) throws Exception {
		// Sums count over every stack of the type and skips null empty slots, so stacks of 3 and 2
		// give 5.
		int n = 0;
		for (Object item : bag(category)) {
			if (item != null && num(item, "typeIndex") == typeIndex) {
				n += num(item, "count");
			}
		}
		return n;
	}

	@Test
	public void potionShopAndBlacksmithSellForGold() throws Exception {
		Object hero = player();
		set(hero, "gold", 0);
		vendor(7, 170, 132, 310, 0);
		waitFor("the potion shop", () -> num(game(), "screenType") == 2);
		Object potions = stat("InventoryScene", "instance");
		pressUntil(53, () -> (Boolean) get(potions, "active"));
		pressUntil(53, () -> (Boolean) stat("MainCanvas", "statusMode"));
		// With 0 gold, buying opens a message box whose pendingAction 0 is the gold offer, rather
		// than a sale.
		assertEquals("not enough money: the gold offer", 0, (int) (Integer) stat("MessageBox", "pendingAction"));
		pressUntil(-7, () -> !(Boolean) stat("MainCanvas", "statusMode"));

		set(hero, "gold", 1000);
		pressUntil(53, () -> (Boolean) get(potions, "active"));
		pressUntil(53, () -> !(Boolean) get(potions, "active"));
		assertEquals(1000 - 10, num(hero, "gold"));
		assertEquals(1, held(3, 0));
		pressUntil(-7, () -> num(game(), "screenType") == 0);

		vendor(2, 106, 130, 302, 0);
		waitFor("the blacksmith", () -> num(game(), "screenType") == 4);
		Object smith = stat("SkillScene", "instance");
		pressUntil(53, () -> (Boolean) get(smith, "active"));
		pressUntil(53, () -> !(Boolean) get(smith, "active"));
		// Gold so far: 1000 minus 10 for the potion is 990, then 100 for the blacksmith's first
		// entry leaves 890.
		assertEquals(990 - 100, num(hero, "gold"));
		assertEquals(1, held(0, 0));
		pressUntil(-7, () -> num(game(), "screenType") == 0);

		set(hero, "skillTier", 6);
		vendor(2, 106, 130, 302, 2);
		waitFor("the blacksmith's forge", () -> num(game(), "screenType") == 4 && (Boolean) get(smith, "multiMode"));
		pressUntil(53, () -> (Boolean) get(smith, "active"));
		pressUntil(53, () -> !(Boolean) get(smith, "active"));
		assertEquals("twice the price", 890 - 200, num(hero, "gold"));
		assertEquals(2, held(0, 0));
		pressUntil(-7, () -> num(game(), "screenType") == 0);
	}

	@Test
	public void vendorsBuyAStackForATenthOfItsPrice() throws Exception {
		Object shop = stat("ItemShop", "instance");
		Object hero = player();
		for (int i = 0; i < 3; i++) {
			call(shop, "addItem", call(shop, "generateItem", 310, 2));
		}
		int slot = 0;
		// Finds the first category-3 slot holding type 1. stack keeps a reference to it, so its
		// count can be checked after the sale.
		while (num(bag(3)[slot], "typeIndex") != 1) {
			slot++;
		}
		Object stack = bag(3)[slot];
		int count = num(stack, "count"), price = num(stack, "price");
		set(hero, "gold", 0);
		vendor(7, 170, 132, 310, 1);
		waitFor("the sell mode", () -> num(game(), "screenType") == 3 && num(shop, "state") == 2);
		pressUntil(-4, () -> num(shop, "tab") == 3);
		pressUntil(53, () -> num(shop, "state") == 3);
		// A final copy of slot, since the lambda below can't capture the loop variable.
		final int at = slot;
		pressUntil(-4, () -> num(shop, "slot") == at);
		pressUntil(53, () -> (Boolean) get(shop, "selectingStack"));
		pressUntil(-4, () -> num(shop, "stackCount") == 2);
		pressUntil(53, () -> !(Boolean) get(shop, "selectingStack"));
		// Each item sells for price / 10 rounded down, so at price 25 two items bring 2 * 2 = 4
		// gold.
		assertEquals(2 * (price / 10), num(hero, "gold"));
		assertEquals(count - 2, num(stack, "count"));
		pressUntil(-7, () -> !(Boolean) get(game(), "inShop"));
		assertEquals(0, num(game(), "screenType"));
	}
}
