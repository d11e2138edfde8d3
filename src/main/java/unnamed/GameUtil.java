/*
 * Static helpers shared across the game: key codes, one shared Random, memory queries,
 * single-record persistence through the MIDP RecordStore, image loading from classpath resources,
 * and drawing wrappers. Every drawing helper except drawWrappedText draws on MainCanvas.graphics,
 * so that field must hold a usable Graphics when they are called. The storage, image and
 * draw-image helpers catch every exception. They print a stack trace only when debugEnabled is
 * set, and they return null or leave the target array unchanged on failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameUtil {
	/**
	 * When true, exceptions caught by the helpers below are printed. When false they are dropped
	 * silently.
	 */
	public static boolean debugEnabled=true;
	/**
	 * Digit, star and pound keys use their ASCII codes ('0' is 48). The negative values are raw
	 * codes for the direction, fire and soft keys, and MessageBox compares against the same
	 * literals -6 and -7.
	 */
	public static final byte KEY_0 = 48;
	public static final byte KEY_1 = 49;
	public static final byte KEY_2 = 50;
	public static final byte KEY_3 = 51;
	public static final byte KEY_4 = 52;
	public static final byte KEY_5 = 53;
	public static final byte KEY_6 = 54;
	public static final byte KEY_7 = 55;
	public static final byte KEY_8 = 56;
	public static final byte KEY_9 = 57;
	public static final byte KEY_STAR = 42;
	public static final byte KEY_POUND = 35;
	public static final byte KEY_FIRE = -5;
	public static final byte KEY_UP = -1;
	public static final byte KEY_DOWN = -2;
	public static final byte KEY_LEFT = -3;
	public static final byte KEY_RIGHT = -4;
	public static final byte KEY_SOFT_LEFT = -6;
	public static final byte KEY_SOFT_RIGHT = -7;

	public static Runtime runtime = Runtime.getRuntime();
	/**
	 * Single unseeded generator behind randomInt and randomSign.
	 */
	public static Random random = new Random();

	/**
	 * An interrupt ends the sleep early and is ignored.
	 */
	public static void sleepFor(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}

	}

	/**
	 * Computed from two separate runtime reads, so the figure is a snapshot and can be slightly
	 * off if allocation happens between them.
	 */
	public static long usedMemory() {
		return runtime.totalMemory() - runtime.freeMemory();
	}

	public static long totalMemory() {
		return runtime.totalMemory();
	}

	public static long freeMemory() {
		return runtime.freeMemory();
	}

	public static int randomInt(int range) {
		// Takes the top 16 bits of a random int (0..65535), multiplies them by range in long
		// arithmetic so the product cannot overflow, then shifts right by 16. That gives
		// 0..range-1 for a positive range. For example, bits 32768 with range 10 gives 327680 >>
		// 16 = 5. A range of 0 always yields 0.
		long value = (long) (random.nextInt() >>> 16 & '\uffff')
				* range >> 16;
		return (int) value;
	}

	// Random value scaled to the range, negated when a second draw is odd.
	public static int randomSign(int range) {
		int value = randomInt(range);
		int parity = randomInt(range);
		// The chance of negation depends on range. With range 1 the second draw is always 0, so
		// nothing is negated. With range 3, only the value 1 out of 0..2 negates.
		if (parity % 2 != 0) {
			value = -value;
		}

		return value;
	}

	/**
	 * Zero and negative values both go through negation; zero stays zero.
	 */
	public static int absValue(int value) {
		if (value > 0) {
			return value;
		} else {
			return -value;
		}
	}

	/**
	 * Keeps a single record per store name, and the store is created on first use. Failures are
	 * swallowed, so the caller gets no signal that the save did not happen.
	 */
	public static void saveRecord(String name, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			// An existing store has record id 1 overwritten; an empty store gets its first record
			// added instead.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}

			store.closeRecordStore();
			store = null;
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

	}

	/**
	 * Returns the bytes of record 1, or null when the store is empty or any step fails. Opening
	 * with create=true means a missing store is created empty rather than reported.
	 */
	public static byte[] loadRecord(String name) {
		byte[] data = null;

		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() > 0) {
				ByteArrayInputStream byteStream = new ByteArrayInputStream(
						store.getRecord(1));
				DataInputStream dataStream = new DataInputStream(byteStream);
				// available() on a ByteArrayInputStream is its remaining length, so this copies
				// the whole record.
				data = new byte[dataStream.available()];
				dataStream.read(data, 0, data.length);
				dataStream.close();
				dataStream = null;
			}

			store.closeRecordStore();
			store = null;
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

		return data;
	}

	/**
	 * Requests a collection and yields the thread; neither call guarantees that memory is actually
	 * freed.
	 */
	public static void collectGarbage() {
		System.gc();
		Thread.yield();
	}

	/**
	 * name is given without extension, and the file is read from /name.png on the classpath. A
	 * missing resource makes stream null, and the resulting exception is caught, so null is
	 * returned.
	 */
	public static Image loadImage(String name) {
		Image image = null;

		try {
			InputStream stream = Runtime.getRuntime().getClass()
					.getResourceAsStream("/" + name + ".png");
			// available() is taken as the full resource length; readFully then fills exactly that
			// many bytes.
			byte[] bytes = new byte[stream.available()];
			new DataInputStream(stream).readFully(bytes);
			image = Image.createImage(bytes, 0, bytes.length);
			stream.close();
			stream = null;
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

		return image;
	}

	// Reads length-prefixed images from a .mpng resource; entries before
	// "first" are skipped, and entries of 100 bytes or less are ignored.
	public static void loadImageSequence(Image[] images, int offset, String name,
			int first, int last) {
		int bytesRead = 0;

		try {
			DataInputStream stream = new DataInputStream(Runtime.getRuntime().getClass()
					.getResourceAsStream("/" + name + ".mpng"));

			// Each entry is a 2-byte length followed by that many PNG bytes. Entry index lands in
			// images[offset + index - first]. For example, first 2, last 4 and offset 0 fill
			// images[0..2] from entries 2, 3 and 4. Entries after last are never read.
			for (int index = 0; index <= last; ++index) {
				int size = 0;
				size = 0;
				bytesRead = 0;
				// Low byte first, then the high byte shifted into bits 8-15, giving sizes
				// 0..65535. At end of stream both reads return -1, the size becomes -1, and the
				// array allocation throws, which ends the loop through the catch.
				size = stream.read();
				size |= stream.read() << 8;
				byte[] bytes = new byte[size];
				if (index > first - 1) {
					stream.readFully(bytes, 0, size);
					bytesRead = size;
					if (size > 100) {
						images[offset + index - first] = Image.createImage(bytes, 0,
								bytes.length);
					}
				} else {
					bytesRead = stream.skipBytes(size);
				}

				bytes = null;
			}

			stream.close();
			stream = null;
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

	}

	public static void setClip(int x, int y, int width, int height) {
		MainCanvas.graphics.setClip(x, y, width, height);
	}

	public static void drawImage(Image image, int x, int y, int anchor) {
		try {
			MainCanvas.graphics.drawImage(image, x, y, anchor);
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

	}

	// Draws the image shifted by the offset, clipped to the given rectangle.
	public static void drawImageAt(Image image, int x, int y, int width,
			int height, int offsetX, int offsetY, int anchor) {
		try {
			setClip(x, y, width, height);
			if (image != null) {
				// Shifting by the offset moves the wanted part of the image into the clip window.
				// With a top-left anchor, x 40 and offsetX 16 draw the image at 24, so its column
				// 16 appears at 40.
				MainCanvas.graphics
						.drawImage(image, x - offsetX, y - offsetY, anchor);
			}

			// The clip is reset to the whole screen rather than to what it was before the call. If
			// drawing throws, the narrowed clip stays in place.
			setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

	}

	public static void drawImageRegion(Image image, int srcX, int srcY, int width,
			int height, int transform, int x, int y, int anchor) {
		try {
			MainCanvas.graphics.drawRegion(image, srcX, srcY, width, height, transform,
					x, y, anchor);
		} catch (Exception e) {
			if (debugEnabled)
				e.printStackTrace();
		}

	}

	public static void setColor(int color) {
		MainCanvas.graphics.setColor(color);
	}

	public static void fillRect(int x, int y, int width, int height) {
		MainCanvas.graphics.fillRect(x, y, width, height);
	}

	public static void drawChars(char[] chars, int offset, int length, int x,
			int y, int anchor) {
		// Font.getFont(0, 0, 8) is the system face, plain style, small size. Each call stores it
		// in MainCanvas.font, replacing whatever font was there before.
		MainCanvas.font = Font.getFont(0, 0, 8);
		MainCanvas.graphics.setFont(MainCanvas.font);
		MainCanvas.graphics.drawChars(chars, offset, length, x, y, anchor);
	}

	// Draws text wrapped to maxWidth, at most maxLines lines; returns the
	// number of characters consumed.
	public static int drawWrappedText(Graphics graphics, Font font, char[] chars,
			int start, int x, int y, int maxWidth, int maxLines, boolean skipSpaces) {
		int pos = start;
		int length = chars.length;
		int lineHeight = font.getHeight();
		int line = 0;

		while (pos < length) {
			// Leading spaces of each line are consumed and counted in the return value but not
			// drawn.
			if (skipSpaces) {
				while (pos < length && chars[pos] == ' ') {
					++pos;
				}
			}

			int lineStart = pos;

			while (true) {
				if (pos == length) {
					// Anchor 20 is TOP|LEFT (16|4), so each line's top edge sits at y + lineHeight
					// * line.
					graphics.drawChars(chars, lineStart, pos - lineStart, x,
							y + lineHeight * line, 20);
					break;
				}
				if (chars[pos] == '\n') {
					++pos;
					// The newline is consumed but not drawn, hence the -1 in the length.
					graphics.drawChars(chars, lineStart, pos - lineStart - 1, x,
							y + lineHeight * line, 20);
					break;
				}
				// Measures the line including the next character. If that would exceed maxWidth,
				// the line is drawn without that character and pos stays on it, so the next line
				// starts there. A single character wider than maxWidth draws an empty line without
				// advancing.
				if (font.charsWidth(chars, lineStart, pos - lineStart + 1) > maxWidth) {
					graphics.drawChars(chars, lineStart, pos - lineStart, x,
							y + lineHeight * line, 20);
					break;
				}
				++pos;
			}

			// Stops after maxLines lines even if text remains. A maxLines of 0 or less still draws
			// one line.
			if (++line >= maxLines) {
				break;
			}
		}

		// Counts every character consumed from start, including skipped spaces and newlines. For
		// example, "ab\ncd" from 0 with maxLines 1 draws "ab" and returns 3.
		return pos - start;
	}
}
