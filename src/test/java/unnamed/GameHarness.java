package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in headless MicroEmulator (in-memory record stores) and
 * drives it the way a player does: key presses on MainCanvas. The game's classes
 * live in MicroEmulator's MIDlet class loader, so they are reached by reflection.
 */
public abstract class GameHarness {
	/**
	 * Set once per JVM; every test class shares one running MIDlet.
	 */
	static ClassLoader loader;
	static Object canvas;

	static synchronized void boot() throws Exception {
		if (loader != null) {
			return;
		}
		// Record stores live in memory, and the screen is 240 × 320.
		Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "unnamed.App" });
		long end = System.currentTimeMillis() + 20000;
		while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		canvas = stat("MainCanvas", "instance");
		waitFor("title screen", () -> get(canvas, "currentScreen") == get(canvas, "menuScreen")
				&& num(get(canvas, "menuScreen"), "state") == 0);
	}

	static Class<?> cls(String name) throws Exception {
		// Classes must come from the MIDlet's loader; loading them from the test's loader would
		// give separate copies with their own static fields.
		return Class.forName("unnamed." + name, true, loader);
	}

	static Field field(Class<?> c, String name) throws Exception {
		// getDeclaredField sees only one class, so superclasses are searched too.
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object stat(String cls, String name) throws Exception {
		return field(cls(cls), name).get(null);
	}

	static void setStat(String cls, String name, Object value) throws Exception {
		field(cls(cls), name).set(null, value);
	}

	static Object get(Object o, String path) throws Exception {
		// A dotted path such as "navigator.scripts" is followed one field at a time.
		for (String name : path.split("\\.")) {
			o = field(o.getClass(), name).get(o);
		}
		return o;
	}

	static int num(Object o, String path) throws Exception {
		return ((Number) get(o, path)).intValue();
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	static Object call(Object o, String name, Object... args) throws Exception {
		// A Class argument means a static call with a null receiver.
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				// Methods match by name and argument count only, so the first one found with that
				// count is called.
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(o instanceof Class ? null : o, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object game() throws Exception {
		return stat("GameCanvas", "instance");
	}

	static Object player() throws Exception {
		return stat("Player2", "instance");
	}

	/** A key pressed and released, as the phone's keypad sends it. */
	static void press(int key) throws Exception {
		call(canvas, "keyPressed", key);
		// Each key is held and released for 150 ms so the game loop sees both events.
		Thread.sleep(150);
		call(canvas, "keyReleased", key);
		Thread.sleep(150);
	}

	/** A key held down for some time. */
	static void hold(int key, long millis) throws Exception {
		call(canvas, "keyPressed", key);
		Thread.sleep(millis);
		call(canvas, "keyReleased", key);
		Thread.sleep(150);
	}

	/** Presses the key until the check holds: screens drop keys during their slide transitions. */
	static void pressUntil(int key, Check check) throws Exception {
		// At most 30 presses, then up to 20 s more for the check.
		for (int i = 0; i < 30 && !check.ok(); i++) {
			press(key);
		}
		waitFor("key " + key + " to take effect", check);
	}

	/** From the title screen to the main menu entry given. */
	static Object mainMenu(int index) throws Exception {
		Object menu = get(canvas, "menuScreen");
		pressUntil(53, () -> num(menu, "state") == 1);
		pressUntil(-2, () -> num(menu, "mainIndex") == index);
		return menu;
	}

	/** Main menu entry 0: a new game, up to the first script of the world screen. */
	static void startNewGame() throws Exception {
		// A new game is recognised by a navigator object different from the one before.
		Object before = game() == null ? null : get(game(), "navigator");
		mainMenu(0);
		pressUntil(53, () -> game() != null && get(game(), "navigator") != before
				&& get(game(), "navigator") != null && get(game(), "navigator.scripts") != null);
	}

	static int[] events() throws Exception {
		return (int[]) stat("EventScript", "eventStates");
	}

	static boolean scriptRunning() throws Exception {
		return (Boolean) get(game(), "navigator.running");
	}

	/** Presses OK through the speech boxes until the check holds. */
	static void talkUntil(Check done) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!done.ok() && System.currentTimeMillis() < end) {
			// OK is pressed only while a script shows text; otherwise the loop just polls, for at
			// most two minutes.
			if (scriptRunning() && (Boolean) get(game(), "textActive")) {
				press(53);
			} else {
				Thread.sleep(100);
			}
		}
		waitFor("the script", done);
	}

	static boolean on(String map, int layer) throws Exception {
		Object g = game();
		return map.equals(get(g, "currentMap")) && num(g, "mapLayer") == layer;
	}

	/** Puts the hero at a gate of a map through the game's own warp script (100: LoadMapWithWarpZone). */
	static void warp(String map, int type, int layer, int gate) throws Exception {
		Object zone = cls("DialogData").newInstance();
		call(zone, "set", 0, 0, 0, 0, 0, 0, map, type, layer, "100", gate);
		Object g = game();
		Object nav = get(g, "navigator");
		waitFor("a settled screen", () -> !(Boolean) get(g, "inBattleMenu") && !(Boolean) get(canvas, "transitioning"));
		set(g, "textActive", false);
		call(nav, "setWarpZone", zone);
		// Script 100 reads the warp zone set just before it.
		call(nav, "loadScript", 100);
		talkUntil(() -> on(map, layer) && !scriptRunning());
	}

	/** A new game, skipped to a town gate with the hero as the story's end of the prologue leaves him. */
	static void startInTown(int layer, int gate) throws Exception {
		startNewGame();
		waitFor("the prologue's first words", () -> (Boolean) get(game(), "textActive"));
		warp("stageMap0", 0, layer, gate);
		call(player(), "resetStats");
	}

	static int playerX() throws Exception {
		return (Integer) call(game(), "playerX");
	}

	static int playerY() throws Exception {
		return (Integer) call(game(), "playerY");
	}

	/** Walks with the arrow keys until the hero stands within 8 pixels of the point. */
	static void walkTo(int x, int y) throws Exception {
		for (int i = 0; i < 300; i++) {
			int dx = x - playerX(), dy = y - playerY();
			if (Math.abs(dx) < 8 && Math.abs(dy) < 8) {
				return;
			}
			// Keys -1, -2, -3 and -4 are up, down, left and right; the x distance is closed before
			// y.
			press(Math.abs(dx) >= 8 ? (dx < 0 ? -3 : -4) : (dy < 0 ? -1 : -2));
		}
		throw new AssertionError("could not walk to " + x + "," + y + " from " + playerX() + "," + playerY());
	}

	/** Left soft key in the game: the in-game menu, then its tab and entry (-1 for none). */
	static Object gameMenu(int tab, int entry) throws Exception {
		Object shop = stat("ItemShop", "instance");
		// -6 is the left soft key, -2 moves down and 53 is OK.
		pressUntil(-6, () -> (Boolean) get(game(), "inShop"));
		pressUntil(-2, () -> num(shop, "subTab") == tab);
		pressUntil(53, () -> num(shop, "state") != 0);
		if (entry >= 0) {
			pressUntil(-2, () -> num(shop, "menuIndex") == entry);
			press(53);
		}
		return shop;
	}

	/** The system tab's save, answered yes. */
	static void saveGame() throws Exception {
		Object shop = gameMenu(6, 1);
		waitFor("the save prompt", () -> (Boolean) stat("MainCanvas", "statusMode"));
		// -6 answers yes; ShopState 2 follows the save.
		pressUntil(-6, () -> (Integer) stat("ShopState", "state") == 2);
		pressUntil(-6, () -> !(Boolean) stat("MainCanvas", "statusMode"));
		pressUntil(-7, () -> num(shop, "state") == 0);
		pressUntil(-7, () -> !(Boolean) get(game(), "inShop"));
	}

	/** Clears a stage's monsters and puts one of the given type and level at the point, facing down. */
	static Object oneMonster(int type, int level, int x, int y) throws Exception {
		Object enemies = get(game(), "enemies");
		// clearAll empties the slots and spawnAll resets the counts, so the new monster sits at
		// index 0.
		call(enemies, "clearAll");
		call(enemies, "spawnAll");
		call(enemies, "spawn", type, level, x, y, 1, null);
		return ((Object[]) get(enemies, "monsters"))[0];
	}

	static boolean alive(Object monster) throws Exception {
		// A monster is alive while it is still in the array, since kill nulls its slot.
		return java.util.Arrays.asList((Object[]) get(game(), "enemies.monsters")).contains(monster);
	}

	/** Faces the monster and swings until it is dead. */
	static void attack(Object monster) throws Exception {
		for (int i = 0; i < 200 && alive(monster); i++) {
			int dx = num(monster, "x") - playerX(), dy = num(monster, "y") - playerY();
			// Directions 0 to 3 are up, down, left and right, the same rule as ClassUtil.face.
			int dir = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 2 : 3) : (dy < 0 ? 0 : 1);
			// The hero turns or steps only when facing away or more than 30 pixels away by x plus
			// y.
			if (num(player(), "direction") != dir || Math.abs(dx) + Math.abs(dy) > 30) {
				press(new int[] { -1, -2, -3, -4 }[dir]);
			}
			press(53);
		}
		waitFor("the monster's death", () -> !alive(monster));
	}

	interface Job {
		Object run() throws Exception;
	}

	/** Runs the job in the game's own thread, in place of one frame of the current screen. */
	static Object onGameThread(Job job) throws Exception {
		// The current screen is swapped for a proxy whose first paint runs the job on the game
		// thread and puts the screen back.
		Object screen = get(canvas, "currentScreen");
		Object[] result = new Object[1];
		Class<?> type = cls("Screen");
		set(canvas, "currentScreen", Proxy.newProxyInstance(loader, new Class<?>[] { type }, (proxy, method, args) -> {
			// A job returning null leaves result empty, so it runs again on the next paint and
			// waitFor can time out; jobs must return a value.
			if (method.getName().equals("paint") && result[0] == null) {
				try {
					result[0] = job.run();
				} catch (Throwable e) {
					result[0] = e;
				}
				set(canvas, "currentScreen", screen);
			}
			return null;
		}));
		waitFor("the game thread", () -> result[0] != null);
		if (result[0] instanceof Throwable) {
			throw new AssertionError(result[0]);
		}
		return result[0];
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(String what, Check check) throws Exception {
		// Polls every 20 ms for up to 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
