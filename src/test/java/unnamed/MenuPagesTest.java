/*
 * Checks three main menu entries. The story pages turn both ways, wrap from the first page to the
 * last and reset when left. The about pages turn and close. The more-games entry hands an address
 * to the phone through platformRequest while the menu stays where it is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class MenuPagesTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
	}

	@Test
	public void storyPagesTurnAndGoBack() throws Exception {
		Object menu = mainMenu(3);
		pressUntil(53, () -> num(menu, "state") == 5);
		int pages = ((Object[]) stat("GameRenderer", "helpTexts")).length;
		pressUntil(-4, () -> num(menu, "themeIndex") == 1);
		pressUntil(-3, () -> num(menu, "themeIndex") == 0);
		// Left from page 0 wraps to the last page.
		pressUntil(-3, () -> num(menu, "themeIndex") == pages - 1);
		pressUntil(-7, () -> num(menu, "state") == 1);
		// Leaving resets the page to 0.
		assertEquals(0, num(menu, "themeIndex"));
	}

	@Test
	public void aboutPagesTurnAndGoBack() throws Exception {
		Object menu = mainMenu(4);
		pressUntil(53, () -> num(menu, "state") == 6);
		int pages = ((Object[]) get(menu, "aboutLines")).length;
		// 1 % pages is 0 when there is only one page, so the check still holds.
		pressUntil(-2, () -> num(menu, "helpPage") == 1 % pages);
		pressUntil(-7, () -> num(menu, "state") == 1);
	}

	@Test
	public void moreGamesAsksThePhoneToOpenThePortal() throws Exception {
		final List<String> asked = new ArrayList<String>();
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		// Records platformRequest's argument and answers false, passing every other call to the
		// real emulator; the finally block restores the real one for later tests.
		InvocationHandler spy = (proxy, method, args) -> {
			if (method.getName().equals("platformRequest")) {
				asked.add((String) args[0]);
				return Boolean.FALSE;
			}
			return method.invoke(real, args);
		};
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, spy));
		try {
			Object menu = mainMenu(5);
			pressUntil(53, () -> !asked.isEmpty());
			assertEquals("www.portal.example", asked.get(0));
			assertEquals(1, num(menu, "state"));
		} finally {
			MIDletBridge.setMicroEmulator(real);
		}
	}
}
