/*
 * Holds one map NPC; setNpc sets position, script and trigger, starts state at type, copies the
 * foot point to the center and fixes range at 24.
 */
package unnamed;

// 地图上的 NPC；类型 8 为看不见的事件 NPC，碰到即触发剧本
public class Npc {
	public String name;
	public String dialogue;
	public int type;
	public int scriptId;
	public int x; // 脚下位置
	public int y;
	public int centerX;
	public int centerY;
	public int range;
	public int state;
	public int frame;
	public boolean autoTrigger;
	// 每个动画的各帧所用部件索引，以 -1 结束
	public int[][][] frames = new int[][][]{{{0, -1}}};
	// 每列：图片索引, 来源X, 来源Y, 宽, 高, 偏移X, 偏移Y（NPC.png 中每种类型一格）
	public int[][] parts;

	public void init(String name, int type, int scriptId, int x, int y, int trigger, int unused) {
		setNpc(name, type, scriptId, x, y, trigger, unused);
	}

	public void setNpc(String name, int type, int scriptId, int x, int y, int trigger, int unused) {
		this.name = name;
		this.type = type;
		this.state = type;
		this.scriptId = scriptId;
		this.x = x;
		this.y = y;
		this.centerX = x;
		this.centerY = y;
		this.range = 24;
		this.frame = 0;
		// Only trigger value 1 turns auto-trigger on.
		this.autoTrigger = trigger == 1;
		// Type 3 takes the 32x48 cell at source x 96; the offsets center it on x, with its top 44
		// pixels above y.
		this.parts = new int[][]{{0, type * 32, 0, 32, 48, -16, -44}};
	}
}
