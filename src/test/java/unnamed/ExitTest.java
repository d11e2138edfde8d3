/*
 * Chooses main menu entry 6 and checks the exit: the canvas stops running, its loop thread ends
 * within five seconds and the App MIDlet is no longer the current one.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Thread loop = (Thread) get(canvas, "thread");
		mainMenu(6);
		pressUntil(53, () -> !(Boolean) get(canvas, "running"));
		loop.join(5000);
		assertFalse(loop.isAlive());
		waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() == null
				|| !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("unnamed.App"));
	}
}
