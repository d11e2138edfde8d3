/*
 * Runs the game's story events as small command scripts. getScript picks an array of text lines
 * for a numeric id, choosing the branch from that id's slot in the static eventStates table.
 * loadScript installs those lines and resets pc. Each executeNext call then parses the line at pc
 * into space-separated tokens with nextToken and applies it to GameCanvas, Player2, ItemShop,
 * MainCanvas or the stage map, and usually advances pc. SetEvent lines rewrite eventStates, so one
 * script's progress decides which branch later loads of other scripts return. getDoorEventValue,
 * makeWarpZone, ToRunScript and a pending stage event can swap in a new script partway through the
 * current one.
 */
package unnamed;

public class EventScript {
	/**
	 * Canvas handed to the constructor; map loading, stage entry, speech, enemy spawning and the
	 * battle-menu flag go through it, while several other commands reach GameCanvas.instance
	 * directly.
	 */
	public GameCanvas game;
	/**
	 * Story flag table shared by every EventScript because it is static. Slot n holds the current
	 * state of event n: getScript reads it to choose the lines script n returns, and SetEvent and
	 * getDoorEventValue write it. An index outside 0–499 throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] eventStates = new int[500];
	/**
	 * Index into scripts of the line executeNext runs next. Most commands add one; CreatTalkBox
	 * and toMenu leave it unchanged, and MovePlayer adds one only once its target is reached, so
	 * those lines run again on the following call.
	 */
	public int pc;
	/**
	 * Lines of the loaded script, one command and its arguments per entry; null when getScript had
	 * no case for the requested id and flag value.
	 */
	public String[] scripts;
	/**
	 * Set by loadScript and cleared in this class only by an Exit line.
	 */
	public boolean running;
	/**
	 * Item built by the most recent MakeGiveItemInfo line, still held after it was handed to the
	 * shop and the player.
	 */
	public Item givenItem;
	/**
	 * Raised by a monsterAtt line; nothing in this class sets it back to false.
	 */
	public boolean monsterAttacked = false;

	/**
	 * Keeps only the canvas; scripts, pc and running stay at their defaults until loadScript is
	 * called.
	 */
	public EventScript(GameCanvas stageEnvironment) {
		game = stageEnvironment;
	}

	/**
	 * 加载脚本
	 * 
	 * @param scriptId
	 *            脚本索引
	 */
	public void loadScript(int scriptId) {
		// The order of resets matters. pc goes to 0 before the new lines are fetched, and
		// getScript reads the event flag at this moment, so a SetEvent that ran earlier in the
		// current script decides which branch loads. running is set even when getScript returns
		// null, so executeNext must not run after loading an id or flag value that has no case.
		GameCanvas.instance.selectedIndex = 0;
		pc = 0;
		scripts = getScript(scriptId);
		running = true;
	}

	/**
	 * Parsing cursor for the line being run: currentLine holds the unread remainder and command
	 * the last token cut from it.
	 */
	String currentLine;
	String command;
	
	/**
	 * Cuts the text before the first space out of currentLine and returns it, keeping the rest.
	 * With no space left, the whole remainder is returned and not consumed, so repeated calls keep
	 * returning the same last token. Example: for "PlaySound 8" the first call returns PlaySound
	 * and leaves 8, and the second returns 8. A trailing space, as in "setHeroPosition 0 -240 0 ",
	 * still yields 0 as the last argument and leaves an empty string.
	 */
	public String nextToken() {
		int index = currentLine.indexOf(" ");
		if (index == -1) {
			return currentLine;
		}
		command = currentLine.substring(0, index);
		currentLine = currentLine.substring(index + 1, currentLine.length());
		return command;
	}

	/**
	 * Destination entered by LoadMapWithWarpZone. It is set through setWarpZone or by a
	 * makeWarpZone line and is not cleared after use, so later LoadMapWithWarpZone lines reuse the
	 * last one.
	 */
	DialogData warpZone = null;

