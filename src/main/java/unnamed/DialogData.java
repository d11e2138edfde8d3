/*
 * Plain mutable record of an id, position, half-size, direction, text and map and script
 * references. set assigns every field except text in one call, so text has to be assigned
 * separately. collectGarbage only forwards to GameUtil.collectGarbage.
 */
package unnamed;

public class DialogData {
	public int id;
	public int halfWidth;
	public int halfHeight;
	public int x;
	public int y;
	public int direction;
	public String text;
	public String mapName;
	public int mapType;
	public int mapLayer;
	public String scriptId;
	public int entryGate;

	public void set(int id, int x, int y, int halfWidth, int halfHeight, int direction,
			String mapName, int mapType, int mapLayer, String scriptId, int entryGate) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
		this.direction = direction;
		this.mapName = mapName;
		this.mapType = mapType;
		this.mapLayer = mapLayer;
		this.scriptId = scriptId;
		this.entryGate = entryGate;
	}

	public void collectGarbage() {
		GameUtil.collectGarbage();
	}
}
