/*
 * Runs a full-screen game canvas that holds the active Screen and drives it from a background
 * thread. Every 100 ms the thread feeds the last key to that screen and repaints. paint itself
 * draws only overlays: shop and connection messages and a stepped loading bar. The constructor
 * publishes the static instance, and init fixes a 240x320 logical screen, loads saved settings,
 * builds the screens and sound manager, and only then is the thread started. Game progress lives
 * in MIDP record stores, one record each, written and read field by field in matching order by
 * paired save and load methods. A small slide state machine and a strip renderer provide an
 * animated screen transition.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The last MainCanvas constructed becomes instance, and graphics, font and the screen sizes are
 * static, so every instance shares them.
 */
public class MainCanvas extends Canvas implements Runnable {

    /**
     * Screen that receives keys and paint calls from the run loop; it is replaced through
     * setScreen so its images are loaded and unloaded in pairs.
     */
    Screen currentScreen;
    public MenuScreen menuScreen;
    public SceneManager worldScreen;

    /**
     * Graphics captured by the most recent paint call; it stays null until the first paint, and
     * the run loop does nothing until then. drawLoading, drawWrappedText and the debug drawing all
     * draw through it.
     */
    public static Graphics graphics;
    public static Font font;

    /**
     * Height of the small font and the width of one CJK character, refreshed on every paint for
     * code that lays out text.
     */
    public static int fontHeight;
    public static int cjkCharWidth;

    /**
     * Offsets that would center the fixed 240x320 logical screen in the real canvas; a 360x640
     * canvas gives 60 and 160, and they go negative when the canvas is smaller.
     */
    public int offsetX, offsetY;
    /**
     * Logical drawing size, fixed in init rather than taken from the device; canvasWidth and
     * canvasHeight hold the real size.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int halfScreenWidth;
    public static int halfScreenHeight;
    public static int canvasWidth;
    public static int canvasHeight;

    Thread thread;
    public static MainCanvas instance;
    public static App app;
    public int progress;
    public SoundManager effects;

    /**
     * When set, paint and keyPressed hand over to the message flow chosen by ShopState.state and
     * skip everything else, including the loading bar.
     */
    public static boolean statusMode;

    public boolean running;

    /**
     * True while the loading bar is shown; keyPressed drops keys in this state, and drawLoading
     * clears it once it draws 100 percent.
     */
    public boolean transitioning;

    public int loadPercent;

    public boolean pausedByUser;
    /**
     * Last pressed key code, read by updateScreen each tick; it stays set across ticks until
     * keyReleased or startLoading resets it to 0.
     */
    public int lastKey;
    /**
     * Counter for the trial label blink, cycling 0, 1, 2.
     */
    private int blinkTick;
    private int fps;
    /**
     * Frames counted since the last FPS sample; drawDebugInfo copies it to fps and resets it about
     * once a second.
     */
    public static int frameCount = 0;
    private long lastFpsTime;

    /**
     * Byte figures whose difference drawDebugInfo shows in kilobytes.
     */
    public int memoryUsed;
    public int memoryBase;

    /**
     * Selects the direct swap in setScreen; the constructor sets it true, so the stepped
     * loading-bar path runs only once something clears it.
     */
    public boolean usingStartScreen;

    /**
     * Cleared on every key release.
     */
    public static boolean keyHeld;
    public boolean needsRefresh;

    public boolean trialMode;
    public int dataMode;

    public int soundMode;

    /**
     * Slide animation state shared by slideIn, slideOut and drawTransition: slideOffset runs
     * between 0 and half the screen width, slideSpeed grows by the initial speed each step,
     * slideTimer counts pause frames and slideState is the phase.
     */
    public int slideOffset;
    public int slideTimer;
    public int slideSpeed;
    public byte slideState;
    /**
     * Guards resetFlags so a slide already in progress is not restarted.
     */
    public boolean slideActive;

    public static final int defaultState = 1;

