/*
 * Builds an item's stats and price from its category, typeIndex, quality and affix. set first
 * clears every stat. Then tier = typeIndex % 5 + 1 and a quality term give one main stat per
 * category, and an affix adds a bonus the size of the quality to gear of nonzero quality.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 物品：0 武器，1 防具（衣 0-4，帽 5-9，鞋 10-14），2 饰品（戒指 0-4，项链 5-9），3 消耗品，4 材料，5 金币
public class Item {
	public int quality; // 品质（ItemShop.typeNames）
	public int affix; // 附加属性（ItemShop.qualityNames）
	public int variant;
	public int category;
	public int typeIndex;
	public int equipSlot;
	public int flag; // 2 在地上，3 已拾取，4 在背包
	public int count; // 堆叠数量
	public int maxStack;
	public int price;
	public int attack;
	public int defense;
	public int hp;
	public int magic;
	public int hitRate;
	public int critRate;
	public int strength;
	public int constitution;
	public int intellect;
	public int dexterity;
	public int swiftness;
	public int coins;
	public Image image;
	public int groundTimer; // 在地上剩余的时间
	public int range = 16; // 拾取半径
	public int posX;
	public int posY;

	public void init(int quality, int affix, int variant, int category, int typeIndex, int equipSlot, int flag) {
		set(quality, affix, variant, category, typeIndex, equipSlot, flag);
	}

	public void set(int quality, int affix, int variant, int category, int typeIndex, int equipSlot, int flag) {
		this.quality = quality;
		this.affix = affix;
		this.variant = variant;
		this.category = category;
		this.typeIndex = typeIndex;
		this.equipSlot = equipSlot;
		this.flag = flag;
		this.count = 1;
		// Categories 3 and up stack to 99; gear stacks to 1.
		this.maxStack = category >= 3 ? 99 : 1;
		price = attack = defense = hp = magic = hitRate = critRate = 0;
		strength = constitution = intellect = dexterity = swiftness = 0;
		int tier = typeIndex % 5 + 1;
		// Category 0 with typeIndex 3 and quality 4 gives tier 4, base 24, attack 24 and price
		// 2000.
		int base = tier * 4 + quality * 2;
		switch (category) {
		case 0:
			attack = base;
			price = tier * (quality + 1) * 100;
			break;
		case 1:
			// typeIndex 7 with quality 1 gives base 14 and attack 7; the other slots give defense
			// instead.
			if (typeIndex >= 5 && typeIndex < 10) {
				attack = base / 2;
			} else {
				defense = base / 2;
			}
			price = tier * (quality + 1) * 80;
			break;
		case 2:
			if (typeIndex < 5) {
				hitRate = tier + quality;
			} else {
				critRate = tier + quality;
			}
			price = tier * (quality + 1) * 120;
			break;
		case 3:
			// 偶数号药与食物回复生命，其余回复魔法
			if (typeIndex < 8 ? typeIndex % 2 == 0 : typeIndex < 12) {
				hp = 30 * (typeIndex / 2 + 1);
			} else {
				magic = 30 * (typeIndex / 2 + 1);
			}
			price = 10 * (typeIndex / 2 + 1);
			break;
		case 4:
			price = 5 * (typeIndex + 1);
			break;
		}
		// Quality 0 gets no affix bonus, and affix 0 or above 7 adds nothing.
		if (category < 3 && quality != 0) {
			switch (affix) {
			case 1:
				strength = quality;
				break;
			case 2:
				constitution = quality;
				break;
			case 3:
				intellect = quality;
				break;
			case 4:
				dexterity = quality;
				break;
			case 5:
				swiftness = quality;
				break;
			case 6:
				critRate += quality;
				break;
			case 7:
				hitRate += quality;
				break;
			}
		}
	}

	// 金币
	public void set(int category, int coins, int flag) {
		set(0, 0, 0, category, 0, 0, flag);
		// The seven-argument set leaves coins untouched, so coins is set here afterwards.
		this.coins = coins;
	}
}
