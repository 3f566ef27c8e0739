package mainGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;
import lib.service.pay.wallet.BoardGrid;
import lib.service.record.RecordStore2;
import lib.view.Camera;

public class GameScreen {
    static final byte ANIM_SPEED = 100;
    static final String TITLE = "小李飞镖";
    public static final String VERSION_CODE = "N73";

    private byte transitionStyle = 0;

    private final byte colorIndex = 0;
    private final byte bgIndex = 1;
    private final byte continueIndex = 2;
    private final byte lineWidth = 3;
    private final byte subState = 4;

    String[] menuLabels = {"游戏选项", "游戏帮助", "继续游戏", "回主菜单", "上传积分"};

    static final short row1Y = 152;
    static final short row1BottomY = 154;
    static final short line2RowY = 171;
    static final short row3Y = 193;
    static final short row3BottomY = 194;

    static int[] killCounts = new int[3];
    static int[] counters = new int[4];
    static int[] slotCounts = new int[6];
    static int pressCount;
    static int idleTicks;
    static int buySuccessTimer;
    static int inputCharCode;
    static boolean lifeMaxed;
    /** 是否询问升级生命 */
    static boolean askUpgradeLife;
    static boolean drawnFlag;
    static int currentLevel2;
    static int comboCount;
    static int purchaseDone;
    static int menuCursor;
    static int cameraOffset;

    static final short MIN_VALUE = 0;
    static short yOffset = 0;
    static final short OFFSET_Y = 0;
    static final short timerBase = 0;
    static final short MODE_IDLE = 0;

    static boolean isPaused;
    static int scrollOffset;
    static int highlightRow;
    static int dragStartY;
    static int menuIndex;
    static boolean loadFailed;
    static boolean dirty;
    static boolean alertShown;
    static int lastLoaded;
    public static boolean transitionActive;

    private final byte fadeLevel = 6;
    static boolean backPressed = false;

    int cursorX;
    int cursorY;
    boolean canMove = false;
    private final int maxWidth = 170;
    private final int maxHeight = 200;
    /**
     * Centres a 170 by 200 frame: on a 240-wide screen the left edge is (240 - 170) >> 1 = 35.
     */
    private final int bottomLimit = (GameCanvas.screenWidth - maxWidth) >> 1;
    private final int frameY = (GameCanvas.screenHeight - maxHeight) >> 1;
    int activeNpc;
    int focusIndex = 0;
    int pageCount = 5;
    GameCanvas game;
    public static byte mode = 0;
    private int frameCount = 0;
    static final byte MENU_ITEMS = 10;
    private final byte slide_time = 16;
    private byte phase = 0;
    private boolean canBuy = false;
    private int stageCounter = 0;
    private int energy = 0;
    BoardGrid board;
    static final byte SCREEN_ASSETS = 29;

