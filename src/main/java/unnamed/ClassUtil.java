/*
 * Holds a stage's monsters and their ground drops in fixed arrays and runs their life each frame.
 * spawn appends and bumps monsterCount, while kill only nulls a slot, so loops run up to
 * monsterCount and skip nulls. drawBackLayer moves monsters and then draws those above the player,
 * and drawFrontLayer draws the rest. trackPlayer applies the player's hit box and hands dead
 * monsters to kill, which grants experience, stores a drop and, for a boss, opens the result
 * screen. spawnAll resets only counters and clearAll only empties arrays.
 */
package unnamed;

// 怪物管理器：生成、移动、绘制、受击、死亡掉落
public class ClassUtil {

	// 最近一次被击中的怪物（GameCanvas 读取其 x）
	public static Snapshot active = new Snapshot();
	// 本关首领的数据（结算界面使用）
	public static GameData gameData;

	/**
	 * Live slots lie below monsterCount; a kill leaves a null hole and does not lower the count.
	 */
	public GameData[] monsters = new GameData[48];
	public int monsterCount = 0;
	// 剧本战斗中剩余的怪物数
	public int enemyCount = 0;

	// 地上的掉落物
	public Item[] units = new Item[32];
	public int count = 0;

	// 连击计数（GameRenderer.drawHitMessage 绘制）
	public int attackValue = 0;
	public int messageTimer = 0;
	public final int messageLimit = 20;
	public int secondaryValue = 0;
	public int secondaryTimer = 0;
	public int secondaryLimit = 0;

	// 受击标记
	public int spriteSlots = 5;
	/**
	 * Both rings share markIndex, so with 5 slots a ring slot is overwritten after 5 hits in all.
	 */
	Snapshot[] backMarks = new Snapshot[spriteSlots];
	Snapshot[] frontMarks = new Snapshot[spriteSlots];
	int markIndex = 0;

	// 首领：只在各地下城最后一关出现一次的怪物种类
	public static boolean isBoss(GameData m) {
		return m.type >= 15;
	}

	// 生成怪物，生命、攻击与攻击距离随等级增长
	public void spawn(int type, int level, int x, int y, int facing, Item item) {
		if (monsterCount >= monsters.length) {
			return;
		}
		GameData m = new GameData();
		m.type = type;
		m.level = level;
		m.x = x;
		m.y = y;
		m.facing = facing;
		// A level 3 normal monster gets halfSize 8, hp 90, power 22, reach 28 and width 20. A
		// level 10 boss gets halfSize 16, hp 1150, power 50, reach 38 and width 28.
		m.halfSize = isBoss(m) ? 16 : 8;
		m.hp = (30 + level * 20) * (isBoss(m) ? 5 : 1);
		m.power = 10 + level * 4;
		m.attackReach = m.halfSize + 20 + level / 4;
		m.attackWidth = m.halfSize + 12;
		m.coins = level;
		m.drop = item;
		monsters[monsterCount++] = m;
	}

	public void spawnAll() {
		monsterCount = 0;
		count = 0;
		enemyCount = 0;
	}

	public void clearAll() {
		for (int i = 0; i < monsters.length; i++) {
			monsters[i] = null;
		}
		for (int i = 0; i < units.length; i++) {
			units[i] = null;
		}
		attackValue = 0;
		messageTimer = 0;
	}

	// 移动所有怪物，并画出位于玩家后方的怪物
	public void drawBackLayer() {
		GameCanvas game = GameCanvas.instance;
		// 剧情、选项菜单和暂停时怪物不动
		boolean frozen = game.navigator.running || game.inBattleMenu || MainCanvas.instance.pausedByUser;
		// frozen sits in the loop test, so a frozen frame skips movement but still draws.
		for (int i = 0; i < monsterCount && !frozen; i++) {
			GameData m = monsters[i];
			if (m == null) {
				continue;
			}
			if (m.counter > 0) {
				m.counter--;
			}
			if (game.nearSprite(m, m.attackReach)) {
				face(m, game.playerX() - m.x, game.playerY() - m.y);
				// counter is the attack cooldown: after a hit the monster waits 20 calls before it
				// can hit again.
				if (m.counter == 0 && game.player.state < 6) {
					m.counter = 20;
					game.hitPlayer(m);
				}
			} else if (game.nearSprite(m, 120)) {
				// Out of reach but within 120, it steps along x, or along y only when the x step
				// fails.
				if (!game.pushSpriteX(m, 2)) {
					game.pushSpriteY(m, 2);
				}
			}
		}
		drawMonsters(true);
	}

	public void drawFrontLayer() {
		drawMonsters(false);
	}

	public void drawBackEffects() {
		GameRenderer.drawSprites(backMarks);
	}