	/**
	 * Runs exactly one line, the one at pc. The first token is matched against endsWith tests from
	 * top to bottom, and the first match wins. The remaining tokens are read as arguments in a
	 * fixed order, and Integer.parseInt throws NumberFormatException on a malformed number.
	 * scripts must be non-null and pc in range. Exit is the only branch that clears running, so
	 * every script needs to reach an Exit line.
	 */
	public void executeNext() {
		currentLine = scripts[pc];
		command = nextToken();
		// pc returns to 0 and the canvas's npcTalked flag is cleared along with running.
		if (command.endsWith("Exit")) {
			running = false;
			pc = 0;
			GameCanvas.instance.npcTalked = false;
		} else if (command.endsWith("PlaySound")) {
			// The single argument is the sound type handed to SoundManager.instance; the opening
			// scripts use PlaySound 8.
			int type = Integer.parseInt(nextToken());
			SoundManager.instance.play(type);
			pc++;
		} else if (command.endsWith("LoadMap")) {
			// Arguments are a map name, two values handed to setCamera in order, then x and y for
			// placeAt. loadMapData always receives 0 as its second argument, whatever the line
			// holds. Example: "LoadMap stageMap1 0 128 112 260" loads stageMap1, calls
			// setCamera(0, 128) and places the player at (112, 260).
			String mapName = nextToken();
			int mapType = Integer.parseInt(nextToken());
			int mapLayer = Integer.parseInt(nextToken());
			int x = Integer.parseInt(nextToken());
			int y = Integer.parseInt(nextToken());
			// 地图
			game.stageMap.loadMapData(mapName, 0);
			game.stageMap.setCamera(mapType, mapLayer);
			game.player.placeAt(x, y);
			pc++;
		} else if (command.endsWith("LoadMapWithWarpZone")) {
			// Takes no arguments and enters the stage described by warpZone, which must already be
			// set, since warpZone.scriptId is read just below. pc advances first, so that without
			// a takeover the line after this one runs next.
			game.enterStage(warpZone);
			pc++;
			// A warp whose scriptId parses to 49 also turns the hero to direction 0 and moves it
			// by (-8, 60). Script 49 then applies the same offset again with direction 1 in its
			// setHeroPosition line.
			if (Integer.parseInt(warpZone.scriptId) == 49) {
				Player2.instance.setDirection(0);
				Player2.instance.moveBy(-8, 60);
			}
			// When entering the stage left a pending event id, that event's script replaces the
			// current one, so any lines after LoadMapWithWarpZone in the old script do not run.
			if (game.stageMap.pendingEventId != -1) {
				pc = 0;
				loadScript(game.stageMap.pendingEventId);
			}
		} else if (command.endsWith("setHeroPosition")) {
			// Arguments are direction, then x and y, which go to moveBy. For example
			// "setHeroPosition 1 -96 96 " sets direction 1 and calls moveBy(-96, 96).
			int dir = Integer.parseInt(nextToken());
			int x = Integer.parseInt(nextToken());
			int y = Integer.parseInt(nextToken());
			Player2.instance.setDirection(dir);
			Player2.instance.moveBy(x, y);
			pc++;
		} else if (command.endsWith("setHeroDir")) {
			// Only turns the player; script 309 uses it right after a MovePlayer to face direction
			// 0.
			int dir = Integer.parseInt(nextToken());
			GameCanvas.instance.player.setDirection(dir);
			pc++;
		} else if (command.endsWith("MovePlayer")) {
			// Arguments are target x, target y and a direction from 0 to 3. Each call sends one
			// movement key press to the player, then compares the player's coordinate on the axis
			// of travel with the target. pc advances only when the target is reached, so the same
			// line is re-run on every call until then.
			int x = Integer.parseInt(nextToken());
			int y = Integer.parseInt(nextToken());
			int dir = Integer.parseInt(nextToken());
			boolean moveOver = false;
			int key = 0;
			GameCanvas.instance.player.setDirection(dir);
			// The key codes 50, 56, 52 and 54 are the character codes of the digits 2, 8, 4 and 6.
			// A direction outside 0–3 leaves key 0 and matches no case in the check below, so pc
			// never moves past such a line.
			switch (dir) {
			case 0:// UP
				key = 50;
				break;
			case 1:// DOWN
				key = 56;
				break;
			case 2:// LEFT
				key = 52;
				break;
			case 3:// RIGHT
				key = 54;
				break;
			}
			Player2.instance.onKeyPressed(key);
			int playerX = GameCanvas.instance.playerX();
			int playerY = GameCanvas.instance.playerY();
			// Only the coordinate along the movement axis is compared; the other target value is
			// ignored. Example: "MovePlayer 120 220 0" presses the up key on each call and
			// advances once playerY is 220 or less, and the 120 plays no part for direction 0.
			switch (dir) {
			case 0:
				if (playerY <= y) {
					moveOver = true;
					pc++;
				}
				break;
			case 1:
				if (playerY >= y) {
					moveOver = true;
					pc++;
				}
				break;
			case 2:
				if (playerX <= x) {
					moveOver = true;
					pc++;
				}
				break;
			case 3:
				if (playerX >= x) {
					moveOver = true;
					pc++;
				}
				break;
			}
		}else if (command.endsWith("HeroUseSkill")) {
			// Skill 1 sends key code 55 (digit 7) and skill 5 sends 57 (digit 9); any other id
			// sends 0. pc advances before the key press, so each HeroUseSkill line presses its key
			// once.
			int skillId = Integer.parseInt(nextToken());
			int key = 0;
			switch (skillId) {
			case 1:
				key = 55;
				break;
			case 5:
				key = 57;
				break;
			}
			pc++;
			GameCanvas.instance.player.onKeyPressed(key);
		}
		else if (command.endsWith("writeMission")) {
			// Stores the mission number in ItemShop.instance.lineOffset and restarts the
			// renderer's newTaskTimer from newTaskTime. Scripts raise the number as the story
			// moves on, from writeMission 0 in script 319 to writeMission 16 in script 305.
			int missionId = Integer.parseInt(nextToken());
			ItemShop.instance.lineOffset = missionId;
			GameRenderer.newTaskTimer = GameRenderer.newTaskTime;
			pc++;
		} else if (command.endsWith("CreatTalkBox")) {
			// Arguments are an image index (some lines use -1) and a speaker name. Everything left
			// on the line becomes the speech, spaces included, because currentLine is read
			// directly rather than through nextToken. pc is not advanced here. If a line had
			// nothing after the name, nextToken would not consume the name and it would become the
			// speech as well.
			int imgIndex = Integer.parseInt(nextToken());
			String head = nextToken();
			String speak = currentLine;
			game.setSpeech(imgIndex, head, speak);
		}
		else if (command.endsWith("MovePlayer")) {
			Integer.parseInt(nextToken());
			Integer.parseInt(nextToken());
			Integer.parseInt(nextToken());
		} else if (command.endsWith("toMenu")) {
			// The map name is compared with ==, which tests reference identity. It holds when
			// currentMap was assigned the same interned literal, as setMapDate behavior 0 does.
			// With that map, layer 8, type 1 and variant 8, the menu opens without saving.
			// Otherwise the player state and the hero, map, item-used, item-box and over-note
			// records are saved first. Either way pc and running are left as they are.
			if ((GameCanvas.instance.currentMap=="stageMap1")&&(GameCanvas.instance.mapLayer == 8)&&(GameCanvas.instance.mapType == 1)&&(GameCanvas.instance.mapVariant == 8)) {
				 MainCanvas.instance.menuScreen = new MenuScreen();
					MainCanvas.instance.setScreen(MainCanvas.instance.menuScreen);
					MainCanvas.instance.menuScreen.state = MainCanvas.instance.menuScreen.stateMainMenu;
			}
			else{
				// 保存主角信息
			Player2.instance.saveState();
			// 保存游戏信息
			MainCanvas.instance.saveHeroInfo();
			MainCanvas.instance.saveMapInfo();
			MainCanvas.instance.saveItemUsed();
			MainCanvas.instance.saveItemBox();
			MainCanvas.instance.saveOverNote();
			// 回到菜单
			MainCanvas.instance.menuScreen = new MenuScreen();
			MainCanvas.instance.setScreen(MainCanvas.instance.menuScreen);
			MainCanvas.instance.menuScreen.state = MainCanvas.instance.menuScreen.stateMainMenu;
			}
		}
		else if (command.endsWith("SetEvent")) {
			// Arguments are event id and new state. The new value only matters the next time that
			// id is loaded; the lines of the script already running do not change.
			int id = Integer.parseInt(nextToken());
			int state = Integer.parseInt(nextToken());
			setEventFlag(id, state);
			pc++;
		}
		else if (command.endsWith("setHeroInit")) {
			// Script 1 state 0 uses behavior 0, which sets skill tier 5, hitPower 188 and armor
			// 555. Script 1 state 3 uses behavior 1, which puts the player at (112, 388), calls
			// resetStats and sets tier 0 before returning to script 0. Other values change nothing
			// but still advance pc.
			int behavior = Integer.parseInt(nextToken());
			switch (behavior) {
			case 0:
				GameCanvas.instance.player.skillTier = 5;
				Player2.instance.hitPower = 188;
				Player2.instance.armor = 555;
				break;
			case 1:
				GameCanvas.instance.player.setPosition(112, 388);
				Player2.instance.resetStats();
				GameCanvas.instance.player.skillTier = 0;
				break;
			}
			pc++;
		}else if (command.endsWith("setMapDate")) {
			// Arguments are stage index, layer and behavior, and every listed behavior calls
			// loadStage(index, layer). Behavior 0 also records stageMap1 with type 1 and variant
			// 0. Behavior 1 spawns the first monster table without touching those fields. Behavior
			// 2 records stageMap4 with type 4 and spawns the second table.
			int index = Integer.parseInt(nextToken());
			int layer = Integer.parseInt(nextToken());
			int behavior = Integer.parseInt(nextToken());
			switch (behavior) {
			case 0:
				GameCanvas.instance.currentMap = "stageMap1";
				GameCanvas.instance.mapLayer = layer;
				GameCanvas.instance.mapType = 1;
				GameCanvas.instance.mapVariant = 0;
				game.stageMap.loadStage(index, layer);
				break;
			case 1:
				game.stageMap.loadStage(index, layer);
				// 在地图上添加怪物
				int[][] monsters = { 
					{ 0, 0, 90, 160, 1, 1 },
					{ 0, 0, 140, 140, 1, 1 },
					{ 0, 0, 190, 160, 1, 1 }
				};
				// Each row is type, level, x, y, facing and a sixth value that is not read.
				// enemyCount is set to the row count, three here, before spawning. Example:
				// "setMapDate 1 0 1" loads stage 1 at layer 0, then spawns three type 0, level 0
				// enemies at (90, 160), (140, 140) and (190, 160), each with facing 1.
				game.enemies.enemyCount = monsters.length;
				for (int i = 0; i < monsters.length; i++) {
					int type = monsters[i][0];
					int level = monsters[i][1];
					int x = monsters[i][2];
					int y = monsters[i][3];
					int facing = monsters[i][4];
					GameCanvas.instance.enemies.spawn(type, level, x, y, facing, null);
				}
				break;
			case 2:
				GameCanvas.instance.currentMap = "stageMap4";
				GameCanvas.instance.mapLayer = layer;
				GameCanvas.instance.mapType = 4;
				GameCanvas.instance.mapVariant = 0;
				game.stageMap.loadStage(index, layer);
				int[][] monsters3 = {
					{ 10, 0, 310, 180, 3, 1 },
					{ 10, 0, 350, 210, 0, 1 },
					{ 10, 0, 390, 180, 2, 1 },
					{ 12, 88, 350, 130, 1, 1 },
				};
				// Four rows: three type 10 enemies at (310, 180), (350, 210) and (390, 180) with
				// facings 3, 0 and 2, and one type 12 at level 88 at (350, 130). Script 1 reaches
				// this through "setMapDate 4 0 2".
				game.enemies.enemyCount = monsters3.length;
				for (int i = 0; i < monsters3.length; i++) {
					int type = monsters3[i][0];
					int level = monsters3[i][1];
					int x = monsters3[i][2];
					int y = monsters3[i][3];
					int facing = monsters3[i][4];
					GameCanvas.instance.enemies.spawn(type, level, x, y, facing, null);
				}
				break;
			}
			pc++;
		}else if (command.endsWith("monsterAtt")) {
			// Only raises the flag and moves on; script 1 state 2 is the one line that uses it.
			monsterAttacked = true;
			pc++;
		}else if (command.endsWith("getDoorEventValue")) {
			// Arguments are an event id, a value to compare against and two replacement states.
			// The flag becomes the first replacement when it equals the value and the second
			// otherwise, and then the same id's script is reloaded so getScript picks the branch
			// for the new state. Example: script 118 in state 0 runs "getDoorEventValue 118 1 1
			// 2"; 0 differs from 1, so the flag becomes 2 and the reload returns state 2's single
			// talk line.
			int eventId = Integer.parseInt(nextToken());
			int value = Integer.parseInt(nextToken());
			int nextId1 = Integer.parseInt(nextToken());
			int nextId2 = Integer.parseInt(nextToken());
			if (eventStates[eventId] == value) {
				setEventFlag(eventId, nextId1);
				loadScript(eventId);
				pc = 0;
			} else {
				setEventFlag(eventId, nextId2);
				loadScript(eventId);
				pc = 0;
			}
		} else if (command.endsWith("MakeGiveItemInfo")) {
			// Arguments are a give type and an item id for ItemShop.generateItem. The item then
			// goes to ItemShop.addItem and Player2.applySlotItem, in that order. Scripts pass
			// their own id as give type, so "MakeGiveItemInfo 310 0" through "310 2" yield three
			// items from script 310.
			int giveType = Integer.parseInt(nextToken());
			int itemId = Integer.parseInt(nextToken());
			givenItem = null;
			givenItem = ItemShop.instance.generateItem(giveType, itemId);
			ItemShop.instance.addItem(givenItem);
			Player2.instance.applySlotItem(givenItem);
			pc++;
		} else if (command.endsWith("ChooseDoor")) {
			// Sets the canvas's inBattleMenu flag and passes the id to setAction before advancing.
			// Scripts usually pass their own id, but script 53 passes 41 and script 54 passes 43.
			int DoorId = Integer.parseInt(nextToken());
			game.inBattleMenu = true;
			game.setAction(DoorId);
			pc++;
		}else if (command.endsWith("deleteNpc")) {
			// Overwrites the NPC in the given slot with fixed values through setNpc; by the
			// argument order moveNpc uses, these put it at (-50, -50). The slot must exist in
			// stageMap.npcs.
			int npcId = Integer.parseInt(nextToken());
			game.stageMap.npcs[npcId].setNpc("事件NPC_000", 8, 330, -50, -50, 1, 0);
			pc++;
		}else if (command.endsWith("moveNpc")) {
			// Arguments are slot, name, type, the value passed in the hp position, then x and y.
			// Example: "moveNpc 5 吉斯 10 317 150 152" rewrites slot 5 with that name, type 10,
			// value 317 and position (150, 152).
			int npcId = Integer.parseInt(nextToken());
			String npcName = nextToken();
			int npcType = Integer.parseInt(nextToken());
			int hp = Integer.parseInt(nextToken());
			int npcX = Integer.parseInt(nextToken());
			int npcY = Integer.parseInt(nextToken());
			game.stageMap.npcs[npcId].setNpc(npcName, npcType, hp, npcX, npcY, 1, 0);
			pc++;
		}else if (command.endsWith("drawRgbBlackcreen")) {
			// Copies the two arguments into the canvas's overlayX and overlayY. Scripts step the
			// first value 3, 2, 1, 0 with a second value of 1 and end on "0 0", or step it 0 to 3
			// before a ToRunScript or a warp.
			int mMode = Integer.parseInt(nextToken());
			int onOff = Integer.parseInt(nextToken());
			GameCanvas.instance.overlayX = mMode;
			GameCanvas.instance.overlayY = onOff;
			pc++;
		}else if (command.endsWith("makeWarpZone")) {
			// 目的地地图名
			String targetMapName = nextToken();
			// Arguments are target map name, x, y, a stage number and a level. They fill the last
			// five values of a DialogData whose first six values are fixed; that DialogData is
			// stored as warpZone and entered immediately.
			int targetX = Integer.parseInt(nextToken());
			int targetY = Integer.parseInt(nextToken());
			// 转换后作为脚本索引
			int targetStage = Integer.parseInt(nextToken());
			int targetLevel = Integer.parseInt(nextToken());
			warpZone = null;
			warpZone = new DialogData();
			warpZone.set(2, 80, 80, 8, 32, 2, targetMapName, targetX, targetY, "" + targetStage, targetLevel);
			game.enterStage(warpZone);
			pc++;
			// The stage number then selects the next script, so this line ends the current one,
			// and loadScript's reset undoes the pc++ above. Example: script 70 state 1 runs
			// "makeWarpZone stageMap5 5 1 150 0" and continues in script 150. As with
			// LoadMapWithWarpZone, a pending stage event takes precedence.
			loadScript(Integer.parseInt(warpZone.scriptId));
			if (game.stageMap.pendingEventId != -1) {
				pc = 0;
				loadScript(game.stageMap.pendingEventId);
			}
		}else if (command.endsWith("ToRunScript")) {
			// pc advances before the switch, so an argument with no case simply moves on to the
			// next line.
			int behavior = Integer.parseInt(nextToken());
			pc++;
			switch (behavior) {
			case 0:
				DialogData dd = null;
				dd = new DialogData();
				// Builds the hero start position on stageMap1, copies its map name, layer and type
				// into the canvas, with mapVariant taking the layer value, then enters it and
				// reloads script 0.
				dd.set(0, 500, 500, 16, 32, 2, "stageMap1", 1, 0, "0", 0);// 亚瑟初始位置
				GameCanvas.instance.currentMap =  dd.mapName ;
				GameCanvas.instance.mapLayer = dd.mapLayer;
				GameCanvas.instance.mapType = dd.mapType;
				GameCanvas.instance.mapVariant = dd.mapLayer;
				if (dd != null) {
					game.enterStage(dd);
					loadScript(0);
				}
				break;
			case 2:
				dd = null;
				dd = new DialogData();
				// Enters stageMap1 with scriptId "100" and loads script 2. In state 0 that script
				// begins with LoadMapWithWarpZone, so the extra pc++ makes the fade line at index
				// 1 run first.
				dd.set(0, 208, 128, 16, 32, 2, "stageMap1", 1, 8, "100", 1);// 亚瑟初始位置
				if (dd != null) {
					game.enterStage(dd);
					loadScript(behavior);
					pc++;// 已进入场景，跳过脚本的LoadMapWithWarpZone
				}
				break;
			// Values 99 and 309 load that script with no stage change; scripts 98 and 99 both end
			// with ToRunScript 309.
			case 99:
				loadScript(behavior);
				break;
			case 309:
				loadScript(behavior);
				break;
			}
		}
	}