    /**
     * A first confirm only raises the upgrade question and a second confirm buys. -7 cancels an
     * open question, clears comboCount 8, or otherwise switches to mode 8.
     */
    private void handleFireKey(int keyIn) {
        if (keyIn == -7) {
            if (askUpgradeLife) {
                askUpgradeLife = false;

            } else {
                if (comboCount == 8) {
                    comboCount = 0;
                    backPressed = false;
                } else
                    mode = 8;
            }
        } else if (keyIn == 8 || keyIn == '5' || keyIn == -6) {
            // comboCount 8 is checked before the upgrade question, so confirm then sets
            // backPressed and view selection (0, 4) and buys nothing.
            if (comboCount == 8) {
                backPressed = true;
                setViewSelection(0, 4);
                comboCount = 0;
            } else {
                if (askUpgradeLife) {
                    if (TileMap.getTemp(3, 0, 1) <= 650) {
                        // Below 700, each 50 points of life above 200 adds 2000 to a base of 6000,
                        // and a purchase adds 50: at 200 it costs 6000, at 300 it costs 6000 + 2 *
                        // 2000 = 10000.
                        if (board.getGold() >= 6000 + ((TileMap.getTemp(3, 0, 1) - 200) / 50) * 2000) {
                            // The price is recomputed from the current maximum life, so gold must
                            // be taken before the next line raises life; in the other order the
                            // player would pay the next tier's price.
                            board.setGold(board.getGold() - (6000 + ((TileMap.getTemp(3, 0, 1) - 200) / 50) * 2000));
                            TileMap.setTemp(3, 0, 1, TileMap.getTemp(3, 0, 1) + 50);
                            // Raising the maximum also refills the current life to the new
                            // maximum.
                            TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                            purchaseDone = 1;
                        } else {
                            // With too little gold nothing is charged; comboCount is set to 1
                            // instead.
                            comboCount = 1;
                        }
                        askUpgradeLife = false;
                    } else if (TileMap.getTemp(3, 0, 1) < 1000 && TileMap.getTemp(3, 0, 1) >= 700) {
                        // From 700 to 999, each 50 points costs 3000 and a purchase adds 150: at
                        // 700 it costs 6000 + 10 * 3000 = 36000.
                        if (board.getGold() >= 6000 + ((TileMap.getTemp(3, 0, 1) - 200) / 50) * 3000) {
                            System.out.println("dddddddddddddd:" + (6000 + ((TileMap.getTemp(3, 0, 1) - 200) / 50) * 3000));
                            board.setGold(board.getGold()
                                    - (6000 + ((TileMap.getTemp(3, 0, 1) - 200) / 50) * 3000));
                            TileMap.setTemp(3, 0, 1, TileMap.getTemp(3, 0, 1) + 150);
                            TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                            purchaseDone = 1;
                        } else {
                            comboCount = 1;
                        }
                        askUpgradeLife = false;
                    } else if (TileMap.getTemp(3, 0, 1) >= 1000) {
                        lifeMaxed = true;
                        askUpgradeLife = false;
                    }
                } else
                    askUpgradeLife = true;

            }
        }
    }

    /**
     * menuCursor stays within 0..2: up only from 1 or 2, down only from 0 or 1. Confirm clears
     * pressCount and idleTicks before switching: 0 goes to mode 10 and refreshes the board, 1 to
     * 11, 2 to 9.
     */
    private void handleMenuKey(int keyIn) {
        if (keyIn == -7) {
            mode = 0;
        } else if (keyIn == 8 || keyIn == '5' || keyIn == -6) {
            pressCount = 0;
            idleTicks = 0;
            if (menuCursor == 1) {
                mode = 11;
            } else if (menuCursor == 0) {
                mode = 10;
                board.refresh(0);
            } else if (menuCursor == 2) {
                mode = 9;
            }
        } else if (keyIn == 1 || keyIn == '2') {
            if (menuCursor == 1 || menuCursor == 2)
                menuCursor--;
        } else if (keyIn == 6 || keyIn == '8') {
            if (menuCursor == 0 || menuCursor == 1)
                menuCursor++;
        }
    }

    private void handleBackKey(int keyIn) {
        if (keyIn == -7) {
            mode = 0;
        }
    }

    private void resetMenu() {
        cursorX = 0;
        cursorY = 0;
        GameCanvas.state = 3;
        game.textRenderer.reset();

    }

