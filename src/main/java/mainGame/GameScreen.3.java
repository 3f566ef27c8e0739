package mainGame;

import lib.core.store.RecordStore2;
import lib.core.data.model.BoardGrid;
import lib.core.data.model.ItemGrid;
import lib.core.data.model.NumFormat;
import lib.core.gfx.SpriteRenderer;
import lib.view.Camera;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏主场景：负责每帧绘制游戏画面及其上的各类提示
public class GameScreen {
    static final byte FULL_SCALE = 100;
    static final int[] TEXT_COLORS = {16777215, 16711680};
    static final byte SCROLL_STEP = 5;
    static final boolean DEBUG = false;
    static final boolean TRACE = false;
    static final byte FONT_HEIGHT = 12;
    static final String GAME_TITLE = "小李飞镖";
    static final short ITEM_ID_173 = 173;
    static final short ITEM_ID_191 = 191;
    static final short ITEM_ID_193 = 193;
    static final short ITEM_ID_194 = 194;
    static final short ITEM_ID_199 = 199;
    static final int TITLE_FRAMES = 20;
    static final int MARGIN = 15;
    String playerName;
    static int[] killCounts = new int[3];
    static int[] counters = new int[4];
    static int[] slotCounts = new int[6];
    static String message = "";
    static int frameCount = 0;
    public static int x2;
    public static int y2;
    static int pressCount;
    static int timer;
    static int counter;
    static boolean battleWon;
    static boolean paused;
    static int hintScroll;
    static int hoverIndex;
    static int frameCounter2;
    static boolean visible;
    static boolean paintedFlag;
    static boolean featureUnlocked;
    static boolean itemUsed;
    static int currentLevel2;
    static int dialogStep;
    static boolean dirty2;
    static int keyCode;
    static boolean flashOn;
    static int selection;
    static final short BASE_X = 0;
    static short offsetY = 0;
    static final short BASE_Y = 0;
    static final int bottomY = GameWorld.screenHeight - 64;
    static int titleTimer;
    static int stage;
    static int mapIndex;
    static boolean loaded;
    static boolean ready;
    public static boolean active;
    boolean running;
    boolean canMove;
    int state;
    static boolean initialized = false;
    GameWorld game;
    public static byte mode = 0;
    static final byte MODE_PLAY = 0;
    static final byte HINT_COUNT = 10;
    BoardGrid board;
    ItemGrid items;
    public Image[] images;
    public SpriteRenderer sprites;