    /**
     * Sets instance before init because init's callees, such as loadSoundMode and setScreen, write
     * through the static instance. The thread starts last, after init has set currentScreen, so
     * the first tick never sees a null screen.
     */
    public MainCanvas(App app) {
        this.usingStartScreen = true;
        this.transitioning = false;
        this.loadPercent = 0;
        this.pausedByUser = false;
        this.slideState = 0;
        instance = this;
        this.running = true;
        this.needsRefresh = false;
        this.trialMode = false;
        this.soundMode = 0;
        this.blinkTick = 0;
        this.fps = 0;
        this.lastFpsTime = 0;
        this.memoryUsed = 0;
        this.memoryBase = 0;
        this.slideTimer = 0;
        this.slideSpeed = 0;
        this.slideOffset = 0;
        this.slideActive = false;
        this.app = app;
        this.init();
        this.startThread();
    }

    /**
     * Starts the run loop at most once; further calls do nothing while the thread reference is
     * set.
     */
    public void startThread() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public void init() {
        this.screenWidth = 240;
        this.screenHeight = 320;
        this.halfScreenWidth = this.screenWidth >> 1;
        this.halfScreenHeight = this.screenHeight >> 1;
        // These sizes are read before full-screen mode is requested below, so they hold the size
        // reported before that switch.
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.offsetX = (this.canvasWidth - this.screenWidth) / 2;
        this.offsetY = (this.canvasHeight - this.screenHeight) / 2;
        this.setFullScreenMode(true);
        // Sound mode is loaded before any screen or the SoundManager is built.
        this.loadSoundMode();
        this.loadingScreen = new LoadingScreen();

        // The loading screen becomes current first; usingStartScreen is true here, so setScreen
        // swaps directly and loads its images at once.
        this.setScreen(this.loadingScreen);
        this.menuScreen = new MenuScreen();
        this.worldScreen = new SceneManager();
        this.effects = new SoundManager();

        this.loadDataMode();
        this.setProgress(100);
    }

    private LoadingScreen loadingScreen;

