/*
 * Records a rectangle and frame number with a validity flag. Setting it invalid updates only the
 * flag and keeps the last geometry.
 */
package unnamed;

public class Snapshot {
	boolean valid;
	int x;
	int y;
	int width;
	int height;
	int frame;

	public void set(boolean valid, int x, int y, int width, int height,
			int frame) {
		this.valid = valid;
		if (this.valid) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.frame = frame;
		}

	}
}