	public void setWarpZone(DialogData dd) {
		// Supplies the destination that the next LoadMapWithWarpZone line enters.
		warpZone = dd;
	}

	public void setEventFlag(int eventId, int value) {
		// The id indexes the shared 500-slot table directly, so it must lie in 0–499.
		eventStates[eventId] = value;
	}

	/**
	 * Id most recently passed to getScript, recorded even when that id yields null.
	 */
	int scriptId = 0;

	public int getScriptId() {
		return scriptId;
	}

	/**
	 * Two nested switches: the outer one on the id and the inner one on eventStates for that id.
	 * Ids 3, 10 and 11 ignore the flag. Any id or flag value with no case returns null. A new
	 * array is built on every call, so later calls leave lines loaded earlier untouched.
	 */
	public String[] getScript(int index) {
		String[] script = null;
		scriptId = index;
		switch (index) {
		// State 0 is the opening. It places and loads the map, fades in, talks, sets up the stage
		// and spawns three enemies, and walks the hero up until y is 220 or less. It ends by
		// setting flag 319 to 3, so script 319 answers with its state 3 line.
		case 0:
			switch (eventStates[0]) {
			case 0:
				script = new String[] { 
						"setHeroPosition 0 -240 0 ", 
						"LoadMap stageMap1 0 128 112 260",
						"drawRgbBlackcreen 3 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 0 0",
						"PlaySound 8", 
						"CreatTalkBox 8 亚瑟 唉！又做了同一个梦！", 
						"CreatTalkBox 8 亚瑟 想当初我们雷奥家族在这曼恩王国中是何等的荣耀？要不是那次变故……唉！", 
						"CreatTalkBox 8 亚瑟 作为雷奥家族的子孙，我必须要继承家族的遗志，重振雷奥家族的声誉，让整个曼恩王国的人都铭记雷奥家族的丰功伟绩！", 
						"CreatTalkBox 8 亚瑟 再往前走就是王城了吧……",
						"CreatTalkBox 8 亚瑟 为了黑骑士的荣誉！到王城要好好表现！", 
						"setMapDate 1 0 0", 
						"setMapDate 1 0 1", 
						"CreatTalkBox 9 少女 救命啊！救命啊！救命啊！", 
						"MovePlayer 120 220 0",
						"CreatTalkBox 9 少女 救救我！", 
						"CreatTalkBox 8 亚瑟 咦？你怎么……", 
						"CreatTalkBox 9 少女 森林里出现了异变，我被魔兽抓了起来！", 
						"CreatTalkBox 8 亚瑟 等等，马上救你出来！", 
						"CreatTalkBox 9 少女 与魔兽进行战斗，需要了解战斗的方法！",
						"CreatTalkBox 9 少女 数字键2；4；6；8或方向键控制主人公的移动，数字键5或确认键为攻击，左功能键为开启游戏菜单，右功能键为暂停，其他一些技能快捷键在学会技能后可以得到提示，并且在游戏菜单的帮助中可以找到！",
						"CreatTalkBox 9 少女 现在请消灭附近的怪物，把我救出去吧！",
						"CreatTalkBox 8 亚瑟 放心吧，美丽的女士，战斗很快就会结束！",
						"CreatTalkBox -1 怪物 嘎嘎。好狂妄的口气！", "SetEvent 319 3",
						"Exit" };
				break;
			case 1:
				script = new String[] { "Exit" };
				break;
			}
			break;
		// Each state ends with SetEvent 1 set to the next state, so successive loads play skill 5,
		// then skill 1, then monsterAtt, then a fade that runs setHeroInit 1 and returns to script
		// 0 through ToRunScript 0.
		case 1:
			switch (eventStates[1]) {
			case 0:
				script = new String[] {
						"LoadMap stageMap4 240 0 110 180",
						"PlaySound 8", 
						"setMapDate 4 0 2", 
						"setHeroInit 0", 
						"CreatTalkBox 8 亚瑟 你们这该死的怪物！碰到我黑骑士亚瑟，算你们运气不好！",
						"CreatTalkBox -1 炎龙 黑骑士？莫非你是雷奥家族的人？",
						"CreatTalkBox 8 亚瑟 这世上除了雷奥家族以外，谁还敢称自己是战无不胜的黑骑士？",
						"CreatTalkBox -1 炎龙 哼，黑骑士又怎样！我们龙族可不把你们放在眼里，给我上！",
						"CreatTalkBox 8 亚瑟 让你们尝尝黑骑士的厉害！十字斩！",
						"HeroUseSkill 5",
						"SetEvent 1 1", "Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox -1 炎龙 有两下子！不过你以为这样的火焰可以伤害得了炎龙？", 
						"CreatTalkBox 8 亚瑟 我就不信你能抵挡我锋利的剑芒！黑骑士奥义*冲刺！", 
						"HeroUseSkill 1", 
						"SetEvent 1 2", 
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox -1 炎龙 可恶的黑骑士！你居然敢伤了我，准备接受炎龙的怒火吧！", 
						"monsterAtt", 
						"SetEvent 1 3",
						"Exit" };
				break;
			case 3:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 啊~~~~~~~~~~！", "drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 1 1", "drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 3 1", "setHeroInit 1",
						"ToRunScript 0", "Exit" };
				break;
			}
			break;
		// When entered through ToRunScript 2 the LoadMapWithWarpZone line here is skipped; loaded
		// any other way, it enters warpZone first.
		case 2:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"drawRgbBlackcreen 3 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 0 0",
						"CreatTalkBox 9 少女 ！！！", 
						"CreatTalkBox 9 少女 这么多的怪物！",
						"CreatTalkBox 8 亚瑟 是啊！我们不能硬拼！我来掩护，然后我们尽快地进入王城吧。", 
						"CreatTalkBox 9 少女 好！",
						"Exit" };
				break;
			}
			break;
		// Scripts 3, 10 and 11 return the same lines whatever their flag holds.
		case 3:
			script = new String[] {
					"CreatTalkBox 8 亚瑟 嗯……这个方向不是去王城的，还是再找找吧。",
					"Exit" };
			break;
		case 10:
			script = new String[] {
					"CreatTalkBox 3 侍卫队长 您当前的版本不支持捐献系统，请下载正式版。",
					"Exit" };
			break;
		// Once toMenu switches to the menu screen, pc stays on the toMenu line.
		case 11:
			script = new String[] { 
					"CreatTalkBox 8 亚瑟 感谢您的试玩，请下载正式版。",
					"toMenu",
					"Exit" };
			break;
		// Scripts 35 and 36 share the same speech and differ only in the last command: 35 hands id
		// 35 to ChooseDoor, while 36 goes back to the menu.
		case 35:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 啊……我……我不甘心……",
						"ChooseDoor 35", "Exit" };
				break;
			}
			break;
		case 36:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 啊……我……我不甘心……",
						"toMenu", "Exit" };
				break;
			}
			break;
		// State 0 records mission 7 and sets flag 303 to 3, so the captain's script plays its
		// state 3 lines. It then sets its own flag to 1, so later loads only run ChooseDoor 40.
		case 40:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"writeMission 7", 
						"ChooseDoor 40",
						"SetEvent 303 3", 
						"SetEvent 40 1", 
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"ChooseDoor 40", 
						"Exit" };
				break;
			}
			break;
		// Scripts 41 to 44 share one two-state pattern: state 0 plays speech, writes story flags
		// and sets its own flag to 1, and state 1 only calls ChooseDoor. Here 303 becomes 4 and
		// 317 becomes 1, which opens the matching branches of those scripts.
		case 41:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 14 石头领主 怎么可能！我明明……已经获得了……呜~！",
						"CreatTalkBox 8 亚瑟 怪物身上好像有什么东西？", 
						"CreatTalkBox 8 亚瑟 这个神秘宝珠想必就是它邪恶能量的源泉。将他带回去交给侍卫队长吧！",
						"writeMission 9", 
						"SetEvent 303 4", 
						"SetEvent 317 1", 
						"SetEvent 41 1", 
						"ChooseDoor 41",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"ChooseDoor 41",
						"Exit" };
				break;
			}
			break;
		// Setting flag 70 to 1 makes script 70 play its arrest scene the next time it loads.
		case 42:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 12 巨猪 呜~……可怜的黑骑士……你…你被吉斯这个…这个混蛋骗了！", 
						"CreatTalkBox 8 亚瑟 吉斯大人？这究竟是怎么回事？", 
						"CreatTalkBox 12 巨猪 你看…看我现在这幅模样…吉斯这个混蛋…在我们身上…施放了诅咒魔法…将我们…变成了怪…怪物！", 
						"CreatTalkBox 8 亚瑟 不可能！吉斯大人忧国忧民，怎么会做出这样的事来！", 
						"CreatTalkBox 12 巨猪 他…他…呜~…日记…我身上…日记…日……", 
						"CreatTalkBox 8 亚瑟 醒一醒……醒一醒！唉！已经死了。", 
						"CreatTalkBox 8 亚瑟 他好像是在说他怀里揣着的日记？我看看里面写了些什么！", 
						"CreatTalkBox 8 亚瑟 …………", 
						"CreatTalkBox 8 亚瑟 龙历计年，237年10月8日",
						"CreatTalkBox 8 亚瑟 我们的起义军成功攻陷了大黑山，大贵族吉斯送信来说他无法忍受王室的所作所为，准备和我们里应外合推翻腐败的王室。", 
						"CreatTalkBox 8 亚瑟 龙历计年，237年10月15日",
						"CreatTalkBox 8 亚瑟 吉斯派使臣送来神秘宝珠，他说只要我们在约定的时间启动神秘宝珠的力量，他便会打开城门，让我们冲进城去。我迫不及待的期盼那一刻的到来，让我们熊熊的怒火将他们的贪婪化为灰烬吧！",
						"CreatTalkBox 8 亚瑟 龙历计年，237年11月2日",
						"CreatTalkBox 8 亚瑟 吉斯这个混蛋！他骗了我们！他居然用我们做为他那邪恶魔法的试验品！他借助神秘宝珠的力量施展魔法封住了洞口，并且将我们变成了怪物！我要杀了你吉斯！我要杀了你！",
						"CreatTalkBox 8 亚瑟 …………", 
						"writeMission 12", 
						"CreatTalkBox 8 亚瑟 （后面的字沾满了血渍已经无法辨认）", 
						"CreatTalkBox 8 亚瑟 这件事一定要好好调查清楚！", 
						"SetEvent 42 1", 
						"SetEvent 70 1", 
						"ChooseDoor 42",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"ChooseDoor 42",
						"Exit" };
				break;
			}
			break;
		// Setting 305 to 2 switches the king's script to the report that opens the dragon quest.
		case 43:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 10 吉斯 不……不可能……",
						"CreatTalkBox 8 亚瑟 吉斯终于结束了罪恶的一生。我赶紧向国王陛下报告吧。",
						"SetEvent 43 1", 
						"SetEvent 305 2", 
						"ChooseDoor 43",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"ChooseDoor 43",
						"Exit" };
				break;
			}
			break;
		// Setting 106 to 3 makes script 106 enter its zone and play the closing audience that ends
		// in toMenu.
		case 44:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 13 巨龙 不可能……不可能！",
						"CreatTalkBox 13 巨龙 我是伟大的龙族首领，奥克尼西亚！",
						"CreatTalkBox 13 巨龙 我居然……败在一个弱小的凡人手中……",
						"CreatTalkBox 8 亚瑟 哎！我还是向国王陛下报告吧，事情也该有个了结了。",
						"SetEvent 106 3", 
						"SetEvent 44 1", 
						"ChooseDoor 44",						
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"ChooseDoor 44",
						"Exit" };
				break;
			}
			break;
		// LoadMapWithWarpZone has already applied moveBy(-8, 60) with direction 0 for a warp whose
		// scriptId is 49; the next line applies the same offset again and leaves direction 1.
		case 49:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone", 
						"setHeroPosition 1 -8 60 ", 
						"CreatTalkBox 8 亚瑟 我得尽快将情况报告给侍卫队长。", 
						"Exit" };
				break;
			}
			break;
		// A script made only of LoadMapWithWarpZone and Exit just enters whatever warp zone was
		// set before it loaded.
		case 50:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// State 0 refuses passage; script 317 state 1 sets the flag to 1, after which this becomes
		// a plain warp.
		case 51:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 你的通行证不符合，不能通过。",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone", 
						"Exit" };
				break;
			}
			break;
		case 52:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Scripts 150 and 106 set flag 53 to 1; until then state 0 only talks and calls ChooseDoor
		// 41.
		case 53:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 现在还是不要去那里比较好。", 
						"ChooseDoor 41",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone", 
						"Exit" };
				break;
			}
			break;
		// Script 305 state 2 sets flag 54 to 1. State 1 sets 2 only after entering the zone, so if
		// the stage entry loads a pending event, the talk and the SetEvent are skipped and state 1
		// plays again next time.
		case 54:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 赶紧将情况报告给国王陛下吧。", 
						"ChooseDoor 43", 
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"CreatTalkBox 8 亚瑟 这里应该就是龙穴了。古老的魔法力量不断涌出，肯定没错了。",
						"SetEvent 54 2",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// State 1 moves the hero, rewrites NPC slots 5, 3 and 4, and sets its own flag to 2 so
		// that later loads only clear slot 5. It ends with makeWarpZone, which enters stageMap5
		// and hands over to script 150, so the Exit after it belongs to a script that is no longer
		// loaded.
		case 70:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"setHeroPosition 0 -8 60 ",
						"moveNpc 5 吉斯 10 317 150 152", 
						"moveNpc 3 卫兵 2 311 100 220",
						"moveNpc 4 卫兵 2 311 140 220", 
						"CreatTalkBox 10 吉斯 将这个通敌卖国的罪人给我押起来！",
						"CreatTalkBox 2 卫兵 是！",
						"CreatTalkBox 8 亚瑟 等等！你们为什么这样做？", 
						"CreatTalkBox 3 侍卫队长 负责王城的安全是我的职责。将他带到天牢去！",
						"CreatTalkBox 2 卫兵 是！", 
						"SetEvent 70 2",
						"makeWarpZone stageMap5 5 1 150 0", 
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"deleteNpc 5",
						"Exit"};
				break;
			}
			break;
		// Fades, enters the zone, then lets the flag of script 309 decide the lines that follow.
		case 98:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 3 1",
						"LoadMapWithWarpZone", 
						"ToRunScript 309", 
						"Exit" };
				break;
			}
			break;
		case 99:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"ToRunScript 309",
						"Exit" };
				break;
			}
			break;
		// Most ids from 100 to 141 have only this state 0 entry, which enters the warp zone and
		// exits.
		case 100:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 101:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 102:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 天牢重地，闲人免进！",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 103:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone", 
						"Exit" };
				break;
			}
			break;
		case 104:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 105:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// State 1 sets flags 106 and 102 before LoadMapWithWarpZone, so they are written even if
		// the stage entry loads another script. It then walks the hero up to y 170, plays the
		// audience with a fade, records mission 14 and sets flags 305, 53 and 111 to 1.
		case 106:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 站住！王宫禁地，擅闯重罪！",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 3 侍卫队长 大胆叛贼！你居然越狱逃跑？！",
						"CreatTalkBox 8 亚瑟 等等，长官，我是来揭发吉斯的罪行的。他才是祸国殃民的罪臣。我这里有他的罪证！",
						"CreatTalkBox 3 侍卫队长 ……这事只能由国王来定夺。现在还无法证明你是清白的，你必须去下武器，我押你上殿面见国王！",
						"CreatTalkBox 8 亚瑟 圣光会照耀着正义的一方，我一切听从你的安排，长官。", 
						"SetEvent 106 2",
						"SetEvent 102 1",
						"LoadMapWithWarpZone", 
						"MovePlayer 120 170 0",
						"CreatTalkBox 3 侍卫队长 国王陛下，这个人说他是来揭发吉斯大人的罪行的。",
						"CreatTalkBox 1 国王 哦？有这等事，污蔑国家大臣可是死罪！",
						"CreatTalkBox 8 亚瑟 我以圣光的名义起誓，我所说的话句句属实。",
						"CreatTalkBox 8 亚瑟 国王陛下，吉斯他……（亚瑟将大黑山与天牢见闻如实告诉国王，并将日记交给国王。）",
						"CreatTalkBox 1 国王 居然有这样的事？侍卫队长，我现在命你去天牢搜查！？",
						"CreatTalkBox 3 侍卫队长 遵旨，我的陛下！",
						"CreatTalkBox 1 国王 ……",
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 3 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 0 0",
						"CreatTalkBox 3 侍卫队长 陛下，我在天牢内发现许多怪物，确实如亚瑟所说！",
						"CreatTalkBox 1 国王 传我口谕，即刻捉拿吉斯回来见我！",
						"CreatTalkBox 3 侍卫队长 是！据属下所知，吉斯正在赶往废墟的途中。",
						"CreatTalkBox 8 亚瑟 国王陛下，我想亲自前往废墟捉拿吉斯。",
						"CreatTalkBox 1 国王 好，我批准你进入废墟捉拿吉斯！",
						"writeMission 14", 
						"CreatTalkBox 8 亚瑟 谢陛下！", 
						"SetEvent 305 1",
						"SetEvent 53 1",
						"SetEvent 111 1",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			// State 3 repeats the closing text of script 305 state 4 and stores 305 as 5 before
			// toMenu, so the king's script later gives its state 5 line.
			case 3:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"MovePlayer 120 170 0",
						"CreatTalkBox 1 国王 我的勇士，感谢你为国家和人民做出的贡献。我会命人将你的事迹记录在英雄碑上，让后代子孙世代流传。",
						"CreatTalkBox 8 亚瑟 陛下……我还年轻。",
						"CreatTalkBox 1 国王 呵呵，不管怎样，恭喜你了。",
						"CreatTalkBox 8 亚瑟 事情终于结束了。",
						"SetEvent 305 5",
						"toMenu",
						"Exit" };
				break;
			}
			break;
		case 107:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 108:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 109:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 110:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 111:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 北部森林里面是很危险的。",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 112:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 113:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// State 2 sets flag 114 back to 1 before ChooseDoor, so the directions speech plays once
		// and later visits open with the state 1 question.
		case 114:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 太危险了，先关闭城门吧。",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 2 卫兵 请问你要去哪？",
						"ChooseDoor 114",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox 2 卫兵 从这边走就是大黑山了。不过，据说大黑山的入口隐藏得十分隐蔽。能否进入，就看你的运气了。",
						"SetEvent 114 1",
						"ChooseDoor 114",
						"Exit" };
				break;
			}
			break;
		case 115:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 116:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 117:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// State 1 uses LoadMap instead of the warp zone: "LoadMap stageMap1 230 0 200 200" gives
		// setCamera(230, 0) and placeAt(200, 200). Scripts 303 and 309 set state 3.
		case 118:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"getDoorEventValue 118 1 1 2",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMap stageMap1 230 0 200 200", 
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 嗯……还是先去王城吧。",
						"Exit" };
				break;
			case 3:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 119:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Script 152 sets flag 120 to 1, after which this exit only talks.
		case 120:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 我要赶快回到王宫将吉斯的罪行报告给国王！",
						"Exit" };
				break;
			}
			break;
		case 121:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 122:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 123:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 124:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 125:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 126:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 127:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 128:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 129:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 130:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 131:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 132:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 133:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 134:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 135:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 136:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 137:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 138:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 139:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 140:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 141:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// The flag is written after LoadMapWithWarpZone, so it stays 0 whenever the stage entry
		// loads a pending event; script 143 sets its flag before entering and so always records
		// it.
		case 142:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 咦？这里有一道狭缝，隐约有声音传出来，难道说……这就是大黑山的入口？",
						"LoadMapWithWarpZone",
						"SetEvent 142 1",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 143:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 好强烈的魔气，骷髅成堆，怎么看也不像人住的地方！",
						"SetEvent 143 1",
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Reached from script 70 through makeWarpZone. State 0 records mission 13, gives item 0
		// with give type 150, and sets flags 106 and 53 to 1; its own flag of 1 turns later loads
		// into the guard exchange.
		case 150:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"setHeroPosition 1 -96 96 ",
						"CreatTalkBox 8 亚瑟 这群该死的卫兵，出手这么重。我的头好疼！",
						"CreatTalkBox 6 神秘老人 咳…咳…咳…",
						"CreatTalkBox 8 亚瑟 什么人？",
						"CreatTalkBox 6 神秘老人 这么多年了，终于来了个陪我作伴的，咳…咳…",
						"CreatTalkBox 8 亚瑟 你是？听你的口气，好像被关了很多年了？你是因为什么被抓进来的？",
						"CreatTalkBox 6 神秘老人 一些莫须有的罪名…咳…咳",
						"CreatTalkBox 8 亚瑟 唉…我也是被奸人所害，冤枉入狱",
						"CreatTalkBox 6 神秘老人 世风日下，奸臣当道，国将不国……",
						"CreatTalkBox 8 亚瑟 不知道我们什么时候才能出去？",
						"CreatTalkBox 6 神秘老人 出去？别做梦了，这里是天牢，吉斯专门设计了这座天牢，用来遮掩他的罪恶行径！",
						"CreatTalkBox 8 亚瑟 又是吉斯……我在调查大黑山时发现，大黑山的怪物很可能和吉斯有关。",
						"CreatTalkBox 6 神秘老人 大黑山……那是10年前的事了……",
						"CreatTalkBox 8 亚瑟 你知道这件事的始末？",
						"CreatTalkBox 6 神秘老人 怎么会不知道？怎么会不知道！咳…咳…咳…以吉斯为首的贵族在古老的废墟中发现神秘的上古魔法力量。",
						"CreatTalkBox 6 神秘老人 然而研习这些魔法需要大量的资金。贵族们为了满足对魔法的欲望，借着扩建王城的理由横征暴敛，并且拒绝支付工匠们工钱。最终7万愤怒的工匠们组成了起义军攻下大黑山，直逼王城。",
						"CreatTalkBox 6 神秘老人 10年前的月圆之夜，吉斯联合各大贵族秘密启动了一个巨大的魔法阵，在那之后，起义军便销声匿迹。",
						"CreatTalkBox 8 亚瑟 这么说，7万大军便死于吉斯魔法手中？",
						"CreatTalkBox 6 神秘老人 死？咳…咳…如果说有什么比死亡更残酷的，那便是吉斯对起义军的所作所为。他将他们变成了怪物。当年我知道了事情的真相以后，便被他关到了这天牢顶层。",
						"CreatTalkBox 8 亚瑟 可恶的吉斯！以圣光的名义，我要杀掉这个邪恶的化身！",
						"writeMission 13",
						"CreatTalkBox 6 神秘老人 如果你有能力出去的话，旁边有条密道，可以通往下层。但是每层都有被吉斯魔化了的囚犯，你必须打倒他们才有可能逃出去。",
						"CreatTalkBox 8 亚瑟 即使希望渺茫，我也要奋力一搏！",
						"CreatTalkBox 6 神秘老人 既然这样，我这里有把剑，追随我南征北战多年，希望可以助你逃出这里，杀掉奸臣！",
						"MakeGiveItemInfo 150 0", 
						"SetEvent 150 1", 
						"SetEvent 106 1",
						"SetEvent 53 1", 
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 放我出去！",
						"CreatTalkBox 2 卫兵 怎么，打算越狱么？", 
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"LoadMapWithWarpZone", 
						"Exit" };
				break;
			}
			break;
		// State 0 only talks; script 152 sets flag 151 to 1, after which this becomes a plain
		// warp.
		case 151:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 这里的地面有些奇怪。",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Flags 151, 152 and 120 are set after entering the zone, so a pending event on entry
		// leaves them unset and the next load replays state 0.
		case 152:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"CreatTalkBox 8 亚瑟 终于逃出来啦！我要赶快回到王宫将吉斯的罪行报告给国王！", 
						"SetEvent 151 1",
						"SetEvent 152 1",
						"SetEvent 120 1",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Scripts 160 and 165 have a single state and no SetEvent, so they always play the same
		// line.
		case 160:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 啊！怎么走不回去了！？",
						"Exit" };
				break;
			}
			break;
		// Records mission 15 and sets its own flag to 1, so only the first visit plays the
		// dialogue and later ones just warp.
		case 161:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone", "CreatTalkBox 8 亚瑟 !!!", 
						"CreatTalkBox 10 吉斯 万物的主宰，伟大的巨龙，罪恶的人类理应被抹杀，请您赐予我力量，让我净化世界，重新建立秩序。",
						"CreatTalkBox 13 巨龙 人类是万恶的根源。用不了多久，我的魔力就可以觉醒，到那个时候，在也没有人是我的对手了！",
						"CreatTalkBox 10 吉斯 我期待着那一时刻的到来。请您君临天下，将世上的罪恶化为灰烬。", 
						"CreatTalkBox 13 巨龙 魔皮！魔核！更多的魔皮、魔核！有了他们，我便可以恢复昔日的力量！", 
						"CreatTalkBox 13 巨龙 我闻到了低贱的人类气味！吉斯，消灭他！",
						"CreatTalkBox 10 吉斯 你居然能逃出天牢。看来是我低估了你。既然你知道了真相，今天便不能让你活着离开了！",
						"CreatTalkBox 8 亚瑟 以圣光的名义，我要清除你这个邪恶的化身！",
						"CreatTalkBox 10 吉斯 哈哈哈，口出狂言，今天就让你尝尝上古巨龙赐予我的力量！",
						"writeMission 15", 
						"SetEvent 161 1",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		case 165:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 无法出去了！！！难道说这是一个单向传送门？！",
						"Exit" };
				break;
			}
			break;
		// As in script 161, the first visit plays the speech and sets the flag to 1, so later
		// loads only warp.
		case 166:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"LoadMapWithWarpZone",
						"CreatTalkBox 13 巨龙 该死的人类，贪婪的人类！",
						"CreatTalkBox 13 巨龙 为了我们龙族的皮和魔法，从5000年前就开始屠杀我的族人。你们这样卑劣的种族必须要得到应有的惩罚！",
						"SetEvent 166 1", 
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"LoadMapWithWarpZone",
						"Exit" };
				break;
			}
			break;
		// Ids 200 to 205 each pass their own id to ChooseDoor and do nothing else.
		case 200:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 200",
						"Exit" };
				break;
			}
			break;
		case 201:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 201",
						"Exit" };
				break;
			}
			break;
		case 202:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 202",
						"Exit" };
				break;
			}
			break;
		case 203:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 203",
						"Exit" };
				break;
			}
			break;
		case 204:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 204",
						"Exit" };
				break;
			}
			break;
		case 205:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"ChooseDoor 205",
						"Exit" };
				break;
			}
			break;
		// Scripts 206 to 213 are speech only, with no flag changes, so each plays the same lines
		// whenever it loads.
		case 206:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 数量不够，下次再来吧。",
						"Exit" };
				break;
			}
			break;
		case 207:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 勇士，谢谢你的慷慨。",
						"Exit" };
				break;
			}
			break;
		case 208:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 勇士，谢谢你的慷慨。另外，你的贡献令国王陛下深感欣慰，悄悄告诉你哦，国王可能会奖赏你的。",
						"CreatTalkBox 1 国王 我的勇士，你的贡献我都看在眼里，我将授予你“勋爵”爵位。",
						"CreatTalkBox 1 国王 另外，你将会学习到“道具使用”技能，这可是冒险者保命的技能啊。",
						"CreatTalkBox 8 亚瑟 感谢国王陛下！",
						"Exit" };
				break;
			}
			break;
		case 209:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 1 国王 我的勇士，侍卫队长向我报告了你的贡献，我很高兴。因此，我将授予你“男爵”爵位。",
						"CreatTalkBox 1 国王 作为奖励，侍卫队长将会教授你“冲刺”技能，这可是武者的强力技能！侍卫队长，快去教授你引以为傲的武技吧。",
						"CreatTalkBox 3 侍卫队长 是，陛下。我也因为国家有这样的年轻人而感到高兴。",
						"CreatTalkBox 8 亚瑟 感谢国王陛下！也谢谢队长大人的慷慨指导。",
						"Exit" };
				break;
			}
			break;
		case 210:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 我果然没有看错你，年轻人。我会向国王陛下汇报你的功绩的。",
						"CreatTalkBox 1 国王 我的勇士，你真是国家的骄傲。我将授予你“子爵”爵位。",
						"CreatTalkBox 1 国王 再奖励些什么给你呢？哦，对了，这里有一本上古古书，据说是一位很伟大的人留下来的，你看看吧，也许会有收获。",
						"CreatTalkBox 8 亚瑟 感谢国王陛下的奖赏！",
						"CreatTalkBox 8 亚瑟 啊！这是失传已久的“传送术”！我要好好学习一下。",
						"Exit" };
				break;
			}
			break;
		case 211:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 你的贡献真是非常巨大！",
						"CreatTalkBox 1 国王 我的勇士，我将授予你“伯爵”爵位。不要谦虚，你是当之无愧的。",
						"CreatTalkBox 1 国王 哦，对了，记得上次那本上古古书么？那位伟大的人还留下来另一本，这次就奖赏给你吧。",
						"CreatTalkBox 8 亚瑟 感谢国王陛下的奖赏！",
						"CreatTalkBox 8 亚瑟 这是……圣光魔法，“治愈术”！",
						"Exit" };
				break;
			}
			break;
		case 212:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 你的贡献可以说是前无古人了。",
						"CreatTalkBox 1 国王 呵呵，国家有你这样的勇士，真是国家的福气。我将授予你“侯爵”爵位。",
						"CreatTalkBox 1 国王 真是难办啊，不知道该奖赏什么给你了。你说说，你想要什么。",
						"CreatTalkBox 8 亚瑟 为国家和您效劳，就是您给我的最高奖赏了。",
						"CreatTalkBox 1 国王 呵呵，你真是一位忠心的勇士。这是一本上古武技书，只有皇家的人才能学习，我破例奖赏给你！",
						"CreatTalkBox 8 亚瑟 “十字斩”！感谢国王陛下，我会用心学习的。",
						"Exit" };
				break;
			}
			break;
		case 213:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 你的贡献可以说是前无古人，后无来者了。",
						"CreatTalkBox 1 国王 公爵！我将授予你“公爵”爵位。",
						"CreatTalkBox 1 国王 在王国里面，公爵的身份是无比崇高的。品味也是身份的象征，利用“宝物发掘”，你可以在铁匠那里挑选一些你喜欢的物品。",
						"CreatTalkBox 8 亚瑟 感谢国王陛下。",
						"Exit" };
				break;
			}
			break;
		// The only script in this range that moves its own flag: after state 0 it gives the
		// one-line state 1.
		case 214:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 您的贡献足以让我们仰视了。",
						"CreatTalkBox 1 国王 我的勇士，没想到你这么年轻就能为国家付出如此巨大的贡献。",
						"CreatTalkBox 1 国王 因为你的“虔诚”，我将授予你“王爵”爵位！一人之下，万人之上。",
						"CreatTalkBox 8 亚瑟 这太令我激动了，感谢国王陛下。",
						"SetEvent 214 1",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 您的贡献足以让我们仰视了。",
						"Exit" };
				break;
			}
			break;
		case 215:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 7 铁匠 抱歉，勇士，这些都是上古遗留下来的宝物。只有身份显贵或是为国家做出巨大贡献的人才能选取，你还是尽快提升爵位吧。",
						"Exit" };
				break;
			}
			break;
		// Speech only; the same guard line also appears in script 102 state 0.
		case 300:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 天牢重地，闲人免进！",
						"Exit" };
				break;
			}
			break;
		// Flags chain the city errand. State 0 sets 301 to 1, 310 to 1 and 309 to 2. Script 310
		// state 1 sets 302 to 1, and script 302 state 1 sets 301 to 2. State 2 here sets 303 to 1
		// and 301 to 3, and script 303 state 1 opens flags 114, 330 and 118. Each of these
		// scripts' speech therefore depends on how far the others have run.
		case 301:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 4 内政大臣 你好！找我有什么事吗？！",
						"CreatTalkBox 8 亚瑟 王城外的东部森林发生了异变，出现了很多魔兽！",
						"CreatTalkBox 8 亚瑟 目前已经有很多居民被袭击了！",
						"CreatTalkBox 4 内政大臣 ！！！",
						"CreatTalkBox 4 内政大臣 居然出现这样的事……",
						"CreatTalkBox 4 内政大臣 不知道东部森林目前情况如何……",
						"CreatTalkBox 4 内政大臣 这位勇士，我有一件事想委托你，不知道可不可以？",
						"CreatTalkBox 8 亚瑟 什么事？",
						"CreatTalkBox 4 内政大臣 现在我需要一位勇士到东部森林探察一下具体情况，看看到底发生了什么！",
						"CreatTalkBox 8 亚瑟 交给我吧，一定完成任务！",
						"CreatTalkBox 4 内政大臣 那就太好了！",
						"CreatTalkBox 4 内政大臣 这里有200个金币，你拿去买些补给物品。",
						"MakeGiveItemInfo 301 0", 
						"CreatTalkBox 8 亚瑟 （获得了200金币）",
						"CreatTalkBox 4 内政大臣 补给物品可以在道具店买到，道具店老板就在城市的东南角，赶紧去吧！",
						"writeMission 2",
						"CreatTalkBox 4 内政大臣 我现在去为你办理一份王城通行证，凭借它你可以自由出入王城和东部森林！等你一切准备就绪后，回来我这里领取通行证。", 
						"SetEvent 301 1",
						"SetEvent 310 1",
						"SetEvent 309 2",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 4 内政大臣 道具店老板就在城市的东南角，赶紧去吧！",
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 大人，我已经准备就绪！",
						"CreatTalkBox 4 内政大臣 很好，这是你的通行证，你现在去“王宫”找卫兵队长，他会指引你如何通往东部森林。",
						"SetEvent 303 1",
						"CreatTalkBox 8 亚瑟 是的，大人。",
						"CreatTalkBox 8 亚瑟 （获得东部森林出入许可证）",
						"CreatTalkBox 4 内政大臣 如果你有突出的表现，我会建议国王陛下破格提升你的爵位。",
						"CreatTalkBox 8 亚瑟 这是真的么？我的大人，我要怎么做？",
						"CreatTalkBox 4 内政大臣 杀死魔物，搜集它们的魔皮和魔核，将这些东西缴纳给侍卫队长，根据你的贡献度，国王会给与你相应的爵位。",
						"CreatTalkBox 8 亚瑟 我一定不会辜负大人的期望，愿圣光永远照耀着您。",
						"writeMission 5",
						"SetEvent 301 3",
						"Exit" };
				break;
			case 3:
				script = new String[] { 
						"CreatTalkBox 4 内政大臣 任务进行的怎么样了？",
						"Exit" };
				break;
			}
			break;
		// State 1 gives one item with give type 302, then sets 302 to 2, 301 to 2 and 310 to 3, so
		// the blacksmith, the minister and the merchant all move on to their next lines.
		case 302:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 7 铁匠 我铸的武器锋利无比！",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 你好，我从杂货商听说，你的铸剑技术十分了得！",
						"CreatTalkBox 7 铁匠 哦哈哈哈！小兄弟，你是外地来的吧？不是我吹牛，我铸的剑销铁如泥！这方圆百里是无人能及！",
						"CreatTalkBox 7 铁匠 来来来，让我看看你的剑！",
						"CreatTalkBox 8 亚瑟 （亚瑟将武器交给铁匠）",
						"CreatTalkBox 7 铁匠 我说小兄弟，你这把剑都钝了，刀没了锋，如何杀敌？",
						"CreatTalkBox 8 亚瑟 你有办法让他恢复往日的锋芒么？",
						"CreatTalkBox 7 铁匠 交给我吧！",
						"CreatTalkBox 8 亚瑟 （铁匠开始叮叮当当的敲打起来。）",
						"CreatTalkBox 7 铁匠 哦哈哈哈！修好了！给你！",
						"MakeGiveItemInfo 302 0", 
						"CreatTalkBox 8 亚瑟 （获得物品：陈旧的硬木剑）",
						"CreatTalkBox 8 亚瑟 果然好手艺！一共多少钱？",
						"CreatTalkBox 7 铁匠 哦哈哈哈！这次算我免费送你的。凭着这把剑，普通的妖魔也无法伤到你了！你快回到内政大臣那领取出城通行证吧！",
						"writeMission 4", 
						"SetEvent 302 2",
						"SetEvent 301 2",
						"SetEvent 310 3",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox 7 铁匠 武器用的还顺手吧？",
						"CreatTalkBox 7 铁匠 我铸的武器锋利无比，来挑把趁手的佩剑吧？",
						"ChooseDoor 302",
						"Exit" };
				break;
			}
			break;
		// Scripts 40 and 41 set states 3 and 4. Each of these, like state 1, ends by setting the
		// flag to 2, so the captain falls back to the ChooseDoor prompt once the message is
		// delivered.
		case 303:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 3 侍卫队长 不要到处乱闯哦。",
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 3 侍卫队长 站住，年轻人，没有被批准的人是不允许随便进入王宫的！",
						"CreatTalkBox 8 亚瑟 你好，侍卫队长，是内政大臣派我来的，这是我的通行证。",
						"CreatTalkBox 3 侍卫队长 通行证给我看看",
						"CreatTalkBox 3 侍卫队长 这是东部森林出入许可证，从东门出城，便会进入东部森林了！",
						"SetEvent 114 1",
						"SetEvent 330 1",
						"SetEvent 118 3",
						"CreatTalkBox 8 亚瑟 谢谢！",
						"CreatTalkBox 8 亚瑟 （原来有了通行证才能自由出入啊。）",
						"CreatTalkBox 3 侍卫队长 如果打到魔皮和魔核的话，可以捐到我这里。愿圣光照耀着你，年轻的勇士！",
						"CreatTalkBox 8 亚瑟 愿圣光照耀着我们！",
						"writeMission 6",
						"SetEvent 303 2",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox 3 侍卫队长 有什么事么？",
						"ChooseDoor 303",
						"Exit" };
				break;
			case 3:
				script = new String[] { 
						"CreatTalkBox 3 侍卫队长 干得好，勇士。东部森林已经恢复了往日的宁静。但是北部森林也和东部森林一样，出现了强烈的魔法骚动，内政大臣希望你继续追查下去，看看究竟是什么原因！",
						"CreatTalkBox 8 亚瑟 为王国效力是我的职责，长官。",
						"CreatTalkBox 3 侍卫队长 很好。去找北门卫兵吧，他会指引你去北部森林的路。愿圣光照耀着你！",
						"writeMission 8", 
						"SetEvent 307 1",
						"SetEvent 111 1",
						"SetEvent 303 2",
						"Exit" };
				break;
			case 4:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 你好，长官。我在巨石怪身上发现了这个东西。",
						"CreatTalkBox 3 侍卫队长 神秘宝珠？这颗神秘宝珠是国王赏赐给吉斯的，怎么会落入巨石怪手中？你去吉斯大人那应该能得到更多线索。",
						"CreatTalkBox 8 亚瑟 好的，我这就去。",
						"writeMission 10", 
						"SetEvent 303 2",
						"Exit" };
				break;
			}
			break;
		case 304:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 2 卫兵 站住！王宫禁地，擅闯重罪！",
						"Exit" };
				break;
			}
			break;

		// State 0 is empty. Script 106 sets 1, script 43 sets 2, state 2 here sets 3 along with
		// flag 54, and script 106 state 3 sets 5; state 4 ends with toMenu.
		case 305:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 1 国王 将吉斯即刻捉拿！",
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"CreatTalkBox 8 亚瑟 吉斯已经被我消灭了，我的国王。但是我在废墟见到了一条巨大的龙，我以为巨龙只存在于上古传说！",
						"CreatTalkBox 1 国王 ……巨龙并非传说中的生物。早在几千年前，我们的祖先曾经与巨龙发生过惨烈的战斗。龙族的首领奥克尼西亚将人类的国度变成了现在的废墟。100名高级人类法师用自己的生命将它封印在龙穴中。",
						"CreatTalkBox 1 国王 关于巨龙的历史，只有皇室世世代代相传。勇士，我需要你前往龙穴查看一下巨龙的封印！",
						"writeMission 16", 
						"CreatTalkBox 8 亚瑟 这是我的荣幸，陛下！",
						"CreatTalkBox 1 国王 据记载，龙穴在废墟的深处。你可以从废墟进入。一路小心，我的勇士。",
						"CreatTalkBox 8 亚瑟 愿圣光保佑您，陛下。",
						"SetEvent 305 3",
						"SetEvent 54 1",
						"Exit" };
				break;
			case 3:
				script = new String[] {
						"CreatTalkBox 1 国王 一路小心，我的勇士。",
						"Exit" };
				break;
			case 4:
				script = new String[] {
						"CreatTalkBox 1 国王 我的勇士，感谢你为国家和人民做出的贡献。我会命人将你的事迹记录在英雄碑上，让后代子孙世代流传。",
						"CreatTalkBox 8 亚瑟 陛下……我还年轻。",
						"CreatTalkBox 1 国王 呵呵，不管怎样，恭喜你了。",
						"CreatTalkBox 8 亚瑟 事情终于结束了。",
						"toMenu", 
						"Exit" };
				break;
			case 5:
				script = new String[] { 
						"CreatTalkBox 1 国王 英雄碑上镌刻着你的名字，让后代子孙世代流传。",
						"Exit" };
				break;
			}
			break;
		case 306:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 3 侍卫队长 国王的安全由我全权负责。",
						"Exit" };
				break;
			}
			break;
		// Script 303 state 3 sets state 1, which repeats the SetEvent 111 1 that state already
		// made.
		case 307:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 守护是我的职责!",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 2 卫兵 去北部森林的话，就要走这里了。",
						"ChooseDoor 307",
						"SetEvent 111 1",
						"Exit" };
				break;
			}
			break;
		case 308:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 5 酒馆老板 我这里可是休息的好地方，只要50个金币哦，很便宜吧！",
						"ChooseDoor 308",
						"Exit" };
				break;
			}
			break;
		// Reached through ToRunScript 309 after scripts 98 and 99 enter their zone. State 0 opens
		// flags 330 and 118, fades in, walks the hero left until x is 210 or less, turns it to
		// direction 0, records mission 1 and sets its own flag to 1. Script 301 later sets it to
		// 2.
		case 309:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"SetEvent 330 1",
						"SetEvent 118 3",
						"drawRgbBlackcreen 3 1",
						"drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 1 1",
						"drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 0 0",
						"CreatTalkBox 9 少女 终于到了王城了，谢谢你，我的英雄。麻烦你向卫兵先生报告森林里的异状吧，我太害怕了，想要先回家了。", 
						"CreatTalkBox 8 亚瑟 好的，美丽的女士。您好好休息吧。",
						"CreatTalkBox 9 少女 再次感谢你，我的英雄。",
						"MovePlayer 210 320 2",
						"setHeroDir 0",
						"CreatTalkBox 2 卫兵 欢迎来到王城！",
						"CreatTalkBox 8 亚瑟 你好！卫兵先生，我有一个紧急的情况报告 ！",
						"CreatTalkBox 8 亚瑟 王城外的东部森林发生了异变，出现了很多魔兽！",
						"CreatTalkBox 8 亚瑟 目前已经有很多居民被袭击了！",
						"CreatTalkBox 2 卫兵 ！！！",
						"CreatTalkBox 2 卫兵 之前隐约也有这样的传闻……",
						"CreatTalkBox 2 卫兵 想不到居然真的出了这样的事!",
						"CreatTalkBox 2 卫兵 我想，你还是去找“内政大臣”报告这件事吧！他现在应该在城西散步。",
						"writeMission 1",
						"SetEvent 309 1", 
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 2 卫兵 想不到居然真的出了这样的事!",
						"CreatTalkBox 2 卫兵 我想，你还是去找“内政大臣”报告这件事吧！他现在应该在城西散步。",
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"CreatTalkBox 2 卫兵 天天站岗挺累的。",
						"Exit" };
				break;
			}
			break;
		// State 1 calls MakeGiveItemInfo three times with give type 310 and item ids 0, 1 and 2,
		// one item per line.
		case 310:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 0 杂货商 内政大臣在城市的西边。",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 0 杂货商 你好！是内政大臣派你来的吧？", 
						"CreatTalkBox 0 杂货商 这里有些应急用的补给品，你带着吧。",
						"MakeGiveItemInfo 310 0", 
						"MakeGiveItemInfo 310 1", 
						"MakeGiveItemInfo 310 2",
						"CreatTalkBox 8 亚瑟 （获得物品：绿色草药*2，蓝色草药*1）",
						"CreatTalkBox 8 亚瑟 十分感谢！",
						"CreatTalkBox 0 杂货商 不必客气！咦？你就打算用这把武器去冒险？那不是等于去送死么！？这样吧，你去铁匠那里，跟他说是我介绍你过去的，他的铸剑技术可是很棒的！",
						"CreatTalkBox 8 亚瑟 那太好了，我也正想换把趁手的武器！",
						"writeMission 3",
						"SetEvent 310 2",
						"SetEvent 302 1",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox 0 杂货商 铁匠铺在城的西南角，快过去吧！",
						"CreatTalkBox 0 杂货商 我这的商品应有尽有，想来点什么？",
						"ChooseDoor 310",
						"Exit" };
				break;
			case 3:
				script = new String[] { 
						"CreatTalkBox 0 杂货商 我这的商品应有尽有，想来点什么？",
						"ChooseDoor 310",
						"Exit" };
				break;
			}
			break;
		// Scripts 311 to 316 and 318 each have one fixed speech line and no flag changes.
		case 311:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 2 卫兵 守护是我的职责!",
						"Exit" };
				break;
			}
			break;
		case 312:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 6 老人 晒晒太阳，暖洋洋！",
						"Exit" };
				break;
			}
			break;
		case 313:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 3 骑士 我是没有时间闲逛的。",
						"Exit" };
				break;
			}
			break;
		case 314:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 5 游客 王城可比我们那里繁华。",
						"Exit" };
				break;
			}
			break;
		case 315:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 9 少女 你猜猜我是干什么的？",
						"Exit" };
				break;
			}
			break;
		case 316:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 4 贵族 王城的治安还是很好的。",
						"Exit" };
				break;
			}
			break;
		// State 1 gives four items, item 1 twice, and records mission 11. It opens script 51's
		// warp and sets 114 to 2, so the north guard gives his directions once.
		case 317:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 10 吉斯 你好，勇士！",
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"CreatTalkBox 10 吉斯 你好，勇士！", 
						"CreatTalkBox 8 亚瑟 吉斯大人。我在巨石怪身上发现了一颗神秘宝珠，侍卫队长让我带来给您看下。",
						"CreatTalkBox 10 吉斯 ！！！",
						"CreatTalkBox 10 吉斯 这不是国王赏赐给我的神秘宝珠么？居然落到了邪魔的手中！", 
						"CreatTalkBox 8 亚瑟 既然这样，我就将它物归原主了。",
						"CreatTalkBox 10 吉斯 感谢你，我的勇士。神秘宝珠拥有很强大的上古魔法力量，它对我们研究上古魔力起着至关重要的作用。可就在5年前，它被人盗走。我追查了很久，发现大黑山盗贼头目和此事有很大的关联。",
						"CreatTalkBox 8 亚瑟 莫非盗走神秘宝珠以及这一连串的魔法骚动是大黑山盗贼所为？",
						"CreatTalkBox 10 吉斯 极有可能。但是我们还没有足够的证据。",
						"CreatTalkBox 8 亚瑟 只要去大黑山贼穴调查一下，就能真相大白了。此事就交给我吧！",
						"writeMission 11", 
						"CreatTalkBox 10 吉斯 你能去就太好了！这里有些补给物品，你拿去以备不时之需。",
						"MakeGiveItemInfo 317 0", 
						"MakeGiveItemInfo 317 1", "MakeGiveItemInfo 317 1",
						"MakeGiveItemInfo 317 2",
						"CreatTalkBox 8 亚瑟 谢谢吉斯大人。", 
						"SetEvent 317 2", 
						"SetEvent 303 2",
						"SetEvent 51 1", 
						"SetEvent 114 2",
						"Exit" };
				break;
			case 2:
				script = new String[] { 
						"CreatTalkBox 10 吉斯 任务进行的怎么样了？",
						"Exit" };
				break;
			}
			break;
		case 318:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 6 老人 愿圣光照耀着你！",
						"Exit" };
				break;
			}
			break;
		// State 0 records mission 0, sets its flag to 2, fades and ends with ToRunScript 2, which
		// enters stageMap1 and loads script 2. Script 0 sets state 3. There is no case for state
		// 1, so a flag of 1 would make getScript return null.
		case 319:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"PlaySound 8", 
						"CreatTalkBox 9 少女 总算得救了！谢谢你，英雄，你真厉害！", 
						"CreatTalkBox 8 亚瑟 过奖了，在雷奥家族面前，这些小怪物算不得什么。",
						"CreatTalkBox 9 少女 雷奥？",
						"CreatTalkBox 9 少女 啊！雷奥家族！黑骑士家族！",
						"CreatTalkBox 8 亚瑟 呵呵，是啊。不过，说起来森林里到底发生了什么？",
						"CreatTalkBox 9 少女 我也不是很清楚，总之森林现在开始变的很危险！",
						"CreatTalkBox 8 亚瑟 居然会出现这样的事情！", "CreatTalkBox 9 少女 我们必须立刻向王城的卫兵报告这件事情！",
						"CreatTalkBox 9 少女 英雄，能拜托你护送我回王城里吗？", "CreatTalkBox 8 亚瑟 愿意为您效劳！",
						"writeMission 0", "SetEvent 319 2", "drawRgbBlackcreen 0 1",
						"drawRgbBlackcreen 1 1", "drawRgbBlackcreen 2 1",
						"drawRgbBlackcreen 3 1", "ToRunScript 2", "Exit" };
				break;
			case 2:
				script = new String[] {
						"CreatTalkBox 9 少女 向王城的卫兵报告这件事情！",
						"Exit" };
				break;
			case 3:
				script = new String[] { 
						"CreatTalkBox 9 少女 先消灭怪物吧！",
						"Exit" };
				break;
			}
			break;
		// Scripts 330 to 336 each clear an NPC slot and set one of flags 401 to 406, so the
		// matching script in that range clears the same slot on later loads; 335 clears slot 1 and
		// the others slot 0.
		case 330:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 森林中弥漫着邪恶的气息！", 
						"deleteNpc 0", 
						"SetEvent 401 1",
						"Exit" };
				break;
			}
			break;
		case 331:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 好强烈的邪恶气息！", 
						"deleteNpc 0", 
						"SetEvent 402 1",
						"Exit" };
				break;
			}
			break;
		case 332:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 似乎这里就是邪恶气息的发源地！",
						"CreatTalkBox 14 石头领主 呜~~是谁这么大胆，闯进我的领地？", 
						"CreatTalkBox 8 亚瑟 你这妖魔，躲在这里为非作歹，以圣光的名义，消灭你！",
						"CreatTalkBox 14 石头领主 找死！", 
						"deleteNpc 0", 
						"SetEvent 403 1",
						"Exit" };
				break;
			}
			break;
		case 333:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 好强烈的邪恶气息。我明明已经杀死它了，怎么又出现在这里？", 
						"CreatTalkBox 14 石头领主 居然又是你！", 
						"CreatTalkBox 8 亚瑟 你还真是耐打啊，上次被你侥幸活了下来，这次绝对不会有这么好运气了！", 
						"CreatTalkBox 14 石头领主 呜~哈哈！如今的我可是今非昔比了。就让你尝尝我的厉害！", 
						"deleteNpc 0", 
						"SetEvent 404 1",
						"Exit" };
				break;
			}
			break;
		case 334:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"CreatTalkBox 11 牛妖王 吼~！杀！杀！杀！", "CreatTalkBox 8 亚瑟 这是什么怪物？！", 
						"deleteNpc 0", 
						"SetEvent 405 1",
						"Exit" };
				break;
			}
			break;
		case 335:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 8 亚瑟 好多宝藏，这里肯定是山贼的藏宝库。可是一个山贼都没见到，整个洞穴充满了怪物！不知道这里发生了什么？", 
						"deleteNpc 1", 
						"SetEvent 405 2", 
						"Exit" };
				break;
			}
			break;
		case 336:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"CreatTalkBox 12 巨猪 吼~！吼~！吼~！我的头~！好痛~！好痛~！！！吉斯~！我要杀了你~！我要杀了你~！", 
						"deleteNpc 0",
						"SetEvent 406 1",
						"Exit" };
				break;
			}
			break;
		case 401:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"deleteNpc 0", 
						"Exit" };
				break;
			}
			break;
		case 402:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"deleteNpc 0", 
						"Exit" };
				break;
			}
			break;
		case 403:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"deleteNpc 0",
						"Exit" };
				break;
			}
			break;
		case 404:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"Exit" };
				break;
			case 1:
				script = new String[] {
						"deleteNpc 0", 
						"Exit" };
				break;
			}
			break;
		// Script 334 sets state 1 and script 335 sets state 2. Either state sets 3 before clearing
		// its slots; that does not affect the lines now running because they are already loaded,
		// and later loads do nothing.
		case 405:
			switch (eventStates[index]) {
			case 0:
				script = new String[] { 
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"SetEvent 405 3", 
						"deleteNpc 0", 
						"Exit" };
				break;
			case 2:
				script = new String[] {
						"SetEvent 405 3", 
						"deleteNpc 0",
						"deleteNpc 1", 
						"Exit" };
				break;
			case 3:
				script = new String[] { 
						"Exit" };
				break;
			}
			break;
		case 406:
			switch (eventStates[index]) {
			case 0:
				script = new String[] {
						"Exit" };
				break;
			case 1:
				script = new String[] { 
						"deleteNpc 0",
						"Exit" };
				break;
			}
			break;
		}
		// Null when the id or its flag value has no case.
		return script;
	}
}
