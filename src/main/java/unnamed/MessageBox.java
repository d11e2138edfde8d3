/*
 * Paints a full-screen prompt with two choices and a result screen with one, for the six numbered
 * actions, then applies the chosen action to player, save and map state. The chosen action lives
 * in the static pendingAction, which both key handlers read. The show methods only set text and
 * paint onto MainCanvas.graphics. handleKeyPressed serves the prompt, and on the result screen
 * handleKeyConfirm closes the box with key -6 and then runs applyAction.
 */
package unnamed;

public class MessageBox {
	/**
	 * -1 means no action is pending. The switches below compare against the bare numbers 0..5 that
	 * match the ACTION_ constants.
	 */
	public static int pendingAction = -1;
	public static final int ACTION_BUY_GOLD = 0;
	public static final int ACTION_SAVE = 1;
	public static final int ACTION_REVIVE = 2;
	public static final int ACTION_LEVEL_UP = 3;
	public static final int ACTION_DOUBLE_EXP = 4;
	public static final int ACTION_BUY_GOLD_LOW_FUNDS = 5;
	/**
	 * Stays null for an action with no case, such as -1.
	 */
	public static String text = null;

	public static void showPurchasePrompt(int action) {
		text = null;
		switch (action) {
		case 0:
			text = "\u8d2d\u4e705000\u91d1\u94b1\uff0c"
					+ "\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c"
					+ "\u662f\u5426\u652f\u4ed8\uff1f";
			break;
		case 1:
			text = "\u4fdd\u5b58\u6e38\u620f\u9700\u8981\u82b1\u8d39500\u91d1\u94b1,\u662f\u5426\u786e\u8ba4?";
			break;
		case 2:
			text = " \u60a8\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c"
					+ "\u5c06\u539f\u5730\u590d\u6d3b\uff0c\u662f\u5426\u652f\u4ed8\uff1f";
			break;
		case 3:
			text = "\u60a8\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c"
					+ "\u7b49\u7ea7\u63d0\u53471\u7ea7\uff0c\u662f\u5426\u652f\u4ed8\uff1f";
			break;
		case 4:
			text = "\u60a8\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c"
					+ "\u6c38\u4e45\u5f00\u542f2\u500d\u7ecf\u9a8c\uff0c\u662f\u5426\u652f\u4ed8\uff1f";
			break;
		case 5:
			text = "\u60a8\u7684\u4f59\u989d\u4e0d\u8db3\uff0c"
					+ "\u8d2d\u4e705000\u91d1\u94b1\uff0c"
					+ "\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\uff0c"
					+ "\u662f\u5426\u652f\u4ed8\uff1f";
			break;
		default:
			break;
		}

		MainCanvas.graphics.setColor(0);
		MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenWidth,
				MainCanvas.screenHeight);
		// Drawn in white (16777215 is 0xFFFFFF) from x halfScreenWidth at y 40, after the whole
		// screen is cleared to black.
		MainCanvas.drawWrappedText(16777215, text,
				MainCanvas.halfScreenWidth, 40, MainCanvas.screenWidth, 17);
		GameRenderer.drawTextAligned("\u662f", 16777215, 0);
		GameRenderer.drawTextAligned("\u5426", 16777215, 1);
	}

	public static void showResult(int action) {
		text = null;
		switch (action) {
		case 0:
		case 5:
			// Actions 0 and 5 share a result text because applyAction treats them identically.
			text = "\u652f\u4ed8\u6210\u529f\uff01$"
					+ "\u60a8\u83b7\u5f97\uff1a5000\u91d1\u94b1\uff01";
			break;
		case 1:
			text = "\u652f\u4ed8\u6210\u529f\uff01$"
					+ "\u50a8\u5b58\u6210\u529f\uff01";
			break;
		case 2:
			text = "\u652f\u4ed8\u6210\u529f\uff01$"
					+ "\u60a8\u5c06\u539f\u5730\u590d\u6d3b\uff01";
			break;
		case 3:
			text = "\u652f\u4ed8\u6210\u529f\uff01$\u7b49\u7ea7\u4e0a\u5347\uff01";
			break;
		case 4:
			text = "\u652f\u4ed8\u6210\u529f\uff01$\u83b7\u5f972\u500d\u7ecf\u9a8c\uff01";
		}

		MainCanvas.graphics.setColor(0);
		MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenWidth,
				MainCanvas.screenHeight);
		// 16776960 is 0xFFFF00, yellow, which sets the result text apart from the white prompt
		// text.
		MainCanvas.drawWrappedText(16776960, text,
				MainCanvas.halfScreenWidth, 40, MainCanvas.screenWidth, 17);
		GameRenderer.drawTextAligned("\u786e\u5b9a", 16777215, 0);
	}

	public static void handleKeyPressed(int key) {
		switch (key) {
		case -7:
			MainCanvas.statusMode = false;
			ShopState.state = 0;
			switch (pendingAction) {
			case 2:
				// When action 2 is pending and the map state matches all four values, script 36
				// runs instead of 35. Any other pending action just closes the box.
				if (GameCanvas.instance.currentMap == "stageMap1"
						&& GameCanvas.instance.mapLayer == 8
						&& GameCanvas.instance.mapType == 1
						&& GameCanvas.instance.mapVariant == 8) {
					GameCanvas.instance.navigator.loadScript(36);
					return;
				}
				GameCanvas.instance.navigator.loadScript(35);
				return;
			default:
				return;
			}
		case -6:
			if (pendingAction == 1) {
				// Action 1 needs 500 gold. With enough gold, ShopState.state becomes 2; otherwise
				// pendingAction switches to 5 and statusMode is left unchanged.
				if (Player2.instance.gold >= 500) {
					ShopState.state = 2;
					break;
				}
				pendingAction = 5;
				break;
			}
			// Any other pending action creates a ShopState that is not stored here.
			new ShopState();
			break;
		default:
			break;
		}
	}

	public static void handleKeyConfirm(int key) {
		switch (key) {
		case -6:
			// Status mode and shop state are cleared before the action is applied.
			MainCanvas.statusMode = false;
			ShopState.state = 0;
			applyAction(pendingAction);
		default:
		}
	}

	public static void applyAction(int action) {
		switch (action) {
		case 0:
		case 5:
			// Actions 0 and 5 add 5000 gold with no upper limit.
			Player2.instance.gold += 5000;
			break;
		case 1:
			// The 500 is deducted without a check here, since the gold check lives in
			// handleKeyPressed. The player state and five MainCanvas save sets are then written.
			Player2.instance.gold -= 500;
			Player2.instance.saveState();
			MainCanvas.instance.saveHeroInfo();
			MainCanvas.instance.saveMapInfo();
			MainCanvas.instance.saveItemUsed();
			MainCanvas.instance.saveItemBox();
			MainCanvas.instance.saveOverNote();
			GameRenderer.savedTimer = GameRenderer.savedTime;
			break;
		case 2:
			GameCanvas.instance.player.stand();
			// At skillTier 7 or above only the max-stat sync runs. Below it, skillPower becomes a
			// quarter of maxHp (maxHp 200 gives 50) and HP is recovered. syncMaxStats then runs
			// again in both cases.
			if (GameCanvas.instance.player.skillTier >= 7) {
				GameCanvas.instance.player.syncMaxStats();
			} else {
				Player2.instance.skillPower = Player2.instance.maxHp / 4;
				GameCanvas.instance.player.recoverHp();
			}

			GameCanvas.instance.player.syncMaxStats();
			break;
		case 3:
			// Sets the requirement to 40 + 20 × level and then adds exactly that much experience.
			// For example, level 5 sets and adds 140.
			Player2.instance.expToNextLevel = 40 + 20 * Player2.instance.level;
			Player2.instance.addLevelExp(Player2.instance.expToNextLevel);
			break;
		case 4:
			// The flag is only ever set in this class, never cleared.
			Player2.instance.doubleExp = true;
		}

	}
}