    // 每帧绘制游戏主画面：地图、角色、状态栏，以及存档、升级、人质、称号、任务、对话等提示
    private void drawIntroScreen(Graphics g) {
        paintedFlag = true;
        if (mode == 0) {
            if (this.isFollowing()) {
                // Keeps the point (x2, y2) at screen center before the camera draws.
                game.follower.followTarget(x2, y2, GameWorld.screenWidth / 2, GameWorld.screenHeight / 2, 1, 1);
                Camera.render(g);
            } else {
                // Without a follow target, the background switches between two colors on every
                // frame.
                flashOn = !flashOn;
                if (flashOn) {
                    g.setColor(34, 12, 78);
                } else {
                    g.setColor(109, 240, 255);
                }
                g.fillRect(0, 0, GameWorld.screenWidth, GameWorld.screenHeight);
            }
            // The simulation advances only when not frozen. Drawing below still runs every frame,
            // so a frozen scene stays on screen.
            if (!this.isFrozen()) {
                game.gameData.engine.step();
            }
            game.player.draw(g);
            game.infoPanel.draw(g);
            game.level.draw(g);
            game.overlay.draw(g);
            game.menu.draw(g);
            game.dialog.draw(g);

            // offsetY shifts the whole bottom panel; every panel y coordinate below adds it.
            this.sprites.draw(g, 14, null, 0, 256 + offsetY);
            // 当前武器图标
            if (this.getWeapon() != 0) {
                // Each weapon group has one icon for its first three ids and another for the
                // fourth: 151-153 → 27, 154 → 30, 161-163 → 28, 164 → 31, 171-173 → 29, 174 → 32.
                // Any other nonzero id draws no icon.
                if (this.getWeapon() != 151 && this.getWeapon() != 152 && this.getWeapon() != 153) {
                    if (this.getWeapon() == 154) {
                        g.drawImage(this.images[30], 186, 293 + offsetY, 20);
                    } else if (this.getWeapon() != 161 && this.getWeapon() != 162 && this.getWeapon() != 163) {
                        if (this.getWeapon() == 164) {
                            g.drawImage(this.images[31], 186, 293 + offsetY, 20);
                        } else if (this.getWeapon() != 171 && this.getWeapon() != 172 && this.getWeapon() != 173) {
                            if (this.getWeapon() == 174) {
                                g.drawImage(this.images[32], 186, 293 + offsetY, 20);
                            }
                        } else {
                            g.drawImage(this.images[29], 186, 293 + offsetY, 20);
                        }
                    } else {
                        g.drawImage(this.images[28], 186, 293 + offsetY, 20);
                    }
                } else {
                    g.drawImage(this.images[27], 186, 293 + offsetY, 20);
                }
            }
            // Slots 0 and 1 share one icon and take precedence over slot 2. Slot 3 is drawn
            // independently beside them.
            if (board.equipAt(0) != 0) {
                g.drawImage(this.images[35], 168, 273 + offsetY, 20);
            } else if (board.equipAt(1) != 0) {
                g.drawImage(this.images[35], 168, 273 + offsetY, 20);
            } else if (board.equipAt(2) != 0) {
                g.drawImage(this.images[36], 167, 273 + offsetY, 20);
            }
            if (board.equipAt(3) != 0) {
                g.drawImage(this.images[37], 189, 273 + offsetY, 20);
            }
            TileMap.getTemp(3, 0, 0);
            setHp(TileMap.getTemp(3, 0, 0));
            getHp();
            int hp = getHp();
            // Only the printed number is clamped here, so a negative hp is not shown with a minus
            // sign. The stored value is clamped to 0 before the bar is drawn.
            if (hp < 0) {
                hp = 0;
            }
            // 血量与真气数值
            this.playerName = "" + hp;
            GameUtil.drawNumber(g, this.images, 8, this.playerName, 79, 271 + offsetY, 0, 40);
            this.playerName = "" + TileMap.getTemp(3, 0, 1);
            GameUtil.drawNumber(g, this.images, 8, this.playerName, 123, 271 + offsetY, 0, 50);
            this.playerName = "" + TileMap.getTemp(3, 0, 2);
            GameUtil.drawNumber(g, this.images, 8, this.playerName, 79, 296 + offsetY, 0, 40);
            this.playerName = "" + 100;
            GameUtil.drawNumber(g, this.images, 8, this.playerName, 123, 296 + offsetY, 0, 50);
            g.setColor(255, 29, 28);
            if (this.getHp() <= 0) {
                this.setHp(0);
            }
            // Width is 118 pixels scaled by hp over the value printed beside it
            // (TileMap.getTemp(3, 0, 1)). hp was clamped just above, so the bar never gets a
            // negative width. For example, hp 50 of 200 gives 118*50/200 = 29 pixels.
            g.fillRect(39, 285 + offsetY, 118 * this.getHp() / TileMap.getTemp(3, 0, 1), 2);
            g.setColor(28, 218, 255);
            // This bar scales against a fixed 100, which matches the literal printed at 151. For
            // example, 60 gives 118*60/100 = 70 pixels after integer division.
            g.fillRect(39, 310 + offsetY, 118 * TileMap.getTemp(3, 0, 2) / 100, 2);
            // killCounts[2] acts as a one-shot flag. It becomes 1 once the hp value reaches 1000,
            // and the title chain grants slot 5 from it.
            if (killCounts[2] == 0 && TileMap.getTemp(3, 0, 0) >= 1000) {
                killCounts[2] = 1;
            }
            // The save notice shows for 8 frames. pressCount is shared with the other notice
            // timers and the page arrow on this screen.
            if (this.isSaving()) {
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("保存成功", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + offsetY);
                ++pressCount;
                if (pressCount == 8) {
                    pressCount = 0;
                    setSaving(false);
                }
            }
            if (this.isCutscene()) {
                // The text block starts four lines above mid-screen. The black strip begins at
                // bottomY, 64 pixels above the bottom, and the skip prompt sits in the last text
                // line.
                this.drawBackdrop(g);
                game.textRenderer
                        .draw(g, 30, GameWorld.screenHeight / 2 - game.textRenderer.lineHeight() * 4);
                g.setColor(0, 0, 0);
                g.fillRect(5, bottomY, GameWorld.screenWidth - 10, 63);
                g.setColor(255, 0, 0);
                g.drawString("按0键跳过", GameWorld.screenWidth >> 1, GameWorld.screenHeight - game.textRenderer.lineHeight(), Graphics.TOP | Graphics.HCENTER);
                g.setColor(0, 0, 0);
            }
            // Same banner text as the save notice, but held for 10 frames.
            if (battleWon) {
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("保存成功", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + offsetY);
                ++pressCount;
                if (pressCount == 10) {
                    pressCount = 0;
                    battleWon = false;
                }
            } else if (featureUnlocked) {
                // Holding the lock while the notice is up keeps the tile-triggered jump near the
                // end of this method from firing. The lock is released when the 8-frame timer
                // ends.
                this.setLocked(true);
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("此功能已开通。", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + offsetY);
                ++pressCount;
                if (pressCount == 8) {
                    pressCount = 0;
                    featureUnlocked = false;
                    this.setLocked(false);
                }
            }
            if (itemUsed) {                                                      //武器升级成功提示窗
                // dirty2 makes the weapon-state reset and the cost deduction happen once, on the
                // first frame of the notice. The notice itself stays up for 10 frames.
                if (dirty2) {
                    // Weapon ids come in groups 151-154, 161-164 and 171-174, and each group has
                    // its own state setter.
                    if (this.getWeapon() >= 151 && this.getWeapon() <= 154) {
                        this.setFirstWeaponState(0);
                    } else if (this.getWeapon() >= 161 && this.getWeapon() <= 164) {
                        this.setSecondWeaponState(0);
                    } else if (this.getWeapon() >= 171 && this.getWeapon() <= 174) {
                        this.setThirdWeaponState(0);
                    }
                    // 扣除升级费用
                    board.setMoney(board.getMoney() - NumFormat.compute(getUpgradeLevel() - 1, 10));
                    dirty2 = false;
                }
                this.setLocked(true);
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("武器升级成功。", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + offsetY);
                ++pressCount;
                if (pressCount == 10) {
                    pressCount = 0;
                    itemUsed = false;
                    this.setLocked(false);
                }
            }
            // This is drawn after the notices so it hides them, while the inventory or status
            // panel drawn next stays on top of it.
            if (this.isBlackout()) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameWorld.screenWidth, GameWorld.screenHeight);
            }
            if (this.isInventoryOpen()) {
                this.drawInventory(g);
            } else if (this.isStatusOpen()) {
                this.drawStatus(g);
            }
            // currentLevel2 is the 10-frame timer for both hostage notices. The hurt notice wins
            // if both flags are set, and the saved notice waits until it clears.
            if (this.isHostageHurt()) {
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("误伤人质，扣除100两。", 110, 60, false, 0, 16777215);
                game.textRenderer.draw(g, GameWorld.screenWidth / 2 - 52, 97 + offsetY);
                ++currentLevel2;
                if (currentLevel2 == 10) {
                    currentLevel2 = 0;
                    this.setHostageHurt(false);
                }
            } else if (this.isHostageSaved()) {                                   //解救人质，奖励50两。
                this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                game.textRenderer.clear();
                game.textRenderer.setText("解救人质，奖励50两。", 110, 60, false, 0, 16777215);
                game.textRenderer.draw(g, GameWorld.screenWidth / 2 - 52, 97 + offsetY);
                ++currentLevel2;
                if (currentLevel2 == 10) {
                    currentLevel2 = 0;
                    this.setHostageSaved(false);
                }
            }
            // 达成条件时授予称号并奖励金钱
            if (!this.isSoundOn()) {
                if (killCounts[0] == 50 && slotCounts[0] == 0) {
                    message = "恭喜您获得新的称号“初出茅庐”，获得金钱奖励1000两";
                    slotCounts[0] = 1;
                    this.board.setMoney(this.board.getMoney() + 1000);
                } else if (killCounts[0] == 100 && slotCounts[1] == 0) {
                    message = "恭喜您获得新的称号“登堂入室”，获得金钱奖励2000两";
                    slotCounts[1] = 1;
                    this.board.setMoney(this.board.getMoney() + 2000);
                } else if (killCounts[0] == 200 && slotCounts[2] == 0) {
                    message = "恭喜您获得新的称号“小有所成”，获得金钱奖励4000两";
                    slotCounts[2] = 1;
                    this.board.setMoney(this.board.getMoney() + 4000);
                } else if (killCounts[0] == 500 && slotCounts[3] == 0) {
                    message = "恭喜您获得新的称号“炉火纯青”，获得金钱奖励10000两";
                    slotCounts[3] = 1;
                    this.board.setMoney(this.board.getMoney() + 10000);
                } else if (killCounts[1] == 50 && slotCounts[4] == 0) {
                    message = "恭喜您获得新的称号“侠骨柔肠”，获得金钱奖励5000两";
                    slotCounts[4] = 1;
                    this.board.setMoney(this.board.getMoney() + 5000);
                } else if (killCounts[2] == 1 && slotCounts[5] == 0) {
                    message = "恭喜您获得新的称号“一代宗师”，获得金钱奖励20000两";
                    slotCounts[5] = 1;
                    this.board.setMoney(this.board.getMoney() + 20000);
                }
            }
            // hoverIndex grows by 5 per frame in the scroll block, so it reaches 750 after 150
            // frames. At that point the earliest pending title is retired to 2, and the next
            // pending one starts scrolling from the right edge.
            if (hoverIndex == 750) {
                hoverIndex = 0;
                if (slotCounts[0] == 1) {
                    slotCounts[0] = 2;
                } else if (slotCounts[1] == 1) {
                    slotCounts[1] = 2;
                } else if (slotCounts[2] == 1) {
                    slotCounts[2] = 2;
                } else if (slotCounts[3] == 1) {
                    slotCounts[3] = 2;
                } else if (slotCounts[4] == 1) {
                    slotCounts[4] = 2;
                } else if (slotCounts[5] == 1) {
                    slotCounts[5] = 2;
                }
            }
            // 任务完成提示
            if (!this.isQuestNoticeShown() && RecordStore2.size() > 0
                    && (RecordStore2.typeAt(0) == 0 || RecordStore2.typeAt(0) == 1)
                    && RecordStore2.status(RecordStore2.idAt(0)) == 3
                    && !this.isSoundOn() && !isInDialog()) {
                hoverIndex = 0;
                if (slotCounts[0] == 1) {
                    slotCounts[0] = 2;
                } else if (slotCounts[1] == 1) {
                    slotCounts[1] = 2;
                } else if (slotCounts[2] == 1) {
                    slotCounts[2] = 2;
                } else if (slotCounts[3] == 1) {
                    slotCounts[3] = 2;
                } else if (slotCounts[4] == 1) {
                    slotCounts[4] = 2;
                } else if (slotCounts[5] == 1) {
                    slotCounts[5] = 2;
                }
                game.textRenderer.clear();
                this.sprites.draw(g, 29, null, 0, 0);
                g.setColor(255, 255, 255);
                if (RecordStore2.idAt(0) == 5) {
                    g.setClip(0, 0, GameWorld.screenWidth - 40, 30);
                    g.drawString("任务完成，快去解救行商人。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (RecordStore2.idAt(0) == 36) {
                    g.setClip(0, 0, GameWorld.screenWidth - 40, 30);
                    g.drawString("任务完成，去洛神洞找无赖吧。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setClip(0, 0, GameWorld.screenWidth - 40, 30);
                    g.drawString("任务完成，请返回村子。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
                ++frameCounter2;
                if (frameCounter2 == 10) {
                    frameCounter2 = 0;
                    this.setQuestNoticeShown(true);
                }
            }
            // While this flag is set, the centered message replaces any scrolling title or hint.
            // Both scroll positions are reset, the earliest pending title is retired, and the flag
            // clears itself after 20 frames.
            if (this.isSoundOn()) {
                hoverIndex = 0;
                if (slotCounts[0] == 1) {
                    slotCounts[0] = 2;
                } else if (slotCounts[1] == 1) {
                    slotCounts[1] = 2;
                } else if (slotCounts[2] == 1) {
                    slotCounts[2] = 2;
                } else if (slotCounts[3] == 1) {
                    slotCounts[3] = 2;
                } else if (slotCounts[4] == 1) {
                    slotCounts[4] = 2;
                } else if (slotCounts[5] == 1) {
                    slotCounts[5] = 2;
                }
                hintScroll = 0;
                setTurnCount(0);

                this.sprites.draw(g, 29, null, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString(message, GameWorld.screenWidth >> 1, 4, Graphics.TOP | Graphics.HCENTER);
                if (++titleTimer >= 20) {
                    titleTimer = 0;
                    this.setSoundOn(false);
                }
            }
            // 称号消息滚动显示
            if (hoverIndex < 750) {
                if ((slotCounts[0] == 1 || slotCounts[1] == 1 || slotCounts[2] == 1 || slotCounts[3] == 1
                        || slotCounts[4] == 1 || slotCounts[5] == 1) && !this.isSoundOn()) {
                    hoverIndex += 5;
                    this.sprites.draw(g, 29, null, 0, 0);
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString(message, 240 - hoverIndex, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            // 滚动提示
            if (this.getTurnCount() != 0 && !this.isSoundOn() && !this.canMove) {
                hoverIndex = 0;
                if (slotCounts[0] == 1) {
                    slotCounts[0] = 2;
                } else if (slotCounts[1] == 1) {
                    slotCounts[1] = 2;
                } else if (slotCounts[2] == 1) {
                    slotCounts[2] = 2;
                } else if (slotCounts[3] == 1) {
                    slotCounts[3] = 2;
                } else if (slotCounts[4] == 1) {
                    slotCounts[4] = 2;
                } else if (slotCounts[5] == 1) {
                    slotCounts[5] = 2;
                }
                this.sprites.draw(g, 29, null, 0, 0);
                if (this.getTurnCount() == 1) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山麓尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 2) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("情况紧急，请先去解救行商人。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 3) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("先回镇上向梅儿汇报情况吧。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 4) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山脊尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 5) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山脊尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 6) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("雁回谷底尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 7) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("前方有路障，暂时无法通过。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 8) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("先回镇上向钰瑶汇报情况吧。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 9) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("洛神洞底尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 10) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("您已满血，无需使用。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getTurnCount() == 11) {
                    hintScroll += 5;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("真气已满，无需使用。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
                if (hintScroll == 500) {
                    hintScroll = 0;
                    setTurnCount(0);
                }
            }
            if (this.getSpeaker() != 0) {//说话人名字
                // Speaker 1 uses sprite 0 with the name on the left. The others use sprite 1 with
                // the name placed near x = 158 to 168. The dialog text is drawn just below bottomY
                // in every case.
                if (this.getSpeaker() == 1) {
                    this.sprites.draw(g, 0, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("李钟漓", 14, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 2) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("书生", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 3) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("??", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 4) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("神秘人", 158, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 5) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("梅儿", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 6) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("铁匠", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 7) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("行商人", 158, 220 + offsetY + 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 8) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("钰瑶", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 9) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("无赖", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 10) {
                    this.sprites.draw(g, 1, null, 0, 220 + offsetY);
                    g.setColor(255, 255, 255);
                    g.drawString("人质", 168, 220 + offsetY + 4, Graphics.TOP | Graphics.LEFT);
                }
                game.textRenderer.draw(g, 8, bottomY + 2);
                ++pressCount;
                // 翻页箭头闪烁
                if (pressCount >= 1 && pressCount <= 7) {
                    if (pressCount <= 3) {
                        g.drawImage(this.images[92], 218, GameWorld.screenHeight
                                - this.images[92].getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    } else if (pressCount <= 6) {
                        g.drawImage(this.images[93], 218, GameWorld.screenHeight
                                - this.images[93].getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                        pressCount = 0;
                    }
                } else {
                    pressCount = 0;
                }
            }
            if (this.isDialogOpening()) {
                // 对话框展开动画
                if (dialogStep < 8) {
                    ++dialogStep;
                }
                if (dialogStep <= 1) {
                    this.sprites.draw(g, 22, null, 45, 88 + offsetY);
                } else if (dialogStep <= 2) {
                    this.sprites.draw(g, 23, null, 45, 88 + offsetY);
                } else if (dialogStep <= 3) {
                    this.sprites.draw(g, 24, null, 45, 88 + offsetY);
                } else if (dialogStep <= 4) {
                    this.sprites.draw(g, 25, null, 45, 88 + offsetY);
                } else if (dialogStep <= 5) {
                    this.sprites.draw(g, 26, null, 45, 88 + offsetY);
                } else if (dialogStep <= 6) {
                    this.sprites.draw(g, 27, null, 45, 88 + offsetY);
                } else if (dialogStep <= 7) {
                    this.sprites.draw(g, 28, null, 45, 88 + offsetY);
                } else if (dialogStep <= 8) {
                    // With canMove set, the whole screen is blanked first, so only the box and the
                    // soft keys stay visible.
                    if (this.canMove) {
                        g.setColor(0);
                        g.fillRect(0, 0, GameWorld.screenWidth, GameWorld.screenHeight);
                        GameWorld.drawSoftKeys(g, (byte) 0, (byte) -1, 16777215);
                    }
                    this.sprites.draw(g, 16, null, 45, 88 + offsetY);
                    game.textRenderer.draw(g, 50, 97 + offsetY);
                }
            } else if (!this.isDialogOpening() && dialogStep == 8) {
                dialogStep = 0;
            }
            // A cell value of 2 triggers a jump to the position Camera.locate returns for the
            // level's first tile. A -1 in the first element means there is no target and nothing
            // happens. The jump is skipped while a notice holds the lock.
            if (TileMap.getCellValue(3, 0, 0) == 2 && !this.isLocked()) {
                short[] target = Camera.locate(game.level
                        .tileX(0), game.level.tileY(0));

                if (target[0] != -1) {
                    this.jumpTo(target[0], target[1]);
                }
            }

            drawEffects(g);
            if (!this.isCutscene()) {
            }
        }

        // This check sits outside the mode test, so a skip request is handled in every mode.
        if (isSkipRequested()) {
            jumpTo(0, 5);
            setHostageSaved(false);
        }
    }
}
