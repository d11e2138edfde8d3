/*
 * Checks an innkeeper's talk and rest menu in town stage 6, and event people. Finishing an escort
 * at the guard sets event 330, after which the forest's first NPC, marked autoTrigger, runs script
 * 330 when touched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TalkTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(6, 0);
	}

	@Test
	public void innkeeperTalksAndRestingCostsFiftyGold() throws Exception {
		warp("stageMap0", 0, 6, 0);
		Object hero = player();
		set(hero, "gold", 60);
		set(hero, "hp", 10);
		walkTo(105, 104);
		pressUntil(53, () -> scriptRunning() || (Boolean) get(game(), "inBattleMenu"));
		// Gives the speech time to show before its text and the menu flags are read.
		Thread.sleep(300);
		assertTrue((Boolean) get(game(), "textActive"));
		assertFalse((Boolean) get(game(), "inBattleMenu"));
		assertTrue(new String((char[]) get(game(), "subtitleChars")).contains("50"));
		press(53);
		waitFor("the rest or leave menu", () -> (Boolean) get(game(), "inBattleMenu"));
		assertEquals(308, num(game(), "actionId"));
		pressUntil(53, () -> !(Boolean) get(game(), "inBattleMenu"));
		// 60 gold minus the 50 named in the speech leaves 10, and hp goes from 10 to maxHp.
		assertEquals(10, num(hero, "gold"));
		assertEquals(num(hero, "maxHp"), num(hero, "hp"));
	}

	@Test
	public void eventPeopleRunTheirScriptWhenTouched() throws Exception {
		warp("stageMap1", 1, 8, 0);
		pressUntil(-3, () -> on("stageMap0", 6));
		talkUntil(() -> !scriptRunning());
		assertEquals("the escort's end at the guard opens the forest's event", 1, events()[330]);
		warp("stageMap1", 1, 1, 0);
		Object npc = ((Object[]) get(game(), "stageMap.npcs"))[0];
		assertTrue((Boolean) get(npc, "autoTrigger"));
		pressUntil(-2, () -> scriptRunning() && num(get(game(), "navigator"), "scriptId") == 330);
		talkUntil(() -> !scriptRunning());
		assertEquals(1, events()[401]);
		// After the script sets event 401, the NPC sits at x = -50 and no text is left open.
		assertEquals(-50, num(npc, "x"));
		assertFalse((Boolean) get(game(), "textActive"));
	}
}