    /**
     * cursorX selects the stage: 0 pages text, 1 is the sub-menu driven by game.input, 2 waits
     * only for -7.
     */
    public void handleMenuInput(int keyIn) {
        switch (cursorX) {
            case 0:
                if (keyIn == 50 || keyIn == 1) {
                    game.textRenderer.previousPage();
                } else if (keyIn == 56 || keyIn == 6) {
                    game.textRenderer.nextPage();
                } else if (keyIn == -7) {
                    if (cursorY == 0) {
                        // For option 0, back also moves level object 0 to (88, 382) before
                        // leaving.
                        game.level.setPosition(0, 88, 382);
                        resetMenu();
                    } else if (cursorY == 1) {
                        resetMenu();
                        beginExitToMenu();
                    } else {
                        backPressed = false;
                        resetMenu();
                    }
                } else if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    // Confirm pages through the text first, and only on the last page opens input
                    // for option cursorY.
                    if (game.textRenderer.hasNextPage()) {
                        game.textRenderer.nextPage();
                    } else {
                        cursorX = 1;
                        game.input.open(cursorY, 0);
                    }
                }
                break;
            case 1:
                if (handleSubMenuKey(keyIn)) {
                    // After states 1 or 3 the text view is shown again; any other state leaves the
                    // menu entirely.
                    if (game.input.state == 3 || game.input.state == 1) {
                        game.textRenderer.reset();
                        cursorX = 0;
                    } else {
                        resetMenu();
                    }
                }
                break;
            case 2:
                if (keyIn == -7) {
                    resetMenu();
                }
                break;
        }
    }

    /**
     * Returns true when the caller should leave the sub-menu. In state 1, -6 returns to the
     * previous input state without leaving.
     */
    private boolean handleSubMenuKey(int keyIn) { // 负责处理选项内部的点击事件取消事件
        boolean isd = false;
        switch (game.input.state) {
            case 1:
                if (keyIn == -6) {
                    game.input.state = game.input.previousState;
                } else if (keyIn == -7) {
                    isd = true;
                }
                break;

            case 3:
                if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    game.input.confirm();
                } else if (keyIn == -7) {
                    game.input.cancel();
                    isd = true;
                }
                break;
            case 5:
                if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    isd = true;
                }
                break;
        }
        return isd;
    }

    public void onKeyRepeated(int keyIn) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerPressed(int x, int y) {
    }

    /**
     * 让跟随框对准指定对象的位置，并按其受击框设置步长
     */
    public void updateCursorLayout(byte type, int newIndex) { // 第一个参数是来源 第二个是索引
        // Positions become screen coordinates by subtracting the camera offset. Type values other
        // than 0, 1 and 4 leave the follower unchanged.
        if (type == 0) {
            game.follower.offsetX = game.player.getX(newIndex) - Camera.getOffsetX();
            game.follower.offsetY =
                    game.player.getY(newIndex) - Camera.getOffsetY();

            game.follower.targetWidth = 1;
            game.follower.targetHeight = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.player.getBoxWidth(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.player.getBoxWidth(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.player.getBoxHeight(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.player.getBoxHeight(newIndex));
        } else if (type == 1) {

            game.follower.offsetX = game.infoPanel.getX(newIndex) - Camera.getOffsetX();
            game.follower.offsetY =
                    game.infoPanel.getY(newIndex) - Camera.getOffsetY();

            game.follower.targetWidth = 1;
            game.follower.targetHeight = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.infoPanel.getBoxWidth(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.infoPanel.getBoxWidth(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.infoPanel.getBoxHeight(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.infoPanel.getBoxHeight(newIndex));
        } else if (type == 4) {
            game.follower.offsetX = game.menu.getX(newIndex) - Camera.getOffsetX();
            game.follower.offsetY =
                    game.menu.getY(newIndex) - Camera.getOffsetY();
            game.follower.targetWidth = 1;
            game.follower.targetHeight = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.menu.getBoxWidth(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.menu.getBoxWidth(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.menu.getBoxHeight(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.menu.getBoxHeight(newIndex));
        }


    }

    /**
     * 声音设置
     *
     * @param g
     */
    public void drawSoundSettings(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("音乐设置", GameCanvas.screenWidth >> 1, 20, Graphics.HCENTER | Graphics.TOP);
        if(!GameCanvas.musicEnabled) {
            g.drawString("声音：关", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        }else
            g.drawString("声音：开", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
        GameCanvas.drawSoftKeys(g, (byte) 6, (byte) 1, 0xffffff);
    }

    /**
     * 绘制帮助窗口
     *
     * @param g
     */
    public void drawHelpScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xffffff);
        g.drawString(GameUtil.helpStrings[0], GameCanvas.screenWidth >> 1, game.textRenderer.getLineHeight(), Graphics.HCENTER | Graphics.TOP);
        // Text is laid out only when the renderer asks for it, so the current page survives
        // between frames. The width is 20 characters.
        if(game.textRenderer.needsText())
            game.textRenderer.setText(GameUtil.helpStrings[1], game.textRenderer.getCharWidth() * 20, GameCanvas.screenHeight - 25 - game.textRenderer.getLineHeight() * 3, false, 0, 0xffffff);

        game.textRenderer.paint(g, GameCanvas.screenWidth / 2 - 80, game.textRenderer.getLineHeight() * 3);
        g.setColor(0xffffff);
        // The page indicator appears only when there is more than one page.
        if(game.textRenderer.getPageCount() > 1)
            g.drawString("<<  " + game.textRenderer.getCurrentPage() + " / " + game.textRenderer.getPageCount() + "  >>", GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 25, Graphics.HCENTER | Graphics.TOP);
        GameCanvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0xffffff);
    }

    /**
     * Modes without a case draw nothing, but the transition overlay still runs and frameCount
     * still counts.
     */
    public void paintScreen(Graphics g) {
        switch (mode) {
            case 0: {
                drawIntroScreen(g);
                break;
            }
            case 1: {
                drawMenuScreen(g);
                break;
            }
            case 2: {
                drawHelpScreen(g);
                break;
            }
            case 3: {
                drawMenuScreen(g);
                break;
            }
            case 4: {
                drawOptionsScreen(g);
                break;
            }
            case 6: {
                drawGameScreen(g);
                break;
            }
            case 8: {
                drawScoreScreen(g);
                break;
            }
            case 9: {
                drawEndScreen(g);
                break;
            }
            case 10: {
                drawBagScreen(g);
                break;
            }
            case 11: {
                drawPauseScreen(g);
                break;
            }
            case 13: {
                drawUploadScreen(g);
                break;
            }
            case 14: {
                drawResultScreen(g);
                break;
            }
            case 15:
                drawTransitionFrame(g);
                break;
            case SCREEN_ASSETS:
                game.appInfo.paint(g);
                break;
        }
        // Drawn after the current screen so the overlay sits on top; it does nothing unless canBuy
        // is set.
        drawTransition(g);
        frameCount++;
    }

    /**
     * Starts the overlay that uncovers the new screen. Style 0 starts with squares of 16, which
     * fully cover each 16-pixel cell; style 1 starts with bars at 32.
     */
    public void startTransition() {
        transitionActive = true;
        canBuy = true;
        phase = 16;
        stageCounter = 0;
        if (transitionStyle == 1)
            phase = 32;
    }

    /**
     * energy holds the target passed to GameCanvas.beginTransition: 2 here, 3 in beginExitToGame.
     * Mode 15 first plays the covering animation.
     */
    public void beginExitToMenu() {
        phase = 0;
        mode = 15;
        energy = 2;
    }

    /**
     * Unlike beginExitToMenu, this also sets transitionActive.
     */
    public void beginExitToGame() {
        transitionActive = true;
        phase = 0;
        mode = 15;
        energy = 3;
    }

    private void drawSquareWipeIn(Graphics g) {
        // Each square is centred at 8 + i * 16. The <= adds one extra row and column so a screen
        // size not divisible by 16 is still covered at the right and bottom.
        for (int i = 0; i <= GameCanvas.screenWidth / 16; i++)
            for (int j = 0; j <= GameCanvas.screenHeight / 16; j++)
                g.fillRect(8 + i * 16 - phase / 2, 8 + j * 16 - phase / 2, phase, phase);
        // The overlay stays fully covered for the first 11 frames, then squares shrink by 2 per
        // frame: from 16 it takes 8 frames to reach 0 and one more to go below 0 and end.
        if (stageCounter > 10)
            phase -= 2;
        if (phase < 0) {
            phase = 0;
            transitionActive = false;
            canBuy = false;
        }
        stageCounter++;
    }

    private void drawBarWipeOut(Graphics g) {
        for (int i = 0; i < GameCanvas.screenWidth / 16; i++) {
            // Bar i, counted from the right, appears only once phase exceeds i + 8 and is phase -
            // i wide, so bars further left start later and thinner.
            if (phase - 8 > i) {
                g.fillRect((GameCanvas.screenWidth - i * 16 - 16), 0, phase - i, GameCanvas.screenHeight);
            }
        }
        if (stageCounter > 10) {
            phase--;
        }
        if (phase <= 0) {
            transitionActive = false;
            canBuy = false;
        }
        stageCounter++;
    }

    private void drawTransition(Graphics g) {
        if (!canBuy) {
            return;
        }
        // The clip is reset because the screen drawn before may have narrowed it, and the overlay
        // must cover the whole screen.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        switch (transitionStyle) {
            case 0:
                drawSquareWipeIn(g);
                break;
            case 1:
                drawBarWipeOut(g);
                break;
        }
    }

    private void drawSquareWipeOut(Graphics g) {
        for (int i = 0; i <= GameCanvas.screenWidth / 16; i++)
            for (int j = 0; j <= GameCanvas.screenHeight / 16; j++)
                g.fillRect(8 + i * 16 - phase / 2, 8 + j * 16 - phase / 2, phase, phase);
        // Squares grow by 2 per frame from 0. Once phase passes 16, after 9 frames, the screen is
        // covered and the switch chosen by energy is made.
        phase += 2;
        if (phase > 16) {
            phase = 0;
            canBuy = false;
            GameCanvas.beginTransition((byte) energy);
        }
    }

    private void drawBarWipeIn(Graphics g) {
        for (int i = 0; i < GameCanvas.screenWidth / 16; i++) {
            if (phase - 8 > i) {
                g.fillRect((GameCanvas.screenWidth - i * 16 - 16), 0, phase - i, GameCanvas.screenHeight);
            }
        }
        phase++;
        // Bars grow by 1 per frame, and at 32 the switch is made.
        if (phase >= 32) {
            phase = 0;
            canBuy = false;
            GameCanvas.beginTransition((byte) energy);
        }
    }

    private void drawTransitionFrame(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        switch (transitionStyle) {
            case 0:
                drawSquareWipeOut(g);
                break;
            case 1:
                drawBarWipeIn(g);
                break;
        }
    }

    /**
     * 保存积分记录
     */
    public void saveScoreSlots() {
        ArchiveStore.resetBuffer();
        // 16 bytes holds the four counters as ints.
        ArchiveStore.allocateBuffer(16);
        for (int i = 0; i < 4; i++)
            ArchiveStore.writeInt(counters[i]);
        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 1);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载积分记录
     */
    public void loadCounters() {
        if (ArchiveStore.readRecord((byte) 1, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 1, 16);
        for (int i = 0; i < 4; i++) {
            counters[i] =
                    ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                            data[index++]);
        }
    }

    /**
     * 保存游戏全局设置
     */
    public void saveSettings() {
        ArchiveStore.resetBuffer();
        ArchiveStore.allocateBuffer(1);

        // 1 means music on and 2 means off; loadSettings treats anything but 1 as off.
        byte flag = 1;
        if (!isMusicOn())
            flag = 2;

        ArchiveStore.writeByte(flag);

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 2);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载游戏设置
     */
    public void loadSettings() {
        if (ArchiveStore.readRecord((byte) 2, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        if (ArchiveStore.readRecord((byte) 2, 1)[index++] == 1)
            setMusicFlag(true);
        else
            setMusicFlag(false);
    }

    /**
     * 保存玩家跨关卡数据
     */
    public void saveStats() {
        ArchiveStore.resetBuffer();

        // 28 bytes is seven ints: the maximum life followed by the six slot counts.
        ArchiveStore.allocateBuffer(28);

        ArchiveStore.writeInt(getMaxLife());
        for (int i = 0; i < 6; i++)
            ArchiveStore.writeInt(slotCounts[i]);

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 3);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载玩家跨关卡数据
     */
    public void loadStats() {
        if (ArchiveStore.readRecord((byte) 3, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 3, 28);
        // The maximum life goes into temp (3, 0, 1), and the current life is set equal to it
        // below, so loaded stats start at full life.
        TileMap.setTemp(3, 0, 1, ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        for (int i = 0; i < 6; i++) {
            slotCounts[i] = ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]);
        }
        TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
    }

    /**
     * 保存获得的金币
     */
    public void savePendingGold() {
        ArchiveStore.resetBuffer();

        ArchiveStore.allocateBuffer(4);

        ArchiveStore.writeInt(getPendingGold());

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 4);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载获得的金币
     */
    public void loadPendingGold() {
        if (ArchiveStore.readRecord((byte) 4, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 4, 4);
        setPendingGold(ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        // The stored amount is added to the gold already on the board rather than replacing it, so
        // loading twice adds it twice.
        board.setGold(getPendingGold() + board.getGold());// 重新写入金币
    }

    public void saveAccount() {
        board.save(0);
    }

    public void loadAccount() {
        // Load errors are ignored, and the board keeps whatever it held.
        try {
            board.load(0);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * 保存全部数据
     */
    public void saveGame() {
        byte _music;
        byte _bgm;
        byte _sfx;
        if (isMusicOn())
            _music = 1;
        else
            _music = 0;
        if (isBgmOn())
            _bgm = 1;
        else
            _bgm = 0;
        if (isSfxOn())
            _sfx = 1;
        else
            _sfx = 0;
        ArchiveStore.resetBuffer();
        // 95 must equal what is written below: 12 * 4 + 3 + 3 * 4 + 6 * 4 + 4 + 4.
        ArchiveStore.allocateBuffer(95);

        ArchiveStore.writeInt(game.level.getX(0));
        ArchiveStore.writeInt(game.level.getY(0));
        ArchiveStore.writeInt(TileMap.getTemp(3, 0, 0));
        ArchiveStore.writeInt(TileMap.getTemp(3, 0, 1));
        ArchiveStore.writeInt(TileMap.getTemp(3, 0, 2));
        ArchiveStore.writeInt(getSkillLevel(0));
        ArchiveStore.writeInt(getSkillLevel(1));
        ArchiveStore.writeInt(getSkillLevel(2));
        ArchiveStore.writeInt(getProgress());
        ArchiveStore.writeInt(getTicks());
        ArchiveStore.writeInt(getRate());
        ArchiveStore.writeInt(getBonus());

        ArchiveStore.writeByte(_music);
        ArchiveStore.writeByte(_bgm);
        ArchiveStore.writeByte(_sfx);

        for (int i = 0; i < 3; i++)
            ArchiveStore.writeInt(killCounts[i]);

        for (int i = 0; i < 6; i++)
            ArchiveStore.writeInt(slotCounts[i]);

        ArchiveStore.writeInt(getItemCount());

        Level level = game.level;
        ArchiveStore.writeInt(level.getStageIndex());

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 5);
        ArchiveStore.resetBuffer();
        // The account board is saved in the same pass before the commit. Commit errors are
        // ignored, so a failed commit leaves no sign.
        board.save(0);

        try {
            RecordStore2.commit(0);
        } catch (Exception e) {
        }
    }

    public void loadGame() {
        // A first byte of -1 is taken as no saved game, and every field keeps its current value.
        if (ArchiveStore.readRecord((byte) 5, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        // Record 5 is 95 bytes: twelve ints (48), three flag bytes (3), three kill counts (12),
        // six slot counts (24), then two more ints (8). Every read here must follow the write
        // order in saveGame byte for byte.
        byte[] data2 = ArchiveStore.readRecord((byte) 5, 95);

        game.level.setX(0,
                ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        game.level.setY(0,
                ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        TileMap.setTemp(3, 0, 0, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        TileMap.setTemp(3, 0, 1, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        TileMap.setTemp(3, 0, 2, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        setSkillLevel(0, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        setSkillLevel(1, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        setSkillLevel(2, ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        setEnergyLevel(ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        setCoinsSpent(ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        setHintCount(ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        setPlayCount(ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        // The three flags sit between the first twelve ints and the kill counts, and each is a
        // single byte, not an int.
        byte musicFlag = data2[index++];
        byte bgmFlag = data2[index++];
        byte sfxFlag = data2[index++];
        for (int i = 0; i < 3; i++)
        {
            killCounts[i] =
                    ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                            data2[index++]);
        }
        for (int i = 0; i < 6; i++) {
            slotCounts[i] =
                    ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                            data2[index++]);
        }
        setLevelCount(ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++],
                data2[index++]));
        // Any flag byte other than 1 turns that setting off.
        if (musicFlag == 1)
            setMusicFlag(true);
        else
            setMusicFlag(false);
        if (bgmFlag == 1)
            setBgmFlag(true);
        else
            setBgmFlag(false);
        if (sfxFlag == 1)
            setSfxFlag(true);
        else
            setSfxFlag(false);

        Level.setStageIndex(
                ArchiveStore.combineInt(data2[index++], data2[index++], data2[index++], data2[index++]));
        try {
            board.load(0);
        } catch (RecordStoreException e) {
        }
        // The board is loaded first, then the store state is restored.
        RecordStore2.restore(0);
    }

    /**
     * 游戏逻辑画面
     */
    public GameScreen(GameCanvas gamein) {

        this.game = gamein;

    }

    public void release2() {
        game = null;

    }



}
