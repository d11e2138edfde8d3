/*
 * Runs a buy screen over a fixed grid of 16 items. loadImages resets the selection, loads the art
 * and rebuilds the slots, and unloadImages frees the art. paint draws the grid and, while a
 * purchase is open, either the chosen count or a not-enough-gold notice. Key presses go to grid
 * navigation until a slot is confirmed and active is set, then to a quantity dialog whose confirm
 * takes Player2 gold and hands items to ItemShop. The static instance refers to the most recently
 * constructed scene.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class InventoryScene implements Screen {
	public static InventoryScene instance;
	public int state;
	public final int id;
	private byte selectedSlot;
	public boolean active;
	/**
	 * Units to buy in the open dialog, kept between 1 and maxQuantity by onKeyConfirm.
	 */
	public int quantity;
	public int maxQuantity;
	final int slotCount;
	Item[] slots;
	public int imageCount;
	public Image[] images;
	private Image selectorImage;

	public InventoryScene() {
		this.state = 0;
		this.id = 0;
		this.selectedSlot = 0;
		this.active = false;
		this.quantity = 1;
		this.maxQuantity = 5;
		this.slotCount = 16;
		this.slots = new Item[this.slotCount];
		this.imageCount = 3;
		this.images = new Image[this.imageCount];
		this.selectorImage = null;
		instance = this;
	}

	public void onPause() {
	}

	public void paint() {
		switch (this.state) {
		case 0:
			GameRenderer.drawSellPriceFrame(this.images[0], this.images[2]);
			GameRenderer.drawItemGrid(this.selectorImage, this.selectedSlot,
					this.slots);
			// active means the quantity dialog is open, and canAfford checks the price of one unit
			// of the selected slot.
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

	public void initSlots() {
		for (int index = 0; index < this.slotCount; ++index) {
			this.slots[index] = null;
			this.slots[index] = new Item();
			// Every slot gets the same arguments apart from its own index, which is passed in the
			// third and fifth positions.
			this.slots[index].init(0, 0, index, 3, index, 0, 2);
		}

	}

	public void loadImages() {
		this.state = 0;
		this.selectedSlot = 0;
		this.loadBackgrounds();
		this.loadSelector();
		this.initSlots();
	}

	public void loadBackgrounds() {
		this.images[0] = GameUtil.loadImage("bg_000");
		this.images[1] = GameUtil.loadImage("bg_001");
		this.images[2] = GameUtil.loadImage("bg_006");
	}

	public void releaseBackgrounds() {
		for (int index = 0; index < this.imageCount; ++index) {
			if (this.images[index] != null) {
				this.images[index] = null;
			}
		}

		GameUtil.collectGarbage();
	}

	public void loadSelector() {
		this.selectorImage = GameUtil.loadImage("imgItem_003");
	}

	public void releaseSelector() {
		if (this.selectorImage != null) {
			this.selectorImage = null;
		}

		GameUtil.collectGarbage();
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
				// Exiting sets GameCanvas screenType to 0 and drops this scene's images.
				GameCanvas.instance.screenType = 0;
				this.unloadImages();
				break;
			case -6:
			case -5:
			case 53:
				// The dialog opens even when gold is short so that paint can show the notice, and
				// quantity is reset to 1 only when one unit is affordable.
				this.active = true;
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
				// Moves down a row of six. For example, slot 9 moves to 15, while slot 10 or
				// higher stays where it is.
				if (this.selectedSlot < this.slotCount - columns) {
					this.selectedSlot = (byte) (this.selectedSlot + columns);
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
				break;
			case -1:
			case 50:
				// Moves up a row only from slot 6 onward. For example, slot 7 moves to 1.
				if (columns - 1 < this.selectedSlot) {
					this.selectedSlot = (byte) (this.selectedSlot - columns);
					ItemShop.instance.textX = ItemShop.instance.textXDefault;
				}
			}

		}
	}

	public boolean canAfford() {
		return Player2.instance.gold >= this.slots[this.selectedSlot].price;
	}

	public void onKeyConfirm(int key) {
		switch (key) {
		case -7:
		case 35:
			this.active = false;
			break;
		case -6:
		case -5:
		case 53:
			if (this.canAfford()) {
				// Charges quantity times price, then passes the selected slot's Item to
				// ItemShop.addItem once for each unit.
				Player2.instance.addGold(-this.quantity
						* this.slots[this.selectedSlot].price);

				for (int i = 0; i < this.quantity; ++i) {
					ItemShop.instance.addItem(this.slots[this.selectedSlot]);
				}
			} else {
				// When one unit is not affordable, this sets MainCanvas.statusMode and sets
				// MessageBox.pendingAction to 0.
				MainCanvas.statusMode = true;
				MessageBox.pendingAction = 0;
			}

			this.active = false;
			break;
		case -4:
		case 54:
			// Raises the count only if the next count is still payable. With a price of 30 and 100
			// gold, 2 goes to 3 (90), but 3 cannot go to 4 (120).
			if (this.quantity < this.maxQuantity
					&& Player2.instance.gold >= (this.quantity + 1)
							* this.slots[this.selectedSlot].price) {
				++this.quantity;
			}
			break;
		case -3:
		case 52:
			if (1 < this.quantity) {
				--this.quantity;
			}
		}

	}

	public void keyReleased(int key) {
	}

	public void onRepeat(int key) {
	}

	/**
	 * Frees the backgrounds and the selector, and the slots remain until initSlots rebuilds them.
	 */
	public void unloadImages() {
		this.releaseBackgrounds();
		this.releaseSelector();
	}
}
