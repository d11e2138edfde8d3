/*
 * Declares the callbacks a screen implements for key events, pausing, painting, and loading or
 * unloading images.
 */
package unnamed;

public interface Screen
{
    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void onRepeat(int keyCode);

    public void onPause();

    public void paint();

    public void loadImages();

    public void unloadImages();
}