    /**
     * Swaps the active screen: the old screen's images are unloaded and garbage collected before
     * the new screen loads its images, so both sets are not held at once.
     */
    public void setScreen(Screen screen) {
        if (this.usingStartScreen) {
            if (this.currentScreen != null) {
                this.currentScreen.unloadImages();
                GameUtil.collectGarbage();
            }
            this.currentScreen = screen;
            this.currentScreen.loadImages();
        } else {
            // Show the loading bar step by step while the screens are swapped
            instance.startLoading(5);
            instance.startLoading(10);

            if (this.currentScreen != null) {
                this.currentScreen.unloadImages();
                GameUtil.collectGarbage();
            }
            // Setting the fields and calling repaintNow draws the bar at 20 percent. Each
            // startLoading call does the same, clears lastKey and runs System.gc; because
            // repaintNow services repaints synchronously, every step is drawn before the next line
            // runs.
            instance.transitioning = true;
            instance.loadPercent = 20;
            repaintNow();
            instance.startLoading(24);
            instance.startLoading(30);
            instance.startLoading(45);
            instance.startLoading(50);
            instance.startLoading(60);
            instance.startLoading(70);
            instance.startLoading(80);
            instance.startLoading(88);
            instance.startLoading(90);
            // The new screen's images load between the 90 and 95 percent frames, so the bar rests
            // at 90 while that work happens.
            this.currentScreen = screen;
            this.currentScreen.loadImages();
            instance.startLoading(95);
            instance.startLoading(99);
            // drawLoading clears transitioning whenever it draws 100, so after these calls keys
            // are accepted again; if statusMode is set, paint skips drawLoading and transitioning
            // stays true.
            instance.startLoading(100);
            instance.startLoading(100);
            instance.startLoading(100);
            instance.startLoading(100);
            instance.startLoading(100);
        }
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * Requests a repaint and blocks until paint has run, so callers can rely on the frame being
     * drawn when this returns.
     */
    public static void repaintNow() {
        instance.repaint();
        instance.serviceRepaints();
    }

    /**
     * Stores the Graphics in the static field for code that draws outside paint, and sets the
     * small plain system font (face 0, style 0, size 8) and its metrics each time.
     */
    protected void paint(Graphics g) {
        graphics = g;
        font = Font.getFont(0, 0, 8);
        graphics.setFont(font);
        fontHeight = font.getHeight();
        cjkCharWidth = font.stringWidth("国");

        // statusMode takes over the frame: states 0 and 2 delegate to MessageBox, 1 draws a black
        // screen with a white waiting message, and 3 draws a failure message with left and right
        // soft-key labels; any other state draws nothing. 16777215 is 0xFFFFFF, white.
        if (statusMode) {
            switch (ShopState.state) {
            case 0:
                MessageBox.showPurchasePrompt(MessageBox.pendingAction);
                break;
            case 1:
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(16777215);
                graphics.drawString("连接中请稍等", this.halfScreenWidth, this.halfScreenHeight + 20,
                        Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 2:
                MessageBox.showResult(MessageBox.pendingAction);
                break;
            case 3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(16777215);
                graphics.drawString("连接失败！", this.halfScreenWidth, this.halfScreenHeight + 20,
                        Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawString("连接", 5, this.screenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawString("取消", this.screenWidth - 5, this.screenHeight - 5,
                        Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }
            return;
        }
        // The loading bar is drawn only outside statusMode; with neither mode set, paint draws
        // nothing more, and ordinary frames come from the screen's own paint in updateScreen.
        if (this.transitioning) {
            drawLoading(this.loadPercent);
            return;
        }

    }

    /**
     * One tick of the active screen: it gets lastKey (0 when no key is pending) before it paints.
     * Any exception is printed and swallowed so the run loop keeps going.
     */
    public void updateScreen() {
        try {
            this.currentScreen.keyPressed(this.lastKey);
            this.currentScreen.paint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the 240x320 screen the bar top is 320*4/5 = 256, the label sits 4 pixels plus one font
     * height above it, and the bar width is 240*loading/100, so 50 percent gives 120 pixels. The
     * outline is drawn after the fill so it stays visible.
     */
    public void drawLoading(int loading) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(16777215);
        graphics.drawString("读取资料" + loading + "%...", 10, this.screenHeight * 4 / 5 - 4 - this.fontHeight, 0);
        drawBar(graphics, 0, this.screenHeight * 4 / 5, this.screenWidth * loading / 100, 15, 0x64, 0x3c, 0);
        graphics.setColor(0x331a00);
        graphics.drawRect(0, this.screenHeight * 4 / 5 - 2, this.screenWidth - 2, 18);
        // Reaching 100 ends the transition, which lets keyPressed accept keys again.
        if (loading >= 100)
            this.transitioning = false;
    }

    // Draws nested rectangles, each one lighter than the one around it
    void drawBar(Graphics g, int x, int y, int w, int h, int r1, int g1, int b1) {
        // c4 is the brightening per step; each channel is first clamped to 0..255, then each step
        // adds 20 per step index and caps at 255.
        int i, c4 = 20;
        final int v = 1;
        if (r1 > 0xff)
            r1 = 0xff;
        else if (r1 < 0x00)
            r1 = 0;
        if (g1 > 0xff)
            g1 = 0xff;
        else if (g1 < 0x00)
            g1 = 0;
        if (b1 > 0xff)
            b1 = 0xff;
        else if (b1 < 0x00)
            b1 = 0;

        // With h=15 and the colour 0x64, 0x3c, 0 from drawLoading, step i starts i pixels lower
        // and is 2i pixels shorter, so step 3 is (160, 120, 60) at height 9. Step 7 is 1 pixel
        // high and the brightest line; from step 8 on the height is negative and fillRect draws
        // nothing.
        for (i = 0; i < h / v; i++) {
            g.setColor((r1 + c4 * i) < 0xff ? (r1 + c4 * i) : 0xff, (g1 + c4 * i) < 0xff ? (g1 + c4 * i) : 0xff,
                    (b1 + c4 * i) < 0xff ? (b1 + c4 * i) : 0xff);
            g.fillRect(x, y + i * v, w, h - v * 2 * i);
        }
    }

    /**
     * Shows the bar at the given percent right away: it forces transitioning, clears any pending
     * key so the next tick does not act on it, and asks for garbage collection after the
     * synchronous repaint.
     */
    public void startLoading(int a) {
        instance.transitioning = true;
        this.lastKey = 0;
        instance.loadPercent = a;
        repaintNow();
        System.gc();
    }

    /**
     * Each pass, once paint has supplied a Graphics, updates the active screen and forces a
     * synchronous repaint, then sleeps 100 ms, so the loop runs at most about ten ticks a second.
     * Clearing running ends the loop and tells the app to exit.
     */
    public void run() {
        while (this.running) {
            if (graphics != null) {
                this.updateScreen();
                instance.repaintNow();
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        app.notifyDestroyed();
    }

    /**
     * In statusMode the key goes to MessageBox by ShopState.state: states 0 and 3 share one
     * handler, 2 uses the confirm handler, and state 1 ignores keys. Otherwise the key is stored
     * for the next tick unless the loading bar is up.
     */
    public void keyPressed(int keyCode) {
        if (statusMode) {
            switch (ShopState.state) {
            case 0:
                MessageBox.handleKeyPressed(keyCode);
                break;
            case 2:
                MessageBox.handleKeyConfirm(keyCode);
                break;
            case 3:
                MessageBox.handleKeyPressed(keyCode);
                break;
            }
            return;
        }

        if (this.transitioning)
            return;
        this.lastKey = keyCode;
    }

    /**
     * While the GameCanvas navigator is running, lastKey is kept, and a release during active text
     * runs the speech handler. Otherwise the release clears lastKey so the screen stops seeing the
     * key on later ticks.
     */
    public void keyReleased(int keyCode) {
        if (GameCanvas.instance != null && GameCanvas.instance.navigator != null && GameCanvas.instance.navigator.running) {
            if (GameCanvas.instance.textActive) {
                GameCanvas.instance.handleSpeechInput();
            }
        } else {
            this.lastKey = 0;
        }
        MainCanvas.keyHeld = false;
    }

    public void keyRepeated(int keyCode) {
    }

    /**
     * When the canvas becomes visible again and the menu exists, sound restarts: track 0 when
     * needsRefresh is set, and effect 8 when the navigator is running, or when the game was not
     * paused by the user and the shop is not open.
     */
    public void showNotify() {
        if (instance.menuScreen != null) {
            if (instance.needsRefresh)
                SoundManager.instance.play(0);
            if (GameCanvas.instance != null) {
                if (GameCanvas.instance.navigator.running) {
                    instance.effects.play(8);
                }
                if (instance.pausedByUser == false && GameCanvas.instance.inShop == false)
                    instance.effects.play(8);
            }
        }
    }

    /**
     * Every sound is stopped first. On screen type 0 outside the navigator and battle menu, the
     * game is marked paused by the user unless the shop is open. The later checks, for active text
     * and for needsRefresh on the menu, clear that mark again, so they win over the first rule.
     */
    public void hideNotify() {
        SoundManager.instance.stopAll();
        if (GameCanvas.instance != null) {
            if (GameCanvas.instance.screenType == 0 && GameCanvas.instance.navigator.running == false
                    && GameCanvas.instance.inBattleMenu == false) {
                if (GameCanvas.instance.inShop == false)
                    instance.pausedByUser = true;
                if (instance.pausedByUser)
                    SoundManager.instance.stopAll();
            }
            if (GameCanvas.instance.textActive) {
                instance.pausedByUser = false;
                SoundManager.instance.stopAll();
            }
        }
        if (MainCanvas.instance.menuScreen != null) {
            if (MainCanvas.instance.needsRefresh) {
                SoundManager.instance.stopAll();
                instance.pausedByUser = false;
            }
        }
    }

    /**
     * In trial mode the label shows on two of every three calls (blinkTick 1 and 2), which makes
     * it blink; the black copy one pixel right and down sits behind the red text as a shadow.
     */
    private void drawTrialWatermark() {
        if (this.trialMode) {
            this.blinkTick++;
            this.blinkTick %= 3;
            if (this.blinkTick > 0) {
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(0);
                graphics.drawString("试玩版", this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
                graphics.setColor(0xff0000);
                graphics.drawString("试玩版", this.screenWidth - 3, 1, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * The FPS figure is refreshed once more than 1000 ms have passed since the last sample, taking
     * the frame count gathered meanwhile. Memory is shown as (memoryUsed - memoryBase)/1024, so
     * 3,145,728 and 1,048,576 give 2048.
     */
    public void drawDebugInfo() {
        if (System.currentTimeMillis() - this.lastFpsTime > 1000) {
            this.lastFpsTime = System.currentTimeMillis();
            this.fps = this.frameCount;
            this.frameCount = 0;
        }
        graphics.setColor(0xff0000);
        graphics.setColor(255, 0, 0);
        GameUtil.collectGarbage();
        graphics.drawString("测试版" + "Frame_" + "bob", 2, 30, 0);
        graphics.drawString("刷新率" + "Fps:" + this.fps, 2, 60, 0);
        graphics.drawString("内存耗用" + "Mem:"
                + (int) ((this.memoryUsed - this.memoryBase) / 1024), 2, 90, 0);
    }

    /**
     * Draws text with '$' as a hard line break and wraps any segment wider than the box. width is
     * first turned into the space right of x, so x=10 and width=230 leave 220 pixels. For "AB$CD"
     * it draws "AB", moves down one fontHeight, draws "CD" and returns after that last segment. A
     * segment that is too wide is cut before the first character whose prefix reaches the limit,
     * and the rest is retried on the next line. Exceptions are printed and swallowed.
     */
    public static final void drawWrappedText(int color, String text, int x, int y, int width, int anchor) {
        try {
            graphics.setColor(color);
            font = Font.getFont(0, 0, 8);
            // The height comes from the Graphics' current font, while the widths below are
            // measured with the static font just set.
            fontHeight = graphics.getFont().getHeight();

            width = width - x; // Adjust total width
            while (true) {
                int lastSpaceIndex = text.indexOf("$", 0); // Find a new line
                String s1;
                if (lastSpaceIndex == -1) {
                    s1 = text;
                } else {
                    s1 = text.substring(0, lastSpaceIndex);
                    text = text.substring(lastSpaceIndex + 1, text.length()); // Reduce current string
                }
                while (true) {
                    int textStart = x; // Reset x coordinate
                    if (font.stringWidth(s1) <= width) { // Check if text fits the line
                        graphics.drawString(s1, textStart, y, anchor);
                        y += fontHeight;
                        // A negative index means this was the final segment, so the method ends;
                        // otherwise the outer loop takes the next '$' segment.
                        if (lastSpaceIndex < 0)
                            return;
                        break;
                    }
                    int temp = s1.length();
                    for (int j = 1; j <= temp; j++) {
                        if (font.substringWidth(s1, 0, j) >= width) { // Display text exceeding box width in a new line
                            String s2 = s1.substring(0, j - 1);
                            graphics.drawString(s2, textStart, y, anchor);
                            y += fontHeight; // y coordinate changes
                            s1 = s1.substring(j - 1, temp);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores 1 and sets the field to match, whatever dataMode held before. Like the other save
     * methods, the store keeps a single record: setRecord overwrites record 1 when one exists,
     * otherwise addRecord creates it, and MIDP gives the first record of a store ID 1.
     */
    public void saveDataMode() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            this.dataMode = 1;
            dos.writeInt(this.dataMode);
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("DataMode", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the int back, or sets 0 when the store has no record yet; on any exception the field
     * keeps its previous value and nothing is reported.
     */
    public void loadDataMode() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("DataMode", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                this.dataMode = dis.readInt();
                dis.close();
                bis.close();
            } else {
                this.dataMode = 0;
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Saves the current soundMode as a single 4-byte int in record 1.
     */
    public void saveSoundMode() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(this.soundMode);
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("SoundMode", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes through instance rather than this, which is why the constructor sets instance before
     * init. A missing record gives 0, and errors leave the value unchanged.
     */
    public void loadSoundMode() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("SoundMode", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                instance.soundMode = dis.readInt();
                dis.close();
                bis.close();
            } else {
                instance.soundMode = 0;
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * saveDataMode runs first, so after a hero save DataMode reads back 1. The record is
     * savedState's ints in index order, 4 bytes each, so a 20-entry array writes 80 bytes;
     * loadHeroInfo reads the same count, so the array length must match between save and load.
     */
    public void saveHeroInfo() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            saveDataMode();
            for (int i = 0; i < Player2.instance.savedState.length; i++)
                dos.writeInt(Player2.instance.savedState[i]);
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("HeroInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills savedState in index order and then has Player2 apply it through restoreState. With no
     * record nothing changes, and errors are swallowed.
     */
    public void loadHeroInfo() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("HeroInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                for (int i = 0; i < Player2.instance.savedState.length; i++)
                    Player2.instance.savedState[i] = dis.readInt();
                Player2.instance.restoreState();
                dis.close();
                bis.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Layout: the map name in modified UTF-8 with a 2-byte length prefix, then layer, type,
     * variant, player x, player y and GameRenderer.elapsedTime as ints; loadMapInfo reads them in
     * this exact order.
     */
    public void saveMapInfo() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(GameCanvas.instance.currentMap);
            dos.writeInt(GameCanvas.instance.mapLayer);
            dos.writeInt(GameCanvas.instance.mapType);
            dos.writeInt(GameCanvas.instance.mapVariant);
            int i = GameCanvas.instance.playerX();
            int j = GameCanvas.instance.playerY();
            dos.writeInt(i);
            dos.writeInt(j);
            dos.writeInt(GameRenderer.elapsedTime);
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("MapInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved fields, restarts the game on that map, then focuses the camera on the
     * saved position. focusCamera runs after startGame and reads stageMap's sizes at that point.
     * The position is used only for the camera call, and errors are swallowed.
     */
    public void loadMapInfo() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("MapInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                GameCanvas.instance.currentMap = dis.readUTF().intern();
                GameCanvas.instance.mapLayer = dis.readInt();
                GameCanvas.instance.mapType = dis.readInt();
                GameCanvas.instance.mapVariant = dis.readInt();
                int i = dis.readInt();
                int j = dis.readInt();
                GameRenderer.elapsedTime = dis.readInt();
                GameCanvas.instance.startGame(GameCanvas.instance.currentMap, GameCanvas.instance.mapLayer,
                        GameCanvas.instance.mapType, GameCanvas.instance.mapVariant);
                GameCanvas.instance.focusCamera(i, j, GameCanvas.instance.stageMap.pixelWidth,
                        GameCanvas.instance.stageMap.pixelHeight, GameCanvas.instance.stageMap.viewWidth,
                        GameCanvas.instance.stageMap.viewHeight);
                dis.close();
                bis.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Each equipped slot becomes a 1 or 0 flag int; a filled slot is followed by seven ints, from
     * quality through flag. An empty slot costs 4 bytes and a filled one 32, so 6 slots with 2
     * filled give 2*32 + 4*4 = 80 bytes.
     */
    public void saveItemUsed() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            int inUsedInventory[] = new int[ItemShop.instance.equipped.length];
            for (int i = 0; i < ItemShop.instance.equipped.length; i++) {
                if (ItemShop.instance.equipped[i] != null) {
                    inUsedInventory[i] = 1;
                    int id = ItemShop.instance.equipped[i].quality;
                    int type = ItemShop.instance.equipped[i].affix;
                    int level = ItemShop.instance.equipped[i].variant;
                    int value = ItemShop.instance.equipped[i].category;
                    int count = ItemShop.instance.equipped[i].typeIndex;
                    int state = ItemShop.instance.equipped[i].equipSlot;
                    int extra = ItemShop.instance.equipped[i].flag;
                    dos.writeInt(inUsedInventory[i]);
                    dos.writeInt(id);
                    dos.writeInt(type);
                    dos.writeInt(level);
                    dos.writeInt(value);
                    dos.writeInt(count);
                    dos.writeInt(state);
                    dos.writeInt(extra);
                } else {
                    inUsedInventory[i] = 0;
                    dos.writeInt(inUsedInventory[i]);
                }
            }
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("ItemUsedInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears each slot before reading its flag, so a slot saved empty is null after loading. A
     * flag of 1 rebuilds the item from the seven ints, passed to init in the order they were
     * saved.
     */
    public void loadItemUsed() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("ItemUsedInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                for (int i = 0; i < ItemShop.instance.equipped.length; i++) {
                    int flag = dis.readInt();
                    ItemShop.instance.equipped[i] = null;
                    if (flag == 1) {
                        int id = dis.readInt();
                        int type = dis.readInt();
                        int level = dis.readInt();
                        int value = dis.readInt();
                        int count = dis.readInt();
                        int state = dis.readInt();
                        int extra = dis.readInt();
                        ItemShop.instance.equipped[i] = new Item();
                        ItemShop.instance.equipped[i].init(id, type, level, value, count, state, extra);
                    }
                }
                dis.close();
                bis.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("==============laod LoadItemUsedInfoData save.dat eorr===========");
        }
    }

    /**
     * Walks the slots grid row by row, using the first row's length for every row. Each cell is
     * laid out as in saveItemUsed plus a ninth int, the stack count, so a filled cell takes 36
     * bytes.
     */
    public void saveItemBox() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            int inBoxInventory[][] = new int[ItemShop.instance.slots.length][ItemShop.instance.slots[0].length];
            for (int i = 0; i < ItemShop.instance.slots.length; i++) {
                for (int j = 0; j < ItemShop.instance.slots[0].length; j++) {
                    if (ItemShop.instance.slots[i][j] != null) {
                        inBoxInventory[i][j] = 1;
                        int id = ItemShop.instance.slots[i][j].quality;
                        int type = ItemShop.instance.slots[i][j].affix;
                        int level = ItemShop.instance.slots[i][j].variant;
                        int value = ItemShop.instance.slots[i][j].category;
                        int count = ItemShop.instance.slots[i][j].typeIndex;
                        int state = ItemShop.instance.slots[i][j].equipSlot;
                        int extra = ItemShop.instance.slots[i][j].flag;
                        int amount = ItemShop.instance.slots[i][j].count;
                        dos.writeInt(inBoxInventory[i][j]);
                        dos.writeInt(id);
                        dos.writeInt(type);
                        dos.writeInt(level);
                        dos.writeInt(value);
                        dos.writeInt(count);
                        dos.writeInt(state);
                        dos.writeInt(extra);
                        dos.writeInt(amount);
                    } else {
                        inBoxInventory[i][j] = 0;
                        dos.writeInt(inBoxInventory[i][j]);
                    }
                }
            }
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("ItemBoxInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the grid in the same row-major order. count is set after init because init does not
     * take it, and a flag other than 1 leaves the cell null.
     */
    public void loadItemBox() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("ItemBoxInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                for (int i = 0; i < ItemShop.instance.slots.length; i++) {
                    for (int j = 0; j < ItemShop.instance.slots[0].length; j++) {
                        int flag = dis.readInt();
                        ItemShop.instance.slots[i][j] = null;
                        if (flag == 1) {
                            int id = dis.readInt();
                            int type = dis.readInt();
                            int level = dis.readInt();
                            int value = dis.readInt();
                            int count = dis.readInt();
                            int state = dis.readInt();
                            int extra = dis.readInt();
                            int amount = dis.readInt();
                            ItemShop.instance.slots[i][j] = new Item();
                            ItemShop.instance.slots[i][j].init(id, type, level, value, count, state, extra);
                            ItemShop.instance.slots[i][j].count = amount;
                        }
                    }
                }
                dis.close();
                bis.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("==============laod LoadItemBoxInfoData save.dat eorr===========");
        }
    }

    /**
     * Writes the GameRenderer.records grid row by row, then every navigator event state, then
     * ItemShop's lineOffset; loading must walk the same sizes to stay aligned.
     */
    public void saveOverNote() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            for (int i = 0; i < GameRenderer.records.length; i++)
                for (int j = 0; j < GameRenderer.records[0].length; j++)
                    dos.writeInt(GameRenderer.records[i][j]);
            for (int k = 0; k < GameCanvas.instance.navigator.eventStates.length; k++)
                dos.writeInt(GameCanvas.instance.navigator.eventStates[k]);
            dos.writeInt(ItemShop.instance.lineOffset);
            byte mid[] = bos.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("OverNoteInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, mid, 0, mid.length);
            } else {
                recordStore.addRecord(mid, 0, mid.length);
            }
            recordStore.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills records, eventStates and lineOffset in that order; with no record the current values
     * stay.
     */
    public void loadOverNote() {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] mid = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("OverNoteInfoData", true);
            if (recordStore.getNumRecords() > 0) {
                mid = recordStore.getRecord(1);
                bis = new ByteArrayInputStream(mid);
                dis = new DataInputStream(bis);
                for (int i = 0; i < GameRenderer.records.length; i++)
                    for (int j = 0; j < GameRenderer.records[0].length; j++)
                        GameRenderer.records[i][j] = dis.readInt();
                for (int k = 0; k < GameCanvas.instance.navigator.eventStates.length; k++)
                    GameCanvas.instance.navigator.eventStates[k] = dis.readInt();
                ItemShop.instance.lineOffset = dis.readInt();
                dis.close();
                bis.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes four stores in this order; the first one that fails, for example a store never
     * created, throws, and the remaining deletions are skipped. The item and over-note stores are
     * not in this list.
     */
    public void deleteRecordStores() {
        try {
            RecordStore.deleteRecordStore("DataMode");
            RecordStore.deleteRecordStore("HeroInfoData");
            RecordStore.deleteRecordStore("MapInfoData");
            RecordStore.deleteRecordStore("SoundMode");
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Arms a new slide only when none is active, starting at phase 0 so the next slideIn or
     * slideOut call initialises it.
     */
    public void resetFlags() {
        if (!this.slideActive) {
            this.slideActive = true;
            this.slideState = 0;
        }
    }

    /**
     * Advances the slide one frame toward half the screen width. Phase 0 sets up and falls through
     * into phase 1, so movement begins on the same call. With initialSpeed 4 and a width of 240,
     * the offset goes 4, 12, 24, 40, 60, 84, 112 and then clamps to 120 on the eighth call. Phase
     * 2 waits pauseFrames calls, resets the phase and slideActive, and returns true.
     */
    boolean slideIn(int initialSpeed, int pauseFrames) {
        switch (this.slideState) {
        case 0:
            this.slideOffset = 0;
            this.slideTimer = 0;
            this.slideSpeed = initialSpeed;
            this.slideState = 1;
        case 1:
            this.slideOffset += this.slideSpeed;
            if (this.slideOffset >= (this.screenWidth / 2)) {
                this.slideOffset = this.screenWidth / 2;
                this.slideState = 2;
            } else {
                this.slideSpeed += initialSpeed;
            }
            break;
        case 2:
            this.slideTimer++;
            if (this.slideTimer >= pauseFrames) {
                this.slideState = 0;
                this.slideActive = false;
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Starts at half the width and waits pauseFrames calls first; phase 0 falls into phase 1, so
     * the first call already counts. It then moves left with the speed growing by initialSpeed
     * each frame, and returns true once the offset reaches 0 or below. With initialSpeed 4 the
     * offset goes 116, 108, 96 and so on.
     */
    boolean slideOut(int initialSpeed, int pauseFrames) {
        switch (this.slideState) {
        case 0:
            this.slideOffset = this.screenWidth / 2;
            this.slideTimer = 0;
            this.slideSpeed = -initialSpeed;
            this.slideState = 1;
        case 1:
            this.slideTimer++;
            if (this.slideTimer >= pauseFrames) {
                this.slideState = 2;
            }
            break;
        case 2:
            this.slideOffset += this.slideSpeed;
            if (this.slideOffset <= 0) {
                return true;
            } else {
                this.slideSpeed -= initialSpeed;
            }
            break;
        }
        return false;
    }

    /**
     * Draws ten 12-pixel black columns from the left, mirrored from the right edge. strips maps
     * the loop index to a column position, so columns fill in the order 0, 3, 6, 1 and so on
     * rather than left to right. Column i grows to slideOffset/(i+1), capped at 12. At slideOffset
     * 60, columns for i up to 4 are full, i=5 is 10 wide and i=9 is 6 wide; at 120, the end of
     * slideIn, every column is 12 wide and the 240-pixel screen is covered.
     */
    public void drawTransition(Graphics g) {
        int i2, j2, k2;
        int strips[] = { 0, 3, 6, 1, 4, 7, 2, 5, 8, 9 };
        int invers[] = { 9, 1, 7, 3, 5, 4, 6, 2, 8, 0 };

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(0);
        for (int i = 0; i < 10; i++) {
            i2 = strips[i] * 12;
            j2 = i * 12;
            k2 = this.slideOffset / (i + 1);
            if (k2 >= 12)
                k2 = 12;
            g.fillRect(i2, 0, k2, this.screenHeight);
            g.fillRect(this.screenWidth - (i2 + k2), 0, k2, this.screenHeight);
        }
    }

}
