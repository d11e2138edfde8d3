/*
 * MIDlet entry point that shows one lazily built MainCanvas on each start and clears its running
 * flag on destroy.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 程序入口
public class App extends MIDlet {
	private MainCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new MainCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Goes through the static instance rather than the canvas field.
		MainCanvas.instance.running = false;
	}
}
