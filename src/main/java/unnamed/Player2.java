/*
 * Models the player character of a J2ME action game: base attributes and the stats derived from
 * them, level and rank progression, gold, a small pickup history, an input-driven state machine,
 * and sprite drawing from packed part tables. The constructor publishes the object in the static
 * instance field, and many members read or write through that field rather than this. Each tick,
 * updateFrame dispatches on state to a handler that either starts an action or advances its frame,
 * falls back to stand() when the animation runs out, and then draws the frame. onKeyPressed turns
 * key codes into those state changes or into camera moves. checkHit and takeDamage route enemy
 * attacks into the hurt and dead states.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Player2 {
    /**
     * Set to the newest Player2 at the end of the constructor. Stat, damage and recovery methods
     * write through it, so with two objects alive they would all update the last one built.
     */
    public static Player2 instance;

    /**
     * Three HUD sheets that loadImages fills at indices 0 to 2; releaseHud and releaseImages null
     * them so they can be collected.
     */
    public Image[] hudImages;

    /**
     * Current state, one of the stateXxx values 0 to 13 set in the constructor. updateFrame
     * switches on those literal numbers, so the constants and the switch must change together. It
     * is also the row index into frameTable, so a value outside 0 to 13 makes frameCount and
     * drawPart fail with an array index error.
     */
    public int state;

    // 玩家状态机（影响帧动画）
    public final int stateStand;
    public final int stateWalk;
    public final int stateSpare;
    public final int stateAttackA;
    public final int stateAttackB;
    public final int stateFinisher;
    public final int stateHurt;
    public final int stateSkill;
    public final int stateHeal;
    public final int stateMpPotion;
    public final int stateReturn;
    public final int stateFire;
    public final int stateHpPotion;
    public final int stateDead;

    // 攻击特效最大数量
    public int effectSlots;

    /**
     * Ring of damage-number snapshots written by onHit. effectIndex names the next slot and wraps
     * to 0 at effectSlots (5), so the sixth hit overwrites the first.
     */
    Snapshot []effects;
    public int effectIndex;

    /**
     * Seven sprite sheets; column 0 of a partRects row selects the slot. Handlers load them
     * lazily: 0 stand and move, 1 attack, 2 being hit, 3 the first skill, 4 the shared skill and
     * potion sheet, 5 fire, 6 death. updateFrame frees slots 2 to 6 whenever the player is
     * standing.
     */
    private Image[] skillImages;

    /**
     * Index into the current animation's frame list. Handlers reduce it modulo frameCount before
     * use and reset it to 0 on each state change.
     */
    public int frame; // 帧
    /**
     * 0 up, 1 down, 2 left, 3 right; this is the column index into frameTable. Only 3 makes
     * drawPart mirror the drawing.
     */
    public int direction; // 方向
    public int posX; // 玩家位置
    public int posY; // 玩家位置
    /**
     * Set to 0 to 3 in the constructor. moveForward, moveBackward, applyMove and hitBox switch on
     * those literals, so these must keep the same values.
     */
    public int dirUp; // 方向
    public int dirDown; // 方向
    public int dirLeft; // 方向
    public int dirRight; // 方向
    public int dirAttack;// 方向
    /**
     * Pixels moved per walking key press and per dash frame in applyMove.
     */
    public int moveStep;

    public int extraPoints;
    public int hpMax;
    public int lastFrame;
    public int hitBonus;
    public int skillCooldown;

    public int bonusPoints;
    public int bonusSkill;

    public int skillCap;
    public int comboCount;
    public boolean invincible;
    public int chargeLevel;
    /**
     * Base attributes. Derived values are built from them: hitPower = attackPower/2, armor =
     * defense/2, maxHp = 100 + defense*8, maxMp = 100 + magic*5, plus agility and luck terms. Each
     * addXxx method removes the old term before adding the new one.
     */
    public int attackPower; // 進攻力
    public int defense; // 防禦力
    public int magic; // 法術力
    public int agility; //  敏捷
    public int luck;//  幸運

   
    /**
     * Recomputed as 40 + 20 * level on each addLevelExp call; at level 3 that is 100.
     */
    public int expToNextLevel;// 升一級所需經驗

    /**
     * Progress toward the next level. It resets to 0 on a level-up and any excess is dropped.
     */
    public int levelExp; // 目前累積的升級經驗

    /**
     * Unspent points; each level-up adds 3.
     */
    public int statPoints;

    public int maxHp; //最大的血
    public int maxMp; //最大的魔
    public int hp;
    public int mp; // 玩家的魔力
    /**
     * HP restored by recoverHp. castHeal sets it to 50 + 10 * level, and drinkHpPotion heals by
     * the same field, so a potion restores whatever was last stored here.
     */
    public int skillPower;

    /**
     * Damage of the hit being applied. takeDamage fills it, onHit copies it into a snapshot, and
     * takeDamage zeroes it afterwards, so it holds a meaningful value only during that call.
     */
    public int pendingDamage;
    /**
     * Amount recoverMp adds when an MP potion animation ends, capped at maxMp.
     */
    public int mpRegen;
    /**
     * MP price of the action being started. Each cast method writes it just before calling
     * canUseSkill and spendMp.
     */
    public int skillCost;
    /**
     * Skill damage. updateDamage or updateFireDamage sets it when a cast starts, and stand()
     * clears it to 0 on entry.
     */
    public int damage;
    public int hitPower; // 打擊
    public int armor; // 護甲
    public int hitRate; // 命中率
    public int dodgeRate; // 閃避率
    public int evade; // 閃躲
    public int critChance; // 爆擊率

    public int maxLevel;
    public int level;

    public int gold;//錢
    /**
     * Upper bound that addGold clamps gold to.
     */
    public final int maxGold; //最多有多少錢

    /**
     * Rank index into classTitles and classTierLevels, derived from exp by checkLevelUp.
     * onKeyPressed uses it to unlock actions: 1 potions, 2 first skill, 3 return, 4 heal, 5 fire.
     * Trial mode starts at 2.
     */
    public int skillTier;
    public String [] classTitles; //角色階級
    /**
     * Armor bonus granted on reaching each rank, indexed like classTitles.
     */
    public int [] classTierLevels;
    /**
     * Rank experience, kept separate from levelExp. addExp raises it and checkLevelUp compares it
     * with expThresholds.
     */
    public int exp;
    /**
     * Ascending rank thresholds. The rank is the count of entries from index 1 that exp strictly
     * exceeds: exp 400 passes 150 and 300 but not 600, which gives rank 2.
     */
    public int [] expThresholds;
    /**
     * Snapshot of 23 stat values. saveState defines the index layout and restoreState reads it
     * back.
     */
    public int[] savedState;
    /**
     * checkLevelUp sets this to whether its last check changed the rank.
     */
    public boolean levelUp;
    /**
     * When true, addLevelExp doubles every gain.
     */
    boolean doubleExp;// 經驗加倍
    /**
     * Temporary stage descriptor that castReturn builds, passes to enterStage and clears at once.
     */
    DialogData effectSprite;

    /**
     * Set when the return animation reaches its last frame, where castReturn then holds it.
     */
    public boolean skillDone;
    /**
     * Set to 7 on finisher frame 3 when attackHeld is true.
     */
    public int pendingHit;
    /**
     * While true, attackState calls drawPixelBuffer at the hit frames of the combo and the
     * finisher.
     */
    public boolean attackHeld;
    /**
     * Flipped on each non-finisher swing. It starts true, so the first swing is stateAttackB.
     */
    private boolean toggleFlag;
    /**
     * True from entering stateHurt until onHit returns the player to standing.
     */
    public boolean hurt;

    /**
     * Length of the pickup history held in slotNames and slotStats.
     */
    public int slotCount;
    /**
     * Names of recent pickups, newest at index 0.
     */
    public String[] slotNames;
    public int slotCurrent;

    final int cooldownFrames;
    /**
     * applySlotItem sets this to 30 when it records a pickup.
     */
    public int messageTimer;
    /**
     * Two ints per pickup slot, shifted together with slotNames.
     */
    int[][] slotStats;
    /**
     * Last key code received; 0 means no key is held. clearLastKey resets it only for the same
     * code, so releasing a different key leaves it set.
     */
    int lastKey; // 玩家剛按下的鍵
    /**
     * Length of the combo buffer; a finisher needs this many buffered attack presses.
     */
    int maxCombo;
    /**
     * Attack presses recorded as 53, filled from index 0. The buffer is cleared when freezeTimer
     * drops below 0 or during a finisher.
     */
    int[] comboKeys;// 連擊內容
    /**
     * Index of the newest recorded press; -1 means the buffer is empty.
     */
    int comboIndex;//連擊次數
    final int speedLimit;
    /**
     * Reset to 6 on each recorded attack press. onKeyPressed empties the combo buffer once this
     * value is negative.
     */
    public int freezeTimer;

    /**
     * Row is the state (0 to 13), column is the direction (0 to 3), and the value is an animTable
     * index. Heal and HP potion both map to animation 32, and those single-animation rows look the
     * same in every direction.
     */
    private int[][] frameTable;
    private byte stepsDirty;
    private byte frameStep;

    /**
     * Seven ints per part: sheet slot, source x, source y, width, height, then the x and y offsets
     * from the player's position.
     */
    private int[][] partRects;
    /**
     * For each animation and each frame, a list of partRects indices ended by -1. frameCount is
     * the number of frames, so each animation's length sets how long its state lasts.
     */
    private int[][][] animTable;

    /**
     * The field assignments come first because later ones depend on earlier ones: effects,
     * slotNames, slotStats and comboKeys are sized from effectSlots, slotCount and maxCombo.
     * MainCanvas.instance must already exist, since resetStats reads its trialMode and dataMode.
     */
    public Player2() {
        this.stateStand = 0;
        this.stateWalk = 1;
        this.stateSpare = 2;
        this.stateAttackA = 3;
        this.stateAttackB = 4;
        this.stateFinisher = 5;
        this.stateHurt = 6;
        this.stateSkill = 7;
        this.stateHeal = 8;
        this.stateMpPotion = 9;
        this.stateReturn = 10;
        this.stateFire = 11;
        this.stateHpPotion = 12;
        this.stateDead = 13;
        this.effectSlots = 5;
        this.effects = new Snapshot[this.effectSlots];
        this.effectIndex = 0;
        this.hudImages = new Image[3];
        this.skillImages = new Image[7];
        this.posX = 0;
        this.posY = 0;
        this.dirUp = 0;
        this.dirDown = 1;
        this.dirLeft = 2;
        this.dirRight = 3;
        this.dirAttack = 4;
        this.moveStep = 8;
        this.skillCooldown=0;

        this.skillCap = 15;
        this.comboCount=0;
        this.invincible = false;
        this.maxGold = 9999999;
        this.classTitles = new String[]{"平民", "勋爵", "男爵", "子爵", "伯爵", "侯爵", "公爵", "王爵"};
        this.classTierLevels = new int[]{0, 2, 3, 3, 2,2, 3, 5};
        this.expThresholds = new int[]{0, 150, 300, 600, 1200,2400, 4800, 9600, 10400};
        this.savedState = new int[23];
        this.levelUp = false;
        this.doubleExp = false;
        this.skillDone = false;
        this.pendingHit = 0;
        this.attackHeld = false;
        this.toggleFlag = true;
        this.hurt = false;
        this.slotCount = 4;
        this.slotNames = new String[this.slotCount];
        this.slotCurrent = 0;
        this.cooldownFrames = 30;
        this.messageTimer = 0;
        this.slotStats = new int[this.slotCount][2];
        this.lastKey = 0;
        this.maxCombo = 5;
        this.comboKeys = new int[this.maxCombo];
        this.comboIndex = -1;// 連擊計數
        this.speedLimit = 6;
        // Starts at speedLimit (6), the same value each recorded attack press restores.
        this.freezeTimer = speedLimit;

        this.frameStep = 10;

        // 狀態與方向對應到 animTable 的索引
        this.frameTable = new int[][]{{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}, {16, 17, 18, 19}, {20, 21, 22, 23}, {24, 25, 26, 27}, {28, 29, 30, 31}, {32, 32, 32, 32}, {33, 33, 33, 33}, {34, 34, 34, 34}, {35, 35, 35, 35}, {32, 32, 32, 32}, {36, 37, 38, 38}};
        this.stepsDirty = 0;
        // 每列：圖片索引, 來源X, 來源Y, 寬, 高, 偏移X, 偏移Y
        this.partRects = new int[][]{{0, 78, 34, 45, 33, -12, -28}, {0, 78, 99, 45, 32, -12, -27}, {0, 0, 34, 44, 31, -31, -26},
                {0, 0, 99, 44, 30, -31, -25}, {0, 46, 34, 30, 34, -20, -30}, {0, 48, 101, 30, 34, -20, -29},
                {0, 46, 34, 30, 34, -20, -30}, {0, 48, 101, 30, 34, -20, -29}, {0, 78, 34, 45, 33, -12, -28},
                {0, 78, 3, 46, 31, -12, -26}, {0, 78, 34, 45, 33, -12, -28}, {0, 78, 67, 45, 32, -12, -27},
                {0, 0, 34, 44, 31, -31, -26}, {0, 0, 0, 45, 34, -32, -27}, {0, 0, 34, 44, 31, -31, -26},
                {0, 0, 65, 44, 34, -31, -27}, {0, 46, 34, 30, 34, -20, -30}, {0, 46, 1, 32, 33, -20, -29},
                {0, 46, 34, 30, 34, -20, -30}, {0, 46, 68, 32, 33, -21, -29}, {0, 46, 34, 30, 34, -20, -30},
                {0, 46, 1, 32, 33, -20, -29}, {0, 46, 34, 30, 34, -20, -30}, {0, 46, 68, 32, 33, -21, -29},
                {1, 0, 110, 39, 39, -7, -34}, {1, 0, 172, 48, 33, -26, -39}, {1, 39, 110, 39, 38, -30, -29},
                {1, 39, 110, 39, 38, -30, -29}, {1, 85, 187, 47, 28, -25, -40}, {1, 39, 110, 39, 38, -30, -29},
                {1, 39, 110, 39, 38, -30, -29}, {1, 29, 203, 44, 31, -14, -36}, {1, 78, 93, 47, 35, -8, -32},
                {1, 0, 212, 27, 10, -1, -37}, {1, 78, 93, 47, 35, -8, -32}, {1, 78, 93, 47, 35, -8, -32},
                {1, 149, 45, 22, 54, -10, -50}, {1, 149, 45, 22, 54, -10, -50}, {1, 125, 89, 21, 32, -10, -28},
                {1, 91, 223, 5, 31, -2, -48}, {1, 126, 62, 22, 27, -10, -23}, {1, 99, 224, 3, 24, -2, -45},
                {1, 126, 62, 22, 27, -10, -23}, {1, 126, 62, 22, 27, -10, -23}, {1, 0, 0, 29, 34, -11, -29},
                {1, 29, 0, 49, 31, -16, -26}, {1, 0, 149, 51, 15, -21, -3}, {1, 29, 0, 49, 31, -16, -26},
                {1, 0, 166, 25, 6, 4, 0}, {1, 29, 0, 49, 31, -16, -26}, {1, 78, 0, 48, 34, -35, -30},
                {1, 53, 151, 55, 29, -28, -19}, {1, 78, 0, 48, 34, -35, -30}, {1, 62, 182, 23, 19, -33, -18},
                {1, 78, 0, 48, 34, -35, -30}, {1, 126, 0, 23, 62, -12, -58}, {1, 126, 0, 23, 62, -12, -58},
                {1, 149, 0, 23, 45, -11, -38}, {1, 149, 0, 23, 45, -11, -38}, {1, 76, 216, 7, 44, -3, -37},
                {1, 149, 0, 23, 45, -11, -38}, {1, 84, 223, 5, 37, -2, -28}, {1, 149, 0, 23, 45, -11, -38},
                {1, 0, 34, 26, 36, -10, -32}, {1, 26, 31, 41, 43, -14, -32}, {1, 16, 235, 48, 44, -26, -37},
                {1, 26, 31, 41, 43, -14, -32}, {1, 64, 260, 35, 18, -21, -11}, {1, 26, 31, 41, 43, -14, -32},
                {1, 67, 34, 21, 39, -11, -35}, {1, 103, 237, 38, 47, -24, -32}, {1, 67, 34, 21, 39, -11, -35},
                {1, 120, 150, 23, 31, -22, -36}, {1, 67, 34, 21, 39, -11, -35}, {1, 88, 34, 28, 59, -13, -56},
                {1, 88, 34, 28, 59, -13, -56}, {1, 0, 70, 36, 40, -24, -37}, {1, 36, 75, 37, 35, -26, -28},
                {1, 133, 183, 18, 54, -33, -45}, {1, 36, 75, 37, 35, -26, -28}, {1, 0, 224, 15, 42, -36, -35},
                {1, 36, 75, 37, 35, -26, -28}, {1, 0, 34, 26, 36, -10, -32}, {1, 26, 31, 41, 43, -14, -32},
                {1, 16, 235, 48, 44, -26, -37}, {1, 26, 31, 41, 43, -14, -32}, {1, 64, 260, 35, 18, -21, -11},
                {1, 26, 31, 41, 43, -14, -32}, {1, 67, 34, 21, 39, -11, -35}, {1, 103, 237, 38, 47, -24, -32},
                {1, 67, 34, 21, 39, -11, -35}, {1, 120, 150, 23, 31, -22, -36}, {1, 67, 34, 21, 39, -11, -35},
                {1, 88, 34, 28, 59, -13, -56}, {1, 88, 34, 28, 59, -13, -56}, {1, 0, 70, 36, 40, -24, -37},
                {1, 36, 75, 37, 35, -26, -28}, {1, 133, 183, 18, 54, -33, -45}, {1, 36, 75, 37, 35, -26, -28},
                {1, 0, 224, 15, 42, -36, -35}, {1, 36, 75, 37, 35, -26, -28}, {2, 86, 0, 40, 33, -14, -24},
                {2, 0, 0, 49, 34, -32, -34}, {2, 49, 0, 37, 37, -3, -33}, {2, 49, 0, 37, 37, -3, -33},
                {3, 97, 0, 23, 32, -13, -26}, {3, 141, 0, 44, 47, -14, -36}, {3, 185, 0, 39, 39, -12, -26},
                {3, 197, 42, 15, 20, -1, -14}, {3, 273, 0, 25, 72, -7, -55}, {3, 120, 0, 21, 42, -9, -40},
                {3, 260, 0, 13, 65, -1, -67}, {3, 38, 0, 29, 34, -11, -29}, {3, 141, 0, 44, 47, -16, -44},
                {3, 185, 0, 39, 39, -17, -34}, {3, 197, 42, 15, 20, -10, -27}, {3, 67, 0, 30, 50, -13, -22},
                {3, 224, 0, 25, 72, -14, -38}, {3, 249, 0, 11, 72, -7, -27}, {3, 0, 0, 38, 36, -22, -32},
                {3, 141, 0, 44, 47, -22, -44}, {3, 185, 0, 39, 39, -19, -37}, {3, 197, 42, 15, 20, -5, -26},
                {3, 0, 36, 58, 36, -41, -32}, {3, 123, 47, 74, 25, -46, -24}, {3, 58, 54, 65, 13, -70, -17},
                {3, 0, 0, 38, 36, -22, -32}, {3, 141, 0, 44, 47, -22, -44}, {3, 185, 0, 39, 39, -19, -37},
                {3, 197, 42, 15, 20, -5, -26}, {3, 0, 36, 58, 36, -41, -32}, {3, 123, 47, 74, 25, -46, -24},
                {3, 58, 54, 65, 13, -70, -17}, {4, 53, 0, 24, 33, -12, -29}, {4, 41, 39, 5, 5, -12, -12},
                {4, 59, 33, 9, 9, -18, -35}, {4, 41, 39, 5, 5, 11, -30}, {4, 53, 35, 5, 5, -11, -23},
                {4, 53, 35, 5, 5, -16, -5}, {4, 59, 33, 9, 9, 4, -18}, {4, 69, 34, 7, 7, -3, -35},
                {4, 47, 39, 5, 5, 11, -8}, {4, 69, 34, 7, 7, -3, -10}, {4, 69, 34, 7, 7, -17, -36},
                {4, 69, 34, 7, 7, 5, -19}, {4, 69, 34, 7, 7, 10, -33}, {4, 53, 35, 5, 5, 11, -10},
                {4, 41, 39, 5, 5, -2, -36}, {4, 41, 39, 5, 5, -2, -11}, {4, 47, 39, 5, 5, -16, -7},
                {4, 47, 39, 5, 5, -11, -25}, {4, 47, 39, 5, 5, 11, -10}, {4, 69, 34, 7, 7, -13, -15},
                {4, 41, 39, 5, 5, -16, -33}, {4, 41, 39, 5, 5, 11, -30}, {4, 41, 39, 5, 5, -12, -12},
                {4, 41, 39, 5, 5, 6, -16}, {4, 53, 35, 5, 5, -2, -34}, {4, 53, 35, 5, 5, -2, -9},
                {4, 47, 39, 5, 5, 11, -8}, {4, 53, 35, 5, 5, -16, -31}, {4, 53, 35, 5, 5, -12, -10},
                {4, 53, 35, 5, 5, 6, -14}, {4, 53, 35, 5, 5, 11, -28}, {4, 47, 39, 5, 5, -2, -32},
                {4, 47, 39, 5, 5, -2, -7}, {4, 47, 39, 5, 5, -16, -23}, {4, 47, 39, 5, 5, -12, -2},
                {4, 47, 39, 5, 5, 6, -6}, {4, 47, 39, 5, 5, 11, -20}, {4, 53, 0, 24, 33, -12, -29},
                {4, 69, 43, 7, 7, -16, -7}, {4, 59, 42, 9, 9, -7, -5}, {4, 69, 43, 7, 7, 7, -7},
                {4, 59, 42, 9, 9, 8, -18}, {4, 41, 46, 5, 5, -9, -14}, {4, 53, 44, 5, 5, -13, -22},
                {4, 69, 43, 7, 7, -5, -6}, {4, 41, 46, 5, 5, 5, -8}, {4, 41, 46, 5, 5, -13, -8},
                {4, 59, 42, 9, 9, -9, -18}, {4, 69, 43, 7, 7, 7, -19}, {4, 41, 46, 5, 5, -11, -24},
                {4, 53, 44, 5, 5, -11, -11}, {4, 41, 46, 5, 5, -2, -8}, {4, 53, 44, 5, 5, 3, -11},
                {4, 69, 43, 7, 7, -5, -20}, {4, 41, 46, 5, 5, 7, -22}, {4, 53, 44, 5, 5, -12, -27},
                {4, 47, 46, 5, 5, -9, -13}, {4, 53, 44, 5, 5, -1, -10}, {4, 47, 46, 5, 5, 4, -13},
                {4, 41, 46, 5, 5, -2, -21}, {4, 53, 44, 5, 5, 6, -24}, {4, 47, 46, 5, 5, -11, -28},
                {4, 69, 43, 7, 7, -10, -32}, {4, 69, 43, 7, 7, -2, -25}, {4, 47, 46, 5, 5, 9, -27},
                {4, 53, 44, 5, 5, -14, -20}, {4, 53, 44, 5, 5, 13, -24}, {4, 53, 0, 24, 33, -12, -29},
                {4, 0, 0, 53, 19, -26, -7}, {4, 53, 0, 24, 33, -12, -29}, {4, 0, 19, 53, 19, -26, -7},
                {4, 53, 0, 24, 33, -12, -29}, {4, 0, 0, 53, 19, -26, -48}, {4, 0, 0, 53, 19, -26, -7},
                {4, 53, 0, 24, 33, -12, -29}, {4, 0, 38, 40, 4, -19, -38}, {4, 0, 38, 40, 4, -19, -34},
                {4, 0, 42, 40, 9, -19, -30}, {4, 0, 19, 53, 19, -26, -48}, {4, 0, 0, 53, 19, -26, -7},
                {4, 53, 0, 24, 33, -12, -29}, {4, 0, 38, 40, 4, -19, -38}, {4, 0, 38, 40, 4, -19, -34},
                {4, 0, 38, 40, 4, -19, -30}, {4, 0, 38, 40, 4, -19, -26}, {4, 0, 38, 40, 4, -19, -22},
                {4, 0, 38, 40, 4, -19, -18}, {4, 0, 42, 40, 9, -19, -14}, {4, 0, 0, 53, 19, -26, -48},
                {4, 0, 19, 53, 19, -26, -7}, {4, 0, 38, 40, 4, -19, -38}, {4, 0, 38, 40, 4, -19, -34},
                {4, 0, 38, 40, 4, -19, -30}, {4, 0, 38, 40, 4, -19, -26}, {4, 0, 38, 40, 4, -19, -22},
                {4, 0, 38, 40, 4, -19, -18}, {4, 0, 38, 40, 4, -19, -14}, {4, 0, 38, 40, 4, -19, -10},
                {4, 0, 38, 40, 4, -19, -6}, {4, 0, 38, 40, 4, -19, -2}, {4, 0, 42, 40, 9, -19, 2},
                {4, 0, 19, 53, 19, -26, -48}, {4, 0, 0, 53, 19, -26, -29}, {4, 0, 38, 40, 4, -19, -38},
                {4, 0, 38, 40, 4, -19, -34}, {4, 0, 38, 40, 4, -19, -30}, {4, 0, 38, 40, 4, -19, -26},
                {4, 0, 42, 40, 9, -19, -22}, {4, 0, 0, 53, 19, -26, -48}, {4, 0, 19, 53, 19, -26, -48},
                {5, 0, 0, 8, 14, -3, -10}, {5, 8, 0, 12, 14, -5, -11}, {5, 0, 0, 8, 14, -4, -17},
                {5, 0, 0, 8, 14, -10, -10}, {5, 0, 0, 8, 14, 3, -10}, {5, 0, 0, 8, 14, -3, -6},
                {5, 8, 0, 12, 14, -15, -8}, {5, 8, 0, 12, 14, -1, -2}, {5, 8, 0, 12, 14, 5, -15},
                {5, 8, 0, 12, 14, -8, -20}, {5, 0, 14, 23, 31, -15, -12}, {5, 0, 14, 23, 31, 6, -19},
                {5, 0, 14, 23, 31, -3, -42}, {5, 0, 14, 23, 31, -24, -33}, {5, 0, 45, 24, 34, -10, -6},
                {5, 0, 45, 24, 34, 12, -28}, {5, 0, 45, 24, 34, -11, -56}, {5, 0, 45, 24, 34, -35, -28},
                {5, 0, 45, 24, 34, -11, -64}, {5, 0, 14, 23, 31, -9, -2}, {5, 0, 14, 23, 31, 13, -24},
                {5, 0, 14, 23, 31, -10, -51}, {5, 0, 14, 23, 31, -34, -24}, {5, 0, 45, 24, 34, -54, -27},
                {5, 0, 45, 24, 34, -10, 2}, {5, 0, 45, 24, 34, 30, -27}, {5, 0, 14, 23, 31, -10, -62},
                {5, 8, 0, 12, 14, 21, -9}, {5, 8, 0, 12, 14, -5, -39}, {5, 8, 0, 12, 14, -32, -10},
                {5, 0, 14, 23, 31, -52, -24}, {5, 0, 14, 23, 31, -9, 5}, {5, 0, 14, 23, 31, 32, -24},
                {5, 8, 0, 12, 14, -4, 18}, {5, 8, 0, 12, 14, 37, -10}, {5, 8, 0, 12, 14, -5, -48},
                {5, 8, 0, 12, 14, -47, -9}, {6, 57, 3, 32, 24, -15, -7}, {6, 33, 5, 22, 22, -12, -18},
                {6, 0, 0, 33, 27, -5, -20}};

        // 每個動畫的各幀所用部件索引（partRects），以 -1 結束
        this.animTable = new int[][][]{{{0, -1}, {0, -1}, {1, -1}, {1, -1}}, {{2, -1}, {2, -1}, {3, -1}, {3, -1}},
                {{4, -1}, {4, -1}, {5, -1}, {5, -1}}, {{4, -1}, {4, -1}, {5, -1}, {5, -1}},
                {{8, -1}, {9, -1}, {10, -1}, {11, -1}}, {{12, -1}, {13, -1}, {14, -1}, {15, -1}},
                {{16, -1}, {17, -1}, {18, -1}, {19, -1}}, {{20, -1}, {21, -1}, {22, -1}, {23, -1}},
                {{8, -1}, {9, -1}, {10, -1}, {11, -1}}, {{12, -1}, {13, -1}, {14, -1}, {15, -1}},
                {{16, -1}, {17, -1}, {18, -1}, {19, -1}}, {{20, -1}, {21, -1}, {22, -1}, {23, -1}},
                {{24, -1}, {24, -1}, {25, 26, 27, -1}, {28, 29, -1}, {30, -1}},
                {{44, -1}, {44, -1}, {45, 46, -1}, {47, 48, -1}, {47, 48, -1}},
                {{63, -1}, {63, -1}, {64, 65, -1}, {66, 67, -1}, {66, 67, -1}},
                {{82, -1}, {82, -1}, {83, 84, -1}, {85, 86, -1}, {85, 86, -1}},
                {{30, -1}, {30, -1}, {31, 32, -1}, {33, 34, -1}, {35, -1}},
                {{49, -1}, {49, -1}, {50, 51, -1}, {52, 53, -1}, {54, -1}},
                {{68, -1}, {68, -1}, {69, 70, -1}, {71, 72, -1}, {73, -1}},
                {{87, -1}, {87, -1}, {88, 89, -1}, {90, 91, -1}, {92, -1}},
                {{36, -1}, {37, -1}, {38, -1}, {39, 40, -1}, {41, 42, -1}, {43, -1}, {43, -1}, {0, -1}, {0, -1}},
                {{55, -1}, {56, -1}, {57, -1}, {58, 59, -1}, {60, 61, -1}, {62, -1}, {62, -1}, {2, -1}, {2, -1}},
                {{74, -1}, {75, -1}, {76, -1}, {77, 78, -1}, {79, 80, -1}, {81, -1}, {81, -1}, {4, -1}, {4, -1}},
                {{93, -1}, {94, -1}, {95, -1}, {96, 97, -1}, {98, 99, -1}, {100, -1}, {100, -1}, {4, -1}, {4, -1}},
                {{101, -1}, {101, -1}, {101, -1}, {0, -1}, {1, -1}},
                {{102, -1}, {102, -1}, {102, -1}, {2, -1}, {3, -1}},
                {{103, -1}, {103, -1}, {103, -1}, {4, -1}, {5, -1}},
                {{104, -1}, {104, -1}, {104, -1}, {6, -1}, {7, -1}},
                {{105, -1}, {105, 106, -1}, {105, 107, -1}, {105, 108, -1}, {105, 108, -1}, {109, 110, -1},
                {111, 110, -1}},
                {{112, -1}, {112, 113, -1}, {112, 114, -1}, {112, 115, -1}, {112, 115, -1}, {116, 117, -1},
                {116, 118, -1}},
                {{119, -1}, {119, 120, -1}, {119, 121, -1}, {119, 122, -1}, {119, 122, -1}, {123, 124, -1},
                {123, 125, -1}},
                {{126, -1}, {126, 127, -1}, {126, 128, -1}, {126, 129, -1}, {126, 129, -1}, {130, 131, -1},
                {130, 132, -1}},
                {{133, -1}, {133, 134, 135, 136, 137, 138, 139, 140, 141, 142, -1},
                {133, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, -1},
                {133, 153, 154, 155, 156, 157, 158, 159, -1}, {133, 160, 161, 162, 163, 164, 165, -1},
                {133, 166, 167, 168, 169, -1}, {133, -1}},
                {{170, -1}, {170, 171, 172, 173, 174, 175, 176, -1}, {170, 177, 178, 179, 180, 181, 182, -1},
                {170, 183, 184, 185, 186, 187, 188, -1}, {170, 189, 190, 191, 192, 193, 194, -1},
                {170, 195, 196, 197, 198, 199, -1}, {170, -1}},
                {{200, -1}, {201, 202, -1}, {203, 204, 205, -1}, {206, 207, 208, 209, 210, 211, -1},
                {212, 213, 214, 215, 216, 217, 218, 219, 220, 221, -1},
                {222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232, 233, 234, -1},
                {235, 236, 237, 238, 239, 240, 241, -1}, {242, -1}},
                {{170, 243, -1}, {170, 244, -1}, {170, 245, 246, 247, 248, -1}, {170, 249, 250, 251, 252, -1},
                {170, 253, 254, 255, 256, -1}, {170, 257, 258, 259, 260, -1},
                {170, 261, 262, 263, 264, 265, 266, 267, 268, -1}, {170, 269, 270, 271, 272, 273, 274, 275, -1},
                {170, 276, 277, 278, 279, -1}, {170, -1}},
                {{280, -1}, {280, -1}, {280, -1}, {280, -1}, {280, -1}, {280, -1}},
                {{281, -1}, {281, -1}, {281, -1}, {281, -1}, {281, -1}, {281, -1}},
                {{282, -1}, {282, -1}, {282, -1}, {282, -1}, {282, -1}, {282, -1}}};

        // Published before setPosition and resetStats run, so anything they reach through
        // Player2.instance sees this object.
        instance = this;
        setPosition(104, 104);// 玩家的位置
        resetStats();// 初始化角色的基数值
    }

    /**
     * Drops every sprite sheet and HUD image. Afterwards a sheet comes back only when a handler
     * enters its state or, for sheet 0, when updateFrame runs in state 0 or 1. loadImages restores
     * the HUD.
     */
    public void releaseImages() {
        for (int i = 0; i < this.skillImages.length; i++) {
            this.skillImages[i] = null;
        }
        for (int i = 0; i < this.hudImages.length; i++) {
            this.hudImages[i] = null;
        }
    }

    /**
     * Loads only the slots that are still null, so repeat calls after the first do no work.
     */
    public void loadImages() {
        if (this.hudImages[0] == null) {
            this.hudImages[0] = GameUtil.loadImage("HpMp");
        }
        if (this.hudImages[1] == null) {
            this.hudImages[1] = GameUtil.loadImage("SkillShow");
        }

        if (this.hudImages[2] == null) {
            this.hudImages[2] = GameUtil.loadImage("SkillShowWord");
        }
    }

    /**
     * Frees the HUD images but keeps the sprite sheets.
     */
    public void releaseHud() {
        for (int i = 0; i < this.hudImages.length; i++) {
            this.hudImages[i] = null;
        }
    }

    /**
     * 初期化角色之數值
     */
    public void resetStats() {
        this.maxLevel = 99;
        this.level = 0;
        // level was just set to 0, so this is 40.
        this.expToNextLevel = 40 + 20 * level;
        this.levelExp = 0;

        this.attackPower = 8;// 攻击力
        this.defense = 8;// 防禦力
        this.magic = 2;// 法術力
        this.agility = 6;// 敏捷
        this.luck = 6;// 幸運
        // With the base values above, maxHp = 100 + 8*8 = 164 and maxMp = 100 + 2*5 = 110, and hp
        // and mp start full.
        this.maxHp = 100 + this.defense * 8;//HP
        this.maxMp = 100 + this.magic * 5;//MP
        this.hp = this.maxHp;
        this.mp = this.maxMp;

        // Trial mode starts at rank 2, which unlocks the potions and the first skill in
        // onKeyPressed.
        if (MainCanvas.instance.trialMode) {
            this.skillTier = 2;
        } else {
            this.skillTier = 0;
        }
        this.exp = 0;
        // Starting derived stats: hitPower 4, armor 4, hitRate 1 + 1 = 2, dodgeRate 3 + 1 = 4,
        // evade 3, critChance (0 + 6 + 3) / 10 = 0. addAttack, addDefense and addMagic subtract
        // these same terms, so these formulas and those methods must stay in step.
        this.hitPower = 0 + this.attackPower / 2;
        this.armor = 0 + this.defense / 2;
        this.hitRate = this.magic / 2 + this.agility / 5;
        this.dodgeRate = this.luck / 2 + this.agility / 5;
        this.evade = this.agility / 2;
        this.critChance = (this.level + this.luck + this.agility / 2) / 10;


        this.gold = 0;
        this.statPoints = 0;

        // In data mode 1, MainCanvas loads the saved hero, items and notes, replacing these
        // defaults.
        if (MainCanvas.instance.dataMode == 1) {
            MainCanvas.instance.loadHeroInfo();
            MainCanvas.instance.loadItemUsed();
            MainCanvas.instance.loadItemBox();
            MainCanvas.instance.loadOverNote();
        }
    }

    /**
     * Copies the global player's stats into savedState at fixed indices 0 to 22, and restoreState
     * must use the same indices. Position, state, skillPower, damage and the pickup history are
     * not saved.
     */
    public void saveState() {
        this.savedState[0] = Player2.instance.maxLevel;
        this.savedState[1] = Player2.instance.level;
        this.savedState[2] = Player2.instance.expToNextLevel;
        this.savedState[3] = Player2.instance.levelExp;
        this.savedState[4] = Player2.instance.attackPower;
        this.savedState[5] = Player2.instance.defense;
        this.savedState[6] = Player2.instance.magic;
        this.savedState[7] = Player2.instance.agility;
        this.savedState[8] = Player2.instance.luck;
        this.savedState[9] = Player2.instance.maxHp;
        this.savedState[10] = Player2.instance.maxMp;
        this.savedState[11] = Player2.instance.hp;
        this.savedState[12] = Player2.instance.mp;
        // Indices 13 and 14 are read through GameCanvas.instance.player instead of
        // Player2.instance.
        this.savedState[13] = GameCanvas.instance.player.skillTier;
        this.savedState[14] = GameCanvas.instance.player.exp;
        this.savedState[15] = Player2.instance.hitPower;
        this.savedState[16] = Player2.instance.armor;
        this.savedState[17] = Player2.instance.hitRate;
        this.savedState[18] = Player2.instance.dodgeRate;
        this.savedState[19] = Player2.instance.evade;
        this.savedState[20] = Player2.instance.critChance;

        this.savedState[21] = Player2.instance.gold;


        this.savedState[22] = Player2.instance.statPoints;
    }

    /**
     * Writes savedState back onto the global player field by field, using saveState's layout.
     * Fields that saveState does not capture are left as they are.
     */
    public void restoreState() {
        Player2.instance.maxLevel = this.savedState[0];
        Player2.instance.level = this.savedState[1];
        Player2.instance.expToNextLevel = this.savedState[2];
        Player2.instance.levelExp = this.savedState[3];
        Player2.instance.attackPower = this.savedState[4];
        Player2.instance.defense = this.savedState[5];
        Player2.instance.magic = this.savedState[6];
        Player2.instance.agility = this.savedState[7];
        Player2.instance.luck = this.savedState[8];
        Player2.instance.maxHp = this.savedState[9];
        Player2.instance.maxMp = this.savedState[10];
        Player2.instance.hp = this.savedState[11];
        Player2.instance.mp = this.savedState[12];
        Player2.instance.skillTier = this.savedState[13];
        Player2.instance.exp = this.savedState[14];
        Player2.instance.hitPower = this.savedState[15];
        Player2.instance.armor = this.savedState[16];
        Player2.instance.hitRate = this.savedState[17];
        Player2.instance.dodgeRate = this.savedState[18];
        Player2.instance.evade = this.savedState[19];
        Player2.instance.critChance = this.savedState[20];


        Player2.instance.gold = this.savedState[21];
        Player2.instance.statPoints = this.savedState[22];

    }

    /**
     * Adds only while exp is at most the last threshold (10400). A single call can still carry it
     * past that: at 10400, adding 500 gives 10900, and further gains are then dropped.
     */
    public void addExp(int exp) {
        if (this.exp > this.expThresholds[this.expThresholds.length - 1]) {
        } else {
            this.exp += exp;
        }
    }

    /**
     * Recomputes the rank from exp and sets levelUp. _ret keeps the old rank so a change can be
     * detected. A change adds only the new rank's armor bonus, so jumping from rank 0 to rank 2
     * (exp 400) adds classTierLevels[2] = 3 and nothing for rank 1.
     */
    public void checkLevelUp() {
        int _ret = this.skillTier;
        int _i = 1;
        while (_i < this.expThresholds.length){
            // At the top rank (7) the method returns before touching levelUp, which keeps its
            // previous value.
            if (this.skillTier == this.classTitles.length - 1) {
                return;
            }
            // Steps past every threshold that exp exceeds; the first one it does not exceed fixes
            // the rank at the previous index. If exp exceeds them all, the loop ends with rank and
            // levelUp unchanged.
            if (this.exp > this.expThresholds[_i]) {
                _i++;
            } else {
                this.skillTier = _i - 1;
                if (_ret != this.skillTier) {
                    this.levelUp = true;
                    addArmor(this.classTierLevels[this.skillTier]);
                } else {
                    this.levelUp = false;
                }
                return;
            }

        }


    }

    /**
     * Takes the old attackPower term out of hitPower, changes attackPower, then adds the new term
     * back, so bonuses from addHitPower survive. Integer halving means some steps change nothing:
     * 8 to 9 leaves hitPower at 4, while 9 to 10 raises it to 5.
     */
    public void addAttack(int amount) {
        this.hitPower -= this.attackPower / 2;
        this.attackPower += amount;
        this.hitPower += this.attackPower / 2;
    }

    /**
     * Each defense point is worth 8 maxHp and half a point of armor; hp itself does not change.
     * Raising defense from 8 to 10 takes maxHp from 164 to 180 and armor from 4 to 5, and armor
     * bonuses from addArmor are kept.
     */
    public void addDefense(int amount) {
        this.maxHp -= this.defense * 8;
        this.armor -= this.defense / 2;
        this.defense += amount;
        this.maxHp += this.defense * 8;
        this.armor += this.defense / 2;
    }

    /**
     * Each magic point adds 5 maxMp, and every second point adds 1 hitRate; mp itself does not
     * change.
     */
    public void addMagic(int amount) {
        this.maxMp -= this.magic * 5;
        this.hitRate -= this.magic / 2;
        this.magic += amount;
        this.maxMp += this.magic * 5;
        this.hitRate += this.magic / 2;
    }

    /**
     * Agility feeds four derived stats, and each loses its old term before gaining the new one.
     * From 6 to 10: hitRate and dodgeRate rise by 1 (6/5 = 1, 10/5 = 2), evade rises by 2 (3 to
     * 5), and critChance by 0 (both /20 give 0).
     */
    public void addAgility(int amount) {
        this.hitRate -= this.agility / 5;
        this.dodgeRate -= this.agility / 5;
        this.evade -= this.agility / 2;
        this.critChance -= this.agility / 20;
        this.agility += amount;
        this.hitRate += this.agility / 5;
        this.dodgeRate += this.agility / 5;
        this.evade += this.agility / 2;
        this.critChance += this.agility / 20;
    }

    /**
     * Luck feeds dodgeRate at luck/2 and critChance at luck/10. Going from 6 to 10 raises
     * dodgeRate by 2 and critChance by 1.
     */
    public void addLuck(int amount) {
        this.dodgeRate -= this.luck / 2;
        this.critChance -= this.luck / 10;
        this.luck += amount;
        this.dodgeRate += this.luck / 2;
        this.critChance += this.luck / 10;
    }

    /**
     * Clamps the total at maxGold (9,999,999) after adding.
     */
    public void addGold(int amount) {
        this.gold += amount;
        if (this.gold > this.maxGold) {
            this.gold = this.maxGold;
        }
    }

    public void addHitPower(int amount) {
        this.hitPower += amount;
    }

    /**
     * Writes through the static instance rather than this; checkLevelUp uses it for rank armor
     * bonuses.
     */
    public void addArmor(int amount) {
        instance.armor += amount;
    }

    public void addEvade(int amount) {
        this.evade += amount;
    }

    public void addCritChance(int amount) {
        this.critChance += amount;
    }

    /**
     * Refills hp and mp to their maximums.
     */
    public void syncMaxStats() {
        instance.hp = instance.maxHp;
        instance.mp = instance.maxMp;
    }

    /**
     * Adds experience toward the next level, doubled when doubleExp is set. The threshold is 40 +
     * 20 * level. When levelExp plus the gain reaches it, the level rises by one, 3 stat points
     * are granted and levelExp restarts at 0, so one call raises at most one level. Example: level
     * 2 needs 80; with levelExp at 75, a gain of 10 reaches level 3 with levelExp 0, and the extra
     * 5 is lost.
     */
    public void addLevelExp(int amount) {
        if (this.doubleExp) {
            amount = 2 * amount;
        }
        instance.expToNextLevel = 40 + 20 * instance.level;
        if (instance.levelExp + amount >= instance.expToNextLevel) {
            instance.level++;
            instance.statPoints += 3;
            instance.levelExp = 0;
            // moving is set just before it is tested, so the refill and sound effect 4 run on
            // every level-up.
            GameCanvas.instance.moving = true;
            if (GameCanvas.instance.moving) {
                instance.hp = instance.maxHp;
                instance.mp = instance.maxMp;
                MainCanvas.instance.effects.play(4);
            }
            // Resets GameRenderer.levelUpTimer to 0 on each level-up.
            GameRenderer.levelUpTimer = 0;
        } else {
            instance.levelExp += amount;
        }
    }

    /**
     * Converts a kill into level experience according to how the monster's level compares with the
     * player's. _gap works out to monsterLevel - level + 7.
     */
    public void gainKillExp(int monsterLevel) {
        int _level = instance.level;
        int _mul = 2;

        // 依與自身等級的差距決定獲得的量
        int _gap = 10 + (monsterLevel - (_level + 3));
        // A monster more than 4 levels below or more than 7 above gives 1 * 2 = 2. A monster at
        // the same level gives gap 7, so 14. Three levels above gives gap 10, so 20, the peak.
        // Five above gives gap 12, so (16 - 12) * 2 = 8.
        if (_gap < 3 || 14 < _gap) {
            addLevelExp(1 * _mul);
        } else if (_gap <= 10) {
            addLevelExp(_gap * _mul);
        } else {
            addLevelExp((16 - _gap) * _mul);
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * While already standing, cycles the 4-frame idle loop. On entry it restarts at frame 0 and
     * clears damage, so the last skill's damage is dropped.
     */
    public void stand() {
        if (this.state == stateStand) {
            this.frame++;
            this.frame %= frameCount(stateStand, this.direction);
        } else {
            this.frame = 0;
            this.state = stateStand;
            instance.damage=0;
        }
    }

    /**
     * Advances the 4-frame walk loop by one frame per call. Entering from any other state starts
     * at frame 0.
     */
    public void walk() {
        if (this.state == stateWalk) {
            this.frame++;
            this.frame %= frameCount(stateWalk, this.direction);
        } else {
            this.state = stateWalk;
            this.frame = 0;
        }
    }


    /**
     * Two-phase handler. Outside stateSkill it is a cast request: with more than 15 MP it enters
     * the state, pays, loads sheet 3, sets damage and plays sound 2. Inside stateSkill,
     * updateFrame calls it each tick to advance the 7-frame animation, which ends in stand().
     */
    public void castSkillOne() {
        if (this.state == stateSkill) {
            this.frame %= frameCount(stateSkill, this.direction);
            // Frames 5 and 6, checked before the increment, are the last two of the seven and the
            // same frames on which applyMove dashes; enemies are synced on both.
            if (this.frame == 5 || this.frame == 6) {
                GameCanvas.instance.syncEnemies();
            }
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                stand();
                // Finishing this skill on the map identified by these four values loads and runs
                // navigator script 1.
                if (GameCanvas.instance.currentMap == "stageMap4" && GameCanvas.instance.mapLayer == 0 && GameCanvas.instance.mapType == 4 && GameCanvas.instance.mapVariant == 0) {
                    GameCanvas.instance.navigator.loadScript(1);
                    GameCanvas.instance.navigator.executeNext();
                }
            }
        } else {
            instance.skillCost = 15;
            if (canUseSkill()) {
                this.state = stateSkill;
                this.frame = 0;
                spendMp();
                if (this.skillImages[3] == null) {
                    this.skillImages[3] = GameUtil.loadImage("HeroSkill");
                }
                updateDamage();
                MainCanvas.instance.effects.play(2);
            }
        }
    }
    /**
     * Damage grows in steps every ten levels, plus the level itself: level 5 gives 3 + 5 = 8,
     * level 25 gives 12 + 25 = 37, and level 75 gives 70 + 75 = 145.
     */
    public void updateDamage(){
        int _attadd=0;
        if (instance.level < 10) {
            _attadd = 3;
        } else if (instance.level < 20) {
            _attadd = 6;
        } else if (instance.level < 30) {
            _attadd = 12;
        } else if (instance.level < 40) {
            _attadd = 24;
        } else if (instance.level < 50) {
            _attadd = 32;
        } else if (instance.level < 60) {
            _attadd = 44;
        } else if (instance.level < 70) {
            _attadd = 58;
        } else if (instance.level >= 70) {
            _attadd = 70;
        }
        instance.damage = _attadd + instance.level;
    }


    /**
     * Two-phase heal. The request costs 50 MP and fixes skillPower at 50 + 10 * level, so level 5
     * heals 100. HP is restored only when the 7-frame animation finishes, so leaving stateHeal
     * earlier keeps the MP spent with no HP gained.
     */
    public void castHeal() {
        if (this.state == stateHeal) {
            this.frame %= frameCount(stateHeal, this.direction);
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                recoverHp();
                stand();
            }
        } else {
            instance.skillCost = 50;
            instance.skillPower = 50 + 10 * instance.level;
            if (canUseSkill()) {
                this.state = stateHeal;
                this.frame = 0;
                spendMp();
                if (this.skillImages[4] == null) {
                    this.skillImages[4] = GameUtil.loadImage("HeroSkills");
                }
            }
        }
    }

    /**
     * True only when mp is strictly greater than skillCost: with mp 15 the first skill (cost 15)
     * is refused, and mp 16 allows it.
     */
    public boolean canUseSkill() {
        if (instance.mp > 0) {
            if (instance.mp > instance.skillCost) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no floor at 0. Callers run canUseSkill first, which leaves at least 1 MP after
     * paying.
     */
    public void spendMp() {
        instance.mp -= instance.skillCost;
    }

    /**
     * Adds mpRegen and clamps the result at maxMp.
     */
    public void recoverMp() {
        int _MpRecover = instance.mpRegen;
        instance.mp += _MpRecover;
        if (instance.mp > instance.maxMp) {
            instance.mp = instance.maxMp;
        }
    }

    /**
     * Adds skillPower and clamps the result at maxHp. Both the heal spell and the HP potion use
     * it.
     */
    public void recoverHp() {
        int _HpRecover = instance.skillPower;
        instance.hp += _HpRecover;
        if (instance.hp > instance.maxHp) {
            instance.hp = instance.maxHp;
        }
    }

    /**
     * Two-phase MP potion. The request asks ItemShop to consume one matching item (arguments 3, 1)
     * and enters stateMpPotion only if consumedFlag reports success; otherwise the player stands.
     * MP is restored when the 7-frame animation ends.
     */
    public void drinkMpPotion() {
        if (this.state == stateMpPotion) {
            this.frame %= frameCount(stateMpPotion, this.direction);

            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                recoverMp();
                stand();
            }
        } else {
            ItemShop.instance.consumeFirstMatch(3, 1);
            if (ItemShop.instance.consumedFlag) {
                this.state = stateMpPotion;
                this.frame = 0;
                if (this.skillImages[4] == null) {
                    this.skillImages[4] = GameUtil.loadImage("HeroSkills");
                }
            } else {
                stand();
            }
        }
    }

    /**
     * Same pattern as drinkMpPotion, with item arguments 3, 0. It restores HP by skillPower at the
     * end of the animation it shares with the heal spell.
     */
    public void drinkHpPotion() {
        if (this.state == stateHpPotion) {
            this.frame %= frameCount(stateHpPotion, this.direction);
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                recoverHp();
                stand();
            }
        } else {
            ItemShop.instance.consumeFirstMatch(3, 0);
            if (ItemShop.instance.consumedFlag) {
                this.state = stateHpPotion;
                this.frame = 0;
                if (this.skillImages[4] == null) {
                    this.skillImages[4] = GameUtil.loadImage("HeroSkills");
                }
            } else {
                stand();
            }
        }
    }

    /**
     * Two-phase fire spell costing 35 MP. The request loads sheets 4 and 5, fixes damage through
     * updateFireDamage and plays sound 7; each later tick advances the 10-frame animation.
     */
    public void castFire() {
        if (this.state == stateFire) {
            this.frame %= frameCount(stateFire, this.direction);
            this.frame++;
            // Checked after the increment, so enemies are synced on the ticks that move to frames
            // 2 through 8, seven times per cast.
            if (2 <= this.frame && this.frame <= 8) {
                GameCanvas.instance.syncEnemies();
            }
            if (this.frame == frameCount(this.state, this.direction)) {
                stand();
                if (GameCanvas.instance.currentMap == "stageMap4" && GameCanvas.instance.mapLayer == 0 && GameCanvas.instance.mapType == 4 && GameCanvas.instance.mapVariant == 0) {
                    GameCanvas.instance.navigator.loadScript(1);
                    GameCanvas.instance.navigator.executeNext();
                }
            }
        } else {
            instance.skillCost = 35;
            if (canUseSkill()) {
                this.state = stateFire;
                this.frame = 0;
                spendMp();
                if (this.skillImages[4] == null) {
                    this.skillImages[4] = GameUtil.loadImage("HeroSkills");
                }
                if (this.skillImages[5] == null) {
                    this.skillImages[5] = GameUtil.loadImage("Hero_Fire");
                }
                updateFireDamage();
                MainCanvas.instance.effects.play(7);
            }
        }
    }
    /**
     * Damage steps up every 20 levels, plus half the level: level 10 gives 5 + 5 = 10, and level
     * 45 gives 15 + 22 = 37. From level 100 the step stays 0, leaving only level / 2.
     */
    public void updateFireDamage(){
        int _damadd=0;
        if (instance.level < 20) {
            _damadd = 5;
        } else if (instance.level < 40) {
            _damadd = 10;
        } else if (instance.level < 60) {
            _damadd = 15;
        } else if (instance.level < 80) {
            _damadd = 20;
        } else if (instance.level < 100) {
            _damadd = 25;
        } 
        instance.damage = _damadd + instance.level / 2;
    }


    /**
     * Return spell. In stateReturn it plays the 8-frame animation, then holds the last frame and
     * sets skillDone. While MainCanvas.slideActive is on, it also drives the slide transition and
     * moves the player into a new stage once slideIn reports completion.
     */
    public void castReturn() {
        if (this.state == stateReturn) {
            this.frame %= frameCount(stateReturn, this.direction);
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                // Clamped to the last frame so the pose holds instead of wrapping to frame 0.
                this.frame = frameCount(this.state, this.direction) - 1;
                this.skillDone = true;
            }
            if (MainCanvas.instance.slideActive) {
                if (MainCanvas.instance.slideIn(2, 4)) {
                    this.effectSprite = new DialogData();
                    // Builds the destination descriptor for stage "stageMap0" and hands it to
                    // enterStage; the object is dropped right after.
                    this.effectSprite.set(0, 120, 240, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
                    if (this.effectSprite != null) {
                        GameCanvas.instance.enterStage(this.effectSprite);
                    }
                    this.effectSprite = null;
                    // After the stage change, shifts the camera by (-8, 60), faces down and
                    // stands.
                    moveBy(-8, 60);
                    setDirection(1);
                    stand();
                    // -1 means no pending event; any other value has its script loaded.
                    if (GameCanvas.instance.stageMap.pendingEventId != -1) {
                        GameCanvas.instance.navigator.loadScript(GameCanvas.instance.stageMap.pendingEventId);
                    }
                }
                // Draws the transition on every tick the slide is active, including the tick on
                // which the stage changes.
                MainCanvas.instance.drawTransition(MainCanvas.graphics);
                return;
            }
            // Returning here stops a repeated call from starting a second cast while already in
            // stateReturn.
            return;
        }

        // Start of a cast. The price is 100 minus the level, so level 20 pays 80.
        instance.skillCost = 100 - instance.level;
        if (canUseSkill()) {
            this.state = stateReturn;
            this.frame = 0;
            spendMp();
            if (this.skillImages[4] == null) {
                this.skillImages[4] = GameUtil.loadImage("HeroSkills");
            }
            // Runs after paying, as the cast begins.
            MainCanvas.instance.resetFlags();
        }
    }

    /**
     * Drives the melee attack. Outside the attack states it starts a swing: it steps 4 px forward,
     * then starts the 9-frame finisher if the combo buffer is full, or otherwise alternates
     * between the two 5-frame swings. Inside those states it plays the swing, syncs enemies on
     * frame 1 and calls stand() at the end.
     */
    public void attackState() {
        // Sheet 1 is loaded only outside map type 0; updateFrame frees it on that map type.
        if (GameCanvas.instance.mapType != 0 && this.skillImages[1] == null) {
            this.skillImages[1] = GameUtil.loadImage("Hero_Attack");
        }
        if (!isAttacking()) {
            if (this.state != stateFinisher) {
                moveForward(4);
            }
            // checkCombo(4) is true once the fifth press is buffered.
            if (checkCombo(this.maxCombo - 1)) {
                this.frame = 0;
                this.state = stateFinisher;
            } else {
                toggleAttackAnim();
            }
        } else {
            this.frame %= frameCount(this.state, this.direction);
            if (this.frame == 1) {
                GameCanvas.instance.syncEnemies();
                // From the third buffered press on, with attackHeld set, frame 1 also draws the
                // pixel buffer.
                if (checkCombo(2)) {
                    if (this.attackHeld) {
                        GameCanvas.instance.drawPixelBuffer();
                    }
                }

            }
            // On finisher frame 3 with attackHeld set, pendingHit becomes 7 and the pixel buffer
            // is drawn.
            if (this.state == stateFinisher && this.frame == 3 && this.attackHeld) {
                this.pendingHit = 7;
                GameCanvas.instance.drawPixelBuffer();
            }
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                stand();
            }
        }
    }

    /**
     * Effectively true exactly when both slot 0 and slot index hold 53. The first pass returns
     * true unless slot index differs; otherwise the loop scans on until it meets a slot that is
     * not 53 and returns false. Presses fill slots from 0 upward, so this means at least index + 1
     * presses are buffered; checkCombo(2) needs three.
     */
    public boolean checkCombo(int index) {
        for (int _ret = 0; _ret < this.maxCombo; _ret++) {
            if (this.comboKeys[_ret] != 53) {
                return false;
            }
            if (this.comboKeys[index] == 53) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the frame and flips toggleFlag, so consecutive swings alternate A, B, A and so on.
     * toggleFlag starts true, which makes the first swing stateAttackB.
     */
    public void toggleAttackAnim() {
        this.frame = 0;
        this.toggleFlag = !this.toggleFlag;
        if (this.toggleFlag) {
            this.state = stateAttackA;
        } else {
            this.state = stateAttackB;
        }
    }

    /**
     * Two-phase death. On entry it loads sheets 2 and 6 and starts the 6-frame animation. After
     * that, each tick advances one frame until the last frame, where it stops. Reaching that frame
     * loads script 36 on one specific map and script 35 elsewhere; this happens once, because the
     * frame never advances past it.
     */
    public void deadState() {
        if (this.state == stateDead) {
            this.frame %= frameCount(stateDead, this.direction);
            if (this.frame < frameCount(this.state, this.direction) - 1) {
                this.frame++;
                if (this.frame == frameCount(this.state, this.direction) - 1) {
                    if (GameCanvas.instance.currentMap == "stageMap1" && GameCanvas.instance.mapLayer == 8
                            && GameCanvas.instance.mapType == 1 && GameCanvas.instance.mapVariant == 8) {
                        GameCanvas.instance.navigator.loadScript(36);
                    } else {
                        GameCanvas.instance.navigator.loadScript(35);
                    }
                }
            }
        } else {
            // While a navigator script runs, the request is ignored and the player stays in its
            // current state.
            if (GameCanvas.instance.navigator.running) {
                return;
            }
            this.frame = 0;
            this.state = stateDead;
            if (this.skillImages[2] == null) {
                this.skillImages[2] = GameUtil.loadImage("Hero_BeAtt");
            }
            if (this.skillImages[6] == null) {
                this.skillImages[6] = GameUtil.loadImage("HeroDead");
            }
        }
    }

    /**
     * Two-phase hurt. The first call, normally from takeDamage, enters stateHurt, plays sound 6,
     * loads sheet 2 and records a snapshot of position and pendingDamage in the effects ring.
     * Later calls advance the 5-frame animation. A hit that lands while already hurt only advances
     * it one frame and records nothing.
     */
    public void onHit() {
        if (this.state == stateHurt) {
            this.frame %= frameCount(stateHurt, this.direction);
            this.frame++;
            if (this.frame == frameCount(this.state, this.direction)) {
                // On this map, while navigator.monsterAttacked is set, recovery runs navigator
                // script 1 and clears the flag.
                if (GameCanvas.instance.currentMap == "stageMap4" && GameCanvas.instance.mapLayer == 0 && GameCanvas.instance.mapType == 4 && GameCanvas.instance.mapVariant == 0 && GameCanvas.instance.navigator.monsterAttacked) {
                    stand();
                    this.hurt = false;
                    GameCanvas.instance.navigator.loadScript(1);
                    GameCanvas.instance.navigator.executeNext();
                    GameCanvas.instance.navigator.monsterAttacked = false;
                } else if (GameCanvas.instance.currentMap == "stageMap1" && GameCanvas.instance.mapLayer == 0 && GameCanvas.instance.mapType == 1 && GameCanvas.instance.mapVariant == 0) {
                    if (instance.hp <= 0) {
                        instance.hp = 1;
                        stand();
                        this.hurt = false;
                    } else {
                        stand();
                        this.hurt = false;
                    }
                } else if (instance.hp <= 0) {
                    instance.hp = 0;
                    deadState();
                } else {
                    stand();
                    this.hurt = false;
                }
            }
        } else {
            this.frame = 0;
            this.state = stateHurt;
            this.hurt = true;
            MainCanvas.instance.effects.play(6);
            if (this.skillImages[2] == null) {
                this.skillImages[2] = GameUtil.loadImage("Hero_BeAtt");
            }
            // The snapshot takes the current position and pendingDamage, which takeDamage fills
            // before calling here.
            this.effects[this.effectIndex] = new Snapshot();
            this.effects[this.effectIndex].set(true, this.posX, this.posY, 0, 0, instance.pendingDamage);
            this.effectIndex++;
            if (this.effectIndex >= this.effectSlots) {
                this.effectIndex = 0;
            }
        }
    }




    // 依攻擊方向判斷玩家是否在攻擊範圍內，命中時轉向並受傷
    public void checkHit(GameData box) {
        // A dead player ignores hits.
        if (this.state == stateDead) {
            return;
        }
        int _direction = box.facing;
        int _sideOffset = 0;
        int x = GameCanvas.instance.playerX();
        int y = GameCanvas.instance.playerY();
        int _frontRange = box.attackWidth;
        int _sideRange = box.attackReach;
        // Facing 0: the player is hit when standing within attackReach above the box and within
        // attackWidth on either side of it, and then turns to face 1. Box at (100, 100) with reach
        // 20 and width 10: a player at (105, 90) is hit, since 80 < 90 < 100 and 90 < 105 < 110.
        if (_direction == 0) {
            if (y > box.y + _sideOffset - _sideRange && box.y > y) {
                if (x < box.x + _frontRange && x > box.x - _frontRange) {
                    setDirection(1);
                    takeDamage(box.power);
                }
            }
        } else if (_direction == 1) {
            // Mirror of the facing-0 case, using a band below the box; the player turns to 0.
            if (y < box.y - _sideOffset + _sideRange && box.y < y) {
                if (x < box.x + _frontRange && x > box.x - _frontRange) {
                    setDirection(0);
                    takeDamage(box.power);
                }
            }
        } else if (_direction == 2) {
            // For facing 2, a player in stateFinisher is tested in the band to the right of the
            // box and turned to 2. Any other player is tested in the band to the left and turned
            // to 3.
            if (this.state == stateFinisher) {
                if (box.x < x && x < box.x - _sideOffset + _sideRange) {
                    if (y < box.y + _frontRange && y > box.y - _frontRange) {
                        setDirection(2);
                        takeDamage(box.power);
                    }
                }
            } else if (x > box.x + _sideOffset - _sideRange && box.x > x && y < box.y + _frontRange && y > box.y - _frontRange) {
                setDirection(3);
                takeDamage(box.power);
            }
        } else if (_direction == 3) {
            // Facing 3 swaps the two bands used for facing 2.
            if (this.state == stateFinisher) {
                if (x > box.x + _sideOffset - _sideRange && box.x > x && y < box.y + _frontRange && y > box.y - _frontRange) {
                    setDirection(3);
                    takeDamage(box.power);
                }
            } else if (box.x < x && x < box.x - _sideOffset + _sideRange && y < box.y + _frontRange && y > box.y - _frontRange) {
                setDirection(2);
                takeDamage(box.power);
            }
        }
    }

    /**
     * Damage is power minus armor, with a floor of 1: power 10 against armor 4 deals 6, and power
     * 3 deals 1. Map variants 0 and 8 reduce it to 0, but the hurt reaction still runs.
     * pendingDamage is zeroed only after onHit has read it.
     */
    public void takeDamage(int damage) {
        instance.pendingDamage = 0;
        instance.pendingDamage = damage - instance.armor;
        if (instance.pendingDamage <= 0) {
            instance.pendingDamage = 1;
        }
        if (GameCanvas.instance.mapVariant == 0 || GameCanvas.instance.mapVariant == 8) {
            instance.pendingDamage = 0;
        }
        instance.hp -= instance.pendingDamage;
        onHit();
        instance.pendingDamage = 0;
    }

    /**
     * Moves the player by shifting the camera through GameCanvas.moveCamera; posX and posY are not
     * changed here.
     */
    public void moveBy(int dx, int dy) {
        GameCanvas.instance.moveCamera(dx, dy);
    }

    /**
     * Reads the facing of GameCanvas.instance.player, not this. An unknown direction moves
     * nothing.
     */
    public void moveForward(int distance) {
        int _dir = GameCanvas.instance.player.direction;
        int _dist = distance;
        switch (_dir) {
            case 0:
                GameCanvas.instance.moveCamera(0, -_dist);
                return;
            case 1:
                GameCanvas.instance.moveCamera(0, _dist);
                return;
            case 2:
                GameCanvas.instance.moveCamera(-_dist, 0);
                return;
            case 3:
                GameCanvas.instance.moveCamera(_dist, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Steps by distance opposite to the facing. On the first hurt frame it adds 8 px more
     * knockback through moveBy, also opposite to the facing.
     */
    public void moveBackward(int distance) {
        int _dir = GameCanvas.instance.player.direction;
        int _dist = distance;
        switch (_dir) {
            case 0:
                GameCanvas.instance.moveCamera(0, _dist);
                break;
            case 1:
                GameCanvas.instance.moveCamera(0, -_dist);
                break;
            case 2:
                GameCanvas.instance.moveCamera(_dist, 0);
                break;
            case 3:
                GameCanvas.instance.moveCamera(-_dist, 0);
                break;
        }
        if (this.state == stateHurt && this.frame == 0) {
            switch (this.direction) {
                case 0:
                    moveBy(0, 8);
                    return;
                case 1:
                    moveBy(0, -8);
                    return;
                case 2:
                    moveBy(8, 0);
                    return;
                case 3:
                    moveBy(-8, 0);
                    return;
                default:
                    return;
            }
        }
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public void translate(int _dx, int _dy) {
        this.posX += _dx;
        this.posY += _dy;
    }

    /**
     * Same effect as setPosition.
     */
    public void placeAt(int _x, int _y) {
        this.posX = _x;
        this.posY = _y;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    // 取得某狀態在某方向下的動畫幀數
    public int frameCount(int index, int _direction) {
        // Example: frameCount(stateFire, 2) reads frameTable[11][2] = 35, and animTable[35] has 10
        // frames. index must be 0 to 13 and _direction 0 to 3.
        int _idx = this.frameTable[index][_direction];
        return this.animTable[_idx].length;
    }

    /**
     * Per-tick update. The switch runs the current state's handler, which may change state and
     * frame, and drawPart then draws the result at posX, posY. States 0 and 1 only manage sheets
     * here; their frames advance from the stand() and walk() calls in onKeyPressed. State 2 has no
     * handler and is drawn as it is.
     */
    public void updateFrame() {
        switch (this.state) {
            case 0:
                // Standing frees the action sheets so that sheet 0 is loaded. Sheet 1 is kept
                // outside map type 0, where attacks are allowed.
                if (GameCanvas.instance.mapType == 0 && this.skillImages[1] != null) {
                    this.skillImages[1] = null;
                }
                if (this.skillImages[2] != null) {
                    this.skillImages[2] = null;
                }
                if (this.skillImages[3] != null) {
                    this.skillImages[3] = null;
                }
                if (this.skillImages[4] != null) {
                    this.skillImages[4] = null;
                }
                if (this.skillImages[5] != null) {
                    this.skillImages[5] = null;
                }
                if (this.skillImages[6] != null) {
                    this.skillImages[6] = null;
                }
                if (this.skillImages[0] == null) {
                    this.skillImages[0] = GameUtil.loadImage("Hero_Stand&Move");
                }
                break;
            case 1:
                if (this.skillImages[0] == null) {
                    this.skillImages[0] = GameUtil.loadImage("Hero_Stand&Move");
                }
                break;
            case 3:
                attackState();
                break;
            case 4:
                attackState();
                break;
            case 5:
                attackState();
                break;
            case 6:
                onHit();
                break;
            case 7:
                castSkillOne();
                break;
            case 8:
                castHeal();
                break;
            case 9:
                drinkMpPotion();
                break;
            case 10:
                castReturn();
                break;
            case 11:
                castFire();
                break;
            case 12:
                drinkHpPotion();
                break;
            case 13:
                deadState();
                break;
            default:
                break;
        }

        // Drawn after the handler, so the frame shown is the one the handler just set.
        drawPart(this.state, this.frame, this.posX, this.posY, this.direction);
    }

    /**
     * During the first skill, moves the player moveStep (8) px toward its facing on frames 5 and
     * 6, the same frames on which castSkillOne syncs enemies. Any other state or frame does
     * nothing.
     */
    public void applyMove() {
        if (this.state != stateSkill) {
            return;
        }
        if (this.frame != 5 && this.frame != 6) {
            return;
        }
        switch (this.direction) {
            case 0:
                moveBy(0, -this.moveStep);
                return;
            case 1:
                moveBy(0, this.moveStep);
                return;
            case 2:
                moveBy(-this.moveStep, 0);
                return;
            case 3:
                moveBy(this.moveStep, 0);
                return;
            default:
                return;
        }
    }

    /**
     * The three melee states, which onKeyPressed and attackState treat as one.
     */
    private boolean isAttacking() {
        return this.state == stateAttackA || this.state == stateAttackB || this.state == stateFinisher;
    }



    /**
     * Called with the code of the released key.
     */
    public void clearLastKey(int keyCode) {
        if (keyCode == this.lastKey) {
            this.lastKey = 0;
        }
    }

   
    // 新取得的物品名稱放到第一格，其餘往後移
    public void applySlotItem(Item data) {
        // The history is copied first so the shift reads old values, not ones it has just
        // overwritten. The entry in the last slot (3) drops out, and messageTimer starts at 30.
        String[] _tmpNames = new String[this.slotCount];
        int[][] _tmpStats = new int[this.slotCount][2];
        for (int _i = 0; _i < this.slotCount; _i++) {
            _tmpNames[_i] = instance.slotNames[_i];
            _tmpStats[_i][0] = instance.slotStats[_i][0];
            _tmpStats[_i][1] = instance.slotStats[_i][1];
        }
        for (int _i = 0; _i < this.slotCount; _i++) {
            if (_i == 0) {
                instance.slotNames[0] = ItemShop.instance.itemTitle(data);
            } else {
                instance.slotNames[_i] = _tmpNames[_i - 1];
                instance.slotStats[_i][0] = _tmpStats[_i - 1][0];
                instance.slotStats[_i][1] = _tmpStats[_i - 1][1];
            }
        }
        instance.messageTimer = 30;
    }

    /**
     * Handles one key press. lastKey is recorded before any gate. Input is dropped while
     * navigator.monsterAttacked is set or while the player is hurt or dead. Next, the attack key
     * first tries to pick up a nearby ground item; then the combo buffer may be cleared, key 0
     * returns to standing, and busy states swallow the key. The switch below dispatches what
     * remains.
     */
    public void onKeyPressed(int keyCode) {
        this.lastKey = keyCode;

        if (GameCanvas.instance.navigator.monsterAttacked) {
            return;
        }
        if (this.state == stateHurt || this.state == stateDead) {
            return;
        }


        if (this.lastKey == 53 || this.lastKey == -5) {
            // 撿起身旁的物品
            for (int _i = 0; _i < GameCanvas.instance.enemies.count; _i++) {
                // Only units with flag 2 and a positive groundTimer can be picked up. The first
                // one in range goes to ItemShop and the pickup history and is removed from the
                // list. The press ends there, so it does not also attack.
                if (GameCanvas.instance.enemies.units[_i] != null && GameCanvas.instance.enemies.units[_i].flag == 2 && GameCanvas.instance.enemies.units[_i].groundTimer > 0) {
                    if (GameCanvas.instance.nearHitbox(GameCanvas.instance.enemies.units[_i], GameCanvas.instance.enemies.units[_i].posX, GameCanvas.instance.enemies.units[_i].posY)) {
                        ItemShop.instance.addItem(GameCanvas.instance.enemies.units[_i]);
                        applySlotItem(GameCanvas.instance.enemies.units[_i]);
                        GameCanvas.instance.enemies.units[_i] = null;
                        instance.invincible = false;
                        return;
                    }
                }
            }
        }
        // The combo buffer empties once freezeTimer goes negative or while the finisher plays, so
        // the next attack press starts a new chain.
        if (this.freezeTimer < 0 || this.state == stateFinisher) {
            this.comboIndex = -1;
            for (int _ret = 0; _ret < this.maxCombo; _ret++) {
                this.comboKeys[_ret] = 0;
            }
        }
        // Key 0 returns to standing only from idle states; attacks and spells finish their
        // animations first.
        if (this.lastKey == 0) {
            if (!isAttacking() && this.state != stateHurt && this.state != stateSkill && this.state != stateHeal && this.state != stateMpPotion && this.state != stateReturn && this.state != stateFire && this.state != stateHpPotion) {
                stand();
                return;
            }
            return;
        } else if (this.state == stateHurt || this.state == stateSkill || this.state == stateHeal || this.state == stateMpPotion || this.state == stateReturn || this.state == stateFire || this.state == stateHpPotion) {
            return;
        }
        switch(this.lastKey){
            // Opens the item shop screen and stops all sound effects.
            case -6:
                GameCanvas.instance.inShop = true;
                MainCanvas.instance.effects.stopAll();
                GameCanvas.instance.setScreen(ItemShop.instance);
                break;
            case 35:
                GameCanvas.instance.inShopOverlay = true;
                break;
            case 42:
                // The six action keys are unlocked by rank, as listed under skillTier. Skill one
                // and fire also need a map type other than 0.
                if(this.skillTier >= 3){
                    castReturn();
                }
                break;
            case 48:
                if(this.skillTier >= 4){
                    castHeal();
                }
                break;
            case 49:
                if(this.skillTier >= 1){
                    drinkHpPotion();
                }
                break;
            case 51:

                if(this.skillTier >= 1){
                    drinkMpPotion();
                }
                break;
            case 55:
                if(this.skillTier >= 2 && GameCanvas.instance.mapType != 0){
                    castSkillOne();
                }
                break;
            case 57:
                if(this.skillTier >= 5 && GameCanvas.instance.mapType != 0){
                    castFire();
                }
                break;
            case -5:
            case 53://玩家攻擊
                // Attacks are blocked during another attack, on map type 0, and while npcTalked is
                // set.
                if(!isAttacking() && GameCanvas.instance.mapType != 0 && !GameCanvas.instance.npcTalked){
                    if (this.lastKey == 53 || this.lastKey == -5) {
                        // Presses one to five fill slots 0 to 4. The next press, with comboIndex
                        // at 4, sets the index back to -1 without recording anything. freezeTimer
                        // is reset to 6 only when a press is recorded.
                        if (this.comboIndex < this.maxCombo - 1) {
                            this.comboIndex++;
                            this.comboKeys[this.comboIndex] = 53;
                            this.freezeTimer = 6;
                        } else {
                            this.comboIndex = -1;
                        }
                    }
                    MainCanvas.instance.effects.play(2);
                    attackState();
                }
                break;
            case 52:
            case -3:
                // Movement keys are ignored in stateAttackA and act only when standing or walking:
                // the player faces the direction, advances one walk frame and moves 8 px.
                if (this.state == stateAttackA) {
                    return;
                }
                switch (this.state) {
                    case 0:
                    case 1:
                        setDirection(this.dirLeft);
                        walk();
                        moveBy(-this.moveStep, 0);
                        return;
                    default:
                        return;
                }
            case 54:
            case -4:
                if (this.state == stateAttackA) {
                    return;
                }
                switch (this.state) {
                    case 0:
                    case 1:
                        setDirection(this.dirRight);
                        walk();
                        moveBy(this.moveStep, 0);
                        return;
                }
                return;
            case 56:
            case -2:
                if (this.state == stateAttackA) {
                    return;
                }
                switch (this.state) {
                    case 0:
                    case 1:
                        setDirection(this.dirDown);
                        walk();
                        moveBy(0, this.moveStep);
                        return;
                    default:
                        return;
                }

            case 50:
            case -1:
                if (this.state == stateAttackA) {
                    return;
                }
                switch (this.state) {
                    case 0:
                    case 1:
                        setDirection(this.dirUp);
                        walk();
                        moveBy(0, -this.moveStep);
                        return;
                    default:

                        return;
                }

        }

    }

    // 逐一繪製目前幀的各部件，朝右時水平翻轉繪製
    private void drawPart(int _actionId, int _frameId, int _drawX, int _drawY, int _dir) {
        // The frame's part list is drawn until its -1 terminator. Take a part 45 wide with x
        // offset -12, drawn at x 104: facing left, up or down it starts at 104 - 12 = 92. Facing
        // right the offset is mirrored to 104 - (45 - 12) = 71, and the region is drawn with
        // transform 2.
        int _animId = this.frameTable[_actionId][_dir];
        int _partCount = this.animTable[_animId][_frameId].length;
        for (int _i = 0; _i < _partCount; _i++) {
            int _partIdx = this.animTable[_animId][_frameId][_i];
            if (_partIdx == -1) {
                return;
            }
            int _imageId = this.partRects[_partIdx][0];
            int _srcX = this.partRects[_partIdx][1];
            int _srcY = this.partRects[_partIdx][2];
            int _partW = this.partRects[_partIdx][3];
            int _partH = this.partRects[_partIdx][4];
            int _offX = this.partRects[_partIdx][5];
            int _offY = this.partRects[_partIdx][6];

            int _imgX;
            int _imgY;
            if (_dir == this.dirRight) {
                _imgX = _drawX - (_partW + _offX);
                _imgY = _drawY + _offY;
                GameUtil.setClip(_imgX, _imgY, _partW, _partH);
                GameUtil.drawImageRegion(this.skillImages[_imageId], _srcX, _srcY, _partW, _partH, 2, _imgX, _imgY, 0);
            } else {
                _imgX = _drawX + _offX;
                _imgY = _drawY + _offY;
                // Instead of cutting out a region, the whole sheet is placed so that the part's
                // source corner lands on the target, and the clip exposes only the part.
                int _drawStartX = _imgX - _srcX;
                int _drawStartY = _imgY - _srcY;
                GameUtil.setClip(_imgX, _imgY, _partW, _partH);
                GameUtil.drawImage(this.skillImages[_imageId], _drawStartX, _drawStartY, 0);
            }
            // The clip is restored to the full screen after every part.
            GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        }
    }


    // 依方向與狀態計算攻擊判定框並以洋紅色繪出
    public int[] hitBox() {
        // Returns {x, y, width, height}. Facing up, the box is 30 wide, centered on posX, and
        // extends hitWidth above posY; facing down it extends below instead. Facing left or right,
        // it is hitWidth wide on that side and 45 tall, from posY - 30 to posY + 15. Skill and
        // fire widen hitWidth to 40 and the finisher to 45; facing up it is 40 except in the
        // finisher. Example: facing right at (104, 104) in the finisher gives {104, 74, 45, 45}.
        // Any other direction gives zeros.
        int _drawX = this.posX;
        int _drawY = this.posY;
        int _hitLength = 15;
        int _hitWidth = 25;
        int _rectX = 0;
        int _rectY = 0;
        int _rectW = 0;
        int _rectH = 0;

        switch (this.direction) {
            case 0:
                _hitLength = 15;
                _hitWidth = 40;
                break;
            case 1:
                _hitLength = 15;
                _hitWidth = 25;
                break;
            case 2:
                _hitLength = 15;
                _hitWidth = 25;
                break;
            case 3:
                _hitLength = 15;
                _hitWidth = 25;
                break;
        }

        if (this.state == stateSkill) {
            _hitLength = 15;
            _hitWidth = 40;
        } else if (this.state == stateFire) {
            _hitLength = 15;
            _hitWidth = 40;
        } else if (this.state == stateFinisher) {
            _hitLength = 15;
            _hitWidth = 45;
        }

        switch (this.direction) {
            case 0:
                _rectX = _drawX - _hitLength;
                _rectY = _drawY - _hitWidth;
                _rectW = 2 * _hitLength;
                _rectH = _hitWidth;
                break;
            case 1:
                _rectX = _drawX - _hitLength;
                _rectY = _drawY;
                _rectW = 2 * _hitLength;
                _rectH = _hitWidth;
                break;
            case 2:
                _rectX = _drawX - _hitWidth;
                _rectY = _drawY - 2 * _hitLength;
                _rectW = _hitWidth;
                _rectH = 3 * _hitLength;
                break;
            case 3:
                _rectX = _drawX;
                _rectY = _drawY - 2 * _hitLength;
                _rectW = _hitWidth;
                _rectH = 3 * _hitLength;
                break;
        }
        return new int[]{_rectX, _rectY, _rectW, _rectH};
    }

    /**
     * Outlines the current hitBox rectangle on MainCanvas.graphics.
     */
    public void drawHitBox(int num, int circle) {
        int[] _rect = hitBox();
        GameUtil.setColor(16711935);
        MainCanvas.graphics.drawRect(_rect[0], _rect[1], _rect[2], _rect[3]);
    }

}
