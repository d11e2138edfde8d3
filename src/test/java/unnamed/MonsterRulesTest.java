/*
 * Checks combat rules on one game that all tests in the class share. Setup boots once and moves
 * the hero to stageMap1, and each test spawns monsters beside him, strikes them, and reads hp,
 * counters and event flags back by field name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MonsterRulesTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
		warp("stageMap1", 1, 2, 0);
	}

	/**
	 * Runs before each test so earlier changes don't carry over. With damage and critChance at 0,
	 * a plain hit removes exactly hitPower.
	 */
	@Before
	public void strongHero() throws Exception {
		set(player(), "hp", 100000);
		set(player(), "critChance", 0);
		set(player(), "damage", 0);
		set(player(), "hitPower", 10);
	}

	static void swing() throws Exception {
		// Waiting for the state to drop below 3 lets the next swing start a new attack.
		pressUntil(53, () -> num(player(), "state") == 3 || num(player(), "state") == 4);
		waitFor("the swing to end", () -> num(player(), "state") < 3);
	}

	@Test
	public void hitsTakeTheAttackStatAndCriticalHitsDouble() throws Exception {
		press(-1);
		Object monster = oneMonster(4, 5, playerX(), playerY() - 20);
		int hp = num(monster, "hp");
		swing();
		assertEquals(hp - 10, num(monster, "hp"));
		set(player(), "critChance", 100);
		swing();
		// The first hit took 10 and the critical one took 20, so hp ends 30 below the start.
		assertEquals(hp - 30, num(monster, "hp"));
		Object mark = ((Object[]) get(game(), "enemies.backMarks"))[1];
		assertEquals("a critical mark", 1, num(mark, "height"));
	}

	@Test
	public void onlyABossDeathOpensTheResultScreen() throws Exception {
		Object dragon = oneMonster(12, 88, playerX(), playerY() - 40);
		set(player(), "hitPower", 100000);
		attack(dragon);
		assertEquals(0, num(game(), "screenType"));
		Object drop = ((Object[]) get(game(), "enemies.units"))[0];
		assertEquals("it drops something", 2, num(drop, "flag"));
	}

	@Test
	public void theForestGirlWaitsUntilAllHerMonstersAreDead() throws Exception {
		Object enemies = get(game(), "enemies");
		call(enemies, "clearAll");
		call(enemies, "spawnAll");
		events()[319] = 3;
		set(enemies, "enemyCount", 2);
		call(enemies, "spawn", 0, 0, playerX() + 60, playerY() + 40, 1, null);
		call(enemies, "spawn", 0, 0, playerX(), playerY() - 30, 1, null);
		Object[] monsters = (Object[]) get(enemies, "monsters");
		Object second = monsters[1];
		set(player(), "hitPower", 100000);
		// Killing the second monster first leaves enemyCount at 1, and event 319 must still read 3
		// until the last one dies.
		attack(second);
		assertEquals(1, num(enemies, "enemyCount"));
		assertEquals(3, events()[319]);
		attack(monsters[0]);
		assertEquals(0, num(enemies, "enemyCount"));
		assertEquals(0, events()[319]);
	}

	@Test
	public void monstersStopTheHeroAndWaitDuringTalks() throws Exception {
		press(-1);
		Object monster = oneMonster(0, 1, playerX(), playerY() - 30);
		for (int i = 0; i < 6; i++) {
			press(-1);
		}
		// Six upward presses from 30 pixels below would carry the hero past the monster unless it
		// blocks him.
		assertTrue("the hero cannot walk through", playerY() > num(monster, "y"));

		call(get(game(), "navigator"), "loadScript", 319);
		waitFor("a speech", () -> (Boolean) get(game(), "textActive"));
		int x = num(monster, "x"), y = num(monster, "y"), hp = num(player(), "hp");
		Thread.sleep(1000);
		assertEquals(x, num(monster, "x"));
		assertEquals(y, num(monster, "y"));
		assertEquals(hp, num(player(), "hp"));
		talkUntil(() -> !scriptRunning());
	}
}
