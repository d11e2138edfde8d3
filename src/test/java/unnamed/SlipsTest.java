/*
 * Covers four separate rules: how drawDamageNumber lays out digits, dash damage at level 75, bones
 * among jar drops, and a hidden gate from stageMap4 to town.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SlipsTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		boot();
		startInTown(1, 0);
		warp("stageMap1", 1, 2, 0);
	}

	static Object image(int w, int h) throws Exception {
		return cls("GameUtil").getClassLoader().loadClass("javax.microedition.lcdui.Image")
				.getMethod("createImage", int.class, int.class).invoke(null, w, h);
	}

	@Test
	public void damageNumbersKeepTheirInnerZero() throws Exception {
		// Drawing runs on the game thread and swaps MainCanvas.graphics for an offscreen image's
		// graphics, then restores it so the game keeps drawing to its own canvas.
		int[] cells = (int[]) onGameThread(() -> {
			Object digits = image(110, 10);
			Object g = call(digits, "getGraphics");
			for (int d = 0; d < 11; d++) {
				// Cell d of the 110-pixel strip is filled with red (d + 1) * 0x10, so a pixel's
				// red channel tells which cell was copied. Cell 10 stands for the minus sign.
				call(g, "setColor", 0x100000 * (d + 1));
				call(g, "fillRect", d * 10, 0, 10, 10);
			}
			Object canvasImage = image(60, 20);
			Object saved = stat("MainCanvas", "graphics");
			setStat("MainCanvas", "graphics", call(canvasImage, "getGraphics"));
			setStat("GameRenderer", "hurtNumImage", digits);
			call(cls("GameRenderer"), "drawDamageNumber", 105, 0, 0);
			setStat("MainCanvas", "graphics", saved);
			int[] rgb = new int[60];
			call(canvasImage, "getRGB", rgb, 0, 60, 0, 5, 60, 1);
			int[] seen = new int[4];
			for (int k = 0; k < 4; k++) {
				// Samples each glyph 11 pixels apart on row 5 with alpha masked off, so a pixel of
				// 0x600000 reads back as 6 - 1 = 5.
				seen[k] = (rgb[k * 11 + 5] & 0xffffff) / 0x100000 - 1;
			}
			return seen;
		});
		assertArrayEquals("minus, 1, 0, 5", new int[] { 10, 1, 0, 5 }, cells);
	}

	@Test
	public void dashDamageCoversLevelsSeventyToSeventyNine() throws Exception {
		set(player(), "level", 75);
		call(player(), "updateDamage");
		assertEquals(70 + 75, num(player(), "damage"));
	}

	@Test
	public void jarsCanDropBones() throws Exception {
		Object shop = stat("ItemShop", "instance");
		Object jar = cls("GameData").newInstance();
		set(jar, "type", 13);
		int bones = 0;
		// With 3000 drops, a bone from a jar of type 13 is near certain if bones can drop at all.
		for (int i = 0; i < 3000; i++) {
			Object drop = call(shop, "generateDrop", jar);
			if (num(drop, "category") == 4 && num(drop, "typeIndex") == 3) {
				bones++;
			}
		}
		assertTrue(bones > 0);
	}

	@Test
	public void theDragonFieldsHiddenGateLeadsToTown() throws Exception {
		warp("stageMap4", 4, 0, 0);
		pressUntil(-3, () -> on("stageMap0", 6));
		talkUntil(() -> !scriptRunning());
		assertEquals(0, num(game(), "mapType"));
	}
}
