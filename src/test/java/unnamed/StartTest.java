/*
 * Checks that boot ends with progress 100 and the menu in state 0, and that moving up from entry 1
 * passes entry 0 and wraps round to entry 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
	}

	@Test
	public void loadingBarLeadsToTitleThenMenu() throws Exception {
		Object menu = get(canvas, "menuScreen");
		assertEquals(100, num(canvas, "progress"));
		assertEquals(0, num(menu, "state"));
		mainMenu(1);
		pressUntil(-1, () -> num(menu, "mainIndex") == 0);
		pressUntil(-1, () -> num(menu, "mainIndex") == 6);
	}
}
