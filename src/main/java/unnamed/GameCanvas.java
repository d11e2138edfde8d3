/*
 * Runs the field part of the game: it builds the scene objects, sends each key press to whichever
 * menu, shop or sub-screen is active, and draws one frame per paint call with the map, enemies,
 * NPCs, HUD, speech box and menus layered in a fixed order. The mode lives in shared flags:
 * inShopOverlay, inShop and screenType are checked in the same order by keyPressed and paint.
 * inBattleMenu takes keys before all of them, but paint draws it over the field near the end of
 * the frame. A running EventScript drives dialogue: paint either draws the current speech or lets
 * the script take its next step, and handleSpeechInput turns pages or hands control back to the
 * script. Movement helpers work in world coordinates, which are the camera offset plus the
 * player's on-screen position. saveData and loadData keep int arrays in the first record of a
 * named RecordStore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas implements Screen {
		public int frameTick = 0;
		
		/**
		 * Sub-screens are created again on every loadImages and startGame call. keyPressed and
		 * paint hand control to fightScreen, inventoryScene or skillScene when screenType is 1, 2
		 * or 4.
		 */
		private InventoryScene inventoryScene;
		private SkillScene skillScene;
		public ItemShop shopScreen;
		private EmptyHolder resultScreen;
		public GameMap stageMap;
		public Player2 player;
		/**
		 * setScreen keeps this field current. The previous value has unloadImages called on it
		 * before the new one loads its images.
		 */
		public Screen currentScreen;//当前屏幕
		public ClassUtil enemies;
		private FightScreen fightScreen;
		/**
		 * 1 routes input and painting to fightScreen, 2 to inventoryScene and 4 to skillScene. 3
		 * is set together with inShop when a shop opens. Any other value leaves the field view
		 * active.
		 */
		public byte screenType = 0;
		public int pendingScreenId = 0;
		/**
		 * Set by the constructor, so it refers to the most recently constructed canvas. Many
		 * methods here read map fields through it rather than through this.
		 */
		public static GameCanvas instance; //全局游戏画布实例
		/**
		 * Checked after inShopOverlay in both keyPressed and paint, so the overlay wins when both
		 * are set.
		 */
		public boolean inShop = false;
		public EventScript navigator; // 剧本解释器
		
		/**
		 * While true, keyPressed passes every key to handleBattleKey, and paint draws the menu
		 * chosen by actionId near the end of the frame.
		 */
		public boolean inBattleMenu = false; // 是否在选项菜单中
		/**
		 * Counts down once per paint while above zero, drawing the not-enough-money notice on each
		 * of those frames. When it reaches zero the message box opens with pendingAction 0; the
		 * option menu sets it to 10 when gold is short.
		 */
		public int messageTimer = 0; // 消息计时器
		
		/**
		 * Holds one int per screen pixel. loadImages fills it and drawPixelBuffer draws it.
		 */
		public int[] pixelBuffer = new int[MainCanvas.screenWidth * MainCanvas.screenHeight]; //像素缓冲区（背景）
		public boolean npcTalked = false; // 是否与NPC对话过
		
		/**
		 * actionId picks which option menu handleBattleKey and paint work on. selectedIndex is
		 * that menu's cursor.
		 */
		int actionId = 0;
		int selectedIndex = 0;
		
		/**
		 * Passed to GameRenderer.drawLevelUp each field frame.
		 */
		public boolean moving = false; // 是否正在移动
		/**
		 * Counts field frames. Every 10th frame on a map whose mapType is not 0, and only while
		 * not paused, it adds one to GameRenderer.elapsedTime.
		 */
		public int stepCounter = 0; //计时用的帧计数器
		
		//过渡遮罩
		int overlayX = 0;
	    /**
	     * overlayX and overlayY are passed to drawOverlay at the end of paint as its type and
	     * style; style 0 draws nothing.
	     */
	    int overlayY = 0;
	    /**
	     * Takes the entry gate's direction in enterStage; focusCamera reads it to step the player
	     * off the gate. It starts at -1, which applies no offset.
	     */
	    int stageDirection = -1;
		
	    //文本
	    char[] textChars; // 字符缓冲区
		/**
		 * textChars is the line drawn in the name box and subtitleChars is the paged body. textPos
		 * is where the current page starts and textEnd is where drawSpeech stopped drawing it.
		 */
		char[] subtitleChars; // 字符缓冲区
	    boolean textActive; // 文本是否激活
		int speakerId;
		int textPos;
		int textEnd;
		
		// 对话结束后的输入冷却
		int encounterCooldown = 5; 
		
		/**
		 * drawSpeech loads this from the speaker id and sets it back to null at the end of every
		 * call.
		 */
		public Image npcImage = null;
		int lastSpeaker;
		//地图属性
		String currentMap = "stageMap1"; // 当前地图ID
		/**
		 * enterStage sets currentMap, mapLayer, mapType and mapVariant from the target zone.
		 * mapType 0 selects BGM track 8 and any other mapType selects track 1.
		 */
		int mapLayer = 1; //资源层级
		int mapType = 1;
		int mapVariant = 1;
		
		byte pendingFlag;
		/**
		 * Stays in 0..2, or 0..1 once double experience has been bought.
		 */
		int shopCursor; // 商店光标索引
		/**
		 * While true, drawShop and handleShopKey take over paint and input. Key -7 clears it.
		 */
		boolean inShopOverlay = false;
		
		
	    public GameCanvas() {
	         instance = this;
	    }
	    
	    // 切换界面
	    public void setScreen(Screen nextScreen) {
	        // 如果之前的屏幕不为空，则调用其unloadImages方法
	        if(currentScreen != null) {
	            // The old screen releases its images before the new one loads its own. nextScreen
	            // must not be null, since loadImages is called on it without a check.
	            currentScreen.unloadImages();
	        }
	        // 切换到新的屏幕
	        this.currentScreen = nextScreen;
	        // 加载新屏幕的图片资源
	        currentScreen.loadImages();
	    }

	    //加载地图、怪物和玩家资源
        public void loadImages() { 
	        // 初始化 图片
	        if(splashImage == null) {
	        	// The splash image is loaded only when absent. unloadImages clears it, so a later
	        	// loadImages call loads it again.
	        	splashImage = GameUtil.loadImage("PoundWords");
	        }
	        
	        // Every call replaces the sub-screens, player, enemy holder, map and script
	        // interpreter with fresh objects, so any state held by the previous ones is dropped.
	        inventoryScene = new InventoryScene();
	        skillScene = new SkillScene();
	        shopScreen = new ItemShop();
	        resultScreen = new EmptyHolder();
	        fightScreen = new FightScreen();
	        player = new Player2();
	        enemies = new ClassUtil();
	        stageMap = new GameMap();
	        navigator = new EventScript(this);
	        
	        //清空标记地图
	        for(int i = 0; i < GameRenderer.records.length; i++) {
	            // Clears every cell of GameRenderer.records. The inner bound is the length of row
	            // 0, so every row is taken to be that long.
	            for(int j = 0; j < GameRenderer.records[0].length; j++) {
	            	GameRenderer.records[i][j] = 0;
	            }
	        }
	        
	        //重置事件标志
	        for(int i = 0; i < EventScript.eventStates.length; i++) {
	        	// doubleExp is cleared on each pass, so it ends up false whenever eventStates has
	        	// at least one entry.
	        	EventScript.eventStates[i] = 0;
	        	Player2.instance.doubleExp = false;
	        }
	        
	        //预填充像素缓冲区
	        for (int i = 0; i < pixelBuffer.length; i++) {
	            // Every pixel gets the same fixed ARGB value before anything is drawn from the
	            // buffer.
	            pixelBuffer[i] = 0x40FFFFFF;
	        }

	        //存档检测
	        if(MainCanvas.instance.dataMode == 0){
	        	navigator.loadScript(1); // 启动第一个剧本
	        } else {
	        	//加载存档 
	        	MainCanvas.instance.loadSoundMode();
	        	MainCanvas.instance.loadHeroInfo();
	        	MainCanvas.instance.loadMapInfo();
	        	MainCanvas.instance.loadItemUsed();
	        	MainCanvas.instance.loadItemBox();
	        	MainCanvas.instance.loadOverNote();
	        	//播放对应BGM
	        	if(MainCanvas.instance.soundMode == 0){
	        		// mapType is read after loadMapInfo, so the track follows the restored map.
	        		// Track 8 plays for mapType 0 and track 1 otherwise, and only when soundMode
	        		// is 0.
	        		if(instance.mapType == 0){
	        			SoundManager.instance.play(8);
	        		} else {
	        			SoundManager.instance.play(1);
	        		}
	        	}
	        }

	        // Runs last, after the new Player2 above exists, so the images belong to the fresh
	        // player.
	        player.loadImages();
	    }
        
        // 将像素缓冲区绘制到画布
	    public void drawPixelBuffer() {
	    	// Draws the whole buffer at the top-left with alpha processing on, starting at offset
	    	// 0 and stepping 240 ints per row.
	    	MainCanvas.graphics.drawRGB(pixelBuffer, 0, 240, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, true);
        }

	    
	    // 开始游戏
        public void startGame(String mapName, int resLayer, int fieldType, int fieldStage) {
	        // 初始化 图片
	        inventoryScene = new InventoryScene();
	        skillScene = new SkillScene();
	        shopScreen = new ItemShop();
	        resultScreen = new EmptyHolder();
	        fightScreen = new FightScreen();
	        
	        player = new Player2();
	        enemies = new ClassUtil();
	        stageMap = new GameMap();
	        navigator = new EventScript(this);

	        // 加载地图数据和场景
	        stageMap.loadMapData(mapName, resLayer);
	        stageMap.loadStage(fieldType, fieldStage);
	    }

        
        //开始界面
        public void openStartMenu() {
			// Builds a zone aimed at stageMap0, enters it, then places and turns the player.
			DialogData stage, dialog;
			stage = null;
			dialog = new DialogData();
			
			dialog.set(0, 112, 240, 16, 16, 1, "stageMap0", 0, 3, "", 1);
			
			if(dialog != null) {
				instance.enterStage(dialog);
			}
			
			enterStage(dialog);
			// The offset is applied after enterStage has placed the player at the entry gate, so
			// it is relative to that spot. Direction 1 is set afterwards.
			Player2.instance.moveBy(-8, 60);
			Player2.instance.setDirection(1);
			
			dialog = stage;
		}
	    
	    //执行游戏按键事件
	    public void keyPressed(int keyCode) { //keyCode是按下的键，比如上下左右
	    	// Input is dropped while a screen transition, a running script or the curtain timer is
	    	// in progress. These checks come before any handler, so no state changes
	    	// mid-transition.
	    	if (MainCanvas.instance.transitioning) return;
	    	//剧本运行中不响应输入
	        if (navigator.running) return;

	        // 检查过渡效果是否在进行中
        	if (GameRenderer.curtainTimer > 0) return;

        	// 检查游戏状态并分发事件
	        //选项菜单
	        if (inBattleMenu) {
	            // The option menu is served before the keyHeld check, but handleBattleKey repeats
	            // that check itself.
	            handleBattleKey(keyCode);
	            return;
	        }
	        
	        //按键未释放时忽略
	        if (MainCanvas.keyHeld) {
	        	// Once a handler sets keyHeld, every later press is ignored here until keyHeld is
	        	// cleared.
	        	return;
	        }
	
	        //商店菜单
	        if (inShopOverlay) {
	            // The shop overlay is checked before inShop and the sub-screens, so it owns input
	            // whenever it is open.
	            handleShopKey(keyCode); // 处理商店按键输入
	            return;
	        }
	        
	        if (inShop) {
	            shopScreen.keyPressed(keyCode); // 处理商店按键输入
	            return;
	        }
	        
	        // Sub-screens chosen by screenType take keys only when no overlay or shop is open.
	        if (screenType == 1) {
	            fightScreen.keyPressed(keyCode);
	            return;
	        }
	        
	        if (screenType == 2) {
	        	inventoryScene.keyPressed(keyCode);
	            return;
	        }
	        
	        if (screenType == 4) {
	        	skillScene.keyPressed(keyCode);
	            return;
	        }
	        
	        //启用暂停提示
			if (MainCanvas.instance.slideOut(2, 0)) {
	            
	            // 检查是否按下了暂停键
	            if (keyCode == -7) {
	                // 反转暂停状态
	                MainCanvas.instance.pausedByUser = !MainCanvas.instance.pausedByUser;
	                
	                
	                // Key -7 toggles pausedByUser, but only while slideOut(2, 0) returns true.
	                // Pausing stops all sound. Resuming reloads the sound mode and restarts track
	                // 8 on mapType 0 maps and track 1 elsewhere.
	                if(MainCanvas.instance.pausedByUser){
	                	SoundManager.instance.stopAll();
		            } else {
		            	MainCanvas.instance.loadSoundMode();
		            	//播放对应BGM
		            	if(instance.mapType == 0){
		            		SoundManager.instance.play(8);
		            	} else {
		            		SoundManager.instance.play(1);
		            	}
		            }
	                
	                // 确保暂停后不再处理其他按键
	                if (keyCode != 0 && !MainCanvas.keyHeld) {
	        			// Marks the key as held so the same press does not toggle the pause again.
	        			MainCanvas.keyHeld = true;
	        		}
	            }
	        }
			
			// 如果游戏暂停了，就忽略所有移动和交互
			if (MainCanvas.instance.pausedByUser) return;
			
			// Each pair of key codes is turned into a gate direction index: -1 or 50 gives 0, -2
			// or 56 gives 1, -3 or 52 gives 2, and -4 or 54 gives 3. Any other non-zero key leaves
			// -1.
			if(keyCode != 0){
				int gateMask = -1; // -1=null
				
				switch(keyCode) {
					case -1:
					case 50:
						gateMask = 0;
						break;
					case -2:
					case 56:
						gateMask = 1;
						break;
					case -3:
					case 52:
						gateMask = 2;
						break;
					case -4:
					case 54:
						gateMask = 3;
						break;
					default: 
				}
				
				// The lookup uses world coordinates. On a match the zone is handed to the script,
				// and the script whose number is parsed from the gate's scriptId runs. A
				// non-numeric scriptId makes Integer.parseInt throw NumberFormatException.
				DialogData warp = stageMap.findGateAt(playerX(), playerY(), gateMask);
				if(warp != null) {
						navigator.setWarpZone(warp);
						navigator.loadScript(Integer.parseInt(warp.scriptId));
					return;
				}
			}
			
			//确认键与NPC对话
			if(encounterCooldown <= 0 && (keyCode == -5 || keyCode == 53)){
				for(int i = 0; i < stageMap.npcCount; i++){
					if(stageMap.npcs[i] == null) return;
					if(isInside(stageMap.npcs[i])){
						navigator.loadScript(stageMap.npcs[i].scriptId);
						npcTalked = true;
						MainCanvas.keyHeld = true;
					}
				}
			}
			
			// The player moves only after gates and NPC talk have had the key, and only when
			// neither of them returned first.
			player.onKeyPressed(keyCode);
	        //触碰立刻启动剧本
	        for(int i = 0; i < stageMap.npcCount; i++){
				// After the player moves, an NPC of type 8 with autoTrigger starts its script as
				// soon as the player is inside its area. Only the first such NPC runs, because the
				// method returns.
				if(stageMap.npcs[i] == null) return;
				if(isInside(stageMap.npcs[i]) && stageMap.npcs[i].type == 8  && stageMap.npcs[i].autoTrigger){
					navigator.loadScript(stageMap.npcs[i].scriptId);
					return;
				}
			}
	    }
	    
	    /**
	     * Stores the menu code that handleBattleKey and paint switch on and returns the same
	     * value.
	     */
	    public int setAction(int actionCode) {
	    	actionId = actionCode;
	    	return actionId;
	    }
	    
	    // 选项菜单处理
	    public void handleBattleKey(int keyCode) {
	        if (MainCanvas.keyHeld) {
	        	return;
	        }
	        
	        // maxItems is the entry count of the menu named by actionId. An actionId not listed
	        // leaves it 0, and then the modulo on an up or down key throws ArithmeticException.
	        int maxItems = 0;
	        switch(actionId) {
            case 35:
                maxItems = 3;
                break;
            case 40:
                maxItems = 2;
                break;
            case 41:
                maxItems = 3;
                break;
            case 42:
                maxItems = 2;
                break;
            case 43:
                maxItems = 3;
                break;
            case 44:
                maxItems = 2;
                break;
            case 200:
                maxItems = 6;
                break;
            case 201:
            case 202:
            case 203:
            case 204:
                maxItems = 3;
                break;
            case 111:
            case 307:
                maxItems = 2;
                break;
            case 205:
                maxItems = 2;
                break;
            case 302:
                maxItems = 4;
                break;
            case 303:
                maxItems = 2;
                break;
            case 308:
                maxItems = 2;
                break;
            case 310:
                maxItems = 3;
                break;
            case 114:
                maxItems = 3;
        	break;
	        }
	        
	        switch(keyCode) {
        	
	            case -2:
	            case 56: // 下
	                // Adding maxItems before the modulo keeps the cursor in 0..maxItems-1 in both
	                // directions. With 3 entries, 0 - 1 gives (-1 + 3) % 3 = 2, and 2 + 1 gives (3
	                // + 3) % 3 = 0.
	                selectedIndex++;
	                selectedIndex = (selectedIndex + maxItems) % maxItems;
	                break;
	                
	            case -1:
	            case 50: // 上
	                selectedIndex--;
	                selectedIndex = (selectedIndex + maxItems) % maxItems;
	                break;
	                
	            case -5:
	            case -6:
	            case 53: // 确定
	            	// Every confirm restarts the elapsed-time counter, whatever menu is open.
	            	GameRenderer.elapsedTime = 0; // 重置时间
		            switch(actionId){
		            // For menus that only call resetFlags here, the choice itself is carried out
		            // in paint. That happens once slideActive is set and slideIn(2, 4) returns
		            // true, using the same actionId and selectedIndex.
		            case 35:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 114:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 40:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 41:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 42:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 43:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 44:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 111:
		            case 307:
		            	MainCanvas.instance.resetFlags();
		            	break;
		            case 200:
		            	// Entries 0 to 4 open the trade menus by running scripts 201 to 205. Entry
		            	// 5 just closes the option menu.
		            	switch(selectedIndex) {
		                case 0:
		                	navigator.loadScript(201);
		                    break;
		                case 1:
		                	navigator.loadScript(202);
		                    break;
		                case 2:
		                	navigator.loadScript(203);
		                    break;
		                case 3:
		                    navigator.loadScript(204);
		                    break;
		                case 4:
		                	navigator.loadScript(205);
		                    break;
		                case 5: // 退出
		                	inBattleMenu = false;
		                    break;
		            	}
		                break;
		            case 205:
		            	switch(selectedIndex) {
		                case 0:
		                	// Every trade follows one pattern: hasEnoughItems(4, item, count)
		                	// gates it, then the items are removed, experience added and the level
		                	// checked. A level-up goes to routeAfterBattle, otherwise script 207
		                	// runs; a shortfall runs script 206 and takes nothing. Here 10 of item
		                	// 2 give 350 experience.
		                	if(shopScreen.hasEnoughItems(4, 2, 10)){
		                		shopScreen.removeItemsFromBag(2, 10);
		                		player.addExp(350);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		}else{
		                			navigator.loadScript(207);
		                		}
		                	} else {
		                		//还不够
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 1: // 退出
		                	navigator.loadScript(200);
		                    break;
		            	}
		                break;
		            case 203:
		            	// Item 3 trades: 20 for 45 experience, or 100 for 300. Entry 2 returns to
		            	// menu script 200.
		            	switch(selectedIndex) {
		                case 0:
		                	if(shopScreen.hasEnoughItems(4, 3, 20)){
		                		shopScreen.removeItemsFromBag(3, 20);
		                		player.addExp(45);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		}else{
		                			navigator.loadScript(207);
		                		}
		                		
		                	} else {
		                		//还不够
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 1:
		                	if(shopScreen.hasEnoughItems(4, 3, 100)){
		                	shopScreen.removeItemsFromBag(3, 100); 
		                	player.addExp(300);
		                	player.checkLevelUp();
		                	if(player.levelUp){
		                		routeAfterBattle();
		                	} else {
		                		navigator.loadScript(207);
		                	}
		                	
		                	} else{
		                		//还不够
		                		navigator.loadScript(206);
		                	}
		                	
		                    break;
		                case 2: // 退出
		                	navigator.loadScript(200);
		                    break;
		            	}
		                break;
		            case 202:
		            	// Item 0 trades: 20 for 30 experience, or 100 for 200. Entry 2 returns to
		            	// script 200.
		            	switch(selectedIndex) {
		                case 0:
		                	if(shopScreen.hasEnoughItems(4, 0, 20)){
		                		shopScreen.removeItemsFromBag(0, 20); 
		                		player.addExp(30);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		} else{
		                			navigator.loadScript(207);
		                		}
		                	
		                	} else{
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 1:
		                	if(shopScreen.hasEnoughItems(4, 0, 100)){
		                		shopScreen.removeItemsFromBag(0, 100); 
		                	player.addExp(200);
		                	player.checkLevelUp();
		                	if(player.levelUp){
		                		routeAfterBattle();
		                	} else{
		                		navigator.loadScript(207);
		                	}
		                	
		                	} else{
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 2: // 退出
		                	navigator.loadScript(200);
		                    break;
		            	}
		                break;
		            case 201:
		            	// Item 1 trades: 20 for 15 experience, or 100 for 100. Entry 2 returns to
		            	// script 200.
		            	switch(selectedIndex) {
		                case 0:
		                	if(shopScreen.hasEnoughItems(4, 1, 20)){
		                		shopScreen.removeItemsFromBag(1, 20); 
		                		player.addExp(15);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		} else{
		                			navigator.loadScript(207);
		                		}	
		                	} else {
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 1:
		                	if(shopScreen.hasEnoughItems(4, 1, 100)){
		                		shopScreen.removeItemsFromBag(1, 100); 
		                		player.addExp(100);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		} else {
		                			navigator.loadScript(207);
		                		}
		                	} else {
		                		//还不够
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 2: // 退出
		                	navigator.loadScript(200);
		                    break;
		            	}
		                break;
		            case 204:
		            	// Item 4 trades: 20 for 60 experience, or 100 for 400. Entry 2 returns to
		            	// script 200.
		            	switch(selectedIndex) {
		                case 0:
		                	if(shopScreen.hasEnoughItems(4, 4, 20)){
		                		shopScreen.removeItemsFromBag(4, 20); 
		                		player.addExp(60);
		                		player.checkLevelUp();
		                		if(player.levelUp){
		                			routeAfterBattle();
		                		} else {
		                			navigator.loadScript(207);
		                		}
		                	} else{
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 1:
		                	if(shopScreen.hasEnoughItems(4, 4, 100)){
		                		shopScreen.removeItemsFromBag(4, 100); 
		                	player.addExp(400);
		                	player.checkLevelUp();
		                	if(player.levelUp){
		                		routeAfterBattle();
		                	} else {
		                		navigator.loadScript(207);
		                	}
		                	
		                	} else{
		                		navigator.loadScript(206);
		                	}
		                    break;
		                case 2: // 退出
		                	navigator.loadScript(200);
		                    break;
		            	}
		                break;
		            case 302:
		            	MainCanvas.instance.resetFlags();
		                break;
		            case 303:
		                switch(selectedIndex) {
	                	case 0:
		                	// In trial mode the first entry runs script 10 instead of script 200.
		                	if(MainCanvas.instance.trialMode){
		                		navigator.loadScript(10);
		                	} else {
		                		navigator.loadScript(200);
		                	}
		                	
	                		break;
	                	case 1:
	                		inBattleMenu = false;
	                		break;
		                }
		                
		                break;
		            case 308:
		                switch(selectedIndex) {
	                	case 0:
	                		// Costs 50 gold. With enough gold it is spent, the maximum stats are
	                		// synced and the curtain timer is set to 30, which blocks input until
	                		// it runs out. Otherwise messageTimer 10 shows the notice for ten
	                		// frames. The menu closes and the cursor resets either way.
	                		if (Player2.instance.gold >= 50) {
			                	Player2.instance.addGold(-50);
			                	Player2.instance.syncMaxStats(); // 刷新属性
			                	GameRenderer.curtainTimer = 30;
				            	messageTimer = 0;
			                } else {
			                	messageTimer = 10;
			                }
			                inBattleMenu = false;
	                		selectedIndex = 0;
	                		break;
	                	case 1:
	                		inBattleMenu = false;
	    	            	selectedIndex = 0;
	                		break;
		                }
		                break;
		            case 310:
		            	MainCanvas.instance.resetFlags();
		                break;
		            }
		            break;
	                
	            // Keys -7 and 35 close any option menu without acting and put the cursor back on
	            // the first entry.
	            case -7:
	            case 35: // 返回/关闭
	            	inBattleMenu = false;
	                selectedIndex = 0;
	                break;
	        }
	        // Every non-zero key handled here is marked held, so holding it down does not repeat
	        // the action.
	        if (keyCode != 0 && !MainCanvas.keyHeld) {
    			MainCanvas.keyHeld = true;
    		}
	    }
	    
	    //按等级进入对应剧本
	    private void routeAfterBattle() {
	    	// Maps skillTier 1 to 7 onto scripts 208 to 214, which is tier + 207. Any other tier
	    	// runs no script, so a level-up at such a tier shows nothing.
	    	switch(player.skillTier){
	    		case 1:
	    			 navigator.loadScript(208);
	        		 break;
	    		case 2:
	    			navigator.loadScript(209);
	       			 break;
	    		case 3:
	    			navigator.loadScript(210);
	       			 break;
	    		case 4:
	    			navigator.loadScript(211);
	   				break;
	    		case 5:
	    			navigator.loadScript(212);
	  				break;
	    		case 6:
	    			navigator.loadScript(213);
	  				break;
	    		case 7:
	    			navigator.loadScript(214);
	  				break;
	    	}
	    }
	    
	    /**
	     * Held-key and repeat events are not used by this screen; each action reacts only to the
	     * press, guarded by keyHeld.
	     */
	    public void keyReleased(int keyCode) {}
	    public void onRepeat(int keyCode) {}
	    
        public void onPause() {}
        
        /**
         * Draws one frame and advances all per-frame state. Shops and sub-screens draw alone and
         * return early. The field frame goes through movement, map, enemies, NPCs, HUD, speech,
         * option menu and notices, with each later step covering the earlier ones.
         */
        public void paint() {
	    	// 检查是否正在过渡，如果是则直接返回，不执行任何绘制
	        if (MainCanvas.instance.transitioning) return;
	        // Drops by one on every paint, including frames spent in shops or sub-screens, because
	        // it comes before their early returns. After handleSpeechInput sets it to 5, NPC talk
	        // stays blocked for five frames.
	        encounterCooldown--;
	        
        	if(inShopOverlay) {
        		drawShop();
        		return;
        	}
        	
	        //商店
	        if (inShop) {
	            shopScreen.paint();
	            return;
	        }
	        
	        if (screenType == 1) {
	            fightScreen.paint();
	            return;
	        }
	        
	        if (screenType == 2) {
	            inventoryScene.paint();
	            return;
	        }
	        
	        if (screenType == 4) {
	            skillScene.paint();
	            return;
	        }
	        
	         // 无敌时间
	        player.freezeTimer--;
	        // The timer keeps counting down below zero. It is reset to -1 once it passes -500, so
	        // it never runs toward the int minimum.
	        if (player.freezeTimer < -500){
	        	player.freezeTimer = -1;
	        }
        
	        if(player.pendingHit > 0) {
	        	player.pendingHit--;
	        }
	        	
        	// Pending movement is applied first. State 6 then moves the player back 5 each frame,
        	// and state 5 moves it forward 4 during its first three frames.
        	player.applyMove();
        	if (player.state == 6) {
	    		player.moveBackward(5);
	    	} else if (player.state == 5 && player.frame < 3) {
	    		player.moveForward(4);
	    	}
	  
        	// 绘制背景和地图
	        stageMap.drawLayer(0, player.pendingHit);
	        // With the layer-0 call above, the order decides what covers what: layers 0 and 1, the
	        // button grid on mapType 1 variant 5, gate arrows, tint, enemy back layer, all NPCs,
	        // player, enemy front layer, nearby NPCs, then layer 2 and NPC names over them.
	        stageMap.drawLayer(1, player.pendingHit);
	        
	        if(instance.mapType == 1 && instance.mapVariant == 5) {
	        	stageMap.drawButtonGrid();
	        }
	        stageMap.drawGateArrows();
	        
	        drawStageTint();
	        
	        enemies.drawBackLayer();
	        GameRenderer.drawMonsterHp(0);
	    	enemies.drawBackEffects();
	    	
        	//绘制NPC
        	stageMap.animateAllNpcs();
        	
	        // Called between the enemy back and front layers, so what it draws sits between them.
	        player.updateFrame();
	        
        	enemies.drawFrontLayer();
        	GameRenderer.drawMonsterHp(1);
        	enemies.drawFrontEffects();
        	
        	stageMap.animateNearbyNpcs();
        	stageMap.drawLayer(2, player.pendingHit);
	        stageMap.drawNpcNames();
	        
	        //闪烁的提示图
	        if (splashImage != null) {
	        	// splashFrame cycles 0..3 and the image is drawn only on 0 and 1, so it blinks on
	        	// for two frames and off for two. It is centred horizontally, 35 pixels above the
	        	// bottom edge.
	        	splashFrame++;
	        	splashFrame %= 4;
	        	if(splashFrame < 2){
	        		MainCanvas.graphics.drawImage(splashImage, (MainCanvas.screenWidth - splashImage.getWidth()) / 2, MainCanvas.screenHeight - 35, 0);
	        	}
	        }
        	// Passes the moving flag and the player's world coordinates.
        	GameRenderer.drawLevelUp(moving, playerX(), playerY());
        	
	        // On a 10-count, elapsedTime grows once per ten field frames. mapType 0 maps and the
	        // paused state freeze it.
	        if(instance.mapType != 0  && !MainCanvas.instance.pausedByUser){
	        	stepCounter++;
	        	if(stepCounter == 10)
	        	{
	        		GameRenderer.elapsedTime++;
	        		stepCounter = 0;
	        	}
	        }
	        
	        // The curtain timer is advanced here each field frame; while it is above zero,
	        // keyPressed ignores input.
	        GameRenderer.updateCurtain();
	        
        	GameRenderer.drawHudPanel(player.hudImages, GameRenderer.elapsedTime);
        	
        	GameRenderer.drawMonsterHp(ClassUtil.active.x);
        
        	GameRenderer.drawSprites(player.effects);
	        GameRenderer.drawGainMessages(Player2.instance.slotNames);
	        
	        GameRenderer.drawHitMessage();
	        GameRenderer.drawSecondaryMessage();
	        
	        // 检查是否应该绘制对话框
	        if(navigator.running){
	        	if (textActive) {
	        		drawSpeech();
	        	} else {
	        		navigator.executeNext();//重点
	        	}
	        }
	        
	        // 必须放在最后绘制，才能覆盖在地图上
	        if (inBattleMenu) {
	        	// Drawn after the HUD and speech so the menu covers them.
	        	GameRenderer.drawOptionMenu(actionId, selectedIndex);
	        	
	        	// Once the slide-in finishes, the entry chosen in handleBattleKey is carried out
	        	// here. The transition is drawn on every frame while the slide is active.
	        	if (MainCanvas.instance.slideActive) {
	        		if(MainCanvas.instance.slideIn(2, 4)){
			        	
			            // warp is always a new object, so each null check below passes.
			            DialogData warp = null;
			            warp = new DialogData();
			           switch(actionId){
			           case 35:
			            	switch(selectedIndex){
			            	// Entry 0 stands the player up. From skillTier 7 it restores full
			            	// stats; below that it sets hp to a quarter of maxHp with integer
			            	// division, so 99 gives 24, and calls recoverHp. It then enters
			            	// stageMap0 at once and starts any pending event.
			            	case 0:
			            		player.stand();
			            		if(player.skillTier >= 7){
			            			player.syncMaxStats();
			            		} else {
			            			Player2.instance.hp = Player2.instance.maxHp / 4;
			            			player.recoverHp();
			            		}
			            		warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
			            		if(warp != null) {
			            			instance.enterStage(warp);
			            			Player2.instance.moveBy(-8, 60);
			            			Player2.instance.setDirection(1);
			            			Player2.instance.stand();
			            			if(instance.stageMap.pendingEventId != -1){
			            				// The program counter is reset before the pending event
			            				// loads, so that script starts from its first instruction.
			            				instance.navigator.pc = 0;
			            				instance.navigator.loadScript(instance.stageMap.pendingEventId);
			            			}
			            		}
			            		break;
			            	case 1:
			            		// Entry 1 opens the message box with action 2. Entry 2 replaces
			            		// the menu screen with a new MenuScreen and shows its main menu.
			            		MainCanvas.statusMode = true;
			            		MessageBox.pendingAction = 2;
			            		break;
			            	case 2:
			            		MainCanvas.instance.menuScreen = new MenuScreen();
			            		MainCanvas.instance.setScreen(MainCanvas.instance.menuScreen);
			            		MainCanvas.instance.menuScreen.state = MainCanvas.instance.menuScreen.stateMainMenu;
			            		break;
			            	}
			            	break;
			           // These menus do not call enterStage themselves. They hand the zone to the
			           // script with setWarpZone and run the script tied to that destination: 49
			           // for stageMap0, 53 for stageMap4 and 54 for stageMap6.
			           case 43:
				   	            	switch(selectedIndex){
				   	            	case 0:
									 	warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
				   	            		
				   	            		if(warp != null) {
				   	            			navigator.setWarpZone(warp);
				   	            			navigator.loadScript(49);
				   	            		}
				   	            		break;
				   	            	case 1:
				   	            		
				   	            		warp.set(2, 112, 80, 32, 8, 0, "stageMap4", 4, 1, "100", 0);
				   	            		
				   	            		if(warp != null) {
				   	            			navigator.setWarpZone(warp);
				   	            			navigator.loadScript(53);
				   	            		}
				   	            		break;
				   	            	case 2:
				   	            		warp.set(2, 112, 80, 32, 8, 0, "stageMap6", 6, 1, "100", 0);
				   	            		if(warp != null) {
				   	            			navigator.setWarpZone(warp);
				   	            			navigator.loadScript(54);
				   	            		}
				   	            		break;
				   	            	}
				   	            	break;
			           case 40:
				            	switch(selectedIndex){
				            	case 0:
				            		// In trial mode both entries run script 11, and the break
				            		// leaves the inner switch before any warp is set.
				            		if(MainCanvas.instance.trialMode) {
				            			navigator.loadScript(11); // 试用版
				            			break;
				            		}
				            		warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
				            		
				            		if(warp != null) {
				            			navigator.setWarpZone(warp);
				            			navigator.loadScript(49);
				            		}
				            		break;
				            	case 1:
				            		if(MainCanvas.instance.trialMode) {
				            			navigator.loadScript(11); // 试用版
				            			break;
				            		}
				            		warp.set(2, 232, 320, 8, 32, 3, "stageMap1", 1, 1, "114", 0);

				            		if(warp != null) {
				            			navigator.setWarpZone(warp);
				            			navigator.loadScript(50);
				            		}
				            		break;
				            	}
				            	
			            		break;
			           // Menus 41, 42 and 44 use the same pairing of map and script: stageMap0
			           // with 49, stageMap2 with 52, stageMap4 with 53, stageMap03 with 51 and
			           // stageMap6 with 54.
			           case 41:
			            	switch(selectedIndex){
			            	case 0:
			            		warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(49);
			            		}
			            		break;
			            	case 1:
			            		warp.set(2, 112, 80, 32, 8, 0, "stageMap2", 2, 1, "111", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(52);
			            		}
			            		break;
			            	case 2:
			            		warp.set(2, 112, 80, 32, 8, 0, "stageMap4", 4, 1, "100", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(53);
			            		}
			            		break;
			            	}
			            	break;
			           case 42:
			            	switch(selectedIndex){
			            	case 0:
			            		warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(49);
			            		}
			            		break;
			            	case 1:
			            		warp.set(2, 232, 320, 8, 32, 3, "stageMap03", 3, 1, "140", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(51);
			            		}
			            		break;
			            	}
			            	break;
			           case 44:
			            	switch(selectedIndex){
			            	case 0:
			            		warp.set(0, 104, 300, 16, 16, 1, "stageMap0", 0, 3, "49", 1);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(49);
			            		}
			            		break;
			            	case 1:
			            		warp.set(2, 112, 80, 32, 8, 0, "stageMap6", 6, 1, "100", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(54);
			            		}
			            		break;
			            	}
			            	break;
			           case 111:
			           case 307:
			            	switch(selectedIndex){
			            	case 0:
			            		warp.set(2, 112, 80, 16, 8, 0, "stageMap2", 2, 1, "111", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(111);
			            		}
			            		break;
			            	case 1:
			            		inBattleMenu = false;
			            		break;
			            	}
			            	break;
			           // Menu 114 sends stageMap1 to script 50 and stageMap03 to script 51. Its
			           // last entry sets event flag 114 to 1 instead.
			           case 114:
			            	switch(selectedIndex){
			            	case 0:
			            		warp.set(2, 232, 320, 8, 32, 3, "stageMap1", 1, 1, "114", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(50);
			            		}
			            		break;
			            		
			            	case 1:
			            		warp.set(2, 232, 320, 8, 32, 3, "stageMap03", 3, 1, "140", 0);
			            		if(warp != null) {
			            			navigator.setWarpZone(warp);
			            			navigator.loadScript(51);
			            		}
			            		
			            		break;
			            	case 2:
		                		inBattleMenu = false;
		                		navigator.setEventFlag(114, 1); //开关
			            		
			            		break;
			            	}
			            	break;
			           case 302:
			            	switch(selectedIndex){
			            	case 0:
			            		// Entry 0 opens the skill screen and entry 1 opens the shop on
			            		// sub-tab 1, state 2. Entry 2 opens the skill screen in multi mode
			            		// from skillTier 6, or else runs script 215; entry 3 closes.
			            		screenType = 4;
			            		setScreen(skillScene);
			            		break;
			            	case 1:
			            		screenType = 3; //商店
			            		inShop = true;
			            		setScreen(ItemShop.instance);
			            		ItemShop.instance.subTab = 1;
			            		ItemShop.instance.state = 2;
			            		break;
			            	case 2:
			            		if(player.skillTier >= 6){
			            			skillScene.multiMode = true;
			            			screenType = 4;
			            			setScreen(skillScene);
			            			break;
			            		}
			            		inBattleMenu = false;
			            		navigator.loadScript(215);
			            		break;
			            	case 3:
			            		inBattleMenu = false;
			            		break;
			            	}
			            	break;
			           case 310:
			            	switch(selectedIndex){
			            	case 0:
			            		// Entry 0 opens the inventory and entry 1 opens the shop the same
			            		// way menu 302 does.
			            		screenType = 2;
			            		setScreen(InventoryScene.instance);
			            		break;
			            	case 1:
			            		screenType = 3; //商店
			            		inShop = true;
			            		setScreen(ItemShop.instance);
			            		ItemShop.instance.subTab = 1;
			            		ItemShop.instance.state = 2;
			            		break;
			            	case 2:
			            		inBattleMenu = false;
			            		break;
			            	}
			            	break;
				             }
				             
				             // Runs after any menu choice, including those that switched screens,
				             // so the option menu is closed and its cursor reset whatever was
				             // picked.
				             inBattleMenu = false;
				             selectedIndex = 0;
				             
	        		}
	        		
	        		MainCanvas.instance.drawTransition(MainCanvas.graphics);
	        	}
	        }
	        
	        if (messageTimer > 0) {
	            messageTimer--;
	            GameRenderer.drawNotEnoughMoney();
	            
	            // 计时器归零时打开消息框
	            if (messageTimer == 0) {
	                // At zero the message box opens with action 0, the same action as the shop's
	                // first entry.
	                MainCanvas.statusMode = true;
	                MessageBox.pendingAction = 0;
	            }
	        }
	        
        	GameRenderer.drawNewTask(); // 新消息

             // While slideOut(2, 0) returns false, the transition layer is drawn over the frame.
             if (!MainCanvas.instance.slideOut(2, 0)) {
                 MainCanvas.instance.drawTransition(MainCanvas.graphics);
                 
	        }
             
            
             //过渡遮罩
        	drawOverlay(overlayX, overlayY);
        
	       // The paused indicator is drawn last so it covers everything else.
	       GameRenderer.drawPaused();
        }
        
        // 特定地图的暗色遮罩
        public void drawStageTint() {
    		// Darkens the view only on stageMap4 with layer 0, type 4 and variant 0. The clip
    		// limits the fill to the top 320 rows and stays set on the shared Graphics afterwards.
    		if(instance.currentMap == "stageMap4" && instance.mapLayer == 0 && instance.mapType == 4 && instance.mapVariant == 0){
    			MainCanvas.graphics.setClip(0, 0, MainCanvas.screenWidth, 320);
       	   		GameRenderer.fillRectColor(0x88000000, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    		}
    	}
        
        //过渡
        public void drawOverlay(int type, int style){
        	// Style 0 draws nothing and style 1 fills the top 320 rows. Types 0 to 3 choose black
        	// with rising alpha; any other type leaves color 0.
        	if(style == 0) return;
        	int color = 0;
        	switch(type) {
        	case 0: color = 0x99000000; break;
    		case 1: color = 0xbb000000; break;
    		case 2: color = 0xdd000000; break;
    		case 3: color = 0xff000000; break;
        	}
        	
            switch(style){
            case 1:
            	MainCanvas.graphics.setClip(0, 0, MainCanvas.screenWidth, 320);
                GameRenderer.fillRectColor(color, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                break;
            }
        }
      
        public void unloadImages() {
        	// Releases the splash image and the player's HUD images, then asks for a collection.
        	splashImage = null;
        	player.releaseHud();
        	GameUtil.collectGarbage();
        }
        
        //过渡到新地图
        public void enterStage(DialogData targetZone)
        {
        	// Resetting the cooldown allows NPC talk as soon as the new stage is ready. The old
        	// gate, enemies and NPCs are cleared and enemies spawned before the map loads, with
        	// startLoading reporting progress from 5 to 100 between the steps.
        	encounterCooldown = 0;
        	MainCanvas.instance.startLoading(5);
        	stageMap.removeLastGate();
        	MainCanvas.instance.startLoading(22);
            enemies.clearAll();
            MainCanvas.instance.startLoading(35);
            stageMap.clearNpcs();
            MainCanvas.instance.startLoading(50);
            enemies.spawnAll();
            MainCanvas.instance.startLoading(60);
            // The stage is loaded with the zone's mapType and its mapLayer, the same layer value
            // the map data uses.
            stageMap.loadMapData(targetZone.mapName, targetZone.mapLayer);
            MainCanvas.instance.startLoading(85);
            stageMap.loadStage(targetZone.mapType, targetZone.mapLayer);
            MainCanvas.instance.startLoading(90);
        	currentMap = targetZone.mapName;
			mapLayer = targetZone.mapLayer;
			mapType = targetZone.mapType;
			// mapVariant is taken from mapLayer, so the two fields are equal after every stage
			// change.
			mapVariant = targetZone.mapLayer;
            // For stageMap1 with layer 0 and type 1, gate lookup and camera placement are skipped
            // and the player keeps its previous screen position. Every other zone needs
            // findGateById to find the entry gate, since its direction and coordinates are read
            // with no null check.
            if(instance.currentMap == "stageMap1" && instance.mapLayer == 0 && instance.mapType == 1 && instance.mapVariant == 0){
            } else {
		        DialogData gate = new DialogData();
            	gate = stageMap.findGateById(targetZone.entryGate);
            	
            	MainCanvas.instance.startLoading(95);
                stageDirection = gate.direction;
            	focusCamera(
                    gate.x, gate.y, 
                    stageMap.pixelWidth, stageMap.pixelHeight, 
                    stageMap.viewWidth, stageMap.viewHeight);
            	gate = null;
            }

            MainCanvas.instance.startLoading(100);
            targetZone = null;
            // Drops the zone reference and asks for collection after loading, then starts track 8
            // on mapType 0 maps and track 1 elsewhere.
            System.gc();
            //加载完毕 启动新BGM
            if(mapType == 0) {
            	MainCanvas.instance.effects.play(8);
            } else {
            	MainCanvas.instance.effects.play(1);
            }
        }

        // 取中 居中 锁角/半屏
        public void focusCamera(
            int pivotX, int pivotY, 
            int mapWidth, int mapHeight, 
            int screenWidth, int screenHeight
        ) {
            // Each axis centres the pivot when it can and clamps the camera at the map edges. The
            // player is then drawn at the pivot's on-screen spot. With screenWidth 240 and
            // mapWidth 480, pivot 100 gives camera 0 and player 100; pivot 400 gives camera 240
            // and player 160; pivot 200 gives camera 80 and player 120.
            int finalX = 0;
            int finalY = 0;
            int viewX = 0;
            int viewY = 0;
            
            if (pivotX < screenWidth / 2) {
                finalX = 0;
                viewX = pivotX;
            } else if (pivotX > mapWidth - screenWidth / 2) {
                finalX = mapWidth - screenWidth;
                viewX = pivotX - finalX;
            } else {
                finalX = pivotX - (screenWidth / 2);
                viewX = (screenWidth / 2);
            }

            if (pivotY < screenHeight / 2) {
                finalY = 0;
                viewY = pivotY;
            } else if (pivotY > mapHeight - screenHeight / 2) {
                finalY = mapHeight - screenHeight;
                viewY = pivotY - finalY;
            } else {
                finalY = pivotY - (screenHeight / 2);
                viewY = (screenHeight / 2);
            }

            stageMap.setCamera(finalX, finalY);
            
            // 按入口方向让玩家离开出入口
            int offset = 20;
            
            // Steps the player off the entry gate according to its direction. Direction 0 moves it
            // down 35, or up 5 on mapType 0 variants 3 and 5. Direction 1 moves it up 20, 2 right
            // 20 and 3 left 20; -1 and other values leave it in place.
            switch(stageDirection) {
            case 0:
            	if(instance.mapType == 0 && (instance.mapVariant == 5 || instance.mapVariant == 3)) {
            		viewY -= 5;
            	} else {
            		viewY = viewY + offset + 15;
            	}
            	break;
            case 1:
            	viewY -= offset;
            	break;
            case 2:
            	viewX += offset;
            	break;
            case 3:
            	viewX -= offset;
            	break;
            }
            
            player.setPosition(viewX, viewY);
        }
        
        //文本        
        public void setSpeech(int speakerId, String line, String sub){
            // Both strings must be non-null. textPos and textEnd start equal, so until drawSpeech
            // has run once, handleSpeechInput treats the body as having no further page.
            this.speakerId = speakerId; //立绘
            this.textChars = line.toCharArray();
            this.subtitleChars = sub.toCharArray();
            this.textPos = 0;
            this.textEnd = 0;
            this.textActive = true;
        }

        public void drawSpeech() {
        	
    		//画布重置
    		GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    		// Layout example with fontHeight 16 and viewHeight 320: boxHeight is 48, the name box
    		// sits at y = 320 - (48 + 16 + 5) = 251, and the text box is 48 high at y 272. The
    		// name box is 20 pixels wider than the name text.
    		int anchor = Graphics.BOTTOM | Graphics.RIGHT;
    		int width = MainCanvas.font.charsWidth(textChars, 0, textChars.length);
    		int lineHeight  = MainCanvas.fontHeight;
    		int screenWidth = MainCanvas.screenWidth;
    		int screenHeight = stageMap.viewHeight;
    		int notation = 20;
    		int spacing = 3;
    		int boxWidth = width + notation;
    		int boxHeight = lineHeight * spacing;
            int padding = 16;
            int nameY = screenHeight - (boxHeight + padding + 5); // 名字框位置
            int textBoxHeight = lineHeight * 2 + padding; // 对话框高度
            int textBoxY = screenHeight - textBoxHeight;
            
            // Speaker 8 gets its name box on the right edge and its portrait on the left. Every
            // other speaker is the other way round.
            if(speakerId == 8) {
            	//右边的名字框
            	drawFrame(screenWidth - boxWidth, nameY, boxWidth, lineHeight + 8);
            } else {
            	drawFrame(0, nameY, boxWidth, lineHeight + 8);
            }
            
            drawFrame(0, textBoxY, stageMap.viewWidth, textBoxHeight);
            GameRenderer.drawSparkle(stageMap.viewWidth - 10, textBoxY + textBoxHeight - 10);
            
            //文本内容
            GameUtil.setColor(0xffffff);
            if(speakerId == 8) {
        		GameUtil.drawChars(textChars, 0, textChars.length, screenWidth - boxWidth + 10, nameY + 4, 0);
        	} else {
        		GameUtil.drawChars(textChars, 0, textChars.length, 10, nameY + 4, 0);
        	}
            
            // The wrapped body is drawn from textPos in two lines, 20 pixels narrower than the
            // view. The result is added to textPos, so textEnd is the index where the next page
            // begins.
            textEnd = textPos + GameUtil.drawWrappedText(MainCanvas.graphics, MainCanvas.font, subtitleChars, textPos, 10, textBoxY + 8, stageMap.viewWidth - 20, 2, true);

            //人物
            int drawX = MainCanvas.screenWidth;
            int drawY = textBoxY;
            
            // A change of speaker drops any held portrait so the new speaker's image is loaded.
            if(lastSpeaker != speakerId){
                	if(npcImage != null){
                		npcImage = null;
                	}
                	lastSpeaker = speakerId;
                }
            
            if(speakerId != -1) {
            	if (npcImage == null) {
            		// The speaker id is padded to three digits: 7 gives npc_007 and 12 gives
            		// npc_012. Ids of 100 or more get npc_0 followed by all their digits.
            		if(lastSpeaker < 10){
            			npcImage = GameUtil.loadImage("npc_00"+lastSpeaker);
                	} else {
                		npcImage = GameUtil.loadImage("npc_0"+lastSpeaker);
                	}
            	}
            }
        	// Speaker 8's portrait is anchored bottom-left at x 0. Other speakers are anchored
        	// bottom-right at the screen edge, both resting on the top of the text box.
        	if(speakerId == 8) {
        		drawX = 0;
        		drawY = textBoxY;
        		anchor = Graphics.BOTTOM | Graphics.LEFT;
        	}
        	if(speakerId != -1) {
        		GameUtil.drawImage(npcImage, drawX, drawY, anchor);
        	}
        	// Cleared after every draw, so the portrait is loaded again on the next frame.
        	npcImage = null;
		}
        
        public void handleSpeechInput() {
        	// Confirm (53 or -5) turns the page when the last draw stopped before the end of the
        	// body and drew something. For a 120-character body with 50 drawn, textPos becomes 50.
        	// When a page draws nothing, textEnd equals textPos and the speech ends instead of
        	// holding an empty page.
        	if (MainCanvas.keyHeld) {
				return;
			}
        	switch(MainCanvas.instance.lastKey){
        	case 53:
        	case -5:
        		// 1) 如果当前视口里还有未显示完的行，就显示完这一页
				if (textEnd < subtitleChars.length && textEnd > textPos) {
					textPos = textEnd;
					MainCanvas.instance.lastKey = 0;
					if (!MainCanvas.keyHeld) {
		    			MainCanvas.keyHeld = true;
		    		}
					break;
				}
        		// 2) 否则，结束整段对话，继续脚本
        		textActive = false;
        		// Ending the speech moves the script past the instruction that showed it and runs
        		// the next step at once. The cooldown then blocks NPC talk for five frames, and
        		// lastKey is cleared so the press is not reused.
        		navigator.pc++; // 从下一条指令开始
        		navigator.executeNext();
        		encounterCooldown = 5;
        		MainCanvas.instance.lastKey = 0;
        		if (!MainCanvas.keyHeld) {
        			MainCanvas.keyHeld = true;
        		}
        		break;
        	}
        	// Any other pending key is also marked held, so it must be released before it counts
        	// again.
        	if (MainCanvas.instance.lastKey != 0 && !MainCanvas.keyHeld) {
    			MainCanvas.keyHeld = true;
    		}
        }
        /**
         * Blinking hint image and its four-frame counter, both used by paint.
         */
        private Image splashImage;
        int splashFrame;
        // 绘制圆角边框
        public void drawFrame(int x, int y, int width, int height) {
        	// Draws a notched-corner box from three pairs of overlapping rectangles, inset 3
        	// pixels at the corners: black, then white 1 pixel in, then black 2 pixels in, leaving
        	// a 1-pixel white line. For 40 by 24 at (0, 0), the first pair is 40 by 18 at y 3 and
        	// 34 by 24 at x 3.
        	int delta = 3;
        	GameUtil.setColor(0x000000);
        	GameUtil.fillRect(x, y + delta, width, height - delta * 2);
        	GameUtil.fillRect(x + delta, y, width - delta * 2, height);
        	
        	GameUtil.setColor(0xffffff);
        	GameUtil.fillRect(x + 1, y + delta + 1, width - 1 * 2, height - delta * 2 - 2);
        	GameUtil.fillRect(x + delta + 1, y + 1, width - delta * 2 - 2, height - 1 * 2);
            
            GameUtil.setColor(0x000000);
            GameUtil.fillRect(x + 2, y + delta + 2, width - 2 * 2, height - delta * 2 - 4);
            GameUtil.fillRect(x + delta + 2, y + 2, width - delta * 2 - 4, height - 2 * 2);
        }
        
        
        // 碰触npc
        public boolean isInside(Npc npc) {
        	// Strict comparisons make the edge count as outside. With centerX 100 and range 16, x
        	// must be 85 to 115.
        	if (playerX() > (npc.centerX - npc.range) && 
        		playerX() < (npc.centerX + npc.range) &&
        		playerY() > (npc.centerY - npc.range) &&
        		playerY() < (npc.centerY + npc.range)) {
        		return true;
        	}
        	return false;
        	
        	
        }
        
        //玩家 世界 全局坐标
        public int playerX() {
        	// World coordinates are the camera offset plus the player's on-screen position, the
        	// same frame gates, NPCs and sprites use.
        	return stageMap.getX() + player.getPosX();
        }
        
        public int playerY() {
        	return stageMap.getY() + player.getPosY();
        }
        
        public boolean nearSprite(GameData target, int range) {
            // A null target is never near. Otherwise the same strict square test as isInside is
            // used, around the target's x and y.
            if (target == null) {
            	return false;
            }
            if (playerX() > (target.x - range) && 
            	playerX() < (target.x + range) && 
            	playerY() > (target.y - range) && 
            	playerY() < (target.y + range)) {
            	return true;
            }
            return false;
        }
        
        public boolean nearHitbox(Item item, int cx, int cy) {
        	 // Besides returning the result, this sets Player2.instance.invincible to it on every
        	 // call. A null item gives false.
        	 if (item != null && 
             	playerX() > (cx - item.range) && 
             	playerX() < (cx + item.range) && 
             	playerY() > (cy - item.range) && 
             	playerY() < (cy + item.range)) {
        		 Player2.instance.invincible = true;
        		 return Player2.instance.invincible;
             } 
        	 Player2.instance.invincible = false;
        	 return Player2.instance.invincible;
        }
        //  水平方向推动目标
        public boolean pushSpriteX(GameData target, int dist) { //推
            // The target moves by -dist when the player is at or left of it and by +dist when the
            // player is right of it. It moves only if the gap is at least |dist| and moveSprite
            // accepts the spot. With dist 8 and the player 20 to the right, x and attack grow by 8
            // and facing becomes 3.
            boolean facingRight = this.playerX() - target.x > 0;
            // 只有当绝对差值 >= dist，才算接触到
            boolean touched = GameUtil.absValue(playerX() - target.x)
                              >= GameUtil.absValue(dist);
            if (touched && !facingRight) {
            // 尝试向左移动
            if (moveSprite(target, -dist, 0, false)) {
            target.facing = 2;
            target.x += -dist;
            target.attack += -dist;
            return true;
            }
            }
            if (touched && facingRight) {
            // 尝试向右
            if (moveSprite(target, dist, 0, false)) {
            target.facing = 3;
            target.x += dist;
            target.attack += dist;
            return true;
            }
            }
            // 都不能推动
            return false;
        }
        // 垂直方向推动目标
        public boolean pushSpriteY(GameData target, int dist) { //拉
        	// Vertical counterpart of pushSpriteX. The player below the target moves it by +dist
        	// with facing 1; otherwise it moves by -dist with facing 0. y and ylevel change
        	// together.
        	boolean below = playerY() - target.y > 0;
        	boolean sign = GameUtil.absValue(playerY() - target.y)
        			>= GameUtil.absValue(dist);
        	//向上移动
        	if (sign && !below) {
            	if (moveSprite(target, 0, -dist, false)) {
                	target.facing = 0;
                	target.y += -dist;
                	target.ylevel += -dist;
                	return true;
                }
        	}
        	//向下移动
        	if (sign && below) {
            	if (moveSprite(target, 0, dist, false)) {
                	target.facing = 1;
                	target.y += dist;
                	target.ylevel += dist;
                	return true;
                }
        	}
        
        	return false;
         }


        
        // GameData 碰撞检测
        public boolean moveSprite(GameData target, int dx, int dy, boolean isPlatform) {
        	// Only the first non-zero of dx and dy is checked, with dx first; zero for both
        	// returns false. It tests the two leading corners of the target's square, half-size
        	// halfSize, against the map and enemies.isFreeFor. With x 100, halfSize 8 and dx 4, x
        	// 112 is tested at y-8 and y+8. The move is applied here only when isPlatform is true.
        	boolean accept = false;
        	if (dx > 0) {
        		if (stageMap.isWalkable(target.x + dx + target.halfSize, target.y - target.halfSize) &&
        			stageMap.isWalkable(target.x + dx + target.halfSize, target.y + target.halfSize) &&
        			enemies.isFreeFor(target, target.x + dx + target.halfSize, target.y - target.halfSize) &&
        			enemies.isFreeFor(target, target.x + dx + target.halfSize, target.y + target.halfSize)) {
        			if (isPlatform) target.x += dx;
        			accept = true;
        		}
        	} else if (dx < 0) {
        		if (stageMap.isWalkable(target.x + dx - target.halfSize, target.y - target.halfSize) &&
        			stageMap.isWalkable(target.x + dx - target.halfSize, target.y + target.halfSize) &&
        			enemies.isFreeFor(target, target.x + dx - target.halfSize, target.y - target.halfSize) &&
        			enemies.isFreeFor(target, target.x + dx - target.halfSize, target.y + target.halfSize)) {
        			if (isPlatform) target.x += dx;
        			accept = true;
        		}
        	} else if (dy > 0) {
        		if (stageMap.isWalkable(target.x - target.halfSize, target.y + dy + target.halfSize) && 
        			stageMap.isWalkable(target.x + target.halfSize, target.y + dy + target.halfSize) && 
        			enemies.isFreeFor(target, target.x - target.halfSize, target.y + dy + target.halfSize)&& 
        			enemies.isFreeFor(target, target.x + target.halfSize, target.y + dy + target.halfSize)) {
        			if (isPlatform) target.y += dy;
        			accept = true;
        		}
        	} else if (dy < 0) {
        		if (stageMap.isWalkable(target.x - target.halfSize, target.y + dy - target.halfSize) && 
        			stageMap.isWalkable(target.x + target.halfSize, target.y + dy - target.halfSize) && 
        			enemies.isFreeFor(target, target.x - target.halfSize, target.y + dy - target.halfSize)&& 
        			enemies.isFreeFor(target, target.x + target.halfSize, target.y + dy - target.halfSize)) {
        			if (isPlatform) target.y += dy;
        			accept = true;
        		}
        	}

        	return accept;
        }
       
        
        public void syncEnemies() {
        	// Lets the enemy holder follow the current player object.
        	enemies.trackPlayer(player);
        }
        
        public void hitPlayer(GameData m2){
			player.checkHit(m2);
		}

        // 移动玩家或镜头，被挡住时沿墙滑动
        public void moveCamera(int dx, int dy) {
            // 1) 先拿到玩家的屏幕坐标和镜头坐标

            int localPlayerX  = player.getPosX();
            // Moves one axis per call, with dx first. Past the view centre in the travel
            // direction, the camera scrolls instead of the player unless isOutOfBounds refuses; so
            // with view width 240, x 118 and dx 4, 122 > 120 scrolls the map. If the map blocks
            // the straight path, the player slides sideways by moveStep.
            int localPlayerY = player.getPosY(); 
            
            int cameraX = stageMap.getX();
            int cameraY = stageMap.getY();
           
            // Corners are tested at player.dirAttack from the centre, and sliding steps by
            // player.moveStep.
            int halfHitbox = player.dirAttack;
            int halfBody = player.moveStep;
            
            // --- 判碰撞 ---
            
            if(dx > 0) {
            	// The straight move needs both leading corners walkable. It is cancelled only when
            	// enemies.isBlocked reports both corners.
            	if (stageMap.isWalkable(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
            		stageMap.isWalkable(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy + halfHitbox)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
            		   enemies.isBlocked(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy + halfHitbox)){
            			return;
            		}
            		// The camera scrolls only once the player is past the centre. Until then, or
            		// when the camera cannot move, the player sprite moves instead.
            		if (localPlayerX + dx > stageMap.viewWidth / 2) {
            			if (stageMap.isOutOfBounds(cameraX + dx, cameraY + dy)){
            				player.translate(dx, dy); 
            			} else {
            				stageMap.moveCamera(dx, dy);
            			}
        			} else {
        				player.translate(dx, dy);
        			}
            	} else if(stageMap.isWalkable(cameraX + localPlayerX + halfHitbox, cameraY + localPlayerY + halfHitbox + halfBody) &&
            			  stageMap.isWalkable(cameraX + localPlayerX + halfHitbox + dx, cameraY + localPlayerY + halfHitbox + halfBody)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + halfHitbox, cameraY + localPlayerY + halfHitbox + halfBody) &&
                	   enemies.isBlocked(cameraX + localPlayerX + halfHitbox + dx, cameraY + localPlayerY + halfHitbox + halfBody)){
                			return;
                		}
            		
            		// Slide: the straight path is blocked but the cells below the leading corner
            		// are open, so the player turns to dirDown and steps down by moveStep under
            		// the same scroll rule. The step up below is tried only when this one fails.
            		player.setDirection(player.dirDown);
            		if (localPlayerY + halfBody > stageMap.viewHeight / 2) {
            			if (stageMap.isOutOfBounds(cameraX + 0, cameraY + halfBody)){
            				player.translate(0, halfBody); //行走
            			} else {
            				stageMap.moveCamera(0, halfBody);
            			}
        			} else {
        				player.translate(0, halfBody);
        			}
            	} else if(stageMap.isWalkable(cameraX + localPlayerX + halfHitbox, cameraY + localPlayerY - halfHitbox - halfBody) &&
          			      stageMap.isWalkable(cameraX + localPlayerX + halfHitbox + dx, cameraY + localPlayerY - halfHitbox - halfBody)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + halfHitbox, cameraY + localPlayerY - halfHitbox - halfBody) &&
                    	enemies.isBlocked(cameraX + localPlayerX + halfHitbox + dx, cameraY + localPlayerY - halfHitbox - halfBody)){
                    		return;
                    	}
            		
                	// Second slide option for a rightward move: turn to dirUp and step up by
                	// moveStep.
                	player.setDirection(player.dirUp);
                	if (localPlayerY - halfBody < stageMap.viewHeight / 2) {
                		if (stageMap.isOutOfBounds(cameraX + 0, cameraY - halfBody)){
                			player.translate(0, -halfBody); //行走
                		} else {
                			stageMap.moveCamera(0, -halfBody);
                		}
            		} else {
            			player.translate(0, -halfBody);
            		}
            	}
            }else if(dx < 0) {
            	// Leftward moves mirror the rightward case, but try sliding up before down.
            	if (stageMap.isWalkable(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
                	stageMap.isWalkable(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy + halfHitbox)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
             		   enemies.isBlocked(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy + halfHitbox)){
             			return;
             		}
                	
                	if (localPlayerX + dx < stageMap.viewWidth / 2) {
                		if (stageMap.isOutOfBounds(cameraX + dx, cameraY + dy)){
                			player.translate(dx, dy); 
                		} else {
                			stageMap.moveCamera(dx, dy);
                		}
            		} else {
            			player.translate(dx, dy);
            		}
            	} else if(stageMap.isWalkable(cameraX + localPlayerX - halfHitbox, cameraY + localPlayerY - halfHitbox - halfBody) &&
            			  stageMap.isWalkable(cameraX + localPlayerX - halfHitbox + dx, cameraY + localPlayerY - halfHitbox - halfBody)) {
            		if(enemies.isBlocked(cameraX + localPlayerX - halfHitbox, cameraY + localPlayerY - halfHitbox - halfBody) &&
                	   enemies.isBlocked(cameraX + localPlayerX - halfHitbox + dx, cameraY + localPlayerY - halfHitbox - halfBody)){
                    return;
                	}
            		
            		player.setDirection(player.dirUp);
            		if (localPlayerY - halfBody < stageMap.viewHeight / 2) {
            			if (stageMap.isOutOfBounds(cameraX + 0, cameraY - halfBody)){
            				player.translate(0, -halfBody); //行走
            			} else {
            				stageMap.moveCamera(0, -halfBody);
            			}
        			} else {
        				player.translate(0, -halfBody);
        			}
            	} else if(stageMap.isWalkable(cameraX + localPlayerX - halfHitbox, cameraY + localPlayerY + halfHitbox + halfBody) &&
          			      stageMap.isWalkable(cameraX + localPlayerX - halfHitbox + dx, cameraY + localPlayerY + halfHitbox + halfBody)) {
            		if(enemies.isBlocked(cameraX + localPlayerX - halfHitbox, cameraY + localPlayerY + halfHitbox + halfBody) &&
                    	enemies.isBlocked(cameraX + localPlayerX - halfHitbox + dx, cameraY + localPlayerY + halfHitbox + halfBody)){
                    		return;
                    	}
            		
                	player.setDirection(player.dirDown);
                	if (localPlayerY + halfBody > stageMap.viewHeight / 2) {
                		if (stageMap.isOutOfBounds(cameraX + 0, cameraY + halfBody)){
                			player.translate(0, halfBody);
                		} else {
                			stageMap.moveCamera(0, halfBody);
                		}
            		} else {
            			player.translate(0, halfBody);
            		}
            	}
            }
            else if(dy > 0) {
            	// Downward moves test the two bottom corners. When blocked, they slide left first
            	// and then right.
            	if (stageMap.isWalkable(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy + halfHitbox) &&
                	stageMap.isWalkable(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy + halfHitbox)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy + halfHitbox) &&
             		   enemies.isBlocked(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy + halfHitbox)){
             			return;
             		}
            		
                	if (localPlayerY + dy > stageMap.viewHeight / 2 ) {
                		if (stageMap.isOutOfBounds(cameraX + dx, cameraY + dy)){
                			player.translate(dx, dy); 
                		} else {
                			stageMap.moveCamera(dx, dy);
                		}
            		} else {
            			player.translate(dx, dy);  
            		}
            	} else if(stageMap.isWalkable(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY + halfHitbox) &&
                  		  stageMap.isWalkable(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY + halfHitbox + dy)) {
            		if(enemies.isBlocked(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY + halfHitbox) &&
                    	enemies.isBlocked(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY + halfHitbox + dy)){
                    	return;
                    }
                	// Slide left by moveStep, scrolling once the player is left of the view centre
                	// and the camera can still move.
                	player.setDirection(player.dirLeft);
                	if (localPlayerX - halfBody < stageMap.viewWidth / 2) {
                		if (stageMap.isOutOfBounds(cameraX - halfBody, cameraY + 0)){
                			player.translate(-halfBody, 0); //行走
                		} else {
                			stageMap.moveCamera(-halfBody, 0);
                		}
            		} else {
            			player.translate(-halfBody, 0);
            		}
            	}else if(stageMap.isWalkable(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY + halfHitbox) &&
            			 stageMap.isWalkable(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY + halfHitbox + dy)) {
            		if(enemies.isBlocked(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY + halfHitbox) &&
                    	enemies.isBlocked(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY + halfHitbox + dy)){
                    	return;
                    }
            		
                	player.setDirection(player.dirRight);
                	if (localPlayerX + halfBody > stageMap.viewWidth / 2) {
                		if (stageMap.isOutOfBounds(cameraX + halfBody, cameraY + 0)){
                			player.translate(halfBody, 0); //行走
                		} else {
                			stageMap.moveCamera(halfBody, 0);
                		}
            		} else {
            			player.translate(halfBody, 0);
            		}
            	}
            } else if (dy < 0) {
                // Upward moves test the two top corners. When blocked, they slide right first and
                // then left.
                if (stageMap.isWalkable(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
                    stageMap.isWalkable(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy - halfHitbox)) {
                	if(enemies.isBlocked(cameraX + localPlayerX + dx - halfHitbox, cameraY + localPlayerY + dy - halfHitbox) &&
                       enemies.isBlocked(cameraX + localPlayerX + dx + halfHitbox, cameraY + localPlayerY + dy - halfHitbox)){
                		return;
                	}
                	
                	if (localPlayerY + dy < stageMap.viewHeight / 2) {
                		if (stageMap.isOutOfBounds(cameraX + dx, cameraY + dy)){
                			player.translate(dx, dy); //行走
                		} else {
                			stageMap.moveCamera(dx, dy);
                		}
            		} else {
            			player.translate(dx, dy);
            		}
                } else if(stageMap.isWalkable(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY - halfHitbox) &&
                   		  stageMap.isWalkable(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY - halfHitbox + dy)) {
                	if(enemies.isBlocked(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY - halfHitbox) &&
                    	enemies.isBlocked(cameraX + localPlayerX + halfBody + halfHitbox, cameraY + localPlayerY - halfHitbox + dy)){
                    	return;
                    }
                	
            		// Slide right by moveStep under the same centre and bounds rule as a direct
            		// rightward move.
            		player.setDirection(player.dirRight);
                	if (localPlayerX + halfBody > stageMap.viewWidth / 2) {
                		if (stageMap.isOutOfBounds(cameraX + halfBody, cameraY + 0)){
                			player.translate(halfBody, 0); //行走
                		} else {
                			stageMap.moveCamera(halfBody, 0);
                		}
            		} else {
            			player.translate(halfBody, 0);
            		}
                } else if(stageMap.isWalkable(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY - halfHitbox) &&
                      	  stageMap.isWalkable(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY - halfHitbox + dy)) {
                	if(enemies.isBlocked(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY - halfHitbox) &&
                    	enemies.isBlocked(cameraX + localPlayerX - halfBody - halfHitbox, cameraY + localPlayerY - halfHitbox + dy)){
                    	return;
                    }
                	
                	player.setDirection(player.dirLeft);
                	if (localPlayerX - halfBody < stageMap.viewWidth / 2) {
                		if (stageMap.isOutOfBounds(cameraX - halfBody, cameraY + 0)){
                			player.translate(-halfBody, 0); //行走
                		} else {
                			stageMap.moveCamera(-halfBody, 0);
                		}
            		} else {
            			player.translate(-halfBody, 0);
            		}
                }
            }
        }
        // 存储支持
        public void saveData(String recordName, int[] data) {
	        // Each int becomes 4 big-endian bytes, so n ints take 4n bytes. They are stored as
	        // record 1 of the named store, which is created if absent. Any exception is printed
	        // and the save is abandoned.
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(bos);
	        
	        try {
            for (int i = 0; i < data.length; i++) {
            	dos.writeInt(data[i]);
            }
	        
	 	        byte[] output = bos.toByteArray();
	 	    	
	 	        RecordStore rs = null;
	 	        rs = RecordStore.openRecordStore(recordName, true);
	 	        
	 	    	// A store that already has records has record 1 overwritten; an empty store gets
	 	    	// the bytes added as its first record.
	 	    	if(rs.getNumRecords() > 0)
	 	    	{
	 	    		rs.setRecord(1, output, 0, output.length);
	 	    	}
	 	    	else
	 	    	{
	 	    		rs.addRecord(output, 0, output.length);
	 	    	}
	 	        
	 	    	rs.closeRecordStore();
	 	    	dos.close();
	 	    	bos.close();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        }
        
        public void loadData(String recordName, int[] data) {
    		// Reads data.length ints from record 1 in order, overwriting data. The store is opened
    		// with create on, so loading a missing name leaves an empty store and data untouched.
    		// Exceptions are swallowed, so a short record keeps the ints read so far and leaves
    		// the rest as they were.
    		ByteArrayInputStream bis = null;
			DataInputStream dis = null;
			
			try {
				RecordStore rs;
				rs = RecordStore.openRecordStore(recordName, true);
				
				// Nothing is read from an empty store, and the caller's array keeps its previous
				// values.
				if(rs.getNumRecords() > 0)
				{
					bis = new ByteArrayInputStream(rs.getRecord(1));
					dis = new DataInputStream(bis);
					for (int i = 0; i < data.length; i++) {
						data[i] = dis.readInt();
					}
					dis.close();
					bis.close();
					
				}
				rs.closeRecordStore();
			} catch (Exception e) {}
			
		}

      //商店
    	public void drawShop()
        {	
        	// Three entries are drawn centred, 30 pixels apart, the first 38 above mid-screen;
        	// with screenHeight 320 they sit at y 122, 152 and 182. Setting MainCanvas.font here
        	// changes the shared font for later drawing too.
        	String[] BUY = new String[] {"购买金钱", "等级提升", "双倍经验"};
        	MainCanvas.graphics.setColor(0x000000);
        	MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        	
        	MainCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            MainCanvas.graphics.setFont(MainCanvas.font);

            GameUtil.setColor(0xFFFFFF);
            
            // Once double experience is bought, only the first two entries can be chosen and a
            // cursor left on 2 moves to 0. The third line is redrawn in red as already bought.
            if(Player2.instance.doubleExp) {
            	if(shopCursor == 2)shopCursor = 0;
            	for(int i = 0; i < BUY.length - 1; i++) {
                	MainCanvas.graphics.drawString(BUY[i], MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 40 + 2 + 30 * i, Graphics.TOP | Graphics.HCENTER);
                }
            	GameUtil.setColor(0xFF0000);
            MainCanvas.graphics.drawString("双倍经验(已购买)", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 40 + 60 + 2, Graphics.TOP | Graphics.HCENTER);
            }else{
            	 for(int i = 0; i < BUY.length; i++) {
                 	MainCanvas.graphics.drawString(BUY[i], MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 40 + 2 + 30 * i, Graphics.TOP | Graphics.HCENTER);
                 }
            }
            
                    
            GameUtil.setColor(0x00FF00);
            // The entry under the cursor is drawn again in green over its white text.
            MainCanvas.graphics.drawString(BUY[shopCursor], MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 40 + 2 + 30  * shopCursor, Graphics.TOP | Graphics.HCENTER);
        
        	GameRenderer.drawTextAligned("确定",  0xFFFFFF, 0);
			GameRenderer.drawTextAligned("返回",  0xFFFFFF, 1);
        }
    	
        public void handleShopKey(int keyCode){
        	
        	// Down wraps over 2 entries after double experience is bought and over 3 otherwise, so
        	// from 1 with it bought, ++ gives 2 % 2 = 0. Up wraps to the last entry. Confirm opens
        	// the message box with action 0, 3 or 4 for entries 0 to 2, and -7 closes the overlay.
        	switch (keyCode) {
                case -2:
                case 56: // 下
                	if(Player2.instance.doubleExp) {
                		// The pre-increment is stored back before the modulo, so the cursor lands
                		// directly on the wrapped value.
                		shopCursor = ++shopCursor % 2;
                	}else{
                		shopCursor = ++shopCursor % 3;
                	}
                    break;
                case -1:
                case 50: // 上
                	shopCursor--;
                	if(shopCursor < 0){
                		if(Player2.instance.doubleExp) {
                    		shopCursor = 1;
                    	}else{
                    		shopCursor = 2;
                    	}
                	}
                    break;
                case -6:
                case -5: // 选择
                case 53:
                	switch(shopCursor){
                	case 0:
        				MainCanvas.statusMode = true;
        				MessageBox.pendingAction = 0;
                		break;
                	case 1:
                		MainCanvas.statusMode = true;
        				MessageBox.pendingAction = 3;
                		break;
                	case 2:
                		MainCanvas.statusMode = true;
        				MessageBox.pendingAction = 4;
                		break;
                	}
                	break;
            case -7:
                // 返回
                inShopOverlay = false;
                break;
            }
            
            // 确保按下后必须释放按键，防止连续触发
            if (keyCode != 0 && !MainCanvas.keyHeld) {
                MainCanvas.keyHeld = true;
            }
        }
      
}