	public void drawFrontEffects() {
		GameRenderer.drawSprites(frontMarks);
	}

	/**
	 * Faces along the larger axis, and a tie picks vertical. For example, dx -10 and dy 4 give 2,
	 * and a negative dy with a smaller dx gives 0.
	 */
	void face(GameData m, int dx, int dy) {
		if (GameUtil.absValue(dx) > GameUtil.absValue(dy)) {
			m.facing = dx < 0 ? 2 : 3;
		} else {
			m.facing = dy < 0 ? 0 : 1;
		}
	}

	// 没有怪物图片：按身体大小画实心方块
	void drawMonsters(boolean back) {
		GameCanvas game = GameCanvas.instance;
		for (int i = 0; i < monsterCount; i++) {
			GameData m = monsters[i];
			if (m == null || (m.y < game.playerY()) != back) {
				continue;
			}
			GameUtil.setColor(isBoss(m) ? 0xcc0000 : 0x604020 + m.type * 0x0c0c);
			GameUtil.fillRect(m.x - m.halfSize - game.stageMap.getX(), m.y - m.halfSize - game.stageMap.getY(), m.halfSize * 2, m.halfSize * 2);
		}
	}

	// 玩家攻击帧：打中攻击框内的怪物
	public void trackPlayer(Player2 p) {
		GameCanvas game = GameCanvas.instance;
		int[] box = p.hitBox();
		for (int i = 0; i < monsterCount; i++) {
			GameData m = monsters[i];
			if (m == null) {
				continue;
			}
			int sx = m.x - game.stageMap.getX();
			int sy = m.y - game.stageMap.getY();
			// Overlap in screen space, with box as x, y, width and height; touching edges still
			// count as a hit.
			if (sx + m.halfSize < box[0] || sx - m.halfSize > box[0] + box[2] || sy + m.halfSize < box[1] || sy - m.halfSize > box[1] + box[3]) {
				continue;
			}
			// hitPower 20 plus damage 5 deals 25, or 50 on a crit.
			boolean crit = GameUtil.randomInt(100) < p.critChance;
			int damage = p.hitPower + p.damage;
			if (crit) {
				damage *= 2;
			}
			m.hp -= damage;
			Snapshot[] marks = m.y < game.playerY() ? backMarks : frontMarks;
			marks[markIndex] = new Snapshot();
			marks[markIndex].set(true, sx, sy, 0, crit ? 1 : 0, damage);
			markIndex = (markIndex + 1) % spriteSlots;
			active.set(true, sx, sy, m.halfSize, m.halfSize, m.hp);
			attackValue++;
			messageTimer = messageLimit;
			if (m.hp > 0) {
				MainCanvas.instance.effects.play(3);
			} else {
				kill(i);
			}
		}
	}

	// 怪物死亡：音效、经验、击杀数、掉落
	void kill(int i) {
		GameData m = monsters[i];
		monsters[i] = null;
		MainCanvas.instance.effects.play(5);
		Player2.instance.gainKillExp(m.level);
		FightScreen.instance.killCount++;
		Item drop = ItemShop.instance.generateDrop(m);
		drop.posX = m.x;
		drop.posY = m.y;
		// Reuses the first slot that is empty or not on the ground; when all 32 are on the ground,
		// the drop is not stored.
		for (int j = 0; j < units.length; j++) {
			if (units[j] == null || units[j].flag != 2) {
				units[j] = drop;
				if (j >= count) {
					count = j + 1;
				}
				break;
			}
		}
		// The && chain keeps enemyCount from going below zero and checks the event only on the
		// kill that empties it.
		if (enemyCount > 0 && --enemyCount == 0 && EventScript.eventStates[319] == 3) {
			// 森林里的怪物已消灭，少女的求救剧本可以继续
			EventScript.eventStates[319] = 0;
		}
		if (isBoss(m)) {
			FightScreen.instance.bossCount++;
			gameData = m;
			GameCanvas.instance.screenType = 1;
			GameCanvas.instance.setScreen(FightScreen.instance);
		}
	}

	// 该点上是否站着怪物
	public boolean isBlocked(int x, int y) {
		return !isFreeFor(null, x, y);
	}

	// 除 m 以外没有怪物站在该点上
	public boolean isFreeFor(GameData m, int x, int y) {
		for (int i = 0; i < monsterCount; i++) {
			GameData o = monsters[i];
			// Square test with inclusive edges: a halfSize 8 monster at 100,100 blocks 108,92 but
			// not 109,100.
			if (o != null && o != m && GameUtil.absValue(x - o.x) <= o.halfSize && GameUtil.absValue(y - o.y) <= o.halfSize) {
				return false;
			}
		}
		return true;
	}
}
