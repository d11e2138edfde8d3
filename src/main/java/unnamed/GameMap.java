/*
 * Holds one tile map and everything placed on it: a four-layer tile grid read from a resource
 * file, a scroll position, a list of gate rectangles and a list of NPCs, plus enemy placements
 * handed to the canvas's enemy manager. loadMapData fills the grid and the camera limits, and
 * loadStage picks the gates, NPCs, enemies and an optional script id for a map and stage pair. The
 * draw methods then render from that shared state each frame. computeVisibleTiles runs at the
 * start of drawLayer and drawButtonGrid and sets the visible tile range that drawTeleportGates and
 * drawNpcNames also read, so those two rely on one of the first two having run. Collision queries
 * go through getTile on layer 3, and world positions throughout are pixels with 16-pixel tiles.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * cameraX and cameraY are the world pixel at the top-left corner of the view, and the draw methods
 * subtract them from world positions to get screen positions.
 */
public class GameMap {

    /**
     * Tile size in pixels. loadMapData multiplies the grid size by these values to get the pixel
     * size, and getTile and computeVisibleTiles divide pixel positions by them to get tile
     * indices.
     */
    private final int tileWidth = 16;
    private final int tileHeight = 16;
    /**
     * Facing codes 0 to 3. FACE_IDLE is defined as FACE_DOWN, so an idle value compares equal to
     * the down value.
     */
    public final int FACE_DOWN = 0;
    private final int FACE_IDLE = FACE_DOWN;
    private final int FACE_LEFT = 1;
    private final int FACE_UP = 2;
    private final int FACE_RIGHT = 3;

    /**
     * Map size in pixels, set by loadMapData as tile count times 16; for example, 30 columns give
     * a pixelWidth of 480.
     */
    public int pixelWidth, pixelHeight;
    /**
     * Largest camera position that keeps the whole view inside the map: pixel size minus view
     * size, for example 480 - 240 = 240. isOutOfBounds tests against these values. They go
     * negative when the map is smaller than the view.
     */
    private int maxCameraX, maxCameraY;

    /**
     * View size in pixels, fixed at 240 by 320 in the constructor. It feeds the camera limits, the
     * visible tile range, and the clip that drawLayer restores after each tile.
     */
    public int viewWidth, viewHeight;
    private int sceneState;

    private int edgeMargin;
    /**
     * Grid dimensions taken from the .dat header. computeVisibleTiles clamps its range to them,
     * and getTile rejects indices at or past them.
     */
    private int tileCols, tileRows;
    /**
     * Indexed as [layer][row][col] with four layers, and each entry holds one unsigned byte from 0
     * to 255. drawLayer draws any one layer as tile numbers into tileSheet. isWalkable reads layer
     * 3 and treats the values 1 and 3 as blocking.
     */
    private int[][][] tileData;
    /**
     * Sheet image whose tiles sit eight to a row. drawLayer finds tile n at sheet column n % 8 and
     * sheet row n / 8.
     */
    private Image tileSheet;

    /**
     * Visible tile range written by computeVisibleTiles. firstCol and firstRow are inclusive,
     * endCol and endRow are exclusive, and all four are clamped to the grid.
     */
    private int firstCol, firstRow, endCol, endRow;
    public int cameraX, cameraY;
    /**
     * gateCount is the number of valid entries in gates. Every gate loop stops there, and
     * removeLastGate lowers it. arrowBobFrame cycles 0, 1, 2 and is added to each arrow's y
     * position.
     */
    int gateCount, arrowBobFrame;
    Image arrowImage;
    /**
     * npcCapacity fixes the size of npcPool at 15. npcCount bounds the loops over npcs.
     */
    int npcCapacity, npcCount;

    Npc[] npcPool;

    /**
     * Sheet shared by all NPC parts. loadStage loads it only when it is null, and clearNpcs drops
     * it.
     */
    Image npcImage;
    /**
     * loadStage replaces this array with one sized exactly to gateCount on each stage it knows.
     */
    public DialogData[] gates;
    public Npc[] npcs;
    /**
     * pendingEventId is -1 when the current stage has no script. Every stage case of loadStage
     * sets it, and the end of loadStage checks it.
     */
    int spareSlot, pendingEventId;

    /**
     * Sets the view size, the NPC pool capacity and a pendingEventId of -1. The grid, the gates
     * and the images stay null until loadMapData and loadStage run, so drawing before then
     * dereferences null and throws NullPointerException.
     */
    public GameMap() {
        arrowBobFrame = 0;
        npcCapacity = 15;
        npcPool = new Npc[npcCapacity];
        npcImage = null;
        pendingEventId = -1;
        this.viewWidth = 240;
        this.viewHeight = 320;

        this.sceneState = 0;
        this.edgeMargin = 20;
    }

