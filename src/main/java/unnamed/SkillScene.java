/*
 * Runs a second buy screen over a grid of 30 items, set up in three index ranges. loadImages
 * resets the selection, loads the art and rebuilds the slots, and paint draws the grid with a
 * count or cost notice while active. Keys move the selection or confirm a purchase, and each
 * confirm buys at most one item. When multiMode is set, the price is multiplied by costMultiplier
 * and the buyer gets a newly built Item with randomized arguments instead of the slot's own Item.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class SkillScene implements Screen {
	public static SkillScene instance;
	public int state;
	public final int id;
	private byte selectedSlot;
	public boolean active;
	public int quantity;
	public int maxQuantity;
	public boolean multiMode;
	public int imageCount;
	public Image[] backgrounds;
	private Image[] itemImages;
	final int slotCount;
	Item[] slots;
	/**
	 * Price factor used in multiMode. With the default of 2, a 40-gold item needs and costs 80
	 * gold.
	 */
	public int costMultiplier;

	public SkillScene() {
		this.state = 0;
		this.id = 0;
		this.selectedSlot = 0;
		this.active = false;
		this.quantity = 1;
		this.maxQuantity = 1;
		this.multiMode = false;
		this.imageCount = 3;
		this.backgrounds = new Image[this.imageCount];
		this.itemImages = new Image[3];
		this.slotCount = 30;
		this.slots = new Item[this.slotCount];
		this.costMultiplier = 2;
		instance = this;
	}

	public void onPause() {
	}

	public void paint() {
		switch (this.state) {
		case 0:
			GameRenderer.drawSellPriceFrame(
					this.backgrounds[0],
					this.backgrounds[2]);
			GameRenderer.drawEquipmentGrid(this.itemImages,
					this.selectedSlot, this.slots);
			if (this.active) {
				if (this.canAfford()) {
					GameRenderer.drawBuyCount(this.quantity);
				} else {
					GameRenderer.drawNotEnoughMoney();
				}
			}
		default:
			break;
		}

	}

	public void loadImages() {
		this.state = 0;
		this.selectedSlot = 0;
		this.loadBackgrounds();
		this.loadItemImages();
		this.initSlots();
	}

	public void loadBackgrounds() {
		this.backgrounds[0] = GameUtil.loadImage("bg_000");
		this.backgrounds[1] = GameUtil.loadImage("bg_001");
		this.backgrounds[2] = GameUtil.loadImage("bg_006");
	}

	public void releaseBackgrounds() {
		for (int index = 0; index < this.imageCount; ++index) {
			if (this.backgrounds[index] != null) {
				this.backgrounds[index] = null;
			}
		}

		GameUtil.collectGarbage();
	}

	public void loadItemImages() {
		for (int index = 0; index < 3; ++index) {
			// Loads imgItem_000 to imgItem_002 and skips any entry that already holds an image, so
			// repeated calls keep the loaded images.
			if (this.itemImages[index] == null) {
				this.itemImages[index] = GameUtil
						.loadImage("imgItem_00" + index);
			}
		}

	}

	public void releaseItemImages() {
		for (int index = 0; index < 3; ++index) {
			if (this.itemImages[index] != null) {
				this.itemImages[index] = null;
			}
		}

		GameUtil.collectGarbage();
	}

	public void initSlots() {
		for (int index = 0; index < this.slotCount; ++index) {
			this.slots[index] = null;
			this.slots[index] = new Item();
			// Slots 0–4 pass a fourth argument of 0, slots 5–19 pass 1, and slots 20–29 pass 2,
			// with the index restarting at 0 in each range. For example, slot 7 becomes init(0, 0,
			// 2, 1, 2, 0, 2).
			if (index < 5) {
				this.slots[index].init(0, 0, index, 0, index, 0, 2);
			} else if (index < 20) {
				this.slots[index].init(0, 0, index - 5, 1, index - 5, 0, 2);
			} else {
				this.slots[index].init(0, 0, index - 20, 2, index - 20, 0, 2);
			}
		}

	}

	public void keyPressed(int key) {
		// Input is ignored while MainCanvas.keyHeld is set, and case 0 falls into default so that
		// a handled nonzero key sets keyHeld.
		if (!MainCanvas.keyHeld) {
			switch (this.state) {
			case 0:
				if (this.active) {
					this.onKeyConfirm(key);
				} else {
					this.onKeyPressed(key);
				}
			default:
				if (key != 0 && !MainCanvas.keyHeld) {
					MainCanvas.keyHeld = true;
				}
			}
		}

	}

	public void onKeyPressed(int key) {
		if (!this.active) {
			int rowStep = 6;
			int columns = 6;
			switch (key) {
			case -7:
			case 35:
				GameCanvas.instance.screenType = 0;
				// Leaving also clears multiMode, so the next visit uses normal prices.
				this.multiMode = false;
				this.unloadImages();
				break;
			case -6:
			case -5:
			case 53:
				this.active = true;
				// The dialog opens even when gold is short so that paint can show the notice.
				if (this.canAfford()) {
					this.quantity = 1;
				}
				break;
			case -4:
			case 54:
				if (this.selectedSlot < this.slotCount - 1) {
					++this.selectedSlot;
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
				break;
			case -3:
			case 52:
				if (0 < this.selectedSlot) {
					--this.selectedSlot;
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
				break;
			case -2:
			case 56:
				// Moves down a row of six only below slot 24. For example, slot 23 moves to 29.
				if (this.selectedSlot < this.slotCount - columns) {
					this.selectedSlot = (byte) (this.selectedSlot + columns);
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
				break;
			case -1:
			case 50:
				if (columns - 1 < this.selectedSlot) {
					this.selectedSlot = (byte) (this.selectedSlot - columns);
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
			}

		}
	}

	public boolean canAfford() {
		// Both branches compare gold with the cost of one unit, and in multiMode that unit costs
		// price times costMultiplier.
		if (this.multiMode) {
			if (Player2.instance.gold >= this.slots[this.selectedSlot].price
					* this.costMultiplier) {
				return true;
			}
		} else if (Player2.instance.gold >= this.slots[this.selectedSlot].price) {
			return true;
		}

		return false;
	}

	public void onKeyConfirm(int key) {
		Item item = null;
		switch (key) {
		case -7:
		case 35:
			this.active = false;
			break;
		case -6:
		case -5:
		case 53:
			// In multiMode, not having enough gold just closes the dialog and sets no status
			// message.
			if (this.multiMode) {
				if (this.canAfford()) {
					Player2.instance.addGold(-this.slots[this.selectedSlot].price
							* this.costMultiplier);
					item = new Item();
					// The new Item copies the slot's variant, category and typeIndex. Its first
					// two arguments come from randomInt over the lengths of ItemShop's typeNames
					// and qualityNames, and its sixth from randomInt(5).
					item.init(
							GameUtil.randomInt(ItemShop.instance.typeNames.length),
							GameUtil.randomInt(ItemShop.instance.qualityNames.length),
							this.slots[this.selectedSlot].variant,
							this.slots[this.selectedSlot].category,
							this.slots[this.selectedSlot].typeIndex,
							GameUtil.randomInt(5), 2);
					ItemShop.instance.addItem(item);
				}
			} else if (this.canAfford()) {
				// Normal mode charges one price and adds the slot's own Item. No key here changes
				// quantity, so each confirm buys one unit.
				Player2.instance.addGold(-this.slots[this.selectedSlot].price);
				ItemShop.instance.addItem(this.slots[this.selectedSlot]);
			} else {
				MainCanvas.statusMode = true;
				MessageBox.pendingAction = 0;
			}

			this.active = false;
		}

	}

	public void keyReleased(int key) {
	}

	public void onRepeat(int key) {
	}

	/**
	 * Frees the backgrounds and item images, and the slots remain until initSlots rebuilds them.
	 */
	public void unloadImages() {
		this.releaseBackgrounds();
		this.releaseItemImages();
	}
}
