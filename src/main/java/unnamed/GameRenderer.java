/*
 * Draws the game's menus, status pages, in-map HUD, battle-result tallies, reward chests and short
 * popup messages onto MainCanvas.graphics, mostly by cropping slices out of a shared set of
 * background images. loadBackgrounds must fill bgImages before any method that reads it runs, and
 * releaseImages drops those images together with the sprite and number images the draw methods
 * load lazily on first use. Many methods keep animation state in static counters that they advance
 * once per call (pulseTick, fadeStep, resultStage, levelUpTimer, the popup timers), so each is
 * meant to be called once per frame. pulseTick is shared by several methods that each reduce it by
 * their own modulus. Numbers are drawn by splitting them into decimal digits and cropping each
 * digit from a strip image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class GameRenderer {
    /* background images for UI elements */
    public static int bgCount = 24;
    /**
     * bgCount is read once when the class initialises, so this array stays 24 long even if bgCount
     * changes later; loadBackgrounds and releaseImages loop up to bgCount and so need it to stay
     * at or below this length. Index 0 and 1 hold the frame tiles drawFrame repeats, and index 6
     * is the three-slice strip drawHud cuts up.
     */
    public static Image[] bgImages = new Image[GameRenderer.bgCount];

    private static final int stateNone = 0;
    private static final int stateTitle = 1;
    private static final int stateStatus = 2;
    private static final int stateItems = 3;
    private static final int stateBattle = 4;
    private static final int stateResult = 5;

    /**
     * Entries are kept in unlock order; drawMenuList copies the first offset+1 of them in reverse
     * so the newest shows on top. The trailing empty string makes this array 18 long, the same as
     * descriptions, which drawMenuList needs because it fills both temporary arrays from one loop
     * over titles.length.
     */
    static String[] titles = {"\u6f5c\u4f0f\u7684\u5371\u673a\u4e00", "\u6f5c\u4f0f\u7684\u5371\u673a\u4e8c",
                              "\u6f5c\u4f0f\u7684\u5371\u673a\u4e09", "\u6f5c\u4f0f\u7684\u5371\u673a\u56db",
                              "\u6f5c\u4f0f\u7684\u5371\u673a\u4e94", "\u6f5c\u4f0f\u7684\u5371\u673a\u516d",
                              "\u6f5c\u4f0f\u7684\u5371\u673a\u4e03", "\u6f5c\u4f0f\u7684\u5371\u673a\u516b",
                              "\u5371\u673a\u91cd\u91cd\u4e00", "\u5371\u673a\u91cd\u91cd\u4e8c", "\u5371\u673a\u91cd\u91cd\u4e09",
                              "\u90aa\u6076\u9b54\u6cd5\u7684\u6e90\u6cc9\u4e00", "\u90aa\u6076\u9b54\u6cd5\u7684\u6e90\u6cc9\u4e8c",
                              "\u9634\u8c0b\u4e00", "\u9634\u8c0b\u4e8c", "\u672b\u65e5", "\u5c60\u9f99", ""};
    /**
     * Each entry repeats its title, then a '$' marker, then the body text; the same marker appears
     * in helpTexts, and both are rendered through MainCanvas.drawWrappedText. Index i here pairs
     * with titles[i].
     */
    static String[] descriptions = {"\u6f5c\u4f0f\u7684\u5371\u673a\u4e00:$\u4e1c\u90e8\u68ee\u6797\u91cc\u51fa\u73b0\u4e86\u88ad\u51fb\u4eba\u7c7b\u7684\u9b54\u7269\uff0c\u4e9a\u745f\u8981\u5c06\u6b64\u4e8b\u6c47\u62a5\u7ed9\u738b\u57ce\u7684\u536b\u5175\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u4e8c:$\u5411\u5185\u653f\u5927\u81e3\u6c47\u62a5\u4e1c\u90e8\u68ee\u6797\u7684\u60c5\u51b5\u3002\u636e\u536b\u5175\u8bf4\uff0c\u5185\u653f\u5927\u81e3\u73b0\u5728\u5e94\u8be5\u5728\u57ce\u897f\u6563\u6b65\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u4e09:$\u5230\u57ce\u5e02\u4e1c\u5357\u89d2\u7684\u9053\u5177\u5e97\u505a\u8865\u7ed9\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u56db:$\u5230\u57ce\u5e02\u897f\u5357\u89d2\u7684\u94c1\u5320\u94fa\u9009\u62e9\u4e00\u628a\u987a\u624b\u7684\u5175\u5668\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u4e94:$\u56de\u5230\u5185\u653f\u5927\u81e3\u8eab\u8fb9\u9886\u53d6\u901a\u884c\u8bc1\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u516d:$\u53bb\u738b\u5bab\u6b63\u95e8\u627e\u5230\u4f8d\u536b\u961f\u957f\uff0c\u8ba9\u4ed6\u6307\u5f15\u4e9a\u745f\u901a\u5f80\u4e1c\u90e8\u68ee\u6797\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u4e03:$\u524d\u5f80\u4e1c\u90e8\u68ee\u6797\u8c03\u67e5\u9b54\u6cd5\u9a9a\u52a8\u539f\u56e0\u3002",
                                    "\u6f5c\u4f0f\u7684\u5371\u673a\u516b:$\u56de\u5230\u4f8d\u536b\u961f\u957f\u8eab\u8fb9\u6c47\u62a5\u63a2\u7d22\u7ed3\u679c\u3002",
                                    "\u5371\u673a\u91cd\u91cd\u4e00:$\u5317\u90e8\u68ee\u6797\u4e5f\u51fa\u73b0\u7684\u540c\u6837\u7684\u9b54\u6cd5\u9a9a\u52a8\uff0c\u4e9a\u745f\u8fd8\u8981\u7ee7\u7eed\u8c03\u67e5\u4e0b\u53bb\u3002",
                                    "\u5371\u673a\u91cd\u91cd\u4e8c:$\u5c06\u795e\u79d8\u5b9d\u73e0\u5e26\u56de\u53bb\u7ed9\u4f8d\u536b\u961f\u957f\u3002",
                                    "\u5371\u673a\u91cd\u91cd\u4e09:$\u5c06\u795e\u79d8\u5b9d\u73e0\u4ea4\u8fd8\u7ed9\u5409\u65af\u5927\u4eba\u3002",
                                    "\u90aa\u6076\u9b54\u6cd5\u7684\u6e90\u6cc9\u4e00:$\u6839\u636e\u5409\u65af\u5927\u4eba\u7684\u8bf4\u6cd5\uff0c\u5927\u9ed1\u5c71\u8d3c\u7a74\u5f88\u6709\u53ef\u80fd\u662f\u6b64\u6b21\u9b54\u6cd5\u9a9a\u52a8\u7684\u53d1\u6e90\u5730\uff0c\u4e9a\u745f\u51b3\u5b9a\u524d\u5f80\u63a2\u67e5\u3002",
                                    "\u90aa\u6076\u9b54\u6cd5\u7684\u6e90\u6cc9\u4e8c:$\u6839\u636e\u65e5\u8bb0\u6240\u8ff0\uff0c\u4e00\u5207\u7684\u7f6a\u9b41\u7978\u9996\u5c45\u7136\u662f\u5409\u65af\uff01\u8fd9\u4e0d\u53ef\u80fd\uff01\u8fd9\u4ef6\u4e8b\u60c5\u4e00\u5b9a\u8981\u8c03\u67e5\u6e05\u695a\u3002\u4e9a\u745f\u51b3\u5b9a\u8d76\u7d27\u56de\u57ce\uff01",
                                    "\u9634\u8c0b\u4e00:$\u7edd\u5bf9\u4e0d\u53ef\u4ee5\u8ba9\u5409\u65af\u7684\u9634\u8c0b\u5f97\u901e\uff0c\u4e9a\u745f\u51b3\u5b9a\u9003\u51fa\u5929\u7262\uff0c\u95ef\u5165\u738b\u5bab\u5e76\u5c06\u5409\u65af\u7f6a\u72b6\u6c47\u62a5\u7ed9\u56fd\u738b\u965b\u4e0b\uff01",
                                    "\u9634\u8c0b\u4e8c:$\u524d\u5f80\u5e9f\u589f\uff0c\u5fc5\u987b\u963b\u6b62\u5409\u65af\u7684\u7f6a\u884c\u3002",
                                    "\u672b\u65e5:$\u5409\u65af\u7684\u80cc\u540e\u5c45\u7136\u662f\u4e0a\u53e4\u5de8\u9f99\uff0c\u4e0d\u80fd\u8ba9\u4ed6\u5f97\u901e\u3002\u5fc5\u987b\u6d88\u706d\u5409\u65af\uff0c\u5e76\u4e14\u5c06\u8fd9\u4e2a\u6d88\u606f\u62a5\u544a\u7ed9\u56fd\u738b\u965b\u4e0b\u3002",
                                    "\u5c60\u9f99:$\u4eba\u7c7b\u548c\u9f99\u65cf\u7684\u6069\u6069\u6028\u6028\u770b\u6765\u53ea\u80fd\u7528\u6b66\u529b\u89e3\u51b3\u4e86\u3002\u90a3\u4e48\uff0c\u4ee5\u5723\u5149\u7684\u540d\u4e49\uff0c\u8ba9\u5de8\u9f99\u4ece\u8fd9\u4e2a\u4e16\u754c\u4e0a\u5f7b\u5e95\u6d88\u5931\u5427\u3002",
                                    ""
    };
    /**
     * Six rows of four labels; drawRecords shows two rows per page, picking row (state - 1) * 2 +
     * i, and uses label position j to decide which record value goes after it: 1 is the time, 2
     * the score, 3 the grade letter. The all-empty last row (index 5) gets no box drawn.
     */
    public static String[][] infoLabels = {
            {"\u5730\u540d\uff1a\u4e1c\u90e8\u68ee\u6797", "\u7528\u65f6\uff1a", "\u5206\u6570\uff1a", "\u8bc4\u4ef7\uff1a"
            },
            {"\u5730\u540d\uff1a\u5317\u90e8\u68ee\u6797", "\u7528\u65f6\uff1a", "\u5206\u6570\uff1a", "\u8bc4\u4ef7\uff1a"
            },
            {"\u5730\u540d\uff1a\u5927\u9ed1\u5c71", "\u7528\u65f6\uff1a", "\u5206\u6570\uff1a", "\u8bc4\u4ef7\uff1a"
            },
            {"\u5730\u540d\uff1a\u5e9f\u589f", "\u7528\u65f6\uff1a", "\u5206\u6570\uff1a", "\u8bc4\u4ef7\uff1a"
            },
            {"\u5730\u540d\uff1a\u9f99\u7a74", "\u7528\u65f6\uff1a", "\u5206\u6570\uff1a", "\u8bc4\u4ef7\uff1a"
            },
            {"", "", "", ""}
    };
    /**
     * One row per record slot: [0] time in seconds, [1] score, [2] grade index 0-4 that
     * drawRecords maps to D, C, B, A, S. recordScore writes only rows 0-4, so row 5 stays at score
     * 0 and drawRecords prints no values for it.
     */
    public static int[][] records = new int[6][3];
    /**
     * Four help pages; drawHelpPage shows one by zero-based index and prints the page counter as
     * index + 1 out of this array's length.
     */
    public static String[] helpTexts = {"\u6e38\u620f\u8bf4\u660e\uff1a$\u4e1c\u5927\u9646\u662f\u4e00\u4e2a\u5251\u4e0e\u9b54\u6cd5\u7684\u4e16\u754c\uff0c\u53e4\u8001\u7684\u66fc\u6069\u738b\u56fd\u662f\u4e1c\u5927\u9646\u552f\u4e00\u7684\u56fd\u5bb6\u3002\u539f\u672c\u662f\u8d35\u65cf\u7684\u4e9a\u745f\u7531\u4e8e\u5bb6\u65cf\u7684\u8d25\u843d\uff0c\u5df2\u7ecf\u5931\u53bb\u4e86\u8d35\u65cf\u7684\u5934\u8854\uff0c\u4ed6\u73b0\u5728\u751a\u81f3\u8fde\u4e00\u6837\u8c61\u6837\u7684\u94e0\u7532\u90fd\u6ca1\u6709\u3002",
                                        " $\u4e3a\u4e86\u91cd\u65b0\u627e\u56de\u7956\u5148\u7684\u8363\u8a89\uff0c\u4e9a\u745f\u51b3\u5b9a\u53bb\u5185\u653f\u5385\u63a5\u4e00\u4e9b\u738b\u56fd\u53d1\u5e03\u7684\u4efb\u52a1\u6765\u63d0\u5347\u81ea\u5df1\u7684\u529f\u7ee9\uff0c\u4e8e\u662f\u6545\u4e8b\u5f00\u59cb\u4e86\u2026\u2026",
                                        "\u6e38\u620f\u64cd\u4f5c\uff1a$\u6570\u5b57\u952e2\uff1b4\uff1b6\uff1b8\u6216\u65b9\u5411\u952e\u63a7\u5236\u4e3b\u4eba\u516c\u7684\u79fb\u52a8\uff0c\u6570\u5b57\u952e5\u6216OK\u952e\u4e3a\u653b\u51fb\uff0c\u5de6\u529f\u80fd\u952e\u4e3a\u5f00\u542f\u6e38\u620f\u83dc\u5355\uff0c\u53f3\u529f\u80fd\u952e\u4e3a\u6682\u505c\u3002$\u521d\u671f\u4e3b\u89d2\u4e0d\u4f1a\u6280\u80fd\uff0c\u6280\u80fd\u9700\u8981\u63d0\u5347\u7235\u4f4d\u540e\u624d\u53ef\u5b66\u4f1a\u3002$\u6570\u5b57\u952e1\u4e3a\u81ea\u52a8\u4f7f\u7528\u80cc\u5305\u4e2d\u7684\u52a0\u8840\u9053\u5177\uff1b",
                                        " $\u6570\u5b57\u952e3\u4e3a\u81ea\u52a8\u4f7f\u7528\u80cc\u5305\u4e2d\u7684\u56de\u9b54\u9053\u5177\uff1b$\u6570\u5b57\u952e7\u4e3a\u524d\u51b2\u6280\u80fd\uff1b$\u6570\u5b57\u952e9\u4e3a\u5341\u5b57\u65a9\u6280\u80fd\uff1b$\u6570\u5b57\u952e0\u4e3a\u6cbb\u7597\u672f\uff1b$*\u53f7\u952e\u4e3a\u4f20\u9001\u56de\u57ce\u7684\u6280\u80fd\u3002"
    };
    /**
     * recordScore copies this into a record's time slot, and drawRecords formats it with /3600,
     * %3600/60 and %60, so it is treated as a count of seconds.
     */
    public static int elapsedTime = 0;
    /**
     * drawLevelUp raises this by one per call until it reaches 10; it controls both how far the
     * label has risen and its colour.
     */
    static int levelUpTimer = 0;
    /**
     * Rows are {sourceX, sourceY, width, height, offsetX, offsetY} in mainSprite. drawSprites uses
     * row 0 or 1 for snapshots of height 0 and rows 2 or 3 for height 1, choosing within each pair
     * by the snapshot's width step; the negative offsets move the crop up and left of the snapshot
     * point.
     */
    public static int[][] spriteRects = {
            {286, 27, 68, 79, -32, -41},
            {394, 24, 57, 81, -25, -43},
            {0, 2, 113, 134, -46, -68},
            {129, 2, 137, 134, -64, -73}
    };
    /**
     * Loaded from "000" the first time drawSprites runs and cleared by releaseImages, after which
     * drawSprites loads it again.
     */
    public static Image mainSprite = null;
    public static Image wordsImage;
    /**
     * Rows are {sourceX, sourceY, width, height, 0, 0}; unlike spriteRects, callers pass columns
     * 2-3 as size and 0-1 as source. The slices sit side by side in the words image: 0 + 49 = 49,
     * 49 + 36 = 85, 85 + 36 = 121, 121 + 40 = 161. Row 0 serves drawSprites, rows 1-2
     * drawSecondaryMessage and rows 3-4 drawHitMessage.
     */
    public static int[][] wordRects = {
            {0, 0, 49, 17, 0, 0},
            {49, 0, 36, 15, 0, 0},
            {85, 0, 36, 15, 0, 0},
            {121, 0, 40, 17, 0, 0},
            {161, 0, 40, 17, 0, 0}
    };
    /**
     * Loaded on first use by drawDamageNumber; it is read as 11 equal-width cells, digits 0-9
     * followed by one extra cell drawn in front of every number.
     */
    public static Image hurtNumImage = null;
    /**
     * Holds the attackValue seen on the previous drawHitMessage call; a change makes that one call
     * use offset 1, so it draws wordRects row 4 and attNum1Image instead of row 3 and
     * attNum0Image.
     */
    static int lastStateFlag = 0;
    /**
     * Both attack-number images are loaded together by drawAttackNumber, and the cell width of
     * attNum0Image is used for both sheets.
     */
    public static Image attNum0Image = null;
    public static Image attNum1Image = null;
    /**
     * drawTransition raises fadeStep by one per call until it equals fadeSteps; drawBattleResult
     * draws nothing until then, so the result table only appears after the black bars have fully
     * closed.
     */
    static int fadeStep = 0;
    static int fadeSteps = 5;
    /**
     * resultKills, resultHits, resultTime and resultScore are the values currently shown while
     * drawBattleResult counts each row up to its target.
     */
    static int resultKills = 0;
    static int resultHits = 0;
    static int resultTime = 0;
    static int resultScore = 0;
    /**
     * Selects which result row is still counting: 0 kills, 1 hits, 2 time, 3 score, and 4 or more
     * means all four are done. drawBattleResult itself only raises it up to 4; a value of 10 or
     * more makes it copy the final values at once.
     */
    static int resultStage = 0;
    /**
     * Cycles 0, 1, 2 in drawBattleResult to pick red, green or white for the total and grade,
     * making them blink once the tally finishes.
     */
    static int blinkPhase = 0;
    /**
     * Shared by many draw methods, each of which increments it and reduces it by its own modulus
     * (20, 4, 3 or 2), so when several run in one frame each sees a value left by the others.
     * drawBuyCount and drawSellPrice only read it for their arrow offsets.
     */
    static int pulseTick = 0;
    /**
     * hintDelay starts from this value; drawItemReward counts it down once per call and reveals
     * the unchosen chests when it reaches 0.
     */
    static int initialHintDelay = 2;
    static int hintDelay = GameRenderer.initialHintDelay;
    /**
     * flashDelay starts from this value; drawItemReward counts it down to 1 and passes it to
     * drawItemSlot, so the opened chest's frame grows for four calls before the item appears.
     */
    static int initialFlashDelay = 5;
    static int flashDelay = GameRenderer.initialFlashDelay;
    static final int gridCols = 6;// grid columns
    static final int gridRows = 6;// grid rows
    /**
     * Each popup timer below works the same way: its draw method shows the popup only while the
     * timer is positive and decrements it once per call, so the popup lasts as many frames as the
     * timer is given. The matching *Time field stores a frame count of that kind.
     */
    static int newTaskTimer = 0;
    static int newTaskTime = 10;
    static int savedTimer = 0;
    static int savedTime = 8;
    static int cannotSaveTimer = 0;
    static int cannotSaveTime = 8;
    static int unavailableTimer = 0;
    static int unavailableTime = 8;
    static int noArchiveTimer = 0;
    static int noArchiveTime = 8;
    /**
     * Toggles between 0 and 1 on each drawSparkle call to alternate between its two inner ellipse
     * patterns.
     */
    static int flipPhase = 0;
    /**
     * Divisor in updateCurtain: each step moves both curtain edges by 2 * screenHeight / 30
     * pixels.
     */
    static final int panelHeight = 30;
    static int curtainTimer = 0;
    /**
     * Read from MainCanvas.screenHeight when this class initialises, so the screen size must be
     * set before GameRenderer is first touched. The top curtain starts one full screen above the
     * display and the bottom one at its lower edge, so neither covers anything yet.
     */
    static int curtainTop = -MainCanvas.screenHeight;
    static int curtainBottom = MainCanvas.screenHeight;

    /**
     * Fills every empty slot by building a name with a zero-padded two-digit index, so i = 7 loads
     * "bg_007" and i = 12 loads "bg_012". Slots that already hold an image are left alone, so
     * calling this again after releaseImages reloads only what was cleared.
     */
    public static void loadBackgrounds() {
        for (int i = 0; i < bgCount; i++) {
            // Indices below 10 need an extra leading zero to reach the same three-digit suffix as
            // the indices from 10 up.
            if (i < 10) {
                if (bgImages[i] == null) {
                    bgImages[i] = GameUtil.loadImage("bg_00" + i);
                }
            } else {
                if (bgImages[i] == null) {
                    bgImages[i] = GameUtil.loadImage("bg_0" + i);
                }
            }
        }
    }

    /**
     * After this every method that reads bgImages needs loadBackgrounds to run again, while the
     * lazily loaded sprite and number images reload themselves on their next use.
     */
    public static void releaseImages() {
        for (int i = 0; i < bgCount; i++) {
            if (i < 10) {
                if (bgImages[i] != null) {
                    bgImages[i] = null;
                }
            } else {
                if (bgImages[i] != null) {
                    bgImages[i] = null;
                }
            }
        }
        // These are the images that drawSprites, drawDamageNumber, drawHitMessage and
        // drawAttackNumber load on demand; nulling them here is what makes those methods load them
        // again.
        mainSprite = null;
        wordsImage = null;
        attNum0Image = null;
        attNum1Image = null;
        hurtNumImage = null;
        // Runs only after every reference has been dropped, so the released images can actually be
        // collected.
        GameUtil.collectGarbage();
    }


    /**
     * Covers the whole screen with one solid colour and leaves the graphics colour set to it for
     * later calls.
     */
    public static void fillScreen(int color) {
        MainCanvas.graphics.setColor(color);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Shows the equipped items, stats etc.
     *
     * @param selectedSlot list selected slot
     */
    public static void drawStatusScreen(int selectedSlot) {
        // Builds the character page in order: frame and HUD, name and level line, HP, MP and
        // experience labels with their numbers, gold, six derived stats, the unspent-point count
        // and five allocatable attributes. selectedSlot 0-4 picks the attribute to highlight and
        // mark.
        int imgX = 0;
        int imgY = 0;
        int i = 0;
        int value = 0;
        // The frame and HUD are painted first because every box and label after them is drawn on
        // top without clearing.
        drawFrame();
        drawHud();
        drawRoundBox(0xcccc99, 0x666633, 58, 19, 170, 106);
        // name bar
        GameUtil.drawImage(bgImages[9], 65, 25, 0);
        imgX = 65;
        // The title and level line is placed directly under the name-bar image, so its y depends
        // on that image's height.
        imgY = 25 + bgImages[9].getHeight();
        // show player title and level
        drawText(0, 0xeecc99, "\u4e9a \u745f  " + Player2.instance.classTitles[GameCanvas.instance.player.skillTier]
                 + "  \u7b49\u7ea7" + Player2.instance.level, imgX, imgY, 0);
        // hp, mp and exp labels
        for (i = 0; i < 3; i++) {
            // bgImages[11] is read as a vertical strip of label slices; source y is (6 + i) * 119
            // / 9, giving 79, 92 and 105 for i = 0, 1, 2. Labels land at y 25, 40 and 55, 3 pixels
            // above the numbers drawStatusStats puts at 28, 43 and 58.
            GameUtil.drawImageAt(bgImages[11], 125, 25 + i * 15, 33, 13, 0, (6 + i) * 119 / 9, 0);
        }
        // Prints current/max HP and MP and the experience percentage beside the three labels just
        // drawn.
        drawStatusStats();
        imgX = 110;
        imgY = 95;
        // Gold sits in its own box: the icon at (110, 95) and a seven-digit, zero-padded amount 30
        // pixels to its right.
        GameUtil.drawImage(bgImages[10], imgX, imgY, 0);
        drawRoundBox(0xcccc99, 0x666633, imgX - 5, imgY - 5, 120, 32);
        drawDigits7(Player2.instance.gold, imgX + 30, imgY + 7);
        // show stats
        for (i = 0; i < 6; i++) {
            // Lays the six stats out as two columns (x 65 and 145) by three rows (y 135, 153,
            // 171), loading the matching value for each cell.
            switch (i) {
                case 0:
                    imgX = 65;
                    imgY = 135;
                    value = Player2.instance.hitPower;
                    break;
                case 1:
                    imgX = 65;
                    imgY = 153;
                    value = Player2.instance.hitRate;
                    break;
                case 2:
                    imgX = 65;
                    imgY = 171;
                    value = Player2.instance.evade;
                    break;
                case 3:
                    imgX = 145;
                    imgY = 135;
                    value = Player2.instance.armor;
                    break;
                case 4:
                    imgX = 145;
                    imgY = 153;
                    value = Player2.instance.dodgeRate;
                    break;
                case 5:
                    imgX = 145;
                    imgY = 171;
                    value = Player2.instance.critChance;
                    break;
                default:
                    break;
            }
            // Each stat label is a 13-pixel-tall slice of bgImages[12] at source y i * 78 / 6, so
            // cells 0-5 take slices at 0, 13, 26, 39, 52 and 65.
            GameUtil.drawImageAt(bgImages[12], imgX, imgY, 44, 13, 0, i * 78 / 6, 0);
            drawNumber3(value, imgX + 47, imgY + 3);
            // The evade and crit cells get one extra glyph after their three digit columns; it is
            // the source-x-62 cell of bgImages[16], the same glyph drawStatusStats prints after
            // the experience percentage.
            if (i == 2 || i == 5) {
                GameUtil.drawImageAt(bgImages[16], imgX + 47 + 18, imgY + 3, 5, 7, 62, 0, 0);
            }
        }
        // The lower panel repeats the box style for unspent points and the five attributes; the
        // inner box encloses the point counter only.
        drawRoundBox(0xcccc99, 0x666633, 58, 195, 170, 106);
        drawRoundBox(0xcccc99, 0x666633, 61, 198, 120, 32);
        imgX = 71;
        imgY = 208;
        GameUtil.drawImage(bgImages[14], imgX, imgY, 0);
        GameUtil.drawImageAt(bgImages[11], imgX + 12 + 10, imgY, 33, 13, 0, 0, 0);
        // The point count always shows three zero-padded digits, starting 40 pixels after the
        // label slice.
        drawDigitsSmall(Player2.instance.statPoints, imgX + 12 + 10 + 40, imgY);
        // 显示能力
        for (i = 0; i < 5; i++) {
            // The first three attributes fill the left column at y 240, 258 and 276 (240 + i *
            // 18), and the last two the right column at y 240 and 258. Their labels come from
            // bgImages[11] at source y (i + 1) * 78 / 6, that is 13 to 65.
            switch (i) {
                case 0:
                    imgX = 65;
                    imgY = 240 + i * 18;
                    value = Player2.instance.attackPower;
                    break;
                case 1:
                    imgX = 65;
                    imgY = 240 + i * 18;
                    value = Player2.instance.magic;
                    break;
                case 2:
                    imgX = 65;
                    imgY = 240 + i * 18;
                    value = Player2.instance.luck;
                    break;
                case 3:
                    imgX = 145;
                    imgY = 240;
                    value = Player2.instance.defense;
                    break;
                case 4:
                    imgX = 145;
                    imgY = 258;
                    value = Player2.instance.agility;
                    break;
                default:
                    break;
            }
            // The green 20%-alpha band marks the selected row only while ItemShop.instance.state
            // is 1.
            if (ItemShop.instance.state == 1 && selectedSlot == i) {
                fillRectColor(0x3300ff00, imgX, imgY, 74, 13);
            }
            GameUtil.drawImageAt(bgImages[11], imgX, imgY, 44, 13, 0, (i + 1) * 78 / 6, 0);
            drawNumber3(value, imgX + 40, imgY + 3);
            // The 9x9 markers appear only while there are unspent points; bgImages[13] holds two
            // cells side by side, source x 9 for the selected row and 0 for the rest.
            if (Player2.instance.statPoints != 0) {
                if (selectedSlot == i) {
                    GameUtil.drawImageAt(bgImages[13], imgX + 65, imgY + 2, 9, 9, 9, 0, 0);
                } else {
                    GameUtil.drawImageAt(bgImages[13], imgX + 65, imgY + 2, 9, 9, 0, 0, 0);
                }
            }
        }
    }


    /**
     * Draws 0-999 in three fixed 6-pixel columns with leading zeros blanked; above 999, n / 100
     * becomes 10 or more and no longer names a single digit cell.
     */
    public static void drawNumber3(int n, int x, int y) {
        final int dw = 5;
        final int dh = 7;
        boolean isNum = false;
        int[] ns = new int[3];
        ns[0] = n / 100;
        ns[1] = (n % 100) / 10;
        ns[2] = n % 10;
        for (int i = 0; i < ns.length; i++) {
            // isNum turns on at the first non-zero digit, or at the last digit when all are zero,
            // and stays on. For 45 the digits are {0, 4, 5}: the hundreds column is skipped, 4
            // goes at x + 6 and 5 at x + 12. For 0 only the final 0 is drawn, at x + 12.
            if (ns[i] != 0 || i == ns.length - 1 && ns[i] == 0) {
                isNum = true;
            }
            if (isNum == true) {
                // Digits keep their column even when leading ones are blanked, so numbers line up
                // on their right edge.
                drawCellIcon(ns[i], x + i * (dw + 1), y);
            }
        }
    }


    /**
     * Always draws exactly three digits with zero padding, so 7 shows as 007; each 10x11 cell is
     * cropped from bgImages[20] at source x digit * 10 and placed 12 pixels after the previous
     * one.
     */
    public static void drawDigitsSmall(int n, int x, int y) {
        final int dw = 10;
        final int dh = 11;
        int[] ns = new int[3];
        ns[0] = n / 100;
        ns[1] = (n % 100) / 10;
        ns[2] = n % 10;
        for (int i = 0; i < ns.length; i++) {
            GameUtil.drawImageAt(bgImages[20], x + (dw + 2) * i, y, dw, dh, ns[i] * dw, 0, 0);
        }
    }

    /**
     * Splits n into seven zero-padded digits, so 1234 shows as 0001234; values of 10,000,000 or
     * more make the first entry exceed 9, so the range is 0 to 9,999,999.
     */
    public static void drawDigits7(int n, int x, int y) {
        final int dw = 7;
        final int dh = 8;
        int[] ns = new int[7];
        ns[0] = n / 1000000;
        ns[1] = (n % 1000000) / 100000;
        ns[2] = (n % 100000) / 10000;
        ns[3] = (n % 10000) / 1000;
        ns[4] = (n % 1000) / 100;
        ns[5] = (n % 100) / 10;
        ns[6] = n % 10;
        // Cell 10 of bgImages[19] is drawn once in front, and the digits follow from x + 12 at a
        // 9-pixel pitch.
        GameUtil.drawImageAt(bgImages[19], x, y, dw, dh, 10 * dw, 0, 0);
        for (int i = 0; i < ns.length; i++) {
            GameUtil.drawImageAt(bgImages[19], x + dw + 5 + (dw + 2) * i, y, dw, dh, ns[i] * dw, 0, 0);
        }
    }

    /**
     * Writes current/max HP and MP as four-digit numbers with a separator, then the experience
     * percentage, all using drawDigitsStat cells 6 pixels apart from x 163. HP, MP and their
     * maxima need to stay within 0-9999 to fit four digits, and expToNextLevel must be non-zero or
     * the percentage division throws ArithmeticException.
     */
    public static void drawStatusStats() {
        int[] stats = {0, 0, 0, 0};
        final int dw = 6;
        final int baseX = 163;
        final int hpY = 28;
        final int mpY = hpY + 15;
        int baseY = hpY;
        // HP is split only when positive; zero or negative HP leaves the array at its initial
        // zeros, showing 0000.
        if (Player2.instance.hp > 0) {
            stats[0] = Player2.instance.hp / 1000;
            stats[1] = (Player2.instance.hp % 1000) / 100;
            stats[2] = (Player2.instance.hp % 100) / 10;
            stats[3] = Player2.instance.hp % 10;
        }
        // hp
        baseY = hpY;
        drawDigitsStat(stats[0], baseX + 0 * dw, baseY);
        drawDigitsStat(stats[1], baseX + 1 * dw, baseY);
        drawDigitsStat(stats[2], baseX + 2 * dw, baseY);
        drawDigitsStat(stats[3], baseX + 3 * dw, baseY);
        // Cell 11 separates the current value (columns 0-3) from the maximum (columns 5-8).
        drawDigitsStat(11, baseX + 4 * dw, baseY);
        stats[0] = Player2.instance.maxHp / 1000;
        stats[1] = (Player2.instance.maxHp % 1000) / 100;
        stats[2] = (Player2.instance.maxHp % 100) / 10;
        stats[3] = Player2.instance.maxHp % 10;
        drawDigitsStat(stats[0], baseX + 5 * dw, baseY);
        drawDigitsStat(stats[1], baseX + 6 * dw, baseY);
        drawDigitsStat(stats[2], baseX + 7 * dw, baseY);
        drawDigitsStat(stats[3], baseX + 8 * dw, baseY);

        stats[0] = Player2.instance.mp / 1000;
        stats[1] = (Player2.instance.mp % 1000) / 100;
        stats[2] = (Player2.instance.mp % 100) / 10;
        stats[3] = Player2.instance.mp % 10;
        // mp
        baseY = mpY;
        drawDigitsStat(stats[0], baseX + 0 * dw, baseY);
        drawDigitsStat(stats[1], baseX + 1 * dw, baseY);
        drawDigitsStat(stats[2], baseX + 2 * dw, baseY);
        drawDigitsStat(stats[3], baseX + 3 * dw, baseY);
        drawDigitsStat(11, baseX + 4 * dw, baseY);
        stats[0] = Player2.instance.maxMp / 1000;
        stats[1] = (Player2.instance.maxMp % 1000) / 100;
        stats[2] = (Player2.instance.maxMp % 100) / 10;
        stats[3] = Player2.instance.maxMp % 10;
        drawDigitsStat(stats[0], baseX + 5 * dw, baseY);
        drawDigitsStat(stats[1], baseX + 6 * dw, baseY);
        drawDigitsStat(stats[2], baseX + 7 * dw, baseY);
        drawDigitsStat(stats[3], baseX + 8 * dw, baseY);
        // percent
        int per = Player2.instance.levelExp * 100 / Player2.instance.expToNextLevel;
        stats[0] = per / 100;
        stats[1] = (per % 100) / 10;
        stats[2] = (per) % 10;
        final int pDy = 58;
        baseY = pDy;
        // Hundreds and tens are drawn only when needed: 100 shows all three digits in columns 1-3,
        // 57 shows 5 and 7 in columns 2-3, and 5 shows just the 5 in column 3. When the hundreds
        // digit is set the tens digit is drawn here even if it is 0, which the next check would
        // skip.
        if (stats[0] != 0) {
            drawDigitsStat(stats[0], baseX + 1 * dw, baseY);
            drawDigitsStat(stats[1], baseX + 2 * dw, baseY);
        }
        if (stats[1] != 0) {
            drawDigitsStat(stats[1], baseX + 2 * dw, baseY);
        }
        drawDigitsStat(stats[2], baseX + 3 * dw, baseY);
        // Cell 12 follows the percentage in column 4.
        drawDigitsStat(12, baseX + 4 * dw, baseY);
    }

    /**
     * Crops one cell from bgImages[16]; n must be 0-12, where 0-9 are digits, 10 is a 7-pixel-wide
     * cell at source x 0, and 11 and 12 are the separator cells used by drawStatusStats.
     */
    public static void drawDigitsStat(int n, int x, int y) {
        // Rows are {unused, unused, width, height, sourceX, sourceY}; digits step 5 pixels from
        // source x 7, which is the same layout drawCellIcon computes as 7 + count * 5.
        int[][] digitRects = {
                {0, 0, 5, 7, 7, 0}, // 0
                {0, 0, 5, 7, 12, 0}, // 1
                {0, 0, 5, 7, 17, 0}, // 2
                {0, 0, 5, 7, 22, 0}, // 3
                {0, 0, 5, 7, 27, 0}, // 4
                {0, 0, 5, 7, 32, 0}, // 5
                {0, 0, 5, 7, 37, 0}, // 6
                {0, 0, 5, 7, 42, 0}, // 7
                {0, 0, 5, 7, 47, 0}, // 8
                {0, 0, 5, 7, 52, 0}, // 9
                {0, 0, 7, 7, 0, 0},
                {0, 0, 5, 7, 57, 0},
                {0, 0, 5, 7, 62, 0},
        };
        int dx = x;
        int dy = y;
        int w = digitRects[n][2];
        int h = digitRects[n][3];
        int r_x = digitRects[n][4];
        int r_y = digitRects[n][5];
        GameUtil.drawImageAt(bgImages[16], dx, dy, w, h, r_x, r_y, 0);
    }

    /**
     * Draws the equipment page: six fixed slots in the top box, a five-tab bar, a 4x4 grid of
     * 35-pixel slots and an info strip. count is the highlighted grid cell, or -1 for none, and is
     * also passed to drawTabBar to pick the selected tab's colours.
     */
    public static void drawGridPicker(int count, int selected) {
        drawFrame();
        drawHud();
        drawRoundBox(0xcccc99, 0x666633, 58, 19, 170, 90);
        // The six fixed slots form a ring at set coordinates inside the 170x90 top box.
        drawEmptySlot(63, 45);
        drawEmptySlot(100, 23);
        drawEmptySlot(100, 65);
        drawEmptySlot(155, 23);
        drawEmptySlot(155, 65);
        drawEmptySlot(190, 45);
        // The tab bar sits just below the top box, and selected picks which of its five tabs is
        // raised.
        drawTabBar(58, 112, count, selected);
        drawRoundBox(0xcccc99, 0x666633, 58, 130, 170, 179);
        int rows = 4, cols = 4;
        int i, j;
        for (i = 0; i < rows; i++) {
            for (j = 0; j < cols; j++) {
                drawEmptySlot(61 + j * 35, 133 + i * 35);
            }
        }
        // The cell index wraps at 16, then row = index / 4 and column = index % 4. count 9 gives
        // row 2, column 1, so the highlight box goes at (95, 202) and is 37 pixels square, one
        // pixel larger than the slot on each side; count 21 wraps to 5, row 1, column 1.
        if (count != -1) {
            i = (count % (rows * cols)) / rows;
            j = (count % (rows * cols)) % cols;
            int off = 1;
            drawRoundBox(0xa57c52, 0x603913, 61 + j * 35 - off, 133 + i * 35 - off,
                         35 + 2 * off, 35 + 2 * off);
        }
        // The strip starts at y 273, where the 4x4 grid ends (133 + 4 * 35).
        drawRoundBox(0xcccc99, 0x666633, 61, 273, 164, 34);
    }

    /**
     * Shows one skill's name and description; selected is one-based, so 1-7 map to the seven
     * entries of each local array.
     */
    public static void drawSkillTooltip(int selected) {
        int dx = 0, dy = 0;
        drawFrame();
        drawHud();
        dx = 58;
        dy = 24;
        final int w = 144;
        final int h = 256;
        final int bottomTop = h + 5;
        String[] skillNames = {"\u9053\u5177\u4f7f\u7528-\u52cb\u7235", "\u51b2\u523a-\u7537\u7235",
                               "\u4f20\u9001\u672f-\u5b50\u7235", "\u6cbb\u6108\u672f-\u4f2f\u7235", "\u5341\u5b57\u65a9-\u4faf\u7235",
                               "\u5b9d\u7269\u53d1\u6398-\u516c\u7235", "\u8654\u8bda-\u738b\u7235"};
        String[] skillDescs = {
                "\u5feb\u901f\u7684\u4ece\u80cc\u5305\u4e2d\u53d6\u51fa\u751f\u547d\u836f\u5242(\u6570\u5b57\u952e1)\u6216\u9b54\u6cd5\u836f\u5242(\u6570\u5b57\u952e3)\u3002",
                "\u4f8d\u536b\u961f\u957f\u7684\u7edd\u62db\u4e4b\u4e00\uff0c\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5a01\u529b\u8d8a\u5f3a\u3002",
                "\u5931\u4f20\u5df2\u4e45\u7684\u79d8\u672f\uff0c\u65e0\u8bba\u8eab\u5904\u4f55\u5730\uff0c\u90fd\u80fd\u77ac\u95f4\u56de\u5230\u738b\u57ce\u3002",
                "\u5723\u5149\u9b54\u6cd5\uff0c\u6d88\u8017\u4e00\u5b9a\u7684\u9b54\u529b\u6765\u8865\u5145\u751f\u547d\u3002",
                "\u4e0a\u53e4\u9b54\u6cd5\u6b66\u6280\uff0c\u7fa4\u6740\uff01\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u5a01\u529b\u8d8a\u5f3a\u3002",
                "\u516c\u7235\u4ee5\u4e0a\u7684\u8eab\u4efd\uff0c\u51ed\u8fd0\u6c14\u80fd\u591f\u4ece\u94c1\u5320\u90a3\u91cc\u8d2d\u4e70\u5230\u6781\u54c1\u88c5\u5907\u3002",
                "\u590d\u6d3b\u540e\uff0c\u8654\u8bda\u7684\u5fc3\u80fd\u591f\u4f7f\u4f60\u7684\u751f\u547d\u548c\u9b54\u6cd5\u503c\u5168\u90e8\u56de\u590d\u3002"};
        drawRoundBox(0xcccc99, 0x666633, dx, dy, w, h);
        // The green tint marks this panel as focused only while ItemShop.instance.state is 5.
        if (ItemShop.instance.state == 5) {
            fillRectColor(0x2200ff00, dx + 4, dy + 4, w - 6, h - 6);
        }
        // The name wraps within the panel's right edge at dx + w.
        MainCanvas.drawWrappedText(0xffff00, skillNames[selected - 1], dx + 5, dy + 5, dx + w, 0);
        int textX = dx + 5;
        final int dh = 35;
        // The description starts at whichever is lower: 40 pixels below the name line or two text
        // lines plus 5 pixels below it. With dy 24, a 16-pixel font gives max(69, 66) = 69, while
        // a 20-pixel font gives 74.
        int textY;
        // the description starts below the title, at least 35 pixels down
        if (dy + 5 + dh + 5 > dy + 5 + 2 * MainCanvas.fontHeight + 5) {
            textY = dy + 5 + dh + 5;
        } else {
            textY = dy + 5 + 2 * MainCanvas.fontHeight + 5;
        }
        MainCanvas.drawWrappedText(0xffffff, skillDescs[selected - 1], textX, textY, dx + w, 0);
    }

    /**
     * Lists unlocked entries nine to a page, or with showInfo shows the full description of entry
     * index. offset is the newest unlocked entry and must be below titles.length; index must stay
     * in the filled range 0-17.
     */
    public static void drawMenuList(boolean showInfo, int index, int offset, int type) {
        drawFrame();
        drawHud();
        // list the unlocked entries, newest first
        String[] tempTitles = new String[titles.length];
        String[] tempDescs = new String[descriptions.length];
        // Reverses the first offset + 1 entries and blanks the rest: offset 2 puts titles[2],
        // titles[1], titles[0] into slots 0-2 and empty strings in slots 3-17.
        for (int i = 0; i < titles.length; i++) {
            if (i <= offset) {
                tempTitles[offset - i] = titles[i];
                tempDescs[offset - i] = descriptions[i];
            } else {
                tempTitles[i] = "";
                tempDescs[i] = "";
            }
        }
        int x = 58;
        int y = 24;
        final int w = 144;
        final int h = 28;
        final int dy = h + 2;
        if (!showInfo) {
            // Draws the nine rows of the page holding index, highlighting the row at index % 9.
            for (int i = 0; i < 9; i++) {
                if (index % 9 == i) {
                    drawRoundBox(0xa57c52, 0x603913, x, y + i * dy, w, h);
                    fillRectColor(0x2200ff00, x + 4, y + i * dy + 4, w - 6, h - 6);
                } else {
                    drawRoundBox(0xb5b5a5, 0x63634a, x, y + i * dy, w, h);
                }
                // With type 1 the top row is bright yellow and the rest dim, marking the newest
                // entry; any other type draws every row dim.
                if (type == 1) {
                    if (i == 0) {
                        MainCanvas.graphics.setColor(0xffff00);
                    } else {
                        MainCanvas.graphics.setColor(0x888800);
                    }
                } else {
                    MainCanvas.graphics.setColor(0x888800);
                }
                // index / 9 * 9 is the first entry of the current page: index 11 starts the page
                // at 9, highlights row 2 and shows slots 9-17.
                MainCanvas.graphics.drawString(tempTitles[i + index / 9 * 9], x + 5, y + 5 + i * dy, 0);
            }
        } else {
            // In info mode only the selected description is drawn, wrapped in a tall
            // 154-pixel-wide box.
            final int infoWidth = 154;
            drawRoundBox(0xa57c52, 0x603913, x, y, infoWidth, 282);
            MainCanvas.drawWrappedText(0xffffff, tempDescs[index], x + 5, y + 5, x + 5 + infoWidth - 10, 0);
        }
    }

    /**
     * Paints a translucent rectangle by building a w*h array of one ARGB value and blitting it;
     * 0x22 alpha is about 13% opacity and 0x33 is 20%. A new array is allocated on every call,
     * e.g. 138 x 22 = 3036 ints for a highlighted menu row.
     */
    public static void fillRectColor(int color, int x, int y, int w, int h) {
        int[] rgb = null;
        rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = color;
        }
        // processAlpha true makes the top byte of each pixel blend with what is underneath instead
        // of being ignored.
        MainCanvas.graphics.drawRGB(rgb, 0, w, x, y, w, h, true);
    }

    /**
     * Draws the standard frame and HUD, then bgImages[23] at the top-left of the central panel.
     */
    public static void drawTitleBanner() {
        drawFrame();
        drawHud();
        GameUtil.drawImage(bgImages[23], 59, 23, 0);
    }

    /**
     * Stores elapsedTime, score and grade into one record row when the new score beats the stored
     * one.
     */
    public static void recordScore(int section, int hours, int score, int level) {
        int recordIdx = 0;
        // Sections 1-4 map to rows 0-3 and section 6 to row 4; any other section, 5 included,
        // leaves recordIdx at 0 and compares against row 0.
        switch (section) {
            case 1:
                recordIdx = 0;
                break;
            case 2:
                recordIdx = 1;
                break;
            case 3:
                recordIdx = 2;
                break;
            case 4:
                recordIdx = 3;
                break;
            case 6:
                recordIdx = 4;
                break;
            default:
                break;
        }
        // Only a strictly higher score replaces a record, so an equal score keeps the earlier time
        // and grade.
        if (score > records[recordIdx][1]) {
            records[recordIdx][0] = elapsedTime;
            records[recordIdx][1] = score;
            records[recordIdx][2] = level;
        }
    }


    /**
     * Shows two record rows per page; state is one-based, so state 1 shows rows 0-1, 2 rows 2-3,
     * and 3 rows 4-5.
     */
    public static void drawRecords(int state) {
        drawFrame();
        drawHud();
        int x = 58;
        int y = 24;
        final int w = 144;
        // Each box is half the screen height minus the top margin, so on a 320-pixel screen h =
        // 136 and the second box starts 146 pixels below the first.
        final int h = MainCanvas.halfScreenHeight - y;
        final int dy = h + 10;
        for (int i = 0; i < 2; i++) {
            // Row 5, the all-empty last label row, gets no box; only state 3 reaches it.
            if ((state - 1) * 2 + i != infoLabels.length - 1) {
                drawRoundBox(0xcccc99, 0x666633, x, y + i * dy, w, h);
                if (ItemShop.instance.state == 9) {
                    fillRectColor(0x2200ff00, x + 4, y + i * dy + 4, w - 6, h - 6);
                }
            }
            if (i < infoLabels.length) {
                for (int j = 0; j < infoLabels[i].length; j++) {
                    MainCanvas.drawWrappedText(0xffff00, infoLabels[(state - 1) * 2 + i][j], x + 10,
                                               y + 5 + i * dy + j * MainCanvas.fontHeight, x + w, 0);
                    // Values are printed only for rows with a non-zero score, so an empty record
                    // shows just its labels.
                    if (records[(state - 1) * 2 + i][1] != 0) {
                        // The value starts right where the label's text ends, measured with the
                        // font's stringWidth.
                        int ftmp = x + 10 + MainCanvas.font.stringWidth(infoLabels[(state - 1) * 2 + i][j]);
                        int tmpx = ftmp;
                        int tmpy = y + 5 + i * dy + j * MainCanvas.fontHeight;
                        int[] time = null;
                        String[] level = null;
                        String timeStr = null;
                        switch (j) {
                            case 1:
                                timeStr = "";
                                time = new int[6];
                                // Splits seconds into zero-padded hh:mm:ss; 3725 gives 3725 / 3600
                                // = 1, 125 / 60 = 2 and 3725 % 60 = 5, printed as 01:02:05.
                                time[0] = records[(state - 1) * 2 + i][0] / 3600 / 10;
                                time[1] = records[(state - 1) * 2 + i][0] / 3600 % 10;
                                time[2] = (records[(state - 1) * 2 + i][0] % 3600 / 60) / 10;
                                time[3] = records[(state - 1) * 2 + i][0] % 3600 / 60 % 10;
                                time[4] = (records[(state - 1) * 2 + i][0] % 60) / 10;
                                time[5] = records[(state - 1) * 2 + i][0] % 60 % 10;
                                timeStr = "" + time[0] + time[1] + ":" + time[2] + time[3] + ":" + time[4] + time[5];
                                MainCanvas.graphics.setColor(0xffffff);
                                MainCanvas.graphics.drawString(timeStr, tmpx, tmpy, 0);
                                break;
                            case 2:
                                MainCanvas.graphics.setColor(0xffffff);
                                MainCanvas.graphics.drawString("" + records[(state - 1) * 2 + i][1], tmpx, tmpy, 0);
                                break;
                            case 3:
                                level = new String[5];
                                level[0] = "D";
                                level[1] = "C";
                                level[2] = "B";
                                level[3] = "A";
                                level[4] = "S";
                                MainCanvas.graphics.setColor(0xffffff);
                                // The stored grade index 0-4 selects D, C, B, A or S.
                                MainCanvas.graphics.drawString(level[records[(state - 1) * 2 + i][2]], tmpx, tmpy, 0);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the sound setting as a heading plus two choices; soundMode 0 or 1 chooses which string
     * row is used, and that row already frames the active choice with dashes.
     */
    public static void drawSoundOptions() {
        drawFrame();
        drawHud();
        String[][] strs = {
                {"<\u58f0\u97f3\u8bbe\u7f6e>", "- \u5f00 -", "\u5173"},
                {"<\u58f0\u97f3\u8bbe\u7f6e>", "\u5f00", "- \u5173 -"}};
        int dx = 58;
        int dy = 24;
        // Centres the text horizontally in the panel to the right of x 58, and vertically so the
        // two-line block straddles mid-screen.
        int startX = dx + (MainCanvas.screenWidth - dx) / 2;
        int startY = MainCanvas.halfScreenHeight - MainCanvas.fontHeight * strs.length / 2;
        final int dh = MainCanvas.fontHeight + 5;
        // Counts 0-19 to animate the active choice's colour.
        pulseTick += 1;
        pulseTick %= 20;
        drawText(0x555555, 0xffff00, strs[0][0], startX, startY + dh * 0, 17);
        for (int i = 1; i < strs[0].length; i++) {
            int box = 0;
            int boxColor = 0;
            // The entry matching soundMode + 1 gets a green that shifts by 0x1010 per tick: tick 0
            // gives 0x00aa00 and tick 5 gives 0x00fa50. Every other entry stays light grey.
            if (MainCanvas.instance.soundMode + 1 == i) {
                box = 0x555555;
                boxColor = 0x00aa00 + 0x1010 * pulseTick;
            } else {
                box = 0x555555;
                boxColor = 0xeeeeee;
            }
            drawText(box, boxColor, strs[MainCanvas.instance.soundMode][i], startX, startY + dh * i, 17);
        }
    }

    /**
     * Draws five stacked option boxes and highlights the one at index with a green tint and white
     * text.
     */
    public static void drawMainMenu(int index) {
        final int n = 5;
        drawFrame();
        drawHud();
        String[] strs = {"\u7ee7\u7eed\u6e38\u620f", "\u50a8\u5b58\u6e38\u620f", "\u58f0\u97f3\u8bbe\u7f6e",
                         "\u5e2e\u52a9\u8bf4\u660e", "\u8fd4\u56de\u4e3b\u83dc\u5355"};
        int dx = 58;
        int dy = 24;
        final int w = 7 * MainCanvas.cjkCharWidth;
        final int h = 2 * MainCanvas.fontHeight;
        final int by = h + 5;
        // Boxes are 7 CJK characters wide and two lines tall, centred right of x 58 and stacked
        // down the screen's middle. With 12-pixel characters, a 16-pixel font and a 240x320
        // screen: w = 84, h = 32, pitch 37, bx = 58 + (240 - 58 - 84) / 2 = 107, and the first box
        // starts at y (320 - 185) / 2 = 67.
        int bx = dx + (MainCanvas.screenWidth - dx - w) / 2;
        int sy = (MainCanvas.screenHeight - n * by) / 2;
        final int tx = bx + w / 2;
        final int ty = sy + (h - MainCanvas.fontHeight) / 2;
        for (int i = 0; i < n; i++) {
            drawRoundBox(0xcccc99, 0x666633, bx, sy + i * by, w, h);
            if (index == i) {
                fillRectColor(0x2200ff00, bx + 4, sy + i * by + 4, w - 6, h - 6);
                drawText(0x00aa00, 0xffffff, strs[i], tx, ty + i * by, 17);
            } else {
                drawText(0x444444, 0xaaaaaa, strs[i], tx, ty + i * by, 17);
            }
        }
    }

    /**
     * Shows help page index (zero-based) wrapped to 15 pixels from the right edge, with a page
     * counter centred along the bottom.
     */
    public static void drawHelpPage(int index) {
        int n = helpTexts.length;
        drawFrame();
        drawHud();
        int x = 58;
        int y = 24;
        MainCanvas.drawWrappedText(0x00dd00, helpTexts[index], x, y, MainCanvas.screenWidth - 15, 0);
        // Converted to one-based only for the counter text, after the page has been drawn.
        index += 1;
        int tx = x + (MainCanvas.screenWidth - x) / 2;
        int ty = MainCanvas.screenHeight - 15;
        pulseTick += 1;
        // One call in four adds extra spaces inside the arrows, which makes the counter twitch.
        pulseTick %= 4;
        String str = null;
        if (pulseTick == 0) {
            str = "<<  " + index + "/" + helpTexts.length + "  >>";
        } else {
            str = "<< " + index + "/" + helpTexts.length + " >>";
        }
        MainCanvas.graphics.setColor(0xffffff);
        // BOTTOM | HCENTER anchors the counter's bottom-centre at (tx, ty).
        MainCanvas.graphics.drawString(str, tx, ty, 0x20 | 1);
    }

    /**
     * Fills a dark 29-pixel square inset by 3, then draws the 35-pixel frame over it; drawRoundBox
     * only outlines, so the fill has to come first.
     */
    public static void drawEmptySlot(int x, int y) {
        MainCanvas.graphics.setColor(0x423931);
        MainCanvas.graphics.fillRect(x + 3, y + 3, 35 - 6, 35 - 6);
        drawRoundBox(0xf6ddbc, 0x7b633a, x, y, 35, 35);
    }

    /**
     * kind 1 or less draws a full empty slot; larger kinds draw only a small frame of size 29 /
     * kind, offset by half that size. kind 5 gives a 5-pixel frame at x + 2, 3 a 9-pixel frame at
     * x + 4, and 2 a 14-pixel frame at x + 7.
     */
    public static void drawItemSlot(int x, int y, int kind) {
        if (kind <= 1) {
            MainCanvas.graphics.setColor(0x423931);
            MainCanvas.graphics.fillRect(x + 3, y + 3, 35 - 6, 35 - 6);
            drawRoundBox(0xf6ddbc, 0x7b633a, x, y, 35, 35);
        } else {
            drawRoundBox(0xf6ddbc, 0x7b633a, x + (35 - 6) / kind / 2, y + (35 - 6) / kind / 2,
                         (35 - 6) / kind, (35 - 6) / kind);
        }
    }

    /**
     * Draws five 34x20 tabs in a row; the selected one is raised by 2 pixels and uses the
     * highlighted icon strip, the rest use the plain one.
     */
    public static void drawTabBar(int x, int y, int count, int selected) {
        final int w = 34;
        final int h = 20;
        for (int i = 0; i < 5; i++) {
            if (i == selected) {
                // The translate shifts only the selected tab upward; it must be paired with the
                // matching reverse translate below, or everything drawn afterwards would be 2
                // pixels off.
                MainCanvas.graphics.translate(0, -2);
                // count -1 gives the selected tab the darker brown border; any other count gives
                // it the pink border.
                if (count == -1) {
                    drawRoundBox(0xa57c52, 0x603913, x + i * w, y, w, h);
                } else {
                    drawRoundBox(0xe8b8aa, 0xb08173, x + i * w, y, w, h);
                }
                MainCanvas.graphics.setColor(0x987064);
                MainCanvas.graphics.fillRect(x + 4 + i * w, y + 4, w - 7, h - 3);
                // The green overlay appears on the selected tab only while ItemShop.instance.state
                // is 2.
                if (ItemShop.instance.state == 2) {
                    fillRectColor(0x3300ff00, x + 4 + i * w - 4, y + 4 - 4, w - 7 + 7, h - 3 + 7);
                }
                // Each icon strip holds five 25-pixel-wide icons; source x i * 128 / 5 gives 0,
                // 25, 51, 76 and 102.
                GameUtil.drawImageAt(bgImages[22], x + 5 + i * w, y + 4, 25, 13, i * 128 / 5, 0, 0);
                // Undoes the translate above so the remaining tabs and later drawing use normal
                // coordinates.
                MainCanvas.graphics.translate(0, 2);
            } else {
                drawRoundBox(0xb58678, 0xf3c2b4, x + i * w, y, w, h);
                MainCanvas.graphics.setColor(0xad7e70);
                MainCanvas.graphics.fillRect(x + 4 + i * w, y + 4, w - 7, h - 3);
                GameUtil.drawImageAt(bgImages[21], x + 5 + i * w, y + 4, 25, 13, i * 128 / 5, 0, 0);
            }
        }
    }

    /**
     * Paints the shared screen background: outer tiles, five nested border rings, an inner tiled
     * panel at (55, 16) and its double box. bgImages[0] and [1] must be loaded, since their sizes
     * are read here.
     */
    public static void drawFrame() {
        int x = 0, y = 0;
        int i = 0, j = 0;
        final int arc = 15;
        final int dy = 15;
        // Integer division drops any partial tile at the right and bottom edges.
        int col = MainCanvas.screenWidth / bgImages[0].getWidth();
        int row = MainCanvas.screenHeight / bgImages[0].getHeight();
        for (i = 0; i < col; i++) {
            for (j = 0; j < row; j++) {
                // Tiles are skipped for columns 4 to col - 3 and rows 1 to row - 3, the area the
                // inner panel covers; with 16-pixel tiles on 240x320, col 15 and row 20, that
                // skips columns 4-12 and rows 1-17.
                if (!(3 < i && i < col - 2 && 0 < j && j < row - 2)) {
                    GameUtil.drawImage(bgImages[0], x + i * bgImages[0].getWidth(),
                                           y + j * bgImages[0].getHeight(), 0);
                }
            }
        }
        // Five rounded outlines, each one pixel further in and two pixels smaller, build a
        // bevelled border: black, pale, tan, brown, black.
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 0, y + 0, MainCanvas.screenWidth - 1 - 0, MainCanvas.screenHeight - 1 - 0, arc,
                                          dy);
        MainCanvas.graphics.setColor(0xffffcc);
        MainCanvas.graphics.drawRoundRect(x + 1, y + 1, MainCanvas.screenWidth - 1 - 2, MainCanvas.screenHeight - 1 - 2, arc,
                                          dy);
        MainCanvas.graphics.setColor(0xcc9966);
        MainCanvas.graphics.drawRoundRect(x + 2, y + 2, MainCanvas.screenWidth - 1 - 4, MainCanvas.screenHeight - 1 - 4, arc,
                                          dy);
        MainCanvas.graphics.setColor(0x996633);
        MainCanvas.graphics.drawRoundRect(x + 3, y + 3, MainCanvas.screenWidth - 1 - 6, MainCanvas.screenHeight - 1 - 6, arc,
                                          dy);
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 4, y + 4, MainCanvas.screenWidth - 1 - 8, MainCanvas.screenHeight - 1 - 8, arc,
                                          dy);
        // The inner panel is an 11x18 grid of bgImages[1] starting at (55, 16), with its boxes
        // drawn 3 pixels outside and exactly on that corner.
        x = 55;
        y = 16;
        final int col_tiled = 11;
        final int row_tiled = 18;
        for (i = 0; i < col_tiled; i++) {
            for (j = 0; j < row_tiled; j++) {
                GameUtil.drawImage(bgImages[1], x + i * bgImages[1].getWidth(),
                                       y + j * bgImages[1].getHeight(), 0);
            }
        }
        // The outer box starts 3 pixels up-left of the panel and is 6 pixels larger each way, so
        // it frames the inner box.
        drawRoundBox(0xffffcc, 0x999999, x - 3, y - 3, 182, 301);
        drawRoundBox(0xcccc99, 0x666633, x, y, 176, 295);
    }

    /**
     * Draws seven stacked entries 30 pixels apart down the left edge; mode is the selected entry,
     * or any other number for none.
     */
    public static void drawSideMenu(int mode) {
        int x = 6 + 8;
        int y = 10;
        final int dy = 30;
        int sx = x;
        int sy = y + 4;
        final int w = bgImages[4].getWidth();
        // bgImages[4] and [5] are each read as seven equal slices stacked vertically, and entry i
        // uses slice i.
        final int h = bgImages[4].getHeight() / 7;
        for (int i = 0; i < 7; i++) {
            // The selected entry uses bgImages[3] behind bgImages[5]'s slice; the others use
            // bgImages[2] behind bgImages[4]'s.
            if (mode == i) {
                GameUtil.drawImage(bgImages[3], 6, y + i * dy, 0);
                GameUtil.drawImageAt(bgImages[5], sx, sy + i * dy, w, h, 0, i * h, 0);
            } else {
                GameUtil.drawImage(bgImages[2], 6, y + i * dy, 0);
                GameUtil.drawImageAt(bgImages[4], sx, sy + i * dy, w, h, 0, i * h, 0);
            }
        }
    }

    /**
     * Draws a small vertical page indicator: an upper slice, a box with the digit mode, and a
     * lower slice.
     */
    public static void drawStatusIcon(int x, int y, int mode, int count) {
        // The upper slice is skipped when mode is 1, the first page.
        if (mode != 1) {
            GameUtil.drawImageAt(bgImages[15], x, y, 12, 12, 0, 0, 0);
        }
        drawRoundBox(0x336600, 0xa5ce42, x - 1, y + 12, 12, 19);
        // The digit is cropped from bgImages[18] at source x mode * 6, so mode must be a single
        // digit.
        GameUtil.drawImageAt(bgImages[18], x + 3, y + 12 + 6, 6, 8, mode * 6, 0, 0);
        // The lower slice, taken from source y 12, is skipped when mode equals count, the last
        // page.
        if (mode != count) {
            GameUtil.drawImageAt(bgImages[15], x, y + 12 + 6 + 8 + 6, 12, 12, 0, 12, 0);
        }
    }

    /**
     * Crops digit count from the same bgImages[16] strip as drawDigitsStat, at source x 7 + count
     * * 5.
     */
    public static void drawCellIcon(int count, int x, int y) {
        GameUtil.drawImageAt(bgImages[16], x, y, 5, 7, 7 + count * 5, 0, 0);
    }

    /**
     * Outlines only, with four concentric rounded rectangles: black, color1, color2, black, each
     * inset by one pixel. The interior is left as is, and the graphics colour is black afterwards.
     */
    public static void drawRoundBox(int color1, int color2, int x, int y, int w, int h) {
        final int arc = 5;
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 0, y + 0, w, h, arc, arc);
        MainCanvas.graphics.setColor(color1);
        MainCanvas.graphics.drawRoundRect(x + 1, y + 1, w - 2, h - 2, arc, arc);
        MainCanvas.graphics.setColor(color2);
        MainCanvas.graphics.drawRoundRect(x + 2, y + 2, w - 4, h - 4, arc, arc);
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 3, y + 3, w - 6, h - 6, arc, arc);
    }

    /**
     * Sets the colour and draws msg with the given anchor; the graphics colour stays at color for
     * later calls.
     */
    public static void drawText(int type, int color, String msg, int x, int y, int anchor) {
        MainCanvas.graphics.setColor(color);
        MainCanvas.graphics.drawString(msg, x, y, anchor);
    }

    /**
     * Cuts bgImages[6] into three equal horizontal slices and stacks them 25 pixels apart from y
     * 235 at the left edge.
     */
    public static void drawHud() {
        int x = 7;
        int y = 235;
        final int w = bgImages[6].getWidth();
        final int h = bgImages[6].getHeight() / 3;
        final int dy = 25;
        for (int i = 0; i < 3; i++) {
            GameUtil.drawImageAt(bgImages[6], x, y + i * dy, w, h, 0, i * h, 0);
        }
    }

    /**
     * hudImages[0] is the status-bar sheet, also used for the timer digits, [1] the party strip
     * and [2] the role frames.
     */
    public static void drawHudPanel(Image[] hudImages, int timeSeconds) {
        drawStatusBars(hudImages[0]);
        drawPartyPortraits(hudImages[1], hudImages[2]);
        // The timer is shown only on maps whose mapType is not 0.
        if (GameCanvas.instance.mapType != 0) {
            drawTimeDisplay(hudImages[0], timeSeconds);
        }
    }

    /**
     * Draws the in-map status bars: dark backing with rule lines, four frame pieces, then HP, MP
     * and experience fills clipped to their current ratios. maxHp, maxMp and expToNextLevel must
     * be non-zero or the ratio divisions throw.
     */
    private static void drawStatusBars(Image img) {
        int dx = 0, dy = 0, dw = 0, dh = 0;
        int i = 0;
        // The loop below passes columns 0-1 as the screen position, 2-3 as size and 4-5 as the
        // source position; for example piece 2 is drawn at (27, 0) from source (28, 0).
        int[][] src = {
                {0, 0, 28, 64, 0, 0},
                {2, 150, 8, 4, 28, 44},
                {27, 0, 29, 21, 28, 0},
                {150, 0, 23, 23, 28, 22}
        };
        // draw background
        dx = src[2][0] + src[2][2] - 1;
        // The backing spans from piece 2's right edge to piece 3's left: dx = 27 + 29 - 1 = 55, dy
        // = 2, dw = 150 - 55 + 2 = 97.
        dy = src[2][1] + 2;
        dw = src[3][0] - dx + 2;
        dh = 19;
        // The backing and rule lines go down first so the frame pieces drawn next overlap their
        // edges.
        MainCanvas.graphics.setColor(0x181610);
        MainCanvas.graphics.fillRect(dx, dy, dw, dh);
        MainCanvas.graphics.setColor(0xe6c7f7);
        MainCanvas.graphics.drawRect(dx, dy + 1, dw, dh - 3);
        MainCanvas.graphics.drawLine(dx, dy + 3, dx + dw, dy + 3);
        MainCanvas.graphics.drawLine(dx, dy + 3 + 5, dx + dw, dy + 3 + 5);
        MainCanvas.graphics.drawLine(dx, dy + 3 + 5 + 2, dx + dw, dy + 3 + 5 + 2);
        MainCanvas.graphics.drawLine(dx, dy + 3 + 5 + 2 + 5, dx + dw, dy + 3 + 5 + 2 + 5);

        // Frame pieces drawn on top of the backing.
        for (i = 0; i < 4; i++) {
            GameUtil.drawImageAt(img, src[i][0], src[i][1], src[i][2], src[i][3], src[i][4], src[i][5], 0);
        }
        // draw hp bar
        dx = dx + 1;
        dy = dy + 3 + 1;
        // The bars start one pixel inside the backing at (56, 6) and are 97 - 3 + 14 = 108 pixels
        // wide.
        dw = dw - 3 + 14;
        dh = 4;
        // The clip width sets how much of the full-width fill shows: HP 30 of 120 gives 25%, so
        // 108 * 25 / 100 = 27 pixels.
        GameUtil.setClip(dx, dy, dw * (Player2.instance.hp * 100 / Player2.instance.maxHp) / 100, dh);
        MainCanvas.graphics.setColor(0x7a0000);
        MainCanvas.graphics.fillRect(dx, dy, dw, dh);
        MainCanvas.graphics.setColor(0xed1c25);
        MainCanvas.graphics.fillRect(dx, dy + 1, dw, 1);
        MainCanvas.graphics.setColor(0xbd0000);
        MainCanvas.graphics.fillRect(dx, dy + 2, dw, 1);
        // The clip is reset to the whole screen after each bar, or later drawing would be cut to
        // the bar's area.
        GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // draw mp bar
        dy = dy + 7;
        // The MP bar sits 7 pixels below the HP bar and uses the same width and clipping method.
        GameUtil.setClip(dx, dy, dw * (Player2.instance.mp * 100 / Player2.instance.maxMp) / 100, dh);
        MainCanvas.graphics.setColor(0x007a7a);
        MainCanvas.graphics.fillRect(dx, dy, dw, dh);
        MainCanvas.graphics.setColor(0x00feff);
        MainCanvas.graphics.fillRect(dx, dy + 1, dw, 1);
        MainCanvas.graphics.setColor(0x00bcbd);
        MainCanvas.graphics.fillRect(dx, dy + 2, dw, 1);
        GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // draw exp bar
        dx = 2;
        // The experience track runs from the bottom of piece 0 (y 64) to piece 1's top (y 150), so
        // dh = 150 - 64 = 86.
        dy = src[0][3];
        dw = 8;
        dh = src[1][1] - src[0][3];
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.fillRect(dx, dy, dw, dh);
        MainCanvas.graphics.setColor(0x7c2f83);
        MainCanvas.graphics.drawLine(dx + 1, dy, dx + 1, dy + dh);
        MainCanvas.graphics.drawLine(dx + 1 + dw - 3, dy, dx + 1 + dw - 3, dy + dh);
        // draw exp fill bar
        dx = src[0][0] + 4;
        // The fill covers source x 4, y 3, 4 pixels wide and 149 pixels tall.
        dy = src[0][1] + 3;
        dw = 4;
        dh = src[1][1] - 1;
        // The fill shows from the top down: 40% experience clips it to 149 * 40 / 100 = 59 pixels.
        GameUtil.setClip(dx, dy, dw, dh * (Player2.instance.levelExp * 100 / Player2.instance.expToNextLevel)
                                         / 100);
        MainCanvas.graphics.setColor(0x338b03);
        MainCanvas.graphics.fillRect(dx, dy, dw, dh);
        MainCanvas.graphics.setColor(0x59ff00);
        MainCanvas.graphics.fillRect(dx + 1, dy, 1, dh);
        MainCanvas.graphics.setColor(0x61c12d);
        MainCanvas.graphics.fillRect(dx + 2, dy, 1, dh);
        GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Draws hh:mm:ss in a green box with its origin translated to (30, 25); hours must stay below
     * 100 so the tens digit remains a single digit.
     */
    public static void drawTimeDisplay(Image img, int timeSeconds) {
        final int x = 30;
        final int y = 25;
        final int w = 7;
        int[] nums = new int[6];
        // 3725 seconds splits into 0, 1, 0, 2, 0, 5.
        nums[0] = timeSeconds / 3600 / 10;
        nums[1] = timeSeconds / 3600 % 10;
        nums[2] = (timeSeconds % 3600 / 60) / 10;
        nums[3] = timeSeconds % 3600 / 60 % 10;
        nums[4] = (timeSeconds % 60) / 10;
        nums[5] = (timeSeconds % 60) % 10;
        // Rows are {unused, unused, width, height, sourceX, sourceY}; digits 0-4 come from source
        // y 48 and 5-9 from y 56, with slightly different widths, but every column is placed at a
        // fixed 7-pixel pitch.
        int[][] timeRects = {
                {0, 0, 6, 8, 28, 48}, // 0
                {0, 0, 5, 8, 34, 48}, // 1
                {0, 0, 6, 8, 39, 48}, // 2
                {0, 0, 6, 8, 45, 48}, // 3
                {0, 0, 7, 8, 51, 48}, // 4
                {0, 0, 6, 8, 28, 56}, // 5
                {0, 0, 6, 8, 34, 56}, // 6
                {0, 0, 6, 8, 40, 56}, // 7
                {0, 0, 6, 8, 46, 56}, // 8
                {0, 0, 6, 8, 52, 56}, // 9
                {0, 0, 3, 3, 51, 26}, // .
                {0, 0, 5, 12, 51, 32},
        };
        // timer background
        MainCanvas.graphics.translate(x, y);
        // After the translate every position below is relative to (30, 25); the backing extends a
        // few pixels left of and above that origin.
        MainCanvas.graphics.setColor(0x008400);
        MainCanvas.graphics.fillRect(0 - 3, 0 - 3, 9 * w - 2, 14);
        drawRoundBox(0x004200, 0x008400, -5, 0 - 5, 9 * w, 17);

        // The digit pairs go in columns 0-1, 3-4 and 6-7.
        GameUtil.drawImageAt(img, 0 * w, 0, timeRects[nums[0]][2], timeRects[nums[0]][3],
                                 timeRects[nums[0]][4], timeRects[nums[0]][5], 0);
        GameUtil.drawImageAt(img, 1 * w, 0, timeRects[nums[1]][2], timeRects[nums[1]][3],
                                 timeRects[nums[1]][4], timeRects[nums[1]][5], 0);
        // Columns 2 and 5 draw cell 10 twice, at y 0 and 4, forming the separators.
        GameUtil.drawImageAt(img, 2 * w, 0, timeRects[10][2], timeRects[10][3], timeRects[10][4],
                                 timeRects[10][5], 0);
        GameUtil.drawImageAt(img, 2 * w, 4, timeRects[10][2], timeRects[10][3], timeRects[10][4],
                                 timeRects[10][5], 0);
        GameUtil.drawImageAt(img, 3 * w, 0, timeRects[nums[2]][2], timeRects[nums[2]][3],
                                 timeRects[nums[2]][4], timeRects[nums[2]][5], 0);
        GameUtil.drawImageAt(img, 4 * w, 0, timeRects[nums[3]][2], timeRects[nums[3]][3],
                                 timeRects[nums[3]][4], timeRects[nums[3]][5], 0);
        GameUtil.drawImageAt(img, 5 * w, 0, timeRects[10][2], timeRects[10][3], timeRects[10][4],
                                 timeRects[10][5], 0);
        GameUtil.drawImageAt(img, 5 * w, 4, timeRects[10][2], timeRects[10][3], timeRects[10][4],
                                 timeRects[10][5], 0);
        GameUtil.drawImageAt(img, 6 * w, 0, timeRects[nums[4]][2], timeRects[nums[4]][3],
                                 timeRects[nums[4]][4], timeRects[nums[4]][5], 0);
        GameUtil.drawImageAt(img, 7 * w, 0, timeRects[nums[5]][2], timeRects[nums[5]][3],
                                 timeRects[nums[5]][4], timeRects[nums[5]][5], 0);

        // Restores the origin; skipping this would shift all later drawing by (30, 25).
        MainCanvas.graphics.translate(-x, -y);
    }

    /**
     * Draws the party strip at the screen's bottom-left and overlays role frames according to
     * skillTier.
     */
    private static void drawPartyPortraits(Image partyImage, Image roleImage) {
        int dx = 0, dy = 0;
        dx = 0;
        // The strip is anchored so its bottom edge touches the bottom of the screen, and the frame
        // targets sit 3 pixels below its top.
        dy = (MainCanvas.screenHeight - partyImage.getHeight());
        GameUtil.drawImage(partyImage, dx, dy, 0);
        int[][] targets = {
                {54, dy + 3},
                {78, dy + 3},
                {101, dy + 3},
                {129, dy + 3},
                {152, dy + 3},
                {175, dy + 3}
        };
        dx = 0;
        dy = 0;
        // roleImage is read as six equal-width frames side by side, and frame k is always drawn at
        // target slot k.
        int w = roleImage.getWidth() / 6, h1 = roleImage.getHeight();
        // Tiers unlock frames cumulatively in this order: tier 1 frames 0 and 1, tier 2 frame 2,
        // tier 3 frame 5, tier 4 frame 4, tier 5 frame 3. Tier 3 therefore shows frames 0, 1, 2
        // and 5.
        if (GameCanvas.instance.player.skillTier >= 1) {
            GameUtil.drawImageAt(roleImage, targets[0][0], targets[0][1], w, h1, dx + w * 0, dy, 0);
            GameUtil.drawImageAt(roleImage, targets[1][0], targets[1][1], w, h1, dx + w * 1, dy, 0);
        }
        if (GameCanvas.instance.player.skillTier >= 2) {
            GameUtil.drawImageAt(roleImage, targets[2][0], targets[2][1], w, h1, dx + w * 2, dy, 0);
        }
        if (GameCanvas.instance.player.skillTier >= 3) {
            GameUtil.drawImageAt(roleImage, targets[5][0], targets[5][1], w, h1, dx + w * 5, dy, 0);
        }
        if (GameCanvas.instance.player.skillTier >= 4) {
            GameUtil.drawImageAt(roleImage, targets[4][0], targets[4][1], w, h1, dx + w * 4, dy, 0);
        }
        if (GameCanvas.instance.player.skillTier >= 5) {
            GameUtil.drawImageAt(roleImage, targets[3][0], targets[3][1], w, h1, dx + w * 3, dy, 0);
        }
    }

    /**
     * Draws a floating label above a world point while isLevelTime is true, rising as levelUpTimer
     * counts toward 10.
     */
    public static void drawLevelUp(boolean isLevelTime, int px, int py) {
        if (!isLevelTime) {
            return;
        }
        String labir = "\u7b49\u7ea7\u63d0\u5347";
        // Converts the world point to screen coordinates by subtracting the map's scroll position,
        // and centres the label on it with the font's stringWidth.
        int tx = px - GameCanvas.instance.stageMap.getX() - MainCanvas.font.stringWidth(labir) / 2;
        int ty = py - GameCanvas.instance.stageMap.getY();
        // Each call below 10 raises the label 3 more pixels from a point 10 pixels above py: step
        // 1 is 13 above and step 10 is 40 above. Once levelUpTimer is 10 this branch is skipped
        // and the label is drawn at py itself.
        if (levelUpTimer < 10) {
            levelUpTimer++;
            ty = py - 10 - GameCanvas.instance.stageMap.getY() - levelUpTimer * 3;
        }
        // At 10 the canvas's moving flag is cleared, and this repeats on every later call.
        if (levelUpTimer == 10) {
            GameCanvas.instance.moving = false;
        }
        // The text colour brightens with the timer, e.g. step 5 gives 0xaaaa00 + 0x505050 =
        // 0xfafa50.
        drawText(0 + levelUpTimer * 0xa0a0a0, 0xaaaa00 + levelUpTimer * 0x101010, labir, tx, ty, 0);
    }


    /**
     * Draws each live snapshot for two calls: width is used as a step counter 0-1, height picks
     * the row pair in spriteRects, and a non-zero frame is drawn as a damage number. sprites must
     * have at least enemies.spriteSlots entries.
     */
    public static void drawSprites(Snapshot[] sprites) {
        if (mainSprite == null) {
            mainSprite = GameUtil.loadImage("000");
        }
        for (int i = 0; i < GameCanvas.instance.enemies.spriteSlots; i++) {
            // Empty, invalid and finished (step 2 or more) snapshots are skipped.
            if (sprites[i] == null || !sprites[i].valid || sprites[i].width >= 2) {
                continue;
            }
            int id = 0;
            int x = 0, y = 0, x_offset = 0, y_offset = 0, w = 0, h = 0, r_xoffset = 0, r_yoffset = 0;
            int des_x = 0, des_y = 0;
            // Height 0 uses row width (0 or 1) and height 1 uses row width + 2; for height 1 at
            // step 0 that is row 2, a 113x134 crop from (0, 2) placed 46 left and 68 above the
            // point.
            switch (sprites[i].height) {
                case 0:
                    x = spriteRects[sprites[i].width][0];
                    y = spriteRects[sprites[i].width][1];
                    w = spriteRects[sprites[i].width][2];
                    h = spriteRects[sprites[i].width][3];
                    r_xoffset = spriteRects[sprites[i].width][4];
                    r_yoffset = spriteRects[sprites[i].width][5];
                    break;
                case 1:
                    id = 2;
                    x = spriteRects[sprites[i].width + id][0];
                    y = spriteRects[sprites[i].width + id][1];
                    w = spriteRects[sprites[i].width + id][2];
                    h = spriteRects[sprites[i].width + id][3];
                    r_xoffset = spriteRects[sprites[i].width + id][4];
                    r_yoffset = spriteRects[sprites[i].width + id][5];
                    break;
                default:
                    break;
            }
            // The snapshot's x and y are already screen coordinates; the row's offsets are added
            // to them, with no map scroll subtracted.
            x_offset = sprites[i].x;
            y_offset = sprites[i].y;
            des_x = x_offset + r_xoffset;
            des_y = y_offset + r_yoffset;
            // The crop works by clipping to the destination rectangle and drawing the whole sheet
            // shifted by minus the source corner, so only the wanted region shows. The clip is
            // reset afterwards.
            int tmpx = des_x - x;
            int tmpy = des_y - y;
            GameUtil.setClip(des_x, des_y, w, h);
            GameUtil.drawImage(mainSprite, tmpx, tmpy, 0);
            GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            // Height-1 snapshots also get wordRects row 0, loaded on first use, 15 pixels left of
            // the point.
            if (sprites[i].height == 1) {
                if (wordsImage == null) {
                    wordsImage = GameUtil.loadImage("words");
                }
                GameUtil.drawImageAt(wordsImage, x_offset - 15, y_offset, wordRects[0][2], wordRects[0][3],
                                         wordRects[0][0], wordRects[0][1], 0);
            }
            // The number rises one pixel per step: 40 pixels above the point at step 0 and 41 at
            // step 1.
            if (sprites[i].frame != 0) {
                drawDamageNumber(sprites[i].frame, x_offset - 10, y_offset - (4 * 10) - sprites[i].width);
            }
            // On the call that moves the step to 2 the number is drawn once more, 42 above, and
            // the snapshot is marked invalid so later calls skip it.
            sprites[i].width++;
            if (sprites[i].width == 2) {
                if (sprites[i].frame != 0) {
                    drawDamageNumber(sprites[i].frame, x_offset - 10,
                                     y_offset - (4 * 10) - sprites[i].width);
                }
                sprites[i].valid = false;
            }
        }
    }

    /**
     * Draws 0-999 from the hurtNum strip: the extra cell 10 first at x, then the digits with
     * leading zeros dropped.
     */
    public static void drawDamageNumber(int n, int x, int y) {
        if (hurtNumImage == null) {
            hurtNumImage = GameUtil.loadImage("hurtNum");
        }
        // The strip is read as 11 equal cells, so each cell is a eleventh of its width.
        int dw = hurtNumImage.getWidth() / 11;
        int dh = hurtNumImage.getHeight();
        boolean isNum = false;
        int count = 0;
        int[] ns = new int[3];
        ns[0] = n / 100;
        ns[1] = (n % 100) / 10;
        ns[2] = n % 10;
        // The extra cell always goes first at x, whatever the value.
        GameUtil.drawImageAt(hurtNumImage, x, y, dw, dh, 10 * dw, 0, 0);
        for (int i = 0; i < ns.length; i++) {
            if (ns[i] != 0 || i == ns.length - 1 && ns[i] == 0) {
                isNum = true;
            }
            if (isNum == true) {
                // Unlike drawNumber3, count grows only for digits actually drawn, so digits pack
                // against the prefix: 45 puts 4 at x + (dw + 1) and 5 at x + 2(dw + 1).
                count++;
                GameUtil.drawImageAt(hurtNumImage, x + count * (dw + 1), y, dw, dh, ns[i] * dw, 0, 0);
            }
        }
    }

    /**
     * While Player2.instance.messageTimer is positive, draws a header at (16, 40) and each
     * non-null message on its own line beneath; the timer drops by one per call.
     */
    public static void drawGainMessages(String[] messages) {
        if (Player2.instance.messageTimer > 0) {
            int x = 16;
            int y = 40;
            // Resets the clip first so earlier cropped drawing cannot cut off the text.
            GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            drawText(0, 0xffffff, "\u83b7\u5f97\uff1a", x, y, 0);
            for (int i = 0; i < messages.length; i++) {
                if (messages[i] != null) {
                    // Message i is drawn in slot i's colour from slotStats[i][1]; its line is i +
                    // 1 font heights below the header.
                    drawText(Player2.instance.slotStats[i][0], Player2.instance.slotStats[i][1], messages[i],
                             x, y + (i + 1) * MainCanvas.fontHeight, 0);
                }
            }
            // When the timer reaches 0 every slot name up to messages.length is cleared, so the
            // same messages are not shown again.
            Player2.instance.messageTimer--;
            if (Player2.instance.messageTimer == 0) {
                for (int i = 0; i < messages.length; i++) {
                    Player2.instance.slotNames[i] = null;
                }
            }
        }
    }

    /**
     * Slides a label and the current attack value in from the right third of the screen while
     * enemies.messageTimer is positive, updates the best combo, and clears attackValue when the
     * timer runs out.
     */
    public static void drawHitMessage() {
        int messageTimer = GameCanvas.instance.enemies.messageTimer;
        int offset = 0;
        // offset is 1 only on the call where attackValue differs from the last seen value, so that
        // single call uses wordRects row 4 and attNum1Image.
        if (lastStateFlag == GameCanvas.instance.enemies.attackValue) {
            offset = 0;
        } else {
            lastStateFlag = GameCanvas.instance.enemies.attackValue;
            offset = 1;
        }
        // Nothing is drawn while the timer is 0 or less, but lastStateFlag above is still updated
        // on every call.
        if (messageTimer > 0) {
            if (wordsImage == null) {
                wordsImage = GameUtil.loadImage("words");
            }
            // Toggles 0/1 to bob the label by 0 or 2 pixels, since it is added to y both here and
            // when drawing.
            pulseTick++;
            pulseTick %= 2;
            int x, y;
            // With attackValue 1 the label slides by timer: with a limit of 10, timer 10 puts it
            // 20 pixels further right, 9 and 1 put it 10 pixels further right, and 2-8 put it
            // flush at the right edge. Other values use the second branch, where only timer 1 is
            // shifted.
            if (lastStateFlag == 1) {
                if (messageTimer <= GameCanvas.instance.enemies.messageLimit - 1 && messageTimer >= 1) {
                    if (messageTimer <= GameCanvas.instance.enemies.messageLimit - 2 && messageTimer >= 2) {
                        x = MainCanvas.screenWidth - wordRects[3 + offset][2];
                        y = MainCanvas.screenHeight / 3 + pulseTick;
                    } else {
                        x = MainCanvas.screenWidth - wordRects[3 + offset][2] + 10;
                        y = MainCanvas.screenHeight / 3 + pulseTick;
                    }
                } else {
                    x = MainCanvas.screenWidth - wordRects[3 + offset][2] + 20;
                    y = MainCanvas.screenHeight / 3 + pulseTick;
                }
            } else {
                if (messageTimer < 1) {
                    x = MainCanvas.screenWidth - wordRects[3 + offset][2] + 20;
                    y = MainCanvas.screenHeight / 3 + pulseTick;
                } else if (messageTimer < 2) {
                    x = MainCanvas.screenWidth - wordRects[3 + offset][2] + 10;
                    y = MainCanvas.screenHeight / 3 + pulseTick;
                } else {
                    x = MainCanvas.screenWidth - wordRects[3 + offset][2];
                    y = MainCanvas.screenHeight / 3 + pulseTick;
                }
            }
            // y already contains pulseTick, so adding it again doubles the bob.
            GameUtil.drawImageAt(wordsImage, x, y + pulseTick, wordRects[3 + offset][2],
                                     wordRects[3 + offset][3], wordRects[3 + offset][0], wordRects[3 + offset][1],
                                     0);
            // The number is the remembered attack value, drawn 51 pixels left of the label in the
            // sheet chosen by offset.
            drawAttackNumber(lastStateFlag, x - 51, y + pulseTick, offset);
            // Keeps FightScreen's bestCombo at the highest attackValue seen while this message
            // shows.
            raiseBestCombo(GameCanvas.instance.enemies.attackValue);
            // One frame of the message is used per call; when the timer reaches 0 the attack value
            // is reset, so the next hit counts as a change.
            GameCanvas.instance.enemies.messageTimer--;
            if (GameCanvas.instance.enemies.messageTimer <= 0) {
                GameCanvas.instance.enemies.attackValue = 0;
            }
        }
    }

    /**
     * Draws 0-999 in three fixed columns with leading zeros blanked, from attNum0Image when type
     * is 0 and attNum1Image otherwise.
     */
    public static void drawAttackNumber(int n, int x, int y, int type) {
        if (attNum0Image == null) {
            attNum0Image = GameUtil.loadImage("wordsAttNum0");
        }
        if (attNum1Image == null) {
            attNum1Image = GameUtil.loadImage("wordsAttNum1");
        }
        // Both sheets are cut with attNum0Image's cell width, read as ten equal digit cells.
        int dw = attNum0Image.getWidth() / 10;
        int dh = attNum0Image.getHeight();
        boolean isNum = false;
        int[] ns = new int[3];
        ns[0] = n / 100;
        ns[1] = (n % 100) / 10;
        ns[2] = n % 10;
        for (int i = 0; i < ns.length; i++) {
            // Same leading-zero rule as drawNumber3: nothing is drawn until the first non-zero
            // digit or the last digit.
            if (ns[i] != 0 || i == ns.length - 1 && ns[i] == 0) {
                isNum = true;
            }
            if (isNum == true) {
                if (type == 0) {
                    GameUtil.drawImageAt(attNum0Image, x + i * (dw + 1), y, dw, dh, ns[i] * dw, 0, 0);
                } else {
                    GameUtil.drawImageAt(attNum1Image, x + i * (dw + 1), y, dw, dh, ns[i] * dw, 0, 0);
                }
            }
        }
    }

    /**
     * Same slide-in as drawHitMessage but for the secondary timer and value, using wordRects rows
     * 1-2 and a quarter of the screen height.
     */
    public static void drawSecondaryMessage() {
        int timer = GameCanvas.instance.enemies.secondaryTimer;
        // pulseTick is advanced before the timer check, so it toggles even on calls that draw
        // nothing.
        pulseTick++;
        pulseTick %= 2;
        // offset follows pulseTick, so the label row and number sheet alternate on every call
        // instead of depending on a value change.
        int offset = pulseTick;
        if (timer > 0) {
            if (wordsImage == null) {
                wordsImage = GameUtil.loadImage("words");
            }
            int x, y;
            // With secondaryValue 1 the position steps by timer against secondaryLimit as in
            // drawHitMessage; otherwise only timer 1 is shifted right by 10.
            if (GameCanvas.instance.enemies.secondaryValue == 1) {
                if (timer <= GameCanvas.instance.enemies.secondaryLimit - 1 && timer >= 1) {
                    if (timer <= GameCanvas.instance.enemies.secondaryLimit - 2 && timer >= 2) {
                        x = MainCanvas.screenWidth - wordRects[1 + offset][2];
                        y = MainCanvas.screenHeight / 4 + pulseTick;
                    } else {
                        x = MainCanvas.screenWidth - wordRects[1 + offset][2] + 10;
                        y = MainCanvas.screenHeight / 4 + pulseTick;
                    }
                } else {
                    x = MainCanvas.screenWidth - wordRects[1 + offset][2] + 20;
                    y = MainCanvas.screenHeight / 4 + pulseTick;
                }
            } else {
                if (timer < 1) {
                    x = MainCanvas.screenWidth - wordRects[1 + offset][2] + 20;
                    y = MainCanvas.screenHeight / 4 + pulseTick;
                } else if (timer < 2) {
                    x = MainCanvas.screenWidth - wordRects[1 + offset][2] + 10;
                    y = MainCanvas.screenHeight / 4 + pulseTick;
                } else {
                    x = MainCanvas.screenWidth - wordRects[1 + offset][2];
                    y = MainCanvas.screenHeight / 4 + pulseTick;
                }
            }
            GameUtil.drawImageAt(wordsImage, x, y + pulseTick, wordRects[1 + offset][2],
                                     wordRects[1 + offset][3], wordRects[1 + offset][0], wordRects[1 + offset][1],
                                     0);
            // The value drawn is secondaryValue, placed 51 pixels left of the label.
            drawAttackNumber(GameCanvas.instance.enemies.secondaryValue, x - 51, y + pulseTick, offset);
            // When the timer runs out the value is cleared to 0.
            GameCanvas.instance.enemies.secondaryTimer--;
            if (GameCanvas.instance.enemies.secondaryTimer <= 0) {
                GameCanvas.instance.enemies.secondaryValue = 0;
            }
        }
    }

    /**
     * Marks units whose flag is 2 and whose groundTimer is still positive, split by type: 0 draws
     * only units above the player's y, 1 only those at or below it, so one call with each type
     * covers every such unit once.
     */
    public static void drawMonsterHp(int type) {
        int mx, my;
        for (int i = 0; i < GameCanvas.instance.enemies.count; i++) {
            // Null slots, other flags and units whose timer has run out are skipped before any
            // drawing.
            if (GameCanvas.instance.enemies.units[i] == null || GameCanvas.instance.enemies.units[i].flag != 2
                || GameCanvas.instance.enemies.units[i].groundTimer <= 0) {
                continue;
            }
            // World positions become screen positions by subtracting the map's scroll.
            mx = GameCanvas.instance.enemies.units[i].posX - GameCanvas.instance.stageMap.getX();
            my = GameCanvas.instance.enemies.units[i].posY - GameCanvas.instance.stageMap.getY();
            // The 8x8 marker is centred on the unit's screen point.
            switch (type) {
                case 0:
                    if (GameCanvas.instance.enemies.units[i].posY < GameCanvas.instance.playerY()) {
                        drawStrokeBox(0xff00ff, 0xffff00, mx - 4, my - 4, 8, 8);
                    }
                    break;
                case 1:
                    if (GameCanvas.instance.enemies.units[i].posY >= GameCanvas.instance.playerY()) {
                        drawStrokeBox(0xff00ff, 0xffff00, mx - 4, my - 4, 8, 8);
                    }
                    break;
                default:
                    break;
            }
            // When the unit is near the hitbox, ItemShop draws a coin label 32 pixels above the
            // unit.
            if (GameCanvas.instance.nearHitbox(GameCanvas.instance.enemies.units[i], GameCanvas.instance.enemies.units[i].posX,
                                              GameCanvas.instance.enemies.units[i].posY)) {
                ItemShop.instance.drawCoinLabel(GameCanvas.instance.enemies.units[i], mx, my - 32);
            }
            // The timer drops on every call, whatever type is passed, so two calls per frame use
            // it up twice as fast. At 0 the unit's flag becomes 3 and it no longer passes the
            // filter.
            GameCanvas.instance.enemies.units[i].groundTimer--;
            if (GameCanvas.instance.enemies.units[i].groundTimer <= 0) {
                GameCanvas.instance.enemies.units[i].flag = 3;
            }
        }
    }

    /**
     * Same four-ring outline as drawRoundBox, but with corner arcs of 5 by 3.
     */
    public static void drawStrokeBox(int color1, int color2, int x, int y, int w, int h) {
        final int arc = 3;
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x, y, w, h, 5, arc);
        MainCanvas.graphics.setColor(color1);
        MainCanvas.graphics.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 5, arc);
        MainCanvas.graphics.setColor(color2);
        MainCanvas.graphics.drawRoundRect(x + 2, y + 2, w - 4, h - 4, 5, arc);
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 3, y + 3, w - 6, h - 6, 5, arc);
    }

    /**
     * Redraws map layers 0-2, closes black bars from the top and bottom over fadeSteps calls, and
     * once closed tiles img over a centred 176x160 panel with a frame and banner.
     */
    public static void drawTransition(Image img) {
        int mx, my;
        // The map is redrawn on each call because the bars and panel are painted over it without
        // clearing.
        GameCanvas.instance.stageMap.drawLayer(0, 0);
        GameCanvas.instance.stageMap.drawLayer(1, 0);
        GameCanvas.instance.stageMap.drawLayer(2, 0);
        final int w = 176, h = 160;
        mx = MainCanvas.halfScreenWidth - w / 2;
        my = MainCanvas.halfScreenHeight - h / 2;
        int i, j;
        // Each step moves a bar by half the uncovered height split over the steps: a 320-pixel
        // screen gives (320 - 160) / 2 / 5 = 16.
        int delta = (MainCanvas.screenHeight - h) / 2 / fadeSteps;
        // fadeStep rises before drawing, so the first call already shows step 1. At step k the top
        // bar ends at 16k and the bottom bar starts at 320 - 16k; at step 5 they stop at 80 and
        // 240, leaving the 160-pixel middle band.
        if (fadeStep < fadeSteps) {
            fadeStep++;
            MainCanvas.graphics.setColor(0x000000);
            MainCanvas.graphics
                    .fillRect(0, 0 - (MainCanvas.screenHeight - h) / 2 + fadeStep * delta, MainCanvas.screenWidth,
                              (MainCanvas.screenHeight - h) / 2);
            MainCanvas.graphics.fillRect(0, MainCanvas.screenHeight - fadeStep * delta, MainCanvas.screenWidth,
                                         (MainCanvas.screenHeight - h) / 2);
        } else {
            MainCanvas.graphics.setColor(0x000000);
            MainCanvas.graphics.fillRect(0, 0 - (MainCanvas.screenHeight - h) / 2 + fadeSteps * delta, MainCanvas.screenWidth,
                                         (MainCanvas.screenHeight - h) / 2);
            MainCanvas.graphics.fillRect(0, MainCanvas.screenHeight - fadeSteps * delta, MainCanvas.screenWidth,
                                         (MainCanvas.screenHeight - h) / 2);
        }
        // The panel is tiled only after the bars have finished; tiles are whole images, so any
        // remainder of 176x160 is left untiled.
        if (fadeStep >= fadeSteps) {
            for (i = 0; i < w / img.getWidth(); i++) {
                for (j = 0; j < h / img.getHeight(); j++) {
                    GameUtil.drawImage(img, mx + i * img.getWidth(), my + j * img.getHeight(), 0);
                }
            }
            drawRoundBox(0xa57c52, 0x603913, mx, my, w, h);
            drawBottomBanner(1, 0);
        }
    }


    /**
     * Shows the battle tally after drawTransition has finished: kills, hits, time and best combo
     * count up one row at a time, each row's score appears once it finishes, and the total and
     * grade blink at the end. scores needs six entries, scores[5] being a grade index 0-4.
     */
    public static void drawBattleResult(int killCount, int head, int seconds, int score, int[] scores) {
        // Until the bars finish, nothing is drawn and none of the tally counters advance.
        if (fadeStep < fadeSteps) {
            return;
        }
        int mx = 0, my = 0;
        int i = 0, j = 0;
        String[] labels = new String[]{"\u6740\u602a\u7269:", "\u6740\u5934\u76ee:", "\u7528\u65f6:",
                                       "\u6700\u9ad8\u8fde\u51fb:", "\u603b\u5206:", "\u6280\u672f\u8bc4\u5206:"};
        final int w = 176, h = 160;
        mx = MainCanvas.halfScreenWidth - w / 2;
        my = MainCanvas.halfScreenHeight - h / 2;
        final int cw = MainCanvas.cjkCharWidth;
        int cx = MainCanvas.halfScreenWidth;
        int cy = my + 6;
        final int ch = MainCanvas.fontHeight;
        drawText(0, 0xffce42, "..|\u6218\u6597\u7ed3\u679c|..", cx, cy, 17);
        // Stage 10 or more skips the counting by copying all four final values at once.
        if (resultStage >= 10) {
            resultKills = killCount;
            resultHits = head;
            resultTime = seconds;
            resultScore = score;
        }
        // Advances on every call so the total and grade cycle red, green and white.
        blinkPhase++;
        blinkPhase %= 3;
        int color = 0xff00ff;
        switch (blinkPhase) {
            case 0:
                color = 0xff0000;
                break;
            case 1:
                color = 0x00ff00;
                break;
            case 2:
                color = 0xffffff;
                break;
            default:
                break;
        }
        int xp = mx + 4;
        int yp = cy + ch;
        // The label box takes two thirds of the inner width and the score box half of that: (176 -
        // 8) * 2 / 3 = 112 and 56. Row height is the space below the heading split over six rows,
        // e.g. (160 - 10 - 16) / 6 = 22 for a 16-pixel font.
        final int dw = (w - 8) * 2 / 3;
        final int dh = (h - 6 - 4 - ch) / labels.length;
        int tx = xp + 3;
        int ty = yp + (dh - cw) / 2;
        int hcx = MainCanvas.halfScreenWidth;
        int hcy = MainCanvas.halfScreenWidth >> 1;
        final int dy = MainCanvas.fontHeight + 10;
        int sy = (MainCanvas.screenHeight - labels.length * dy) / 2;
        // Every row gets its black backing, both boxes and its label; values are added only for
        // rows the stage has reached.
        for (i = 0; i < labels.length; i++) {
            MainCanvas.graphics.setColor(0x000000);

            MainCanvas.graphics.fillRect(xp, yp + i * dh, dw + dw / 2, dh);
            drawRoundBox(0xa57c52, 0x603913, xp, yp + i * dh, dw, dh);
            drawRoundBox(0xa57c52, 0x603913, xp + dw, yp + i * dh, dw / 2, dh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(labels[i], tx, ty + i * dh, 0);
            // Rows 0-3 each count only while resultStage equals their index, and stay shown with
            // their final value afterwards.
            if (i == 0 && resultStage >= 0) {
                if (resultStage == 0) {
                    resultKills += 1;
                    // The shown value goes to 2x + 2 each call, 0, 2, 6, 14, 30, and is capped at
                    // the target, which also moves the stage on; killCount 20 therefore shows 2,
                    // 6, 14 and then 20 over four calls.
                    resultKills += resultKills;
                    if (resultKills >= killCount) {
                        resultKills = killCount;
                        resultStage++;
                    }
                }
                MainCanvas.graphics.setColor(0xffffff);
                MainCanvas.graphics.drawString("" + resultKills, xp + dw - 10, ty + i * dh, 0x10 | 8);
                // The right-hand score appears only after this row has finished counting; before
                // that an underscore holds its place.
                if (i == 0 && resultStage > 0) {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("" + scores[i], xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                } else {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("_", xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                }
            }
            // Hits count the same way once the stage reaches 1.
            if (i == 1 && resultStage >= 1) {
                if (resultStage == 1) {
                    resultHits += 1;
                    resultHits += resultHits;
                    if (resultHits >= head) {
                        resultHits = head;
                        resultStage++;
                    }
                }
                MainCanvas.graphics.drawString("" + resultHits, xp + dw - 10, ty + i * dh, 0x10 | 8);
                if (resultStage > 1) {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("" + scores[i], xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                } else {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("_", xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                }
            }
            // The time row counts seconds the same way, then formats them as hh:mm:ss like
            // drawRecords, so 90 seconds shows as 00:01:30.
            if (i == 2 && resultStage >= 2) {
                if (resultStage == 2) {
                    resultTime += 1;
                    resultTime += resultTime;
                    if (resultTime >= seconds) {
                        resultTime = seconds;
                        resultStage++;
                    }
                }
                int[] time = new int[6];
                time[0] = resultTime / 3600 / 10;
                time[1] = resultTime / 3600 % 10;
                time[2] = (resultTime % 3600 / 60) / 10;
                time[3] = resultTime % 3600 / 60 % 10;
                time[4] = (resultTime % 60) / 10;
                time[5] = (resultTime % 60) % 10;
                String timeStr = "" + time[0] + time[1] + ":" + time[2] + time[3] + ":" + time[4]
                                 + time[5];
                MainCanvas.graphics.setColor(0xffffff);
                MainCanvas.graphics.drawString(timeStr, xp + dw - 10, ty + i * dh, 0x10 | 8);
                if (resultStage > 2) {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("" + scores[i], xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                } else {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("_", xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                }
            }
            // The best-combo row counts toward score once the stage reaches 3.
            if (i == 3 && resultStage >= 3) {
                if (resultStage == 3) {
                    resultScore += 1;
                    resultScore += resultScore;
                    if (resultScore >= score) {
                        resultScore = score;
                        resultStage++;
                    }
                }
                MainCanvas.graphics.setColor(0xffffff);
                MainCanvas.graphics.drawString("" + resultScore, xp + dw - 10, ty + i * dh, 0x10 | 8);
                if (resultStage > 3) {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("" + scores[i], xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                } else {
                    MainCanvas.graphics.setColor(0xffffff);
                    MainCanvas.graphics
                            .drawString("_", xp + dw + dw / 2 - 10, ty + i * dh, 0x10 | 8);
                }
            }
        }
        // The total (scores[4]) blinks in the cycling colour only after all four rows are done.
        if (resultStage > 3) {
            MainCanvas.graphics.setColor(color);
            MainCanvas.graphics
                    .drawString("" + scores[4], xp + dw + dw / 2 - 10, ty + 4 * dh, 0x10 | 8);
        } else {
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString("_", xp + dw + dw / 2 - 10, ty + 4 * dh, 0x10 | 8);
        }
        // The grade letter is picked from scores[5] and blinks together with the total.
        if (resultStage > 3) {
            String[] levels = {"D", "C", "B", "A", "S"};
            MainCanvas.graphics.setColor(color);
            MainCanvas.graphics.drawString(levels[scores[5]], xp + dw + dw / 2 - 10, ty + 5 * dh, 0x10 | 8);
        } else {
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString("_", xp + dw + dw / 2 - 10, ty + 5 * dh, 0x10 | 8);
        }

    }


    /**
     * Keeps the larger of the stored best combo and combo.
     */
    public static void raiseBestCombo(int combo) {
        if (FightScreen.instance.bestCombo < combo) {
            FightScreen.instance.bestCombo = combo;
        }
    }

    /**
     * Crops one frame from a three-column sheet and draws it anchored at (px, py); index 0-2 picks
     * the column and mode 0 or 1 the row.
     */
    public static void drawFrameSprite(Image img, int index, int mode, int px, int py) {
        int dx = 0, dy = 0;
        // Columns sit 34 pixels apart; mode 0 is a 34x28 frame from y 0 and mode 1 a 28x20 frame
        // from y 28, inset 3 pixels. The negative offsets place each frame so (px, py) lies near
        // its bottom centre.
        final int[][][] rects = {
                {
                        {0, 0, 34, 28, -16, -27},
                        {3, 28, 28, 20, -13, -19}
                },
                {
                        {34, 0, 34, 28, -16, -27},
                        {37, 28, 28, 20, -13, -19}
                },
                {
                        {68, 0, 34, 28, -16, -27},
                        {71, 28, 28, 20, -13, -19}
                }
        };
        int x = rects[index][mode][0];
        int y = rects[index][mode][1];
        int w = rects[index][mode][2];
        int h = rects[index][mode][3];
        int r_xoffset = rects[index][mode][4];
        int r_yoffset = rects[index][mode][5];

        // Same clip-and-shift crop as drawSprites: the sheet is drawn offset by minus the source
        // corner inside a clip of the frame's size, then the clip is reset.
        dx = px + r_xoffset;
        dy = py + r_yoffset;
        int tmpx = dx - x;
        int tmpy = dy - y;
        GameUtil.setClip(dx, dy, w, h);
        GameUtil.drawImage(img, tmpx, tmpy, 0);
        GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Shows the choice screen: an instruction line, a circle with three chest frames around it,
     * two side effects and a banner. eff rotates which chest frame stands on which of the three
     * spots.
     */
    public static void drawRewardChoice(Image roleImage, Image effImage, int eff) {
        int dx = 0, dy = 0;
        final int w = 176, h = 160;
        dx = MainCanvas.halfScreenWidth - w / 2;
        dy = MainCanvas.halfScreenHeight - h / 2;
        String hint = "\u8bf7\u4ece\u4e0b\u97623\u4e2a\u5b9d\u7bb1\u4e2d\u9009\u53d61\u4e2a\u4f5c\u4e3a\u4f60\u7684\u5956\u52b1\uff0c\u901a\u5173\u8bc4\u4ef7\u8d8a\u9ad8\uff0c\u5f00\u51fa\u6781\u54c1\u88c5\u5907\u7684\u51e0\u7387\u8d8a\u9ad8\u54e6\uff01";
        // The hint wraps across nearly the full width, from x 5 to 235.
        MainCanvas.drawWrappedText(0x00ddaf, hint, 5, 5, 235, 0);
        // circle the chests stand on
        dx = MainCanvas.halfScreenWidth;
        // The circle is centred horizontally at three fifths of the screen height, with a radius
        // of 20.
        dy = MainCanvas.screenHeight * 3 / 5;
        final int r = 20;
        MainCanvas.graphics.setColor(0x00ff00);
        MainCanvas.graphics.drawArc(dx - r, dy - r, 2 * r, 2 * r, 0, 360);

        // chest positions: top, lower left, lower right
        int[][] targets = {
                {dx, dy - r},
                {dx - 2 * r, dy + r},
                {dx + 2 * r, dy + r}
        };
        // Toggles 0/1 so the chests bob up one pixel every other call and the effects sway.
        pulseTick++;
        pulseTick %= 2;

        // Frame k goes to spot (eff + k) % 3; with eff 1, frame 0 is lower-left, frame 1
        // lower-right and frame 2 on top.
        drawFrameSprite(roleImage, 0, 0, targets[eff][0], targets[eff][1] - pulseTick);
        drawFrameSprite(roleImage, 1, 0, targets[(eff + 1) % 3][0], targets[(eff + 1) % 3][1]
                                                                    - pulseTick);
        drawFrameSprite(roleImage, 2, 0, targets[(eff + 2) % 3][0], targets[(eff + 2) % 3][1]
                                                                    - pulseTick);
        // The same effect image is drawn twice, on either side of the centre, 30 pixels out and 10
        // pixels above the circle's top, with pulseTick moving both in step: once through
        // drawImageRegion with argument 2 and once with a plain draw.
        GameUtil.drawImageRegion(effImage, 0, 0, effImage.getWidth(), effImage.getHeight(), 2, dx - 30
                                                                                                   + pulseTick, (dy - r - 10), 0);
        GameUtil.drawImage(effImage, dx + 30 - effImage.getWidth() - pulseTick, (dy - r - 10), 0);

        // Banner slice 0 is centred along the bottom.
        drawBottomBanner(0, 2);
    }

    /**
     * Shows what the chests held: the chest on the top spot is opened and its item fades in over
     * several calls, then the others are revealed and listed below the panel. chests must hold
     * three items.
     */
    public static void drawItemReward(Image roleImage, Image effImage, int eff,
                                      Item[] chests) {
        int dx = 0, dy = 0;
        final int w = 176, h = 160;
        int mx = MainCanvas.halfScreenWidth - w / 2;
        int my = MainCanvas.halfScreenHeight - h / 2;
        String hint = "\u83b7\u5f97\u7269\u54c1";
        dx = MainCanvas.halfScreenWidth;
        // The heading box is sized from the measured heading text plus 10 pixels of padding and
        // centred near the panel's top.
        dy = my + 8;
        int tw = mx + w - 5;
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics
                .fillRect(dx - (MainCanvas.font.stringWidth(hint) + 10) / 2, dy - 5, MainCanvas.font.stringWidth(hint) + 10,
                          MainCanvas.fontHeight + 10);
        drawRoundBox(0xa57c52, 0x603913, dx - (MainCanvas.font.stringWidth(hint) + 10) / 2, dy - 5,
                     MainCanvas.font.stringWidth(hint) + 10, MainCanvas.fontHeight + 10);
        MainCanvas.drawWrappedText(0x00ddaf, hint, dx, dy, tw, 17);
        // circle the chests stand on
        dx = MainCanvas.halfScreenWidth;
        dy = MainCanvas.screenHeight * 3 / 5;
        final int r = 20;
        MainCanvas.graphics.setColor(0x00ff00);
        MainCanvas.graphics.drawArc(dx - r, dy - r, 2 * r, 2 * r, 0, 360);

        // chest positions: top, lower left, lower right
        int[][] targets = {
                {dx, dy - r},
                {dx - 2 * r, dy + r},
                {dx + 2 * r, dy + r}
        };
        // Same bob and effect sway as drawRewardChoice.
        pulseTick++;
        pulseTick %= 2;
        GameUtil.drawImageRegion(effImage, 0, 0, effImage.getWidth(), effImage.getHeight(), 2, dx - 30
                                                                                                   + pulseTick, (dy - r - 10), 0);
        GameUtil.drawImage(effImage, dx + 30 - effImage.getWidth() - pulseTick, (dy - r - 10), 0);
        // reveal countdowns
        if (flashDelay > 1) {
            // flashDelay stops at 1 and hintDelay at 0; starting from 5 and 2, the opened item
            // shows on the fourth call and the others on the second.
            flashDelay--;
        }
        if (hintDelay > 0) {
            hintDelay--;
        }
        int i = 0, j;
        int r_x = 0, r_y = 0;
        for (j = 0; j < 3; j++) {
            // Category 5 items are cropped from (0, 0) of their image; other categories take their
            // source corner from itemStats columns 4 and 5.
            if (chests[j].category == 5) {
                r_x = 0;
                r_y = 0;
            } else {
                r_x = ItemShop.instance.itemStats[chests[j].category][chests[j].typeIndex][4];
                r_y = ItemShop.instance.itemStats[chests[j].category][chests[j].typeIndex][5];
            }
            // The chest that lands on spot 0, the top of the circle, is the opened one and uses
            // the mode 1 frame.
            if ((eff + j) % 3 == 0) {
                drawFrameSprite(roleImage, j, 1, targets[(eff + j) % 3][0], targets[(eff + j) % 3][1]);
                // flashDelay 4, 3 and 2 draw growing 7, 9 and 14 pixel frames; at 1 the full empty
                // slot is drawn.
                drawItemSlot(targets[(eff + j) % 3][0] - 13 - 5, targets[(eff + j) % 3][1] - 7 - 5,
                             flashDelay);
                // The icon and name appear only once flashDelay has reached 1.
                if (flashDelay <= 1) {
                    GameUtil.drawImageAt(chests[j].image, targets[(eff + j) % 3][0] - 13,
                                             targets[(eff + j) % 3][1] - 7, 26, 26, r_x, r_y, 0);

                    String str = ItemShop.instance.itemTitle(chests[j]);
                    int color = 0x555555, color2 = 0xffffff;
                    // Categories below 3 are coloured by quality 0-6 and category 5 is yellow;
                    // anything else stays white.
                    if (chests[j].category < 3) {
                        switch (chests[j].quality) {
                            case 0:
                                color2 = 0xffffff;
                                break;
                            case 1:
                            case 2:
                                color2 = 0xbdbebe;
                                break;
                            case 3:
                                color2 = 0x03c25b;
                                break;
                            case 4:
                                color2 = 0x0b08af;
                                break;
                            case 5:
                                color2 = 0xcd0ef1;
                                break;
                            case 6:
                                color2 = 0xf57804;
                                break;
                            default:
                                break;
                        }
                    } else if (chests[j].category == 5) {
                        color2 = 0xdddd00;
                    }
                    // show name
                    int tx = MainCanvas.halfScreenWidth;
                    // The name goes in a black box two lines tall just under the heading.
                    int ty = my + 5 + MainCanvas.fontHeight + 10;
                    int nameRight = mx + w - 5;
                    MainCanvas.graphics.setColor(0x000000);
                    MainCanvas.graphics.fillRect(mx + 4, ty - 5, w - 8, 2 * MainCanvas.fontHeight + 10);
                    drawRoundBox(0xa57c52, 0x603913, mx + 4, ty - 5, w - 8, 2 * MainCanvas.fontHeight + 10);
                    MainCanvas.drawWrappedText(color2, "" + str, tx, ty, nameRight + w / 2, 17);
                }
            } else {
                // The unopened chests use the mode 0 frame at their spots.
                drawFrameSprite(roleImage, j, 0, targets[(eff + j) % 3][0], targets[(eff + j) % 3][1]);
                // Once hintDelay reaches 0 each of these shows its slot, its icon and a label at
                // the chest, and its name is listed below the panel.
                if (hintDelay <= 0) {
                    drawEmptySlot(targets[(eff + j) % 3][0] - 13 - 5, targets[(eff + j) % 3][1] - 7
                                                                      - 5);
                    GameUtil.drawImageAt(chests[j].image, targets[(eff + j) % 3][0] - 13,
                                             targets[(eff + j) % 3][1] - 7, 26, 26, r_x, r_y, 0);
                    dx = targets[(eff + j) % 3][0] - 13 + 13;
                    dy = targets[(eff + j) % 3][1] - 7;
                    MainCanvas.graphics.setColor(0xffffff);
                    // The label string is centred on the chest, drawn in yellow.
                    drawText(0xee0000, 0xffff00, "\u4e22\u5931", dx, dy, 17);
                    final String str = ItemShop.instance.itemTitle(chests[j]);
                    int color = 0x555555, color2 = 0xffffff;
                    if (chests[j].category < 3) {
                        switch (chests[j].quality) {
                            case 0:
                                color2 = 0xffffff;
                                break;
                            case 1:
                            case 2:
                                color2 = 0xbdbebe;
                                break;
                            case 3:
                                color2 = 0x03c25b;
                                break;
                            case 4:
                                color2 = 0x0b38cf;
                                break;
                            case 5:
                                color2 = 0xcd0ef1;
                                break;
                            case 6:
                                color2 = 0xf57804;
                                break;
                            default:
                                break;
                        }
                    } else if (chests[j].category == 5) {
                        color2 = 0xdddd00;
                    }
                    int tx = 5;
                    // i alternates 0 and 1, so the two names go on consecutive lines starting 5
                    // pixels below the panel.
                    int ty = my + h + 5 + i * MainCanvas.fontHeight;
                    MainCanvas.drawWrappedText(color2, "" + str, tx, ty, mx + w, 0);
                    i++;
                    i %= 2;
                }
            }
        }
    }

    /**
     * Draws one of three banner slices along the bottom of the screen; type picks the slice and
     * mode picks left (0), right (1) or centre (2).
     */
    public static void drawBottomBanner(int type, int mode) {
        Image img = null;

        // img is always null here, so "bg_006" is loaded on every call; it is the same name
        // loadBackgrounds uses for bgImages[6].
        if (img == null) {
            img = GameUtil.loadImage("bg_006");
        }
        int w = 0, h1 = 0;
        w = img.getWidth();
        // The image is read as three equal horizontal slices, so slice type starts at y h1 * type.
        h1 = img.getHeight() / 3;
        // Every placement keeps a 5-pixel margin from the bottom edge, and left or right placement
        // the same margin from the side.
        switch (mode) {
            case 0:
                GameUtil.drawImageAt(img, 5, MainCanvas.screenHeight - 5 - h1, w, h1, 0, h1 * type, 0);
                break;
            case 1:
                GameUtil.drawImageAt(img, MainCanvas.screenWidth - 5 - w, MainCanvas.screenHeight - 5 - h1, w, h1, 0,
                                         h1 * type, 0);
                break;
            case 2:
                GameUtil.drawImageAt(img, MainCanvas.halfScreenWidth - w / 2, MainCanvas.screenHeight - 5 - h1, w, h1, 0,
                                         h1 * type, 0);
                break;
            default:
                break;
        }
        if (img != null) {
            img = null;
        }

    }

    /**
     * Draws one string 5 pixels above the bottom edge: align 0 anchors BOTTOM|LEFT at x 5, 1
     * BOTTOM|RIGHT 5 pixels from the right, and 2 BOTTOM|HCENTER at the screen's middle.
     */
    public static void drawTextAligned(String msg, int color, int align) {
        int dx = 0, dy = 0;
        MainCanvas.graphics.setColor(color);
        switch (align) {
            case 0:
                dx = 5;
                dy = MainCanvas.screenHeight - 5;
                MainCanvas.graphics.drawString(msg, dx, dy, 0x20 | 4);
                break;
            case 1:
                dx = MainCanvas.screenWidth - 5;
                dy = MainCanvas.screenHeight - 5;
                MainCanvas.graphics.drawString(msg, dx, dy, 0x20 | 8);
                break;
            case 2:
                dx = MainCanvas.halfScreenWidth;
                dy = MainCanvas.screenHeight - 5;
                MainCanvas.graphics.drawString(msg, dx, dy, 0x20 | 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the option list for a menu mode and draws it as centred stacked boxes with entry flag
     * highlighted.
     */
    public static void drawOptionMenu(int mode, int flag) {
        String[] options = null;
        int n = 0;
        // An unlisted mode leaves n at 0, so only a 4-pixel-tall black strip is drawn and no
        // entries.
        switch (mode) {
            case 35:
                n = 3;
                options = new String[n];
                options[0] = "\u56de\u57ce\u590d\u6d3b";
                options[1] = "\u539f\u5730\u590d\u6d3b";
                options[2] = "\u8fd4\u56de\u83dc\u5355";
                break;
            case 40:
            case 42:
                n = 2;
                options = new String[n];
                options[0] = "\u8fd4\u56de\u57ce\u9547";
                options[1] = "\u518d\u6765\u4e00\u6b21";
                break;
            case 41:
                n = 3;
                options = new String[n];
                options[0] = "\u8fd4\u56de\u57ce\u9547";
                options[1] = "\u518d\u6765\u4e00\u6b21";
                options[2] = "\u5e9f    \u589f";
                break;
            case 43:
                n = 3;
                options = new String[n];
                options[0] = "\u8fd4\u56de\u57ce\u9547";
                options[1] = "\u518d\u6765\u4e00\u6b21";
                options[2] = "\u9f99    \u7a74";
                break;
            case 44:
                n = 2;
                options = new String[n];
                options[0] = "\u8fd4\u56de\u57ce\u9547";
                options[1] = "\u9f99    \u7a74";
                break;
            case 111:
            case 307:
                n = 2;
                options = new String[n];
                options[0] = "\u5317\u90e8\u68ee\u6797";
                options[1] = "\u53d6    \u6d88";
                break;
            case 114:
                n = 3;
                options = new String[n];
                options[0] = "\u4e1c\u90e8\u68ee\u6797";
                options[1] = "\u5927 \u9ed1 \u5c71";
                options[2] = "\u53d6    \u6d88";
                break;
            case 200:
                n = 6;
                options = new String[n];
                options[0] = "\u6728    \u5934";
                options[1] = "\u77f3    \u5934";
                options[2] = "\u9aa8    \u5934";
                options[3] = "\u517d    \u76ae";
                options[4] = "\u9b54    \u6838";
                options[5] = "\u53d6    \u6d88";
                break;
            case 201:
                n = 3;
                options = new String[n];
                options[0] = "20\u6728\u5934=15\u8d21\u732e\u5ea6";
                options[1] = "100\u6728\u5934=100\u8d21\u732e\u5ea6";
                options[2] = "\u8fd4    \u56de";
                break;
            case 202:
                n = 3;
                options = new String[n];
                options[0] = "20\u77f3\u5934=30\u8d21\u732e\u5ea6";
                options[1] = "100\u77f3\u5934=200\u8d21\u732e\u5ea6";
                options[2] = "\u8fd4    \u56de";
                break;
            case 203:
                n = 3;
                options = new String[n];
                options[0] = "20\u9aa8\u5934=45\u8d21\u732e\u5ea6";
                options[1] = "100\u9aa8\u5934=300\u8d21\u732e\u5ea6";
                options[2] = "\u8fd4    \u56de";
                break;
            case 204:
                n = 3;
                options = new String[n];
                options[0] = "20\u517d\u76ae=60\u8d21\u732e\u5ea6";
                options[1] = "100\u517d\u76ae=400\u8d21\u732e\u5ea6";
                options[2] = "\u8fd4    \u56de";
                break;
            case 205:
                n = 2;
                options = new String[n];
                options[0] = "10\u9b54\u6838=350\u8d21\u732e\u5ea6";
                options[1] = "\u8fd4    \u56de";
                break;
            case 302:
                n = 4;
                options = new String[n];
                options[0] = "\u8d2d\u4e70\u5546\u54c1";
                options[1] = "\u5356\u51fa\u5546\u54c1";
                options[2] = "\u5b9d\u7269\u53d1\u6398";
                options[3] = "\u53d6    \u6d88";
                break;
            case 303:
                n = 2;
                options = new String[n];
                options[0] = "\u6350    \u732e";
                options[1] = "\u53d6    \u6d88";
                break;
            case 308:
                n = 2;
                options = new String[n];
                options[0] = "\u4f11    \u606f";
                options[1] = "\u53d6    \u6d88";
                break;
            case 310:
                n = 3;
                options = new String[n];
                options[0] = "\u8d2d\u4e70\u5546\u54c1";
                options[1] = "\u5356\u51fa\u5546\u54c1";
                options[2] = "\u53d6    \u6d88";
                break;
            default:
                break;
        }
        // calculate width
        int cw = MainCanvas.cjkCharWidth;
        int ch = MainCanvas.fontHeight;
        int cx = MainCanvas.halfScreenWidth;
        // Each box is 8 CJK characters plus 20 pixels wide and one line plus 8 pixels tall,
        // centred horizontally; the text sits 4 pixels below each box's top.
        int w = 8 * cw + 20;
        int dx = 8;
        int dy = ch + 8;
        int lx = cx - w / 2;
        // The list is centred vertically: three options with a 16-pixel font are 24 pixels each,
        // so on a 320-pixel screen they start at (320 - 72) / 2 = 124.
        int ly = (MainCanvas.screenHeight - dy * n) / 2;
        int ty = ly + dx / 2;
        GameUtil.setColor(0x000000);
        // A black backing 2 pixels larger on every side goes behind the boxes, since drawRoundBox
        // only outlines.
        MainCanvas.graphics.fillRect(lx - 2, ly - 2, w + 2 + 2, n * dy + 2 + 2);
        for (int i = 0; i < n; i++) {
            drawRoundBox(0xcccc99, 0x666633, lx, ly + i * dy, w, dy);
            // The highlighted entry uses white text; every other entry uses grey.
            if (options[i] != null && flag == i) {
                drawText(0x00aa00, 0xffffff, options[i], cx, ty + i * dy, 17);
            } else {
                drawText(0x444444, 0xaaaaaa, options[i], cx, ty + i * dy, 17);
            }
        }
    }

    /**
     * Paints the shop background: full-screen tiles, the same five-ring border as drawFrame, a 6x6
     * grid of 35-pixel slots, and titleImg beside a black info box below the grid.
     */
    public static void drawSellPriceFrame(Image img, Image titleImg) {
        int i = 0;
        int j = 0;
        int x = 0, y = 0;
        final int arc = 15;
        final int dy = 15;
        int col = MainCanvas.screenWidth / img.getWidth();
        int row = MainCanvas.screenHeight / img.getHeight();
        // Unlike drawFrame, every tile is drawn, since nothing here covers the middle.
        for (i = 0; i < col; i++) {
            for (j = 0; j < row; j++) {
                GameUtil.drawImage(img, x + i * img.getWidth(), y + j * img.getHeight(), 0);
            }
        }
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 0, y + 0, MainCanvas.screenWidth - 1 - 0, MainCanvas.screenHeight - 1 - 0, arc,
                                          dy);
        MainCanvas.graphics.setColor(0xffffcc);
        MainCanvas.graphics.drawRoundRect(x + 1, y + 1, MainCanvas.screenWidth - 1 - 2, MainCanvas.screenHeight - 1 - 2, arc,
                                          dy);
        MainCanvas.graphics.setColor(0xcc9966);
        MainCanvas.graphics.drawRoundRect(x + 2, y + 2, MainCanvas.screenWidth - 1 - 4, MainCanvas.screenHeight - 1 - 4, arc,
                                          dy);
        MainCanvas.graphics.setColor(0x996633);
        MainCanvas.graphics.drawRoundRect(x + 3, y + 3, MainCanvas.screenWidth - 1 - 6, MainCanvas.screenHeight - 1 - 6, arc,
                                          dy);
        MainCanvas.graphics.setColor(0x000000);
        MainCanvas.graphics.drawRoundRect(x + 4, y + 4, MainCanvas.screenWidth - 1 - 8, MainCanvas.screenHeight - 1 - 8, arc,
                                          dy);
        // 6 x 6 slot grid
        final int rows = 6;
        final int cols = 6;
        final int slotW = 35;
        final int slotH = 35;
        final int left = 7;
        final int top = 7;
        // Cell pitch splits the width minus 10 into six, so a 240-pixel screen gives 38 and leaves
        // 3 pixels between the 35-pixel slots.
        int cellW = (MainCanvas.screenWidth - 10) / cols;
        int cellH = cellW;
        for (i = 0; i < cols; i++) {
            for (j = 0; j < rows; j++) {
                drawRoundBox(0xf6ddbc, 0x7b633a, left + i * cellW, top + j * cellH, slotW, slotH);
            }
        }
        // The title image sits at the grid's bottom edge, 7 + 6 * 38 = 235 on a 240-pixel-wide
        // screen.
        GameUtil.drawImage(titleImg, left, top + rows * cellH, 0);
        // The info box starts 5 pixels right of the title and runs to 10 pixels from the right and
        // bottom edges.
        int infoX = left + titleImg.getWidth() + 5;
        int infoY = top + rows * cellH;
        int infoW = MainCanvas.screenWidth - 10 - infoX;
        int infoH = MainCanvas.screenHeight - 10 - infoY;
        GameUtil.setColor(0x000000);
        MainCanvas.graphics.fillRect(infoX, infoY, infoW, infoH);
        drawRoundBox(0xcccc99, 0x666633, infoX, infoY, infoW, infoH);
    }

    /**
     * Draws the first 16 icons of itemStats category 3 into the 6x6 grid, outlines the selected
     * one, and asks ItemShop to draw that item's details below. items needs an entry at selected.
     */
    public static void drawItemGrid(Image img, int selected, Item[] items) {
        final int rows = 6;
        final int cols = 6;
        final int slotW = 35;
        final int slotH = 35;
        final int left = 7;
        final int top = 7;
        int cellW = (MainCanvas.screenWidth - 10) / cols;
        int cellH = cellW;
        int originX = left + 4;
        int originY = top + 4;
        pulseTick++;
        pulseTick %= 3;
        final int iconW = 27;
        final int iconH = 27;
        // Icons sit 4 pixels inside their cells; i % 6 is the column and i / 6 the row, so icon 9
        // is in column 3 of row 1.
        for (int i = 0; i < 16; i++) {
            int ix = originX + cellW * (i % cols);
            int iy = originY + cellH * (i / rows);
            GameUtil.drawImageAt(img, ix, iy, ItemShop.instance.itemStats[3][i][2], ItemShop.instance.itemStats[3][i][3],
                                     ItemShop.instance.itemStats[3][i][4], ItemShop.instance.itemStats[3][i][5], 0);
            // The outline shrinks 1 pixel per side each call over a three-step cycle, making it
            // pulse.
            if (selected == i) {
                MainCanvas.graphics.setColor(0xff00ff);
                MainCanvas.graphics.drawRoundRect(ix - 4 + pulseTick, iy - 4 + pulseTick, iconW + 8 - 2 * pulseTick,
                                                  iconH + 8 - 2 * pulseTick, 5, 5);
            }
        }
        int margin = 7;
        int infoX = 54 + margin;
        // 6 * (W - 10) / 6 is exactly W - 10, so the details start at W + 4, 9 pixels below the
        // grid's bottom at 7 + 6 * ((W - 10) / 6).
        int infoY = 7 + 6 * (MainCanvas.screenWidth - 10) / 6 + margin;
        ItemShop.instance.drawItemDetail(items[selected], infoX, infoY);
    }

    /**
     * Draws 30 items across three sheets into the 6x6 grid, outlines the selected one and shows
     * its details below, laid out like drawItemGrid.
     */
    public static void drawEquipmentGrid(Image[] images, int selected, Item[] items) {
        final int rows = 6;
        final int cols = 6;
        final int slotW = 35;
        final int slotH = 35;
        final int left = 7;
        final int top = 7;
        int cellW = (MainCanvas.screenWidth - 10) / cols;
        int cellH = cellW;
        int originX = left + 4;
        int originY = top + 4;
        pulseTick++;
        pulseTick %= 3;
        final int iconW = 27;
        final int iconH = 27;
        // Entry 7 comes from sheet 1, row 2 of itemStats[1], in column 1 of grid row 1; entry 23
        // comes from sheet 2, row 3 of itemStats[2], in column 5 of grid row 3. The sixth grid row
        // is never filled.
        for (int i = 0; i < 30; i++) {
            int ix;
            int iy;
            // entries 0-4, 5-19 and 20-29 come from three item sheets
            if (i < 5) {
                ix = originX + cellW * (i % cols);
                iy = originY + cellH * (i / rows);
                int w = ItemShop.instance.itemStats[0][i][2];
                int h = ItemShop.instance.itemStats[0][i][3];
                int r_x = ItemShop.instance.itemStats[0][i][4];
                int r_y = ItemShop.instance.itemStats[0][i][5];
                GameUtil.drawImageAt(images[0], ix, iy, w, h, r_x, r_y, 0);
            } else if (i < 20) {
                ix = originX + cellW * (i % cols);
                iy = originY + cellH * (i / rows);
                int w = ItemShop.instance.itemStats[1][i - 5][2];
                int h = ItemShop.instance.itemStats[1][i - 5][3];
                int r_x = ItemShop.instance.itemStats[1][i - 5][4];
                int r_y = ItemShop.instance.itemStats[1][i - 5][5];
                GameUtil.drawImageAt(images[1], ix, iy, w, h, r_x, r_y, 0);
            } else {
                ix = originX + cellW * (i % cols);
                iy = originY + cellH * (i / rows);
                int w = ItemShop.instance.itemStats[2][i - 20][2];
                int h = ItemShop.instance.itemStats[2][i - 20][3];
                int r_x = ItemShop.instance.itemStats[2][i - 20][4];
                int r_y = ItemShop.instance.itemStats[2][i - 20][5];
                GameUtil.drawImageAt(images[2], ix, iy, w, h, r_x, r_y, 0);
            }
            if (selected == i) {
                MainCanvas.graphics.setColor(0xff00ff);
                MainCanvas.graphics.drawRoundRect(ix - 4 + pulseTick, iy - 4 + pulseTick, iconW + 8 - 2 * pulseTick,
                                                  iconH + 8 - 2 * pulseTick, 5, 5);
            }
        }
        int margin = 7;
        int infoX = 54 + margin;
        int infoY = 7 + 6 * (MainCanvas.screenWidth - 10) / 6 + margin;
        ItemShop.instance.drawItemDetail(items[selected], infoX, infoY);
    }

    /**
     * Shows a quantity prompt: a centred box 10 CJK characters wide and 3 lines tall, a label
     * ending just right of centre, and n between arrows.
     */
    public static void drawBuyCount(int n) {
        int dx = 0;
        int cw = MainCanvas.cjkCharWidth;
        int ch = MainCanvas.fontHeight;

        dx = cw;
        String str = "\u8d2d\u4e70\u6570\u91cf\uff1a";
        int cx = MainCanvas.halfScreenWidth;
        int cy = MainCanvas.halfScreenHeight;
        int bw = 10 * cw;
        int bh = 3 * ch;
        int bx = cx - bw / 2;
        // The box starts one line above the vertical centre, so the text line at the centre sits
        // in its middle.
        int by = cy - ch;
        GameUtil.setColor(0x000000);
        MainCanvas.graphics.fillRect(bx, by, bw, bh);
        drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
        MainCanvas.graphics.setColor(0xffffff);
        // TOP|RIGHT makes the label end at cx + cw, and the number and arrows start from that
        // point.
        MainCanvas.graphics
                .drawString(str, cx + dx, cy, 0x10 | 8);
        // The arrows spread by pulseTick, which this method reads but does not advance.
        MainCanvas.graphics.drawString("<", cx + dx - pulseTick, cy, 0);
        MainCanvas.graphics.drawString("" + n, cx + dx + cw, cy, 0);
        MainCanvas.graphics.drawString(">", cx + dx + 2 * cw + pulseTick, cy, 0);
    }

    /**
     * Shows a fixed message in the same centred 10x3 box as drawBuyCount, with the text centred on
     * its middle line.
     */
    public static void drawNotEnoughMoney() {
        int cw = MainCanvas.cjkCharWidth;
        int ch = MainCanvas.fontHeight;
        String str = "\u4f59\u989d\u4e0d\u8db3";
        int cx = MainCanvas.halfScreenWidth;
        int cy = MainCanvas.halfScreenHeight;
        int bw = 10 * cw;
        int bh = 3 * ch;
        int bx = cx - bw / 2;
        int by = cy - ch;
        GameUtil.setColor(0x000000);
        MainCanvas.graphics.fillRect(bx, by, bw, bh);
        drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
        MainCanvas.graphics.setColor(0xffffff);
        MainCanvas.graphics.drawString(str, cx, cy, 17);

    }

    /**
     * Shows a centred popup at a quarter of the screen height while newTaskTimer is positive.
     */
    public static void drawNewTask() {
        if (newTaskTimer > 0) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u65b0\u4efb\u52a1";
            int cx = MainCanvas.halfScreenWidth;
            int cy = MainCanvas.screenHeight / 4;
            int bw = 10 * cw;
            int bh = 3 * ch;
            int bx = cx - bw / 2;
            int by = cy - ch;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
            // One frame of the popup is used per call.
            newTaskTimer--;
        }

    }

    /**
     * Shows a popup while savedTimer is positive and uses up one frame per call.
     */
    public static void drawSaved() {
        if (savedTimer > 0) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u5df2\u4fdd\u5b58";
            int left = 58;
            // Centred in the panel area right of x 58 rather than on the whole screen, so it lines
            // up with the menu panel.
            int cx = left + (MainCanvas.screenWidth - left) / 2;
            int cy = MainCanvas.halfScreenHeight;
            int bw = 10 * cw;
            int bh = 3 * ch;
            int bx = cx - bw / 2;
            int by = cy - ch;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
            savedTimer--;
        }

    }

    /**
     * Same popup and countdown as drawSaved, with its own message and timer.
     */
    public static void drawCannotSave() {
        if (cannotSaveTimer > 0) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u6b64\u5904\u4e0d\u53ef\u4fdd\u5b58";
            int left = 58;
            int cx = left + (MainCanvas.screenWidth - left) / 2;
            int cy = MainCanvas.halfScreenHeight;
            int bw = 10 * cw;
            int bh = 3 * ch;
            int bx = cx - bw / 2;
            int by = cy - ch;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
            cannotSaveTimer--;
        }

    }

    /**
     * Same popup and countdown as drawSaved, driven by unavailableTimer.
     */
    public static void drawUnavailable() {
        if (unavailableTimer > 0) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u4e0d\u53ef\u7528";
            int left = 58;
            int cx = left + (MainCanvas.screenWidth - left) / 2;
            int cy = MainCanvas.halfScreenHeight;
            int bw = 10 * cw;
            int bh = 3 * ch;
            int bx = cx - bw / 2;
            int by = cy - ch;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
            unavailableTimer--;
        }

    }

    /**
     * Same countdown popup, but centred on the whole screen like drawNewTask rather than on the
     * panel.
     */
    public static void drawNoArchive() {
        if (noArchiveTimer > 0) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u65e0\u5b58\u6863";
            int cx = MainCanvas.halfScreenWidth;
            int cy = MainCanvas.halfScreenHeight;
            int bw = 10 * cw;
            int bh = 3 * ch;
            int bx = cx - bw / 2;
            int by = cy - ch;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
            noArchiveTimer--;
        }

    }

    /**
     * Shows a sell prompt: index between arrows on the first line and gold followed by a currency
     * label on the second, with both labels ending at the box's centre line.
     */
    public static void drawSellPrice(int index, int gold) {
        int dx = 0;
        int cw = MainCanvas.cjkCharWidth;
        int ch = MainCanvas.fontHeight;

        dx = 0;
        String str = "\u5356\u51fa\uff1a";
        String str2 = "\u5355\u4ef7\uff1a";
        int cx = MainCanvas.halfScreenWidth + 20;
        int cy = MainCanvas.halfScreenHeight;
        int bw = 8 * cw;
        int bh = 4 * ch;
        int bx = cx - bw / 2;
        int by = cy - ch;
        GameUtil.setColor(0x000000);
        MainCanvas.graphics.fillRect(bx, by, bw, bh);
        drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
        MainCanvas.graphics.setColor(0xffffff);
        // Both labels are drawn TOP|RIGHT so they end at cx and the values start there.
        MainCanvas.graphics
                .drawString(str, cx + dx, cy, 0x10 | 8);
        MainCanvas.graphics
                .drawString(str2, cx + dx, cy + MainCanvas.fontHeight, 0x10 | 8);
        MainCanvas.graphics.drawString("<", cx + dx - pulseTick, cy, 0);
        MainCanvas.graphics.drawString("" + index, cx + dx + cw, cy, 0);
        str2 = "" + index;
        int tempWidth = MainCanvas.font.stringWidth(str2);
        // The right arrow is placed after the measured width of the number, so it stays clear of
        // it whether index has one digit or three.
        MainCanvas.graphics.drawString(">", cx + dx + cw + tempWidth + pulseTick, cy, 0);
        MainCanvas.graphics.drawString("" + gold + "\u91d1\u5e01", cx + dx - pulseTick, cy + MainCanvas.fontHeight, 0);
    }

    /**
     * Draws a small glow at (x, y): three yellow-green ellipses stacked 1 pixel apart, then red
     * ellipses that alternate between two patterns on each call.
     */
    public static void drawSparkle(int x, int y) {
        int i = 0;
        int dx = x, dy = y;
        int cw = 6;
        int ch = 2;
        // Each outer ellipse is 12 by 4 pixels, centred on the point.
        for (i = 0; i < 3; i++) {
            GameUtil.setColor(0xaaee00);
            MainCanvas.graphics.drawArc(dx - cw, dy - ch + i, 2 * cw, 2 * ch, 0, 360);
        }

        flipPhase++;
        flipPhase %= 2;
        cw = 4;
        ch = 1;
        // Phase 0 draws two 8x2 ellipses at the same height; phase 1 draws four at offsets -3, -2,
        // -1 and 0.
        for (i = 0; i < 2 + 2 * flipPhase; i++) {
            GameUtil.setColor(0xdd3030);
            MainCanvas.graphics.drawArc(dx - cw, dy - ch + (i - 3) * flipPhase, 2 * cw, 2 * ch, 0, 360);
        }
    }

    /**
     * Closes two black curtains toward the middle while curtainTimer is positive, one step per
     * call, and snaps them back open once the timer is 0.
     */
    public static void updateCurtain() {
        final int sh = 2;
        if (curtainTimer > 0) {
            curtainTimer--;
            // Each step moves both edges 2 * screenHeight / 30 pixels; on a 320-pixel screen that
            // is 21, so after 8 steps the top curtain reaches 168 and the bottom one 152, covering
            // the whole screen.
            final int row = sh * MainCanvas.screenHeight / panelHeight;
            curtainTop += row;
            curtainBottom -= row;
            GameUtil.setColor(0x000000);
            // Each curtain is a full-screen-tall rectangle: the top one ends at curtainTop +
            // screenHeight, and the bottom one runs from curtainBottom downward past the edge.
            MainCanvas.graphics.fillRect(0, curtainTop, MainCanvas.screenWidth, MainCanvas.screenHeight);
            MainCanvas.graphics.fillRect(0, curtainBottom, MainCanvas.screenWidth, MainCanvas.screenHeight);
        } else {
            // Resetting every idle frame means the next countdown always starts from fully open.
            curtainTop = -MainCanvas.screenHeight;
            curtainBottom = MainCanvas.screenHeight;
        }

    }

    /**
     * Draws a small centred box while MainCanvas reports a user pause.
     */
    public static void drawPaused() {
        if (MainCanvas.instance.pausedByUser) {
            int cw = MainCanvas.cjkCharWidth;
            int ch = MainCanvas.fontHeight;
            String str = "\u6682\u505c";
            int cx = MainCanvas.halfScreenWidth;
            int cy = MainCanvas.halfScreenHeight;
            int bw = 4 * cw;
            int bh = 2 * ch;
            int bx = cx - bw / 2;
            // The box is moved up by half of its extra height over one line, so the top-anchored
            // text at cy sits inside it.
            int by = cy - (bh - ch) / 2;
            GameUtil.setColor(0x000000);
            MainCanvas.graphics.fillRect(bx, by, bw, bh);
            drawRoundBox(0xcccc99, 0x666633, bx, by, bw, bh);
            MainCanvas.graphics.setColor(0xffffff);
            MainCanvas.graphics.drawString(str, cx, cy, 17);
        }

    }
}