    /**
     * Reads the sheet image named mapName and the grid file named mapName, an underscore,
     * layerIndex and ".dat" from the classpath root; for example, "stageMap0" with 2 reads
     * "/stageMap0_2.dat". layerIndex only selects the file: all four grid layers come out of that
     * one file. A missing resource gives a null stream, which fails on the first read. Any
     * exception is swallowed and printed only when debugEnabled, which leaves the fields as far as
     * the steps before the failure had set them.
     */
    public void loadMapData(String mapName, int layerIndex) {
        // Drops the previous sheet and arrow image before the new sheet is loaded. drawGateArrows
        // reloads the arrow lazily on its next call.
        this.releaseImages();
        DataInputStream dataIn = null;
        try {
            this.tileSheet = GameUtil.loadImage(mapName);
            dataIn = new DataInputStream(this.getClass().getResourceAsStream("/" + mapName + "_" + layerIndex + ".dat"));
            // header: column count and row count, two little-endian bytes each
            int[] header = new int[4];
            // Each header byte is read as an unsigned value from 0 to 255, so the shifts below
            // start from non-negative parts.
            for (int i = 0; i < header.length; i++) {
                header[i] = dataIn.readUnsignedByte();
            }
            // The high byte is shifted up by 8 and ORed with the low byte; for example, header
            // bytes 30 and 0 give 30 columns.
            this.tileCols = (byte) ((header[1] << 8) | (header[0] & 0xFF));
            this.tileRows = (byte) ((header[3] << 8) | (header[2] & 0xFF));
            // four layer bytes per tile, row by row
            int totalTiles = this.tileCols * this.tileRows;
            // Four bytes per tile; a 30 by 40 grid needs 4800 bytes. A short file makes
            // readUnsignedByte throw EOFException, which lands in the catch before the grid is
            // touched.
            int[] rawData = new int[totalTiles * 4];
            for (int i = 0; i < rawData.length; i++) {
                rawData[i] = dataIn.readUnsignedByte();
            }
            dataIn.close();
            // Dropping the old grid reference before the new allocation lets the old arrays be
            // reclaimed first.
            this.tileData = (int[][][]) null;
            this.tileData = new int[4][this.tileRows][this.tileCols];
            for (int row = 0; row < this.tileRows; row++) {
                for (int col = 0; col < this.tileCols; col++) {
                    // Start of this tile's four interleaved bytes. With 30 columns, row 2 and
                    // column 5 give 30*2*4 + 5*4 = 260, so bytes 260 to 263 go to layers 0 to 3.
                    int offset4 = (this.tileCols * row * 4) + (col * 4);
                    this.tileData[0][row][col] = rawData[offset4 + 0];
                    this.tileData[1][row][col] = rawData[offset4 + 1];
                    this.tileData[2][row][col] = rawData[offset4 + 2];
                    this.tileData[3][row][col] = rawData[offset4 + 3];
                }
            }
            // Pixel size of the map; for example, 30 by 40 tiles give 480 by 640.
            this.pixelWidth = this.tileCols * this.tileWidth;
            this.pixelHeight = this.tileRows * this.tileHeight;
            // The camera limits derive from the pixel size and the fixed view size, so they must
            // be recomputed after every grid load, as done here.
            this.maxCameraX = this.pixelWidth - this.viewWidth;
            this.maxCameraY = this.pixelHeight - this.viewHeight;
        } catch (Exception e) {
            if (GameUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears only the tile sheet and the arrow image. The NPC sheet is released separately by
     * clearNpcs.
     */
    public void releaseImages() {
        this.tileSheet = null;
        this.arrowImage = null;
    }

    /**
     * Draws one grid layer across the visible range, one tile at a time: it clips to the tile's
     * screen cell, then draws the whole sheet shifted so the wanted tile lands inside that clip.
     * frameTick must be 0 to 7 because it indexes waveOffset as 7 - frameTick; other values throw
     * ArrayIndexOutOfBoundsException. The translate is undone at the end, so later drawing starts
     * from an unshifted origin.
     */
    public void drawLayer(int layerIndex, int frameTick) {
        this.computeVisibleTiles();
        int col = 0;
        int row = 0;
        // horizontal shift of the whole layer for the given frame
        int[] waveOffset = {1, -1, 2, -2, 1, -1, 0, 0};
        // The table is read backwards: frameTick 0 reads index 7 and gives no shift, while
        // frameTick 7 reads index 0 and gives a shift of 1 pixel.
        int waveX = waveOffset[7 - frameTick];
        MainCanvas.graphics.translate(waveX, 0);
        for (row = this.firstRow; row < this.endRow; ++row) {
            for (col = this.firstCol; col < this.endCol; ++col) {
                // Screen position of the tile's cell: its world pixel position minus the camera.
                int screenX = col * this.tileWidth - this.cameraX;
                int screenY = row * this.tileHeight - this.cameraY;
                // Offset that places the wanted tile on the cell. For tile 10 at screen (32,48),
                // the sheet column is 10 % 8 = 2 and the sheet row is 10 / 8 = 1, so the sheet is
                // drawn at (32-32, 48-16) = (0,32), and its region at (32,16) falls on the cell.
                int srcX = screenX - this.tileData[layerIndex][row][col] % 8 * this.tileWidth;
                int srcY = screenY - this.tileData[layerIndex][row][col] / 8 * this.tileHeight;
                // The clip hides the rest of the sheet. 16|4 combines the MIDP Graphics TOP and
                // LEFT anchor values. The clip is reset to the full view after each tile so the
                // next cell starts from an unclipped state.
                GameUtil.setClip(screenX, screenY, this.tileWidth, this.tileHeight);
                GameUtil.drawImage(this.tileSheet, srcX, srcY, 16 | 4);
                GameUtil.setClip(0, 0, this.viewWidth, this.viewHeight);
            }
        }
        // Reverses the shift from the start of the method so the translation does not accumulate
        // across calls.
        MainCanvas.graphics.translate(-waveX, 0);
    }

    /**
     * Draws a fixed block of 6 by 2 tiles at world pixels (192,464) through (287,495) straight
     * from the sheet, without reading tileData. The top row passes the pair 32, 208 and the bottom
     * row passes 48, 208. The computeVisibleTiles call also refreshes firstCol and firstRow for
     * drawTeleportGates and drawNpcNames.
     */
    public void drawButtonGrid() {
        this.computeVisibleTiles();
        int col = 0;
        int row = 0;
        for (row = 0; row < 2; ++row) {
            for (col = 0; col < 6; ++col) {
                // World position minus camera; with the camera at (0,300), column 0 of row 1 lands
                // at screen (192,180).
                int drawX = 192 + col * this.tileWidth - this.cameraX;
                int drawY = 464 + row * this.tileHeight - this.cameraY;
                if (row == 1) {
                    GameUtil.drawImageAt(this.tileSheet, drawX, drawY, 16, 16, 48, 208, 0);
                } else {
                    GameUtil.drawImageAt(this.tileSheet, drawX, drawY, 16, 16, 32, 208, 0);
                }
            }
        }
    }

    /**
     * Outlines each gate rectangle in two fixed colors and writes a fixed label at its top-left
     * corner. The coordinates add the tile indices firstCol and firstRow, as last set by
     * computeVisibleTiles, to the camera-relative pixel position, so this reads state left by an
     * earlier drawLayer or drawButtonGrid call.
     */
    public void drawTeleportGates() {
        DialogData entry = null;
        for (int i = 0; i < this.gateCount; ++i) {
            entry = this.gates[i];
            // The rectangle spans the center plus or minus the half sizes; a gate at x 232 with
            // halfWidth 8, seen from camera 0 with firstCol 0, covers x 224 to 240.
            int x1 = entry.x - entry.halfWidth + this.firstCol - this.cameraX;
            int y1 = entry.y - entry.halfHeight + this.firstRow - this.cameraY;
            int x2 = entry.x + entry.halfWidth + this.firstCol - this.cameraX;
            int y2 = entry.y + entry.halfHeight + this.firstRow - this.cameraY;
            MainCanvas.graphics.setColor(43520);
            // The inner outline runs from x1 to x2. The second outline starts one pixel up and to
            // the left and is one pixel larger, so it shares the right and bottom edges and sits
            // one pixel outside on the left and top.
            MainCanvas.graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
            MainCanvas.graphics.setColor(43775);
            MainCanvas.graphics.drawRect(x1 - 1, y1 - 1, x2 - x1 + 1, y2 - y1 + 1);
            MainCanvas.graphics.setColor(1048575);
            // The label is drawn with anchor 0 at the inner rectangle's top-left corner, in the
            // color set just before.
            MainCanvas.graphics.drawString("\u4f20\u9001\u95e8", x1, y1, 0);
        }
    }

    /**
     * Converts the camera position to the tile range that covers the view. With cameraX 40,
     * firstCol is 2 and endCol is (40+240)/16+1 = 18; the +1 covers the partly visible tile when
     * the camera is off a 16-pixel boundary. With cameraX -8, Java division truncates toward zero,
     * so firstCol is 0, and Math.abs makes endCol (8+240)/16+1 = 16.
     */
    private void computeVisibleTiles() {
        this.firstCol = this.cameraX / this.tileWidth;
        this.firstRow = this.cameraY / this.tileHeight;
        this.endCol = (Math.abs(this.cameraX) + this.viewWidth) / this.tileWidth + 1;
        this.endRow = (Math.abs(this.cameraY) + this.viewHeight) / this.tileHeight + 1;
        // The upper clamps keep the draw loops inside the grid; a 15-column map turns an endCol of
        // 18 into 15.
        if (this.endCol > this.tileCols) {
            this.endCol = this.tileCols;
        }
        if (this.endRow > this.tileRows) {
            this.endRow = this.tileRows;
        }
        // The lower clamps matter only when the camera is at or below -16, where truncating
        // division gives a negative index.
        if (this.firstCol < 0) {
            this.firstCol = 0;
        }
        if (this.firstRow < 0) {
            this.firstRow = 0;
        }
    }

    /**
     * Returns the layer value under a world pixel, or 1 for any point off the grid. The explicit
     * worldX < 0 and worldY < 0 checks are needed because Java division truncates toward zero,
     * which would map -15 through -1 to column 0. Since 1 is one of the blocking values in
     * isWalkable, everything past the map edge counts as blocked. layerIndex must be 0 to 3.
     */
    public int getTile(int layerIndex, int worldX, int worldY) {
        int col = worldX / this.tileWidth;
        int row = worldY / this.tileHeight;
        if (worldX < 0 || col >= this.tileCols || worldY < 0 || row >= this.tileRows) {
            return 1;
        }
        return this.tileData[layerIndex][row][col];
    }

    /**
     * Blocked only where layer 3 holds 1 or 3; any other value, including 0 and 2, is walkable.
     * Both calls read the same cell, so the second call only runs when the first value is not 1.
     */
    public boolean isWalkable(int worldX, int worldY) {
        if (this.getTile(3, worldX, worldY) == 1 || this.getTile(3, worldX, worldY) == 3) {
            return false;
        }
        return true;
    }

    /**
     * Compares against the camera limits, not the pixel size, so it tests camera positions. On a
     * 480-pixel-wide map x from 0 to 240 is inside and 241 is out; both ends of the range count as
     * inside.
     */
    public boolean isOutOfBounds(int worldX, int worldY) {
        if (worldX < 0 || worldX > this.maxCameraX || worldY < 0 || worldY > this.maxCameraY) {
            return true;
        }
        return false;
    }

    /**
     * Stores the camera position without clamping. isOutOfBounds is the check available for the
     * limits.
     */
    public void setCamera(int x, int y) {
        this.cameraX = x;
        this.cameraY = y;
    }

    /**
     * Adds the deltas without clamping, so repeated moves can carry the camera past the map edges.
     */
    public void moveCamera(int dx, int dy) {
        this.cameraX += dx;
        this.cameraY += dy;
    }

    /**
     * Identical in effect to setCamera: both assign the position directly.
     */
    public void resetCamera(int x, int y) {
        this.cameraX = x;
        this.cameraY = y;
    }

    /**
     * animateNpc reads the camera through this getter on the canvas's stageMap.
     */
    public int getX() {
        return this.cameraX;
    }

    public int getY() {
        return this.cameraY;
    }

    public void onIdle() {
    }

    /**
     * Draws one arrow per gate next to its center, placed by the gate's direction. The arrow image
     * loads on the first call after it has been released. Each call advances the bob counter
     * through 0, 1, 2 and back to 0, so the arrows move down 0 to 2 pixels in a three-call cycle.
     */
    public void drawGateArrows() {
        if (this.arrowImage == null) {
            this.arrowImage = GameUtil.loadImage("arrowhead");
        }
        this.arrowBobFrame += 1;
        this.arrowBobFrame %= 3;
        DialogData entry = null;
        for (int i = 0; i < this.gateCount; ++i) {
            entry = this.gates[i];
            int drawX = entry.x - this.cameraX;
            int drawY = entry.y - this.cameraY;
            int dir = entry.direction;
            // Base placement: the arrow is centered horizontally on the gate center with its
            // bottom edge on the gate center.
            int startX = drawX - this.arrowImage.getWidth() / 2;
            int startY = drawY - this.arrowImage.getHeight();
            int gap = 20;
            // Direction 3 moves the arrow 20 pixels left, 2 moves it 20 right, 1 moves it 20 up,
            // and 0 moves it down. Any other value keeps the base placement.
            switch (dir) {
                case 3: {
                    startX -= gap;
                    break;
                }
                case 2: {
                    startX += gap;
                    break;
                }
                case 0: {
                    // Because && binds tighter than ||, this test is false only when mapType is 0
                    // and mapVariant is 5 or 3. Those maps lift the arrow 5 pixels; every other
                    // map moves it down by 20 + 15 = 35 pixels.
                    if ((GameCanvas.instance.mapType != 0 || GameCanvas.instance.mapVariant != 5 && GameCanvas.instance.mapVariant != 3)) {
                        startY = startY + gap + (gap - 5);
                        break;
                    }
                    startY -= 5;
                    break;
                }
                case 1: {
                    startY -= gap;
                    break;
                }
            }
            // The bob offset is added only here, at draw time, so it never changes the stored gate
            // data.
            GameUtil.drawImage(this.arrowImage, startX, startY + this.arrowBobFrame, 0);
        }
    }

    /**
     * Returns the first gate in array order whose direction equals the argument and whose
     * rectangle strictly contains the point, or null. The edges are excluded: a gate at x 232 with
     * halfWidth 8 matches x from 225 to 239 only. A point inside a gate with a different direction
     * does not match it.
     */
    public DialogData findGateAt(int worldX, int worldY, int direction) {
        DialogData entry = null;
        for (int i = 0; i < this.gateCount; ++i) {
            entry = this.gates[i];
            int left = entry.x - entry.halfWidth;
            int top = entry.y - entry.halfHeight;
            int right = entry.x + entry.halfWidth;
            int bottom = entry.y + entry.halfHeight;
            if (direction == entry.direction && worldX > left && worldX < right && worldY > top && worldY < bottom) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Linear search by id in array order. With duplicate ids the first entry wins, and an id that
     * is absent returns null.
     */
    public DialogData findGateById(int gateId) {
        DialogData entry = null;
        for (int i = 0; i < this.gateCount; ++i) {
            entry = this.gates[i];
            if (entry.id != gateId) continue;
            return entry;
        }
        return null;
    }

    /**
     * Requires gateCount of at least 1; at 0 the index becomes -1 and throws
     * ArrayIndexOutOfBoundsException. The array slot keeps its reference, but the lower count
     * hides it from every gate loop. The arrow image is dropped so the next drawGateArrows reloads
     * it.
     */
    public void removeLastGate() {
        --this.gateCount;
        this.gates[this.gateCount].collectGarbage();
        if (this.arrowImage != null) {
            this.arrowImage = null;
        }
    }

    /**
     * Nulls the first npcCount slots of npcPool, drops the shared NPC sheet and sets the count to
     * 0. With a count of 0 every NPC loop exits at once. The next loadStage case that has a null
     * check on npcImage loads the sheet again.
     */
    public void clearNpcs() {
        for (int i = 0; i < this.npcCount; ++i) {
            this.npcPool[i] = null;
        }
        this.npcImage = null;
        this.npcCount = 0;
        GameUtil.collectGarbage();
    }

    /**
     * Walks npcs in order and stops at the first null entry. The first NPC in state 8 ends the
     * whole call, so that NPC and every one after it are skipped for this frame.
     */
    public void animateAllNpcs() {
        for (int i = 0; i < this.npcCount && this.npcs[i] != null; ++i) {
            if (this.npcs[i].state == 8) {
                return;
            }
            this.animateNpc(this.npcs[i]);
        }
    }

    /**
     * Has the same stop rules as animateAllNpcs, and also skips an NPC whose horizontal distance
     * from the player is at least its range or whose y is above the player's. With range 50 and
     * the player at x 100, an NPC at x 60 is drawn and one at x 150 is not, since a distance of 50
     * is not below 50.
     */
    public void animateNearbyNpcs() {
        for (int i = 0; i < this.npcCount && this.npcs[i] != null; ++i) {
            if (this.npcs[i].state == 8) {
                return;
            }
            if (Math.abs(this.npcs[i].x - GameCanvas.instance.playerX()) >= this.npcs[i].range || this.npcs[i].y < GameCanvas.instance.playerY())
                continue;
            this.animateNpc(this.npcs[i]);
        }
    }

    /**
     * Advances the NPC's frame, then draws every part listed for that frame. Only animation group
     * 0 is used. In each parts row, indices 1 to 4 give the source rectangle in npcImage and
     * indices 5 and 6 give the offset from the NPC's position; index 0 is not read here. Screen
     * position comes from the camera of the canvas's stageMap.
     */
    public void animateNpc(Npc npc) {
        int groupId = 0;
        int frameId = 0;
        int spriteId = 0;
        int srcX = 0;
        int srcY = 0;
        int srcW = 0;
        int srcH = 0;
        int offsetX = 0;
        int offsetY = 0;
        int drawX = npc.x - GameCanvas.instance.stageMap.getX();
        int drawY = npc.y - GameCanvas.instance.stageMap.getY();
        groupId = 0;
        // The frame advances before drawing, and the modulo wraps it; with 4 frames, frame 3
        // becomes 4 and then 0.
        ++npc.frame;
        npc.frame %= npc.frames[groupId].length;
        frameId = npc.frame;
        int spriteCount = npc.frames[groupId][frameId].length;
        for (int i = 0; i < spriteCount; ++i) {
            spriteId = npc.frames[groupId][npc.frame][i];
            // A -1 id returns from the whole method, so any ids after it in the frame are never
            // drawn.
            if (spriteId == -1) {
                return;
            }
            srcX = npc.parts[spriteId][1];
            srcY = npc.parts[spriteId][2];
            srcW = npc.parts[spriteId][3];
            srcH = npc.parts[spriteId][4];
            offsetX = npc.parts[spriteId][5];
            offsetY = npc.parts[spriteId][6];
            // Screen rectangle of the part. With the NPC at screen (100,200), an offset of
            // (-8,-24) and a source at (32,0), the part lands at (92,176), and the sheet is drawn
            // at (92-32, 176-0) = (60,176) so its (32,0) region fills the clip.
            int localXX = drawX + offsetX;
            int localYY = drawY + offsetY;
            int sx = localXX - srcX;
            int sy = localYY - srcY;
            // The clip limits the whole-sheet draw to this part. Afterwards the clip is reset to
            // the MainCanvas screen size rather than to viewWidth and viewHeight.
            GameUtil.setClip(localXX, localYY, srcW, srcH);
            GameUtil.drawImage(this.npcImage, sx, sy, 0);
            GameUtil.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        }
    }

    /**
     * Writes each NPC's name above it, under the same stop rules as animateAllNpcs: the first null
     * entry or the first NPC in state 8 ends the call. The label sits 34 pixels plus one font
     * height above the NPC's y, and like drawTeleportGates it adds firstCol and firstRow to the
     * camera-relative position.
     */
    public void drawNpcNames() {
        int textWidth = 0;
        int textX = 0;
        int textY = 0;
        for (int i = 0; i < this.npcCount && this.npcs[i] != null; ++i) {
            if (this.npcs[i].state == 8) {
                return;
            }
            textWidth = MainCanvas.font.stringWidth(this.npcs[i].name);
            textX = this.npcs[i].x + this.firstCol - this.cameraX;
            textY = this.npcs[i].y + this.firstRow - this.cameraY - 34 - MainCanvas.fontHeight;
            GameRenderer.drawText(263170, 16310171, this.npcs[i].name, textX, textY, 17);
        }
    }

    /**
     * For each (mapId, stageId) pair it knows, builds a new gates array and sets pendingEventId.
     * Some pairs also replace npcs, and some spawn enemies through the canvas's enemy manager;
     * nothing here removes enemies spawned earlier. An unlisted pair leaves every field as the
     * previous call left it. Cases that do not assign npcCount and npcs keep whatever an earlier
     * call or clearNpcs left, so the NPC list depends on call order.
     */
    public void loadStage(int mapId, int stageId) {
        switch (mapId) {
            case 0: {
                switch (stageId) {
                    case 1: {
                        // In every case the first argument of each gate's set call equals its
                        // array slot. This stage's third gate names stageMap5 with 5 and 1, and
                        // stage 1 of map 5 in turn lists a gate naming stageMap0 with 0 and 1.
                        this.pendingEventId = -1;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 112, 464, 16, 16, 1, "stageMap0", 0, 2, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 232, 88, 8, 32, 3, "stageMap0", 0, 5, "101", 0);
                        this.gates[2] = new DialogData();
                        this.gates[2].set(2, 80, 88, 8, 32, 2, "stageMap5", 5, 1, "102", 0);
                        this.npcCount = 4;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u536b\u5175", 2, 300, 70, 90, 1, 0);
                        this.npcs[0].dialogue = "\u536b\u5175:\u5929\u7262\u5bc6\u9053";
                        // The NPC sheet loads only when it is null, so one image stays shared by
                        // every NPC of later stages until clearNpcs releases it.
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u5185\u653f\u5927\u81e3", 4, 301, 74, 270, 1, 0);
                        this.npcs[1].dialogue = "\u5185\u653f\u5927\u81e3:\u5185\u653f\u5385";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init("\u8001\u4eba", 6, 312, 85, 170, 1, 0);
                        this.npcs[2].dialogue = "\u95f2\u4eba";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init("\u536b\u5175", 2, 311, 135, 410, 1, 0);
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 232, 256, 8, 32, 3, "stageMap0", 0, 3, "103", 0);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 184, 8, 32, 8, 0, "stageMap0", 0, 1, "104", 0);
                        this.npcCount = 2;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u94c1\u5320", 7, 302, 106, 120, 1, 0);
                        this.npcs[0].dialogue = "\u94c1\u5320:\u88c5\u5907\u5e97";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u536b\u5175", 2, 311, 215, 235, 1, 0);
                        this.npcs[1].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 3: {
                        // A pendingEventId of 70 makes the end of this method load and run script
                        // 70 when dataMode is 1.
                        this.pendingEventId = 70;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 328, 8, 48, 2, "stageMap0", 0, 2, "105", 0);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 120, 128, 48, 8, 0, "stageMap00", 0, 4, "106", 0);
                        this.gates[2] = new DialogData();
                        this.gates[2].set(2, 232, 328, 8, 48, 3, "stageMap0", 0, 7, "107", 0);
                        this.npcCount = 6;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4f8d\u536b\u961f\u957f", 3, 303, 120, 152, 1, 0);
                        this.npcs[0].dialogue = "\u4f8d\u536b\u961f\u957f:\u738b\u5bab";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u536b\u5175", 2, 304, 70, 140, 1, 0);
                        this.npcs[1].dialogue = "\u536b\u5175:\u738b\u5bab";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init("\u536b\u5175", 2, 304, 166, 140, 1, 0);
                        this.npcs[2].dialogue = "\u536b\u5175:\u738b\u5bab";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init("\u536b\u5175", 2, 311, 84, 300, 1, 0);
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                        this.npcs[4] = new Npc();
                        this.npcs[4].init("\u536b\u5175", 2, 311, 150, 300, 1, 0);
                        this.npcs[4].dialogue = "\u95f2\u4eba";
                        this.npcs[5] = new Npc();
                        this.npcs[5].init("\u5409\u65af", 10, 317, 85, 380, 1, 0);
                        this.npcs[5].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 128, 296, 64, 8, 1, "stageMap0", 0, 3, "108", 1);
                        // Twelve NPCs. Ten of them have a single space as their name and share the
                        // init values 2 and 311; they differ only in the next two values, which
                        // place them in two columns of five.
                        this.npcCount = 12;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u56fd\u738b", 1, 305, 120, 75, 1, 0);
                        this.npcs[0].dialogue = "\u738b\u5bab";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u4f8d\u536b\u961f\u957f", 3, 306, 90, 140, 1, 0);
                        this.npcs[1].dialogue = "\u738b\u5bab";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init(" ", 2, 311, 50, 140, 1, 0);
                        this.npcs[2].dialogue = "\u95f2\u4eba";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init(" ", 2, 311, 50, 170, 1, 0);
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                        this.npcs[4] = new Npc();
                        this.npcs[4].init(" ", 2, 311, 50, 205, 1, 0);
                        this.npcs[4].dialogue = "\u95f2\u4eba";
                        this.npcs[5] = new Npc();
                        this.npcs[5].init(" ", 2, 311, 50, 240, 1, 0);
                        this.npcs[5].dialogue = "\u95f2\u4eba";
                        this.npcs[6] = new Npc();
                        this.npcs[6].init(" ", 2, 311, 50, 275, 1, 0);
                        this.npcs[6].dialogue = "\u95f2\u4eba";
                        this.npcs[7] = new Npc();
                        this.npcs[7].init(" ", 2, 311, 185, 140, 1, 0);
                        this.npcs[7].dialogue = "\u95f2\u4eba";
                        this.npcs[8] = new Npc();
                        this.npcs[8].init(" ", 2, 311, 185, 170, 1, 0);
                        this.npcs[8].dialogue = "\u95f2\u4eba";
                        this.npcs[9] = new Npc();
                        this.npcs[9].init(" ", 2, 311, 185, 205, 1, 0);
                        this.npcs[9].dialogue = "\u95f2\u4eba";
                        this.npcs[10] = new Npc();
                        this.npcs[10].init(" ", 2, 311, 185, 240, 1, 0);
                        this.npcs[10].dialogue = "\u95f2\u4eba";
                        this.npcs[11] = new Npc();
                        this.npcs[11].init(" ", 2, 311, 185, 275, 1, 0);
                        this.npcs[11].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 120, 8, 32, 2, "stageMap0", 0, 1, "109", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 232, 208, 8, 80, 3, "stageMap0", 0, 6, "110", 0);
                        this.gates[2] = new DialogData();
                        this.gates[2].set(2, 120, 80, 32, 8, 0, "stageMap2", 2, 1, "111", 0);
                        this.npcCount = 4;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u536b\u5175", 2, 307, 86, 78, 1, 0);
                        this.npcs[0].dialogue = "\u536b\u5175:\u57ce\u95e8(\u5317\u90e8\u68ee\u6797)";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u536b\u5175", 2, 307, 150, 78, 1, 0);
                        this.npcs[1].dialogue = "\u536b\u5175:\u57ce\u95e8(\u5317\u90e8\u68ee\u6797)";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init("\u9a91\u58eb", 3, 313, 86, 220, 1, 0);
                        this.npcs[2].dialogue = "\u95f2\u4eba";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init("\u6e38\u5ba2", 5, 314, 216, 190, 1, 0);
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 6: {
                        this.pendingEventId = -1;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 160, 8, 32, 2, "stageMap0", 0, 5, "112", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 104, 472, 32, 8, 1, "stageMap0", 0, 7, "113", 1);
                        this.gates[2] = new DialogData();
                        this.gates[2].set(2, 232, 312, 8, 32, 3, "stageMap1", 1, 1, "114", 0);
                        this.npcCount = 4;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u9152\u9986\u8001\u677f", 5, 308, 105, 90, 1, 0);
                        this.npcs[0].dialogue = "\u9152\u9986\u8001\u677f:\u9152\u9986";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u536b\u5175", 2, 309, 198, 282, 1, 0);
                        this.npcs[1].dialogue = "\u536b\u5175:\u57ce\u95e8(\u4e1c\u90e8\u68ee\u6797/\u5927\u9ed1\u5c71)";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init("\u536b\u5175", 2, 311, 10, 140, 1, 0);
                        this.npcs[2].dialogue = "\u95f2\u4eba";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init("\u5c11\u5973", 9, 315, 150, 105, 1, 0);
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                        break;
                    }
                    case 7: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 112, 8, 80, 2, "stageMap0", 0, 3, "115", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 72, 8, 32, 8, 0, "stageMap0", 0, 6, "116", 1);
                        this.npcCount = 4;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u6742\u8d27\u8001\u592a", 0, 310, 170, 125, 1, 0);
                        this.npcs[0].dialogue = "\u6742\u8d27\u8001\u592a:\u9053\u5177\u5e97";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u536b\u5175", 2, 311, 10, 76, 1, 0);
                        this.npcs[1].dialogue = "\u95f2\u4eba";
                        this.npcs[2] = new Npc();
                        this.npcs[2].init("\u5c11\u5973", 9, 315, 170, 190, 1, 0);
                        this.npcs[2].dialogue = "\u95f2\u4eba";
                        this.npcs[3] = new Npc();
                        this.npcs[3].init("\u8d35\u65cf", 4, 316, 74, 170, 1, 0);
                        // This case has no break, but it is the last label of the inner switch, so
                        // control leaves the switch just as it would after a break.
                        this.npcs[3].dialogue = "\u95f2\u4eba";
                    }
                }
                // Ends map 0, so its stage cases never fall through into map 1.
                break;
            }
            case 1: {
                switch (stageId) {
                    // Stage 8 passes 1 rather than stageId to spawnMap1Enemies, so it receives the
                    // same enemy table as stage 1. It assigns no NPCs.
                    case 8: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 80, 8, 32, 2, "stageMap0", 0, 6, "98", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 464, 560, 8, 32, 3, "stageMap1", 1, 2, "3", 0);
                        this.spawnMap1Enemies(1);
                        break;
                    }
                    // This stage spawns no enemies because spawnMap1Enemies is not called, and its
                    // single NPC uses the shared sheet loaded just below.
                    case 0: {
                        this.pendingEventId = -1;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 500, 500, 16, 32, 2, "stageMap0", 0, 6, "99", 2);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u91ce\u5916\u5c11\u5973", 9, 319, 200, 120, 1, 0);
                        this.npcs[0].dialogue = "\u95f2\u4eba";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        break;
                    }
                    case 1: {
                        // Sets script 401 and one NPC. This case does not load the NPC sheet
                        // itself, so npcImage stays as an earlier call left it.
                        this.pendingEventId = 401;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 80, 8, 32, 2, "stageMap0", 0, 6, "117", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 464, 560, 8, 32, 3, "stageMap1", 1, 2, "118", 0);
                        this.spawnMap1Enemies(stageId);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_000", 8, 330, 28, 80, 1, 0);
                        this.npcs[0].dialogue = "\u68ee\u6797\u4e2d\u5f25\u6f2b\u7740\u90aa\u6076\u7684\u6c14\u606f\uff01";
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 432, 8, 16, 2, "stageMap1", 1, 1, "119", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 592, 80, 8, 32, 3, "stageMap1", 1, 3, "120", 0);
                        this.gates[2] = new DialogData();
                        // The third gate names stageMap5 with 5 and 6, and stage 6 of map 5 lists
                        // a gate naming stageMap1 with 1 and 2, so the two entries mirror each
                        // other.
                        this.gates[2].set(2, 512, 432, 8, 32, 3, "stageMap5", 5, 6, "151", 1);
                        this.spawnMap1Enemies(stageId);
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 8, 432, 8, 32, 2, "stageMap1", 1, 2, "121", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 464, 8, 16, 8, 0, "stageMap1", 1, 4, "122", 0);
                        this.spawnMap1Enemies(stageId);
                        break;
                    }
                    case 4: {
                        // Sets script 402, spawns this stage's enemies and then replaces npcs with
                        // a single NPC.
                        this.pendingEventId = 402;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 240, 592, 32, 8, 1, "stageMap1", 1, 3, "123", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 360, 8, 40, 8, 0, "stageMap1", 1, 5, "124", 0);
                        this.spawnMap1Enemies(stageId);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_001", 8, 331, 330, 244, 1, 0);
                        this.npcs[0].dialogue = "\u597d\u5f3a\u70c8\u7684\u90aa\u6076\u6c14\u606f\uff01";
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 368, 584, 16, 8, 1, "stageMap1", 1, 4, "125", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 96, 592, 16, 8, 1, "stageMap1", 1, 6, "126", 0);
                        this.spawnMap1Enemies(stageId);
                        break;
                    }
                    case 6: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 328, 8, 24, 8, 0, "stageMap1", 1, 5, "127", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 112, 584, 56, 8, 1, "stageMap1", 1, 7, "128", 0);
                        this.spawnMap1Enemies(stageId);
                        break;
                    }
                    case 7: {
                        // Sets script 403. The single gate is the only one in this stage.
                        this.pendingEventId = 403;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 304, 8, 48, 8, 0, "stageMap1", 1, 6, "129", 1);
                        this.spawnMap1Enemies(stageId);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_002", 8, 332, 304, 28, 1, 0);
                        this.npcs[0].dialogue = "\u4f3c\u4e4e\u8fd9\u91cc\u5c31\u662f\u90aa\u6076\u6c14\u606f\u7684\u53d1\u6e90\u5730\uff01";
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (stageId) {
                    case 1: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 592, 32, 8, 1, "stageMap0", 0, 5, "130", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 280, 8, 40, 8, 0, "stageMap2", 2, 2, "131", 0);
                        // Each map 2 stage passes its own stageId to spawnMap2Enemies, so stages 1
                        // to 6 each get their own table.
                        this.spawnMap2Enemies(stageId);
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 176, 592, 48, 8, 1, "stageMap2", 2, 1, "132", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 112, 16, 48, 8, 0, "stageMap2", 2, 3, "133", 0);
                        this.spawnMap2Enemies(stageId);
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 176, 592, 32, 8, 1, "stageMap2", 2, 2, "134", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 280, 8, 32, 8, 0, "stageMap2", 2, 4, "135", 0);
                        this.spawnMap2Enemies(stageId);
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 320, 464, 32, 8, 1, "stageMap2", 2, 3, "136", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 8, 64, 8, 32, 2, "stageMap2", 2, 5, "137", 0);
                        this.spawnMap2Enemies(stageId);
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 584, 64, 8, 32, 3, "stageMap2", 2, 4, "138", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 80, 464, 16, 8, 1, "stageMap2", 2, 6, "139", 0);
                        this.spawnMap2Enemies(stageId);
                        break;
                    }
                    case 6: {
                        // Sets script 404 together with one NPC and the stage 6 enemy table.
                        this.pendingEventId = 404;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 240, 16, 32, 16, 0, "stageMap2", 2, 5, "140", 1);
                        this.spawnMap2Enemies(stageId);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_003", 8, 333, 240, 36, 1, 0);
                        this.npcs[0].dialogue = "\u597d\u5f3a\u70c8\u7684\u90aa\u6076\u6c14\u606f\u3002\u6211\u660e\u660e\u5df2\u7ecf\u6740\u6b7b\u5b83\u4e86\uff0c\u600e\u4e48\u53c8\u51fa\u73b0\u5728\u8fd9\u91cc\uff1f";
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (stageId) {
                    case 1: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 16, 128, 8, 32, 2, "stageMap0", 0, 6, "141", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 208, 128, 8, 32, 3, "stageMap3", 3, 2, "142", 0);
                        this.spawnMap3Enemies(stageId);
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        // The gate name here is "stageMap03" with the number 3.
                        this.gates[0].set(0, 16, 256, 8, 32, 2, "stageMap03", 3, 1, "141", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 416, 80, 16, 16, 0, "stageMap3", 3, 3, "143", 0);
                        this.spawnMap3Enemies(stageId);
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 3;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 368, 592, 64, 16, 1, "stageMap3", 3, 2, "141", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 176, 48, 16, 16, 0, "stageMap3", 3, 4, "141", 0);
                        this.gates[2] = new DialogData();
                        this.gates[2].set(2, 16, 496, 16, 32, 2, "stageMap3", 3, 6, "141", 0);
                        this.spawnMap3Enemies(stageId);
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 64, 592, 32, 16, 1, "stageMap3", 3, 3, "141", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 192, 32, 16, 16, 0, "stageMap3", 3, 5, "141", 0);
                        this.spawnMap3Enemies(stageId);
                        break;
                    }
                    case 5: {
                        // Sets script 405 and two NPCs in addition to the stage 5 enemies.
                        this.pendingEventId = 405;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 192, 464, 64, 16, 1, "stageMap3", 3, 4, "141", 1);
                        this.spawnMap3Enemies(stageId);
                        this.npcCount = 2;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_004", 8, 334, 192, 444, 1, 0);
                        this.npcs[0].dialogue = "\u5c0fBoss\uff1a\u201c\u543c~\uff01\u6740\uff01\u6740\uff01\u6740\uff01\u201d";
                        this.npcs[1] = new Npc();
                        this.npcs[1].init("\u4e8b\u4ef6NPC_005", 8, 335, 240, 128, 1, 0);
                        this.npcs[1].dialogue = "\u597d\u591a\u5b9d\u85cf\uff0c\u8fd9\u91cc\u80af\u5b9a\u662f\u5c71\u8d3c\u7684\u85cf\u5b9d\u5e93\u3002\u53ef\u662f\u4e00\u4e2a\u5c71\u8d3c\u90fd\u6ca1\u89c1\u5230\uff0c\u6574\u4e2a\u6d1e\u7a74\u5145\u6ee1\u4e86\u602a\u7269\uff01\u4e0d\u77e5\u9053\u8fd9\u91cc\u53d1\u751f\u4e86\u4ec0\u4e48\uff1f";
                        break;
                    }
                    case 6: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 224, 448, 16, 32, 3, "stageMap3", 3, 3, "141", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 48, 32, 16, 16, 0, "stageMap3", 3, 7, "141", 0);
                        this.spawnMap3Enemies(stageId);
                        break;
                    }
                    case 7: {
                        // Sets script 406; the only gate and the NPC share the values 208 as their
                        // second argument.
                        this.pendingEventId = 406;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 208, 464, 48, 16, 1, "stageMap3", 3, 6, "141", 1);
                        this.spawnMap3Enemies(stageId);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u4e8b\u4ef6NPC_006", 8, 336, 208, 444, 1, 0);
                        this.npcs[0].dialogue = "\u543c~\uff01\u543c~\uff01\u543c~\uff01\u6211\u7684\u5934~\uff01\u597d\u75db~\uff01\u597d\u75db~\uff01\uff01\uff01\u5409\u65af~\uff01\u6211\u8981\u6740\u4e86\u4f60~\uff01\u6211\u8981\u6740\u4e86\u4f60~\uff01";
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (stageId) {
                    // Map 4 stage 0 sets a single gate and spawns no enemies. It assigns no NPCs,
                    // so the previous list stays.
                    case 0: {
                        this.pendingEventId = -1;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 500, 500, 16, 32, 2, "stageMap0", 0, 6, "100", 2);
                        break;
                    }
                    case 1: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 464, 544, 8, 32, 3, "stageMap0", 0, 6, "160", 3);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 96, 48, 16, 8, 0, "stageMap4", 4, 2, "100", 0);
                        // Map 4 stages 1 to 5 each pass their own stageId to spawnMap4Enemies.
                        this.spawnMap4Enemies(stageId);
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 368, 552, 80, 8, 1, "stageMap4", 4, 1, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 64, 64, 16, 8, 0, "stageMap4", 4, 3, "100", 0);
                        this.spawnMap4Enemies(stageId);
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 432, 416, 32, 8, 1, "stageMap4", 4, 2, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 16, 400, 8, 80, 2, "stageMap4", 4, 4, "100", 0);
                        this.spawnMap4Enemies(stageId);
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 592, 352, 8, 32, 3, "stageMap4", 4, 3, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 16, 416, 8, 32, 2, "stageMap4", 4, 5, "161", 0);
                        this.spawnMap4Enemies(stageId);
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 448, 432, 16, 32, 3, "stageMap4", 4, 4, "100", 1);
                        this.spawnMap4Enemies(stageId);
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (stageId) {
                    // Map 5 stage 1 sets two gates and one NPC and spawns no enemies.
                    case 1: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 304, 160, 16, 32, 3, "stageMap0", 0, 1, "150", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 80, 304, 16, 16, 1, "stageMap5", 5, 2, "100", 0);
                        this.npcCount = 1;
                        this.npcs = new Npc[this.npcCount];
                        this.npcs[0] = new Npc();
                        this.npcs[0].init("\u795e\u79d8\u8001\u4eba", 6, 318, 200, 48, 1, 0);
                        this.npcs[0].dialogue = "\u5929\u7262";
                        if (this.npcImage == null) {
                            this.npcImage = GameUtil.loadImage("NPC");
                        }
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 32, 16, 16, 0, "stageMap5", 5, 1, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 48, 304, 16, 16, 1, "stageMap5", 5, 3, "100", 0);
                        // Inline table with the same row layout as the spawn methods: group,
                        // level, x, y, buff. The sixth column is not read. Each row becomes one
                        // spawn call whose last argument is null.
                        int[][] monsters = {{0, 25, 120, 100, 2, 1}, {0, 25, 100, 150, 2, 1}, {0, 25, 80, 200, 2, 1}, {0, 25, 50, 150, 2, 1}, {0, 25, 50, 100, 2, 1}};
                        for (int i = 0; i < monsters.length; ++i) {
                            int groupId = monsters[i][0];
                            int level = monsters[i][1];
                            int posX = monsters[i][2];
                            int posY = monsters[i][3];
                            int buffId = monsters[i][4];
                            GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
                        }
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 32, 16, 16, 0, "stageMap5", 5, 2, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 48, 304, 16, 16, 1, "stageMap5", 5, 4, "100", 0);
                        // Same layout as stage 2, with group 1 at level 26 on the same five
                        // positions.
                        int[][] monsters = {{1, 26, 120, 100, 2, 1}, {1, 26, 100, 150, 2, 1}, {1, 26, 80, 200, 2, 1}, {1, 26, 50, 150, 2, 1}, {1, 26, 50, 100, 2, 1}};
                        for (int i = 0; i < monsters.length; ++i) {
                            int groupId = monsters[i][0];
                            int level = monsters[i][1];
                            int posX = monsters[i][2];
                            int posY = monsters[i][3];
                            int buffId = monsters[i][4];
                            GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
                        }
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 32, 16, 16, 0, "stageMap5", 5, 3, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 48, 304, 16, 16, 1, "stageMap5", 5, 5, "100", 0);
                        int[][] monsters = {{7, 27, 120, 100, 2, 1}, {7, 27, 100, 150, 2, 1}, {7, 27, 80, 200, 2, 1}, {7, 27, 50, 150, 2, 1}, {7, 27, 50, 100, 2, 1}};
                        for (int i = 0; i < monsters.length; ++i) {
                            int groupId = monsters[i][0];
                            int level = monsters[i][1];
                            int posX = monsters[i][2];
                            int posY = monsters[i][3];
                            int buffId = monsters[i][4];
                            GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
                        }
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 32, 16, 16, 0, "stageMap5", 5, 4, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 48, 304, 16, 16, 1, "stageMap5", 5, 6, "100", 0);
                        // This table has four rows, where the neighboring stages have five; the
                        // position (50,100) is left out.
                        int[][] monsters = {{2, 28, 120, 100, 2, 1}, {2, 28, 100, 150, 2, 1}, {2, 28, 80, 200, 2, 1}, {2, 28, 50, 150, 2, 1}};
                        for (int i = 0; i < monsters.length; ++i) {
                            int groupId = monsters[i][0];
                            int level = monsters[i][1];
                            int posX = monsters[i][2];
                            int posY = monsters[i][3];
                            int buffId = monsters[i][4];
                            GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
                        }
                        break;
                    }
                    case 6: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 48, 32, 16, 16, 0, "stageMap5", 5, 5, "100", 1);
                        this.gates[1] = new DialogData();
                        // The second gate leads out of map 5 to stageMap1 with 1 and 2, instead of
                        // to another map 5 stage.
                        this.gates[1].set(1, 304, 272, 16, 16, 3, "stageMap1", 1, 2, "152", 2);
                        int[][] monsters = {{5, 29, 120, 100, 2, 1}, {5, 29, 100, 150, 2, 1}, {5, 29, 80, 200, 2, 1}, {5, 29, 50, 150, 2, 1}, {5, 29, 50, 100, 2, 1}};
                        for (int i = 0; i < monsters.length; ++i) {
                            int groupId = monsters[i][0];
                            int level = monsters[i][1];
                            int posX = monsters[i][2];
                            int posY = monsters[i][3];
                            int buffId = monsters[i][4];
                            GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
                        }
                        break;
                    }
                }
                break;
            }
            case 6: {
                switch (stageId) {
                    case 1: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 320, 16, 48, 16, 0, "stageMap0", 0, 1, "165", 2);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 16, 544, 16, 32, 2, "stageMap6", 6, 2, "100", 0);
                        // Map 6 stages 1 to 10 each pass their own stageId to spawnMap6Enemies.
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 2: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 464, 64, 16, 32, 3, "stageMap6", 6, 1, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 400, 592, 48, 16, 1, "stageMap6", 6, 3, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 3: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 240, 16, 32, 16, 0, "stageMap6", 6, 2, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 464, 352, 16, 32, 3, "stageMap6", 6, 4, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 4: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 16, 80, 16, 32, 2, "stageMap6", 6, 3, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 288, 592, 48, 16, 1, "stageMap6", 6, 5, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 5: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 128, 16, 32, 16, 0, "stageMap6", 6, 4, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 16, 528, 16, 48, 2, "stageMap6", 6, 6, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 6: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 464, 192, 16, 48, 3, "stageMap6", 6, 5, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 208, 464, 32, 16, 1, "stageMap6", 6, 7, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 7: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 80, 16, 32, 16, 0, "stageMap6", 6, 6, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 464, 432, 16, 48, 3, "stageMap6", 6, 8, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 8: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 16, 64, 16, 32, 2, "stageMap6", 6, 7, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 352, 464, 64, 16, 1, "stageMap6", 6, 9, "100", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 9: {
                        this.pendingEventId = -1;
                        this.gateCount = 2;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 240, 16, 32, 16, 0, "stageMap6", 6, 8, "100", 1);
                        this.gates[1] = new DialogData();
                        this.gates[1].set(1, 16, 432, 16, 32, 2, "stageMap6", 6, 10, "166", 0);
                        this.spawnMap6Enemies(stageId);
                        break;
                    }
                    case 10: {
                        this.pendingEventId = -1;
                        this.gateCount = 1;
                        this.gates = new DialogData[this.gateCount];
                        this.gates[0] = new DialogData();
                        this.gates[0].set(0, 464, 288, 16, 32, 3, "stageMap6", 6, 9, "100", 1);
                        // Stage 10 has one gate and is the last label of the inner switch, so it
                        // needs no break.
                        this.spawnMap6Enemies(stageId);
                    }
                }
                break;
            }
        }
        // The script runs only when MainCanvas dataMode is 1 and the stage set an id. loadScript
        // is called before executeNext. After an unlisted pair, pendingEventId still holds the
        // value from the previous call, so that script can run again.
        if (MainCanvas.instance.dataMode == 1 && this.pendingEventId != -1) {
            GameCanvas.instance.navigator.loadScript(this.pendingEventId);
            GameCanvas.instance.navigator.executeNext();
        }
    }

    /**
     * Chooses a table by stageId 1 to 7; any other id leaves it null and spawns nothing. Each row
     * is group, level, x, y, buff, and a sixth column that the loop does not read. Groups 13 and
     * 14 at levels 1 to 3 appear in stages 1 to 6.
     */
    public void spawnMap1Enemies(int stageId) {
        int[][] monsters = null;
        switch (stageId) {
            case 1: {
                monsters = new int[][]{{0, 1, 112, 112, 2, 1}, {0, 1, 64, 208, 2, 1}, {0, 1, 80, 272, 2, 1}, {1, 1, 224, 80, 2, 1}, {1, 1, 368, 48, 2, 1}, {0, 1, 432, 80, 2, 1}, {0, 1, 272, 272, 2, 1}, {0, 1, 432, 272, 2, 1}, {1, 1, 320, 160, 2, 1}, {1, 1, 112, 368, 2, 1}, {1, 2, 128, 352, 2, 1}, {0, 2, 64, 528, 2, 1}, {0, 2, 288, 432, 2, 1}, {0, 2, 112, 480, 2, 1}, {0, 2, 176, 448, 2, 1}, {1, 1, 240, 448, 2, 1}, {0, 3, 384, 480, 2, 1}, {0, 3, 352, 448, 2, 1}, {0, 3, 336, 528, 2, 1}, {13, 2, 215, 42, 2, 1}, {13, 2, 23, 253, 2, 1}, {13, 2, 57, 444, 2, 1}, {13, 2, 312, 365, 2, 1}, {13, 2, 375, 222, 2, 1}, {13, 1, 457, 159, 2, 1}, {13, 3, 456, 493, 2, 1}, {14, 3, 426, 46, 2, 1}, {14, 3, 199, 396, 2, 1}};
                break;
            }
            case 2: {
                monsters = new int[][]{{0, 1, 70, 100, 2, 1}, {0, 1, 50, 220, 2, 1}, {0, 1, 120, 400, 2, 1}, {1, 2, 130, 270, 2, 1}, {0, 1, 140, 200, 2, 1}, {0, 1, 220, 60, 2, 1}, {2, 1, 260, 70, 2, 1}, {0, 1, 320, 70, 2, 1}, {0, 3, 320, 140, 2, 1}, {1, 2, 280, 230, 2, 1}, {0, 1, 330, 300, 2, 1}, {1, 2, 300, 370, 2, 1}, {1, 1, 340, 420, 2, 1}, {0, 3, 470, 430, 2, 1}, {0, 3, 480, 270, 2, 1}, {0, 3, 410, 220, 2, 1}, {1, 2, 510, 140, 2, 1}, {1, 2, 530, 100, 2, 1}, {13, 2, 55, 60, 2, 1}, {13, 2, 262, 44, 2, 1}, {13, 2, 215, 126, 2, 1}, {13, 2, 296, 124, 2, 1}, {13, 2, 392, 142, 2, 1}, {13, 1, 357, 283, 2, 1}, {13, 3, 568, 45, 2, 1}, {13, 3, 552, 238, 2, 1}, {14, 3, 359, 92, 2, 1}, {14, 3, 487, 410, 2, 1}};
                break;
            }
            case 3: {
                // The row {1,4,410,190} appears twice here. Each row is its own spawn call, so
                // this table makes two identical calls.
                monsters = new int[][]{{2, 3, 80, 70, 2, 1}, {0, 3, 60, 100, 2, 1}, {0, 3, 70, 120, 2, 1}, {1, 3, 50, 230, 2, 1}, {1, 3, 90, 220, 2, 1}, {0, 3, 80, 380, 2, 1}, {0, 3, 140, 370, 2, 1}, {1, 3, 100, 430, 2, 1}, {2, 3, 240, 80, 2, 1}, {0, 4, 280, 90, 2, 1}, {0, 4, 260, 180, 2, 1}, {0, 4, 300, 340, 2, 1}, {0, 4, 320, 430, 2, 1}, {0, 4, 400, 430, 2, 1}, {0, 4, 490, 400, 2, 1}, {2, 4, 530, 380, 2, 1}, {1, 4, 410, 190, 2, 1}, {1, 4, 480, 180, 2, 1}, {1, 4, 410, 190, 2, 1}, {1, 4, 530, 210, 2, 1}, {1, 4, 440, 50, 2, 1}, {13, 2, 24, 94, 2, 1}, {13, 2, 25, 204, 2, 1}, {13, 2, 152, 428, 2, 1}, {13, 2, 281, 62, 2, 1}, {13, 2, 377, 174, 2, 1}, {13, 1, 392, 415, 2, 1}, {13, 3, 472, 302, 2, 1}, {14, 3, 125, 448, 2, 1}};
                break;
            }
            case 4: {
                monsters = new int[][]{{0, 4, 100, 80, 2, 1}, {2, 4, 160, 70, 2, 1}, {0, 4, 50, 140, 2, 1}, {0, 4, 50, 190, 2, 1}, {0, 4, 170, 160, 2, 1}, {0, 4, 180, 210, 2, 1}, {1, 4, 200, 280, 2, 1}, {0, 4, 90, 330, 2, 1}, {0, 5, 100, 410, 2, 1}, {0, 5, 160, 510, 2, 1}, {1, 5, 190, 560, 2, 1}, {1, 5, 330, 560, 2, 1}, {1, 5, 310, 440, 2, 1}, {0, 5, 430, 480, 2, 1}, {1, 5, 270, 280, 2, 1}, {1, 5, 340, 180, 2, 1}, {1, 5, 380, 180, 2, 1}, {1, 5, 400, 130, 2, 1}, {4, 5, 360, 80, 2, 1}, {13, 2, 103, 123, 2, 1}, {13, 2, 137, 173, 2, 1}, {13, 2, 104, 286, 2, 1}, {13, 2, 405, 333, 2, 1}, {13, 2, 440, 333, 2, 1}, {13, 1, 440, 190, 2, 1}, {14, 3, 422, 347, 2, 1}};
                break;
            }
            case 5: {
                monsters = new int[][]{{2, 6, 40, 80, 2, 1}, {1, 6, 80, 110, 2, 1}, {1, 6, 90, 170, 2, 1}, {2, 6, 220, 80, 2, 1}, {1, 6, 210, 130, 2, 1}, {1, 6, 200, 170, 2, 1}, {0, 6, 110, 410, 2, 1}, {2, 6, 110, 460, 2, 1}, {0, 6, 80, 490, 2, 1}, {0, 6, 150, 470, 2, 1}, {0, 6, 340, 520, 2, 1}, {0, 6, 400, 530, 2, 1}, {0, 6, 430, 440, 2, 1}, {0, 6, 380, 340, 2, 1}, {0, 6, 300, 260, 2, 1}, {0, 6, 100, 200, 2, 1}, {0, 6, 370, 230, 2, 1}, {0, 6, 390, 180, 2, 1}, {1, 6, 360, 150, 2, 1}, {4, 6, 410, 130, 2, 1}, {0, 6, 420, 70, 2, 1}, {13, 2, 25, 46, 2, 1}, {13, 2, 72, 524, 2, 1}, {13, 2, 312, 460, 2, 1}, {13, 2, 391, 492, 2, 1}, {13, 2, 440, 46, 2, 1}, {14, 3, 67, 58, 2, 1}, {14, 3, 392, 46, 2, 1}};
                break;
            }
            case 6: {
                // The row {1,7,40,270} appears twice in this table, which also makes two identical
                // spawn calls.
                monsters = new int[][]{{0, 7, 70, 70, 2, 1}, {2, 7, 160, 90, 2, 1}, {0, 7, 150, 140, 2, 1}, {0, 7, 230, 160, 2, 1}, {1, 7, 70, 240, 2, 1}, {1, 7, 40, 270, 2, 1}, {1, 7, 50, 320, 2, 1}, {1, 7, 140, 290, 2, 1}, {4, 7, 110, 370, 2, 1}, {1, 7, 220, 370, 2, 1}, {1, 7, 110, 570, 2, 1}, {1, 7, 200, 560, 2, 1}, {1, 7, 280, 560, 2, 1}, {1, 7, 360, 470, 2, 1}, {1, 7, 40, 270, 2, 1}, {4, 7, 300, 390, 2, 1}, {0, 7, 440, 380, 2, 1}, {0, 7, 430, 310, 2, 1}, {0, 7, 430, 260, 2, 1}, {1, 7, 280, 170, 2, 1}, {4, 7, 320, 170, 2, 1}, {1, 7, 340, 130, 2, 1}, {0, 7, 380, 70, 2, 1}, {13, 2, 40, 60, 2, 1}, {13, 2, 214, 79, 2, 1}, {13, 2, 152, 168, 2, 1}, {13, 2, 232, 540, 2, 1}, {13, 2, 454, 350, 2, 1}, {14, 3, 296, 93, 2, 1}, {14, 3, 454, 334, 2, 1}};
                break;
            }
            case 7: {
                // Seven rows: a group 15 entry at level 10 followed by six group 0 entries at
                // level 8. This is the last case, so the missing break has no effect.
                monsters = new int[][]{{15, 10, 180, 200, 2, 1}, {0, 8, 140, 40, 2, 1}, {0, 8, 200, 40, 2, 1}, {0, 8, 40, 140, 2, 1}, {0, 8, 40, 200, 2, 1}, {0, 8, 300, 140, 2, 1}, {0, 8, 300, 200, 2, 1}};
            }
        }
        // The null check covers every stageId without a case.
        if (monsters != null) {
            for (int i = 0; i < monsters.length; ++i) {
                int groupId = monsters[i][0];
                int level = monsters[i][1];
                int posX = monsters[i][2];
                int posY = monsters[i][3];
                int buffId = monsters[i][4];
                GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
            }
        }
    }

    /**
     * Covers stages 1 to 6. Leaving groups 13 and 14 aside, levels climb from 10 and 11 in stage 1
     * up to 19 and 20 in stage 6. Other ids spawn nothing.
     */
    public void spawnMap2Enemies(int stageId) {
        int[][] monsters = null;
        switch (stageId) {
            case 1: {
                monsters = new int[][]{{5, 10, 50, 500, 2, 1}, {5, 10, 120, 400, 2, 1}, {5, 10, 240, 400, 2, 1}, {5, 10, 310, 400, 2, 1}, {5, 10, 270, 360, 2, 1}, {5, 10, 240, 320, 2, 1}, {5, 10, 90, 250, 2, 1}, {5, 10, 60, 200, 2, 1}, {5, 10, 80, 120, 2, 1}, {5, 10, 160, 80, 2, 1}, {5, 10, 260, 80, 2, 1}, {5, 10, 180, 180, 2, 1}, {5, 10, 250, 215, 2, 1}, {3, 10, 420, 80, 2, 1}, {3, 10, 390, 160, 2, 1}, {3, 10, 430, 320, 2, 1}, {3, 10, 420, 480, 2, 1}, {3, 10, 280, 520, 2, 1}, {2, 11, 380, 500, 2, 1}, {2, 11, 360, 120, 2, 1}, {13, 2, 168, 125, 2, 1}, {13, 2, 264, 125, 2, 1}, {13, 2, 409, 46, 2, 1}, {13, 2, 440, 254, 2, 1}, {13, 2, 441, 444, 2, 1}, {14, 3, 296, 268, 2, 1}, {14, 3, 414, 200, 2, 1}};
                break;
            }
            case 2: {
                monsters = new int[][]{{7, 12, 250, 540, 2, 1}, {7, 12, 100, 500, 2, 1}, {7, 12, 70, 330, 2, 1}, {7, 12, 420, 550, 2, 1}, {7, 12, 420, 440, 2, 1}, {7, 12, 380, 290, 2, 1}, {7, 12, 370, 200, 2, 1}, {7, 12, 60, 360, 2, 1}, {7, 12, 390, 350, 2, 1}, {7, 12, 415, 160, 2, 1}, {3, 13, 240, 380, 2, 1}, {3, 13, 220, 200, 2, 1}, {3, 13, 150, 90, 2, 1}, {3, 13, 140, 320, 2, 1}, {3, 13, 240, 440, 2, 1}, {3, 13, 300, 400, 2, 1}, {3, 13, 100, 130, 2, 1}, {3, 13, 190, 130, 2, 1}, {9, 14, 400, 120, 2, 1}, {9, 14, 120, 150, 2, 1}, {13, 2, 55, 110, 2, 1}, {13, 2, 218, 60, 2, 1}, {13, 2, 106, 270, 2, 1}, {13, 2, 264, 300, 2, 1}, {13, 2, 456, 76, 2, 1}, {13, 2, 360, 575, 2, 1}, {14, 3, 72, 270, 2, 1}, {14, 3, 376, 556, 2, 1}};
                break;
            }
            case 3: {
                monsters = new int[][]{{5, 14, 210, 510, 2, 1}, {5, 14, 120, 480, 2, 1}, {5, 14, 330, 220, 2, 1}, {5, 14, 50, 160, 2, 1}, {5, 14, 240, 80, 2, 1}, {5, 14, 330, 110, 2, 1}, {5, 14, 180, 440, 2, 1}, {5, 14, 280, 450, 2, 1}, {5, 14, 50, 200, 2, 1}, {5, 14, 200, 100, 2, 1}, {5, 14, 400, 200, 2, 1}, {7, 15, 420, 550, 2, 1}, {7, 15, 330, 450, 2, 1}, {7, 15, 160, 250, 2, 1}, {7, 15, 240, 250, 2, 1}, {7, 15, 400, 480, 2, 1}, {7, 15, 300, 350, 2, 1}, {7, 15, 50, 80, 2, 1}, {9, 16, 400, 80, 2, 1}, {9, 16, 100, 230, 2, 1}, {13, 2, 25, 267, 2, 1}, {13, 2, 57, 267, 2, 1}, {13, 2, 408, 156, 2, 1}, {13, 2, 154, 428, 2, 1}, {13, 2, 441, 574, 2, 1}, {14, 3, 39, 61, 2, 1}, {14, 3, 408, 60, 2, 1}};
                break;
            }
            case 4: {
                monsters = new int[][]{{5, 16, 80, 250, 2, 1}, {5, 16, 160, 200, 2, 1}, {5, 16, 320, 380, 2, 1}, {5, 16, 500, 120, 2, 1}, {5, 16, 500, 220, 2, 1}, {5, 16, 380, 100, 2, 1}, {5, 16, 140, 300, 2, 1}, {5, 16, 340, 300, 2, 1}, {7, 17, 100, 100, 2, 1}, {7, 17, 220, 60, 2, 1}, {7, 17, 70, 380, 2, 1}, {7, 17, 200, 430, 2, 1}, {7, 17, 400, 450, 2, 1}, {7, 17, 500, 420, 2, 1}, {7, 17, 560, 360, 2, 1}, {7, 17, 140, 440, 2, 1}, {7, 17, 320, 200, 2, 1}, {7, 17, 300, 50, 2, 1}, {9, 18, 290, 180, 2, 1}, {9, 18, 520, 360, 2, 1}, {13, 2, 40, 350, 2, 1}, {13, 2, 201, 173, 2, 1}, {13, 2, 264, 158, 2, 1}, {13, 2, 326, 284, 2, 1}, {13, 2, 472, 206, 2, 1}, {13, 2, 536, 333, 2, 1}, {14, 3, 167, 174, 2, 1}, {14, 3, 520, 220, 2, 1}};
                break;
            }
            case 5: {
                monsters = new int[][]{{3, 18, 30, 230, 2, 1}, {3, 18, 50, 80, 2, 1}, {3, 18, 100, 80, 2, 1}, {3, 18, 320, 220, 2, 1}, {3, 18, 380, 300, 2, 1}, {3, 18, 80, 340, 2, 1}, {3, 18, 50, 280, 2, 1}, {3, 18, 50, 130, 2, 1}, {3, 18, 350, 180, 2, 1}, {7, 18, 220, 250, 2, 1}, {7, 18, 400, 150, 2, 1}, {7, 18, 480, 170, 2, 1}, {7, 18, 530, 120, 2, 1}, {7, 18, 540, 300, 2, 1}, {7, 18, 510, 380, 2, 1}, {7, 18, 460, 130, 2, 1}, {7, 18, 420, 330, 2, 1}, {7, 18, 70, 420, 2, 1}, {9, 19, 100, 280, 2, 1}, {9, 19, 500, 340, 2, 1}, {13, 2, 23, 43, 2, 1}, {13, 2, 24, 270, 2, 1}, {13, 2, 392, 126, 2, 1}, {13, 2, 535, 46, 2, 1}, {13, 2, 552, 268, 2, 1}, {13, 2, 470, 412, 2, 1}, {13, 2, 522, 412, 2, 1}, {14, 3, 166, 14, 2, 1}, {14, 3, 526, 268, 2, 1}};
                break;
            }
            case 6: {
                // Five rows: one group 15 entry at level 20 and four group 7 entries at level 19
                // near the corners.
                monsters = new int[][]{{15, 20, 260, 300, 2, 1}, {7, 19, 100, 80, 2, 1}, {7, 19, 380, 80, 2, 1}, {7, 19, 100, 400, 2, 1}, {7, 19, 380, 400, 2, 1}};
            }
        }
        if (monsters != null) {
            for (int i = 0; i < monsters.length; ++i) {
                int groupId = monsters[i][0];
                int level = monsters[i][1];
                int posX = monsters[i][2];
                int posY = monsters[i][3];
                int buffId = monsters[i][4];
                GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
            }
        }
    }

    /**
     * Covers stages 1 to 7 with levels from 20 up to 30. Stage 1's four rows are all group 1 and
     * include no group 13 or 14 entries.
     */
    public void spawnMap3Enemies(int stageId) {
        int[][] monsters = null;
        switch (stageId) {
            case 1: {
                monsters = new int[][]{{1, 20, 190, 125, 2, 1}, {1, 20, 190, 190, 2, 1}, {1, 20, 120, 120, 2, 1}, {1, 20, 140, 260, 2, 1}};
                break;
            }
            case 2: {
                monsters = new int[][]{{1, 20, 50, 150, 2, 1}, {1, 20, 120, 330, 2, 1}, {1, 20, 200, 100, 2, 1}, {1, 20, 230, 410, 2, 1}, {1, 20, 500, 140, 2, 1}, {1, 20, 500, 320, 2, 1}, {1, 20, 60, 220, 2, 1}, {1, 20, 180, 360, 2, 1}, {1, 20, 320, 360, 2, 1}, {1, 20, 480, 200, 2, 1}, {5, 20, 250, 180, 2, 1}, {5, 20, 400, 300, 2, 1}, {5, 20, 460, 400, 2, 1}, {5, 20, 300, 100, 2, 1}, {5, 20, 300, 250, 2, 1}, {4, 20, 380, 150, 2, 1}, {13, 2, 37, 92, 2, 1}, {13, 2, 136, 96, 2, 1}, {13, 2, 152, 206, 2, 1}, {13, 2, 268, 464, 2, 1}, {13, 2, 536, 96, 2, 1}, {13, 2, 552, 304, 2, 1}, {14, 3, 72, 92, 2, 1}};
                break;
            }
            case 3: {
                monsters = new int[][]{{1, 21, 60, 60, 2, 1}, {1, 21, 300, 60, 2, 1}, {1, 21, 200, 340, 2, 1}, {1, 21, 380, 400, 2, 1}, {1, 21, 100, 420, 2, 1}, {1, 21, 200, 120, 2, 1}, {1, 21, 400, 100, 2, 1}, {1, 21, 100, 540, 2, 1}, {1, 21, 420, 450, 2, 1}, {1, 21, 220, 440, 2, 1}, {5, 22, 300, 180, 2, 1}, {5, 22, 50, 300, 2, 1}, {5, 22, 360, 540, 2, 1}, {5, 22, 50, 200, 2, 1}, {5, 22, 400, 200, 2, 1}, {5, 22, 160, 200, 2, 1}, {11, 23, 280, 400, 2, 1}, {11, 23, 340, 360, 2, 1}, {13, 2, 120, 47, 2, 1}, {13, 2, 136, 175, 2, 1}, {13, 2, 136, 432, 2, 1}, {13, 2, 87, 576, 2, 1}, {13, 2, 263, 46, 2, 1}, {13, 2, 264, 576, 2, 1}, {13, 2, 442, 206, 2, 1}, {14, 3, 118, 558, 2, 1}, {14, 3, 391, 364, 2, 1}};
                break;
            }
            case 4: {
                monsters = new int[][]{{5, 24, 60, 110, 2, 1}, {5, 24, 190, 280, 2, 1}, {5, 24, 270, 340, 2, 1}, {5, 24, 160, 440, 2, 1}, {5, 24, 430, 420, 2, 1}, {5, 24, 320, 120, 2, 1}, {5, 24, 430, 180, 2, 1}, {5, 24, 270, 280, 2, 1}, {1, 25, 200, 80, 2, 1}, {1, 25, 400, 100, 2, 1}, {1, 25, 150, 240, 2, 1}, {1, 25, 320, 270, 2, 1}, {1, 25, 50, 370, 2, 1}, {1, 25, 50, 500, 2, 1}, {1, 25, 320, 520, 2, 1}, {1, 25, 440, 320, 2, 1}, {1, 25, 440, 500, 2, 1}, {11, 25, 240, 290, 2, 1}, {13, 2, 72, 62, 2, 1}, {13, 2, 40, 224, 2, 1}, {13, 2, 73, 320, 2, 1}, {13, 2, 153, 352, 2, 1}, {13, 2, 242, 78, 2, 1}, {13, 2, 328, 396, 2, 1}, {13, 2, 404, 396, 2, 1}, {13, 2, 296, 510, 2, 1}, {14, 3, 40, 316, 2, 1}, {14, 3, 230, 542, 2, 1}};
                break;
            }
            case 5: {
                // Mixes a group 4 entry at level 27, groups 5 and 1 at level 26, and four group 14
                // entries at level 3 along y 80.
                monsters = new int[][]{{4, 27, 220, 340, 2, 1}, {5, 26, 180, 360, 2, 1}, {5, 26, 110, 360, 2, 1}, {1, 26, 370, 360, 2, 1}, {1, 26, 270, 360, 2, 1}, {14, 3, 256, 80, 2, 1}, {14, 3, 320, 80, 2, 1}, {14, 3, 370, 80, 2, 1}, {14, 3, 400, 80, 2, 1}};
                break;
            }
            case 6: {
                monsters = new int[][]{{5, 24, 50, 60, 2, 1}, {5, 24, 110, 220, 2, 1}, {5, 24, 200, 170, 2, 1}, {5, 24, 145, 290, 2, 1}, {5, 24, 150, 370, 2, 1}, {5, 24, 190, 460, 2, 1}, {1, 25, 210, 340, 2, 1}, {1, 25, 195, 460, 2, 1}, {1, 25, 140, 60, 2, 1}, {1, 25, 140, 140, 2, 1}, {1, 25, 30, 270, 2, 1}, {1, 25, 50, 370, 2, 1}, {14, 3, 214, 46, 2, 1}};
                break;
            }
            case 7: {
                // The last row is group 16 at level 30. This case ends with a break, unlike the
                // last cases of the other spawn methods, which gives the same result.
                monsters = new int[][]{{1, 26, 150, 200, 2, 1}, {1, 26, 360, 200, 2, 1}, {1, 26, 120, 380, 2, 1}, {1, 26, 340, 350, 2, 1}, {1, 28, 140, 120, 2, 1}, {1, 28, 350, 120, 2, 1}, {1, 28, 200, 300, 2, 1}, {1, 28, 260, 300, 2, 1}, {16, 30, 250, 100, 2, 1}};
                break;
            }
        }
        if (monsters != null) {
            for (int i = 0; i < monsters.length; ++i) {
                int groupId = monsters[i][0];
                int level = monsters[i][1];
                int posX = monsters[i][2];
                int posY = monsters[i][3];
                int buffId = monsters[i][4];
                GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
            }
        }
    }

    /**
     * Covers stages 1 to 5, with levels from 30 up to 40; other ids spawn nothing.
     */
    public void spawnMap4Enemies(int stageId) {
        int[][] monsters = null;
        switch (stageId) {
            case 1: {
                monsters = new int[][]{{10, 30, 430, 100, 2, 1}, {10, 30, 430, 340, 2, 1}, {10, 30, 300, 340, 2, 1}, {10, 30, 260, 450, 2, 1}, {10, 31, 260, 540, 2, 1}, {10, 31, 400, 520, 2, 1}, {10, 31, 270, 370, 2, 1}, {10, 31, 440, 180, 2, 1}, {10, 31, 440, 260, 2, 1}, {10, 31, 180, 550, 2, 1}, {7, 32, 100, 350, 2, 1}, {7, 32, 100, 550, 2, 1}, {7, 32, 120, 140, 2, 1}, {7, 32, 230, 150, 2, 1}, {7, 32, 280, 200, 2, 1}, {7, 32, 50, 440, 2, 1}, {11, 33, 160, 150, 2, 1}, {13, 2, 24, 368, 2, 1}, {13, 2, 104, 318, 2, 1}, {13, 2, 250, 124, 2, 1}, {13, 2, 328, 223, 2, 1}, {13, 2, 408, 238, 2, 1}, {13, 2, 409, 479, 2, 1}, {14, 3, 136, 318, 2, 1}, {14, 3, 361, 63, 2, 1}};
                break;
            }
            case 2: {
                monsters = new int[][]{{10, 33, 360, 250, 2, 1}, {10, 33, 360, 420, 2, 1}, {10, 33, 120, 150, 2, 1}, {10, 33, 80, 300, 2, 1}, {10, 33, 120, 220, 2, 1}, {10, 33, 100, 350, 2, 1}, {7, 33, 100, 420, 2, 1}, {7, 33, 180, 490, 2, 1}, {7, 33, 240, 460, 2, 1}, {7, 34, 320, 530, 2, 1}, {7, 34, 180, 150, 2, 1}, {7, 34, 260, 140, 2, 1}, {7, 34, 350, 120, 2, 1}, {7, 34, 380, 180, 2, 1}, {11, 34, 220, 340, 2, 1}, {11, 34, 320, 280, 2, 1}, {13, 2, 40, 238, 2, 1}, {13, 2, 137, 96, 2, 1}, {13, 2, 411, 112, 2, 1}, {13, 2, 440, 222, 2, 1}, {13, 2, 327, 396, 2, 1}, {13, 2, 410, 398, 2, 1}, {13, 2, 410, 528, 2, 1}, {14, 3, 234, 294, 2, 1}};
                break;
            }
            case 3: {
                monsters = new int[][]{{10, 34, 440, 320, 2, 1}, {10, 34, 340, 160, 2, 1}, {10, 34, 410, 190, 2, 1}, {10, 34, 440, 380, 2, 1}, {7, 35, 65, 100, 2, 1}, {7, 35, 65, 220, 2, 1}, {7, 35, 210, 250, 2, 1}, {7, 35, 210, 400, 2, 1}, {7, 35, 170, 100, 2, 1}, {7, 35, 65, 160, 2, 1}, {7, 35, 210, 320, 2, 1}, {7, 35, 120, 390, 2, 1}, {11, 36, 244, 320, 2, 1}, {13, 2, 58, 426, 2, 1}, {13, 2, 314, 110, 2, 1}, {13, 2, 456, 255, 2, 1}, {13, 2, 406, 304, 2, 1}, {14, 3, 424, 156, 2, 1}};
                break;
            }
            case 4: {
                monsters = new int[][]{{10, 36, 180, 80, 2, 1}, {10, 36, 400, 80, 2, 1}, {10, 36, 80, 250, 2, 1}, {10, 36, 80, 420, 2, 1}, {10, 36, 410, 350, 2, 1}, {10, 36, 180, 400, 2, 1}, {10, 36, 70, 140, 2, 1}, {10, 36, 300, 90, 2, 1}, {7, 37, 490, 80, 2, 1}, {7, 37, 540, 400, 2, 1}, {7, 37, 180, 235, 2, 1}, {7, 37, 530, 210, 2, 1}, {7, 37, 540, 280, 2, 1}, {7, 37, 460, 410, 2, 1}, {11, 35, 380, 260, 2, 1}, {11, 35, 290, 240, 2, 1}, {13, 2, 40, 272, 2, 1}, {13, 2, 185, 61, 2, 1}, {13, 2, 248, 190, 2, 1}, {13, 2, 460, 75, 2, 1}, {13, 2, 519, 272, 2, 1}, {14, 3, 297, 190, 2, 1}};
                break;
            }
            case 5: {
                // Four rows: three group 7 entries at level 38 and one group 17 entry at level 40.
                monsters = new int[][]{{7, 38, 370, 150, 2, 1}, {7, 38, 130, 260, 2, 1}, {7, 38, 370, 370, 2, 1}, {17, 40, 280, 240, 2, 1}};
            }
        }
        if (monsters != null) {
            for (int i = 0; i < monsters.length; ++i) {
                int groupId = monsters[i][0];
                int level = monsters[i][1];
                int posX = monsters[i][2];
                int posY = monsters[i][3];
                int buffId = monsters[i][4];
                GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
            }
        }
    }

    /**
     * Covers stages 1 to 10, with levels from 40 to 45 and a single level 50 entry in stage 10.
     */
    public void spawnMap6Enemies(int stageId) {
        int[][] monsters = null;
        switch (stageId) {
            case 1: {
                monsters = new int[][]{{10, 40, 140, 50, 2, 1}, {10, 40, 320, 200, 2, 1}, {10, 40, 230, 340, 2, 1}, {10, 40, 440, 390, 2, 1}, {10, 40, 110, 500, 2, 1}, {10, 40, 400, 520, 2, 1}, {10, 40, 340, 120, 2, 1}, {10, 40, 80, 270, 2, 1}, {10, 40, 120, 470, 2, 1}, {6, 40, 80, 160, 2, 1}, {6, 40, 160, 290, 2, 1}, {6, 40, 440, 270, 2, 1}, {6, 40, 260, 560, 2, 1}, {6, 40, 300, 430, 2, 1}, {6, 40, 450, 470, 2, 1}, {13, 2, 54, 322, 2, 1}, {13, 2, 66, 574, 2, 1}, {13, 2, 248, 190, 2, 1}, {13, 2, 424, 124, 2, 1}, {13, 2, 456, 316, 2, 1}, {14, 3, 230, 524, 2, 1}};
                break;
            }
            case 2: {
                monsters = new int[][]{{10, 41, 60, 100, 2, 1}, {10, 41, 360, 80, 2, 1}, {10, 41, 190, 160, 2, 1}, {10, 41, 310, 260, 2, 1}, {10, 41, 210, 520, 2, 1}, {10, 41, 410, 590, 2, 1}, {10, 41, 70, 430, 2, 1}, {10, 41, 50, 230, 2, 1}, {10, 41, 340, 390, 2, 1}, {10, 41, 440, 240, 2, 1}, {6, 41, 230, 80, 2, 1}, {6, 41, 80, 330, 2, 1}, {6, 41, 210, 360, 2, 1}, {6, 41, 100, 520, 2, 1}, {7, 41, 390, 320, 2, 1}, {13, 2, 218, 42, 2, 1}, {13, 2, 196, 398, 2, 1}, {13, 2, 216, 493, 2, 1}, {13, 2, 438, 396, 2, 1}, {13, 2, 438, 416, 2, 1}, {13, 2, 390, 525, 2, 1}, {14, 3, 68, 64, 2, 1}, {14, 3, 456, 208, 2, 1}};
                break;
            }
            case 3: {
                monsters = new int[][]{{10, 42, 50, 70, 2, 1}, {10, 42, 430, 70, 2, 1}, {10, 42, 50, 410, 2, 1}, {10, 42, 430, 410, 2, 1}, {10, 42, 240, 70, 2, 1}, {10, 42, 240, 410, 2, 1}, {10, 42, 50, 240, 2, 1}, {10, 42, 430, 240, 2, 1}, {6, 42, 240, 150, 2, 1}, {6, 42, 120, 240, 2, 1}, {6, 42, 370, 240, 2, 1}, {6, 42, 240, 310, 2, 1}, {6, 42, 50, 150, 2, 1}, {6, 42, 50, 320, 2, 1}, {6, 42, 430, 150, 2, 1}, {6, 42, 430, 320, 2, 1}, {6, 42, 150, 50, 2, 1}, {6, 42, 340, 50, 2, 1}, {6, 42, 150, 410, 2, 1}, {6, 42, 340, 410, 2, 1}, {11, 42, 245, 245, 2, 1}, {13, 2, 150, 156, 2, 1}, {13, 2, 312, 158, 2, 1}, {13, 2, 168, 306, 2, 1}, {13, 2, 308, 306, 2, 1}, {14, 3, 358, 192, 2, 1}, {14, 3, 240, 332, 2, 1}};
                break;
            }
            case 4: {
                monsters = new int[][]{{10, 42, 80, 90, 2, 1}, {10, 42, 360, 80, 2, 1}, {10, 42, 230, 290, 2, 1}, {10, 42, 400, 360, 2, 1}, {10, 42, 80, 520, 2, 1}, {10, 42, 260, 560, 2, 1}, {10, 42, 70, 210, 2, 1}, {10, 42, 390, 480, 2, 1}, {6, 43, 220, 150, 2, 1}, {6, 43, 100, 310, 2, 1}, {6, 43, 100, 420, 2, 1}, {6, 43, 240, 420, 2, 1}, {6, 43, 410, 250, 2, 1}, {7, 44, 350, 170, 2, 1}, {13, 2, 120, 528, 2, 1}, {13, 2, 136, 44, 2, 1}, {13, 2, 230, 126, 2, 1}, {13, 2, 358, 349, 2, 1}, {14, 3, 418, 64, 2, 1}, {14, 3, 388, 510, 2, 1}};
                break;
            }
            case 5: {
                monsters = new int[][]{{10, 42, 330, 110, 2, 1}, {10, 42, 110, 150, 2, 1}, {10, 42, 100, 320, 2, 1}, {10, 42, 400, 400, 2, 1}, {10, 42, 100, 560, 2, 1}, {10, 42, 180, 490, 2, 1}, {6, 43, 210, 90, 2, 1}, {6, 43, 370, 260, 2, 1}, {6, 43, 280, 510, 2, 1}, {6, 43, 160, 370, 2, 1}, {6, 43, 40, 510, 2, 1}, {6, 43, 410, 490, 2, 1}, {7, 44, 100, 450, 2, 1}, {13, 2, 182, 558, 2, 1}, {13, 2, 310, 44, 2, 1}, {13, 2, 440, 368, 2, 1}, {13, 2, 438, 526, 2, 1}};
                break;
            }
            case 6: {
                // Five positions are each used twice, by a group 6 entry at level 43 and a group 7
                // entry at level 44 with identical x and y. A group 12 entry at level 45 sits at
                // (230,250).
                monsters = new int[][]{{6, 43, 210, 100, 2, 1}, {6, 43, 40, 200, 2, 1}, {6, 43, 370, 200, 2, 1}, {6, 43, 110, 400, 2, 1}, {6, 43, 310, 400, 2, 1}, {7, 44, 210, 100, 2, 1}, {7, 44, 40, 200, 2, 1}, {7, 44, 370, 200, 2, 1}, {7, 44, 110, 400, 2, 1}, {7, 44, 310, 400, 2, 1}, {12, 45, 230, 250, 2, 1}, {13, 2, 198, 42, 2, 1}, {13, 2, 134, 447, 2, 1}, {13, 2, 284, 447, 2, 1}};
                break;
            }
            case 7: {
                monsters = new int[][]{{10, 42, 100, 70, 2, 1}, {10, 42, 370, 100, 2, 1}, {10, 42, 90, 260, 2, 1}, {10, 42, 300, 300, 2, 1}, {10, 42, 270, 450, 2, 1}, {10, 42, 170, 180, 2, 1}, {10, 42, 430, 430, 2, 1}, {6, 43, 260, 145, 2, 1}, {6, 43, 90, 170, 2, 1}, {6, 43, 380, 260, 2, 1}, {6, 43, 130, 430, 2, 1}, {6, 43, 170, 430, 2, 1}, {6, 43, 370, 430, 2, 1}, {6, 43, 360, 60, 2, 1}, {6, 43, 400, 60, 2, 1}, {7, 44, 380, 80, 2, 1}, {7, 44, 150, 410, 2, 1}, {13, 2, 182, 64, 2, 1}, {13, 2, 216, 270, 2, 1}, {13, 2, 360, 368, 2, 1}, {14, 3, 330, 50, 2, 1}};
                break;
            }
            case 8: {
                monsters = new int[][]{{10, 42, 90, 90, 2, 1}, {10, 42, 430, 120, 2, 1}, {10, 42, 220, 180, 2, 1}, {10, 42, 370, 350, 2, 1}, {10, 42, 210, 70, 2, 1}, {10, 42, 440, 240, 2, 1}, {6, 43, 300, 40, 2, 1}, {6, 43, 320, 250, 2, 1}, {6, 43, 350, 440, 2, 1}, {6, 43, 100, 380, 2, 1}, {6, 43, 140, 380, 2, 1}, {6, 44, 400, 50, 2, 1}, {6, 44, 320, 150, 2, 1}, {7, 45, 120, 400, 2, 1}, {13, 2, 150, 208, 2, 1}, {13, 2, 60, 346, 2, 1}, {14, 3, 115, 346, 2, 1}};
                break;
            }
            case 9: {
                // Two group 12 entries at level 45 sit at the same y of 280.
                monsters = new int[][]{{10, 42, 150, 210, 2, 1}, {10, 42, 340, 210, 2, 1}, {10, 42, 150, 400, 2, 1}, {10, 42, 340, 400, 2, 1}, {6, 44, 210, 140, 2, 1}, {6, 44, 270, 140, 2, 1}, {6, 44, 90, 310, 2, 1}, {6, 44, 340, 310, 2, 1}, {12, 45, 150, 280, 2, 1}, {12, 45, 340, 280, 2, 1}, {13, 2, 70, 238, 2, 1}, {13, 2, 425, 285, 2, 1}};
                break;
            }
            case 10: {
                // A single row: group 18 at level 50.
                monsters = new int[][]{{18, 50, 240, 150, 2, 1}};
            }
        }
        // Same spawn loop as in the other spawn methods. The fifth column is passed as the buff
        // argument and the sixth is ignored.
        if (monsters != null) {
            for (int i = 0; i < monsters.length; ++i) {
                int groupId = monsters[i][0];
                int level = monsters[i][1];
                int posX = monsters[i][2];
                int posY = monsters[i][3];
                int buffId = monsters[i][4];
                GameCanvas.instance.enemies.spawn(groupId, level, posX, posY, buffId, null);
            }
        }
    }
}
