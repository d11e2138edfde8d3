/*
 * Runs the game's front menu. loadImages fills the image cache, starts track 0 and puts the screen
 * in the title state. Each frame, keyPressed sends a key to the handler for the current byte
 * state, and paint draws the page for that state. The handlers only change state, the focus and
 * page indexes, and the sound setting. paint reads those values, places popups through the shared
 * panel fields, and switches to the world screen once a slide transition ends. One blinkFrame
 * counter drives every blink and star effect, and unloadImages releases what loadImages loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen implements Screen
{
    // 图片管理器，绘制工具
    GameUtil renderer;
    // 菜单页面图片缓存
    Image[] menuImages = new Image[10];
    /**
     * Loaded in loadImages, set to null in unloadImages, and drawn only on the About page.
     */
    Image aboutImage = null;
    /**
     * Read only by paintSoundIcons and never assigned inside this class.
     */
    Image spriteSheet; // 精灵图集

    // 绘制模式
    public int paintMode = 1;

    public int pendingCount; // 占位变量
    // 屏幕背景滚动
    public int scrollX; // 滚动偏移量

    // 图集图标位置
    public int iconX;
    public int iconY;
    public int spareFlag; // 占位变量
    public int spareValue; // 占位变量
    public int spareIndex; // 占位变量

    //场景状态标记
    public byte state = -1;  //游戏状态
    /**
     * These must stay final with constant initializers, because the switch statements in
     * keyPressed and paint use them as case labels.
     */
    public final byte stateTitle = 0;
    public final byte stateMainMenu = 1;
    public final byte stateConfirmNew = 2;
    public final byte stateNoSave = 3;
    public final byte stateSettings = 4;
    public final byte stateStory = 5;
    public final byte stateAbout = 6;
    public final byte stateExit = 7;
    public final byte stateSpare = 8;

    /**
     * The values map to the actions in handleMainKey: 0 start, 1 continue, 2 settings, 3 story, 4
     * about, 5 platform request, 6 exit.
     */
    int mainIndex = 0; //主菜单当前焦点下标
    /**
     * Starts at 1, so the delete-save dialog first highlights its second option. It is not reset
     * when the dialog closes, so the last choice is kept.
     */
    int confirmIndex = 1; //确认菜单当前焦点下标
    int themeIndex = 0;   //主题介绍当前页下标
    int helpPage = 0; //关于页面当前页下标
    /**
     * Shared by every paint routine. Each one increments it and wraps it with its own modulus (3,
     * 4 or 20), so one frame can advance it more than once.
     */
    int blinkFrame = 0;
    // 弹窗位置与尺寸
    int panelX = 0;
    /**
     * The panel fields are written by the popup branches of paint and read later by drawLabel in
     * the same frame, so a label is anchored to whichever panel was laid out last.
     */
    int panelY = 0;
    int panelWidth = 0;
    int panelHeight = 0;

    /**
     * The empty constructor leaves renderer and game null, so both must be assigned before
     * loadImages or paint is called.
     */
    MainCanvas game;

    public MenuScreen() {}

    /**
     * Prepares the menu for display. It frees images that belong to the shop and the stage map,
     * reloads the ten menu images, enters the title state and starts track 0. unloadImages undoes
     * this.
     */
    public void loadImages()
    {
        // Set to true here and cleared by unloadImages, so it stays true while the menu images are
        // loaded.
        MainCanvas.instance.needsRefresh = true;

        // The stage map is released only when the shop instance exists, because the nested check
        // is reached only then.
        if (ItemShop.instance != null)
        {
            ItemShop.instance.unloadImages(); // 卸载道具商店图片
            if (GameCanvas.instance.stageMap != null)
            {
                GameCanvas.instance.stageMap.releaseImages();
            }
        }
        // Setting the state before the images load means the next key or paint call starts at the
        // title page.
        state = stateTitle; // 进入标题画面状态
        // The loop builds the names menu_000 to menu_009 to match the ten slots. The paint code
        // uses slot 0 as the first layer, 3 as a seven-slice label strip, 4 as the option plate, 5
        // as the cursor, 6 and 7 as scrolling bands, and 8 as the star.
        for (int i = 0; i < menuImages.length; i++)
        {
            // 先释放旧的引用
            menuImages[i] = null;
            // 再加载新图片
            menuImages[i] = renderer.loadImage("menu_00" + i);
        }
        aboutImage = renderer.loadImage("imgAboutStr");

        // 播放背景音乐
        MainCanvas.instance.effects.play(0);
    }

    /**
     * Ignores input while keyHeld is set. Otherwise it sends the key to the handler for the
     * current state and then sets keyHeld for any nonzero key, so each physical press is handled
     * only once.
     */
    public void keyPressed(int key){

        if (MainCanvas.keyHeld)
        {
            return; // 如果按键被持有，直接返回
        }
        // 根据当前状态处理不同的按键
        switch (state)
        {
            case stateTitle:
                // A key code of 0 does nothing here. Any other key calls resetFlags.
                if (key != 0)
                {
                    MainCanvas.instance.resetFlags();
                }
                break;
            case stateMainMenu:
                // 主菜单页面
                if (MainCanvas.instance.slideOut(4, 0))
                {
                    // The menu reacts only when slideOut(4, 0) returns true, so keys are ignored
                    // while that call returns false.
                    handleMainKey(key);
                }
                break;
            case stateConfirmNew:
                // 弹窗询问是否删除存档
                handleConfirmKey(key);
                break;
            case stateSettings:
                // 游戏设置页面
                handleSoundKey(key);
                break;
            case stateStory:
                // 主题介绍页面
                handleThemeKey(key);
                break;
            case stateAbout:
                // 关于页面
                handleHelpKey(key);
                break;
            // Any key, including code 0, stops the game loop.
            case stateExit:
                MainCanvas.instance.running = false; // 退出游戏
                break;
            // stateNoSave and stateSpare take no keys. The no-save page returns to the main menu
            // by its timer in paint.
            default:
                break;
        }
        // The flag is set after the dispatch, so the handler for this press has already run.
        if (key != 0 && !MainCanvas.keyHeld)
        {
            MainCanvas.keyHeld = true; // 按键被持有时，设置标志位
        }
    }

    /**
     * Confirm keys act on mainIndex, and the two groups of direction keys move the focus with
     * wrap-around. The key codes 50, 52, 53, 54 and 56 are the MIDP Canvas codes for the digits 2,
     * 4, 5, 6 and 8.
     */
    public void handleMainKey(int key)
    {
        // 根据按键不同，分发到不同的处理函数上
        final int itemCount = 7;
        switch (key)
        {
            case -6:
            case -5:
            case 53:
                // 确认选择当前项
                switch (mainIndex)
                {
                    case 0:
                        // 开始游戏
                        if (MainCanvas.instance.dataMode == 0)
                        {
                            MainCanvas.instance.resetFlags();
                        }
                        else
                        {
                            state = stateConfirmNew;
                        }
                        break;
                    case 1:
                        // 恢复游戏
                        if (MainCanvas.instance.dataMode == 0)
                        {
                            state = stateNoSave;
                            // paint returns to the main menu once this timer reaches 0 or less.
                            GameRenderer.noArchiveTimer = GameRenderer.noArchiveTime;
                        }
                        else
                        {
                            MainCanvas.instance.resetFlags();
                        }
                        break;
                    case 2:
                        // 游戏设置
                        state = stateSettings;
                        break;
                    case 3:
                        // 主题介绍
                        state = stateStory;
                        break;
                    case 4:
                        // 关于
                        state = stateAbout;
                        break;
                    case 5:
                        // Any Throwable from platformRequest is caught, so the menu simply stays
                        // open.
                        try
                        {
                            // 更多精彩
                            MainCanvas.app.platformRequest("www.portal.example");
                            break;
                        }
                        catch (Throwable e)
                        {
                            break;
                        }
                    // There is no break here, so execution falls into default, which only breaks.
                    case 6:
                        // 退出游戏
                        MainCanvas.instance.running = false;
                    default:
                        break;
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                mainIndex++; // 下移一项
                // Adding itemCount before the modulo keeps the result non-negative, because Java's
                // % keeps the sign of the dividend. Going down from 6 gives (7+7)%7=0, and going
                // up from 0 gives (-1+7)%7=6.
                mainIndex = (mainIndex + itemCount) % itemCount; // 确保索引在有效范围内
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                // 上移一项
                mainIndex--;
                mainIndex = (mainIndex + itemCount) % itemCount; // 确保索引在有效范围内
                break;
        }
    }

    /**
     * Handles the two-option delete-save dialog. Only option 0 starts a new game, and the save is
     * not deleted until the transition finishes in paint.
     */
    public void handleConfirmKey(int key)
    {
        final int optionCount = 2;
        switch (key)
        {
            // Backing out here leaves the save untouched.
            case -7:
                // 返回上一页
                state = stateMainMenu;
                break;
            case -6:
            case -5:
            case 53:
                // 选择当前项
                switch (confirmIndex)
                {
                    case 0:
                        // 启动游戏
                        MainCanvas.instance.resetFlags();
                        break;
                    case 1:
                        // 返回上一页
                        state = stateMainMenu;
                        break;
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                // 下移一项
                confirmIndex++;
                // With two options the index simply alternates: from 1, (2+2)%2=0, and from 0
                // going up, (-1+2)%2=1.
                confirmIndex = (confirmIndex + optionCount) % optionCount; // 确保索引在有效范围内
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                // 上移一项
                confirmIndex--;
                confirmIndex = (confirmIndex + optionCount) % optionCount; // 确保索引在有效范围内
                break;
        }
    }

    /**
     * Both direction keys toggle soundMode between 0 and 1, because there are only two values. The
     * new value is saved and then the audio is switched to match it.
     */
    public void handleSoundKey(int key)
    {
        final int optionCount = 2;
        switch (key)
        {
            case -7:
                // 返回上一页
                state = stateMainMenu;
                break;
            case -1:
            case 50:
                MainCanvas.instance.soundMode--; // 上移一项
                MainCanvas.instance.soundMode = (MainCanvas.instance.soundMode + optionCount) % optionCount; // 确保索引在有效范围内
                // The value is saved before the audio changes, so the stored setting matches what
                // is playing even if playback fails.
                MainCanvas.instance.saveSoundMode(); // 保存音效模式
                // Every sound is stopped first. Mode 0 then restarts track 0, and mode 1 leaves
                // everything silent.
                MainCanvas.instance.effects.stopAll();
                switch (MainCanvas.instance.soundMode)
                {
                    case 0:
                        // 播放背景音乐
                        MainCanvas.instance.effects.play(0);
                        break;
                    case 1:
                        // 停止播放音效
                        MainCanvas.instance.effects.stopAll();
                        break;
                }
                break;
            case -2:
            case 56:
                MainCanvas.instance.soundMode++; // 下移一项
                MainCanvas.instance.soundMode = (MainCanvas.instance.soundMode + optionCount) % optionCount; // 确保索引在有效范围内
                MainCanvas.instance.saveSoundMode(); // 保存音效模式
                MainCanvas.instance.effects.stopAll();
                switch (MainCanvas.instance.soundMode)
                {
                    case 0:
                        // 播放背景音乐
                        MainCanvas.instance.effects.play(0);
                        break;
                    case 1:
                        // 停止播放音效
                        MainCanvas.instance.effects.stopAll();
                        break;
                }
                break;
        }
    }

    public void handleThemeKey(int key)
    {
        // GameRenderer.helpTexts must have at least one entry. With a length of 0 the % below
        // would throw ArithmeticException.
        final int pageCount = GameRenderer.helpTexts.length; //主题介绍页数
        switch (key)
        {
            case -7:
                // 返回上一页
                themeIndex = 0; // 重置主题介绍页数
                state = stateMainMenu;
                break;
            case -4:
            case 54:
                // 下一页
                themeIndex++;
                themeIndex = (themeIndex + pageCount) % pageCount; // 确保索引在有效范围内
                break;
            case -3:
            case 52:
                // 上一页
                themeIndex--;
                themeIndex = (themeIndex + pageCount) % pageCount; // 确保索引在有效范围内
                break;
        }
    }

    public void handleHelpKey(int key)
    {
        // aboutLines has one entry, so the wrap keeps helpPage at 0: (0+1+1)%1=0.
        final int pageCount = aboutLines.length; //关于页数
        switch (key)
        {
            // Unlike themeIndex, helpPage is not reset when leaving this page.
            case -7:
                // 返回上一页
                state = stateMainMenu;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                // 下一页
                helpPage++;
                helpPage = (helpPage + pageCount) % pageCount; // 确保索引在有效范围内
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                helpPage--; // 上一页
                helpPage = (helpPage + pageCount) % pageCount; // 确保索引在有效范围内
                break;
        }
    }

    /**
     * The menu uses only key presses, so release, repeat and pause need no action.
     */
    public void keyReleased(int key) {
    }

    public void onRepeat(int key) {
    }

    public void onPause() {
    }

    /**
     * Takes two corner points rather than a size. It fills a white rectangle 2 pixels larger on
     * every side, then fills the inner area black. For example, (10,10,50,30) gives white from 8
     * to 52 by 8 to 32 and black from 10 to 50 by 10 to 30.
     */
    void drawOutline(int x1, int y1, int x2, int y2) {
        MainCanvas.graphics.setColor(16777215);
        MainCanvas.graphics.fillRect(x1 - 2, y1 - 2, x2 - x1 + 4, y2 - y1 + 4);
        MainCanvas.graphics.setColor(0);
        MainCanvas.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The last two arguments are a width and height. The 2-pixel white border lies inside the
     * area: drawFrame(20,40,200,180) fills white over x 20 to 220 and black over x 22 to 218.
     */
    void drawFrame(int x1, int y1, int x2, int y2)
    {
        MainCanvas.graphics.setColor(16777215);
        MainCanvas.graphics.fillRect(x1, y1, x2, y2);
        MainCanvas.graphics.setColor(0);
        MainCanvas.graphics.fillRect(x1 + 2, y1 + 2, x2 - 4, y2 - 4);
    }

    //菜单背景
    public void paintMainMenu()
    {
        // 绘制图片
        renderer.drawImage(menuImages[0], 0, 0, 0);
        // 绘制图片
        renderer.drawImage(menuImages[1], (game.screenWidth - menuImages[1].getWidth()) / 2 - 10, (game.screenHeight - menuImages[1].getHeight()) / 2 - 30, 0);
        // 绘制图片
        renderer.drawImage(menuImages[2], (game.screenWidth - menuImages[2].getWidth()) / 2, 155, 0);

        // 绘制背景滚动效果
        if (scrollX < 0) {
            scrollX = game.screenWidth; // 重置滚动位置
        }
        // Trace of scrollX: at 0 it becomes -1 and is drawn. On the next frame -1 is below 0, so
        // it resets to screenWidth and is then decremented. The offset therefore runs from
        // screenWidth-1 down to -1.
        scrollX--;
        // Each band is drawn twice, exactly one screen width apart, so the two copies cover the
        // whole width while they slide. The bands drawn with +scrollX move opposite to those drawn
        // with -scrollX.
        renderer.drawImage(menuImages[6], -scrollX, 0, 0);
        renderer.drawImage(menuImages[6], game.screenWidth - scrollX, 0, 0);
        renderer.drawImage(menuImages[6], -game.screenWidth + scrollX, game.screenHeight - 16, 0);
        renderer.drawImage(menuImages[6], scrollX, game.screenHeight - 16, 0);
        renderer.drawImage(menuImages[7], -scrollX, game.screenHeight - 24, 0);
        renderer.drawImage(menuImages[7], game.screenWidth - scrollX, game.screenHeight - 24, 0);
        renderer.drawImage(menuImages[7], -game.screenWidth + scrollX, 16, 0);
        renderer.drawImage(menuImages[7], scrollX, 16, 0);
        renderer.drawImage(menuImages[9], 10, 30, 0);

        // 绘制随机星星
        blinkFrame++; // 控制闪烁帧
        // Wrapping at 3 means stars appear on one frame in three.
        blinkFrame = blinkFrame % 3;
        int nX = 0;
        int nY = 0;
        // Four stars are drawn at random x positions across the screen, with y placed from 170 by
        // randomInt(60).
        if (blinkFrame == 0) {
            for (int i = 0; i < 4; i++) {
                nX = GameUtil.randomInt(game.screenWidth); // 随机X坐标
                nY = 170 + GameUtil.randomInt(60); // 随机Y坐标
                renderer.drawImage(menuImages[8], nX, nY, 0);
            }
        }
    }

    /**
     * Uses the same scrolling bands as paintMainMenu, but without the title art and stars, and
     * with image 2 moved up to y 24. It is the backdrop for every page after the title.
     */
    public void paintBackground()
    {
        // 绘制图片
        renderer.drawImage(menuImages[0], 0, 0, 0);
        // 绘制图片
        renderer.drawImage(menuImages[2], (game.screenWidth - menuImages[2].getWidth()) / 2, 24, 0);

        // 绘制背景滚动效果
        if (scrollX < 0)
        {
            scrollX = game.screenWidth; // 重置滚动位置
        }
        scrollX--;
        renderer.drawImage(menuImages[6], -scrollX, 0, 0);
        renderer.drawImage(menuImages[6], game.screenWidth - scrollX, 0, 0);
        renderer.drawImage(menuImages[6], -game.screenWidth + scrollX, game.screenHeight - 16, 0);
        renderer.drawImage(menuImages[6], scrollX, game.screenHeight - 16, 0);
        renderer.drawImage(menuImages[7], -scrollX, game.screenHeight - 24, 0);
        renderer.drawImage(menuImages[7], game.screenWidth - scrollX, game.screenHeight - 24, 0);
        renderer.drawImage(menuImages[7], -game.screenWidth + scrollX, 16, 0);
        renderer.drawImage(menuImages[7], scrollX, 16, 0);
    }

    public void paintMenuItems()
    {
        //菜单列表背景
        int optionHeight = (game.screenHeight - 48 - menuImages[2].getHeight()) / 7;
        // The seven rows share the height left after 48 pixels and image 2. For example, a 320
        // pixel screen with a 60 pixel image gives (320-48-60)/7=30 pixels per row.
        int startY = 142;
        int optionX = (game.halfScreenWidth - menuImages[4].getWidth() / 2);
        int textX = game.halfScreenWidth - menuImages[3].getWidth() / 2;
        int optionY = startY + 2;
        int optionWidth = menuImages[3].getWidth();
        // menuImages[3] holds seven labels stacked vertically. Row i draws the slice starting at
        // source y i*optionHeight2.
        int optionHeight2 = menuImages[3].getHeight() / 7;
        for (int i = 0; i < 7; i++)
        {
            renderer.drawImage(menuImages[4], optionX, startY + i * optionHeight, 0);
            // 绘制选项
            renderer.drawImageAt(menuImages[3], textX, optionY + i * optionHeight, optionWidth, optionHeight2, 0, i * optionHeight2, 0);
        }

        // 绘制选中光标
        if (state == stateMainMenu)
        {
            // The counter advances here only on the main menu, so under popups the cursor is not
            // drawn and blinkFrame keeps whatever value the popup code gave it.
            blinkFrame++; // 控制闪烁帧
            blinkFrame = blinkFrame % 3;
            // The left cursor is drawn at 58, 55 or 52 as blinkFrame goes 0, 1, 2. The second
            // copy, drawn through drawImageRegion with 2, sits at screenWidth-73 plus the same 0,
            // 3 or 6, so the pair moves apart and back.
            renderer.drawImage(menuImages[5], (58 - (blinkFrame * 3)), startY + mainIndex * optionHeight, 0);
            renderer.drawImageRegion(menuImages[5], 0, 0, menuImages[5].getWidth(), menuImages[5].getHeight(), 2, game.screenWidth - 73 + ((blinkFrame * 3)), startY + mainIndex * optionHeight, 0);
        }

        // 绘制随机星星
        int nX = 0;
        int nY = 0;
        // This depends on blinkFrame as the previous step left it, so how often stars appear
        // differs from page to page.
        if (blinkFrame == 0)
        {
            for (int i = 0; i < 4; i++)
            {
                nX = GameUtil.randomInt(game.screenWidth); // 随机X坐标
                nY = 30 + GameUtil.randomInt(60); // 随机Y坐标
                renderer.drawImage(menuImages[8], nX, nY, 0);
            }
        }
    }

    /**
     * Draws fixed regions of the sprite sheet at offsets from iconX and iconY. There is one large
     * piece, two columns of three small pieces spaced 19 pixels apart, and a marker on the second
     * and third rows.
     */
    public void paintSoundIcons()
    {
        // 绘制图集中的图标
        renderer.drawImageAt(spriteSheet, iconX + 30, iconY + 15, 29, 50, 357, 74, 0);
        for (int i = 0; i < 3; i++)
        {
            renderer.drawImageAt(spriteSheet, iconX + 80, iconY + 17 + (i * 19), 10, 10, 377, 133, 0);
            renderer.drawImageAt(spriteSheet, iconX + 110, iconY + 17 + (i * 19), 10, 10, 403, 133, 0);
        }
        renderer.drawImageAt(spriteSheet, iconX + 93, iconY + 16 + 19, 12, 10, 360, 147, 0);
        renderer.drawImageAt(spriteSheet, iconX + 93, iconY + 16 + 38, 12, 10, 360, 147, 0);
    }

    //主菜单
    public void paint()
    {
        // Called every frame. Each branch draws its page and may also move to another state or
        // screen, for example when a slide transition or the no-save timer finishes.
        switch (state)
        {
            case stateTitle:
                // 标题画面，设置绘制模式为0
                paintMode = 0;
                // paintMainMenu leaves blinkFrame in 0 to 2, which the address colour below uses.
                paintMainMenu();

                // 绘制网址
                String verText = "www.portal.example";
                int verX = game.halfScreenWidth;
                // The text is placed above the bottom band, with one font line plus 5 pixels of
                // gap.
                int verY = game.screenHeight - (24 + MainCanvas.fontHeight + 5);

                // blinkFrame values 0, 1 and 2 give colours 0xFFFFFF, 0xFFAAFF and 0xFF55FF.
                int verColor = 16777215 - (blinkFrame * 0x5500);
                GameUtil.setColor(verColor);

                MainCanvas.graphics.drawString(verText, verX, verY, Graphics.HCENTER | Graphics.TOP);

                // While a slide is active, the transition is drawn every frame. The main menu
                // appears only on the frame where slideIn(2, 4) returns true.
                if (MainCanvas.instance.slideActive)
                {
                    if (MainCanvas.instance.slideIn(2, 4))
                    {
                        // 进入主菜单
                        state = stateMainMenu;
                    }
                    // 绘制切换动画
                    MainCanvas.instance.drawTransition(MainCanvas.graphics);
                }

                break;
            case stateMainMenu:
                // 主菜单页面
                paintBackground();
                paintMenuItems();

                // A completed slide on the main menu stops all sound and hands control to the
                // world screen.
                if (MainCanvas.instance.slideActive)
                {
                    if (MainCanvas.instance.slideIn(2, 4))
                    {
                        MainCanvas.instance.effects.stopAll();
                        // 进入游戏世界
                        MainCanvas.instance.setScreen(MainCanvas.instance.worldScreen);
                    }
                    // 绘制切换动画
                    MainCanvas.instance.drawTransition(MainCanvas.graphics);
                }
                else
                {
                    // With no slide active, the transition overlay is still drawn for as long as
                    // slideOut(4, 0) returns false.
                    if (!MainCanvas.instance.slideOut(4, 0))
                    {
                        // 绘制切换动画
                        MainCanvas.instance.drawTransition(MainCanvas.graphics);
                    }
                }
                break;
            case stateConfirmNew:
                paintBackground();
                paintMenuItems();

                // 弹窗提示用户是否删除存档
                String deleteTitle = "删除存档并开始";
                String[] deleteOptions = new String[]
                        {
                                deleteTitle,
                                "是",
                                "否"
                        };

                // 计算删除存档弹窗的宽高
                panelWidth = MainCanvas.font.stringWidth(deleteOptions[0]) + 10; // 根据标题宽度设置宽度
                // The height holds three lines. With fontHeight 16, (16+5)*3 gives 63 pixels, and
                // the width is the title width plus 10.
                panelHeight = (MainCanvas.fontHeight + 5) * deleteOptions.length; // 根据选项数量设置高度
                panelX = game.halfScreenWidth - panelWidth / 2;
                panelY = (game.screenHeight - panelHeight) / 2;
                // 绘制删除存档弹窗
                drawFrame(panelX, panelY, panelWidth, panelHeight);

                int deleteOffsetX = 0;
                int deleteOffsetY = 0;
                blinkFrame++; // 控制闪烁帧
                // The title is drawn in fixed colours. The highlighted option cycles through 20
                // shades: at blinkFrame 1 its colour is 43520+4112=47632.
                blinkFrame = blinkFrame % 20;
                deleteOffsetX = 5592405;
                deleteOffsetY = 16776960;
                GameRenderer.drawText(deleteOffsetX, deleteOffsetY, deleteOptions[0], game.halfScreenWidth, panelY + 5 + 0 * (MainCanvas.fontHeight + 3), Graphics.HCENTER | Graphics.TOP);
                for (int i = 1; i < deleteOptions.length; i++)
                {
                    deleteOffsetX = 0;
                    deleteOffsetY = 0;
                    // Options are drawn at i 1 and 2, so confirmIndex 0 highlights the first
                    // option and confirmIndex 1 the second.
                    if (confirmIndex + 1 == i)
                    {
                        // 选中项闪烁
                        deleteOffsetX = 5592405;
                        deleteOffsetY = 43520 + blinkFrame * 4112;
                    }
                    else
                    {
                        deleteOffsetX = 5592405;
                        deleteOffsetY = 15658734;
                    }
                    GameRenderer.drawText(deleteOffsetX, deleteOffsetY, deleteOptions[i], game.halfScreenWidth, panelY + 5 + i * (MainCanvas.fontHeight + 3), Graphics.HCENTER | Graphics.TOP);
                }

                if (MainCanvas.instance.slideActive)
                {
                    // This branch is where a new game really begins. When the slide completes, the
                    // record stores are deleted, dataMode is set to 0 and the world screen is
                    // entered.
                    if (MainCanvas.instance.slideIn(2, 4))
                    {
                        // 删除存储残留数据
                        MainCanvas.instance.deleteRecordStores();
                        // 删除数据，开始新游戏
                        MainCanvas.instance.dataMode = 0;
                        MainCanvas.instance.effects.stopAll();
                        // 进入游戏世界
                        MainCanvas.instance.setScreen(MainCanvas.instance.worldScreen);
                    }
                    // 绘制切换动画
                    MainCanvas.instance.drawTransition(MainCanvas.graphics);
                }

                break;
            case stateNoSave:
                // 绘制恢复游戏界面
                if (MainCanvas.instance.dataMode == 0)
                {
                    // 绘制无存档
                    paintBackground();
                    paintMenuItems();

                    // 绘制"无存档"动画
                    GameRenderer.drawNoArchive();

                    // 提示结束后返回主菜单
                    if (GameRenderer.noArchiveTimer <= 0)
                    {
                        state = stateMainMenu;
                    }
                    break;
                }
                else
                {
                    // With any other dataMode, this state only waits for a slide to finish before
                    // entering the world screen.
                    if (MainCanvas.instance.slideActive)
                    {
                        if (MainCanvas.instance.slideIn(2, 4))
                        {
                            MainCanvas.instance.effects.stopAll();
                            // 进入游戏世界
                            MainCanvas.instance.setScreen(MainCanvas.instance.worldScreen);
                        }
                        // 绘制切换动画
                        MainCanvas.instance.drawTransition(MainCanvas.graphics);
                    }
                }
                break;
            case stateSettings:
                // 声音设置页面
                paintBackground();
                paintMenuItems();

                // 绘制声音设置弹窗
                panelX = 20;
                panelY = 40;
                // The panel keeps a 20 pixel margin on the left and right, starts at y 40, and
                // ends 60 pixels above the bottom of the screen.
                panelWidth = game.screenWidth - panelX * 2;
                panelHeight = game.screenHeight - panelY - 60;
                drawFrame(panelX, panelY, panelWidth, panelHeight);

                String seTitle = "<声音设置>";
                // There is one row per soundMode. The row for the current mode adds dashes to its
                // active choice, and soundMode+1 picks which line is highlighted.
                String[][] localizedTitles = new String[][]
                        {
                                {
                                        seTitle,
                                        "- 开 -",
                                        "关",
                                },
                                {
                                        seTitle,
                                        "开",
                                        "- 关 -",
                                }
                        };

                // 计算文字位置
                int textX = game.halfScreenWidth;
                // localizedTitles.length counts the two rows of modes, not the three lines drawn,
                // so the block starts one font line above the panel's middle.
                int textY = panelY + panelHeight / 2 - MainCanvas.fontHeight * localizedTitles.length / 2;
                int lineSpacing = MainCanvas.fontHeight + 5; // 行间距，5为基础间距 + 字体高度
                blinkFrame++; // 控制闪烁帧
                blinkFrame = blinkFrame % 20;
                // 绘制选项
                GameRenderer.drawText(5592405, 16776960, localizedTitles[0][0], textX, textY + 0 * lineSpacing, Graphics.HCENTER | Graphics.TOP);
                for (int i = 1; i < localizedTitles[0].length; i++)
                {
                    int outlineColor;
                    int textColor;
                    if (MainCanvas.instance.soundMode + 1 == i)
                    {
                        // 选中项闪烁
                        outlineColor = 5592405;
                        textColor = 43520 + blinkFrame * 4112;
                    }
                    else
                    {
                        outlineColor = 5592405;
                        textColor = 15658734;
                    }
                    GameRenderer.drawText(outlineColor, textColor, localizedTitles[MainCanvas.instance.soundMode][i], textX, textY + i * lineSpacing, Graphics.HCENTER | Graphics.TOP);
                }

                // 绘制返回按钮
                blinkFrame++; // 控制闪烁帧
                // The wrap is reset to 4 here for the back-label colour, which is 11184810 at
                // frame 0 and 13281962 at frame 1.
                blinkFrame = blinkFrame % 4;
                int backColor = 11184810 + blinkFrame * 2097152;
                // drawLabel reads the panel fields set just above, so the label sits at the
                // panel's bottom-right corner.
                drawLabel("返回", backColor, 1); // 0: BL, 1: BR, 2: C
                break;
            case stateStory:
                // 主题介绍页面
                paintBackground();
                paintMenuItems();

                // 绘制主题介绍弹窗
                panelX = 20;
                panelY = 40;
                panelWidth = game.screenWidth - panelX * 2;
                panelHeight = game.screenHeight - panelY - 60;
                // The frame is drawn 5 pixels taller than panelHeight, while the labels are placed
                // using panelHeight itself.
                drawFrame(panelX, panelY, panelWidth, panelHeight + 5);

                // 绘制主题介绍内容
                MainCanvas.drawWrappedText(
                        16777215,
                        GameRenderer.helpTexts[themeIndex],
                        panelX + 4,
                        panelY + 4,
                        panelX + panelWidth - 4,
                        0
                );

                blinkFrame++; // 控制闪烁帧
                blinkFrame = blinkFrame % 4;

                // 绘制页码
                int displayPage = themeIndex + 1; // 当前页数
                String pageIndicator = "";
                // The two strings differ only in spacing, so the arrows appear to move inward and
                // outward as blinkFrame cycles.
                if (blinkFrame == 0)
                {
                    pageIndicator = "<<  " + displayPage + "/" + GameRenderer.helpTexts.length + "  >>";
                    drawLabel(pageIndicator, 16777215, 2);
                }
                else
                {
                    pageIndicator = " << " + displayPage + "/" + GameRenderer.helpTexts.length + " >> ";
                    drawLabel(pageIndicator, 16777215, 2);
                }

                // 绘制返回按钮
                int exitBtnColor = 11184810 + blinkFrame * 2097152;
                drawLabel("返回", exitBtnColor, 1); // 0: BL, 1: BR, 2: C

                break;
            case stateAbout:
                // 关于界面
                paintBackground();
                paintMenuItems();

                // 绘制关于弹窗
                panelX = 0;
                panelY = 0;
                panelWidth = game.screenWidth;
                panelHeight = game.screenHeight;
                // The About panel covers the whole screen, so the back label below is placed at
                // the screen's bottom-right corner.
                drawFrame(panelX, panelY, panelWidth, panelHeight);

                // 绘制关于内容
                MainCanvas.drawWrappedText(
                        16777215, // 文本颜色
                        aboutLines[helpPage],
                        panelX + 4, // 文本区域左边界
                        panelY + 4, // 文本区域上边界
                        panelWidth, // 文本区域右边界
                        0
                );

                // 用黑底覆盖后绘制关于图片
                game.graphics.setColor(0);
                game.graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
                renderer.drawImage(aboutImage, 0, 0, 0);

                // 绘制动态返回按钮
                blinkFrame++; // 控制闪烁帧
                blinkFrame = blinkFrame % 4;
                int aboutBtnColor = 11184810 + blinkFrame * 2097152;
                // 绘制返回按钮
                drawLabel("返回", aboutBtnColor, 1); // 0: BL, 1: BR, 2: C

                break;
        }
    }

    /**
     * Undoes loadImages: it clears every menu slot and the about image, requests garbage
     * collection, and clears needsRefresh.
     */
    public void unloadImages()
    {
        // 卸载图片
        for (int i = 0; i < menuImages.length; i++) {
            if (menuImages[i] != null) {
                menuImages[i] = null;
            }
        }

        aboutImage = null;

        // This runs after every reference has been set to null, so the released images can be
        // collected.
        System.gc(); // 手动调用垃圾回收

        MainCanvas.instance.needsRefresh = false;
    }

    /**
     * The About page shows one entry per page, and handleHelpKey uses this array's length as the
     * page count.
     */
    public String[] aboutLines = {
        " $发行：示例发行商$网址:www.publisher.example$制作:$        示例工作室(示例开发组)。$网址：www.studio.example$客服邮箱:$        game @studio.example$客服电话:$        00 - 000 - 00000000",
    };


    // 绘制标签
    public void drawLabel(String text, int color, int position)
    {
        int labelX = 0;
        int labelY = 0;
        // Position 0 draws at the panel's bottom-left, 1 at its bottom-right, and 2 at the bottom,
        // centred on the screen. Any other value draws nothing. All three are placed 5 pixels
        // inside the bottom edge, using the panel fields from the latest layout.
        switch (position)
        {
            case 0: // BL
                labelX = panelX + 5;
                labelY = panelY + panelHeight - 5;
                MainCanvas.graphics.setColor(color);
                MainCanvas.graphics.drawString(text, labelX, labelY, Graphics.BOTTOM | Graphics.LEFT);
                break;
            case 1: // BR
                labelX = panelX + panelWidth - 5;
                labelY = panelY + panelHeight - 5;
                MainCanvas.graphics.setColor(color);
                MainCanvas.graphics.drawString(text, labelX, labelY, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 2: // C
                labelX = game.halfScreenWidth;
                labelY = panelY + panelHeight - 5;
                MainCanvas.graphics.setColor(color);
                MainCanvas.graphics.drawString(text, labelX, labelY, Graphics.BOTTOM | Graphics.HCENTER);
                break;
        }
    }
}
