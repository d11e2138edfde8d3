/*
 * Runs the after-fight sequence as a four-step state machine: a score summary, a choice among
 * three reward cards, a confirmation showing the rolled items, and a hand-off back to a navigation
 * script. loadImages must run first, since it resets the state, loads both image sets, and
 * computes and records the score. After that, paint and keyPressed dispatch on the state field,
 * and each confirm key moves it on by one step. Images are filled on entry and nulled on the last
 * confirm, after which paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class FightScreen implements Screen {

    /**
     * Set by the constructor, so it refers to the most recently built screen.
     */
    public static FightScreen instance;

    /**
     * Drives both paint and keyPressed; values 0 to 3 match the constants below, and only
     * loadImages and the key handlers change it.
     */
    private byte state = 0;
    private final byte stateOver = 0;         // battle result with score
    private final byte stateAct = 1;          // item reward choice
    private final byte stateSkill = 2;        // item reward confirmation
    private final byte stateResult = 3;       // transition back to navigation

    /**
     * Chosen reward card, kept in 0..2 by wrapping in handleStateOneKey; loadImages resets it to
     * 0.
     */
    public int selectedIndex = 0;
    /**
     * Cursor for handleMenuKey, wrapped to 0..1.
     */
    public int menuIndex = 0;
    private final byte menuOne = 0;
    private final byte menuTwo = 1;
    private final byte menuThree = 2;

    /**
     * Passed with bossCount to drawBattleResult for the summary screen.
     */
    public int killCount = 0;
    public int bossCount = 0;
    /**
     * Passed to recordScore; the time score itself comes from GameRenderer.elapsedTime instead.
     */
    public int roundTime = 0;
    public int bestCombo = 0;               // best combo of the fight
    public int computedValue = 0;             // temp computation storage
    public int rank;

    /**
     * computeScores writes entries 2 to 5 and adds in whatever entries 0 and 1 already hold.
     */
    public int[] scores = new int[6];         // 0: kill score, 1: hit score, 2: time score, 3: style score, 4: total, 5: rank
    /**
     * Slots 0 to 4 hold item images and slot 5 the background, all filled by loadItemImages.
     */
    public Image[] imageCache = new Image[6];
    public int choiceCount = 3;
    /**
     * Sized from choiceCount at construction; changing choiceCount later does not resize it, yet
     * releaseResultImages loops up to choiceCount. Slot 0 is the backdrop drawn in every state,
     * and slots 1 and 2 go to the reward screens.
     */
    public Image[] resultImages = new Image[choiceCount];
    /**
     * Filled with three random items when a reward is confirmed, then passed to drawItemReward.
     */
    public Item[] items = new Item[3];

    public FightScreen() {
        instance = this;
    }

    /**
     * Example: elapsedTime 1000 gives a time score of 3600 - 1000 + 900 = 3500, and any time above
     * 3600 floors it at 900. A best combo of 50 scores 50 * 20 = 1000 and 80 scores 2400. 90 or
     * more is capped at 2970, just above the 2670 of a combo of 89.
     */
    public void computeScores() {
        // Time score
        if (3600 - GameRenderer.elapsedTime < 0) {
            scores[2] = 900;
        } else {
            scores[2] = 3600 - GameRenderer.elapsedTime + 900;
        }

        // Style score based on the best combo
        if (bestCombo < 30) {
            scores[3] = bestCombo * 10;
        } else if (bestCombo < 70) {
            scores[3] = bestCombo * 20;
        } else if (bestCombo < 90) {
            scores[3] = bestCombo * 30;
        } else {
            scores[3] = 2970;
        }

        scores[4] = scores[0] + scores[1] + scores[2] + scores[3];
        scores[5] = computeRank(scores[4]);
    }

    /**
     * Ignores totalScore: it stores 3 in rank and returns it for any input.
     */
    public int computeRank(int totalScore) {
        rank = 0;
        rank = 3;
        return rank;
    }

    /**
     * Integer formula: speed 50 gives 5000 / 50 + 500 = 600, also kept in computedValue. speed
     * must stay below 100; at 100 the divisor is zero and an ArithmeticException is thrown, and
     * above 100 the first term turns negative.
     */
    public int calcDelay(int speed) {
        computedValue = 5000 / (100 - speed) + speed * 10;
        return computedValue;
    }

    public void onPause() {
    }

    /**
     * Each drawn state first draws resultImages[0] as the backdrop, then that state's overlay;
     * stateResult has no case and draws nothing, by which point the images have been released.
     */
    public void paint() {
        switch (state) {
            case stateOver:
                // Show fight result with score and rank
                GameRenderer.drawTransition(resultImages[0]);
                GameRenderer.drawBattleResult(killCount, bossCount, GameRenderer.elapsedTime, bestCombo, scores);
                break;
            case stateAct:
                // Show item reward selection
                GameRenderer.drawTransition(resultImages[0]);
                GameRenderer.drawRewardChoice(resultImages[1], resultImages[2], selectedIndex);
                break;
            case stateSkill:
                // Show item reward confirmation
                GameRenderer.drawTransition(resultImages[0]);
                GameRenderer.drawItemReward(resultImages[1], resultImages[2], selectedIndex, items);
                break;
        }
    }

    /**
     * Must run before paint so the image slots are filled. The score is recorded once here, before
     * any key press. The GameRenderer result counters are then zeroed, including the resultStage
     * that handleStateZeroKey checks.
     */
    public void loadImages() {
        selectedIndex = 0;
        state = 0;
        loadResultImages();
        loadItemImages();
        computeScores();
        GameRenderer.recordScore(GameCanvas.instance.mapType, roundTime,
                scores[4], scores[5]);
        GameRenderer.resultKills = 0;
        GameRenderer.resultHits = 0;
        GameRenderer.resultTime = 0;
        GameRenderer.resultScore = 0;
        GameRenderer.resultStage = 0;
    }

    /**
     * Item images 0 to 4 load only into empty slots, so they stay cached across fights until
     * releaseImages runs; the background in slot 5 is reloaded on every call.
     */
    public void loadItemImages() {
        for (int i = 0; i < 5; i++) {
            if (imageCache[i] == null) {
                imageCache[i] = GameUtil.loadImage(new StringBuffer().append("imgItem_00").append(i).toString());
            }
        }
        imageCache[5] = GameUtil.loadImage("bg_010");
    }

    /**
     * Nulls all six slots so that the next loadItemImages reloads the item images.
     */
    public void releaseImages() {
        for (int i = 0; i < 6; i++) {
            if (imageCache[i] != null) {
                imageCache[i] = null;
            }
        }
    }

    public void loadResultImages() {
        resultImages[0] = GameUtil.loadImage("fightOver_000");
        resultImages[1] = GameUtil.loadImage("fightOver_001");
        resultImages[2] = GameUtil.loadImage("fightOver_002");
    }

    /**
     * Both branches null the slot, so every slot below choiceCount is cleared before garbage
     * collection is requested.
     */
    public void releaseResultImages() {
        for (int i = 0; i < choiceCount; i++) {
            if (i < 10) {
                if (resultImages[i] != null) {
                    resultImages[i] = null;
                }
            } else if (resultImages[i] != null) {
                resultImages[i] = null;
            }
        }
        GameUtil.collectGarbage();
    }

    /**
     * Ignores all keys while MainCanvas.keyHeld is set, and sets it after handling any nonzero
     * key, so a press is handled once until that flag is cleared again.
     */
    public void keyPressed(int keyCode) {
        if (MainCanvas.keyHeld) {
            return;
        }
        switch (state) {
            case stateOver:
                handleStateZeroKey(keyCode);
                break;
            case stateAct:
                handleStateOneKey(keyCode);
                break;
            case stateSkill:
                handleStateTwoKey(keyCode);
                break;
            // Any key in this state returns to the map: mapType 1 to 4 picks scripts 40 to 43,
            // mapType 6 picks 44, and any other value falls back to script 0.
            case stateResult:
                GameCanvas.instance.screenType = 0;
                int sceneId = 0;
                switch (GameCanvas.instance.mapType) {
                    case 1: sceneId = 40; break;
                    case 2: sceneId = 41; break;
                    case 3: sceneId = 42; break;
                    case 4: sceneId = 43; break;
                    case 6: sceneId = 44; break;
                }
                // The script is loaded before executeNext steps into it.
                GameCanvas.instance.navigator.loadScript(sceneId);
                GameCanvas.instance.navigator.executeNext();
                break;
        }
        if (keyCode != 0 && !MainCanvas.keyHeld) {
            MainCanvas.keyHeld = true;
        }
    }

    /**
     * Confirm keys are -6, -5 and 53 in every handler here. While resultStage is below 4, a press
     * sets it to 10; since 10 is not below 4, the next press moves on to the reward choice.
     */
    public void handleStateZeroKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                if (GameRenderer.resultStage < 4) {
                    GameRenderer.resultStage = 10;
                } else {
                    state = 1; // go to item reward choice
                    ClassUtil.gameData.newState = 0;
                }
                break;
        }
    }

    /**
     * Confirming rolls three fresh items and grants the one at (3 - selectedIndex) % 3: index 0
     * grants item 0, 1 grants item 2, and 2 grants item 1. The flash and hint delays are reset to
     * their initial values.
     */
    public void handleStateOneKey(int keyCode) {
        int count = 3;
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                state = 2; // show item reward confirmation
                for (int i = 0; i < items.length; i++) {
                    items[i] = ItemShop.instance.randomItem();
                }
                // Add the selected item
                ItemShop.instance.addItem(items[(count - selectedIndex) % count]);
                GameRenderer.flashDelay = GameRenderer.initialFlashDelay;
                GameRenderer.hintDelay = GameRenderer.initialHintDelay;
                break;
            case -3:
            case -2:
            case 52:
            case 56:
                selectedIndex++;
                // Adding count before the modulo keeps the index non-negative: 2 + 1 = 3 wraps to
                // 0.
                selectedIndex = (selectedIndex + count) % count;
                break;
            case -4:
            case -1:
            case 50:
            case 54:
                selectedIndex--;
                // 0 - 1 = -1 becomes (-1 + 3) % 3 = 2.
                selectedIndex = (selectedIndex + count) % count;
                break;
        }
    }

    /**
     * Releases every image on confirm; keyPressed then handles stateResult on the next press.
     */
    public void handleStateTwoKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                state = 3; // return to navigation
                unloadImages();
                break;
        }
    }

    /**
     * Two-entry menu with a wrapping index; only menuOne acts on confirm, switching to screenType
     * 0 and opening the start menu.
     */
    public void handleMenuKey(int keyCode) {
        int count = 2;
        switch (keyCode) {
            case -6:
            case -5:
            case 53:
                switch (menuIndex) {
                    case menuOne:
                        GameCanvas.instance.screenType = 0;
                        GameCanvas.instance.openStartMenu();
                        break;
                }
                break;
            case -2:
            case 56:
                menuIndex++;
                menuIndex = (menuIndex + count) % count;
                break;
            case -1:
            case 50:
                menuIndex--;
                menuIndex = (menuIndex + count) % count;
                break;
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void onRepeat(int keyCode) {
    }

    /**
     * Drops both image sets, so loadImages must run again before paint can draw.
     */
    public void unloadImages() {
        releaseResultImages();
        releaseImages();
    }
}
