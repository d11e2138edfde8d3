/*
 * Replaces every player in SoundManager with a logging proxy. It then checks that switching sound
 * off from the main menu stops player 0 and blocks play, that switching it on from the in-game
 * menu starts player 1, and that loadSoundMode reads each choice back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest extends GameHarness {
	/**
	 * Holds entries such as "start 1" or "stop 0", made of the method name and the player index.
	 * Additions and reads lock on the list itself.
	 */
	static final List<String> calls = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		boot();
		// players that log what the game asks of them: this machine may have no audio device
		ClassLoader media = cls("SoundManager").getClassLoader();
		Class<?> player = media.loadClass("javax.microedition.media.Player");
		Class<?> volume = media.loadClass("javax.microedition.media.control.VolumeControl");
		Object[] players = (Object[]) get(stat("SoundManager", "instance"), "players");
		for (int i = 0; i < players.length; i++) {
			final int n = i;
			// Volume controls answer 0 to every call, so code asking getControl for one gets an
			// object instead of null.
			Object level = Proxy.newProxyInstance(media, new Class<?>[] { volume }, (p, m, a) -> 0);
			players[i] = Proxy.newProxyInstance(media, new Class<?>[] { player }, (p, m, a) -> {
				synchronized (calls) {
					calls.add(m.getName() + " " + n);
				}
				return m.getName().equals("getControl") ? level : null;
			});
		}
	}

	static boolean played(int sound) {
		synchronized (calls) {
			return calls.contains("start " + sound);
		}
	}

	@Test
	public void soundOnAndOffFromTheMenuAndTheGameIsKept() throws Exception {
		Object menu = mainMenu(2);
		pressUntil(53, () -> num(menu, "state") == 4);
		calls.clear();
		// soundMode 1 is off here, so switching to it must stop player 0.
		pressUntil(-2, () -> num(canvas, "soundMode") == 1);
		assertTrue("off stops the music", calls.contains("stop 0"));
		call(canvas, "loadSoundMode");
		assertEquals("kept in the SoundMode store", 1, num(canvas, "soundMode"));
		calls.clear();
		call(stat("SoundManager", "instance"), "play", 1);
		assertTrue("no sound plays", !played(1));
		pressUntil(-7, () -> num(menu, "state") == 1);

		startInTown(1, 0);
		Object shop = gameMenu(6, 2);
		waitFor("the sound page", () -> num(shop, "state") == 13);
		calls.clear();
		pressUntil(-2, () -> num(canvas, "soundMode") == 0);
		waitFor("the music again", () -> played(1));
		call(canvas, "loadSoundMode");
		assertEquals(0, num(canvas, "soundMode"));
	}
}
