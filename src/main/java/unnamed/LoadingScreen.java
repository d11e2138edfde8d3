/*
 * Loading screen that moves a shown value toward the canvas progress and then hands off to the
 * menu screen.
 */
package unnamed;

// 启动时的读取画面：进度条走到 100% 后进入标题菜单
public class LoadingScreen implements Screen {
	private int shown = 0;

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void onRepeat(int keyCode) {
	}

	public void onPause() {
	}

	public void paint() {
		if (shown < MainCanvas.instance.getProgress()) {
			// Steps by 5 per paint, so it can pass the target: shown 95 against progress 97
			// becomes 100.
			shown += 5;
		}
		MainCanvas.instance.drawLoading(shown);
		// The bar can stay at 100 until menuScreen exists.
		if (shown >= 100 && MainCanvas.instance.menuScreen != null) {
			MainCanvas.instance.setScreen(MainCanvas.instance.menuScreen);
		}
	}

	public void loadImages() {
		// Restarts the bar from empty on each reload.
		shown = 0;
	}

	public void unloadImages() {
	}
}
