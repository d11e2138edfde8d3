/*
 * Runs the inventory and status menu screen. keyPressed routes each key by the state byte to a
 * handler, the handlers move cursors and change state, and paint draws the view chosen by subTab
 * from the same fields. The bag is slots[tab][index], five category rows of 48, and the six worn
 * items are in equipped; equipping swaps an item between the two and adjusts Player2 stats through
 * applyItemDelta. generateDrop and randomItem roll new items from map type, enemy drop profile and
 * random numbers into shared roll fields before calling Item.set, and addItem places them,
 * stacking categories 3 and 4 and turning category 5 into player gold. Item images must be loaded
 * by loadImages or loadItemImages before drawing, and unloadImages frees them when the screen is
 * left.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ItemShop implements Screen {
	/**
	 * Current 1-based page for whichever paged view is open; resetMode sets it to 1, the page-flip
	 * handlers clamp it to 1..pageCount, and the grid and list handlers recompute it from their
	 * cursor.
	 */
	public int page = 1;
	/**
	 * Number of pages in the open view, set only by resetMode: 3 for the bag grid and the state 9
	 * view, 7 for the state 5 view, 2 for the scrolling list. The cursor limits in handleGridKey
	 * and handleScrollBar are derived from it, so it must be set before those views take keys.
	 */
	public int pageCount = 0;
	/**
	 * Set by the constructor to the most recently built ItemShop.
	 */
	public static ItemShop instance;
	/**
	 * Cursor over the five stats in state 1 (0 to 4); resetMode(1) puts it at 0 on entry, and
	 * keyPressed sets it to -1 before every state 0 key.
	 */
	public int selected = -1;
	/**
	 * Current bag row: indexes the first dimension of slots (0 to 4) and is compared with
	 * item.category when the grid is drawn, so a row shows only items whose category matches it.
	 */
	public int tab = 0;
	/**
	 * Cursor into slots[tab]: 0 to 47 while the grid is active, -1 when it is left; paint only
	 * shows grid item info when it is not -1.
	 */
	public int slot = -1;
	/**
	 * Cursor over the six equipped entries in state 11, -1 otherwise; paint draws the highlight
	 * box and the item info for it whenever it is not -1.
	 */
	public int equipIndex = -1;
	/**
	 * Row of the three-entry action popup in state 4: 0 uses the item, 1 clears the slot, 2
	 * returns to the grid.
	 */
	public int actionIndex = 0;
	/**
	 * List cursor for state 6; handleScrollBar keeps it within 0..9*pageCount-1 and derives page
	 * from it.
	 */
	public int scrollPos = -1;
	public int lineOffset = -1;
	/**
	 * Cursor over the five entries of the state 10 menu, -1 once that menu is left.
	 */
	public int menuIndex = -1;
	/**
	 * Drives the dispatch in keyPressed: 0 side menu, 1 stat-point allocation, 2 bag row choice, 3
	 * bag grid, 4 item action popup, 5 and 9 paged views, 6 scrolling list with 7 its detail view,
	 * 10 system menu, 11 equipped-item browsing, 12 help pages, 13 sound setting.
	 */
	public byte state = 0;
	private final byte kindNone = 0;
	private final byte kindWeapon = 1;
	public final byte kindArmor = 2;
	private final byte kindRing = 3;
	private final byte kindAccessory = 4;
	private final byte kindHelm = 5;
	private final byte kindShoe = 6;
	private final byte kindGloves = 7;
	private final byte kindPotion = 8;
	private final byte kindFood = 9;
	private final byte kindDrink = 10;
	private final byte kindStone = 11;
	private final byte kindWood = 12;
	private final byte kindBone = 13;
	/**
	 * Side-menu entry 0 to 6 chosen in state 0; openSubMenu turns it into a state while paint
	 * switches on it through the subTab* constants, so subTab 1 both enters state 2 and selects
	 * the bag drawing branch.
	 */
	public byte subTab = 0;
	private final byte subTabNone = 0;
	public final byte subTabUse = 1;
	private final byte subTabSell = 2;
	private final byte subTabDrop = 3;
	private final byte subTabInfo = 4;
	private final byte subTabClose = 5;
	private final byte subTabLast = 6;
	/**
	 * True while the sale quantity picker is open; only read when GameCanvas.instance.screenType
	 * is 3, where handleGridKey then hands every key to handleCountKey.
	 */
	public boolean selectingStack = false;
	/**
	 * Units to sell, kept within 1..stackMax by handleCountKey.
	 */
	public int stackCount = 1;
	/**
	 * Count of the stack being sold, captured when the picker opens.
	 */
	public int stackMax = 0;
	/**
	 * Copied from Player2.instance when this object is built; the methods below read
	 * Player2.instance directly rather than this field.
	 */
	public Player2 player = Player2.instance;
	/**
	 * One image per item category 0 to 4, loaded by loadItemImages and indexed by item.category
	 * when drawing.
	 */
	private Image[] itemImages = new Image[5];
	/**
	 * Holds the key code of the latest keyPressed call; every handler receives this value.
	 */
	int imageCursor = 0;
	/**
	 * Result of consumeFirstMatch: true only when that call took one unit from a slot.
	 */
	public boolean consumedFlag = false;
	/**
	 * The Item being built by generateDrop; the same object is also stored in source.drop.
	 */
	Item pendingItem;
	/**
	 * Must stay declared before slots: Java runs field initializers in textual order, so slots
	 * reads 48 here, whereas placed after it slots would get rows of length 0.
	 */
	int slotsPerTab = 48;
	int equipCursor = 0;
	/**
	 * Bag storage: five category rows of 48 cells. The grid shows 16 cells per page over 3 pages
	 * after resetMode(3), which covers exactly the 48 cells of a row.
	 */
	public Item[][] slots = new Item[5][slotsPerTab];
	/**
	 * Worn items: useItem fills entry 0 with category 0, entries 5, 1 and 2 with category 1 types
	 * 0-4, 5-9 and 10-14, and entries 4 and 3 with category 2 types 0-4 and 5-9; drawEquipped
	 * places entry i at slotCoords[i].
	 */
	public Item[] equipped = new Item[6];
	/**
	 * Scratch values for one roll in generateDrop or randomItem, all reset at the start of each
	 * call and shared with rollStatA and rollStatB: rollBucket ends up as the category, rollRank
	 * as the quality, rollName as the affix, and rollMain and rollMainAlt fill the third and fifth
	 * arguments of Item.set.
	 */
	int rollBucket;
	int goldAmount;
	int rollRank;
	int rollName;
	int rollMain;
	int rollMainAlt;
	int rollExtra;
	int rollValue;
	/**
	 * Offset rollStatB adds to the base type index; every generateDrop and randomItem path sets it
	 * to a value from 0 to 4 before calling rollStatB.
	 */
	int bonusTier = 0;
	/**
	 * Drop profile per enemy type, indexed by source.type in generateDrop, so source.type must be
	 * 0 to 19; profiles 0 to 3 select different bucket splits.
	 */
	int[] dropTable = new int[]{
		0, 0, 1, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 0
	};
	/**
	 * Page of the help text in state 12, wrapped over GameRenderer.helpTexts.length.
	 */
	int gridIndex = 0;
	/**
	 * Pixels textX moves on each drawItemInfo or drawItemPrice call; negative, so the text slides
	 * left.
	 */
	int rowOffset = -4;
	/**
	 * Clip rectangle of the one-line item info strip: x 61, y 278, 164 wide and 27 high.
	 */
	int panelX = 61;
	int panelY = 278;
	int panelWidth = 164;
	int lineHeight = 27;
	/**
	 * Left edge of the scrolling info text; starts at the strip's right edge, 61 + 164 = 225, and
	 * the draw methods move it.
	 */
	int textX = panelX + panelWidth;
	/**
	 * Keeps that starting value 225, used to restart the scroll whenever the cursor moves to
	 * another item; it relies on panelX and panelWidth being initialized above it.
	 */
	final int textXDefault = textX;
	/**
	 * Indexed by item.quality (0 to 6) as the first part of an equipment name; quality 0 also
	 * suppresses the affix part.
	 */
	String[] typeNames = new String[]{
		"", "破损的", "陈旧的", "优秀的", "精良的", "完美的", "传说的"
	};
	/**
	 * Indexed by item.affix as the middle part of an equipment name; its length of 8 bounds
	 * rollName, so rolled affixes fall in 0 to 7.
	 */
	String[] qualityNames = new String[]{
		"", "力量之", "体魄之", "智力之", "灵巧之", "敏捷之", "暴击之", "命中之"
	};
	/**
	 * Names indexed [category][typeIndex]; row lengths 5, 15, 10, 16 and 5 match itemStats, and
	 * the last row is the gold category 5, which is why itemNames.length - 1 serves as the gold
	 * category elsewhere.
	 */
	String[][] itemNames = new String[][]{
		{
		"硬木剑", "青铜剑", "黑铁剑", "精钢剑", "密银剑"
	}, {
		"麻布衣", "旅行衣", "硬皮甲", "锁链甲", "精钢铠", "红头带", "旅行帽", "硬皮帽", "锁链盔", "精钢盔", "破布鞋", "旅行靴", "硬皮靴", "锁链靴", "精钢靴"
	}, {
		"草戒指", "木戒指", "铜戒指", "密银戒指", "翡翠戒指", "骨牙项链", "精钢项链", "密银项链", "魔纹吊坠", "水晶吊坠"
	}, {
		"绿色草药", "蓝色草药", "绿色药剂", "蓝色药剂", "绿色药水", "蓝色药水", "绿色药膏", "蓝色药膏", "煎蛋", "面包", "鸡腿", "肉段", "果汁", "啤酒", "麦酒", "葡萄酒"
	}, {
		"石头", "木头", "魔核", "骨头", "兽皮"
	}, {
		"金币"
	}
	};
	/**
	 * Drawing data per [category][typeIndex], with no row for gold; columns 2 to 5 go to
	 * GameUtil.drawImageAt together with itemImages[category]. In every row columns 2 and 3 are 26
	 * and column 4 is 26 times typeIndex, e.g. category 1 type 6 gives 156.
	 */
	int[][][] itemStats = new int[][][]{
		{
		{
		0, 0, 26, 26, 0, 0
	}, {
		0, 0, 26, 26, 26, 0
	}, {
		0, 0, 26, 26, 52, 0
	}, {
		0, 0, 26, 26, 78, 0
	}, {
		0, 0, 26, 26, 104, 0
	}
	}, {
		{
		0, 0, 26, 26, 0, 0
	}, {
		0, 0, 26, 26, 26, 0
	}, {
		0, 0, 26, 26, 52, 0
	}, {
		0, 0, 26, 26, 78, 0
	}, {
		0, 0, 26, 26, 104, 0
	}, {
		0, 0, 26, 26, 130, 0
	}, {
		0, 0, 26, 26, 156, 0
	}, {
		0, 0, 26, 26, 182, 0
	}, {
		0, 0, 26, 26, 208, 0
	}, {
		0, 0, 26, 26, 234, 0
	}, {
		0, 0, 26, 26, 260, 0
	}, {
		0, 0, 26, 26, 286, 0
	}, {
		0, 0, 26, 26, 312, 0
	}, {
		0, 0, 26, 26, 338, 0
	}, {
		0, 0, 26, 26, 364, 0
	}
	}, {
		{
		0, 0, 26, 26, 0, 0
	}, {
		0, 0, 26, 26, 26, 0
	}, {
		0, 0, 26, 26, 52, 0
	}, {
		0, 0, 26, 26, 78, 0
	}, {
		0, 0, 26, 26, 104, 0
	}, {
		0, 0, 26, 26, 130, 0
	}, {
		0, 0, 26, 26, 156, 0
	}, {
		0, 0, 26, 26, 182, 0
	}, {
		0, 0, 26, 26, 208, 0
	}, {
		0, 0, 26, 26, 234, 0
	}
	}, {
		{
		0, 0, 26, 26, 0, 0
	}, {
		0, 0, 26, 26, 26, 0
	}, {
		0, 0, 26, 26, 52, 0
	}, {
		0, 0, 26, 26, 78, 0
	}, {
		0, 0, 26, 26, 104, 0
	}, {
		0, 0, 26, 26, 130, 0
	}, {
		0, 0, 26, 26, 156, 0
	}, {
		0, 0, 26, 26, 182, 0
	}, {
		0, 0, 26, 26, 208, 0
	}, {
		0, 0, 26, 26, 234, 0
	}, {
		0, 0, 26, 26, 260, 0
	}, {
		0, 0, 26, 26, 286, 0
	}, {
		0, 0, 26, 26, 312, 0
	}, {
		0, 0, 26, 26, 338, 0
	}, {
		0, 0, 26, 26, 364, 0
	}, {
		0, 0, 26, 26, 390, 0
	}
	}, {
		{
		0, 0, 26, 26, 0, 0
	}, {
		0, 0, 26, 26, 26, 0
	}, {
		0, 0, 26, 26, 52, 0
	}, {
		0, 0, 26, 26, 78, 0
	}, {
		0, 0, 26, 26, 104, 0
	}
	}
	};

	/**
	 * Registers this object in instance so other classes can reach it.
	 */
	public ItemShop() {
		instance = this;
	}

	/**
	 * Resets subTab to 0 so the next paint shows the status screen, then loads the renderer
	 * backgrounds and the five item images.
	 */
	public void loadImages() {
		subTab = subTabNone;
		GameRenderer.loadBackgrounds();
		loadItemImages();
	}

	/**
	 * Fills the bag for testing. One Item object is reused, which works because categories 3 and 4
	 * go through the copying path of addItem: in the Item.set argument order addItem uses, these
	 * calls give category 4 type 1 a hundred times, then category 3 types 1 and 0. The hundred
	 * units join existing stacks first and open new cells as stacks reach maxStack, until row 4 is
	 * full.
	 */
	public void buildTestItems() {
		Item debugItem = new Item();
		debugItem.set(0, 0, 1, 4, 1, 0, 2);
		for (int i = 0; i < 100; i++) {
			addItem(debugItem);
		}
		debugItem.set(0, 0, 1, 3, 1, 0, 2);
		addItem(debugItem);
		debugItem.set(0, 0, 0, 3, 0, 0, 2);
		addItem(debugItem);
	}

	public void loadItemImages() {
		// releaseImages nulls every entry, so the null check below passes for all five and each
		// image is loaded afresh.
		releaseImages();
		for (int slotIdx = 0; slotIdx < itemImages.length; slotIdx++) {
			if (itemImages[slotIdx] == null) {
				// Loads imgItem_000 through imgItem_004 for categories 0 to 4.
				itemImages[slotIdx] = GameUtil.loadImage("imgItem_00" + slotIdx);
			}
		}
	}

	public void releaseImages() {
		for (int i = 0; i < itemImages.length; i++) {
			if (itemImages[i] != null) {
				itemImages[i] = null;
			}
		}
		// GameUtil.collectGarbage runs after every reference has been dropped.
		GameUtil.collectGarbage();
	}

	/**
	 * Entry point for every key press. A press arriving while MainCanvas.keyHeld is set is
	 * ignored, so one press acts once until keyHeld is false again; sound 1 plays for non-zero
	 * codes and the current state picks the handler. Afterwards keyHeld is set, which blocks
	 * repeats of the same press.
	 */
	public void keyPressed(int inputCode) {
		imageCursor = inputCode;
		if (MainCanvas.keyHeld) {
			return;
		}
		if (imageCursor != 0) {
			SoundManager.instance.play(1);
		}
		switch (state) {
			// In state 0 the stat cursor is cleared before the side-menu handler runs.
			case 0:
				selected = -1;
				handleMainKey(imageCursor);
				break;
			case 1:
				handleItemKey(imageCursor);
				break;
			case 2:
				handleEquipKey(imageCursor);
				break;
			case 3:
				// The grid paging goes back to page 1 of 3 on every key; handleGridKey recomputes
				// page from slot at its end, except when it hands the key to the sale picker.
				resetMode(3);
				handleGridKey(imageCursor);
				break;
			case 4:
				handleBagKey(imageCursor);
				break;
			case 5:
				handleScrollKey(imageCursor);
				break;
			case 6:
				handleScrollBar(imageCursor);
				break;
			case 7:
				handleDetailKey(imageCursor);
				break;
			// There is no case 8, so a key pressed in state 8 only plays the sound.
			case 9:
				handleLevelKey(imageCursor);
				break;
			case 10:
				handleMenuKey(imageCursor);
				break;
			case 11:
				handleSlotKey(imageCursor);
				break;
			case 12:
				handleCaseKey(imageCursor);
				break;
			case 13:
				handlePageKey(imageCursor);
		}
		if (imageCursor != 0 && !MainCanvas.keyHeld) {
			MainCanvas.keyHeld = true;
		}
	}

	/**
	 * State 0: moves through the seven side-menu entries with wraparound, opens the chosen entry,
	 * or leaves the shop screen.
	 */
	public void handleMainKey(int inputCode) {
		byte tabCount = 7;
		switch (inputCode) {
			case -7:
			case 35:
				// Leaving resets the stat cursor and state, clears GameCanvas.inShop, frees images
				// and reloads the stored sound mode; when soundMode is 0 it plays sound 8 on map
				// type 0 and sound 1 otherwise.
				resetMode(1);
				state = 0;
				GameCanvas.instance.inShop = false;
				unloadImages();
				MainCanvas.instance.loadSoundMode();
				if (MainCanvas.instance.soundMode == 0) {
					if (GameCanvas.instance.mapType == 0) {
						SoundManager.instance.play(8);
					} else {
						SoundManager.instance.play(1);
					}
				}
				break;
			case -6:
			case -5:
			case -4:
			case 53:
			case 54:
				// Five codes confirm here, including the -4/54 pair that other handlers use to
				// move right.
				openSubMenu(subTab);
				break;
			case -2:
			case 56:
				subTab += 1;
				// Adding tabCount before the modulo wraps negatives: from 0, going back gives (-1
				// + 7) % 7 = 6; from 6, going forward gives 7 % 7 = 0.
				subTab = (byte) ((subTab + tabCount) % tabCount);
				break;
			case -1:
			case 50:
				subTab -= 1;
				subTab = (byte) ((subTab + tabCount) % tabCount);
		}
	}

	/**
	 * Maps a side-menu entry to a state and resets that view's cursors. Entry 0 opens stat
	 * allocation only while points remain; entry 4 has no case, so the state stays 0 and paint
	 * shows its banner; 1 opens the bag, 2 and 5 paged views, 3 the scrolling list, 6 the system
	 * menu.
	 */
	public void openSubMenu(int subTab) {
		switch (subTab) {
			case 0:
				if (Player2.instance.statPoints > 0) {
					state = 1;
					resetMode(1);
				}
				break;
			case 1:
				state = 2;
				resetMode(2);
				break;
			case 2:
				state = 5;
				resetMode(5);
				break;
			case 3:
				state = 6;
				resetMode(6);
				break;
			case 5:
				state = 9;
				resetMode(9);
				break;
			case 6:
				state = 10;
				resetMode(10);
		}
	}

	/**
	 * State 1: spends stat points. Left and right jump by 3 and up and down by 1, all modulo 5;
	 * e.g. from 3, right gives 6 % 5 = 1, and from 1, left gives (-2 + 5) % 5 = 3.
	 */
	public void handleItemKey(int inputCode) {
		int statCount = 5;
		switch (inputCode) {
			case -7:
			case 35:
				resetMode(1);
				state = 0;
				selected = -1;
				break;
			case -6:
			case -5:
			case 53:
				// Each confirm raises the selected stat by 1 and costs one point; selected 0 to 4
				// map to addAttack, addMagic, addLuck, addDefense and addAgility. When the last
				// point is spent the view closes back to state 0, matching openSubMenu, which will
				// not reopen it with zero points.
				if (Player2.instance.statPoints > 0) {
					switch (selected) {
						case 0:
							Player2.instance.addAttack(1);
							break;
						case 1:
							Player2.instance.addMagic(1);
							break;
						case 2:
							Player2.instance.addLuck(1);
							break;
						case 3:
							Player2.instance.addDefense(1);
							break;
						case 4:
							Player2.instance.addAgility(1);
					}
					Player2.instance.statPoints -= 1;
					if (Player2.instance.statPoints <= 0) {
						resetMode(1);
						state = 0;
						selected = -1;
					}
				}
				break;
			case -4:
			case 54:
				selected += 3;
				selected = (selected + statCount) % statCount;
				break;
			case -3:
			case 52:
				selected -= 3;
				selected = (selected + statCount) % statCount;
				break;
			case -2:
			case 56:
				selected += 1;
				selected = (selected + statCount) % statCount;
				break;
			case -1:
			case 50:
				selected -= 1;
				selected = (selected + statCount) % statCount;
		}
	}

	/**
	 * State 2: picks the bag row. Left and right cycle tab over the five rows and reset the grid
	 * paging; confirm or down enters the grid at slot 0; up switches to browsing the equipped
	 * items in state 11.
	 */
	public void handleEquipKey(int inputCode) {
		byte tabCount = 5;
		switch (inputCode) {
			case -7:
			case 35:
				// With screenType 3 the back key leaves the whole screen, with the same cleanup as
				// the exit in handleMainKey apart from loadSoundMode, and it also resets tab;
				// otherwise it returns to the side menu.
				if (GameCanvas.instance.screenType == 3) {
					GameCanvas.instance.screenType = 0;
					resetMode(1);
					state = 0;
					resetMode(2);
					state = 0;
					tab = 0;
					GameCanvas.instance.inShop = false;
					unloadImages();
					if (MainCanvas.instance.soundMode == 0) {
						if (GameCanvas.instance.mapType == 0) {
							SoundManager.instance.play(8);
						} else {
							SoundManager.instance.play(1);
						}
					}
				} else {
					resetMode(2);
					state = 0;
				}
				break;
			case -6:
			case -5:
			case -2:
			case 53:
				resetMode(3);
				state = 3;
				slot = 0;
				break;
			case -4:
			case 54:
				tab += 1;
				tab = (tab + tabCount) % tabCount;
				resetMode(3);
				break;
			case -3:
			case 52:
				tab -= 1;
				tab = (tab + tabCount) % tabCount;
				resetMode(3);
				break;
			case -1:
			case 50:
				state = 11;
				equipIndex = 0;
		}
	}

	/**
	 * State 11: every direction key cycles equipIndex over the six equipped entries, e.g. from 0
	 * going back gives (-1 + 6) % 6 = 5. Each move resets textX so the info strip starts scrolling
	 * the newly shown item from the right edge.
	 */
	public void handleSlotKey(int inputCode) {
		byte slotCount = 6;
		switch (inputCode) {
			case -7:
			case 35:
				state = 2;
				// -1 hides the equipped highlight and the item info in paint.
				equipIndex = -1;
				break;
			case -4:
			case -2:
			case 54:
			case 56:
				equipIndex += 1;
				equipIndex = (equipIndex + slotCount) % slotCount;
				textX = textXDefault;
				break;
			case -3:
			case -1:
			case 50:
			case 52:
				equipIndex -= 1;
				equipIndex = (equipIndex + slotCount) % slotCount;
				textX = textXDefault;
		}
	}

	/**
	 * State 4: the popup over a non-empty bag cell. Confirm runs the chosen action and returns
	 * straight away, since useItem and clearSlot set the state themselves.
	 */
	public void handleBagKey(int inputCode) {
		byte actionCount = 3;
		switch (inputCode) {
			case -7:
			case 35:
				state = 3;
				break;
			case -6:
			case -5:
			case 53:
				switch (actionIndex) {
					case 0:
						useItem(slots[tab][slot]);
						return;
					case 1:
						clearSlot(slots[tab][slot]);
						return;
					case 2:
						state = 3;
						return;
					default:
						return;
				}
			case -2:
			case 56:
				actionIndex += 1;
				actionIndex = (actionIndex + actionCount) % actionCount;
				break;
			case -1:
			case 50:
				actionIndex -= 1;
				actionIndex = (actionIndex + actionCount) % actionCount;
		}
	}

	/**
	 * Applies the item under the grid cursor. Equipment swaps with the worn item of its slot:
	 * stats are adjusted first, then the worn item, or null, moves into the bag cell the new one
	 * left. E.g. wearing weapon A and using weapon B from slots[0][7] subtracts A's bonuses, adds
	 * B's, sets equipped[0] = B and slots[0][7] = A. The parameter only picks the branch; the swap
	 * reads slots[tab][slot], so the caller must pass that same item.
	 */
	public void useItem(Item item) {
		Item prevItem = null;
		if (item != null) {
			switch (item.category) {
				case 0:
					applyItemDelta(equipped[0], slots[tab][slot]);
					prevItem = equipped[0];
					equipped[0] = slots[tab][slot];
					slots[tab][slot] = prevItem;
					prevItem = null;
					break;
				case 1:
					// Category 1 splits into type groups of five; a type of 15 or more matches no
					// branch and nothing changes.
					if (item.typeIndex < 5) {
						applyItemDelta(equipped[5], slots[tab][slot]);
						prevItem = equipped[5];
						equipped[5] = slots[tab][slot];
						slots[tab][slot] = prevItem;
						prevItem = null;
					} else if (item.typeIndex < 10) {
						applyItemDelta(equipped[1], slots[tab][slot]);
						prevItem = equipped[1];
						equipped[1] = slots[tab][slot];
						slots[tab][slot] = prevItem;
						prevItem = null;
					} else if (item.typeIndex < 15) {
						applyItemDelta(equipped[2], slots[tab][slot]);
						prevItem = equipped[2];
						equipped[2] = slots[tab][slot];
						slots[tab][slot] = prevItem;
						prevItem = null;
					}
					break;
				case 2:
					if (item.typeIndex < 5) {
						applyItemDelta(equipped[4], slots[tab][slot]);
						prevItem = equipped[4];
						equipped[4] = slots[tab][slot];
						slots[tab][slot] = prevItem;
						prevItem = null;
					} else if (item.typeIndex < 10) {
						applyItemDelta(equipped[3], slots[tab][slot]);
						prevItem = equipped[3];
						equipped[3] = slots[tab][slot];
						slots[tab][slot] = prevItem;
						prevItem = null;
					}
					break;
				case 3:
					// Consumables are used up in place through consumeItem.
					consumeItem(item);
					break;
				case 4:
					// Category 4 cannot be used; this starts the renderer's unavailable-message
					// timer instead.
					GameRenderer.unavailableTimer = GameRenderer.unavailableTime;
					break;
			}
		}
		// Every path ends back on the grid, which closes the popup.
		state = 3;
	}

	/**
	 * Moves Player2 stats from the worn item slot0 to the new item slot1. With nothing worn only
	 * slot1's nine values are added; otherwise slot0's are added negated and then slot1's are
	 * added, so the net change is the difference. E.g. old strength 3, new strength 5:
	 * addAttack(-3) then addAttack(5), net +2. slot1 must not be null.
	 */
	public void applyItemDelta(Item slot0, Item slot1) {
		if (slot0 == null) {
			// Item fields feed Player2 adders in this order: strength to addAttack, constitution
			// to addDefense, intellect to addMagic, dexterity to addAgility, swiftness to addLuck,
			// attack to addHitPower, defense to addArmor, hitRate to addEvade, critRate to
			// addCritChance; the switch below follows the array index.
			int[] stats = new int[]{
				slot1.strength, slot1.constitution, slot1.intellect, slot1.dexterity, slot1.swiftness, slot1.attack, slot1.defense, slot1.hitRate, slot1.critRate
			};
			for (int i = 0; i < stats.length; i++) {
				switch (i) {
					case 0:
						Player2.instance.addAttack(stats[i]);
						break;
					case 1:
						Player2.instance.addDefense(stats[i]);
						break;
					case 2:
						Player2.instance.addMagic(stats[i]);
						break;
					case 3:
						Player2.instance.addAgility(stats[i]);
						break;
					case 4:
						Player2.instance.addLuck(stats[i]);
						break;
					case 5:
						Player2.instance.addHitPower(stats[i]);
						break;
					case 6:
						Player2.instance.addArmor(stats[i]);
						break;
					case 7:
						Player2.instance.addEvade(stats[i]);
						break;
					case 8:
						Player2.instance.addCritChance(stats[i]);
				}
			}
		} else {
			// Same mapping as above, each value negated to take the old item's bonuses off.
			int[] itemStats = new int[]{
				slot0.strength, slot0.constitution, slot0.intellect, slot0.dexterity, slot0.swiftness, slot0.attack, slot0.defense, slot0.hitRate, slot0.critRate
			};
			for (int i = 0; i < itemStats.length; i++) {
				switch (i) {
					case 0:
						Player2.instance.addAttack(-itemStats[i]);
						break;
					case 1:
						Player2.instance.addDefense(-itemStats[i]);
						break;
					case 2:
						Player2.instance.addMagic(-itemStats[i]);
						break;
					case 3:
						Player2.instance.addAgility(-itemStats[i]);
						break;
					case 4:
						Player2.instance.addLuck(-itemStats[i]);
						break;
					case 5:
						Player2.instance.addHitPower(-itemStats[i]);
						break;
					case 6:
						Player2.instance.addArmor(-itemStats[i]);
						break;
					case 7:
						Player2.instance.addEvade(-itemStats[i]);
						break;
					case 8:
						Player2.instance.addCritChance(-itemStats[i]);
				}
			}
			itemStats = new int[]{
				slot1.strength, slot1.constitution, slot1.intellect, slot1.dexterity, slot1.swiftness, slot1.attack, slot1.defense, slot1.hitRate, slot1.critRate
			};
			for (int i = 0; i < itemStats.length; i++) {
				switch (i) {
					case 0:
						Player2.instance.addAttack(itemStats[i]);
						break;
					case 1:
						Player2.instance.addDefense(itemStats[i]);
						break;
					case 2:
						Player2.instance.addMagic(itemStats[i]);
						break;
					case 3:
						Player2.instance.addAgility(itemStats[i]);
						break;
					case 4:
						Player2.instance.addLuck(itemStats[i]);
						break;
					case 5:
						Player2.instance.addHitPower(itemStats[i]);
						break;
					case 6:
						Player2.instance.addArmor(itemStats[i]);
						break;
					case 7:
						Player2.instance.addEvade(itemStats[i]);
						break;
					case 8:
						Player2.instance.addCritChance(itemStats[i]);
				}
			}
		}
	}

	/**
	 * Uses one unit of a consumable. Type indexes 0, 2, 4, 6 and 8-11 copy hp into
	 * Player2.skillPower and then call recoverHp; types 1, 3, 5, 7 and 12-15 copy magic into
	 * mpRegen and then call recoverMp. When the count reaches 0 the grid cell under the cursor is
	 * cleared, so the item must be slots[tab][slot].
	 */
	public void consumeItem(Item consumeItem) {
		switch (consumeItem.typeIndex) {
			case 0:
			case 2:
			case 4:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
				Player2.instance.skillPower = consumeItem.hp;
				Player2.instance.recoverHp();
				consumeItem.count -= 1;
				if (consumeItem.count <= 0) {
					clearSlot(slots[tab][slot]);
				}
				break;
			case 1:
			case 3:
			case 5:
			case 7:
			case 12:
			case 13:
			case 14:
			case 15:
				Player2.instance.mpRegen = consumeItem.magic;
				Player2.instance.recoverMp();
				consumeItem.count -= 1;
				if (consumeItem.count <= 0) {
					clearSlot(slots[tab][slot]);
				}
		}
	}

	/**
	 * Empties the grid cell under the cursor, not wherever item sits, then returns to the grid; a
	 * null item leaves the cell alone.
	 */
	public void clearSlot(Item item) {
		if (item != null) {
			slots[tab][slot] = null;
		}
		state = 3;
	}

	/**
	 * State 3: moves the cursor over a 4 by 4 grid whose pages continue one another, so slot runs
	 * 0 to 4 * 4 * pageCount - 1 = 47. Right and left step by one across page edges, down and up
	 * by a row of four. E.g. slot 15 moving right gives 16, and page becomes 1 + 16 / 16 = 2.
	 */
	public void handleGridKey(int inputCode) {
		// While selling in the shop (screenType 3) with the quantity picker open, every key goes
		// to the picker.
		if (GameCanvas.instance.screenType == 3 && selectingStack) {
			handleCountKey(inputCode);
			return;
		}
		final int rows = 4;
		final int columns = 4;
		switch (inputCode) {
			case -7:
			case 35:
				resetMode(3);
				slot = -1;
				state = 2;
				break;
			case -6:
			case -5:
			case 53:
				// In the shop, confirm on a non-empty cell opens the quantity picker at 1 of
				// stackMax; elsewhere it opens the action popup.
				if (GameCanvas.instance.screenType == 3 && !selectingStack) {
					if (slots[tab][slot] != null) {
						selectingStack = true;
						stackMax = slots[tab][slot].count;
						stackCount = 1;
					}
				} else if (slots[tab][slot] != null) {
					resetMode(4);
					state = 4;
				}
				break;
			case -4:
			case 54:
				if (slot < rows * columns * pageCount - 1) {
					slot += 1;
					textX = textXDefault;
				}
				break;
			case -3:
			case 52:
				if (0 < slot) {
					slot -= 1;
					textX = textXDefault;
				}
				break;
			case -2:
			case 56:
				// Down is allowed only while a full row fits below: slot < 48 - 4 = 44, so from 44
				// to 47 it does nothing.
				if (slot < rows * columns * pageCount - columns) {
					slot += columns;
					textX = textXDefault;
				}
				break;
			case -1:
			case 50:
				// Up is allowed only from slot 4 or more, so the top row 0-3 stays put.
				if (columns - 1 < slot) {
					slot -= columns;
					textX = textXDefault;
				}
				break;
		}

		// page follows slot after each key, e.g. slot 47 gives 1 + 47 / 16 = 3; after leaving,
		// slot -1 gives 1 + 0 = 1, since Java integer division truncates toward zero.
		page = 1 + (slot / (rows * columns));
	}

	/**
	 * Quantity picker used while selling: right and left change stackCount within 1..stackMax,
	 * back closes the picker without selling, confirm sells.
	 */
	public void handleCountKey(int inputCode) {
		switch (inputCode) {
			case -7:
			case 35:
				selectingStack = false;
				break;
			case -6:
			case -5:
			case 53:
				// sell the chosen number of items from the selected stack
				for (int i = 0; i < stackCount; i++) {
					// Each unit pays 10 gold when its category equals the last typeNames index
					// (6), otherwise price / 10 with integer division, e.g. price 45 pays 4. The
					// null check stops payments once the stack is emptied and its cell nulled.
					if (slots[tab][slot] != null) {
						if (slots[tab][slot].category == (typeNames.length - 1)) {
							Player2.instance.addGold(10);
						} else {
							Player2.instance.addGold(slots[tab][slot].price / 10);
						}
						slots[tab][slot].count--;
						if (slots[tab][slot].count <= 0) {
							slots[tab][slot] = null;
							selectingStack = false;
						}
					}
				}
				selectingStack = false;
				break;
			case -4:
			case 54:
				if (stackCount < stackMax) {
					stackCount++;
				}
				break;
			case -3:
			case 52:
				if (1 < stackCount) {
					stackCount--;
				}
				break;
		}
	}

	/**
	 * Sums the counts of every stack of typeIndex in row category across all 48 cells and returns
	 * true when the total reaches needed. E.g. stacks of 3 and 4 with needed 6 total 7, so true;
	 * needed 0 or less is always true.
	 */
	public boolean hasEnoughItems(int category, int typeIndex, int needed) {
		int count = 0;
		for (int i = 0; i < slotsPerTab; i++) {
			if (slots[category][i] != null) {
				if (slots[category][i].typeIndex == typeIndex) {
					count += slots[category][i].count;
				}
			}
		}
		if (count >= needed) {
			return true;
		}
		return false;
	}

	/**
	 * Takes one unit from the first stack in row category that fits the phase: phase 0 takes the
	 * health group (types 0, 2, 4, 6, 8-11) and copies its hp into Player2.skillPower, phase 1
	 * takes any other type and copies its magic into mpRegen. Unlike consumeItem it calls neither
	 * recoverHp nor recoverMp. consumedFlag tells the caller whether a unit was found; any other
	 * phase leaves it false.
	 */
	public void consumeFirstMatch(int category, int consumePhase) {
		consumedFlag = false;
		switch (consumePhase) {
			case 0:
				for (int i = 0; i < slotsPerTab; i++) {
					if (slots[category][i] != null) {
						int category2 = slots[category][i].typeIndex;
						if (category2 == 0 || category2 == 2 || category2 == 4 || category2 == 6 || category2 == 8 || category2 == 9 || category2 == 10 || category2 == 11) {
							consumedFlag = true;
							Player2.instance.skillPower = slots[category][i].hp;
							slots[category][i].count -= 1;
							if (slots[category][i].count <= 0) {
								slots[category][i] = null;
							}
							// Setting i to the bound ends the scan after the first match.
							i = slotsPerTab;
						}
					}
				}
				break;
			case 1:
				for (int i = 0; i < slotsPerTab; i++) {
					if (slots[category][i] != null) {
						int typeBits = slots[category][i].typeIndex;
						if (typeBits != 0 && typeBits != 2 && typeBits != 4 && typeBits != 6 && typeBits != 8 && typeBits != 9 && typeBits != 10 && typeBits != 11) {
							consumedFlag = true;
							Player2.instance.mpRegen = slots[category][i].magic;
							slots[category][i].count -= 1;
							if (slots[category][i].count <= 0) {
								slots[category][i] = null;
							}
							i = slotsPerTab;
						}
					}
				}
		}
	}

	/**
	 * Takes toRemove units of typeIndex from row 4, emptying stacks front to back. E.g. stacks of
	 * 3 and 5 with 4 to remove: the first cell is cleared with 1 still to take, and the second
	 * drops to 4. The total is not checked first, so with too few units every matching stack is
	 * cleared; hasEnoughItems(4, typeIndex, toRemove) gives that check.
	 */
	public void removeItemsFromBag(int typeIndex, int toRemove) {
		int remaining = toRemove;
		for (int i = 0; i < slotsPerTab && remaining >= 0; i++) {
			if (slots[4][i] != null) {
				if (slots[4][i].typeIndex == typeIndex) {
					if (remaining >= slots[4][i].count) {
						remaining -= slots[4][i].count;
						slots[4][i] = null;
					} else {
						slots[4][i].count -= remaining;
						remaining = 0;
					}
				}
			}
		}
	}

	/**
	 * Returns a fixed reward Item for a stateId and stageIndex pair; any other pair returns a new
	 * Item on which set was never called. stateId 301 with stage 0 gives the gold category with
	 * 200.
	 */
	public Item generateItem(int stateId, int stageIndex) {
		Item item = new Item();
		switch (stateId) {
			case 150:
				switch (stageIndex) {
					case 0:
						item.set(4, 0, 3, 0, 3, 0, 2);
				}
				break;
			case 301:
				switch (stageIndex) {
					case 0:
						item.set(itemNames.length - 1, 200, 2);
				}
				break;
			case 302:
				switch (stageIndex) {
					case 0:
						item.set(2, 0, 0, 0, 0, 0, 2);
				}
				break;
			case 310:
				switch (stageIndex) {
					case 0:
						item.set(0, 0, 0, 3, 0, 0, 2);
						break;
					case 1:
						item.set(0, 0, 0, 3, 0, 0, 2);
						break;
					case 2:
						item.set(0, 0, 1, 3, 1, 0, 2);
				}
				break;
			case 317:
				switch (stageIndex) {
					case 0:
						item.set(0, 0, 1, 1, 1, 0, 2);
						break;
					case 1:
						item.set(0, 0, 0, 3, 0, 0, 2);
						break;
					case 2:
						item.set(0, 0, 1, 3, 1, 0, 2);
				}
		}
		return item;
	}

	/**
	 * Rolls a monster drop for source and stores it in source.drop. A first randomInt(100) picks a
	 * bucket under profile dropTable[source.type]: equipment, two consumable ranges, a material,
	 * or gold, with thresholds per profile and map type. Equipment then takes category rollBucket
	 * % 3, a quality from a second roll and an affix from a third, and a base type from rollStatA
	 * on map types 1 and 5 or from rollStatB with bonusTier on 2, 3, 4 and 6.
	 */
	public Item generateDrop(GameData source) {
		rollBucket = GameUtil.randomInt(100);
		goldAmount = 0;
		rollRank = 0;
		rollName = 0;
		rollMain = 0;
		rollMainAlt = 0;
		rollExtra = 0;
		rollValue = 0;
		// The drop object is created here and shared with pendingItem, so the set calls at the end
		// fill source.drop.
		source.drop = new Item();
		pendingItem = source.drop;
		switch (GameCanvas.instance.mapType) {
			case 1:
			case 5:
				// Profile 0 on map types 1 and 5: roll 0-19 equipment (20%), 20-37 consumables 8,
				// 9, 12 or 13 (18%), 38-41 consumables 0, 1, 6 or 7 (4%), 42-69 material 1 or 0
				// (28%), 70-99 gold (30%).
				switch (dropTable[source.type]) {
					case 0:
						if (rollBucket < 20) {
							// Turns the roll into an equipment category 0-2, e.g. 17 % 3 = 2.
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							// Quality from the rank roll: 0-24 gives 1, 25-49 gives 2, 50-69 gives
							// 0, 70-84 gives 3, 85-94 gives 4, 95-99 gives 5; quality 6 does not
							// come from this table.
							if (rollRank < 25) {
								rollRank = 1;
								rollStatA();
							} else if (rollRank < 50) {
								rollRank = 2;
								rollStatA();
							} else if (rollRank < 70) {
								rollRank = 0;
								rollStatA();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatA();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatA();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatA();
							}
						} else if (rollBucket < 38) {
							// Consumable category 3; rollMain and rollMainAlt both carry the
							// chosen type index.
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 35) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 50) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 85) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 100) {
								rollMain = 13;
								rollMainAlt = 13;
							}
						} else if (rollBucket < 42) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 70) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 70) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 100) {
								rollMain = 0;
								rollMainAlt = 0;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							// Gold amount is 1 + randomInt(2) plus source.coins.
							goldAmount = 1 + GameUtil.randomInt(2) + source.coins;
						}
						break;
					case 1:
						// Profile 1: 0-45 equipment (46%), 46-55 consumables 0, 1, 6 or 7 (10%),
						// 56-75 material 2 only (20%), 76-99 gold 18 + randomInt(20) + coins
						// (24%).
						if (rollBucket < 46) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatA();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatA();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatA();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatA();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatA();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatA();
							}
						} else if (rollBucket < 56) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 80) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 76) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
						break;
					case 2:
						// Profile 2: only 0-3 give equipment (4%), with quality 1, 2 or 0 by 50,
						// 30 and 20 of the rank roll; 4-45 consumables 8, 9, 12 or 13; 46-69
						// consumables 0, 1, 6 or 7; 70-87 material 1, 0 or 3; 88-99 gold 8 +
						// randomInt(4) + coins.
						if (rollBucket < 4) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (rollRank < 50) {
								rollRank = 1;
								rollStatA();
							} else if (rollRank < 80) {
								rollRank = 2;
								rollStatA();
							} else if (rollRank < 100) {
								rollRank = 0;
								rollStatA();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 35) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 50) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 85) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 100) {
								rollMain = 13;
								rollMainAlt = 13;
							}
						} else if (rollBucket < 70) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 88) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 60) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 90) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 100) {
								rollMain = 3;
								rollMainAlt = 3;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 8 + GameUtil.randomInt(4) + source.coins;
						}
						break;
					case 3:
						// Profile 3: 0-41 equipment (42%), 42-45 consumables 8, 9, 12 or 13, 46-61
						// consumables 0, 1, 6 or 7, 62-81 one of five materials in 20-point steps,
						// 82-99 gold 18 + randomInt(20) + coins.
						if (rollBucket < 42) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatA();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatA();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatA();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatA();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatA();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatA();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 35) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 50) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 85) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 100) {
								rollMain = 13;
								rollMainAlt = 13;
							}
						} else if (rollBucket < 62) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 82) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
				}
				break;
			// Map type 2 shifts the bucket thresholds (equipment 0-23 in profile 0), adds types 10
			// and 14 to the consumable choice, and builds equipment with rollStatB.
			case 2:
				switch (dropTable[source.type]) {
					case 0:
						if (rollBucket < 24) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							// randomInt(24) < 8 gives tier 0 one time in three and tier 1 two
							// times in three.
							if (GameUtil.randomInt(24) < 8) {
								bonusTier = 0;
							} else {
								bonusTier = 1;
							}
							if (rollRank < 25) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 50) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 70) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 40) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 45) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 50) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 80) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 95) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 100) {
								rollMain = 14;
								rollMainAlt = 14;
							}
						} else if (rollBucket < 44) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 72) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 35) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 85) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 100) {
								rollMain = 3;
								rollMainAlt = 3;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 + GameUtil.randomInt(2) + source.coins;
						}
						break;
					case 1:
						if (rollBucket < 48) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							// Here randomInt(48) < 8, so tier 0 comes only one time in six.
							if (GameUtil.randomInt(48) < 8) {
								bonusTier = 0;
							} else {
								bonusTier = 1;
							}
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 56) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 80) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 76) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
						break;
					case 2:
						if (rollBucket < 4) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							// Profiles 2 and 3 fix the tier at the upper value for the map type.
							bonusTier = 1;
							if (rollRank < 50) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 80) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 0;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 45) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 50) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 80) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 95) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 100) {
								rollMain = 14;
								rollMainAlt = 14;
							}
						} else if (rollBucket < 70) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 88) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 35) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 85) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 100) {
								rollMain = 3;
								rollMainAlt = 3;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 8 + GameUtil.randomInt(4) + source.coins;
						}
						break;
					case 3:
						if (rollBucket < 42) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 1;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 8;
								rollMainAlt = 8;
							} else if (rollMain < 45) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 50) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 80) {
								rollMain = 12;
								rollMainAlt = 12;
							} else if (rollMain < 95) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 100) {
								rollMain = 14;
								rollMainAlt = 14;
							}
						} else if (rollBucket < 62) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 60) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 82) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
				}
				break;
			// Map type 3 moves each tier choice up by one, to 1 or 2, and the consumable types
			// that map type 2 draws from 8-10 and 12-14 up to 9-11 and 13-15.
			case 3:
				switch (dropTable[source.type]) {
					case 0:
						if (rollBucket < 24) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(24) < 8) {
								bonusTier = 1;
							} else {
								bonusTier = 2;
							}
							if (rollRank < 25) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 50) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 70) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 40) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 80) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 44) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 72) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 15) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 50) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 100) {
								rollMain = 3;
								rollMainAlt = 3;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 + GameUtil.randomInt(2) + source.coins;
						}
						break;
					case 1:
						if (rollBucket < 48) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(48) < 8) {
								bonusTier = 1;
							} else {
								bonusTier = 2;
							}
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 56) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 76) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
						break;
					case 2:
						if (rollBucket < 4) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 2;
							if (rollRank < 50) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 80) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 0;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 80) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 70) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 88) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 15) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 50) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 100) {
								rollMain = 3;
								rollMainAlt = 3;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 8 + GameUtil.randomInt(4) + source.coins;
						}
						break;
					case 3:
						if (rollBucket < 42) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 2;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 80) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 62) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 82) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
				}
				break;
			// Map type 4 uses tiers 2 or 3.
			case 4:
				switch (dropTable[source.type]) {
					case 0:
						if (rollBucket < 24) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(24) < 8) {
								bonusTier = 2;
							} else {
								bonusTier = 3;
							}
							if (rollRank < 25) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 50) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 70) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 40) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 15) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 65) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 44) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 72) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 70) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 100) {
								rollMain = 4;
								rollMainAlt = 4;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 + GameUtil.randomInt(2) + source.coins;
						}
						break;
					case 1:
						if (rollBucket < 48) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(48) < 8) {
								bonusTier = 2;
							} else {
								bonusTier = 3;
							}
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 56) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 76) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
						break;
					case 2:
						if (rollBucket < 4) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 3;
							if (rollRank < 50) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 80) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 0;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 15) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 65) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 70) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 88) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 70) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 100) {
								rollMain = 4;
								rollMainAlt = 4;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 8 + GameUtil.randomInt(4) + source.coins;
						}
						break;
					case 3:
						if (rollBucket < 42) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 3;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 30) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 45) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 80) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 95) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 62) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 40) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 82) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
				}
				break;
			// Map type 6 uses tiers 3 or 4; the largest rollStatB result, 10 + 4 = 14, is the last
			// category 1 type.
			case 6:
				switch (dropTable[source.type]) {
					case 0:
						if (rollBucket < 24) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(24) < 8) {
								bonusTier = 3;
							} else {
								bonusTier = 4;
							}
							if (rollRank < 25) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 50) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 70) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 40) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 5) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 20) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 55) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 70) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 44) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 40) {
								rollMain = 5;
								rollMainAlt = 5;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 72) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 100) {
								rollMain = 4;
								rollMainAlt = 4;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 + GameUtil.randomInt(2) + source.coins;
						}
						break;
					case 1:
						if (rollBucket < 48) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							if (GameUtil.randomInt(48) < 8) {
								bonusTier = 3;
							} else {
								bonusTier = 4;
							}
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 56) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 2;
								rollMainAlt = 2;
							} else if (rollMain < 20) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 40) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 60) {
								rollMain = 5;
								rollMainAlt = 5;
							} else if (rollMain < 80) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 76) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
						break;
					case 2:
						if (rollBucket < 4) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 4;
							if (rollRank < 50) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 80) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 0;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 5) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 20) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 55) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 70) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 70) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 40) {
								rollMain = 5;
								rollMainAlt = 5;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 88) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 10) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 30) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 100) {
								rollMain = 4;
								rollMainAlt = 4;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 8 + GameUtil.randomInt(4) + source.coins;
						}
						break;
					case 3:
						if (rollBucket < 42) {
							rollBucket %= 3;
							rollRank = GameUtil.randomInt(100);
							rollName = GameUtil.randomInt(qualityNames.length);
							rollExtra = 0;
							bonusTier = 4;
							if (rollRank < 20) {
								rollRank = 1;
								rollStatB();
							} else if (rollRank < 40) {
								rollRank = 2;
								rollStatB();
							} else if (rollRank < 65) {
								rollRank = 0;
								rollStatB();
							} else if (rollRank < 85) {
								rollRank = 3;
								rollStatB();
							} else if (rollRank < 95) {
								rollRank = 4;
								rollStatB();
							} else if (rollRank < 100) {
								rollRank = 5;
								rollStatB();
							}
						} else if (rollBucket < 46) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 5) {
								rollMain = 9;
								rollMainAlt = 9;
							} else if (rollMain < 20) {
								rollMain = 10;
								rollMainAlt = 10;
							} else if (rollMain < 50) {
								rollMain = 11;
								rollMainAlt = 11;
							} else if (rollMain < 55) {
								rollMain = 13;
								rollMainAlt = 13;
							} else if (rollMain < 70) {
								rollMain = 14;
								rollMainAlt = 14;
							} else if (rollMain < 100) {
								rollMain = 15;
								rollMainAlt = 15;
							}
						} else if (rollBucket < 62) {
							rollBucket = 3;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 40) {
								rollMain = 5;
								rollMainAlt = 5;
							} else if (rollMain < 70) {
								rollMain = 6;
								rollMainAlt = 6;
							} else if (rollMain < 100) {
								rollMain = 7;
								rollMainAlt = 7;
							}
						} else if (rollBucket < 82) {
							rollBucket = 4;
							rollMain = GameUtil.randomInt(100);
							if (rollMain < 20) {
								rollMain = 1;
								rollMainAlt = 1;
							} else if (rollMain < 40) {
								rollMain = 0;
								rollMainAlt = 0;
							} else if (rollMain < 60) {
								rollMain = 3;
								rollMainAlt = 3;
							} else if (rollMain < 80) {
								rollMain = 4;
								rollMainAlt = 4;
							} else if (rollMain < 100) {
								rollMain = 2;
								rollMainAlt = 2;
							}
						} else if (rollBucket < 100) {
							rollBucket = 5;
							goldAmount = 1 * 18 + GameUtil.randomInt(10 * 2) + source.coins;
						}
				}
		}
		// Gold (category 5) uses the short form of set with goldAmount; all other buckets pass the
		// rolled fields in the same argument order addItem uses.
		if (rollBucket == itemNames.length - 1) {
			pendingItem.set(rollBucket, goldAmount, 2);
		} else {
			pendingItem.set(rollRank, rollName, rollMain, rollBucket, rollMainAlt, rollExtra, 2);
		}
		// For 70 of the 100 roll values the rolled result is overwritten by a single gold coin, so
		// the bucket result survives only 30% of the time.
		if (GameUtil.randomInt(100) < 70) {
			pendingItem.set(itemNames.length - 1, 1, 2);
		}
		// groundTimer starts at 800 for the dropped item.
		pendingItem.groundTimer = 800;
		return pendingItem;
	}

	/**
	 * Base equipment type for map types 1 and 5, chosen by category: category 0 always type 0;
	 * category 1 type 0, 5 or 10 for rolls 0-32, 33-65 and 66-99; category 2 type 0 or 5 evenly.
	 * These are the first types of the groups useItem sends to separate equipped entries.
	 */
	private void rollStatA() {
		switch (rollBucket) {
			case 0:
				rollMain = 0;
				rollMainAlt = 0;
				break;
			case 1:
				rollValue = GameUtil.randomInt(100);
				if (rollValue < 33) {
					rollMain = 0;
					rollMainAlt = 0;
				} else if (rollValue < 66) {
					rollMain = 5;
					rollMainAlt = 5;
				} else if (rollValue < 100) {
					rollMain = 10;
					rollMainAlt = 10;
				}
				break;
			case 2:
				rollValue = GameUtil.randomInt(100);
				if (rollValue < 50) {
					rollMain = 0;
					rollMainAlt = 0;
				} else if (rollValue < 100) {
					rollMain = 5;
					rollMainAlt = 5;
				}
				break;
		}
	}

	/**
	 * Same choice as rollStatA with bonusTier added, e.g. category 1, tier 2 and roll 40 give 5 +
	 * 2 = 7. Keeping bonusTier within 0 to 4 keeps the result inside its group of five and inside
	 * category 0's five types.
	 */
	private void rollStatB() {
		switch (rollBucket) {
			case 0:
				rollMain = 0 + bonusTier;
				rollMainAlt = 0 + bonusTier;
				break;
			case 1:
				rollValue = GameUtil.randomInt(100);
				if (rollValue < 33) {
					rollMain = 0 + bonusTier;
					rollMainAlt = 0 + bonusTier;
				} else if (rollValue < 66) {
					rollMain = 5 + bonusTier;
					rollMainAlt = 5 + bonusTier;
				} else if (rollValue < 100) {
					rollMain = 10 + bonusTier;
					rollMainAlt = 10 + bonusTier;
				}
				break;
			case 2:
				rollValue = GameUtil.randomInt(100);
				if (rollValue < 50) {
					rollMain = 0 + bonusTier;
					rollMainAlt = 0 + bonusTier;
				} else if (rollValue < 100) {
					rollMain = 5 + bonusTier;
					rollMainAlt = 5 + bonusTier;
				}
		}
	}

	/**
	 * Rolls a reward without a monster: 0-39 material type 2, 40-79 gold 200 + randomInt(50),
	 * 80-99 equipment. Its quality table reaches 6 for rank rolls 95-99, and the base type follows
	 * the current map type through rollStatA or rollStatB.
	 */
	public Item randomItem() {
		Item itemInfo = new Item();
		rollBucket = GameUtil.randomInt(100);
		goldAmount = 0;
		rollRank = 0;
		rollName = 0;
		rollMain = 0;
		rollMainAlt = 0;
		rollExtra = 0;
		rollValue = 0;
		if (rollBucket < 40) {
			rollBucket = 4;
			rollMain = 2;
			rollMainAlt = 2;
		} else if (rollBucket < 80) {
			rollBucket = 5;
			goldAmount = 200 + GameUtil.randomInt(50);
		} else if (rollBucket < 100) {
			// Rolls 80-99 pick the category by remainder, e.g. 85 % 3 = 1.
			rollBucket %= 3;
			rollRank = GameUtil.randomInt(100);
			rollName = GameUtil.randomInt(qualityNames.length);
			rollExtra = 0;
			if (rollRank < 10) {
				rollRank = 1;
			} else if (rollRank < 25) {
				rollRank = 2;
			} else if (rollRank < 40) {
				rollRank = 0;
			} else if (rollRank < 65) {
				rollRank = 3;
			} else if (rollRank < 85) {
				rollRank = 4;
			} else if (rollRank < 95) {
				rollRank = 5;
			} else if (rollRank < 100) {
				rollRank = 6;
			}
			switch (GameCanvas.instance.mapType) {
				case 2:
					bonusTier = 1;
					rollStatB();
					break;
				case 3:
					bonusTier = 2;
					rollStatB();
					break;
				case 4:
					bonusTier = 3;
					rollStatB();
					break;
				case 6:
					bonusTier = 4;
					rollStatB();
					break;
				case 1:
				case 5:
					bonusTier = 0;
					rollStatA();
			}
		}

		if (rollBucket == itemNames.length - 1) {
			itemInfo.set(rollBucket, goldAmount, 2);
		} else {
			itemInfo.set(rollRank, rollName, rollMain, rollBucket, rollMainAlt, rollExtra, 2);
		}
		// The image comes from FightScreen.instance.imageCache at the category index, so that
		// cache must hold at least six entries.
		itemInfo.image = FightScreen.instance.imageCache[rollBucket];
		return itemInfo;
	}

	/**
	 * True when all 48 cells of the row for row.category are occupied; the argument supplies only
	 * the category.
	 */
	public boolean isRowFull(Item row) {
		for (int i = 0; i < slotsPerTab; i++) {
			if (slots[row.category][i] == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts an item into the bag by category. Equipment 0-2 is stored as the same object in the
	 * first empty cell; stackables 3-4 are stacked or copied; gold 5 goes to Player2 and is not
	 * stored. A full row leaves the item unplaced, with nothing returned to tell the caller.
	 */
	public void addItem(Item playerSlot) {
		switch (playerSlot.category) {
			case 0:
			case 1:
			case 2:
				if (!isRowFull(playerSlot)) {
					if (playerSlot != null) {
						for (int i = 0; i < slotsPerTab; i++) {
							if (slots[playerSlot.category][i] == null) {
								slots[playerSlot.category][i] = playerSlot;
								// flag 4 is written on whatever the bag takes in, new cells and
								// grown stacks alike.
								slots[playerSlot.category][i].flag = 4;
								playerSlot = null;
								break;
							}
						}
					}
				}
				break;
			case 3:
			case 4:
				// 先并入同类未满的一叠，没有再放进空格
				for (int i = 0; i < slotsPerTab; i++) {
					// A stack qualifies only when its type matches and its count is below
					// maxStack; one call adds one unit, whatever the incoming item's count.
					if (slots[playerSlot.category][i] == null || slots[playerSlot.category][i].typeIndex != playerSlot.typeIndex || slots[playerSlot.category][i].count >= slots[playerSlot.category][i].maxStack) {
						continue;
					}
					slots[playerSlot.category][i].count += 1;
					slots[playerSlot.category][i].flag = 4;
					playerSlot = null;
					break;
				}
				if (playerSlot != null && !isRowFull(playerSlot)) {
					for (int i = 0; i < slotsPerTab; i++) {
						if (slots[playerSlot.category][i] == null) {
							// A new Item is built from the incoming fields, so the caller's object
							// is not stored and may be reused.
							slots[playerSlot.category][i] = new Item();
							slots[playerSlot.category][i].set(playerSlot.quality, playerSlot.affix, playerSlot.variant, playerSlot.category, playerSlot.typeIndex, playerSlot.equipSlot, playerSlot.flag);
							slots[playerSlot.category][i].count = 1;
							slots[playerSlot.category][i].flag = 4;
							playerSlot = null;
							break;
						}
					}
				}
				break;
			case 5:
				// Gold is added only while the total stays at or below 9,999,999, e.g. 9,999,990
				// plus 20 is refused; flag becomes 3 only when the gold is accepted.
				if (Player2.instance.gold + playerSlot.coins <= 9999999) {
					Player2.instance.addGold(playerSlot.coins);
					playerSlot.flag = 3;
				}
		}
	}

	/**
	 * State 5: flips pages within 1..pageCount (7 after resetMode(5)); back and left both return
	 * to the side menu.
	 */
	public void handleScrollKey(int inputCode) {
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				resetMode(5);
				state = 0;
				break;
			case -2:
			case 56:
				page += 1;
				if (page > pageCount) {
					page = pageCount;
				}
				break;
			case -1:
			case 50:
				page -= 1;
				if (page < 1) {
					page = 1;
				}
		}
	}

	/**
	 * State 6: moves a list cursor over 9 rows per page; with pageCount 2 it runs 0 to 17. Confirm
	 * opens the detail view in state 7.
	 */
	public void handleScrollBar(int inputCode) {
		final int rowsPerPage = 9;
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				resetMode(6);
				scrollPos = -1;
				state = 0;
				break;
			case -6:
			case -5:
			case 53:
				state = 7;
				break;
			case -2:
			case 56:
				if (scrollPos < rowsPerPage * pageCount - 1) {
					scrollPos += 1;
				}
				break;
			case -1:
			case 50:
				if (0 < scrollPos) {
					scrollPos -= 1;
				}
		}
		// page follows the cursor, e.g. scrollPos 9 gives page 2; after leaving, scrollPos -1
		// gives 1 + (-1 / 9) = 1, since Java integer division truncates toward zero.
		page = 1 + (scrollPos / rowsPerPage);
	}

	/**
	 * State 7 only returns to the list; the list cursor and page are kept.
	 */
	public void handleDetailKey(int inputCode) {
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				state = 6;
		}
	}

	/**
	 * State 9: the same page flipping as state 5, over 3 pages.
	 */
	public void handleLevelKey(int inputCode) {
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				resetMode(9);
				state = 0;
				break;
			case -2:
			case 56:
				page += 1;
				if (page > pageCount) {
					page = pageCount;
				}
				break;
			case -1:
			case 50:
				page -= 1;
				if (page < 1) {
					page = 1;
				}
		}
	}

	/**
	 * State 10: the five-entry system menu, wrapping like the other cursors.
	 */
	public void handleMenuKey(int inputCode) {
		byte menuCount = 5;
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				state = 0;
				menuIndex = -1;
				break;
			case -6:
			case -5:
			case 53:
				switch (menuIndex) {
					case 0:
						// Entry 0 first backs out of this menu, then runs the exit path of the
						// side menu, so the whole screen closes.
						handleMenuKey(35);
						handleMainKey(35);
						break;
					case 1:
						// Entry 1 refuses to save at one map position (stageMap1, layer 0, map
						// type 1, variant 0) by starting the cannot-save message; elsewhere it
						// sets MainCanvas.statusMode and leaves pending action 1 for MessageBox.
						if (GameCanvas.instance.currentMap == "stageMap1" && GameCanvas.instance.mapLayer == 0 && GameCanvas.instance.mapType == 1 && GameCanvas.instance.mapVariant == 0) {
							GameRenderer.cannotSaveTimer = GameRenderer.cannotSaveTime;
						} else {
							MainCanvas.statusMode = true;
							MessageBox.pendingAction = 1;
						}
						break;
					case 2:
						state = 13;
						break;
					case 3:
						state = 12;
						break;
					case 4:
						// Entry 4 replaces the current screen with a new MenuScreen set to its
						// state 1.
						MainCanvas.instance.menuScreen = new MenuScreen();
						MainCanvas.instance.setScreen(MainCanvas.instance.menuScreen);
						MainCanvas.instance.menuScreen.state = 1;
						break;
				}
				break;
			case -2:
			case 56:
				menuIndex += 1;
				menuIndex = (menuIndex + menuCount) % menuCount;
				break;
			case -1:
			case 50:
				menuIndex -= 1;
				menuIndex = (menuIndex + menuCount) % menuCount;
		}
	}

	/**
	 * State 12: left and right page through the help texts with wraparound; back resets the page
	 * to 0 and returns to the menu.
	 */
	public void handleCaseKey(int inputCode) {
		final int helpLines = GameRenderer.helpTexts.length;
		switch (inputCode) {
			case -7:
			case 35:
				gridIndex = 0;
				state = 10;
				break;
			case -4:
			case 54:
				gridIndex += 1;
				gridIndex = (gridIndex + helpLines) % helpLines;
				break;
			case -3:
			case 52:
				gridIndex -= 1;
				gridIndex = (gridIndex + helpLines) % helpLines;
		}
	}

	/**
	 * State 13: up and down both toggle soundMode between 0 and 1, since adding or subtracting 1
	 * then taking (x + 2) % 2 flips it; the new mode is saved, all effects are stopped, and mode 0
	 * plays effect 1.
	 */
	public void handlePageKey(int inputCode) {
		byte modeCount = 2;
		switch (inputCode) {
			case -7:
			case -3:
			case 35:
			case 52:
				state = 10;
				break;
			case -2:
			case 56:
				MainCanvas.instance.soundMode += 1;
				MainCanvas.instance.soundMode = (MainCanvas.instance.soundMode + modeCount) % modeCount;
				MainCanvas.instance.saveSoundMode();
				MainCanvas.instance.effects.stopAll();
				switch (MainCanvas.instance.soundMode) {
					case 0:
						MainCanvas.instance.effects.play(1);
						break;
					case 1:
						MainCanvas.instance.effects.stopAll();
					default:
						break;
				}
				break;
			case -1:
			case 50:
				MainCanvas.instance.soundMode -= 1;
				MainCanvas.instance.soundMode = (MainCanvas.instance.soundMode + modeCount) % modeCount;
				MainCanvas.instance.saveSoundMode();
				MainCanvas.instance.effects.stopAll();
				switch (MainCanvas.instance.soundMode) {
					case 0:
						MainCanvas.instance.effects.play(1);
						break;
					case 1:
						MainCanvas.instance.effects.stopAll();
					default:
						break;
				}
				break;
		}
	}

	/**
	 * Resets a view's cursor or paging before it is entered. Grid paging (3) gives 3 pages of 16,
	 * matching the 48 cells of a row; modes 5, 6 and 9 give 7, 2 and 3 pages, and 6 also puts the
	 * list cursor at 0. Other values change nothing.
	 */
	public void resetMode(int modeType) {
		switch (modeType) {
			case 1:
				selected = 0;
				break;
			case 2:
				tab = 0;
				break;
			case 3:
				page = 1;
				pageCount = 3;
				break;
			case 4:
				actionIndex = 0;
				break;
			case 5:
				page = 1;
				pageCount = 7;
				break;
			case 6:
				page = 1;
				pageCount = 2;
				scrollPos = 0;
				break;
			case 9:
				page = 1;
				pageCount = 3;
				break;
			case 10:
				menuIndex = 0;
		}
	}

	/**
	 * Releases, repeats and pauses need no handling here; held keys are filtered in keyPressed
	 * through MainCanvas.keyHeld.
	 */
	public void keyReleased(int inputCode) {
	}

	public void onRepeat(int inputCode) {
	}

	public void onPause() {
	}

	/**
	 * Draws the view chosen by subTab, then the side menu on top. The bag branch draws the row
	 * picker, worn items and grid, an info strip for the grid cursor and one for the equipped
	 * cursor, the action popup in state 4, the sale price while picking a quantity, and any
	 * unavailable message.
	 */
	public void paint() {
		int displayCount = 0;
		int displayCount2 = 0;
		switch (subTab) {
			case subTabNone:
				GameRenderer.drawStatusScreen(selected);
				break;
			case subTabUse:
				GameRenderer.drawGridPicker(slot, tab);
				GameRenderer.drawStatusIcon(210, 170, page, pageCount);
				drawEquipped();
				drawGrid();
				if (slot != -1 && slots[tab][slot] != null) {
					drawItemInfo(slots[tab][slot]);
				}
				if (equipIndex != -1 && equipped[equipIndex] != null) {
					drawItemInfo(equipped[equipIndex]);
				}
				if (state == 4) {
					drawActionMenu(actionIndex);
				}
				if (GameCanvas.instance.screenType == 3 && selectingStack) {
					// The price shown per unit is price / 10, the general rate handleCountKey
					// pays.
					GameRenderer.drawSellPrice(stackCount, slots[tab][slot].price / 10);
				}
				GameRenderer.drawUnavailable();
				break;
			case subTabSell:
				GameRenderer.drawSkillTooltip(page);
				GameRenderer.drawStatusIcon(210, 150, page, pageCount);
				break;
			case subTabDrop:
				// The list draws in its detail form while state 7 is open, and with a page
				// indicator otherwise.
				if (state == 7) {
					GameRenderer.drawMenuList(true, scrollPos, lineOffset, page);
				} else {
					GameRenderer.drawMenuList(false, scrollPos, lineOffset, page);
					GameRenderer.drawStatusIcon(210, 150, page, pageCount);
				}
				break;
			case subTabInfo:
				GameRenderer.drawTitleBanner();
				break;
			case subTabClose:
				GameRenderer.drawRecords(page);
				GameRenderer.drawStatusIcon(210, 150, page, pageCount);
				break;
			case subTabLast:
				// The system-menu branch shows the help pages in state 12, the sound options in 13
				// and the menu otherwise, plus any saved or cannot-save message.
				if (state == 12) {
					GameRenderer.drawHelpPage(gridIndex);
				} else if (state == 13) {
					GameRenderer.drawSoundOptions();
				} else {
					GameRenderer.drawMainMenu(menuIndex);
				}
				GameRenderer.drawSaved();
				GameRenderer.drawCannotSave();
		}
		GameRenderer.drawSideMenu(subTab);
	}

	/**
	 * Draws the three-action popup in the middle of the screen: the box starts a quarter of the
	 * width and height in and is half the width wide, e.g. x 60 and width 120 on a 240-wide
	 * screen, with rows 30 high. The chosen row gets its own colour pair.
	 */
	public void drawActionMenu(int selectedAction) {
		String[] actions = new String[]{
			"使用", "丢弃", "取消"
		};
		int boxX = MainCanvas.screenWidth >> 2;
		int boxY = MainCanvas.screenHeight >> 2;
		int boxWidth = MainCanvas.screenWidth >> 1;
		int lineHeight = 30;
		int breatheW = 5;
		int breatheH = 5;
		int textX = MainCanvas.halfScreenWidth;
		// Centres the font in a 30-pixel row: (30 - fontHeight) / 2 below the row top.
		int textY = boxY + (lineHeight - MainCanvas.fontHeight) / 2;

		MainCanvas.graphics.setColor(0);
		MainCanvas.graphics.fillRoundRect(boxX - 3, boxY - 3, boxWidth + 7, 3 * (lineHeight + 3), breatheW, breatheH);
		for (int i = 0; i < 3; i++) {
			if (selectedAction == i) {
				GameRenderer.drawRoundBox(16776960, 65280, boxX, boxY + i * lineHeight, boxWidth, lineHeight);
				GameRenderer.drawText(16777215, 52428, actions[i], textX, textY + i * lineHeight, 17);
			} else {
				GameRenderer.drawRoundBox(8947712, 34816, boxX, boxY + i * lineHeight, boxWidth, lineHeight);
				GameRenderer.drawText(12435134, 34952, actions[i], textX, textY + i * lineHeight, 17);
			}
		}
	}

	/**
	 * Draws each worn item at its fixed position, indexed like equipped, then outlines the
	 * equipped cursor with a 37-pixel box offset 5 left and 6 up.
	 */
	public void drawEquipped() {
		int[][] slotCoords = new int[][]{
			{
				67, 50
			}, {
				104, 28
			}, {
				104, 70
			}, {
				159, 28
			}, {
				159, 70
			}, {
				194, 50
			}
		};
		for (int i = 0; i < 6; i++) {
			if (equipped[i] != null) {
				// The image is itemImages[category] with that item's itemStats row, so worn items
				// must be of categories 0-4.
				GameUtil.drawImageAt(itemImages[equipped[i].category], slotCoords[i][0], slotCoords[i][1], itemStats[equipped[i].category][equipped[i].typeIndex][2], itemStats[equipped[i].category][equipped[i].typeIndex][3], itemStats[equipped[i].category][equipped[i].typeIndex][4], itemStats[equipped[i].category][equipped[i].typeIndex][5], 0);
			}
		}
		if (equipIndex != -1) {
			int boxX = slotCoords[equipIndex][0] - 5;
			int boxY = slotCoords[equipIndex][1] - 6;
			int boxSize = 1;
			int boxLength = 35 + 2 * boxSize;
			int boxWidth = 35 + 2 * boxSize;
			GameRenderer.drawRoundBox(10845266, 6306067, boxX, boxY, boxLength, boxWidth);
		}
	}

	/**
	 * Draws the 16 cells of the current page of row tab, with a count badge on stackables.
	 */
	public void drawGrid() {
		final int cols = 4;
		final int rows = 4;

		for (int i = 0; i < cols * rows; i++) {
			// gridX holds the row (i / 4) and gridY the column (i % 4). E.g. i = 6 on page 2 is
			// row 1, column 2, drawn at x 61 + 70 - 1 = 130, y 133 + 35 - 1 = 167, and shows cell
			// 6 + 16 = 22.
			int gridX = i % (cols * rows) / cols;
			int gridY = i % (cols * rows) % rows;
			int offset = 1;
			int slotX = 61 + gridY * 35 - offset;
			int slotY = 133 + gridX * 35 - offset;
			int idx0 = tab;
			int idx1 = i + (page - 1) * cols * rows;
			if (slots[idx0][idx1] != null) {
				// Only items whose category equals tab get an image.
				if (slots[idx0][idx1].category == tab) {
					GameUtil.drawImageAt(itemImages[slots[idx0][idx1].category], slotX + 5, slotY + 5, itemStats[slots[idx0][idx1].category][slots[idx0][idx1].typeIndex][2], itemStats[slots[idx0][idx1].category][slots[idx0][idx1].typeIndex][3], itemStats[slots[idx0][idx1].category][slots[idx0][idx1].typeIndex][4], itemStats[slots[idx0][idx1].category][slots[idx0][idx1].typeIndex][5], 0);
				}
			}
			if (slots[idx0][idx1] != null) {
				// Categories above 2 get a count badge in the cell's lower right: an outer rounded
				// rectangle, a 1-pixel inset inside it, and two digits.
				if (slots[idx0][idx1].category > 2) {
					MainCanvas.graphics.setColor(43520);
					int countX = slotX + 3 + 17;
					int countY = slotY + 3 + 19;
					int countWidth = 15;
					int countHeight = 12;
					int padding = 5;
					MainCanvas.graphics.setColor(0);
					MainCanvas.graphics.fillRoundRect(countX, countY, countWidth, countHeight, padding, padding);
					MainCanvas.graphics.setColor(10259571);
					MainCanvas.graphics.fillRoundRect(countX + 1, countY + 1, countWidth - 2, countHeight - 2, padding, padding);
					drawNumber(slots[idx0][idx1].count, countX + 2, countY + 2);
				}
			}
		}
	}

	/**
	 * Draws two digit cells 6 pixels apart, tens then ones, e.g. 7 draws 0 and then 7.
	 */
	public void drawNumber(int number, int x, int y) {
		int tens = number / 10;
		int ones = number % 10;
		GameRenderer.drawCellIcon(tens, x + 0, y + 0);
		GameRenderer.drawCellIcon(ones, x + 6, y + 0);
	}

	/**
	 * Builds the display name: equipment joins quality prefix, affix (skipped for quality 0) and
	 * base name; stackables use the base name; gold prints coins followed by a unit text. The
	 * colour pair for the name is not returned but written into Player2.instance.slotStats[0][0]
	 * and [0][1] as a side effect.
	 */
	public String itemTitle(Item item) {
		String name = null;
		switch (item.category) {
			case 0:
			case 1:
			case 2:
				name = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				break;
			case 3:
			case 4:
				name = itemNames[item.category][item.typeIndex];
				break;
			case 5:
				name = new StringBuffer().append(item.coins).append("金币").toString();
		}
		int shadowColor = 5592405;
		int fillColor = 16777215;
		// Equipment colours follow quality, with 1 and 2 sharing one pair; gold has its own pair;
		// stackables keep the defaults.
		if (item.category < 3) {
			switch (item.quality) {
				case 0:
					shadowColor = 5592405;
					fillColor = 16777215;
					break;
				case 1:
				case 2:
					shadowColor = 5592405;
					fillColor = 12435134;
					break;
				case 3:
					shadowColor = 5592405;
					fillColor = 246363;
					break;
				case 4:
					shadowColor = 5592405;
					fillColor = 735439;
					break;
				case 5:
					shadowColor = 5592405;
					fillColor = 13438705;
					break;
				case 6:
					shadowColor = 5592405;
					fillColor = 16087044;
			}
		} else if (item.category == 5) {
			shadowColor = 5592405;
			fillColor = 14540032;
		}
		Player2.instance.slotStats[0][0] = shadowColor;
		Player2.instance.slotStats[0][1] = fillColor;
		return name;
	}

	/**
	 * Draws one scrolling line for an item, name then effect text, clipped to the info strip. Each
	 * call moves textX by rowOffset, so repeated paints slide it left by 4 pixels.
	 */
	public void drawItemInfo(Item item) {
		String line1 = null;
		String line2 = null;
		int line1ShadowColor = 5592405;
		int line1FillColor = 16777215;
		int line2ShadowColor = 5592405;
		int line2FillColor = 16777215;

		switch (item.category) {
			case 0:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				break;
			case 1:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				// This health text is replaced right away: category 1 types 5-9 show attack and
				// the rest defense.
				line2 = new StringBuffer().append(" +").append(item.hp).append("生命").toString();
				if (5 <= item.typeIndex && item.typeIndex <= 9) {
					line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.defense).append("防御力").toString();
				}
				break;
			case 2:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				// Category 2 shows hit rate for types 0-4 and crit rate for types 5-9.
				if (item.typeIndex < 5) {
					line2 = new StringBuffer().append(" +").append(item.hitRate).append("命中率").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.critRate).append("暴击率").toString();
				}
				break;
			case 3:
				line1 = itemNames[item.category][item.typeIndex];
				// Consumables use the same health and magic type groups as consumeItem, each group
				// with its own name shadow colour.
				switch (item.typeIndex) {
					case 0:
					case 2:
					case 4:
					case 6:
					case 8:
					case 9:
					case 10:
					case 11:
						line2 = new StringBuffer().append("+").append(item.hp).append("生命").toString();
						line1ShadowColor = 4042245;
						break;
					case 1:
					case 3:
					case 5:
					case 7:
					case 12:
					case 13:
					case 14:
					case 15:
						line2 = new StringBuffer().append("+").append(item.magic).append("魔法").toString();
						line1ShadowColor = 428488;
				}
				break;
			case 4:
				line1 = itemNames[item.category][item.typeIndex];
				line2 = "";
				line1ShadowColor = 14483677;
		}

		if (item.category < 3) {
			switch (item.quality) {
				case 0:
					line1ShadowColor = 5592405;
					line1FillColor = 16777215;
					break;
				case 1:
				case 2:
					line1ShadowColor = 5592405;
					line1FillColor = 12435134;
					break;
				case 3:
					line1ShadowColor = 5592405;
					line1FillColor = 246363;
					break;
				case 4:
					line1ShadowColor = 5592405;
					line1FillColor = 735439;
					break;
				case 5:
					line1ShadowColor = 5592405;
					line1FillColor = 13438705;
					break;
				case 6:
					line1ShadowColor = 5592405;
					line1FillColor = 16087044;
			}
		}

		// Equipment with a quality and an affix gets a stat bonus appended; affix 6 reports
		// critRate and 7 reports hitRate.
		if (item.category < 3 && item.quality != 0 && item.affix != 0) {
			switch (item.affix) {
				case 1:
					line2 = new StringBuffer().append(line2).append(" +").append(item.strength).append("力量").toString();
					break;
				case 2:
					line2 = new StringBuffer().append(line2).append(" +").append(item.constitution).append("体质").toString();
					break;
				case 3:
					line2 = new StringBuffer().append(line2).append(" +").append(item.intellect).append("智力").toString();
					break;
				case 4:
					line2 = new StringBuffer().append(line2).append(" +").append(item.dexterity).append("灵巧").toString();
					break;
				case 5:
					line2 = new StringBuffer().append(line2).append(" +").append(item.swiftness).append("敏捷").toString();
					break;
				case 6:
					line2 = new StringBuffer().append(line2).append(" +").append(item.critRate).append("暴击").toString();
					break;
				case 7:
					line2 = new StringBuffer().append(line2).append(" +").append(item.hitRate).append("命中").toString();
			}
		}

		int line1Width = MainCanvas.font.stringWidth(line1);
		int line2Width = MainCanvas.font.stringWidth(line2);

		// scroll the text left and wrap it around once it has passed the panel
		if (line1Width + line2Width + textX < panelX) {
			// E.g. with widths 80 and 60 the restart comes once textX drops below 61 - 140 = -79,
			// and the text starts again at 225.
			textX = panelX + panelWidth;
		} else {
			textX += rowOffset;
		}

		// Clipping to the strip hides text sliding outside it; the full-screen clip is restored
		// afterwards for later drawing.
		GameUtil.setClip(panelX, panelY, panelWidth, lineHeight);
		GameRenderer.drawText(line1ShadowColor, line1FillColor, line1, textX, panelY, 0);
		GameRenderer.drawText(line2ShadowColor, line2FillColor, line2, textX + line1Width, panelY, 0);
		GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
	}

	/**
	 * Same strip as drawItemInfo with a price text appended to the effect line; the wrap test
	 * measures that combined line, so the price also scrolls fully off before the restart.
	 */
	public void drawItemPrice(Item item) {
		String line1 = null;
		String line2 = null;
		int line1ShadowColor = 5592405;
		int line1FillColor = 16777215;
		int line2ShadowColor = 5592405;
		int line2FillColor = 16777215;

		switch (item.category) {
			case 0:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				break;
			case 1:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				line2 = new StringBuffer().append(" +").append(item.hp).append("生命").toString();
				if (5 <= item.typeIndex && item.typeIndex <= 9) {
					line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.defense).append("防御力").toString();
				}
				break;
			case 2:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				if (item.typeIndex < 5) {
					line2 = new StringBuffer().append(" +").append(item.hitRate).append("命中率").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.critRate).append("暴击率").toString();
				}
				break;
			case 3:
				line1 = itemNames[item.category][item.typeIndex];
				switch (item.typeIndex) {
					case 0:
					case 2:
					case 4:
					case 6:
					case 8:
					case 9:
					case 10:
					case 11:
						line2 = new StringBuffer().append("+").append(item.hp).append("生命").toString();
						line1ShadowColor = 4042245;
						break;
					case 1:
					case 3:
					case 5:
					case 7:
					case 12:
					case 13:
					case 14:
					case 15:
						line2 = new StringBuffer().append("+").append(item.magic).append("魔法").toString();
						line1ShadowColor = 428488;
				}
				break;
			case 4:
				line1 = itemNames[item.category][item.typeIndex];
				line2 = "";
				line1ShadowColor = 14483677;
		}

		if (item.category < 3) {
			switch (item.quality) {
				case 0:
					line1ShadowColor = 5592405;
					line1FillColor = 16777215;
					break;
				case 1:
				case 2:
					line1ShadowColor = 5592405;
					line1FillColor = 12435134;
					break;
				case 3:
					line1ShadowColor = 5592405;
					line1FillColor = 246363;
					break;
				case 4:
					line1ShadowColor = 5592405;
					line1FillColor = 735439;
					break;
				case 5:
					line1ShadowColor = 5592405;
					line1FillColor = 13438705;
					break;
				case 6:
					line1ShadowColor = 5592405;
					line1FillColor = 16087044;
			}
		}

		if (item.category < 3 && item.quality != 0 && item.affix != 0) {
			switch (item.affix) {
				case 1:
					line2 = new StringBuffer().append(line2).append(" +").append(item.strength).append("力量").toString();
					break;
				case 2:
					line2 = new StringBuffer().append(line2).append(" +").append(item.constitution).append("体质").toString();
					break;
				case 3:
					line2 = new StringBuffer().append(line2).append(" +").append(item.intellect).append("智力").toString();
					break;
				case 4:
					line2 = new StringBuffer().append(line2).append(" +").append(item.dexterity).append("灵巧").toString();
					break;
				case 5:
					line2 = new StringBuffer().append(line2).append(" +").append(item.swiftness).append("敏捷").toString();
					break;
				case 6:
					line2 = new StringBuffer().append(line2).append(" +").append(item.critRate).append("暴击").toString();
					break;
				case 7:
					line2 = new StringBuffer().append(line2).append(" +").append(item.hitRate).append("命中").toString();
			}
		}

		String priceText = new StringBuffer().append(" 价格:").append(item.price).append("金币").toString();
		int line1Width = MainCanvas.font.stringWidth(line1);
		int line2Width = MainCanvas.font.stringWidth(new StringBuffer().append(line2).append(priceText).toString());

		if (line1Width + line2Width + textX < panelX) {
			textX = panelX + panelWidth;
		} else {
			textX += rowOffset;
		}

		GameUtil.setClip(panelX, panelY, panelWidth, lineHeight);
		GameRenderer.drawText(line1ShadowColor, line1FillColor, line1, textX, panelY, 0);
		GameRenderer.drawText(line2ShadowColor, line2FillColor, new StringBuffer().append(line2).append(priceText).toString(), textX + line1Width, panelY, 0);
		GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
	}

	/**
	 * Draws a fixed three-line block at x, y, one font height apart: price, name in its quality
	 * colours, and effect. In the multiMode of SkillScene the price is multiplied by
	 * costMultiplier and other labels are used.
	 */
	public void drawItemDetail(Item item, int x, int y) {
		String line1 = null;
		String line2 = null;
		int line1ShadowColor = 5592405;
		int line1FillColor = 16777215;
		int line2ShadowColor = 5592405;
		int line2FillColor = 16777215;

		switch (item.category) {
			case 0:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				break;
			case 1:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				line2 = new StringBuffer().append(" +").append(item.hp).append("生命").toString();
				if (5 <= item.typeIndex && item.typeIndex <= 9) {
					line2 = new StringBuffer().append(" +").append(item.attack).append("攻击力").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.defense).append("防御力").toString();
				}
				break;
			case 2:
				line1 = new StringBuffer().append(typeNames[item.quality]).append(qualityNames[item.quality == 0 ? 0 : item.affix]).append(itemNames[item.category][item.typeIndex]).toString();
				if (item.typeIndex < 5) {
					line2 = new StringBuffer().append(" +").append(item.hitRate).append("命中率").toString();
				} else {
					line2 = new StringBuffer().append(" +").append(item.critRate).append("暴击率").toString();
				}
				break;
			case 3:
				line1 = itemNames[item.category][item.typeIndex];
				switch (item.typeIndex) {
					case 0:
					case 2:
					case 4:
					case 6:
					case 8:
					case 9:
					case 10:
					case 11:
						line2 = new StringBuffer().append("+").append(item.hp).append("生命").toString();
						line1ShadowColor = 4042245;
						break;
					case 1:
					case 3:
					case 5:
					case 7:
					case 12:
					case 13:
					case 14:
					case 15:
						line2 = new StringBuffer().append("+").append(item.magic).append("魔法").toString();
						line1ShadowColor = 428488;
				}
				break;
			case 4:
				line1 = itemNames[item.category][item.typeIndex];
				line2 = "";
				line1ShadowColor = 14483677;
		}

		if (item.category < 3) {
			switch (item.quality) {
				case 0:
					line1ShadowColor = 5592405;
					line1FillColor = 16777215;
					break;
				case 1:
				case 2:
					line1ShadowColor = 5592405;
					line1FillColor = 12435134;
					break;
				case 3:
					line1ShadowColor = 5592405;
					line1FillColor = 246363;
					break;
				case 4:
					line1ShadowColor = 5592405;
					line1FillColor = 735439;
					break;
				case 5:
					line1ShadowColor = 5592405;
					line1FillColor = 13438705;
					break;
				case 6:
					line1ShadowColor = 5592405;
					line1FillColor = 16087044;
			}
		}

		if (item.category < 3 && item.quality != 0 && item.affix != 0) {
			switch (item.affix) {
				case 1:
					line2 = new StringBuffer().append(line2).append(" +").append(item.strength).append("力量").toString();
					break;
				case 2:
					line2 = new StringBuffer().append(line2).append(" +").append(item.constitution).append("体质").toString();
					break;
				case 3:
					line2 = new StringBuffer().append(line2).append(" +").append(item.intellect).append("智力").toString();
					break;
				case 4:
					line2 = new StringBuffer().append(line2).append(" +").append(item.dexterity).append("灵巧").toString();
					break;
				case 5:
					line2 = new StringBuffer().append(line2).append(" +").append(item.swiftness).append("敏捷").toString();
					break;
				case 6:
					line2 = new StringBuffer().append(line2).append(" +").append(item.critRate).append("暴击").toString();
					break;
				case 7:
					line2 = new StringBuffer().append(line2).append(" +").append(item.hitRate).append("命中").toString();
			}
		}

		// The name follows its label by offsetting x by the label's measured width.
		if (SkillScene.instance.multiMode) {
			GameRenderer.drawText(0, 16777215, new StringBuffer().append("价格：").append(item.price * SkillScene.instance.costMultiplier).append("金币").toString(), x, y, 0);
			GameRenderer.drawText(0, 16777215, "基础名称：", x, y + MainCanvas.fontHeight, 0);
			GameRenderer.drawText(line1ShadowColor, line1FillColor, line1, x + MainCanvas.font.stringWidth("基础名称："), y + MainCanvas.fontHeight, 0);
			GameRenderer.drawText(0, 16777215, new StringBuffer().append("基础功能：").append(line2).toString(), x, y + 2 * MainCanvas.fontHeight, 0);
		} else {
			GameRenderer.drawText(0, 16777215, new StringBuffer().append("价格：").append(item.price).append("金币").toString(), x, y, 0);
			GameRenderer.drawText(0, 16777215, "名称：", x, y + MainCanvas.fontHeight, 0);
			GameRenderer.drawText(line1ShadowColor, line1FillColor, line1, x + MainCanvas.font.stringWidth("名称："), y + MainCanvas.fontHeight, 0);
			GameRenderer.drawText(0, 16777215, new StringBuffer().append("功能：").append(line2).toString(), x, y + 2 * MainCanvas.fontHeight, 0);
		}
	}

	/**
	 * Draws an item's label centred on x, 20 pixels above y. Stackables and equipment show only
	 * the base name without quality or affix, though equipment still takes its quality colour;
	 * gold shows its coin amount.
	 */
	public void drawCoinLabel(Item coinItem, int x, int y) {
		String itemName = "";
		int shadowColor = 5592405;
		int fillColor = 16777215;

		switch (coinItem.category) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				itemName = itemNames[coinItem.category][coinItem.typeIndex];
				break;
			case 5:
				itemName = new StringBuffer().append(coinItem.coins).append("金币").toString();
				shadowColor = 5592405;
				fillColor = 14540032;
				break;
		}

		if (coinItem.category < 3) {
			switch (coinItem.quality) {
				case 0:
					shadowColor = 5592405;
					fillColor = 16777215;
					break;
				case 1:
				case 2:
					shadowColor = 5592405;
					fillColor = 12435134;
					break;
				case 3:
					shadowColor = 5592405;
					fillColor = 246363;
					break;
				case 4:
					shadowColor = 5592405;
					fillColor = 735439;
					break;
				case 5:
					shadowColor = 5592405;
					fillColor = 13438705;
					break;
				case 6:
					shadowColor = 5592405;
					fillColor = 16087044;
			}
		}

		// Subtracting half the measured width centres the text on x.
		GameRenderer.drawText(shadowColor, fillColor, itemName, x - MainCanvas.font.stringWidth(itemName) / 2, y - 20, 0);
	}

	/**
	 * Frees the renderer's images and the item images; the exit paths in handleMainKey and
	 * handleEquipKey call this when the screen is left.
	 */
	public void unloadImages() {
		GameRenderer.releaseImages();
		releaseImages();
	}
}
