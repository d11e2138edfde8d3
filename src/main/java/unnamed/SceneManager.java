/*
 * Holds a title scene and a game scene, creates both on the first loadImages call, and forwards
 * paint and key presses to the active scene. switchScene unloads the old scene's images and
 * collects garbage before loading the new one. loadImages always makes the game scene active, and
 * it must run before paint or keyPressed.
 */
package unnamed;

public class SceneManager implements Screen {
	public int currentIndex = -1;
	public final int FIRST_SCENE = 0;
	public final int SECOND_SCENE = 1;
	private MenuScreen titleScene;
	private GameCanvas gameScene;
	public Screen activeScene;

	public void switchScene(Screen scene) {
		if (this.activeScene != null) {
			this.activeScene.unloadImages();
			GameUtil.collectGarbage();
		}

		this.activeScene = scene;
		this.activeScene.loadImages();
	}

	public void loadImages() {
		if (this.titleScene == null) {
			this.titleScene = new MenuScreen();
		}

		if (this.gameScene == null) {
			this.gameScene = new GameCanvas();
		}

		this.switchScene(this.gameScene);
	}

	public void keyPressed(int key) {
		this.activeScene.keyPressed(key);
	}

	public void keyReleased(int key) {
	}

	public void onRepeat(int key) {
	}

	public void onPause() {
	}

	public void paint() {
		this.activeScene.paint();
	}

	public void unloadImages() {
		this.gameScene.unloadImages();
	}
}
