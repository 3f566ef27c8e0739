/*
 * Runs the in-game part of the program. Most game state lives in static fields behind small
 * accessors. init loads assets and either a saved game or a fresh one, loadCurrentMap rebuilds
 * each map, and the draw and key methods serve every in-game view. The static byte mode picks the
 * view: paintScreen and handleScreenKey both switch on it (0 world, 1 pause menu, 4 status pages,
 * 6 weapon upgrade, 8 to 11 shop, 13 paid features, 15 covering transition). Map changes go
 * changeMap, beginMapChange, the mode-15 cover, then GameCanvas.beginTransition. Purchases pass
 * from openBillingView through game.billing to grantPurchase, and progress is kept in ArchiveStore
 * records 1 to 5 plus the bag.
 */
package mainGame;

import engine.core.data.RecordStore2;
import engine.core.data.model.BoardGrid;
import engine.core.data.model.GoodsTable;
import engine.core.data.model.ItemGrid;
import engine.core.data.model.NumFormat;
import engine.core.io.ImageLoader;
import engine.core.render.SpriteRenderer;
import engine.scene.Camera;
import engine.scene.Positionable;
import engine.ui.text.TextPanel;
import lib.media.Effects;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public class GameScreen
{
  static final byte PERCENT_MAX = 100;
  final static byte SCROLL_LIMIT = 50;
  /**
   * White and red as 0xRRGGBB values; TEXT_COLORS and i_arr further down hold the same pair.
   */
  final static int[] COLORS = new int[]{ 0xffffff, 0xff0000 };
  static final byte ORIGIN_X = 0;
  static final byte ORIGIN_Y = 0;
  final static byte MENU_MARGIN = 30;
  final static byte ROW_PADDING = 30;
  final static byte ITEM_WIDTH = 30;
  final static byte BUTTON_WIDTH = 40;
  final static byte BUTTON_GAP = 20;
  final static String SIGNATURE = "jmd";
  final static byte MAX_LEVELS = 5;
  final static boolean MUTE_AUDIO = false;
  final static boolean DEBUG_MODE = false;
  final static boolean IS_DEMO = false;
  final static boolean LOG_ENABLED = false;
  final static boolean SOUND_SUPPORTED = true;
  final static byte FONT_WIDTH = 12;
  final static byte FONT_HEIGHT = 12;
  final static boolean SKIP_LOGO = false;
  final static String ZERO_CODE = "000";
  final static String TITLE = "小李飞镖";
  final static String DATA_PATH = "/cjzg.dat";
  public static final String VERSION_CODE = "N73";
  public static final String BUILD_TAG = "xlfb";
  public static final boolean USE_CACHE = false;

  private byte keyCache = 0;
  private final byte colorIndex = 0;
  private final byte bgIndex = 1;
  private final byte continueIndex = 2;
  private final byte lineWidth = 3;
  private final byte subState = 4;

  /**
   * drawMenuScreen shows these out of array order, top to bottom as indices 2, 4, 1, 0, 3.
   * handlePauseMenuKey acts on the visual row, not the array index: row 0 resumes play, row 1
   * opens score upload, row 2 help, row 3 the sound settings and row 4 the return to the main
   * menu.
   */
  String[] menuLabels = {"游戏选项", "游戏帮助", "继续游戏", "回主菜单", "上传积分"};

  /**
   * Effect ids that init passes to Effects.register, each with a name and a slot index 0 to 23 in
   * the order listed here. The weapon ids 151 to 154, 161 to 164 and 171 to 174 double as
   * currentWeapon and weaponSlots values, so the screens below compare against these same numbers.
   */
  static final short HERO_ID = 200;
  static final short DAOLV1_ID = 151;
  static final short DAOLV2_ID = 152;
  static final short DAOLV3_ID = 153;
  static final short DAOLV4_ID = 154;
  static final short ZHENLV1_ID = 161;
  static final short ZHENLV2_ID = 162;
  static final short ZHENLV3_ID = 163;
  static final short ZHENLV4_ID = 164;
  static final short DANLV1_ID = 171;
  static final short DANLV2_ID = 172;
  static final short DANLV3_ID = 173;
  static final short DANLV4_ID = 174;
  static final short BOSSBO_ID = 191;
  static final short FENGBIAO_ID = 192;
  static final short SHANDAO_ID = 193;
  static final short GUAIDAO_ID = 194;
  static final short DANBAO_ID = 195;
  static final short POINT_ID = 196;
  static final short BISHA_ID = 197;
  static final short DAJI_ID = 198;
  static final short DEAD_ID = 199;
  static final short AIDA_ID = 190;
  static final short RENWU_ID = 189;

  final static int ENERGY_MAX = 30;
  static final int HINT_LIMIT = 20;
  final static int LIST_VISIBLE = 20;
  final static int ROW_HEIGHT = 15;
  final static int PAGE_SIZE = 3;
  final static int FRAME_LIMIT = 40;

  String timeText;
  /**
   * Three progress counters saved in record 5. Index 0 feeds the four enemy-kill titles at 50,
   * 100, 200 and 500, and index 1 the 50-hostage title. drawWorldScreen sets index 2 to 1 once
   * life reaches 1000, which unlocks the last title.
   */
  static int[] killCounts = new int[3];
  /**
   * Four purchase flags kept in record 1. At init a value of exactly 1 applies the matching extra:
   * [0] reloads purchased gold, [1] reloads the life stats, [2] reloads the mana regeneration flag
   * and [3] sets allUnlocked.
   */
  static int[] purchaseFlags = new int[4];
  /**
   * One state per title: 0 not earned, 1 earned and waiting for its scrolling banner, 2 already
   * announced. Saved in record 5, and also in record 3 by saveStats.
   */
  static int[] titleStates = new int[6];
  static int[][] mapCells = new int[20][15];
  static String messageText = "";
  static boolean hasSave;
  /**
   * Set to 1 during init when purchaseFlags[3] is 1; grantPurchase(0) is what sets that flag.
   */
  static int allUnlocked = 0;
  /**
   * loadCurrentMap resets these to layer 3, the hero layer, and sprite 0 before the camera loads
   * the map.
   */
  public static int focusLayer;
  public static int focusSprite;
  /**
   * Separate from GameController.score, which init zeroes and saveGame stores; loadCurrentMap
   * zeroes this field on every map load.
   */
  static int score;
  /**
   * 0 means idle, 1 to 7 a counting not-enough-money message, and 8 a buy-silver question waiting
   * for an answer. Read and stepped by the life level and buy screens and their key handlers.
   */
  static int noMoneyTimer;
  static int stageIndex;
  static int bonusPoints;
  static int waveIndex;
  static int enemyCount;
  static int hitCount;
  static int killTotal;
  static boolean stageCleared;
  static boolean bossDefeated;
  static boolean inBattle;
  static boolean keyLocked;
  static int dialogIndex;
  static int dialogLine;
  static int dialogPage;
  static int dialogTimer;
  static boolean levelFinished;
  static boolean drawnFlag;
  static boolean paintedFlag;
  static boolean hintVisible;
  static int scrollOffset;
  /**
   * 0 means no hint. Values 1 to 11 select the scrolling text in drawWorldScreen, which sets this
   * back to 0 once hintScroll reaches 500.
   */
  static int scrollHintId;
  /**
   * Set to 1 when the merchant conversation opens the paid-features view, so that view's back key
   * returns to the shop menu instead of the pause menu.
   */
  static int fromShopMenu;
  static boolean badgeUnlocked;
  static int highlightRow;
  /**
   * Set to 1 to start a message. Each paint adds 1, and reaching 9 closes the message, so it shows
   * for eight frames.
   */
  static int bagFullTimer;
  static int buySuccessTimer;
  /**
   * Raised by handleWeaponUpgradeKey after a successful upgrade; the world and upgrade screens
   * show the notice for 10 frames and then clear it.
   */
  static boolean upgradeNoticeShown;
  static boolean hudVisible;
  static boolean isTransitioning;
  /**
   * Frame counter shared by most pop-up notices, the dialogue page arrow and the paid-features
   * boxes. Each user counts it up and resets it to 0 at its own limit (8, 10 or 14), so two users
   * drawn in the same frame advance it twice.
   */
  static int noticeTimer;
  /**
   * Reset to 0 whenever the player moves a cursor or closes a box on the menu-like screens.
   */
  static int idleTicks;
  static int inputCharCode;
  /**
   * Achievement page cursor; handleStatusKey keeps it within 0 to 5.
   */
  static int titleCursor;
  /**
   * Money reward shown on the achievement page; paintAchievementPage assigns it from titleCursor
   * while painting.
   */
  static int reward;
  static int drawX;
  /**
   * Shows the purchase-success box on the paid-features screen for 14 frames. grantPurchase sets
   * it for items 2 and 3, and for item 4 unless backPressed is set.
   */
  static boolean purchaseNoticeShown;
  static int cooldown;

  final static short MIN_VALUE = 0;
  static short yOffset = 0;
  final static short OFFSET_Y = 0;
  /**
   * Every CODE_n is 0: the first four are literal zeros and each later one copies the one before,
   * so tierA and tierB also start at 0.
   */
  final static short CODE_1 = 0;
  final static short CODE_2 = 0;
  final static short CODE_3 = 0;
  final static short CODE_4 = 0;
  final static short CODE_5 = CODE_4;
  final static short CODE_6 = CODE_5;
  final static short CODE_7 = CODE_6;
  final static short CODE_8 = CODE_7;
  final static short CODE_9 = CODE_8;
  final static short CODE_10 = CODE_9;
  final static short CODE_11 = CODE_10;
  final static short CODE_12 = CODE_11;
  final static short CODE_13 = CODE_12;
  final static short CODE_14 = CODE_13;
  final static short CODE_15 = CODE_14;
  final static short CODE_16 = CODE_15;
  final static short CODE_17 = CODE_16;
  final static short CODE_18 = CODE_17;
  final static short CODE_19 = CODE_18;
  final static short CODE_20 = CODE_19;
  final static short CODE_21 = CODE_20;
  final static short CODE_22 = CODE_21;
  final static short CODE_23 = CODE_22;
  final static short CODE_24 = CODE_23;
  final static short CODE_25 = CODE_24;
  final static short CODE_26 = CODE_25;
  static short tierA = CODE_1;
  static short tierB = CODE_2;

  /**
   * These static finals read GameCanvas.screenWidth and screenHeight once, when this class is
   * initialized, so they keep the screen size seen at that moment.
   */
  static final int CENTER_X = GameCanvas.screenWidth / 2;
  static final int CENTER_Y = GameCanvas.screenHeight / 2;
  static final int MENU_BAR_HEIGHT = 64;
  static final int MENU_BAR_Y = GameCanvas.screenHeight - 64;

  static final String saveFileX = "XSAVE.sav";
  static final String SAVE_FILE = "MPSAVE.sav";
  static final String saveFileGm = "GMSAVE.sav";
  static final String saveFileSm = "SMSAVE.sav";
  static final String saveFileMo = "MOSAVE.sav";
  static final String bagFile = "bag.sav";

  /**
   * Raised after a save, and drawWorldScreen then shows the notice for 8 frames.
   */
  static boolean saveNoticeShown;
  static int savingTicks;
  static boolean newGame;
  /**
   * loadCurrentMap and grantPurchase(1) both set this to 0.
   */
  public static int heldCommand;
  /**
   * Weapon id held in each slot: slot 0 for ids 151 to 154, slot 1 for 161 to 164, slot 2 for 171
   * to 174, and 0 for an empty slot. init replaces these starting values, and the status screen's
   * weapon switch skips slots holding 0.
   */
  static int[] weaponSlots = { 0, 1, 2 };
  static boolean portraitFlipped;
  static boolean pendingDraw;
  static boolean hudShown;
  static boolean tutorial;
  static int menuCursor;
  static int menuTop;
  static int startMode;
  /**
   * -1 means no entrance was chosen, so loadCurrentMap keeps the hero where it already is.
   * changeMap sets this field, and init resets it to -1.
   */
  static int entranceIndex = -1;
  /**
   * Return-to-main-menu confirmation on the pause menu: the first confirm on row 4 sets it, and a
   * second confirm saves and leaves.
   */
  static boolean confirmShown;
  /**
   * Id of the equipped weapon, normally one of the values held in weaponSlots; 0 draws no weapon
   * icon.
   */
  static int currentWeapon;
  static int targetIndex;
  static int tabIndex;
  static boolean showHint;
  /**
   * While set, handleWorldKey sends keys to the dialogue text instead of the hero, and
   * loadCurrentMap skips choosing a story-based map variant.
   */
  static boolean busy;
  static boolean dirty;
  static boolean alertShown;
  static boolean keepAlive;
  /**
   * While set, drawWorldScreen still draws everything but does not step the script engine.
   */
  static boolean frozen;
  static int startTile;
  static int startEntry;
  static boolean introShown;
  static boolean waiting;
  static boolean compact;
  static boolean focused;
  static int combo;
  /**
   * Map id that loadCurrentMap loads; saved in record 5.
   */
  static int currentMap;
  static boolean flashing;
  static boolean effectOnly;
  static int lastStage;
  static int dispenseTimer;
  static int remainingLife;
  static boolean hintFlag;
  /**
   * Variant of currentMap. loadCurrentMap picks it from the story progress and passes it with the
   * map id to Camera.loadMap.
   */
  static int mapVariant;
  static boolean justApplied;
  static boolean active;
  static boolean upgradeOrExpUp;
  static boolean flashFlag;
  static int hoverRow;
  static int barCount;
  static boolean dyingFlag;
  static boolean debugMode;
  static int scrollStep;
  static int tickBuffer;
  static boolean overlayMode;
  static boolean rect;
  static boolean frozenFlag;
  static boolean lootMessageShown;
  static boolean hover;
  static boolean portraitFlip;
  /**
   * Accessed through setHasNext and getHasNext; handleSellKey and handleBuyKey also set it
   * directly after a trade while any task is active.
   */
  static boolean respawnQuestMarker;
  static int shakeCounter;
  static boolean autoSkip;
  static boolean checkParse;
  static int candidateDistance;
  static boolean clearZone;
  static int minHeight;
  static int hintScroll;
  /**
   * Accessed through setHoverIndex and getHoverIndex. It is the x scroll of the title banner in
   * drawWorldScreen and grows by 5 per frame up to 750.
   */
  static int titleScroll;
  static int frameCount;
  static int killCount2;
  static boolean needleOn;
  static boolean altTile;
  /**
   * Story step that loadCurrentMap uses to choose map variants and scripts. A fresh game starts at
   * -1, and the value is saved in record 5.
   */
  static int storyProgress;
  static boolean laserOn;
  static int laserState;
  /**
   * loadCurrentMap sets it for map 15 at progress 31, map 8 at 18 and map 21 at 46; init clears
   * it.
   */
  static boolean autoSave;
  public static boolean soundAvailable;

  private final byte fadeLevel = 6;
  static boolean loadingDone = false;
  /**
   * Set to 40 by grantPurchase(1) and counted down while running is set; release zeroes it.
   */
  static int timer;
  private int frameCounter;
  boolean isHintShown;
  /**
   * Opening step of the message box: drawWorldScreen counts it from 1 to 8, one box frame per
   * step, and zeroes it after the box closes.
   */
  int dialogStep;
  /**
   * Highest pause-menu row; handlePauseMenuKey sets it to 4 on every key.
   */
  int menuLastRow;
  static int attackPower;
  boolean isCenter;
  /**
   * Size of the centred result frame. frameX and frameY centre it; on a 240 by 320 screen, for
   * example, they are (240-170)>>1 = 35 and (320-200)>>1 = 60.
   */
  private final int frameWidth = 170;
  private final int frameHeight = 200;
  private final int frameX = (GameCanvas.screenWidth - frameWidth) >> 1;
  private final int frameY = (GameCanvas.screenHeight - frameHeight) >> 1;
  static int actionDelay = 0;
  /**
   * Billing view stage and option, set by openBillingView and read by paintBillingView and
   * handleBillingKey.
   */
  int viewStage;
  int viewOption;
  int skillIndex;
  /**
   * Largest focusIndex on the buy screen, so rows 0 to 5 can be focused.
   */
  int lastStockIndex = 5;
  static boolean gamePaused = false;
  /**
   * Owning canvas. init, drawing and key handling all reach the entity groups, text renderer and
   * billing through it, so it must be non-null from the constructor until release2.
   */
  GameCanvas game;
  /**
   * Current in-game view. paintScreen and handleScreenKey both switch on it, so a value with no
   * case draws no screen and ignores keys.
   */
  public static byte mode = 0;
  /**
   * Incremented once per paintScreen call.
   */
  private int lastMode;

  /**
   * Named view numbers. paintScreen and handleScreenKey mostly switch on the literal values, so
   * these names and those cases have to be kept in step by hand.
   */
  static final byte HINT_TYPE = 0;
  public final static byte DEFAULT_MODE = 1;
  static final byte MODE_14 = 14;
  static final byte MODE_15 = 15;
  static final byte MODE_2 = 2;
  static final byte MODE_3 = 3;
  static final byte MODE_4 = 4;
  static final byte MODE_6 = 6;
  static final byte MODE_7 = 7;
  static final byte MODE_8 = 8;
  static final byte MODE_9 = 9;
  static final byte MODE_10 = 10;
  static final byte MODE_11 = 11;
  static final byte MODE_12 = 12;
  static final byte MODE_13 = 13;

  private final byte slide_time = 16;
  private byte typeTick;
  private boolean skipFrame;
  /**
   * Frames since the reveal started; the reveal stays fully covered until this passes 10.
   */
  private int wipeTicks;
  /**
   * Target handed to GameCanvas.beginTransition when the cover animation completes.
   */
  private int exitTarget;

  /**
   * Player inventory and money. Created in init; the drawing code and the fresh-game path
   * dereference it, and release sets it to null.
   */
  BoardGrid bag;
  GoodsTable goodsTable;
  /**
   * Shop stock read from /commerce0.bin in init; the buy screen walks its rows and buys from it
   * into bag.
   */
  ItemGrid merchantStock;
  public Image[] images;
  /**
   * Draws numbered frames from /ui.bin over the images array. Frame 16 is the shared notice box
   * and frame 29 the top banner.
   */
  public SpriteRenderer sprites;
  RecordStore2 recordStore;

  /**
   * View number for the score upload screen; paintScreen and handleScreenKey pass straight through
   * to game.scoreUpload.
   */
  static final byte MODE_UPLOAD_SCORE = 29;

  void setNewGame(boolean value) {
    newGame = value;
  }

  boolean isNewGame() {
    return newGame;
  }

  void setMode(byte value) {
    mode = value;
  }

  int getMode() {
    return mode;
  }

  /**
   * Every call zeroes savingTicks, including calls that set saveNoticeShown to false.
   */
  void setSaveNoticeShown(boolean value) {
    savingTicks = 0;
    saveNoticeShown = value;
  }

  boolean isSaveNoticeShown() {
    return saveNoticeShown;
  }

  void setHeldCommand(int value) {
    heldCommand = value;
  }

  int getHeldCommand() {
    return heldCommand;
  }

  /**
   * weaponSlots holds three entries, so index must be 0 to 2. Any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  void setWeaponSlot(int index, int value) {
    weaponSlots[index] = value;
  }

  int getWeaponSlot(int index) {
    return weaponSlots[index];
  }

  void setPortraitFlipped(boolean value) {
    portraitFlipped = value;
  }

  boolean isPortraitFlipped() {
    return portraitFlipped;
  }

  void setPendingDraw(boolean value) {
    pendingDraw = value;
  }

  boolean isPendingDraw() {
    return pendingDraw;
  }

  void setHudShown(boolean value) {
    hudShown = value;
  }

  boolean isHudShown() {
    return hudShown;
  }

  void setTutorial(boolean value) {
    tutorial = value;
  }

  boolean isTutorial() {
    return tutorial;
  }

  void setMenuCursor(int value) {
    menuCursor = value;
  }

  int getMenuCursor() {
    return menuCursor;
  }

  void setMenuTop(int value) {
    menuTop = value;
  }

  int getMenuTop() {
    return menuTop;
  }

  void setStartMode(int value) {
    startMode = value;
  }

  int getStartMode() {
    return startMode;
  }

  void setEntranceIndex(int value) {
    entranceIndex = value;
  }

  int getEntranceIndex() {
    return entranceIndex;
  }

  void setConfirmShown(boolean value) {
    confirmShown = value;
  }

  boolean isConfirmShown() {
    return confirmShown;
  }

  void setCurrentWeapon(int value) {
    currentWeapon = value;
  }

  int getCurrentWeapon() {
    return currentWeapon;
  }

  void setTargetIndex(int value) {
    targetIndex = value;
  }

  int getTargetIndex() {
    return targetIndex;
  }

  void setTabIndex(int value) {
    tabIndex = value;
  }

  int getTabIndex() {
    return tabIndex;
  }

  void setShowHint(boolean value) {
    showHint = value;
  }

  boolean isShowHint() {
    return showHint;
  }

  void setBusy(boolean value) {
    busy = value;
  }

  boolean isBusy() {
    return busy;
  }

  void setDirty(boolean value) {
    dirty = value;
  }

  boolean isDirty() {
    return dirty;
  }

  void setAlertShown(boolean value) {
    alertShown = value;
  }

  boolean isAlertShown() {
    return alertShown;
  }

  void setKeepAlive(boolean value) {
    keepAlive = value;
  }

  boolean isKeepAlive() {
    return keepAlive;
  }

  void setFrozen(boolean value) {
    frozen = value;
  }

  boolean isFrozen() {
    return frozen;
  }

  void setStartTile(int value) {
    startTile = value;
  }

  int getStartTile() {
    return startTile;
  }

  void setStartEntry(int value) {
    startEntry = value;
  }

  int getStartEntry() {
    return startEntry;
  }

  void setIntroShown(boolean value) {
    introShown = value;
  }

  boolean isIntroShown() {
    return introShown;
  }

  void setWaiting(boolean value) {
    waiting = value;
  }

  boolean isWaiting() {
    return waiting;
  }

  void setCompact(boolean value) {
    compact = value;
  }

  boolean isCompact() {
    return compact;
  }

  void setFocused(boolean value) {
    focused = value;
  }

  boolean isFocused() {
    return focused;
  }

  void setCombo(int value) {
    combo = value;
  }

  int getCombo() {
    return combo;
  }

  void setCurrentMap(int value) {
    currentMap = value;
  }

  int getCurrentMap() {
    return currentMap;
  }

  void setFlashing(boolean value) {
    flashing = value;
  }

  boolean isFlashing() {
    return flashing;
  }

  void setEffectOnly(boolean value) {
    effectOnly = value;
  }

  boolean isEffectOnly() {
    return effectOnly;
  }

  void setLastStage(int value) {
    lastStage = value;
  }

  int getLastStage() {
    return lastStage;
  }

  void setDispenseTimer(int value) {
    dispenseTimer = value;
  }

  int getDispenseTimer() {
    return dispenseTimer;
  }

  void setRemainingLife(int value) {
    remainingLife = value;
  }

  int getRemainingLife() {
    return remainingLife;
  }

  void setHintFlag(boolean value) {
    hintFlag = value;
  }

  boolean isHintFlag() {
    return hintFlag;
  }

  void setMapVariant(int value) {
    mapVariant = value;
  }

  int getMapVariant() {
    return mapVariant;
  }

  void setJustApplied(boolean value) {
    justApplied = value;
  }

  boolean isJustApplied() {
    return justApplied;
  }

  void setActive(boolean value) {
    active = value;
  }

  boolean isActive() {
    return active;
  }

  void setUpgradeOrExpUp(boolean value) {
    upgradeOrExpUp = value;
  }

  boolean isUpgradeOrExpUp() {
    return upgradeOrExpUp;
  }

  void setFlashFlag(boolean value) {
    flashFlag = value;
  }

  boolean isFlashFlag() {
    return flashFlag;
  }

  void setHoverRow(int value) {
    hoverRow = value;
  }

  int getHoverRow() {
    return hoverRow;
  }

  void setBarCount(int value) {
    barCount = value;
  }

  int getBarCount() {
    return barCount;
  }

  void setDyingFlag(boolean value) {
    dyingFlag = value;
  }

  boolean isDyingFlag() {
    return dyingFlag;
  }

  void setDebugMode(boolean value) {
    debugMode = value;
  }

  boolean isDebugMode() {
    return debugMode;
  }

  void setScrollStep(int value) {
    scrollStep = value;
  }

  int getScrollStep() {
    return scrollStep;
  }

  void setTickBuffer(int value) {
    tickBuffer = value;
  }

  int getTickBuffer() {
    return tickBuffer;
  }

  void setOverlayMode(boolean value) {
    overlayMode = value;
  }

  boolean getOverlayMode() {
    return overlayMode;
  }

  void setRect(boolean value) {
    rect = value;
  }

  boolean isRect() {
    return rect;
  }

  void setFrozenFlag(boolean value) {
    frozenFlag = value;
  }

  boolean isFrozenFlag() {
    return frozenFlag;
  }

  void setLootMessageShown(boolean value) {
    lootMessageShown = value;
  }

  boolean isLootMessageShown() {
    return lootMessageShown;
  }

  void setHover(boolean value) {
    hover = value;
  }

  boolean isHover() {
    return hover;
  }

  void setPortraitFlip(boolean value) {
    portraitFlip = value;
  }

  boolean isPortraitFlip() {
    return portraitFlip;
  }

  void setHasNext(boolean value) {
    // Stores into respawnQuestMarker, which handleSellKey and handleBuyKey also set directly.
    respawnQuestMarker = value;
  }

  boolean getHasNext() {
    return respawnQuestMarker;
  }

  void setShakeCounter(int value) {
    shakeCounter = value;
  }

  int getShakeCounter() {
    return shakeCounter;
  }

  void setAutoSkip(boolean value) {
    autoSkip = value;
  }

  boolean isAutoSkip() {
    return autoSkip;
  }

  void setCheckParse(boolean value) {
    checkParse = value;
  }

  boolean isCheckParse() {
    return checkParse;
  }

  void setCandidateDistance(int value) {
    candidateDistance = value;
  }

  int getCandidateDistance() {
    return candidateDistance;
  }

  void setClearZone(boolean value) {
    clearZone = value;
  }

  boolean isClearZone() {
    return clearZone;
  }

  void setMinHeight(int value) {
    minHeight = value;
  }

  int getMinHeight() {
    return minHeight;
  }

  void setHintScroll(int value) {
    hintScroll = value;
  }

  int getHintScroll() {
    return hintScroll;
  }

  void setHoverIndex(int value) {
    // Writes titleScroll, the scroll offset of the title banner; drawWorldScreen resets it to 0
    // when it reaches 750.
    titleScroll = value;
  }

  int getHoverIndex() {
    return titleScroll;
  }

  void setFrameCount(int value) {
    frameCount = value;
  }

  int getFrameCount() {
    return frameCount;
  }

  void setKillCount2(int value) {
    killCount2 = value;
  }

  int getKillCount2() {
    return killCount2;
  }

  void setNeedleOn(boolean value) {
    needleOn = value;
  }

  boolean isNeedleOn() {
    return needleOn;
  }

  void setAltTile(boolean value) {
    altTile = value;
  }

  boolean isAltTile() {
    return altTile;
  }

  void setStoryProgress(int value) {
    storyProgress = value;
  }

  int getStoryProgress() {
    return storyProgress;
  }

  void setLaserOn(boolean value) {
    laserOn = value;
  }

  boolean isLaserOn() {
    return laserOn;
  }

  void setLaserState(int value) {
    laserState = value;
  }

  int getLaserState() {
    return laserState;
  }

  void setAutoSave(boolean value) {
    autoSave = value;
  }

  boolean isAutoSave() {
    return autoSave;
  }

  // Plain flags and values, each with its accessors.

  // proficiency of the weapon groups 151-154, 161-164 and 171-174 (+1 per hit, saved in record 5)
  static int knifeProficiency;
  static int needleProficiency;
  static int bombProficiency;
  // shown hp, goods row of the weapon on the upgrade screen, speaker of the dialogue name plate
  static int hp;
  static int weaponGoodsRow;
  static int speaker;
  // damage last dealt to the hero and to a monster; squared distance to the current target
  static int damageToHero;
  static int damageToMonster;
  static int targetDistance;
  static int maxLife;
  static int purchasedGold;
  static int warningType;
  static int mana;
  static int mapPhase;
  static int lootType;
  static int selected;
  static int lastResult;
  static int portrait;
  int curtainHeight;
  static boolean bgmOn;
  static boolean sfxOn;
  static boolean mirrored;
  static boolean attacking;
  static boolean charging;
  static boolean grounded;
  static boolean locked;
  static boolean hostageSaved;
  static boolean hostageHurt;
  static boolean textShown;
  static boolean talkFinished;
  static boolean textSkipped;
  static boolean warningShown;
  static boolean returnToVillagePending;
  static boolean questNoticeShown;
  static boolean blackout;
  static boolean curtainClosing;
  static boolean curtainOpening;
  static boolean playerTurn;
  static boolean hiddenMode;
  static boolean open;
  static boolean bannerShown;
  static boolean collecting;
  static boolean keyItem;
  static boolean showPanel;
  static boolean gameOver;
  static boolean mapOpen;
  static boolean shopOpen;
  /**
   * drawWorldScreen draws the map only while this is set; otherwise it flashes the background.
   */
  static boolean following = true;

  void setKnifeProficiency(int value) {
    knifeProficiency = value;
  }

  int getKnifeProficiency() {
    return knifeProficiency;
  }

  void setNeedleProficiency(int value) {
    needleProficiency = value;
  }

  int getNeedleProficiency() {
    return needleProficiency;
  }

  void setBombProficiency(int value) {
    bombProficiency = value;
  }

  int getBombProficiency() {
    return bombProficiency;
  }

  void setHp(int value) {
    hp = value;
  }

  int getHp() {
    return hp;
  }

  void setWeaponGoodsRow(int value) {
    weaponGoodsRow = value;
  }

  int getWeaponGoodsRow() {
    return weaponGoodsRow;
  }

  void setSpeaker(int value) {
    speaker = value;
  }

  int getSpeaker() {
    return speaker;
  }

  void setDamageToHero(int value) {
    damageToHero = value;
  }

  int getDamageToHero() {
    return damageToHero;
  }

  void setDamageToMonster(int value) {
    damageToMonster = value;
  }

  int getDamageToMonster() {
    return damageToMonster;
  }

  void setTargetDistance(int value) {
    targetDistance = value;
  }

  int getTargetDistance() {
    return targetDistance;
  }

  void setMaxLife(int value) {
    maxLife = value;
  }

  int getMaxLife() {
    return maxLife;
  }

  void setPurchasedGold(int value) {
    purchasedGold = value;
  }

  int getPurchasedGold() {
    return purchasedGold;
  }

  void setWarningType(int value) {
    warningType = value;
  }

  int getWarningType() {
    return warningType;
  }

  void updateMana(int value) {
    mana = value;
  }

  void setPhase(int value) {
    // Writes mapPhase; loadCurrentMap sets it to 0 on each map load.
    mapPhase = value;
  }

  void setLootType(int value) {
    lootType = value;
  }

  void setSelected(int value) {
    selected = value;
  }

  int getSelected() {
    return selected;
  }

  void setLastResult(int value) {
    lastResult = value;
  }

  void setPortrait(int value) {
    portrait = value;
  }

  void setCurtainHeight(int value) {
    curtainHeight = value;
  }

  int getCurtainHeight() {
    return curtainHeight;
  }

  void setScrollHintId(int value) {
    scrollHintId = value;
  }

  int getScrollHintId() {
    return scrollHintId;
  }

  void setStatusPage(int value) {
    // statusPage picks the status sub-page: 0 stats, 1 bag, 2 weapon, 3 tasks, 4 achievements.
    statusPage = value;
  }

  int getTimer() {
    return timer;
  }

  int getCameraX() {
    return cameraX;
  }

  void setManaRegenActive(boolean value) {
    manaRegenActive = value;
  }

  boolean isManaRegenActive() {
    return manaRegenActive;
  }

  void setBgmFlag(boolean value) {
    bgmOn = value;
  }

  boolean isBgmOn() {
    return bgmOn;
  }

  void setSfxFlag(boolean value) {
    sfxOn = value;
  }

  boolean isSfxOn() {
    return sfxOn;
  }

  void setMirrored(boolean value) {
    mirrored = value;
  }

  boolean isMirrored() {
    return mirrored;
  }

  void setAttacking(boolean value) {
    attacking = value;
  }

  boolean isAttacking() {
    return attacking;
  }

  void setCharging(boolean value) {
    charging = value;
  }

  boolean isAiming() {
    // Reports the charging flag that setCharging writes.
    return charging;
  }

  void setGrounded(boolean value) {
    grounded = value;
  }

  void setDrawn(boolean value) {
    drawnFlag = value;
  }

  boolean canAct() {
    // Reports drawnFlag, which setDrawn writes.
    return drawnFlag;
  }

  void setLocked(boolean value) {
    locked = value;
  }

  boolean isLocked() {
    return locked;
  }

  void setPaused(boolean value) {
    isPaused = value;
  }

  boolean isPaused() {
    return isPaused;
  }

  /**
   * The 40-tick display started by grantPurchase(1); GameController counts timer down while this is set.
   */
  void setRunning(boolean value) {
    running = value;
  }

  boolean isRunning() {
    return running;
  }

  void setHostageSaved(boolean value) {
    hostageSaved = value;
  }

  boolean isHostageSaved() {
    return hostageSaved;
  }

  void setHostageHurt(boolean value) {
    hostageHurt = value;
  }

  boolean isHostageHurt() {
    return hostageHurt;
  }

  void setTextShown(boolean value) {
    textShown = value;
  }

  boolean isTalking() {
    // Reports textShown. While it is set, drawWorldScreen draws the dark backdrop, the story text
    // and the skip prompt, and the quest-complete banner is held back.
    return textShown;
  }

  void setTalkFinished(boolean value) {
    talkFinished = value;
  }

  boolean isTalkFinished() {
    return talkFinished;
  }

  void setTextSkipped(boolean value) {
    textSkipped = value;
  }

  boolean isTextSkipped() {
    return textSkipped;
  }

  void setMessageBoxShown(boolean value) {
    messageBoxShown = value;
  }

  boolean isMessageBoxShown() {
    return messageBoxShown;
  }

  /**
   * The confirm keys clear deathNoticeShown (handleWorldKey), which GameController sets when it shows the death box.
   */
  boolean isDone() {
    return !deathNoticeShown;
  }

  void setWarningShown(boolean value) {
    warningShown = value;
  }

  boolean isWarningShown() {
    return warningShown;
  }

  void setReturnToVillagePending(boolean value) {
    returnToVillagePending = value;
  }

  boolean isReturnToVillagePending() {
    return returnToVillagePending;
  }

  void setQuestNoticeShown(boolean value) {
    questNoticeShown = value;
  }

  boolean isQuestNoticeShown() {
    return questNoticeShown;
  }

  void setBlackout(boolean value) {
    blackout = value;
  }

  boolean isBlackout() {
    return blackout;
  }

  void setCurtainClosing(boolean value) {
    curtainClosing = value;
  }

  boolean isCurtainClosing() {
    return curtainClosing;
  }

  void setCurtainOpening(boolean value) {
    curtainOpening = value;
  }

  boolean isCurtainOpening() {
    return curtainOpening;
  }

  boolean isPlayerTurn() {
    return playerTurn;
  }

  boolean isHiddenMode() {
    return hiddenMode;
  }

  boolean isOpen() {
    return open;
  }

  boolean isBannerShown() {
    return bannerShown;
  }

  void setCollecting(boolean value) {
    collecting = value;
  }

  boolean hasKeyItem() {
    return keyItem;
  }

  void setShowPanel(boolean value) {
    showPanel = value;
  }

  void setGameOver(boolean value) {
    gameOver = value;
  }

  boolean isRoundOver() {
    // Reports gameOver, written by setGameOver.
    return gameOver;
  }

  void setMapOpen(boolean value) {
    mapOpen = value;
  }

  void setShopOpen(boolean value) {
    shopOpen = value;
  }

  void setVisible(boolean value) {
    // visible is declared further down among the world-screen fields.
    visible = value;
  }

  void setFollowing(boolean value) {
    following = value;
  }

  boolean isFollowing() {
    return following;
  }

  /**
   * The sprite index the camera follows (see focusLayer/focusSprite).
   */
  int getFocusSprite() {
    return focusSprite;
  }

  /**
   * Reverses the hero's facing (2 and 3 swap); GameController passes -1.
   */
  void turn(int direction) {
    TileMap.setFacing(game.hero, (byte) 3, 0, (byte) (5 - TileMap.getCellValue(3, 0, 1)));
  }

  public void onShow() {}

  public void onHide() {}

  /**
   * Resets shared state, loads assets and data, then takes the saved-game or fresh-game path
   * depending on hasSave. game must already be set, because game.hero is dereferenced here.
   */
  public void init()
  {
    // View 0 is the world screen, so the first paint after init draws the map.
    mode = 0;
    mapVariant = 0;
    setHudShown(true);
    // Image indices used by the screens below include 4 (scroll marker), 19 (cursor), 27 to 32
    // (weapon icons), 33 and 34 (life marks), 80 and 92 to 93 (task separator and page arrows),
    // and 35 onwards for goods icons offset by goods column 4.
    this.images = ImageLoader.loadImages("/da/ui.data");
    // The loop bounds 3 and 6 match the lengths of killCounts and titleStates. They must follow the
    // arrays if the arrays are resized.
    for (int i = 0; i < 3; i++) {
      killCounts[i] = 0;
    }
    for (int i = 0; i < 6; i++) {
      titleStates[i] = 0;
    }
    badgeUnlocked = false;
    setMinHeight(1);

    // Each id gets a name and its slot index; the hero entity added next passes HERO_ID as its
    // type.
    Effects.register(HERO_ID, "hero", 0);
    Effects.register(DAOLV1_ID, "daolv1", 1);
    Effects.register(DAOLV2_ID, "daolv2", 2);
    Effects.register(DAOLV3_ID, "daolv3", 3);
    Effects.register(DAOLV4_ID, "daolv4", 4);
    Effects.register(ZHENLV1_ID, "zhenlv1", 5);
    Effects.register(ZHENLV2_ID, "zhenlv2", 6);
    Effects.register(ZHENLV3_ID, "zhenlv3", 7);
    Effects.register(ZHENLV4_ID, "zhenlv4", 8);
    Effects.register(DANLV1_ID, "danlv1", 9);
    Effects.register(DANLV2_ID, "danlv2", 10);
    Effects.register(DANLV3_ID, "danlv3", 11);
    Effects.register(DANLV4_ID, "danlv4", 12);
    Effects.register(BOSSBO_ID, "bossbo", 13);
    Effects.register(FENGBIAO_ID, "fengbiao", 14);
    Effects.register(SHANDAO_ID, "shandao", 15);
    Effects.register(GUAIDAO_ID, "guaidao", 16);
    Effects.register(DANBAO_ID, "danbao", 17);
    Effects.register(POINT_ID, "point", 18);
    Effects.register(BISHA_ID, "bisha", 19);
    Effects.register(DAJI_ID, "daji", 20);
    Effects.register(DEAD_ID, "dead", 21);
    Effects.register(AIDA_ID, "aida", 22);
    Effects.register(RENWU_ID, "renwu", 23);
    // On a fresh game, setPosition later moves entity 0 from (200, 350) to (64, 352).
    game.hero.addEntity(0, 200, 350, HERO_ID, (byte) 0, (byte) 0, false,
        "", (byte) 0, (byte) 0, (byte) 0, (short) 77);

    // Any IOException stops the remaining steps and is ignored. Fields after the failing call keep
    // their earlier values, and bag stays null if loadData fails on the first init. The
    // fresh-game path below calls methods on bag.
    try
    {
      // Loads the goods table that NumFormat.getString and getInt read by row and column. The
      // screens use column 1 for names, 2 for descriptions, 3 for prices, 4 for icon offsets, 7
      // and 8 for weapon stats, 9 for required proficiency and 10 for upgrade cost.
      NumFormat.loadData("/goods.bin");
      // A new BoardGrid replaces any earlier bag, so whatever a previous bag held is dropped
      // before the branch below refills it.
      this.bag = new BoardGrid(50, 4);
      this.bag.configure(1, 4, false);
      RecordStore2.setRange(50, 10, 10);
      this.merchantStock = new ItemGrid("/commerce0.bin");
      this.merchantStock.configure(1, 4, false);
      this.sprites = new SpriteRenderer(this.images, "/ui.bin");
    }
    catch (IOException ex) {}

    // Six tile-map layers; layer 3 holds the hero and layer 1 the monsters. On the hero (layer 3,
    // entry 0), the code below reads stat 0 as current life, stat 1 as maximum life, stat 2 as
    // mana and stat 3 as the level the mana goods refill to.
    TileMap.initLayers(6);
    TileMap.setLayerSize(3, 1);
    TileMap.setLayerSize(1, 30);
    TileMap.setLayerSize(5, 20);
    TileMap.refreshLayer(game.hero, 3);

    setDebugMode(false);
    levelFinished = false;
    fromShopMenu = 0;
    noMoneyTimer = 0;
    setLootMessageShown(true);
    setShowHint(true);
    setCandidateDistance(30000);
    // -1 means no current target.
    setTargetIndex(-1);
    // Slot 0 starts at DAOLV1_ID, so currentWeapon becomes 151 on the next line.
    setWeaponSlot(0, DAOLV1_ID);
    setCurrentWeapon(getWeaponSlot(0));
    setKeepAlive(false);
    setClearZone(false);
    setBusy(false);
    badgeUnlocked = false;
    setLaserOn(false);
    setLaserState(0);
    setAutoSave(false);
    for (int i = 0; i < 3; i++) {
      killCounts[i] = 0;
    }
    for (int i = 0; i < 6; i++) {
      titleStates[i] = 0;
    }

    // Nothing in this class assigns hasSave. True restores record 5 and the bag; false builds a
    // new game.
    if (hasSave) {
      // continue from the stored game
      this.skillIndex = 0;
      System.out.println("nnnnnnnnnn");
      // loadGame restores position, stats, weapon slots, story progress, map and the bag. If
      // record 5 cannot be read, those keep the values set above.
      loadGame();
      setStartMode(0);
      // Read again after loadGame so the equipped weapon follows the restored slot 0.
      setCurrentWeapon(getWeaponSlot(0));
      // loadPurchaseFlags runs only when the first value read is not -1. The purchaseFlags checks
      // below run in either case.
      if (ArchiveStore.readRecord((byte) 1, 1)[0] != -1) {
        loadPurchaseFlags();
      }
      // Each purchaseFlags entry is tested separately against exactly 1, so any other value leaves that
      // unlock off. The order is first, second, third, then allUnlocked.
      if (purchaseFlags[0] == 1) {
        loadPurchasedGold();
      }
      if (purchaseFlags[1] == 1) {
        loadStats();
      }
      if (purchaseFlags[2] == 1) {
        loadManaRegenFlag();
      }
      if (purchaseFlags[3] == 1) {
        allUnlocked = 1;
      }
      System.out.println(new StringBuffer().append("wart the fuck!!!!2").append(getRemainingLife()).toString());
    }
    else {
      // fresh game
      this.skillIndex = 0;
      // Zeroes the score that saveGame stores.
      GameController.score = 0;
      // Map 0 with story progress -1 (set below) makes loadCurrentMap start the opening script.
      setCurrentMap(0);
      // Stats 0 and 2 of the hero are set from its entry's base values (getEntryValue). The start
      // tile is read back from stat 0, while the start entry comes from getEntryValue on slot 2.
      TileMap.setStat(3, 0, 0, TileMap.getEntryValue(3, 0, 0));
      setStartTile(TileMap.getStat(3, 0, 0));
      TileMap.setStat(3, 0, 2, TileMap.getEntryValue(3, 0, 2));
      setStartEntry(TileMap.getEntryValue(3, 0, 2));
      // The new hero starts in state 0, facing 3.
      TileMap.setStateAndFacing(game.hero, 3, 0, (byte) 0, (byte) 3);
      setHover(false);
      setCurrentWeapon(getWeaponSlot(0));
      // A fresh game clears weapon slots 1 and 2 but keeps slot 0 at DAOLV1_ID.
      setWeaponSlot(1, 0);
      setWeaponSlot(2, 0);
      // 1 marks a fresh game; the saved-game branch sets 0.
      setStartMode(1);
      // A fresh game gets 3000 money and two addItem grants before any saved progress is applied.
      this.bag.setMoney(3000);
      this.bag.addItem(0, 3);
      this.bag.addItem(3, 3);
      game.hero.setPosition(0, 64, 352);
      setNewGame(false);
      // -1 comes before every story step; loadCurrentMap's map 0 branch reads it as the start of
      // the game.
      setStoryProgress(-1);
      setTutorial(true);
      // If the first value read is -1, init() returns here. That skips loadPurchaseFlags, the
      // purchaseFlags checks and the setEntranceIndex(-1) at the end.
      if (ArchiveStore.readRecord((byte) 1, 1)[0] == -1) {
        return;
      }
      // Unlike the saved-game path, this path checks purchaseFlags only after loadPurchaseFlags has
      // run.
      loadPurchaseFlags();
      if (purchaseFlags[0] == 1) {
        loadPurchasedGold();
      }
      if (purchaseFlags[1] == 1) {
        loadStats();
      }
      if (purchaseFlags[2] == 1) {
        loadManaRegenFlag();
      }
      if (purchaseFlags[3] == 1) {
        allUnlocked = 1;
      }
    }
    // No entrance, so the first loadCurrentMap keeps the position set above or loaded from the
    // save.
    setEntranceIndex(-1);
  }

  /**
   * Drops references to bag, images and sprites and closes the record store and tile map. Run
   * init() again before using bag or sprites after this. merchantStock, goodsTable and the static
   * state are not touched here.
   */
  public void release()
  {
    this.bag = null;
    this.images = null;
    this.sprites = null;
    RecordStore2.close();
    // Drops the layers that init built with initLayers.
    TileMap.release();
    this.timer = 0;
  }


    static final byte ANIM_SPEED = 100;
    static final byte FRAME_COUNT = 5;
    static final byte MAX_SLOTS = 12;
    static final short ITEM_ID_A = 171;
    static final short ITEM_ID_B = 172;
    static final short ITEM_ID_C = 199;
    static final short ITEM_ID_D = 190;
    static String message = "";
    static int frameCount2 = 0;
    /**
     * Status sub-page 0 to 4. loadCurrentMap resets it to 0, and the left and right keys on the
     * status screen move it.
     */
    static int statusPage;
    /**
     * Frames the quest-complete banner has shown, up to 10.
     */
    static int questNoticeTimer;
    static final short SAVE_RECORD_ID = 0;
    /**
     * Set when the status screen opens while the hero's cell value is 18, 19 or 11.
     */
    static boolean isPaused;
    /**
     * Shows the message box in drawWorldScreen, with its opening animation driven by dialogStep.
     */
    static boolean messageBoxShown;
    static boolean dialogShown;
    static int selectedItem;
    static boolean confirmPending;
    /**
     * Set when a silver purchase is accepted from the not-enough-money question. grantPurchase(4)
     * then starts buySuccessTimer instead of the paid-features notice, and closing that question
     * clears it.
     */
    static boolean backPressed = false;
    /**
     * Set once the loading tip is chosen, so drawHintBar lays out one tip per loading run.
     */
    boolean hintChosen;
    private int tick;
    static final byte MENU_ITEMS = 10;

    /**
     * Rebuilds the current map. The map variant is chosen from the map and the story progress,
     * the map is loaded from that pair, and then the player, camera and map objects are placed.
     * Several later steps depend on the variant picked here.
     */
    public void loadCurrentMap() {
        // Clears this screen's own score field, not GameController.score.
        score = 0;
        setPhase(0);
        setHeldCommand(0);
        // Variant 0 stays in place for any map and progress that no branch below matches; map 0 at
        // progress 40 is one example.
        setMapVariant(0);
        // The branches are tested in order, so the first matching range wins. With map 0 and
        // progress 19, the "<= 24 && != 19" test fails and the "<= 29" test gives variant 5. That
        // combination is what starts the task_19 script further down.
        if (getStoryProgress() <= 47 && !isBusy()) {
            if (getCurrentMap() == 0) {
                if (getStoryProgress() < 0) {
                    setMapVariant(1);
                    game.scriptRunner.startScript("begin", "begin1");
                    // Marks the script runner active so the opening script runs. The map 1 opening
                    // is started after the variant is settled.
                    ScriptRunner.active = true;
                } else if (getStoryProgress() <= 1) {
                    setMapVariant(1);
                } else if (getStoryProgress() == 2) {
                    // At progress 2 the id passed to getStatus is the progress value itself; the
                    // other status checks use RecordStore2.getId(0). Status 3 is also the value
                    // the quest-complete banner waits for.
                    if (RecordStore2.getStatus(getStoryProgress()) == 3) {
                        setMapVariant(8);
                    } else {
                        setMapVariant(1);
                    }
                } else if (getStoryProgress() <= 5) {
                    setMapVariant(8);
                } else if (getStoryProgress() == 6) {
                    setMapVariant(1);
                } else if (getStoryProgress() <= 14) {
                    setMapVariant(1);
                } else if (getStoryProgress() == 15) {
                    if (RecordStore2.getStatus(RecordStore2.getId(0)) == 3) {
                        setMapVariant(2);
                    } else {
                        setMapVariant(1);
                    }
                } else if (getStoryProgress() == 16) {
                    setMapVariant(2);
                } else if (getStoryProgress() == 17) {
                    if (RecordStore2.getStatus(RecordStore2.getId(0)) == 3) {
                        setMapVariant(9);
                    } else {
                        setMapVariant(2);
                    }
                } else if (getStoryProgress() == 18) {
                    setMapVariant(9);
                } else if (getStoryProgress() <= 24 && getStoryProgress() != 19) {
                    setMapVariant(4);
                } else if (getStoryProgress() <= 29) {
                    setMapVariant(5);
                } else if (getStoryProgress() == 30) {
                    if (RecordStore2.getStatus(RecordStore2.getId(0)) == 3) {
                        setMapVariant(10);
                    } else {
                        setMapVariant(5);
                    }
                } else if (getStoryProgress() <= 31) {
                    setMapVariant(10);
                } else if (getStoryProgress() <= 33) {
                    // Progress 32 and 33 on map 0 load variant 0 explicitly; 34 to 47 match no
                    // branch and also stay at 0.
                    setMapVariant(0);
                }
            } else if (getCurrentMap() == 1) {
                // The other maps use variant 1 up to a given story step and variant 0 after it.
                // Map 5, for example, keeps variant 1 through progress 16 and loads variant 0 from
                // 17.
                if (getStoryProgress() < 0) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 3) {
                if (getStoryProgress() <= 3) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 4) {
                if (getStoryProgress() <= 5) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 5) {
                if (getStoryProgress() <= 16) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 7) {
                if (getStoryProgress() <= 17) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 8) {
                if (getStoryProgress() == 18 || getStoryProgress() == 19) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 14) {
                if (getStoryProgress() <= 30) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 16) {
                if (getStoryProgress() == 34 || getStoryProgress() == 35 || getStoryProgress() == 36) {
                    setMapVariant(1);
                }
            } else if (getCurrentMap() == 20 && getStoryProgress() <= 45) {
                setMapVariant(1);
            }
        }
        // This must come after the variant is final, because the variant and the map id together select the map
        // loaded below.
        focusLayer = 3;
        focusSprite = 0;

        // The map 0, progress < 0 case already started its script inside the branch above; this
        // covers map 1.
        if (getCurrentMap() == 1 && getMapVariant() == 1 && getStoryProgress() < 0) {
            game.scriptRunner.startScript("begin", "begin");
            ScriptRunner.active = true;
        } else if (getCurrentMap() == 0 && getMapVariant() == 5 && getStoryProgress() == 19) {
            game.scriptRunner.startScript("task_19", "task_19");
            ScriptRunner.active = true;
        }

        // Loads tiles for the chosen map and variant; every placement after this uses that map's
        // coordinates.
        Camera.loadMap((short) getCurrentMap(), (byte) getMapVariant());
        // Hands the camera the NPC, monster and overlay groups of the map just loaded.
        Camera.bindLayers(game.npcs, game.monsters, game.overlay);
        TileMap.refreshLayer(game.monsters, 1);

        System.out.println("==========:" + getCurrentMap());
        System.out.println("++++++++++:" + getMapVariant());

        // A slot of -1 means no entrance was chosen, so the position already set is kept.
        // entrance[4] picks the side. For 2 the player stands one tile left of entrance[1], for 3
        // one tile past entrance[1] + entrance[3], and for 1 at the middle column one row lower. For
        // example, {5, 10, 2, 4, 1} puts the player at tile x 12, tile y 9, then 1 pixel up. Any
        // other side leaves the position unchanged but still passes entrance[4] on as the state.
        if (getEntranceIndex() != -1) {
            short[] entrance = Camera.getEntrance((byte) getEntranceIndex());
            if (entrance[4] == 2) {
                game.hero.setPosition(0, Camera.tileToPixelX((short) (entrance[1] - 1)), Camera.tileToPixelY((short) (entrance[0] + entrance[2] + 1)) - 1);
            } else if (entrance[4] == 3) {
                game.hero.setPosition(0, Camera.tileToPixelX((short) (entrance[1] + entrance[3] + 1)), Camera.tileToPixelY((short) (entrance[0] + entrance[2] + 1)) - 1);
            } else if (entrance[4] == 1) {
                game.hero.setPosition(0, Camera.tileToPixelX((short) (entrance[1] + (entrance[3] >> 1))), Camera.tileToPixelY((short) (entrance[0] + entrance[2] + 2)) - 1);
            }
            TileMap.setStateAndFacing(game.hero, 3, 0, (byte) 0, (byte) entrance[4]);
        }
        // Centres the camera on the hero's tile, found by integer division of the pixel position
        // by the tile size. With 16 px tiles, for example, the hero at x 64 is in column 4.
        game.follower.centerOn(game.hero.getX(0) / GameCanvas.tileSize,
                game.hero.getY(0) / GameCanvas.tileSize, GameCanvas.tileSize);

        // On map 0 at progress 30, with the current quest in status 3, the hero is placed at (110,
        // 360) facing 3, overriding any entrance position.
        if (getStoryProgress() <= 47 && !isBusy() && getCurrentMap() == 0
                && getStoryProgress() == 30 && RecordStore2.getStatus(RecordStore2.getId(0)) == 3) {
            game.hero.setPosition(0, 110, 360);
            TileMap.setStateAndFacing(game.hero, 3, 0, (byte) 0, (byte) 3);
        }

        if (getCurrentMap() == 0) {
            // On map 0 the entity with id 20 is moved off-screen to (-10, -10).
            game.npcs.setPosition(game.npcs.findIndex((short) 20), -10, -10);
        }

        // Assumes the monster group holds at least 30 entries. Each one is raised by 1 pixel, and
        // type 201 entries get state 2.
        for (int i = 0; i < 30; i++) {
            game.monsters.setY(i, game.monsters.getY(i) - 1);
            if (game.monsters.getType(i) == 201) {
                TileMap.setStateAndFacing(game.monsters, 1, i, (byte) 1, (byte) 2);
            }
        }

        // A return-to-village item leads here through changeMap(0, 5). The hero lands at (100,
        // 375) facing 3, and clearing the flag stops drawWorldScreen from starting the trip again.
        if (isReturnToVillagePending()) {
            TileMap.setStateAndFacing(game.hero, 3, 0, (byte) 0, (byte) 3);
            game.hero.setPosition(0, 100, 375);
            setReturnToVillagePending(false);
        }

        // The item is added only when reward type 1 is recorded, and the script and finish(0)
        // follow whether or not an item was given.
        if ((getStoryProgress() == 30 || getStoryProgress() == 17)
                && RecordStore2.getStatus(RecordStore2.getId(0)) == 3
                && getCurrentMap() == 0) {
            if (RecordStore2.getType(0) == 1) {
                bag.addItem(RecordStore2.getItemId(0, 0), RecordStore2.getItemCount(0, 0));
            }
            game.scriptRunner.startScript(RecordStore2.getScriptName(0), RecordStore2.getScriptLabel(0));
            ScriptRunner.active = true;
            setQuestNoticeShown(false);
            RecordStore2.finish(0);
        }

        // Only these map and progress pairs set autoSave; init is what clears it.
        if (getCurrentMap() == 15) {
            if (getStoryProgress() == 31) {
                setAutoSave(true);
            }
        } else if (getCurrentMap() == 8) {
            if (getStoryProgress() == 18) {
                setAutoSave(true);
            }
        } else if (getCurrentMap() == 21 && getStoryProgress() == 46) {
            setAutoSave(true);
        }
        // The status screen reopens on the stats page after every map change.
        statusPage = 0;
        // Clears the loot banner so the title and quest banners can show on the new map.
        setLootMessageShown(false);
        // Cancels any scrolling hint left over from the previous map.
        hintScroll = 0;
        setScrollHintId(0);
        titleScroll = 0;
        // Move the first slot still in state 1 on to state 2.
        if (titleStates[0] == 1) {
            titleStates[0] = 2;
        } else if (titleStates[1] == 1) {
            titleStates[1] = 2;
        } else if (titleStates[2] == 1) {
            titleStates[2] = 2;
        } else if (titleStates[3] == 1) {
            titleStates[3] = 2;
        }
        else if (titleStates[4] == 1) {
            titleStates[4] = 2;
        }
        else if (titleStates[5] == 1) {
            titleStates[5] = 2;
        }
        // Lets the quest-complete banner count a full 10 frames again.
        questNoticeTimer = 0;
        // Starts the reveal animation that paintScreen draws; handleScreenKey drops keys until it
        // ends.
        startTransition();
    }

    public void resetState() {
    }

    public void clearHandlers() {
    }

    /**
     * Loading screen: a random gameplay tip on black and a progress bar near the bottom, where
     * elapsed out of total sets how much of the bar is lit. The same tip stays until elapsed
     * equals total.
     */
    public void drawHintBar(Graphics g, int elapsed, int total) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (!hintChosen) {
            hintChosen = true;
            game.textRenderer.clear();
            // Text is added only when the renderer reports it needs layout, so the tip is not
            // added again every frame.
            if (game.textRenderer.needsLayout()) {
                String[] tips = {
                        "\u4f7f\u7528\u4e8c\u6bb5\u8df3\u53ef\u4ee5\u5230\u8fbe\u66f4\u9ad8\u7684\u533a\u57df\u3002",
                        "\u4e09\u79cd\u6b66\u5668\u5404\u6709\u7279\u70b9\uff0c\u6309\u6570\u5b570\u952e\u53ef\u4ee5\u968f\u65f6\u5207\u6362\u4f7f\u7528\u3002",
                        "\u4e0e\u884c\u5546\u4eba\u5bf9\u8bdd\u53ef\u4ee5\u63d0\u5347\u751f\u547d\u7b49\u7ea7\u3002",
                        "\u4f7f\u7528\u56de\u57ce\u7b26\uff0c\u53ef\u4ee5\u968f\u65f6\u8fd4\u56de\u6751\u5b50\u3002",
                        "\u5728\u94c1\u5320\u5904\u53ef\u4ee5\u63d0\u5347\u6b66\u5668\u7b49\u7ea7\u3002",
                        "\u5de6\u53f3\u65b9\u5411\u952e\u62164\u952e\u30016\u952e\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8\uff0c5\u952e\u53d1\u52a8\u653b\u51fb\u3002",
                        "\u4e0a\u65b9\u5411\u952e\u62162\u952e\u63a7\u5236\u4e3b\u89d2\u8df3\u8dc3\u3002\u8fde\u6309\u4e24\u6b21\u4e3a\u4e8c\u6bb5\u8df3\u3002",
                        "\u6309OK\u952e\u62165\u952e\u8fdb\u884c\u653b\u51fb\uff0c\u6309\u4f4f\u53ef\u4ee5\u8fde\u51fb,\u6309*\u53f7\u952e\u53ef\u4ee5\u91ca\u653e\u5fc5\u6740\u6280\u3002",
                        "\u77f3\u7891\u53ef\u4ee5\u4fdd\u5b58\u6e38\u620f\u8bb0\u5f55",
                        "\u5e26\u6709\u53f9\u53f7\u7684\u6751\u6c11\u53ef\u4ee5\u4ea4\u63a5\u4efb\u52a1"
                };
                // One string is built from the prefix and a tip; GameUtil.random gets 0 and the
                // tip count as its bounds.
                String hint = "\u5c0f\u63d0\u793a\uff1a#r" + tips[GameUtil.random(0, tips.length)];
                game.textRenderer.addText(hint,
                        GameCanvas.screenWidth - 40,
                        GameCanvas.screenHeight - 50,
                        false,
                        0,
                        16777215);
            }
        }
        // Draws whatever the renderer holds at (20, 20); on later frames this is the tip chosen
        // earlier.
        game.textRenderer.draw(g, 20, 20);

        // Two light lines at 28 and 21 px from the bottom and two dark ones just inside them frame
        // a 4 px track that starts 26 px up.
        g.setColor(154, 127, 80);
        g.drawLine(0, GameCanvas.screenHeight - 28, GameCanvas.screenWidth, GameCanvas.screenHeight - 28);
        g.drawLine(0, GameCanvas.screenHeight - 21, GameCanvas.screenWidth, GameCanvas.screenHeight - 21);

        g.setColor(33, 25, 15);
        g.drawLine(0, GameCanvas.screenHeight - 27, GameCanvas.screenWidth, GameCanvas.screenHeight - 27);
        g.drawLine(0, GameCanvas.screenHeight - 22, GameCanvas.screenWidth, GameCanvas.screenHeight - 22);

        g.setColor(44, 35, 24);
        g.fillRect(0, GameCanvas.screenHeight - 26, GameCanvas.screenWidth, 4);
        g.setColor(227, 220, 202);
        // The lit length is GameUtil.scaleValue of elapsed against total over the screen width.
        g.fillRect(0, GameCanvas.screenHeight - 26, GameUtil.scaleValue(elapsed, total, GameCanvas.screenWidth), 4);

        // Once loading completes, the flag and the text are cleared so the next loading run picks
        // a new tip.
        if (elapsed == total) {
            hintChosen = false;
            game.textRenderer.clear();
        }
    }

    /**
     * Both values are narrowed to byte, so anything outside -128..127 wraps. State 4 hands
     * painting to paintBillingView.
     */
    public void openBillingView(int viewMode, int item) {
        viewStage = (byte) viewMode;
        viewOption = (byte) item;
        // The renderer is cleared so stage 0 lays out the billing text afresh.
        game.textRenderer.clear();
        GameCanvas.state = 4;
    }

    /**
     * Paints the stage chosen by viewStage: 0 the paged billing text for viewOption with soft
     * keys, 1 the billing interface itself, 2 a fixed message over black. Any other stage paints
     * nothing.
     */
    public void paintBillingView(Graphics g) {
        switch (viewStage) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameCanvas.drawSoftKeys(g, (byte) 2, (byte) 3, 16777215);
                int x = 20;
                int y = 20;
                int w = GameCanvas.screenWidth - 40;
                int h = GameCanvas.screenHeight - 50;
                if (game.textRenderer.needsLayout()) {
                    // Rounds the text area down to whole lines; a 270 px area with 16 px lines,
                    // for example, gives 270/16*16 = 256.
                    int messageHeight = h / game.textRenderer.getLineHeight() * game.textRenderer.getLineHeight();
                    game.textRenderer.addText(game.billing.getText(viewOption),
                            w,
                            messageHeight,
                            false,
                            0,
                            16777215);
                }
                game.textRenderer.draw(g, x, y);
                // A page counter such as 2 / 3 is drawn below the text only when there is more
                // than one page.
                if (game.textRenderer.getPageCount() > 1) {
                    g.drawString(game.textRenderer.getCurrentPage() + " / " + game.textRenderer.getPageCount(),
                            GameCanvas.screenWidth / 2,
                            y + h,
                            17);
                    return;
                }
                return;
            case 1:
                // Resets the clip to the full screen before the billing interface paints.
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                game.billing.paint(g);
                // Setting the state back to idle before handling the choice makes each finished
                // choice run grantPurchase only once.
                if (game.billing.state == game.billing.doneState) {
                    game.billing.state = game.billing.idleState;
                    grantPurchase(game.billing.choice);
                }
                return;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                TextPanel.drawText(g,
                        "\u5df2\u7ecf\u8d2d\u4e70\u65e0\u9700\u518d\u8d2d\u4e70",
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenHeight / 2,
                        16777215,
                        0,
                        17);
                // Only -7 leaves this stage (see handleBillingKey).
                GameCanvas.drawSoftKeys(g, (byte) -1, (byte) 1, 16777215);
                return;
            default:
                return;
        }
    }

    /**
     * Applies a finished billing choice: 0 adds money and the all-unlocked flag, 1 refills life
     * and adds 5000, 2 raises maximum life, 3 turns on mana regeneration, and 4 adds 20000. Any
     * other value does nothing.
     */
    public void grantPurchase(int item) {
        switch (item) {
            case 0:
                // Events 0 to 4 each set their own purchaseFlags flag before saving, and savePurchaseFlags
                // is always the last save.
                bag.setMoney(3000 + game.stage.bag.getMoney());
                frameCount2 = 1;
                // purchaseFlags[3] makes init set allUnlocked on later starts.
                purchaseFlags[3] = 1;
                savePurchaseFlags();
                return;
            case 1:
                // Current life is set to the maximum before the money is added.
                TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                bag.setMoney(bag.getMoney() + 5000);
                setHeldCommand(0);
                purchaseFlags[0] = 1;
                // Starts the 40-tick display described at setRunning.
                timer = 40;
                setRunning(true);
                savePurchasedGold();
                savePurchaseFlags();
                return;
            case 2:
                // A maximum life of 650 or more goes straight to 1000, 600 to 649 gains 250, and
                // anything lower gains 150; current life is then refilled. For example, 500
                // becomes 650, 620 becomes 870 and 700 becomes 1000.
                if (TileMap.getStat(3, 0, 1) >= 650) {
                    TileMap.setStat(3, 0, 1, 1000);
                    TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                } else if (TileMap.getStat(3, 0, 1) >= 600
                        && TileMap.getStat(3, 0, 1) <= 650) {
                    TileMap.setStat(3, 0, 1, TileMap.getStat(3, 0, 1) + 250);
                    TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                } else {
                    TileMap.setStat(3, 0, 1, TileMap.getStat(3, 0, 1) + 150);
                    TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                }
                // maxLife is what saveStats writes to record 3 next.
                setMaxLife(TileMap.getStat(3, 0, 1));
                purchaseFlags[1] = 1;
                saveStats();
                savePurchaseFlags();
                purchaseNoticeShown = true;
                return;
            case 3:
                // Mana regeneration is stored here in record 2, and saveGame also stores it in
                // record 5.
                setManaRegenActive(true);
                purchaseFlags[2] = 1;
                saveManaRegenFlag();
                savePurchaseFlags();
                purchaseNoticeShown = true;
                return;
            case 4:
                // backPressed marks a purchase started from the not-enough-money question in the
                // shop, whose screens show buySuccessTimer; otherwise the paid-features screen
                // shows its notice.
                if (backPressed) {
                    buySuccessTimer = 1;
                } else {
                    System.out.println("'sssssssssssssssssssss");
                    purchaseNoticeShown = true;
                }
                // The 20000 also goes into purchasedGold and record 4, which loadPurchasedGold
                // adds back onto the bag on a later init.
                bag.setMoney(bag.getMoney() + 20000);
                purchaseFlags[0] = 1;
                setPurchasedGold(getPurchasedGold() + 20000);
                savePurchasedGold();
                savePurchaseFlags();
                return;
            default:
                return;
        }
    }

    /**
     * Stores the map and entrance that loadCurrentMap reads for the map to load and the entrance to
     * place the player at.
     */
    public void changeMap(int map, int entrance) {
        setCurrentMap(map);
        setEntranceIndex(entrance);
        // Starts the mode-15 cover animation; when it completes, GameCanvas.beginTransition(3)
        // runs.
        beginMapChange();
    }

    /**
     * Asks the camera for an exit at the hero's position. When [0] holds a map id of 0 or more, it
     * changes to that map with [1] as the entrance.
     */
    private void refreshSelectedItem() {
        short[] selection = Camera.findExit(game.hero.getX(0), game.hero.getY(0));
        if (selection[0] >= 0) {
            changeMap(selection[0], selection[1]);
        }
    }

    // 游戏主场景：负责每帧绘制游戏画面及其上的各类提示
    static final byte FULL_SCALE = 100;
    static final int[] TEXT_COLORS = {16777215, 16711680};
    static final byte SCROLL_STEP = 5;
    static final boolean DEBUG = false;
    static final boolean TRACE = false;
    static final String GAME_TITLE = "小李飞镖";
    static final short ITEM_ID_173 = 173;
    static final short ITEM_ID_191 = 191;
    static final short ITEM_ID_193 = 193;
    static final short ITEM_ID_194 = 194;
    static final short ITEM_ID_199 = 199;
    static final int TITLE_FRAMES = 20;
    static final int MARGIN = 15;
    String digitText;
    /**
     * World point that drawWorldScreen keeps at the screen centre while following is set.
     */
    public static int focusX;
    public static int focusY;
    static int counter;
    /**
     * Shows a 10-frame notice on the world screen and the already-owned box on the paid-features
     * screen. handlePaidFeaturesKey sets it when mana regeneration is already on.
     */
    static boolean ownedNoticeShown;
    static boolean paused;
    static boolean visible;
    /**
     * Shows the feature-enabled notice and locks map exits while it runs.
     */
    static boolean featureUnlocked;
    /**
     * Counts the hostage notices up to 10 frames.
     */
    static int hostageNoticeTimer;
    /**
     * Set by handleWeaponUpgradeKey; the next paint of the upgrade or world screen takes the price
     * once and clears it.
     */
    static boolean upgradeChargePending;
    static int keyCode;
    /**
     * Toggled every frame while following is off, to flash the background.
     */
    static boolean flashOn;
    static int selection;
    static final short BASE_X = 0;
    static final short BASE_Y = 0;
    /**
     * Top of the 64 px dialogue strip at the bottom of the screen.
     */
    static final int bottomY = GameCanvas.screenHeight - 64;
    /**
     * Counts the loot banner up to 20 frames.
     */
    static int lootMessageTimer;
    static int stage;
    static int mapIndex;
    static boolean loaded;
    static boolean ready;
    /**
     * Read through isRunning; grantPurchase(1) sets it.
     */
    boolean running;
    /**
     * isDone reports the inverse of this flag. While it is set, the scrolling hints are held back
     * and a fully open message box blanks the screen behind it.
     */
    boolean deathNoticeShown;
    int state;
    static boolean initialized = false;
    static final byte MODE_PLAY = 0;
    static final byte HINT_COUNT = 10;
    ItemGrid items;

    // 每帧绘制游戏主画面：地图、角色、状态栏，以及存档、升级、人质、称号、任务、对话等提示
    private void drawWorldScreen(Graphics g) {
        // Records that the world screen has been painted.
        paintedFlag = true;
        // Everything down to the damage numbers runs only in view 0.
        if (mode == MODE_PLAY) {
            if (this.isFollowing()) {
                // Keeps the point (focusX, focusY) at screen center before the camera draws.
                game.follower.followTarget(focusX, focusY, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 1, 1);
                Camera.render(g);
            } else {
                // Without following, the map and camera are skipped and the background alternates
                // between two colours each frame.
                flashOn = !flashOn;
                if (flashOn) {
                    g.setColor(34, 12, 78);
                } else {
                    g.setColor(109, 240, 255);
                }
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
            // The script engine steps before the entity groups draw, so moves made by the script
            // show in this frame.
            if (!this.isFrozen()) {
                game.scriptRunner.engine.step();
            }
            // Draw order is NPCs, monsters, hero, overlay, effects, then the hero's shots, each
            // later group on top.
            game.npcs.draw(g);
            game.monsters.draw(g);
            game.hero.draw(g);
            game.overlay.draw(g);
            game.effectSprites.draw(g);
            game.heroShots.draw(g);

            // yOffset shifts the whole bottom panel; every panel y coordinate below adds it.
            this.sprites.drawFrame(g, 14, null, 0, 256 + yOffset);
            // 当前武器图标
            if (this.getCurrentWeapon() != 0) {
                // Icons: 151 to 153 use image 27, 154 image 30, 161 to 163 image 28, 164 image 31,
                // 171 to 173 image 29 and 174 image 32. Any other non-zero id draws no icon.
                if (this.getCurrentWeapon() != 151 && this.getCurrentWeapon() != 152 && this.getCurrentWeapon() != 153) {
                    if (this.getCurrentWeapon() == 154) {
                        g.drawImage(this.images[30], 186, 293 + yOffset, 20);
                    } else if (this.getCurrentWeapon() != 161 && this.getCurrentWeapon() != 162 && this.getCurrentWeapon() != 163) {
                        if (this.getCurrentWeapon() == 164) {
                            g.drawImage(this.images[31], 186, 293 + yOffset, 20);
                        } else if (this.getCurrentWeapon() != 171 && this.getCurrentWeapon() != 172 && this.getCurrentWeapon() != 173) {
                            if (this.getCurrentWeapon() == 174) {
                                g.drawImage(this.images[32], 186, 293 + yOffset, 20);
                            }
                        } else {
                            g.drawImage(this.images[29], 186, 293 + yOffset, 20);
                        }
                    } else {
                        g.drawImage(this.images[28], 186, 293 + yOffset, 20);
                    }
                } else {
                    g.drawImage(this.images[27], 186, 293 + yOffset, 20);
                }
            }
            // The healing goods 0 to 2 share one icon spot (image 35 for 0 or 1, else image 36 for
            // 2), and the mana goods 3 gets its own, image 37, drawn independently.
            if (bag.countAt(0) != 0) {
                g.drawImage(this.images[35], 168, 273 + yOffset, 20);
            } else if (bag.countAt(1) != 0) {
                g.drawImage(this.images[35], 168, 273 + yOffset, 20);
            } else if (bag.countAt(2) != 0) {
                g.drawImage(this.images[36], 167, 273 + yOffset, 20);
            }
            if (bag.countAt(3) != 0) {
                g.drawImage(this.images[37], 189, 273 + yOffset, 20);
            }
            // hp is refreshed from stat 0 on every frame; the stats page reads this copy rather
            // than the stat.
            setHp(TileMap.getStat(3, 0, 0));
            int shownHp = getHp();
            // Negative life is shown as 0.
            if (shownHp < 0) {
                shownHp = 0;
            }
            // 血量与真气数值
            this.digitText = "" + shownHp;
            GameUtil.drawNumber(g, this.images, 8, this.digitText, 79, 271 + yOffset, 0, 40);
            this.digitText = "" + TileMap.getStat(3, 0, 1);
            GameUtil.drawNumber(g, this.images, 8, this.digitText, 123, 271 + yOffset, 0, 50);
            this.digitText = "" + TileMap.getStat(3, 0, 2);
            GameUtil.drawNumber(g, this.images, 8, this.digitText, 79, 296 + yOffset, 0, 40);
            this.digitText = "" + 100;
            GameUtil.drawNumber(g, this.images, 8, this.digitText, 123, 296 + yOffset, 0, 50);
            g.setColor(255, 29, 28);
            if (this.getHp() <= 0) {
                this.setHp(0);
            }
            // Width is 118 pixels scaled by hp over the value printed beside it
            // (TileMap.getStat(3, 0, 1)). hp was clamped just above, so the bar never gets a
            // negative width. For example, hp 50 of 200 gives 118*50/200 = 29 pixels.
            g.fillRect(39, 285 + yOffset, 118 * this.getHp() / TileMap.getStat(3, 0, 1), 2);
            g.setColor(28, 218, 255);
            // This bar scales against a fixed 100, which matches the 100 printed beside it. For
            // example, 60 gives 118*60/100 = 70 pixels after integer division.
            g.fillRect(39, 310 + yOffset, 118 * TileMap.getStat(3, 0, 2) / 100, 2);
            // killCounts[2] becomes 1 the first time life reaches 1000, and the title check
            // further down turns that into the last title.
            if (killCounts[2] == 0 && TileMap.getStat(3, 0, 0) >= 1000) {
                killCounts[2] = 1;
            }
            // The save notice shows for 8 frames. noticeTimer is shared with the other notice
            // timers and the page arrow on this screen.
            if (this.isSaveNoticeShown()) {
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("保存成功", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + yOffset);
                ++noticeTimer;
                if (noticeTimer == 8) {
                    noticeTimer = 0;
                    setSaveNoticeShown(false);
                }
            }
            // Story text is drawn four lines above mid-screen on a black backdrop. The bottom
            // strip is blacked out for the red skip prompt.
            if (this.isTalking()) {
                this.drawBackdrop(g);
                game.textRenderer
                        .draw(g, 30, GameCanvas.screenHeight / 2 - game.textRenderer.getLineHeight() * 4);
                g.setColor(0, 0, 0);
                g.fillRect(5, bottomY, GameCanvas.screenWidth - 10, 63);
                g.setColor(255, 0, 0);
                g.drawString("按0键跳过", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - game.textRenderer.getLineHeight(), Graphics.TOP | Graphics.HCENTER);
                g.setColor(0, 0, 0);
            }
            // ownedNoticeShown shows the same text as the save notice here for 10 frames; the
            // featureUnlocked notice is drawn only while it is off.
            if (ownedNoticeShown) {
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("保存成功", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + yOffset);
                ++noticeTimer;
                if (noticeTimer == 10) {
                    noticeTimer = 0;
                    ownedNoticeShown = false;
                }
            } else if (featureUnlocked) {
                // Locking stops the exit check at the end of this method from changing map while
                // the notice is up.
                this.setLocked(true);
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("此功能已开通。", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + yOffset);
                ++noticeTimer;
                if (noticeTimer == 8) {
                    noticeTimer = 0;
                    featureUnlocked = false;
                    this.setLocked(false);
                }
            }
            if (upgradeNoticeShown) {                                                      //武器升级成功提示窗
                // upgradeChargePending makes the weapon-state reset and the cost deduction happen once, on the
                // first frame of the notice. The notice itself stays up for 10 frames.
                if (upgradeChargePending) {
                    // Weapon ids come in groups 151-154, 161-164 and 171-174, and each group has
                    // its own proficiency setter.
                    if (this.getCurrentWeapon() >= 151 && this.getCurrentWeapon() <= 154) {
                        this.setKnifeProficiency(0);
                    } else if (this.getCurrentWeapon() >= 161 && this.getCurrentWeapon() <= 164) {
                        this.setNeedleProficiency(0);
                    } else if (this.getCurrentWeapon() >= 171 && this.getCurrentWeapon() <= 174) {
                        this.setBombProficiency(0);
                    }
                    // 扣除升级费用
                    bag.setMoney(bag.getMoney() - NumFormat.getInt(getWeaponGoodsRow() - 1, 10));
                    upgradeChargePending = false;
                }
                // The lock holds map exits for the 10 frames of the notice.
                this.setLocked(true);
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("武器升级成功。", 210, 60, false, 0, 16777215);
                game.textRenderer.draw(g, 50, 97 + yOffset);
                ++noticeTimer;
                if (noticeTimer == 10) {
                    noticeTimer = 0;
                    upgradeNoticeShown = false;
                    this.setLocked(false);
                }
            }
            // This is drawn after the notices so it hides them, while the closing or opening
            // curtain drawn next stays on top of it.
            if (this.isBlackout()) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
            // The closing curtain wins over the opening one if both are set in the same frame.
            if (this.isCurtainClosing()) {
                this.drawCurtainClosing(g);
            } else if (this.isCurtainOpening()) {
                this.drawCurtainOpening(g);
            }
            // hostageNoticeTimer is the 10-frame timer for both hostage notices. The hurt notice wins
            // if both flags are set, and the saved notice waits until it clears.
            if (this.isHostageHurt()) {
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("误伤人质，扣除100两。", 110, 60, false, 0, 16777215);
                game.textRenderer.draw(g, GameCanvas.screenWidth / 2 - 52, 97 + yOffset);
                ++hostageNoticeTimer;
                if (hostageNoticeTimer == 10) {
                    hostageNoticeTimer = 0;
                    this.setHostageHurt(false);
                }
            } else if (this.isHostageSaved()) {                                   //解救人质，奖励50两。
                this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("解救人质，奖励50两。", 110, 60, false, 0, 16777215);
                game.textRenderer.draw(g, GameCanvas.screenWidth / 2 - 52, 97 + yOffset);
                ++hostageNoticeTimer;
                if (hostageNoticeTimer == 10) {
                    hostageNoticeTimer = 0;
                    this.setHostageSaved(false);
                }
            }
            // 达成条件时授予称号并奖励金钱
            if (!this.isLootMessageShown()) {
                // A title is granted only when a counter equals its threshold exactly and the
                // title is still 0, and the chain grants at most one per frame. For example,
                // killCounts[0] at 100 with titleStates[1] at 0 grants the second title, sets it
                // to 1 and adds 2000.
                if (killCounts[0] == 50 && titleStates[0] == 0) {
                    message = "恭喜您获得新的称号“初出茅庐”，获得金钱奖励1000两";
                    titleStates[0] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 1000);
                } else if (killCounts[0] == 100 && titleStates[1] == 0) {
                    message = "恭喜您获得新的称号“登堂入室”，获得金钱奖励2000两";
                    titleStates[1] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 2000);
                } else if (killCounts[0] == 200 && titleStates[2] == 0) {
                    message = "恭喜您获得新的称号“小有所成”，获得金钱奖励4000两";
                    titleStates[2] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 4000);
                } else if (killCounts[0] == 500 && titleStates[3] == 0) {
                    message = "恭喜您获得新的称号“炉火纯青”，获得金钱奖励10000两";
                    titleStates[3] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 10000);
                } else if (killCounts[1] == 50 && titleStates[4] == 0) {
                    message = "恭喜您获得新的称号“侠骨柔肠”，获得金钱奖励5000两";
                    titleStates[4] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 5000);
                } else if (killCounts[2] == 1 && titleStates[5] == 0) {
                    message = "恭喜您获得新的称号“一代宗师”，获得金钱奖励20000两";
                    titleStates[5] = 1;
                    this.bag.setMoney(this.bag.getMoney() + 20000);
                }
            }
            // titleScroll grows by 5 per frame in the scroll block, so it reaches 750 after 150
            // frames. At that point the earliest pending title is retired to 2, and the next
            // pending one starts scrolling from the right edge.
            if (titleScroll == 750) {
                titleScroll = 0;
                if (titleStates[0] == 1) {
                    titleStates[0] = 2;
                } else if (titleStates[1] == 1) {
                    titleStates[1] = 2;
                } else if (titleStates[2] == 1) {
                    titleStates[2] = 2;
                } else if (titleStates[3] == 1) {
                    titleStates[3] = 2;
                } else if (titleStates[4] == 1) {
                    titleStates[4] = 2;
                } else if (titleStates[5] == 1) {
                    titleStates[5] = 2;
                }
            }
            // 任务完成提示
            if (!this.isQuestNoticeShown() && RecordStore2.getTaskCount() > 0
                    && (RecordStore2.getType(0) == 0 || RecordStore2.getType(0) == 1)
                    && RecordStore2.getStatus(RecordStore2.getId(0)) == 3
                    && !this.isLootMessageShown() && !isTalking()) {
                // Shown when a task of type 0 or 1 is in status 3, no loot banner or story text is
                // up, and this notice has not run yet. It cuts short any scrolling title, marks it
                // announced, and lasts 10 frames before questNoticeShown stops it.
                titleScroll = 0;
                if (titleStates[0] == 1) {
                    titleStates[0] = 2;
                } else if (titleStates[1] == 1) {
                    titleStates[1] = 2;
                } else if (titleStates[2] == 1) {
                    titleStates[2] = 2;
                } else if (titleStates[3] == 1) {
                    titleStates[3] = 2;
                } else if (titleStates[4] == 1) {
                    titleStates[4] = 2;
                } else if (titleStates[5] == 1) {
                    titleStates[5] = 2;
                }
                game.textRenderer.clear();
                this.sprites.drawFrame(g, 29, null, 0, 0);
                g.setColor(255, 255, 255);
                // Quest ids 5 and 36 get their own text and every other id shows the generic one.
                // Each line is clipped to a 30 px banner 40 px narrower than the screen.
                if (RecordStore2.getId(0) == 5) {
                    g.setClip(0, 0, GameCanvas.screenWidth - 40, 30);
                    g.drawString("任务完成，快去解救行商人。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (RecordStore2.getId(0) == 36) {
                    g.setClip(0, 0, GameCanvas.screenWidth - 40, 30);
                    g.drawString("任务完成，去洛神洞找无赖吧。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setClip(0, 0, GameCanvas.screenWidth - 40, 30);
                    g.drawString("任务完成，请返回村子。", 4, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
                ++questNoticeTimer;
                if (questNoticeTimer == 10) {
                    questNoticeTimer = 0;
                    this.setQuestNoticeShown(true);
                }
            }
            // The loot banner takes priority: it cancels a scrolling title and hint, shows message
            // for 20 frames, then clears itself.
            if (this.isLootMessageShown()) {
                titleScroll = 0;
                if (titleStates[0] == 1) {
                    titleStates[0] = 2;
                } else if (titleStates[1] == 1) {
                    titleStates[1] = 2;
                } else if (titleStates[2] == 1) {
                    titleStates[2] = 2;
                } else if (titleStates[3] == 1) {
                    titleStates[3] = 2;
                } else if (titleStates[4] == 1) {
                    titleStates[4] = 2;
                } else if (titleStates[5] == 1) {
                    titleStates[5] = 2;
                }
                hintScroll = 0;
                setScrollHintId(0);

                this.sprites.drawFrame(g, 29, null, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString(message, GameCanvas.screenWidth >> 1, 4, Graphics.TOP | Graphics.HCENTER);
                if (++lootMessageTimer >= 20) {
                    lootMessageTimer = 0;
                    this.setLootMessageShown(false);
                }
            }
            // 称号消息滚动显示
            if (titleScroll < 750) {
                // Any title in state 1 scrolls message leftwards from x 240 by 5 px per frame,
                // inside a 224 by 30 clip that starts at x 4.
                if ((titleStates[0] == 1 || titleStates[1] == 1 || titleStates[2] == 1 || titleStates[3] == 1
                        || titleStates[4] == 1 || titleStates[5] == 1) && !this.isLootMessageShown()) {
                    titleScroll += SCROLL_STEP;
                    this.sprites.drawFrame(g, 29, null, 0, 0);
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString(message, 240 - titleScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            // 滚动提示
            if (this.getScrollHintId() != 0 && !this.isLootMessageShown() && !this.deathNoticeShown) {
                // A hint cancels any scrolling title the same way the loot banner does.
                titleScroll = 0;
                if (titleStates[0] == 1) {
                    titleStates[0] = 2;
                } else if (titleStates[1] == 1) {
                    titleStates[1] = 2;
                } else if (titleStates[2] == 1) {
                    titleStates[2] = 2;
                } else if (titleStates[3] == 1) {
                    titleStates[3] = 2;
                } else if (titleStates[4] == 1) {
                    titleStates[4] = 2;
                } else if (titleStates[5] == 1) {
                    titleStates[5] = 2;
                }
                this.sprites.drawFrame(g, 29, null, 0, 0);
                // Ids 1 to 11 each scroll their own text from x 240 leftwards by 5 px per frame;
                // ids 4 and 5 share the same text.
                if (this.getScrollHintId() == 1) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山麓尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 2) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("情况紧急，请先去解救行商人。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 3) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("先回镇上向梅儿汇报情况吧。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 4) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山脊尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 5) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("灵鹫山脊尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 6) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("雁回谷底尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 7) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("前方有路障，暂时无法通过。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 8) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("先回镇上向钰瑶汇报情况吧。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 9) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("洛神洞底尚未开启，请稍后再来。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 10) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("您已满血，无需使用。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getScrollHintId() == 11) {
                    hintScroll += SCROLL_STEP;
                    g.setColor(255, 255, 255);
                    g.setClip(4, 0, 224, 30);
                    g.drawString("真气已满，无需使用。", 240 - hintScroll, 4,
                            Graphics.TOP | Graphics.LEFT);
                }
                // After 100 frames (500 / 5) the hint ends and scrollHintId returns to 0.
                if (hintScroll == 500) {
                    hintScroll = 0;
                    setScrollHintId(0);
                }
            }
            if (this.getSpeaker() != 0) {//说话人名字
                // Speaker 1 uses name frame 0 with the name at the left; speakers 2 to 10 use
                // frame 1 with the name near the right edge.
                if (this.getSpeaker() == 1) {
                    this.sprites.drawFrame(g, 0, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("李钟漓", 14, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 2) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("书生", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 3) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("??", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 4) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("神秘人", 158, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 5) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("梅儿", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 6) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("铁匠", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 7) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("行商人", 158, 220 + yOffset + 4,
                            Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 8) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("钰瑶", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 9) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("无赖", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                } else if (this.getSpeaker() == 10) {
                    this.sprites.drawFrame(g, 1, null, 0, 220 + yOffset);
                    g.setColor(255, 255, 255);
                    g.drawString("人质", 168, 220 + yOffset + 4, Graphics.TOP | Graphics.LEFT);
                }
                // The dialogue text shares the renderer with the notices above, each of which
                // clears it before adding its own text.
                game.textRenderer.draw(g, 8, bottomY + 2);
                // The page arrow cycles every 8 frames: image 92 for counts 1 to 3, image 93 for 4
                // to 6, nothing at 7, and a count of 8 resets to 0.
                ++noticeTimer;
                // 翻页箭头闪烁
                if (noticeTimer >= 1 && noticeTimer <= 7) {
                    if (noticeTimer <= 3) {
                        g.drawImage(this.images[92], 218, GameCanvas.screenHeight
                                - this.images[92].getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    } else if (noticeTimer <= 6) {
                        g.drawImage(this.images[93], 218, GameCanvas.screenHeight
                                - this.images[93].getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    noticeTimer = 0;
                }
            }
            // Frames 22 to 28 animate the box opening over seven paints; step 8 then holds the
            // full box (frame 16) with its text.
            if (this.isMessageBoxShown()) {
                // 对话框展开动画
                if (dialogStep < 8) {
                    ++dialogStep;
                }
                if (dialogStep <= 1) {
                    this.sprites.drawFrame(g, 22, null, 45, 88 + yOffset);
                } else if (dialogStep <= 2) {
                    this.sprites.drawFrame(g, 23, null, 45, 88 + yOffset);
                } else if (dialogStep <= 3) {
                    this.sprites.drawFrame(g, 24, null, 45, 88 + yOffset);
                } else if (dialogStep <= 4) {
                    this.sprites.drawFrame(g, 25, null, 45, 88 + yOffset);
                } else if (dialogStep <= 5) {
                    this.sprites.drawFrame(g, 26, null, 45, 88 + yOffset);
                } else if (dialogStep <= 6) {
                    this.sprites.drawFrame(g, 27, null, 45, 88 + yOffset);
                } else if (dialogStep <= 7) {
                    this.sprites.drawFrame(g, 28, null, 45, 88 + yOffset);
                } else if (dialogStep <= 8) {
                    // With deathNoticeShown set, the whole screen is blanked first, so only the box and the
                    // soft keys stay visible.
                    if (this.deathNoticeShown) {
                        g.setColor(0);
                        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                        GameCanvas.drawSoftKeys(g, (byte) 0, (byte) -1, 16777215);
                    }
                    this.sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
                    game.textRenderer.draw(g, 50, 97 + yOffset);
                }
            } else if (!this.isMessageBoxShown() && dialogStep == 8) {
                // The step is reset only once the box has fully opened; a box closed mid-animation
                // resumes from its current step the next time it shows.
                dialogStep = 0;
            }
            // A cell value of 2 triggers a jump to the position Camera.findExit returns for the
            // hero's position. A -1 in the first element means there is no target and nothing
            // happens. The jump is skipped while a notice holds the lock.
            if (TileMap.getCellValue(3, 0, 0) == 2 && !this.isLocked()) {
                short[] target = Camera.findExit(game.hero
                        .getX(0), game.hero.getY(0));

                if (target[0] != -1) {
                    this.changeMap(target[0], target[1]);
                }
            }

            // Damage numbers are drawn last, so they sit over the panels and notices.
            drawDamageNumbers(g);
        }

        // This check sits outside the mode test, so a pending return to the village (bag item 4)
        // is handled in every mode.
        if (isReturnToVillagePending()) {
            changeMap(0, 5);
            setHostageSaved(false);
        }
    }
   /**
    * Same value as CENTER_X; the menu and paid-features labels are centred on it.
    */
   static final int centerX = GameCanvas.screenWidth / 2;
   static final short KEY_UP = 193;
   static final short KEY_DOWN = 194;
   // Floating number slots: [0] active, [1] sprite index, [2] x jitter, [3] value, [4] style,
   // [5] rise, [6] layer, [7] extra height, [8] y offset
   static int[][] damageNumbers = new int[20][15];
   /**
    * currentProficiency, requiredProficiency and upgradeCost are refreshed by each paint of the
    * upgrade screen and read by handleWeaponUpgradeKey, so they hold the values of the last paint.
    */
   static int currentProficiency;
   static int requiredProficiency;
   /**
    * Next damage-number slot, 0 to 18.
    */
   static int effectIndex;
   /**
    * Selected row 0 to 2 on the paid-features screen.
    */
   static int paidFeatureCursor;
   static boolean notEnoughMoney;
   static boolean proficiencyTooLow;
   static int upgradeCost;
   String numberText;

   // Draws the digits of value from right to left, starting at x.
   public void drawNumber(Graphics graphics, int x, int y, int value, int spacing, int imageOffset) {
      do {
         // Digit d draws images[d + imageOffset], and each digit steps x left by spacing. The loop
         // runs at least once, so 0 draws a single 0, and value must not be negative. For example,
         // 305 with spacing 8 from x 100 draws 5 at 100, 0 at 92 and 3 at 84.
         int digit = value % 10;
         graphics.drawImage(this.images[digit + imageOffset], x, y, 0);
         x -= spacing;
      } while ((value /= 10) != 0);
   }

   /**
    * Fills the slot at effectIndex with a floating number for entity spriteIndex of the given
    * layer (3 hero, 1 monster), marks it active and advances the index; drawDamageNumbers does the
    * rest.
    */
   public void addDamageNumber(int value, int style, int spriteIndex, int layer, int yOffsetValue, Positionable positionable) {
      damageNumbers[effectIndex][0] = 1;
      damageNumbers[effectIndex][1] = spriteIndex;
      damageNumbers[effectIndex][3] = value;
      damageNumbers[effectIndex][4] = style;
      damageNumbers[effectIndex][6] = layer;
      damageNumbers[effectIndex][8] = yOffsetValue;

      // Style 1 numbers get a random horizontal spread and a fixed extra height from
      // addTowards(20, 30) and do not rise. Other styles get a small spread and rise instead.
      if (style == 1) {
         // The x jitter is bounded by half of positionable.getHitW(spriteIndex) on either side.
         damageNumbers[effectIndex][2] = GameUtil.addTowards(-(positionable.getHitW(spriteIndex) >> 1), positionable.getHitW(spriteIndex) >> 1);
         damageNumbers[effectIndex][7] = GameUtil.addTowards(20, 30);
      } else {
         damageNumbers[effectIndex][2] = GameUtil.addTowards(-10, 5);
         damageNumbers[effectIndex][7] = 0;
      }

      effectIndex++;
      // The index wraps after slot 18, so a new effect takes the next slot in turn even if that
      // slot is still active. The rise in [5] is not reset here; drawDamageNumbers zeroes it when an
      // effect expires.
      if (effectIndex >= 19) {
         effectIndex = 0;
      }
   }

   /**
    * Draws each active slot at its entity's screen position (world position minus camera offset),
    * raised by [8] plus [7] for style 1 or the growing rise [5] for styles 0 and 2. Style picks
    * the digit images: 70 for style 1, 60 for style 0, and 40 for style 2, which also uses a
    * tighter 3 px spacing.
    */
   public void drawDamageNumbers(Graphics graphics) {
      for (int i = 0; i < 20; i++) {
         if (damageNumbers[i][0] == 1) {
            if (damageNumbers[i][4] == 1) {
               // Layer 3 places the number at the hero and layer 1 at a monster.
               // Any other layer draws nothing but still ages and expires.
               if (damageNumbers[i][6] == 3) {
                  this.drawNumber(graphics, this.game.hero.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.hero.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][7] - Camera.getOffsetY(), damageNumbers[i][3], 8, 70);
               } else if (damageNumbers[i][6] == 1) {
                  this.drawNumber(graphics, this.game.monsters.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.monsters.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][7] - Camera.getOffsetY(), damageNumbers[i][3], 8, 70);
               }
            } else if (damageNumbers[i][4] == 0) {
               if (damageNumbers[i][6] == 3) {
                  this.drawNumber(graphics, this.game.hero.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.hero.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][5] - Camera.getOffsetY(), damageNumbers[i][3], 8, 60);
               } else if (damageNumbers[i][6] == 1) {
                  this.drawNumber(graphics, this.game.monsters.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.monsters.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][5] - Camera.getOffsetY(), damageNumbers[i][3], 8, 60);
               }
            } else if (damageNumbers[i][4] == 2) {
               if (damageNumbers[i][6] == 3) {
                  this.drawNumber(graphics, this.game.hero.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.hero.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][5] - Camera.getOffsetY(), damageNumbers[i][3], 3, 40);
               } else if (damageNumbers[i][6] == 1) {
                  this.drawNumber(graphics, this.game.monsters.getX(damageNumbers[i][1]) + damageNumbers[i][2] - Camera.getOffsetX(),
                        this.game.monsters.getY(damageNumbers[i][1]) - damageNumbers[i][8] - damageNumbers[i][5] - Camera.getOffsetY(), damageNumbers[i][3], 3, 40);
               }
            }

            // Each number is drawn at rises 0, 4, 8, 12, 16 and 20, and its slot is freed when the
            // rise reaches 24.
            damageNumbers[i][5] += 4;
            if (damageNumbers[i][5] > 20) {
               damageNumbers[i][5] = 0;
               damageNumbers[i][0] = 0;
            }
         }
      }
   }

   /**
    * Blacks out the top 320 px, shifted by yOffset, behind story text.
    */
   public void drawBackdrop(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, GameCanvas.screenWidth, 320 + yOffset);
   }

   public void drawCurtainClosing(Graphics g) {
      // Bars grow 9 px per frame from the top and bottom, reaching 162 after 18 frames from 0. On
      // the next frame the whole 240 by 320 area is black and closing ends, leaving the height
      // above 160 for the opening curtain to shrink from.
      if (this.getCurtainHeight() < 160) {
         this.setCurtainHeight(this.getCurtainHeight() + 9);
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, 240, this.getCurtainHeight());
         g.fillRect(0, GameCanvas.screenHeight - this.getCurtainHeight(), 240, this.getCurtainHeight());
      } else {
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, 240, 320);
         this.setCurtainClosing(false);
      }
   }

   public void drawCurtainOpening(Graphics g) {
      // The height shrinks before drawing. Once it reaches 0 or below, fillRect draws nothing and
      // the opening curtain is switched off.
      this.setCurtainHeight(this.getCurtainHeight() - 9);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 240, this.getCurtainHeight());
      g.fillRect(0, GameCanvas.screenHeight - this.getCurtainHeight(), 240, this.getCurtainHeight());
      if (this.getCurtainHeight() <= 0) {
         this.setCurtainOpening(false);
      }
   }

   /**
    * Draws the camera view and then each sprite of every group one by one; drawResultScreen uses
    * it as the background under the result frame.
    */
   private void drawSprites(Graphics g) {
      // The camera is applied first so every layer draws in the same view. Later groups draw on
      // top, so the effect sprites cover the overlay, the overlay covers the hero, and so on down to the
      // NPCs.
      Camera.render(g);

      for (int i = 0; i < this.game.npcs.count(); i++) {
         // A sprite is drawn only if it is not hidden and is visible; every group below applies
         // the same test.
         if (!this.game.npcs.isHidden(i) && this.game.npcs.isVisible(i)) {
            this.game.npcs.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.monsters.count(); i++) {
         if (!this.game.monsters.isHidden(i) && this.game.monsters.isVisible(i)) {
            this.game.monsters.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.hero.count(); i++) {
         if (!this.game.hero.isHidden(i) && this.game.hero.isVisible(i)) {
            this.game.hero.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.overlay.count(); i++) {
         if (!this.game.overlay.isHidden(i) && this.game.overlay.isVisible(i)) {
            this.game.overlay.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.effectSprites.count(); i++) {
         if (!this.game.effectSprites.isHidden(i) && this.game.effectSprites.isVisible(i)) {
            this.game.effectSprites.drawSprite(g, i);
         }
      }
   }

   /**
    * Serves the pause menu (view 1) and sound settings (view 3), and help (view 2) when called for
    * it. The background and double border are drawn first in every case.
    */
   private void drawMenuScreen(Graphics graphics) {
      graphics.setColor(34, 37, 59);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      graphics.setColor(60, 47, 42);
      graphics.drawRect(2, 2, GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 4);
      graphics.setColor(243, 224, 201);
      graphics.drawRect(1, 1, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2);
      graphics.setColor(255, 255, 255);

      // The view-1 branch repaints the background, covering the border drawn just above.
      if (mode == 1) {
         graphics.setColor(34, 37, 59);
         graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         int top = 40;
         int itemHeight = 55;
         this.sprites.drawFrame(graphics, 8, null, 0, this.yOffset);
         graphics.setColor(0, 34, 44);

         // Anchor 0x11 is HCENTER | TOP, so each label is centred on centerX with its top at the
         // given y.
         graphics.drawString(this.menuLabels[2], centerX, top + this.yOffset, 0x11);
         graphics.drawString(this.menuLabels[4], centerX, top + itemHeight + this.yOffset, 0x11);
         graphics.drawString(this.menuLabels[1], centerX, top + (itemHeight * 2) + this.yOffset, 0x11);
         graphics.drawString(this.menuLabels[0], centerX, top + (itemHeight * 3) + this.yOffset, 0x11);
         graphics.drawString(this.menuLabels[3], centerX, top + (itemHeight * 4) + this.yOffset, 0x11);

         // Cursor y is 35 + 40 + cursor*55 - 27, that is 48 + 55*cursor: 48 for row 0 and 158 for
         // row 2, 8 px below each label's top. Unlike the labels, the cursors ignore yOffset.
         GameUtil.drawImageRegion(this.images[19], graphics, 0, 18, 35 + top + this.menuCursor * itemHeight - itemHeight / 2);
         GameUtil.drawImageRegion(this.images[19], graphics, 3, 204, 35 + top + this.menuCursor * itemHeight - itemHeight / 2);
         // The renderer is cleared on every menu frame, which also drops any text left by the help
         // screen.
         this.game.textRenderer.clear();
         // Confirm box for leaving to the main menu, with frames 19 and 20 as its two buttons.
         if (this.isConfirmShown()) {
            this.sprites.drawFrame(graphics, 16, null, 45, 88 + this.yOffset);
            this.game.textRenderer.clear();
            this.game.textRenderer.addText("返回主菜单", 150, this.game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            this.game.textRenderer.draw(graphics, 50, 97 + this.yOffset);

            this.sprites.drawFrame(graphics, 19, null, 45, 148 + this.yOffset);
            this.sprites.drawFrame(graphics, 20, null, 161, 148 + this.yOffset);
         }
      } else if (mode == 2) {
         // Reached only when drawMenuScreen is called in view 2; paintScreen calls drawHelpScreen
         // directly for that view.
         this.drawHelpScreen(graphics);
      } else if (mode == 3) {
         this.drawSoundSettings(graphics);
      }

   }

   // Weapon upgrade screen; weapons 151-154, 161-164 and 171-174 select the goods row and its level.
   private void drawWeaponUpgradeScreen(Graphics graphics) {
      graphics.setColor(34, 37, 59);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      // Frame 13 is the upgrade panel. Every position below adds yOffset except the covering
      // square.
      this.sprites.drawFrame(graphics, 13, null, 0, this.yOffset);

      // Weapons 154, 164 and 174 leave weaponGoodsRow unchanged.
      if (this.getCurrentWeapon() == 151) {
         // Rows follow the id minus 137, 143 or 149 per range; 152 gives row 15 and 171 gives 22.
         // A top id keeps the row set by the last lower id, so after 153 becomes 154 the row is
         // still 16 and row + 1 names the entry for 154.
         this.setWeaponGoodsRow(14);
      } else if (this.getCurrentWeapon() == 152) {
         this.setWeaponGoodsRow(15);
      } else if (this.getCurrentWeapon() == 153) {
         this.setWeaponGoodsRow(16);
      } else if (this.getCurrentWeapon() == 161) {
         this.setWeaponGoodsRow(18);
      } else if (this.getCurrentWeapon() == 162) {
         this.setWeaponGoodsRow(19);
      } else if (this.getCurrentWeapon() == 163) {
         this.setWeaponGoodsRow(20);
      } else if (this.getCurrentWeapon() == 171) {
         this.setWeaponGoodsRow(22);
      } else if (this.getCurrentWeapon() == 172) {
         this.setWeaponGoodsRow(23);
      } else if (this.getCurrentWeapon() == 173) {
         this.setWeaponGoodsRow(24);
      }

      graphics.setColor(0, 34, 44);

      // Weapon ids below 160 belong to the first weapon, 161 to 170 to the second and 171 to 180 to
      // the third.
      if (this.getCurrentWeapon() < 160) {
         // The lower slot shows the next level's icon, which differs only when the next id is the
         // top one (153 leads to 154).
         if (this.getCurrentWeapon() == 153) {
            graphics.drawImage(this.images[30], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[27], 58, 177 + this.yOffset, 20);
         }
         // Weapon 154 is the max level of the first weapon. Only the next level and its stat are
         // shown, and the lower stat slot is covered with a filled square.
         if (this.getCurrentWeapon() == 154) {
            graphics.drawImage(this.images[30], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            // The top line shows the current row's name and stat (column 7) and the bottom line
            // the next row's, for example row 15 above and 16 below.
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[27], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.getInt(this.getWeaponGoodsRow(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      } else if (this.getCurrentWeapon() <= 170) {
         if (this.getCurrentWeapon() == 163) {
            graphics.drawImage(this.images[31], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[28], 58, 177 + this.yOffset, 20);
         }
         if (this.getCurrentWeapon() == 164) {
            graphics.drawImage(this.images[31], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[28], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.getInt(this.getWeaponGoodsRow(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      } else if (this.getCurrentWeapon() <= 180) {
         if (this.getCurrentWeapon() == 173) {
            graphics.drawImage(this.images[32], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[29], 58, 177 + this.yOffset, 20);
         }
         if (this.getCurrentWeapon() == 174) {
            graphics.drawImage(this.images[32], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.getString(this.getWeaponGoodsRow() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[29], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.getInt(this.getWeaponGoodsRow(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.getInt(this.getWeaponGoodsRow() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      }


      // The charge runs before the upgradeNoticeShown branch below clears upgradeChargePending. With upgradeNoticeShown set, the
      // price is taken once in this frame. At a max level (154, 164, 174) the price at the current
      // level index is taken; otherwise the price at the index before it is taken.
      if (this.upgradeChargePending) {
         if (this.getCurrentWeapon() >= 151 && this.getCurrentWeapon() <= 154) {
            this.setKnifeProficiency(0);
            if (this.getCurrentWeapon() == 154) {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow(), 10));
            } else {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow() - 1, 10));
            }
         } else if (this.getCurrentWeapon() >= 161 && this.getCurrentWeapon() <= 164) {
            this.setNeedleProficiency(0);
            if (this.getCurrentWeapon() == 164) {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow(), 10));
            } else {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow() - 1, 10));
            }
         } else if (this.getCurrentWeapon() >= 171 && this.getCurrentWeapon() <= 174) {
            this.setBombProficiency(0);
            if (this.getCurrentWeapon() == 174) {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow(), 10));
            } else {
               this.bag.setMoney(this.bag.getMoney() - NumFormat.getInt(this.getWeaponGoodsRow() - 1, 10));
            }
         }
      }


      // currentProficiency is static and keeps its previous value when the weapon falls outside all
      // three ranges.
      if (this.getCurrentWeapon() >= 151 && this.getCurrentWeapon() <= 154) {
         currentProficiency = this.getKnifeProficiency();
      } else if (this.getCurrentWeapon() >= 161 && this.getCurrentWeapon() <= 164) {
         currentProficiency = this.getNeedleProficiency();
      } else if (this.getCurrentWeapon() >= 171 && this.getCurrentWeapon() <= 174) {
         currentProficiency = this.getBombProficiency();
      }
      this.numberText = "" + currentProficiency;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 95, 252 + this.yOffset, 0, 50);

      // Required proficiency (column 9) and price (column 10) come from the current row and are
      // kept for handleWeaponUpgradeKey to compare against.
      requiredProficiency = NumFormat.getInt(this.getWeaponGoodsRow(), 9);
      this.numberText = "" + requiredProficiency;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 148, 252 + this.yOffset, 0, 40);

      this.numberText = "" + NumFormat.getInt(this.getWeaponGoodsRow(), 10);
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 148, 275 + this.yOffset, 0, 50);
      upgradeCost = NumFormat.getInt(this.getWeaponGoodsRow(), 10);
      // Money is drawn after any charge above, so it already shows the amount after paying.
      this.numberText = "" + this.bag.getMoney();
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 85, 275 + this.yOffset, 0, 40);

      graphics.setColor(255, 255, 255);
      // Only one message shows at a time, in the order upgrade success, not enough money, then
      // insufficient proficiency. All three share noticeTimer, and each stays up for 10 frames
      // before its flag is cleared.
      if (upgradeNoticeShown) {
         if (this.upgradeChargePending) {
            this.upgradeChargePending = false;
         }
         this.sprites.drawFrame(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.clear();
         this.game.textRenderer.addText("武器升级成功", 130, 60, false, 0, 16777215);
         this.game.textRenderer.draw(graphics, 50, 97 + this.yOffset);
         noticeTimer++;
         if (noticeTimer == 10) {
            noticeTimer = 0;
            upgradeNoticeShown = false;
         }
      } else if (notEnoughMoney) {
         this.sprites.drawFrame(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.clear();
         if (this.getCurrentWeapon() == 154 || this.getCurrentWeapon() == 164 || this.getCurrentWeapon() == 174) {
            this.game.textRenderer.addText("等级已满", 130, 60, false, 0, 16777215);
         } else {
            this.game.textRenderer.addText("金钱不足", 130, 60, false, 0, 16777215);
         }

         this.game.textRenderer.draw(graphics, 50, 97 + this.yOffset);
         noticeTimer++;
         if (noticeTimer == 10) {
            noticeTimer = 0;
            notEnoughMoney = false;
         }
      } else if (proficiencyTooLow) {
         this.sprites.drawFrame(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.clear();
         if (this.getCurrentWeapon() == 154 || this.getCurrentWeapon() == 164 || this.getCurrentWeapon() == 174) {
            this.game.textRenderer.addText("等级已满", 130, 60, false, 0, 16777215);
         } else {
            this.game.textRenderer.addText("熟练度不足", 130, 60, false, 0, 16777215);
         }

         this.game.textRenderer.draw(graphics, 50, 97 + this.yOffset);
         noticeTimer++;
         if (noticeTimer == 10) {
            noticeTimer = 0;
            proficiencyTooLow = false;
         }
      }
   }

    /**
     * lifeMaxed shows the life-maxed box on the life level and paid-features screens;
     * askUpgradeLife is the pending upgrade question on the life level screen.
     */
    static boolean lifeMaxed;
    static boolean askUpgradeLife;
    /**
     * Marks the quantity box open on the buy and sell screens, with tradeQuantity as its value.
     */
    static boolean selecting;
    static int tradeQuantity;
    /**
     * Life upgrade success counter, stepped like buySuccessTimer.
     */
    static int purchaseDone;
    /**
     * Shop menu row 0 to 2: buy, sell, life level.
     */
    static int cursorIndex;
    /**
     * Half the listed price of the focused goods. It is set while painting the sell screen and
     * used by handleSellKey.
     */
    static int sellPrice;
    /**
     * Frames the refused-use warning on the bag page has shown.
     */
    static int healMsgTimer = 0;

    /**
     * Reads the maximum life getStat(3,0,1) as the life level. (value - 200) / 50 gives the tier count, e.g. 450 ->
     * 5. Values below 250 give 0 or less, so no marks are drawn.
     */
    private void drawLifeLevelScreen(Graphics g) {
        // evenCount and oddCount put two images in each 26 px column: odd marks use image 34 and
        // even ones image 33 at the same x. A maximum life of 350, for example, gives 3 marks:
        // images 34 and 33 at x 50 and image 34 at x 76.
        int evenCount = 0, oddCount = 0;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawFrame(g, 11, null, 0, yOffset);
        if ((TileMap.getStat(3, 0, 1) - 200) / 50 <= 10) {
            //每一层增加一横
            for (int i = 1; i <= (TileMap.getStat(3,0,1) - 200) / 50; i++) {
                if (i % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 24 + evenCount * 26, 45 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 24 + oddCount * 26, 45 + yOffset, 20);
                }
            }
        }else if(TileMap.getStat(3,0,1) <= 850 && TileMap.getStat(3,0,1) >= 750){
            // When the level count is above 10, a maximum life of 750 to 850 draws 11 marks and
            // anything else draws 12.
            for (int i = 1; i <= 11; i++) {
                if (i % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 24 + evenCount * 26, 45 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 24 + oddCount * 26, 45 + yOffset, 20);
                }
            }
        }else{
            for (int i = 1; i <= 12; i++) {
                if (i % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 24 + evenCount * 26, 45 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 24 + oddCount * 26, 45 + yOffset, 20);
                }
            }
        }
        evenCount = 0;
        oddCount = 0;
        if((TileMap.getStat(3,0,1) - 200) / 50 <= 10) {
            // The lower row previews the next level with one more mark; above level 10 it shows
            // 12.
            for (int i = 1; i <= (TileMap.getStat(3,0,1) - 200) / 50 + 1; i++) {
                if (i % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 24 + evenCount * 26, 175 + yOffset, 20);
                }
                else {
                    oddCount++;
                    g.drawImage(images[34], 24 + oddCount * 26, 175 + yOffset, 20);
                }
            }
        }
        else{
            if(TileMap.getStat(3,0,1) == 850){
                for (int i = 1; i <= 12; i++) {
                    if (i % 2 == 0) {
                        evenCount++;
                        g.drawImage(images[33], 24 + evenCount * 26, 175 + yOffset, 20);
                    }
                    else {
                        oddCount++;
                        g.drawImage(images[34], 24 + oddCount * 26, 175 + yOffset, 20);
                    }
                }
            }else {
                for (int i = 1; i <= 12; i++) {
                    if (i % 2 == 0) {
                        evenCount++;
                        g.drawImage(images[33], 24 + evenCount * 26, 175 + yOffset, 20);
                    }
                    else {
                        oddCount++;
                        g.drawImage(images[34], 24 + oddCount * 26, 175 + yOffset, 20);
                    }
                }
            }
        }

        evenCount = 0;
        oddCount = 0;
        // The top pair shows getStat(3,0,0) and getStat(3,0,1). The lower pair shows the value
        // plus 50 below 700, plus 150 for 700..999, and unchanged from 1000 up.
        if(TileMap.getStat(3,0,1) >= 1000) {
            digitText = (TileMap.getStat(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 77 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 77 + yOffset, 0, 40);
            digitText = (TileMap.getStat(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 207 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 207 + yOffset, 0, 40);
        }else if(TileMap.getStat(3,0,1) >= 700){
            digitText = (TileMap.getStat(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 77 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 77 + yOffset, 0, 40);
            digitText = (TileMap.getStat(3, 0, 1)+150) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 207 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1)+150) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 207 + yOffset, 0, 40);
        }else{
            digitText = (TileMap.getStat(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 77 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 77 + yOffset, 0, 40);
            digitText = (TileMap.getStat(3, 0, 1) + 50) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 105, 207 + yOffset, 0, 50);
            digitText = (TileMap.getStat(3, 0, 1) + 50) + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 207 + yOffset, 0, 40);
        }
        // Price shown at y 262. Up to 650 it is 6000 + level*2000, so 450 (level 5) costs 16000.
        // From 700 to 999 it is 6000 + level*3000, so 700 costs 36000. 651 to 699 and 1000 up show
        // no price. These match the charges in handleLifeLevelKey.
        if(TileMap.getStat(3,0,1)<=650) {
            digitText = bag.getMoney() + "";
            GameUtil.drawNumber(g, images, 8, digitText, 148, 262 + yOffset, 0, 40);
            digitText = 6000 + (TileMap.getStat(3,0,1) - 200) / 50 * 2000 + "";
            GameUtil.drawNumber(g, images, 8, digitText, 95, 262 + yOffset, 0, 50);
        }else if(TileMap.getStat(3,0,1)<1000){
            if(TileMap.getStat(3,0,1)>=700) {
                digitText = bag.getMoney() + "";
                GameUtil.drawNumber(g, images, 8, digitText, 148, 262 + yOffset, 0, 40);
                digitText = 6000 + (TileMap.getStat(3, 0, 1) - 200) / 50 * 3000 + "";
                GameUtil.drawNumber(g, images, 8, digitText, 95, 262 + yOffset, 0, 50);
            }
        }
        // The current life bar is 131 px times current over maximum, so 300 of 400 gives 98 px;
        // the lower bar is drawn at full width.
        g.setColor(255, 29, 28);
        //当前分数/下一级分数的比例条
        g.fillRect(56, 91 + yOffset, 131 * TileMap.getStat(3,0,0) / TileMap.getStat(3,0,1), 2);
        g.fillRect(56,221 + yOffset,131,2);
        // One box at a time, in the order: upgrade question, buy-silver question,
        // not-enough-money, the two purchase-success counters, life maxed.
        if (askUpgradeLife) {//提升生命等级
            sprites.drawFrame(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.clear();
            game.textRenderer.addText("\u662f\u5426\u63d0\u5347\u751f\u547d\u7b49\u7ea7?", 130, 60, false, 0, 0xffffff);
            game.textRenderer.draw(g, 55, 130 + yOffset);
        } else if (noMoneyTimer == 8) {//购买银两
            sprites.drawFrame(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.clear();
            game.textRenderer.addText("\u662f\u5426\u8d2d\u4e70\u94f6\u4e24?", 130, 60, false, 0, 0xffffff);
            game.textRenderer.draw(g, 55, 130 + yOffset);
        } else if (noMoneyTimer != 0) {
            // Counting from 1, the message shows for seven frames; the step from 7 to 8 resets it
            // to 0, so counting never lands on the question value 8.
            noMoneyTimer++;
            if (noMoneyTimer > 7)
                noMoneyTimer = 0;
            sprites.drawFrame(g, 16, null, 45, 120 + yOffset);
            g.setColor(0xffffff);
            game.textRenderer.clear();
            g.drawString("\u91d1\u94b1\u4e0d\u8db3", 70, 140 + yOffset, Graphics.TOP | Graphics.LEFT);
        } else if (buySuccessTimer != 0) {
            // Starts at 1 and closes once it passes 8. Closing also clears the quantity box and
            // backPressed.
            buySuccessTimer++;
            if (buySuccessTimer > 8) {
                buySuccessTimer = 0;
                selecting = false;
                backPressed = false;
            }
            sprites.drawFrame(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.clear();
            game.textRenderer.addText("\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58\u6e38\u620f\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.draw(g, 55, 130 + yOffset);
        } else if (purchaseDone != 0) {
            purchaseDone++;
            if (purchaseDone > 8) {
                purchaseDone = 0;
                selecting = false;
            }
            sprites.drawFrame(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.clear();
            game.textRenderer.addText("\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58\u6e38\u620f\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.draw(g, 55, 130 + yOffset);
        } else if (lifeMaxed) {
            sprites.drawFrame(g, 16, null, 45, 88 + yOffset);
            game.textRenderer.clear();
            game.textRenderer.addText("\u751f\u547d\u7b49\u7ea7\u5df2\u6ee1\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.draw(g, 50, 97 + yOffset);
            noticeTimer++;
            if (noticeTimer == 10) {
                noticeTimer = 0;
                lifeMaxed = false;
            }
        }
    }

    /**
     * Lists the bag items with value and description, plus a pop-up when isWarningShown() reports
     * a refused use.
     */
    private void paintBagPage(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawFrame(g, 3, null, 0, yOffset);
        // Rows and columns come from bag, and each cell's goods id picks its name, icon and
        // quantity.
        for (int i = 0; i < bag.rows; i++) {
            for (int j = 0; j < bag.cols; j++) {
                int goodsId = bag.getItem(j, i);

                // Centre of column j. With one column on a 240 px screen it is 120, which puts the
                // cursor at x 32.
                int columnCenterX = j * GameCanvas.screenWidth / bag.cols + GameCanvas.screenWidth / bag.cols / 2;

                // Rows are 35 px apart, starting at y 61.
                int rowY = 61 + i * 35;
                g.setColor(0x00222c);
                // Only goods ids 0..13 are drawn. Any other id (-1 for an empty cell) leaves the cell blank.
                if (goodsId <= 13 && goodsId >= 0) {
                    // name
                    g.drawString(NumFormat.getString(goodsId, 1), 80, rowY + yOffset, Graphics.TOP | Graphics.LEFT);
                    // icon
                    int iconImage = NumFormat.getInt(goodsId, 4) + 35;
                    // The icon image index is goods column 4 plus 35.
                    g.drawImage(images[iconImage], 55, rowY + 3 + yOffset, Graphics.TOP | Graphics.LEFT);
                    // value
                    digitText = (bag.getQuantity(j,i)) + "";
                    GameUtil.drawNumber(g, images, 8, digitText, 165, (rowY + 3 + yOffset), 0, 50);
                }
                if (bag.getCursorRow() == i && bag.getCursorCol() == j) {
                    // marker position follows the cursor step
                    if (bag.getSize() > 1) {
                        // Marker steps are 90 / (size - 1) px, computed before multiplying; size
                        // 4, for example, puts the marker at 78, 108, 138 and 168. Size 1 skips
                        // the marker, which also avoids dividing by zero.
                        int markerY = 78 + 90 / (bag.getSize() - 1) * bag.getCursorIndex();
                        g.drawImage(images[4], 195, markerY + yOffset, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(images[19], columnCenterX - 88, rowY + 4 + yOffset, Graphics.TOP | Graphics.LEFT);
                    // This check has no upper bound, unlike the item check above, so goods ids above
                    // 13 still get a description.
                    if (goodsId >= 0) {
                        game.textRenderer.clear();
                        game.textRenderer.addText(NumFormat.getString(goodsId, 2), 170, 80, false, 0, 0xffffff);
                        game.textRenderer.draw(g, 35, 225 + yOffset);
                    }
                }
            }
        }
        if(isWarningShown()){
            // The warning box lasts until healMsgTimer passes 10, that is 11 frames, then clears
            // its flag and type.
            healMsgTimer++;
            sprites.drawFrame(g,16,null,45, 88 + yOffset);
            if(getWarningType() == 1){
                game.textRenderer.clear();
                game.textRenderer.addText("\u60a8\u5df2\u6ee1\u8840\uff0c\u65e0\u9700\u4f7f\u7528\u3002", 130, 60, false, 0, 0xffffff);
                game.textRenderer.draw(g, 50, 97 + yOffset);
            }else if(getWarningType() == 2){
                game.textRenderer.clear();
                game.textRenderer.addText("\u771f\u6c14\u5df2\u6ee1\uff0c\u65e0\u9700\u4f7f\u7528\u3002",  130, 60, false, 0, 0xffffff);
                game.textRenderer.draw(g, 50, 97 + yOffset);
            }

            if(healMsgTimer > 10) {
                setWarningShown(false);
                setWarningType(0);
                healMsgTimer = 0;
            }
        }
    }

    /**
     * Same layout as the bag page, with rows 33 px apart starting at y 57. It also shows a
     * per-item value, a quantity box while selecting, and the money total.
     */
    private void drawSellScreen(Graphics g) {
        int goodsId;
        int x;
        int rowY;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawFrame(g, 21, null, 0, yOffset);
        for (int i = 0; i < bag.rows; i++) {
            for (int j = 0; j < bag.cols; j++) {
                goodsId = bag.getItem(j, i);
                x = j * GameCanvas.screenWidth / bag.cols + GameCanvas.screenWidth / bag.cols / 2;
                // Rows are 33 px apart, starting at y 57.
                rowY = 57 + i * 33;
                g.setColor(0x00222c);
                if (goodsId <= 13 && goodsId >= 0) {
                    // name
                    g.drawString(NumFormat.getString(goodsId, 1), 80, rowY + yOffset - 4, Graphics.TOP | Graphics.LEFT);
                    // icon
                    int iconImage = NumFormat.getInt(goodsId, 4) + 35;
                    g.drawImage(images[iconImage], 61, rowY + 1 + yOffset, Graphics.TOP | Graphics.HCENTER);
                    // value
                    digitText = (bag.getQuantity(j,i)) + "";
                    GameUtil.drawNumber(g, images, 8, digitText, 165, rowY + 4 + yOffset, 0, 50);
                }
                if (bag.getCursorRow() == i && bag.getCursorCol() == j) {
                    // marker position follows the cursor step
                    if (bag.getSize() > 1) {
                        int markerY = 68 + 90 / (bag.getSize() - 1) * bag.getCursorIndex();
                        g.drawImage(images[4], 195, markerY + yOffset, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(images[19], x - 88, rowY + 4 + yOffset, Graphics.TOP | Graphics.LEFT);
                    if (goodsId <= 13 && goodsId >= 0) {
                        // Shows half of part 3, truncated, e.g. 15 -> 7. The buy screen shows the
                        // full part 3.
                        sellPrice = NumFormat.getInt(goodsId, 3) / 2;
                        digitText = sellPrice + "";
                        // 178 + 117 puts the price at y 295, the same spot the buy screen uses.
                        GameUtil.drawNumber(g, images, 8, digitText, 105, 178 + yOffset + 117, 0, 40);
                        game.textRenderer.clear();
                        game.textRenderer.addText(NumFormat.getString(goodsId, 2), 170, 80, false, 0, 0xffffff);
                        game.textRenderer.draw(g, 35, 210 + yOffset);
                    }
                }
            }
        }
        // tradeQuantity is the number shown in the selection box. buySuccessTimer is shared with the
        // life level screen, and reaching the end here also clears selecting and backPressed.
        if (selecting) {
            // Quantity box (frame 31) with tradeQuantity drawn inside it.
            sprites.drawFrame(g, 31, null, 45, 200 + yOffset);
            digitText = tradeQuantity + "";
            GameUtil.drawNumber(g, images, 8, digitText, 130, 234 + yOffset, 0, 40);
            //出售成功
            if (buySuccessTimer != 0) {
                buySuccessTimer++;
                if (buySuccessTimer > 8) {
                    buySuccessTimer = 0;
                    selecting = false;
                    backPressed = false;
                }
                sprites.drawFrame(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u51fa\u552e\u6210\u529f", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Money total at the top of the page.
        digitText = (bag.getMoney()) + "";
        GameUtil.drawNumber(g, images, 8, digitText, 100, 22 + yOffset, 0, 50);
    }

    // buy screen
    private void drawBuyScreen(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawFrame(g, 12, null, 0, yOffset);
        // Same cell loop as the sell screen, over merchantStock instead of bag; here only the name
        // is centred on the screen.
        for (int i = 0; i < merchantStock.rows; i++) {
            for (int j = 0; j < merchantStock.cols; j++) {
                int goodsId = merchantStock.getItem(j, i);

                int columnCenterX = j * GameCanvas.screenWidth / merchantStock.cols + GameCanvas.screenWidth / merchantStock.cols / 2;

                int rowY = 57 + i * 33;
                g.setColor(0x00222c);
                if (goodsId <= 13 && goodsId >= 0) {
                    // name, GameCanvas.screenWidth >> 1 中心点
                    g.drawString(NumFormat.getString(goodsId, 1),
                            GameCanvas.screenWidth >> 1, rowY + yOffset - 4, Graphics.TOP | Graphics.HCENTER);
                    // icon
                    int iconImage = NumFormat.getInt(goodsId, 4) + 35;
                    g.drawImage(images[iconImage], 61, rowY + 1 + yOffset, Graphics.TOP | Graphics.HCENTER);
                }
                if (merchantStock.getCursorRow() == i && merchantStock.getCursorCol() == j) {
                    // Fixed 18 px per level, unlike the step spacing on the bag page and the
                    // sell screen, which depends on size.
                    int markerY = 68 + 18 * merchantStock.getCursorIndex();
                    g.drawImage(images[4], 198, markerY + yOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(images[19], columnCenterX - 81, rowY + 4 + yOffset, Graphics.TOP | Graphics.HCENTER);
                    game.textRenderer.clear();
                    game.textRenderer.addText(NumFormat.getString(goodsId, 2), 170, 80, false, 0, 0xffffff);
                    game.textRenderer.draw(g, 35, 210 + yOffset);
                    // The full price from column 3 for the focused goods; the sell screen shows
                    // half of it.
                    digitText = NumFormat.getInt(goodsId, 3) + "";
                    GameUtil.drawNumber(g, images, 8, digitText, 105, 178 + yOffset + 117, 0, 40);
                }
            }
        }
        if (selecting) {
            sprites.drawFrame(g, 31, null, 45, 200 + yOffset);
            digitText = tradeQuantity + "";
            GameUtil.drawNumber(g, images, 8, digitText, 130, 234 + yOffset, 0, 40);
            // noMoneyTimer 8 waits for an answer. Values 1..7 run a short timed message, as on the
            // life level screen.
            if(noMoneyTimer == 8) {//购买银两
                sprites.drawFrame(g, 16, null, 45, 200 + yOffset);
                game.textRenderer.clear();
                game.textRenderer.addText("\u662f\u5426\u8d2d\u4e70\u94f6\u4e24\uff1f", 130, 60, false, 0, 0xffffff);
                game.textRenderer.draw(g, 55, 210 + yOffset);
            }
            else if (noMoneyTimer != 0) {
                noMoneyTimer++;
                if (noMoneyTimer > 7)
                    noMoneyTimer = 0;
                sprites.drawFrame(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u91d1\u94b1\u4e0d\u8db3", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            } else if (bagFullTimer != 0) {
                // Bag-full message in its own colour; it closes the quantity box after eight
                // frames.
                bagFullTimer++;
                if (bagFullTimer > 8) {
                    bagFullTimer = 0;
                    selecting = false;
                }
                sprites.drawFrame(g, 16, null, 45, 200 + yOffset);
                g.setColor(0x0ff);
                g.drawString("\u80cc\u5305\u5df2\u6ee1", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            } else if (buySuccessTimer != 0) {
                buySuccessTimer++;
                if (buySuccessTimer > 8) {
                    buySuccessTimer = 0;
                    selecting = false;
                }
                sprites.drawFrame(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u8d2d\u4e70\u6210\u529f", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        digitText = (bag.getMoney()) + "";
        GameUtil.drawNumber(g, images, 8, digitText, 100, 22 + yOffset, 0, 50);
    }

    // shop menu: buy, sell, life level
    private void drawShopMenuScreen(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawFrame(g, 10, null, 0, yOffset);
        g.setColor(0x00222c);
        g.drawString("\u8d2d\u4e70\u7269\u54c1", GameCanvas.screenWidth >> 1, 75 + yOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u51fa\u552e\u7269\u54c1", GameCanvas.screenWidth >> 1, 145 + yOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u751f\u547d\u7b49\u7ea7", GameCanvas.screenWidth >> 1, 215 + yOffset, Graphics.TOP | Graphics.HCENTER);
        // Cursor rows sit at y 84, 154 and 224, 9 px below the three labels, with a second region
        // of the image drawn at x 185 on the right.
        if (cursorIndex == 0) {
            g.drawImage(images[19], 27, 84 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 84 + yOffset);
        } else if (cursorIndex == 1) {
            g.drawImage(images[19], 27, 154 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 154 + yOffset);
        } else if (cursorIndex == 2) {
            g.drawImage(images[19], 27, 224 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 224 + yOffset);
        }
    }


    // draws the sub-page selected by statusPage
    private void drawStatusScreen(Graphics g) {
        // statusPage values outside 0 to 4 leave the screen unpainted.
        if (statusPage == 0) {
            paintStatsPage(g);
        } else if (statusPage == 1) {
            paintBagPage(g);
        } else if (statusPage == 2) {
            paintWeaponPage(g);
        } else if (statusPage == 3) {
            paintTaskPage(g);
        } else if (statusPage == 4) {
            paintAchievementPage(g);
        }

    }

    private void paintStatsPage(Graphics g) {
        int i1, evenCount, oddCount;
        evenCount = 0;
        oddCount = 0;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        sprites.drawFrame(g, 2, null, 0, yOffset);

        // Same level marks as the life level screen, with 27 px spacing at y 70.
        if ((TileMap.getStat(3, 0, 1) - 200) / 50 <= 10) {
            for (i1 = 1; i1 <= (TileMap.getStat(3, 0, 1) - 200) / 50; i1++) {
                if (i1 % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 21 + evenCount * 27, 70 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 21 + oddCount * 27, 70 + yOffset, 20);
                }
            }
        } else if (TileMap.getStat(3, 0, 1) <= 850 && TileMap.getStat(3, 0, 1) >= 750) {
            for (i1 = 1; i1 <= 11; i1++) {
                if (i1 % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 21 + evenCount * 27, 70 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 21 + oddCount * 27, 70 + yOffset, 20);
                }
            }
        } else {
            for (i1 = 1; i1 <= 12; i1++) {
                if (i1 % 2 == 0) {
                    evenCount++;
                    g.drawImage(images[33], 21 + evenCount * 27, 70 + yOffset, 20);
                } else {
                    oddCount++;
                    g.drawImage(images[34], 21 + oddCount * 27, 70 + yOffset, 20);
                }
            }
        }

        evenCount = 0;
        oddCount = 0;

        g.setColor(255, 29, 28);
        // Life bar of 148 px times current over maximum, so 300 of 400 gives 111 px.
        g.fillRect(46, 121 + yOffset, (148 * TileMap.getStat(3, 0, 0) / TileMap.getStat(3, 0, 1)), 2);

        // Uses hp as last stored by drawWorldScreen rather than reading stat 0 here.
        digitText = new StringBuffer().append("").append(getHp()).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 105, 108 + yOffset, 0, 40);

        digitText = new StringBuffer().append("").append(TileMap.getStat(3, 0, 1)).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 150, 108 + yOffset, 0, 50);

        g.setColor(28, 218, 255);
        // Mana bar of 148 px over a fixed 100.
        g.fillRect(46, 150 + yOffset, (148 * TileMap.getStat(3, 0, 2) / 100), 2);

        digitText = new StringBuffer().append("").append(TileMap.getStat(3, 0, 2)).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 105, 137 + yOffset, 0, 40);

        digitText = new StringBuffer().append("").append(100).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 150, 137 + yOffset, 0, 50);

        g.setColor(0, 34, 44);
        digitText = new StringBuffer().append("").append(bag.getMoney()).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 90, 261 + yOffset, 0, 40);

        g.setColor(0, 34, 44);
        // Each weapon id range maps to a table row with its own offset. Below 160 subtract 137, from
        // 160 to 169 subtract 143, and from 170 to 179 subtract 149; e.g. 154 gives 17, 164 gives
        // 21 and 174 gives 25. Ids of 180 or more draw nothing.
        if (getCurrentWeapon() != 0) {
            if (getCurrentWeapon() < 160) {
                g.drawString(NumFormat.getString(getCurrentWeapon() - 137, 1), 90, 195, 20);
            } else if (getCurrentWeapon() < 170) {
                g.drawString(NumFormat.getString(getCurrentWeapon() - 143, 1), 90, 195, 20);
            } else if (getCurrentWeapon() < 180) {
                g.drawString(NumFormat.getString(getCurrentWeapon() - 149, 1), 90, 195, 20);
            }
        }
        g.setColor(255, 255, 255);

        if (getCurrentWeapon() < 160) {
            // A weapon id ending in 4 picks the alternate image of its range (30 to 32 instead of 27 to
            // 29).
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[30], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[27], 62, 200 + yOffset, 20);
            }
        } else if (getCurrentWeapon() >= 160 && getCurrentWeapon() < 170) {
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[31], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[28], 62, 200 + yOffset, 20);
            }
        } else if (getCurrentWeapon() >= 170 && getCurrentWeapon() < 180) {
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[32], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[29], 62, 200 + yOffset, 20);
            }
        }
    }

    private void paintWeaponPage(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        sprites.drawFrame(g, 4, null, 0, yOffset);
        g.setColor(0, 34, 44);

        // This uses the same id-to-row mapping as the stats page, so the offsets 137, 143 and
        // 149 must stay in step with it.
        if (getCurrentWeapon() < 160) {
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[30], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[27], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getCurrentWeapon() - 137, 1), 95, 69 + yOffset, 20);

            // Columns 7 and 8 of the weapon's row are its two stats, and column 2 is its
            // description.
            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 137, 7)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 132 + yOffset, 0, 40);

            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 137, 8)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 183 + yOffset, 0, 40);

            game.textRenderer.clear();
            game.textRenderer.addText(NumFormat.getString(getCurrentWeapon() - 137, 2), 170, game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 230 + yOffset);
        } else if (getCurrentWeapon() >= 160 && getCurrentWeapon() < 170) {
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[31], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[28], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getCurrentWeapon() - 143, 1), 95, 69 + yOffset, 20);

            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 143, 7)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 132 + yOffset, 0, 40);

            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 143, 8)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 183 + yOffset, 0, 40);

            game.textRenderer.clear();
            game.textRenderer.addText(NumFormat.getString(getCurrentWeapon() - 143, 2), 170, game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 230 + yOffset);
        } else if (getCurrentWeapon() >= 170 && getCurrentWeapon() < 180) {
            if (getCurrentWeapon() % 10 == 4) {
                g.drawImage(images[32], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[29], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getCurrentWeapon() - 149, 1), 95, 69 + yOffset, 20);

            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 149, 7)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 132 + yOffset, 0, 40);

            digitText = new StringBuffer().append("").append(NumFormat.getInt(getCurrentWeapon() - 149, 8)).toString();
            GameUtil.drawNumber(g, images, 8, digitText, 90, 183 + yOffset, 0, 40);

            game.textRenderer.clear();
            game.textRenderer.addText(NumFormat.getString(getCurrentWeapon() - 149, 2), 170, game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 230 + yOffset);
        }
        g.setColor(255, 255, 255);
    }

    private void paintTaskPage(Graphics g) {
        int i;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        sprites.drawFrame(g, 5, null, 0, yOffset);

        // When no task is active, only the panel is drawn.
        if (RecordStore2.getTaskCount() > 0) {
            g.setColor(0, 34, 44);
            // Every task is drawn at the same positions, so with several tasks the one drawn last
            // is what stays visible.
            for (i = 0; i < RecordStore2.getTaskCount(); i++) {
                g.drawString(RecordStore2.getTaskName(i), 40, 70 + yOffset, 0);
                g.drawString("完成状态", 40, 133 + yOffset, 0);

                // The type test reads task 0, while progress and target use row i. Types 2 and 3
                // print a plain not-done text; the others print progress, a separator image and
                // the target count.
                if (RecordStore2.getType(0) == 2 || RecordStore2.getType(0) == 3) {
                    g.drawString("未完成", 135, 133 + yOffset, 0);
                } else {
                    int progress = RecordStore2.getProgress(0, i);
                    digitText = new StringBuffer().append("").append(progress).toString();

                    GameUtil.drawNumber(g, images, 8, digitText, 130, 144 + yOffset, 0, 40);
                    g.drawImage(images[80], 151, 145 + yOffset, 17);

                    int target = RecordStore2.getItemCount(0, i);
                    digitText = new StringBuffer().append("").append(target).toString();
                    GameUtil.drawNumber(g, images, 8, digitText, 155, 144 + yOffset, 0, 50);

                }

                game.textRenderer.clear();
                game.textRenderer.addText(RecordStore2.getDescription(i), 170, 80, false, 0, 16777215);
                game.textRenderer.draw(g, 35, 200 + yOffset);
            }
            g.setColor(255, 255, 255);
        }
    }

    private void paintAchievementPage(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        sprites.drawFrame(g, 6, null, 0, yOffset);

        // titleCursor 0 to 2 shows the first three titles and 3 to 5 the next three. Each row's
        // check matches the goal text below it, e.g. index 4 checks killCounts[1] against
        // the 50-hostage goal.
        if (titleCursor < 3) {
            if (killCounts[0] >= 50) {
                g.setColor(0, 0, 0);
                g.drawString("初出茅庐", 85, 93 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 93 + yOffset, 20);
            }
            if (killCounts[0] >= 100) {
                g.setColor(0, 0, 0);
                g.drawString("登堂入室", 85, 128 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 128 + yOffset, 20);
            }
            if (killCounts[0] >= 200) {
                g.setColor(0, 0, 0);
                g.drawString("小有所成", 85, 163 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 163 + yOffset, 20);
            }
        } else if (titleCursor < 6) {
            if (killCounts[0] >= 500) {
                g.setColor(0, 0, 0);
                g.drawString("炉火纯青", 85, 93 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 93 + yOffset, 20);
            }
            if (killCounts[1] >= 50) {
                g.setColor(0, 0, 0);
                g.drawString("侠骨柔肠", 85, 128 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 128 + yOffset, 20);
            }
            if (killCounts[2] >= 1) {
                g.setColor(0, 0, 0);
                g.drawString("一代宗师", 85, 163 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 163 + yOffset, 20);
            }
        }

        // The scroll marker moves 12 px per cursor step (60*titleCursor/5): 107 for 0 and 167 for
        // 5.
        g.drawImage(images[4], 195, 107 + 60 * titleCursor / 5 + yOffset, 20);
        // The cursor row is titleCursor mod 3, with rows 35 px apart and 7 px below their titles.
        // Index 4 lands at y 135, beside the title at 128.
        g.drawImage(images[19], 42, 100 + titleCursor % 3 * 35 + yOffset, 20);

        // reward is assigned here while painting, so it only follows titleCursor after a paint. An
        // index outside 0 to 5 keeps the previous value.
        if (titleCursor == 0) {
            reward = 1000;
            game.textRenderer.clear();
            game.textRenderer.addText("消灭50名敌人", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);

        } else if (titleCursor == 1) {
            game.textRenderer.clear();
            game.textRenderer.addText("消灭100名敌人", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);
            reward = 2000;
        } else if (titleCursor == 2) {
            game.textRenderer.clear();
            game.textRenderer.addText("消灭200名敌人", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);
            reward = 4000;
        } else if (titleCursor == 3) {
            game.textRenderer.clear();
            game.textRenderer.addText("消灭500名敌人", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);
            reward = 10000;
        } else if (titleCursor == 4) {
            game.textRenderer.clear();
            game.textRenderer.addText("救下50名人质", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);
            reward = 5000;
        } else if (titleCursor == 5) {
            game.textRenderer.clear();
            game.textRenderer.addText("生命等级满级", 170, 60, false, 0, 16777215);
            game.textRenderer.draw(g, 35, 225 + yOffset);
            reward = 20000;
        }

        digitText = new StringBuffer().append("").append(reward).toString();
        GameUtil.drawNumber(g, images, 8, digitText, 110, 58 + yOffset, 0, 50);

    }

    private void drawPaidFeaturesScreen(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        sprites.drawFrame(g, 33, null, 0, yOffset);

        g.setColor(0, 34, 44);

        // Three fixed labels for the paid features, centred on centerX.
        g.drawString("提升生命", centerX, 38 + yOffset, 17);
        g.drawString("真气恢复", centerX, 93 + yOffset, 17);
        g.drawString("购买银两", centerX, 148 + yOffset, 17);

        // The cursor sits 7 px below the label of the selected row (38, 93 and 148 become 45, 100
        // and 155). Any other paidFeatureCursor draws no cursor.
        if (paidFeatureCursor == 0) {
            g.drawImage(images[19], 25, 45 + yOffset, 17);
        } else if (paidFeatureCursor == 1) {
            g.drawImage(images[19], 25, 100 + yOffset, 17);
        } else if (paidFeatureCursor == 2) {
            g.drawImage(images[19], 25, 155 + yOffset, 17);
        }

        // a pending message box is shown for 14 frames, then cleared
        if (purchaseNoticeShown) {

            // Only one box shows at a time, checked in the order purchaseNoticeShown, ownedNoticeShown,
            // lifeMaxed. noticeTimer is static and shared by all three, so each box runs for 14
            // paints before the next flag is looked at.
            sprites.drawFrame(g, 16, null, 45, 88 + yOffset);

            // Text is added only on the first frame (count 0), turned to its next page at 8, and
            // drawn on every frame.
            if (noticeTimer == 0) {
                game.textRenderer.clear();
                System.out.println("狗屎1号::::::::::::::::::");
                game.textRenderer.addText("购买成功，请及时保存游戏", 210, 60, false, 0, 16777215);

            } else if (noticeTimer == 8) {
                if (game.textRenderer.hasNextPage()) {
                    game.textRenderer.nextPage();
                }
            }

            game.textRenderer.draw(g, 50, 97 + yOffset);
            noticeTimer++;
            // Clearing the flag ends the box, and resetting noticeTimer lets the next box start at
            // its setup step.
            if (noticeTimer == 14) {
                noticeTimer = 0;
                purchaseNoticeShown = false;
                idleTicks = 0;
            }

        } else if (ownedNoticeShown) {
            
            sprites.drawFrame(g, 16, null, 45, 88 + yOffset);

            if (noticeTimer == 0) {
                game.textRenderer.clear();
                game.textRenderer.addText("您已开通此项功能", 210, 60, false, 0, 16777215);

            } else if (noticeTimer == 8) {
                if (game.textRenderer.hasNextPage()) {
                    game.textRenderer.nextPage();
                }
            }

            game.textRenderer.draw(g, 60, 97 + yOffset);
            noticeTimer++;
            if (noticeTimer == 14) {
                noticeTimer = 0;
                ownedNoticeShown = false;
                idleTicks = 0;
            }

        } else if (lifeMaxed) {
            sprites.drawFrame(g, 16, null, 45, 88 + yOffset);

            if (noticeTimer == 0) {
                game.textRenderer.clear();
                game.textRenderer.addText("生命等级已满", 210, 60, false, 0, 16777215);

            } else if (noticeTimer == 8) {
                if (game.textRenderer.hasNextPage()) {
                    game.textRenderer.nextPage();
                }
            }

            game.textRenderer.draw(g, 60, 97 + yOffset);
            noticeTimer++;
            if (noticeTimer == 14) {
                noticeTimer = 0;
                lifeMaxed = false;
                idleTicks = 0;
            }

        } else {

            // With no box pending, the description for the selected row is shown.
            if (paidFeatureCursor == 0) {

                game.textRenderer.clear();

                game.textRenderer.addText("将生命等级，一次提高三级，大幅增加血量。", 160, game.textRenderer.getLineHeight() * 3, false, 0, 16777215);
                game.textRenderer.draw(g, 40, 205 + yOffset);

            } else if (paidFeatureCursor == 1) {

                game.textRenderer.clear();

                game.textRenderer.addText("无需使用道具，即可自动恢复真气。", 160, game.textRenderer.getLineHeight() * 3, false, 0, 16777215);
                game.textRenderer.draw(g, 40, 205 + yOffset);

            } else if (paidFeatureCursor == 2) {
                game.textRenderer.clear();

                game.textRenderer.addText("一次即可获得20000两银子。", 160, game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
                game.textRenderer.draw(g, 40, 205 + yOffset);

            }

        }

    }

    private void drawResultScreen(Graphics g) {
        // Sprites first, then result frame 17 at the centred frameX, frameY.
        drawSprites(g);
        sprites.drawFrame(g, 17, null, frameX, frameY);
    }

    
    static int dragStartY;
    static boolean isActive;

    static final int[] i_arr = {16777215, 16711680}; //白色
    /**
     * True while a reveal or map-change cover runs; handleScreenKey drops every key until it
     * clears.
     */
    public static boolean transitionActive;

    /**
     * Routes a key press to the handler for the current view.
     */
    public void handleScreenKey(int keyCode) {
        if (transitionActive) {

            return;
        }

        // Key values follow MIDP: 1, 2, 5, 6 and 8 are the up, left, right, down and fire game
        // actions, and 48 to 57 are digits 0 to 9. Each direction also accepts its digit (50 up,
        // 52 left, 54 right, 56 down, 53 fire). -6 acts as confirm and -7 as back. Views without a
        // case ignore keys.
        switch (mode) {
            case 0:
                handleWorldKey(keyCode);
                break;
            case 1:
                handlePauseMenuKey(keyCode);
                break;
            case 6:
                handleWeaponUpgradeKey(keyCode);
                break;
            case 9:
                handleLifeLevelKey(keyCode);
                break;
            case 11:
                handleSellKey(keyCode);
                break;
            case 8:
                handleShopMenuKey(keyCode);
                break;
            case 13:
                handlePaidFeaturesKey(keyCode);
                break;
            case 3:
                // Sound settings: -7 returns to the pause menu and -6 toggles music.
                if (keyCode == -7) {
                    mode = 1;
                } else if (keyCode == -6) {
                    GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                }
                break;
            case 4:
                handleStatusKey(keyCode);
                break;
            case 2:
                // Help: -7 goes back, the up and left keys turn back a page, and the right keys
                // turn forward.
                if (keyCode == -7) {
                    mode = 1;
                } else if (keyCode == 52 || keyCode == 2) {
                    game.textRenderer.previousPage();
                } else if (keyCode == 54 || keyCode == 5) {
                    game.textRenderer.nextPage();
                }
                break;
            case 10:
                handleBuyKey(keyCode);
                break;
            case MODE_UPLOAD_SCORE:
                game.scoreUpload.handleKey(keyCode);
                break;
        }

    }

    public void handleKeyRelease(int keyCode) {

        // Only mode 0 reacts to soft keys, which are passed on to the hero.
        switch (mode) {
            case 0:
                game.hero.onKeyReleased(keyCode);
                break;
        }
    }

    // Game screen: routes key input for the world, dialogue, shops and the menu.
 
	
	static final short KEY_MENU = 154;
	static final short KEY_OK = 191;
	static String statusText = "";
	static int skillTracker = 0;
	/**
	 * Reset to 80 at the start of each merchant conversation; the merchant branch compares it with
	 * 40 and 100.
	 */
	static int health;
	/**
	 * Mana regeneration bought through billing. While it is on, mana goods are refused on the bag
	 * page, and it is saved in records 2 and 5.
	 */
	static boolean manaRegenActive;
	static int shakeX;
	static int cameraX;
	static int entryTick;
	static int bossFrame;
	static int counter2;
	static int value;
	static boolean magmaPhase;
	static boolean magmaPhase2;
	int focusIndex;
    
    private void handleWorldKey(int action) 
    {
    	// Reset movement flag on confirm keys
        if (action == 8 || action == 53 || action == -6) 
        {
            // Clearing deathNoticeShown makes isDone() report true and lets scrolling hints draw
            // again.
            this.deathNoticeShown = false;
        }
    
        // Handle dialogue key input
        if (isBusy()) 
        {
            // While busy, 48 (digit 0) skips the text and confirm pages through it, marking the
            // talk finished after the last page. No other key reaches the hero.
            if (action == 48) 
            {
                setTextSkipped(true);
            } 
            else if (action == 8 || action == 53 || action == -6) 
            {
            	if(game.textRenderer.hasNextPage()) { 
            		game.textRenderer.nextPage();
            	} else {
            		setTalkFinished(true);
            	}
                
            }
        }
        else if (action == -7) 
        {
            // -7 freezes the stage, drops GameController's pending key, idles the hero and opens
            // the status screen.
            game.stage.setFrozen(true);
            GameController.pendingKey = false;
            TileMap.setState(game.hero, 3, 0, (byte)0);
            
            // Opening the status screen on cell value 18, 19 or 11 also sets isPaused.
            if(TileMap.getCellValue(3, 0, 0) == 18 || TileMap.getCellValue(3, 0, 0) == 19 || TileMap.getCellValue(3, 0, 0) == 11){
            	setPaused(true);
            }
            setSpeaker(0);
            mode = 4;
        }
        else if (action == -6)
        {
            // -6 does the same freeze and idle, then opens the pause menu with a cleared text
            // renderer.
            game.stage.setFrozen(true);
            GameController.pendingKey = false;
            
            TileMap.setState(game.hero, 3, 0, (byte)0);
            
            setSpeaker(0);
            mode = 1;
        	game.textRenderer.clear();
        }
        else
        {
            RecordStore2.findNpc(0, 0, this.game.npcs.getId(this.getSelected()));
            idleTicks = 0;
            
            // Quest events at the tile in front of the player
            if (RecordStore2.getTaskCount() > 0 && RecordStore2.findNpc(0, 0, this.game.npcs.getId(this.getSelected()))>=0
            		&& (action == 8 || action == 53 ) && RecordStore2.getType(0)==2) {
            	// For a type 2 task the talk is counted first, so a talk that completes the task
            	// starts its script and finishes it on the same press.
            	RecordStore2.countTalk(this.game.npcs.getId(this.getSelected()));
            	if(RecordStore2.getStatus(RecordStore2.getId(0)) == 3) {
            		game.scriptRunner.startScript(RecordStore2.getScriptName(0), RecordStore2.getScriptLabel(0));
            		ScriptRunner.active =true;
            		RecordStore2.finish(0);
            	}
            } else if (RecordStore2.getTaskCount() > 0 && RecordStore2.findNpc(0, 0, this.game.npcs.getId(this.getSelected()))>=0
            		&& (action == 8 || action == 53) && RecordStore2.getStatus(RecordStore2.getId(0))== 3) {
            	if(RecordStore2.getType(0)==1) { 	
            		if(RecordStore2.getStatus(RecordStore2.getId(0))== 3) {
            			System.out.println("任务完成！！！！！！！！！！！！！" + RecordStore2.getReward(0) * 100);
            			bag.removeItem(RecordStore2.getItemId(0,0),RecordStore2.getItemCount(0,0));
            			// Type 1 tasks take the required goods from the bag, then pay reward *
            			// 100; a reward of 5 pays 500.
            			bag.setMoney(bag.getMoney() + RecordStore2.getReward(0)*100);
            			setQuestNoticeShown(false);
            			game.scriptRunner.startScript(RecordStore2.getScriptName(0), RecordStore2.getScriptLabel(0));
            			ScriptRunner.active =true;
            			RecordStore2.finish(0);
            		}
            	} else if(RecordStore2.getType(0)==0 && RecordStore2.getStatus(RecordStore2.getId(0))==3) {
            		// Type 0 tasks pay without taking any goods.
            		bag.setMoney(bag.getMoney() + RecordStore2.getReward(0)*100);
            		game.scriptRunner.startScript(RecordStore2.getScriptName(0), RecordStore2.getScriptLabel(0));
            		ScriptRunner.active =true;
            		RecordStore2.finish(0);
            		setQuestNoticeShown(false);
            	}
            } else if (action == -7 && isFollowing() && getFocusSprite() == this.game.npcs.getType(this.getSelected())) {
                setFollowing(false);
                setTalkFinished(true);
			}
            // Talking to the NPC in front of the player
            else if (this.game.npcs.getType(this.getSelected()) == 303 && (action == 8 ||action==53 ))
             {    
            	// 154, 164 and 174 are the top ids of the three weapon ranges upgraded in
            	// handleWeaponUpgradeKey; any of them gets the maximum-level text instead.
            	if(getCurrentWeapon()!=154 && getCurrentWeapon() != 164 && getCurrentWeapon() != 174) {
            		// getSpeaker() of 0 means no dialogue is open. The first press shows the text,
            		// later presses page through it, and the press after the last page closes it
            		// and opens mode 6.
            		if (getSpeaker() == 0) {
                    	game.textRenderer.clear();
                        game.textRenderer.addText("钟漓啊，来，大叔帮你升级武器~",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
    					setSpeaker(6);
                    } else if (game.textRenderer.hasNextPage()) {
    					game.textRenderer.nextPage();
    				} else {
    					setSpeaker(0);
    					// Closing the last page opens the weapon upgrade view.
    					mode = 6;
    				}
            	}
            	else if (getSpeaker() == 0) {
                	game.textRenderer.clear();
                    game.textRenderer.addText("钟漓啊，你手上的武器已是最高级的啦~",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
					setSpeaker(6);
                } else if (game.textRenderer.hasNextPage()) {
					game.textRenderer.nextPage();
				} else {
					setSpeaker(0);
				}
            }
            else if (this.game.npcs.getType(this.getSelected()) == 402 && (action == 8 ||action==53 ))
            {
            	// saveGame also writes the bag and commits the store; setting the save notice
            	// resets its frame count.
            	saveGame();
            	// Only the first three of the four purchase flags are cleared before the flags
            	// are saved.
            	for(int i=0;i<3;i++) {
            		purchaseFlags[i]=0;
            	}
            	savePurchaseFlags(); 
        	 	setMenuCursor(0);
        	 	setStatusPage(0);
        	 	setSaveNoticeShown(true);
            }
            else if (this.game.npcs.getType(this.getSelected()) == 302 && (action == 8 ||action==53 ))
            {           	
            	buySuccessTimer = 0;
            	if (getSpeaker() == 0) {
            		// health resets to 80 only while no line is open, so it stays 80 for the whole
            		// conversation and takes the second branch (80 is at most 100), which ends in
            		// the shop menu.
            		health = 80;	
            	}
            	if (health <= 40 && !isManaRegenActive()) {
            		if (getSpeaker() == 0) {
            			game.textRenderer.clear();
            			game.textRenderer.addText("使用回城符，可以随时返回村子。",  210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
            			setSpeaker(7);
            		} else if (game.textRenderer.hasNextPage()) {
            			game.textRenderer.nextPage();
            		} else {
            			setSpeaker(0);
            			buySuccessTimer = 0;
            			// The first branch ends in the paid-features view with its last row
            			// selected.
            			mode = 13;
            			// fromShopMenu 1 makes -7 in handlePaidFeaturesKey return to mode 8 rather than
            			// mode 1, and clears the flag again.
            			fromShopMenu =1;
            			paidFeatureCursor=2;
            		}
            	} else if(health <=100){
                    if (getSpeaker() == 0) {
                    	game.textRenderer.clear();
                        game.textRenderer.addText("小哥，小店可以提升生命等级哟~",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
    					setSpeaker(7);
                    } else if (game.textRenderer.hasNextPage()) {
    					game.textRenderer.nextPage();
    				} else {
    					setSpeaker(0);
    					buySuccessTimer = 0;
                    	// The second branch ends in the shop menu.
                    	mode = 8;
    				}
            	}
	        }
            else if (this.game.npcs.getType(this.getSelected()) == 301 && (action == 8 ||action==53 ) && getSpeaker() == 0){
            	// These NPCs show a single line; the next direction or confirm key closes it
            	// through the branch further down.
            	game.textRenderer.clear();    
                game.textRenderer.addText("钟漓哥哥，做任务的时候要小心啊~",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
                setSpeaker(5);
            }
	        else if (this.game.npcs.getType(this.getSelected()) == 304 && (action == 8 ||action==53 ) && getSpeaker() == 0){
	        	game.textRenderer.clear();    
	            game.textRenderer.addText("唔。。。",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
	            setSpeaker(10);
	        }
            else if (this.game.npcs.getType(this.getSelected()) == 201 && (action == 8 ||action==53 ) && getSpeaker() == 0)
	        {
	        	game.textRenderer.clear();    
	            game.textRenderer.addText("姓李的，快来听本小姐的教训~",   210, game.textRenderer.getLineHeight() *2, false, 0, 0xFFFFFF);
	            setSpeaker(8);
	        }
            else if (this.game.npcs.getType(this.getSelected()) == 401 && (action == 8 ||action==53 ) && getSpeaker() == 0)
	        {
	        	// NPC type 401 opens the paid-features view at once and clears any leftover
	        	// purchase notice.
	        	setSpeaker(0);
	        	buySuccessTimer = 0;
	        	purchaseNoticeShown = false;
	        	mode = 13;
	        }
           else if (getSpeaker() != 0 && (action == 2 || action == 52 || action == 5 ||action == 54 ||action == 1 ||action  == 50 || action == 8 ||action==53 ))
            {
            	// An open line closes on any direction or confirm key, and that key is not passed
            	// to the hero.
            	setSpeaker(0);               
            }
            else {
            	// Every other key is movement or attack for the hero.
            	game.hero.onKeyPressed(action);
            }
        }
        
    }
    
    private void handlePaidFeaturesKey(int keyCode) 
    {
        if (keyCode == -7) 
        {
            // Returns to the view the screen was opened from, then drops any pending box.
            if(fromShopMenu == 1) {
            	mode = 8;
            	fromShopMenu = 0;
	        } else {
            	mode = 1;
            }
            purchaseNoticeShown = false;
            ownedNoticeShown=false;
            lifeMaxed = false;
        } else if (keyCode == -6) {		
        	// Cursor 0 opens billing option 2 unless maximum life is already 1000, cursor 1 option
        	// 3 unless mana regeneration is on, and cursor 2 option 4 with no check. A refused
        	// choice shows its box instead.
        	noticeTimer = 0;
        	if(paidFeatureCursor==0) {
        		if(TileMap.getStat(3, 0, 1)<1000) {
        			openBillingView(0, 2);
            	} else {
            		 lifeMaxed = true;
            	}
            }
            else if(paidFeatureCursor==1) {
            	if(!isManaRegenActive()) {
            		openBillingView(0, 3);
            	} else {
            		 ownedNoticeShown = true;
            	}
            } else if(paidFeatureCursor==2) {
            	openBillingView(0, 4);
            }
		}else if (keyCode == 1 || keyCode == 50) {
			// Rows 0 to 2 wrap: up from 0 gives 2 and down from 2 gives 0.
			if(paidFeatureCursor>=0) {
				idleTicks = 0;
				paidFeatureCursor--;
				if(paidFeatureCursor==-1) {
					paidFeatureCursor=2;
				}
			}
		} else if (keyCode == 6 || keyCode == 56) {
			if(paidFeatureCursor<=2) {
				idleTicks = 0;
				paidFeatureCursor++;
				if(paidFeatureCursor==3) {
					paidFeatureCursor=0;
					idleTicks = 0;
				}
			}
		}
    }

	private void handlePauseMenuKey(int keyCode)
	{
		// menuLastRow serves as the last index, giving five entries 0..4 that wrap around.
		this.menuLastRow = 4;

		if (keyCode == 50 || keyCode == 1) { // 方向键上
			if (this.menuCursor == 0) {
				this.menuCursor = this.menuLastRow;
			} else {
				this.menuCursor--;
			}
		} else if (keyCode == 56 || keyCode == 6) { // 方向键下
			if (this.menuCursor == this.menuLastRow) {
				this.menuCursor = 0;
			} else {
				this.menuCursor++;
			}
		} else if (keyCode == 53 || keyCode == 8 || keyCode == -6) { // 确认键
			// Rows follow the label order drawn by drawMenuScreen: 0 resume, 1 score upload, 2
			// help, 3 sound settings, 4 return to the main menu.
			if (this.menuCursor == 0 ) {
				mode = 0;
			} else if (this.menuCursor == 1) {
				// The upload screen starts in its confirm state.
				PointUploadScreen.state = PointUploadScreen.STATE_CONFIRM;
				mode = MODE_UPLOAD_SCORE;
			} else if (this.menuCursor == 2) {		
				mode = 2;
			} else if (this.menuCursor == 3) {
				mode = 3;
			} else if (this.menuCursor == 4) {
				if(!isConfirmShown()) {
					setConfirmShown(true);
				} else {
					// The second confirm saves through game.stage, clears and saves the first
					// three purchase flags, resets the menu and status pages, then starts the
					// cover animation toward target 2.
					game.stage.saveGame();
					for(int i=0;i<3;i++) {
						purchaseFlags[i]=0;
					}
					game.stage.savePurchaseFlags();
					game.stage.setMenuCursor(0);
					game.stage.setStatusPage(0);
					game.stage.setSaveNoticeShown(true);
					setConfirmShown(false);
					beginExitToMenu();
				}
			} 
		} else if (keyCode == -7) {
			// Back closes the confirm box first; only a second back resumes play.
			if(isConfirmShown()) {
				setConfirmShown(false);
			} else {
				mode = 0;
			}
		}
	}

	private void handleStatusKey(int action) {
		// Digit 0 cycles the equipped weapon through the slots, skipping empty ones: slot 0 goes
		// to 1 if filled, slot 1 to 2 if filled or else back to 0, and slot 2 to 0. With slots
		// {152, 161, 0} and 161 equipped, the weapon becomes 152. A weapon that matches no slot is
		// kept.
		if (action == 48) {
            for( int j=0; j<3; j++) {
    			if (getCurrentWeapon() == getWeaponSlot(j)) {
    				if (j == 2) {
    					setCurrentWeapon(getWeaponSlot(0));
    					return;
    				} else if (j == 1) {
    					if(getWeaponSlot(j+1)!=0) {
    						setCurrentWeapon(getWeaponSlot(j+1));
    					} else {
    						setCurrentWeapon(getWeaponSlot(j-1));
    					}
    					return;
    				}else if(j==0) {
    					if(getWeaponSlot(j+1)!=0) {
    						setCurrentWeapon(getWeaponSlot(j+1));
    					}
    					return;
    				}
    			}
    		}
		} else {
        	if(action == -7) {
        		setWarningShown(false);
            	mode = 0;
	        } else if (action == 8 ||action==53 ||action == -6) { //确认
            	// Confirm acts only on the bag page (statusPage 1) and uses the selected goods.
            	game.textRenderer.clear();
            	if (statusPage == 1) {
            		if (bag.getSelectedItem() == 0) {
            			// Items 0 and 1 heal 100 and 200 points, capped at the maximum in stat 1.
            			// With 950 of 1000, item 0 gives 1000 because 950 > 900. At full health a
            			// type 1 warning is shown and nothing is consumed.
            			if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
            				if (TileMap.getStat(3, 0, 0) > TileMap.getStat(3, 0, 1) - 100) {
            					bag.removeItem(0, 1);
            					TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
            				} else {
            					TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 0) + 100);
            					bag.removeItem(0, 1);
            				}
            			} else {
            				setWarningShown(true);
            				setWarningType(1);
            			}
                	} else if (bag.getSelectedItem() == 1) {
                		// Goods 1 heals 200 the same way: 700 of 1000 becomes 900, and 850 becomes
                		// 1000.
                		if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
                			if (TileMap.getStat(3, 0, 0) > (TileMap.getStat(3, 0, 1) - (100 * 2))) {
                				bag.removeItem(1, 1);
                				TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                			} else {
                				TileMap.setStat(3, 0, 0, (TileMap.getStat(3, 0, 0) + (100 * 2)));
                				bag.removeItem(1, 1);
                			}
                		} else {
                			setWarningType(1);
                			setWarningShown(true);
                		}
                	} else if (bag.getSelectedItem() == 2) {
                		// Goods 2 refills life fully.
                		if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
                			TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                			bag.removeItem(2, 1);
                		} else {
                			setWarningType(1);
                			setWarningShown(true);
                		}
                	} else if (bag.getSelectedItem() == 3) {
                		// Refills mana in stat 2 up to stat 3. It is refused with a type 2 warning
                		// when mana is full or the buff is active.
                		if (TileMap.getStat(3, 0, 2) < TileMap.getStat(3, 0, 3) && !isManaRegenActive()) {            				
                			TileMap.setStat(3, 0, 2, TileMap.getStat(3, 0, 3));
                			updateMana(TileMap.getStat(3, 0, 2));
                			bag.removeItem(3, 1);
                		} else {
                			setWarningType(2);
                			setWarningShown(true);
                		}
                	} else if (bag.getSelectedItem() == 4) {
                		// Each early return leaves the item unused and the mode unchanged for
                		// these map and quest-id pairs.
                		if(getCurrentMap()==0) {
                			return;
                		}
                		if(getCurrentMap() ==8 && RecordStore2.getId(0) ==19) {
                			return;
                		}
                		if(getCurrentMap()==8 && getMapVariant()==1) {
                			return;
                		}
                		if(getCurrentMap()==15 && RecordStore2.getId(0)==32) {
                			return;
                		}
                		if(getCurrentMap()==21 && RecordStore2.getId(0) ==47) {
                			return;
                		}
                		// The flag makes drawWorldScreen call changeMap(0, 5) on its next paint,
                		// and loadCurrentMap places the hero and clears it.
                		setReturnToVillagePending(true);
                		bag.removeItem(4, 1);
                		mode=0;
                	}
            	}
            } else if (action == 50 || action == 1) { // 上键
            	game.textRenderer.clear();
            	// On statusPage 4 titleCursor is clamped to 0..5. Elsewhere the bag list
            	// cursor moves.
            	if (statusPage == 4) {
            		idleTicks = 0;
            		if(titleCursor>0) {
            			titleCursor--;
            		}
            	} else {
            		// The bag cursor moves one row, and the text was cleared so the new item's
            		// description is laid out.
            		bag.moveUp(1);
            	} 
            } else if (action == 6 || action == 56) {
            	game.textRenderer.clear();
            	if (statusPage == 4) {
            		idleTicks = 0;
            		if(titleCursor<5) {
            			titleCursor++;
            		}
            	} else {
            		bag.moveDown(1);
            	}
            }
            else if(action ==52 || action == 2) {
            	// Left and right page through the five sub-pages and close any warning.
            	setWarningShown(false);
            	game.textRenderer.clear();
            	// statusPage stays within 0..4.
            	if(statusPage>0) {
            		statusPage--;
            		idleTicks = 0;
            	}
            } else if (action == 5 || action == 54) {
            	setWarningShown(false);
            	game.textRenderer.clear();
            	if(statusPage<4) {
            		statusPage++;
            		idleTicks = 0;
            	}
            }
         }
	}
	
    /**
     * Upgrades the current weapon to id + 1 in its slot's range: up to 153 for slot 0, 161–163 for
     * slot 1, 171–173 for slot 2. It needs money of at least upgradeCost and currentProficiency of at
     * least requiredProficiency (the price and proficiencies drawWeaponUpgradeScreen shows).
     */
    private void handleWeaponUpgradeKey(int action) 
    {
    	// Back also cancels a running success notice.
    	if(action == -7) {
    		noticeTimer = 0;
    		upgradeNoticeShown = false;
    		mode = 0;
    	} else if (action == 8 || action==53 || action == -6 ) { //确认
    		// Money is checked before level, so notEnoughMoney takes precedence over
    		// proficiencyTooLow.
    		if (bag.getMoney() >= upgradeCost) {
    			if (currentProficiency >= requiredProficiency) {
    				// Ids up to 153 belong to slot 0, so 152 becomes 153 and is equipped.
    				if (getCurrentWeapon() <= 153) {
    					setWeaponSlot(0, getCurrentWeapon() + 1);
    					setCurrentWeapon(getWeaponSlot(0));
    					upgradeNoticeShown = true;
    					if(getCurrentWeapon() == 154) {
    						upgradeNoticeShown = true;
    					}
    					else {
    						upgradeNoticeShown = true;
    					}
    				} else if (getCurrentWeapon() <= 163 && getCurrentWeapon() > 160) {
    					// Ids 161 to 163 move up within slot 1, e.g. 163 becomes 164.
    					setWeaponSlot(1, getCurrentWeapon() + 1);
    					setCurrentWeapon(getWeaponSlot(1));
    					if(getCurrentWeapon() == 164) {
    						upgradeNoticeShown = true;
    					}
    					else {
    						upgradeNoticeShown = true;
    					}
    				} else if (getCurrentWeapon() <= 173 && getCurrentWeapon() > 170) {
    					setWeaponSlot(2, getCurrentWeapon() + 1);
    					setCurrentWeapon(getWeaponSlot(2));
    					if(getCurrentWeapon() == 174) {
    						upgradeNoticeShown = true;
    					}
    					else {
    						upgradeNoticeShown = true;
    					}
    				}
    				// The next paint of the upgrade screen takes the price once and clears this
    				// flag.
    				upgradeChargePending  = true;
    			} else {
    				// With too little proficiency only the notice is raised and nothing else
    				// changes.
    				proficiencyTooLow = true;
    			}
    		} else {
    			notEnoughMoney = true;
    		}
    	}
    }
    
    private void handleSellKey(int action)
    {
    	// Back closes the quantity box if it is open, otherwise returns to the shop menu.
    	if (action == -7) { //返回
        	if(selecting) {
        		selecting  = false;
        	} else {
        		mode = 8; 
         	}
        }  else if (action == 1 || action == 50) {
        	if(!selecting) {
        		bag.moveUp(1);
        		idleTicks = 0;
        	} 
        } else if (action == 6 || action == 56) {
        	if(!selecting) {
        		bag.moveDown(1);
        		idleTicks = 0;
        	}
        } else if (action == 5 || action == 54) {
        	// Right and left change the quantity within 1 and the selected stack's size.
        	if(selecting &&tradeQuantity < bag.selectedQuantity()) {
        		tradeQuantity++;
        	}
        } else if (action ==52 || action == 2) {
        	if(selecting && tradeQuantity >1) {
        		tradeQuantity --;
        	}
        } else if (action == 8 ||action==53 || action == -6) {
        	// With an empty bag, confirm does nothing. Otherwise the first confirm opens the
        	// quantity box at 1 and the second one sells.
        	if (bag.getSize() <= 0) {
        		System.out.println("bbbbbbbbbbb");
        	} else if (selecting) {
        		System.out.println("ccccccccccc" + tradeQuantity ); 
        		bag.sellSelected(tradeQuantity);
        		// Task progress is recounted from the bag after the sale.
        		RecordStore2.refreshProgress(bag);
        		// Adds the sale price after the sale. For example, selling 3 at a sellPrice of 20
        		// adds 60.
        		bag.setMoney(bag.getMoney() + tradeQuantity* sellPrice);
        		buySuccessTimer = 1;
        		tradeQuantity = 1;
        		if(RecordStore2.getTaskCount()>0) {
        			respawnQuestMarker= true;
        		}
        		System.out.println("jjjjjjjjjjjjjjjjjjjjjj" + tradeQuantity ); 
        	} else {
        		selecting  = true;
        		tradeQuantity = 1;
        	}
        } 
    }

    private void handleBuyKey(int action) {
    	if (action == -7) { //返回
        	if(selecting) {
        		selecting  = false;
        		backPressed = false;
        		noMoneyTimer =0;
        	} else {
        		mode = 8; 
        		// Leaving the buy screen clears the bag's selection.
        		bag.setSelection(-1);
         	}
        }  else if (action == 1 || action == 50) {
        	// focusIndex stays within 0..lastStockIndex and moves together with the merchantStock cursor.
        	if(!selecting && focusIndex > 0) {
        		focusIndex--;
        		merchantStock.moveUp(1);
        	} 
        	idleTicks = 0;
        } else if (action == 6 || action == 56) {
        	if(!selecting) {
        		if(focusIndex <lastStockIndex) {
        			focusIndex++;
        			merchantStock.moveDown(1);
        		}	
        		idleTicks = 0;
        	}
        } else if (action == 5 || action == 54) {
        	// The purchase quantity stays within 1 to 99.
        	if(selecting &&tradeQuantity <99) {
        		tradeQuantity++;
        	}
        } else if (action ==52 || action == 2) {
        	if(selecting && tradeQuantity >1) {
        		tradeQuantity --;
        	}
        } else if (action == 8 ||action==53|| action == -6) {
        	// At the buy-silver question, confirm opens billing option 4 with backPressed set, so
        	// grantPurchase starts buySuccessTimer afterwards.
        	if(noMoneyTimer == 8 ) {
        		backPressed = true;
        		openBillingView(0, 4);
        		noMoneyTimer =0;
        	} else if (selecting) {
        		// An unavailable item sets noMoneyTimer to 1. No room in the bag starts
        		// bagFullTimer. Both reset the quantity to 1.
        		if(merchantStock.isAvailable(tradeQuantity,100)) {
        			if(merchantStock.hasRoom(bag,tradeQuantity)) {
        				merchantStock.buy(bag, tradeQuantity, 100);
        				// Task progress is recounted from game.stage.bag after the purchase.
        				RecordStore2.refreshProgress(game.stage.bag);
        				if(RecordStore2.getTaskCount()>0) {
        					respawnQuestMarker= true;
        				}
        				buySuccessTimer = 1;
        				tradeQuantity = 1;
        			} else {
        				bagFullTimer = 1;
        				tradeQuantity = 1;
        			}
        		}
        		else  {
        			noMoneyTimer = 1;
        			tradeQuantity = 1;
        		}
        	} else {
        		selecting  = true;
        		tradeQuantity = 1;
        	}
        }
    }

    /**
     * 0 draws the square transitions and 1 the vertical bars.
     */
    private byte transitionStyle = 0;

    static final short row1Y = 152;
    static final short row1BottomY = 154;
    static final short line2RowY = 171;
    static final short row3Y = 193;
    static final short row3BottomY = 194;
    static int cameraOffset;
    static final short timerBase = 0;
    static final short MODE_IDLE = 0;
    static boolean loadFailed;
    static int lastLoaded;
    /**
     * Square side for style 0, bar progress for style 1.
     */
    private byte phase = 0;
    /**
     * True while drawRevealTransition should draw.
     */
    private boolean revealActive = false;

    /**
     * A first confirm only raises the upgrade question and a second confirm buys. -7 cancels an
     * open question, clears noMoneyTimer 8, or otherwise switches to mode 8.
     */
    private void handleLifeLevelKey(int keyIn) {
        if (keyIn == -7) {
            if (askUpgradeLife) {
                askUpgradeLife = false;

            } else {
                if (noMoneyTimer == 8) {
                    noMoneyTimer = 0;
                    backPressed = false;
                } else
                    mode = 8;
            }
        } else if (keyIn == 8 || keyIn == '5' || keyIn == -6) {
            // noMoneyTimer 8 is checked before the upgrade question, so confirm then sets
            // backPressed and view selection (0, 4) and buys nothing.
            if (noMoneyTimer == 8) {
                backPressed = true;
                openBillingView(0, 4);
                noMoneyTimer = 0;
            } else {
                if (askUpgradeLife) {
                    if (TileMap.getStat(3, 0, 1) <= 650) {
                        // Up to 650 the price is 6000 + level*2000, with level (max - 200) / 50,
                        // and life rises by 50 and is refilled. For example, 400 is level 4, costs
                        // 14000 and becomes 450.
                        if (bag.getMoney() >= 6000 + ((TileMap.getStat(3, 0, 1) - 200) / 50) * 2000) {
                            bag.setMoney(bag.getMoney() - (6000 + ((TileMap.getStat(3, 0, 1) - 200) / 50) * 2000));
                            TileMap.setStat(3, 0, 1, TileMap.getStat(3, 0, 1) + 50);
                            TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                            purchaseDone = 1;
                        } else {
                            // With too little gold nothing is charged; noMoneyTimer is set to 1
                            // instead.
                            noMoneyTimer = 1;
                        }
                        askUpgradeLife = false;
                    } else if (TileMap.getStat(3, 0, 1) < 1000 && TileMap.getStat(3, 0, 1) >= 700) {
                        // From 700 to 999 the price uses 3000 per level and life rises by 150; 700
                        // costs 36000 and becomes 850.
                        if (bag.getMoney() >= 6000 + ((TileMap.getStat(3, 0, 1) - 200) / 50) * 3000) {
                            System.out.println("dddddddddddddd:" + (6000 + ((TileMap.getStat(3, 0, 1) - 200) / 50) * 3000));
                            bag.setMoney(bag.getMoney()
                                    - (6000 + ((TileMap.getStat(3, 0, 1) - 200) / 50) * 3000));
                            TileMap.setStat(3, 0, 1, TileMap.getStat(3, 0, 1) + 150);
                            TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                            purchaseDone = 1;
                        } else {
                            noMoneyTimer = 1;
                        }
                        askUpgradeLife = false;
                    } else if (TileMap.getStat(3, 0, 1) >= 1000) {
                        // At 1000 or more only the life-maxed notice shows.
                        lifeMaxed = true;
                        askUpgradeLife = false;
                    }
                } else
                    askUpgradeLife = true;

            }
        }
    }

    /**
     * cursorIndex stays within 0..2: up only from 1 or 2, down only from 0 or 1. Confirm clears
     * noticeTimer and idleTicks before switching: 0 goes to mode 10 and refreshes the bag, 1 to
     * 11, 2 to 9.
     */
    private void handleShopMenuKey(int keyIn) {
        if (keyIn == -7) {
            mode = 0;
        } else if (keyIn == 8 || keyIn == '5' || keyIn == -6) {
            noticeTimer = 0;
            idleTicks = 0;
            if (cursorIndex == 1) {
                mode = 11;
            } else if (cursorIndex == 0) {
                mode = 10;
                // Entering the buy screen selects bag cell 0.
                bag.setSelection(0);
            } else if (cursorIndex == 2) {
                mode = 9;
            }
        } else if (keyIn == 1 || keyIn == '2') {
            if (cursorIndex == 1 || cursorIndex == 2)
                cursorIndex--;
        } else if (keyIn == 6 || keyIn == '8') {
            if (cursorIndex == 0 || cursorIndex == 1)
                cursorIndex++;
        }
    }

    private void handleBackKey(int keyIn) {
        if (keyIn == -7) {
            mode = 0;
        }
    }

    private void closeBillingView() {
        viewStage = 0;
        viewOption = 0;
        // State 3 takes the canvas out of the billing view that openBillingView entered with state
        // 4.
        GameCanvas.state = 3;
        game.textRenderer.clear();

    }

    /**
     * viewStage selects the stage: 0 pages text, 1 is the sub-menu driven by game.billing, 2 waits
     * only for -7.
     */
    public void handleBillingKey(int keyIn) {
        switch (viewStage) {
            case 0:
                if (keyIn == 50 || keyIn == 1) {
                    game.textRenderer.previousPage();
                } else if (keyIn == 56 || keyIn == 6) {
                    game.textRenderer.nextPage();
                } else if (keyIn == -7) {
                    if (viewOption == 0) {
                        // For option 0, back also moves the hero to (88, 382) before
                        // leaving.
                        game.hero.setPosition(0, 88, 382);
                        closeBillingView();
                    } else if (viewOption == 1) {
                        closeBillingView();
                        beginExitToMenu();
                    } else {
                        backPressed = false;
                        closeBillingView();
                    }
                } else if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    // Confirm pages through the text first, and only on the last page opens billing
                    // for option viewOption.
                    if (game.textRenderer.hasNextPage()) {
                        game.textRenderer.nextPage();
                    } else {
                        // From stage 1, keys go to handleBillingDialogKey and painting to
                        // game.billing.
                        viewStage = 1;
                        game.billing.open(viewOption, 0);
                    }
                }
                break;
            case 1:
                if (handleBillingDialogKey(keyIn)) {
                    // If billing is left in state 3 or 1, the text stage shows again; any other
                    // state closes the view.
                    if (game.billing.state == 3 || game.billing.state == 1) {
                        game.textRenderer.clear();
                        viewStage = 0;
                    } else {
                        closeBillingView();
                    }
                }
                break;
            case 2:
                if (keyIn == -7) {
                    closeBillingView();
                }
                break;
        }
    }

    /**
     * Returns true when the caller should leave the sub-menu. In state 1, -6 returns to the
     * previous billing state without leaving.
     */
    private boolean handleBillingDialogKey(int keyIn) { // 负责处理选项内部的点击事件取消事件
        boolean shouldLeave = false;
        switch (game.billing.state) {
            case 1:
                if (keyIn == -6) {
                    // -6 steps back to the previous billing state without leaving.
                    game.billing.state = game.billing.previousState;
                } else if (keyIn == -7) {
                    shouldLeave = true;
                }
                break;

            case 3:
                if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    game.billing.confirm();
                } else if (keyIn == -7) {
                    game.billing.cancel();
                    shouldLeave = true;
                }
                break;
            // State 5 leaves on any confirm key.
            case 5:
                if (keyIn == -6 || keyIn == 8 || keyIn == '5') {
                    shouldLeave = true;
                }
                break;
        }
        return shouldLeave;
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
        // Type 0 targets an NPC, 1 a monster and 4 an effect sprite; other types leave the
        // follower unchanged. The target is the entity's world position minus the camera offset,
        // that is, its screen position.
        if (type == 0) {
            game.follower.targetScreenX = game.npcs.getX(newIndex) - Camera.getOffsetX();
            game.follower.targetScreenY =
                    game.npcs.getY(newIndex) - Camera.getOffsetY();

            // The step limits below use the absolute hit size cast to byte, so a size above 127
            // wraps, and a size of 0 uses defaultStep.
            game.follower.slackX = 1;
            game.follower.slackY = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.npcs.getHitW(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.npcs.getHitW(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.npcs.getHitH(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.npcs.getHitH(newIndex));
        } else if (type == 1) {

            game.follower.targetScreenX = game.monsters.getX(newIndex) - Camera.getOffsetX();
            game.follower.targetScreenY =
                    game.monsters.getY(newIndex) - Camera.getOffsetY();

            game.follower.slackX = 1;
            game.follower.slackY = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.monsters.getHitW(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.monsters.getHitW(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.monsters.getHitH(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.monsters.getHitH(newIndex));
        } else if (type == 4) {
            game.follower.targetScreenX = game.effectSprites.getX(newIndex) - Camera.getOffsetX();
            game.follower.targetScreenY =
                    game.effectSprites.getY(newIndex) - Camera.getOffsetY();
            game.follower.slackX = 1;
            game.follower.slackY = 1;
            // 如果没有受击框就直接赋当前步长为速度步长
            game.follower.maxStepX =
                    GameUtil.abs(game.effectSprites.getHitW(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.effectSprites.getHitW(newIndex));
            game.follower.maxStepY =
                    GameUtil.abs(game.effectSprites.getHitH(newIndex)) == 0 ? game.follower.defaultStep
                            : (byte) GameUtil.abs(game.effectSprites.getHitH(newIndex));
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
        // Shows off or on from GameCanvas.musicEnabled, which -6 toggles in handleScreenKey.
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
        // The title line is helpStrings[0]. The body, helpStrings[1], is laid out 20 characters
        // wide when the renderer needs layout and is paged by the left and right keys.
        g.drawString(GameUtil.helpStrings[0], GameCanvas.screenWidth >> 1, game.textRenderer.getLineHeight(), Graphics.HCENTER | Graphics.TOP);
        if(game.textRenderer.needsLayout())
            game.textRenderer.addText(GameUtil.helpStrings[1], game.textRenderer.getCharWidth() * 20, GameCanvas.screenHeight - 25 - game.textRenderer.getLineHeight() * 3, false, 0, 0xffffff);

        game.textRenderer.draw(g, GameCanvas.screenWidth / 2 - 80, game.textRenderer.getLineHeight() * 3);
        g.setColor(0xffffff);
        // The page counter shows only when the text takes more than one page.
        if(game.textRenderer.getPageCount() > 1)
            g.drawString("<<  " + game.textRenderer.getCurrentPage() + " / " + game.textRenderer.getPageCount() + "  >>", GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 25, Graphics.HCENTER | Graphics.TOP);
        GameCanvas.drawSoftKeys(g, (byte) -1, (byte) 1, 0xffffff);
    }

    /**
     * Modes without a case draw nothing, but the transition overlay still runs and lastMode
     * still counts.
     */
    public void paintScreen(Graphics g) {
        switch (mode) {
            case 0: {
                drawWorldScreen(g);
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
            // View 3 goes through drawMenuScreen, which draws the border and then the sound
            // settings.
            case 3: {
                drawMenuScreen(g);
                break;
            }
            case 4: {
                drawStatusScreen(g);
                break;
            }
            case 6: {
                drawWeaponUpgradeScreen(g);
                break;
            }
            case 8: {
                drawShopMenuScreen(g);
                break;
            }
            case 9: {
                drawLifeLevelScreen(g);
                break;
            }
            case 10: {
                drawBuyScreen(g);
                break;
            }
            case 11: {
                drawSellScreen(g);
                break;
            }
            case 13: {
                drawPaidFeaturesScreen(g);
                break;
            }
            case 14: {
                drawResultScreen(g);
                break;
            }
            // View 15 is the covering animation before a map change or an exit to the menu.
            case 15:
                drawCoverTransition(g);
                break;
            case MODE_UPLOAD_SCORE:
                game.scoreUpload.paint(g);
                break;
        }
        // Drawn after the current screen so the overlay sits on top; it does nothing unless revealActive
        // is set.
        drawRevealTransition(g);
        lastMode++;
    }

    public void startTransition() {
        transitionActive = true;
        revealActive = true;
        // Style 0 starts the squares at 16 px, filling each 16 px cell; style 1 starts the bars at
        // 32.
        phase = 16;
        wipeTicks = 0;
        if (transitionStyle == 1)
            phase = 32;
    }

    /**
     * exitTarget holds the target passed to GameCanvas.beginTransition: 2 here, 3 in beginMapChange.
     * Mode 15 first plays the covering animation.
     */
    public void beginExitToMenu() {
        // Unlike beginMapChange, this leaves transitionActive as it is.
        phase = 0;
        mode = 15;
        exitTarget = 2;
    }

    public void beginMapChange() {
        // Blocks keys at once, then view 15 covers the screen.
        transitionActive = true;
        phase = 0;
        mode = 15;
        exitTarget = 3;
    }

    private void drawSquareReveal(Graphics g) {
        // Squares are centred every 16 px starting at 8, with side phase; at 16 they tile the
        // screen. The loops run one past width/16 and height/16 so edge cells are covered too.
        for (int i = 0; i <= GameCanvas.screenWidth / 16; i++)
            for (int j = 0; j <= GameCanvas.screenHeight / 16; j++)
                g.fillRect(8 + i * 16 - phase / 2, 8 + j * 16 - phase / 2, phase, phase);
        // The squares hold for the first 11 frames, then shrink by 2 per frame; 16 reaches -2
        // after nine frames, which ends the reveal.
        if (wipeTicks > 10)
            phase -= 2;
        if (phase < 0) {
            phase = 0;
            transitionActive = false;
            revealActive = false;
        }
        wipeTicks++;
    }

    private void drawBarReveal(Graphics g) {
        for (int i = 0; i < GameCanvas.screenWidth / 16; i++) {
            // Bar i starts 16(i+1) px from the right edge with width phase - i and is drawn only
            // while phase - 8 > i, so bars disappear from the left as phase falls.
            if (phase - 8 > i) {
                g.fillRect((GameCanvas.screenWidth - i * 16 - 16), 0, phase - i, GameCanvas.screenHeight);
            }
        }
        // Holds for 11 frames, then phase falls by 1 per frame and reaches 0 after 32 more.
        if (wipeTicks > 10) {
            phase--;
        }
        if (phase <= 0) {
            transitionActive = false;
            revealActive = false;
        }
        wipeTicks++;
    }

    private void drawRevealTransition(Graphics g) {
        if (!revealActive) {
            return;
        }
        // Resets the clip so the overlay covers the whole screen, whatever clip the screen left
        // behind.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        switch (transitionStyle) {
            case 0:
                drawSquareReveal(g);
                break;
            case 1:
                drawBarReveal(g);
                break;
        }
    }

    private void drawSquareCover(Graphics g) {
        for (int i = 0; i <= GameCanvas.screenWidth / 16; i++)
            for (int j = 0; j <= GameCanvas.screenHeight / 16; j++)
                g.fillRect(8 + i * 16 - phase / 2, 8 + j * 16 - phase / 2, phase, phase);
        // Squares grow by 2 per frame from 0. Once phase passes 16, after 9 frames, the screen is
        // covered and the switch chosen by exitTarget is made.
        phase += 2;
        if (phase > 16) {
            phase = 0;
            revealActive = false;
            GameCanvas.beginTransition((byte) exitTarget);
        }
    }

    private void drawBarCover(Graphics g) {
        for (int i = 0; i < GameCanvas.screenWidth / 16; i++) {
            if (phase - 8 > i) {
                g.fillRect((GameCanvas.screenWidth - i * 16 - 16), 0, phase - i, GameCanvas.screenHeight);
            }
        }
        // Phase grows from 0 by 1 per frame; at 32 the bars cover the screen and the target switch
        // runs.
        phase++;
        if (phase >= 32) {
            phase = 0;
            revealActive = false;
            GameCanvas.beginTransition((byte) exitTarget);
        }
    }

    /**
     * Covers the screen in the current style. It has no revealActive check, so it runs on every
     * frame view 15 is painted.
     */
    private void drawCoverTransition(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        switch (transitionStyle) {
            case 0:
                drawSquareCover(g);
                break;
            case 1:
                drawBarCover(g);
                break;
        }
    }

    /**
     * Saves the four purchase flags to record 1.
     */
    public void savePurchaseFlags() {
        ArchiveStore.resetBuffer();
        // 16 bytes holds the four purchase flags as ints.
        ArchiveStore.allocateBuffer(16);
        for (int i = 0; i < 4; i++)
            ArchiveStore.writeInt(purchaseFlags[i]);
        // Record 1; init and loadPurchaseFlags treat a first byte of -1 as no stored data.
        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 1);
        ArchiveStore.resetBuffer();
    }

    /**
     * Loads the four purchase flags from record 1.
     */
    public void loadPurchaseFlags() {
        if (ArchiveStore.readRecord((byte) 1, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 1, 16);
        for (int i = 0; i < 4; i++) {
            // Each int is rebuilt from four consecutive bytes with combineInt, in the order
            // savePurchaseFlags wrote them.
            purchaseFlags[i] =
                    ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                            data[index++]);
        }
    }

    /**
     * Saves the 真气恢复 (mana regeneration) flag to record 2.
     */
    public void saveManaRegenFlag() {
        ArchiveStore.resetBuffer();
        ArchiveStore.allocateBuffer(1);

        // 1 means the 真气恢复 buff is on and 2 off; loadManaRegenFlag treats anything but 1 as off.
        byte flag = 1;
        if (!isManaRegenActive())
            flag = 2;

        ArchiveStore.writeByte(flag);

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 2);
        ArchiveStore.resetBuffer();
    }

    /**
     * Loads the 真气恢复 flag from record 2.
     */
    public void loadManaRegenFlag() {
        // A first byte of -1 keeps the current setting.
        if (ArchiveStore.readRecord((byte) 2, 1)[0] == -1)
            return;
        // 读取数据
        if (ArchiveStore.readRecord((byte) 2, 1)[0] == 1)
            setManaRegenActive(true);
        else
            setManaRegenActive(false);
    }

    /**
     * 保存玩家跨关卡数据
     */
    public void saveStats() {
        ArchiveStore.resetBuffer();

        // 28 bytes is seven ints: the maximum life followed by the six title states.
        ArchiveStore.allocateBuffer(28);

        // Writes getMaxLife, which grantPurchase(2) sets just before calling this.
        ArchiveStore.writeInt(getMaxLife());
        for (int i = 0; i < 6; i++)
            ArchiveStore.writeInt(titleStates[i]);

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 3);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载玩家跨关卡数据
     */
    public void loadStats() {
        // A first byte of -1 leaves life and titles as they are.
        if (ArchiveStore.readRecord((byte) 3, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 3, 28);
        // The maximum life goes into stat (3, 0, 1), and the current life is set equal to it
        // below, so loaded stats start at full life.
        TileMap.setStat(3, 0, 1, ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        for (int i = 0; i < 6; i++) {
            titleStates[i] = ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]);
        }
        TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
    }

    /**
     * 保存获得的金币
     */
    public void savePurchasedGold() {
        ArchiveStore.resetBuffer();

        ArchiveStore.allocateBuffer(4);

        // Stores the running total of bought gold, which grantPurchase(4) raises by 20000.
        ArchiveStore.writeInt(getPurchasedGold());

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 4);
        ArchiveStore.resetBuffer();
    }

    /**
     * 加载获得的金币
     */
    public void loadPurchasedGold() {
        if (ArchiveStore.readRecord((byte) 4, 1)[0] == -1)
            return;
        // 读取数据
        int index = 0;
        byte[] data = ArchiveStore.readRecord((byte) 4, 4);
        setPurchasedGold(ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        // The stored amount is added to the gold already in the bag rather than replacing it, so
        // loading twice adds it twice.
        bag.setMoney(getPurchasedGold() + bag.getMoney());// 重新写入金币
    }

    /**
     * Writes only the bag to store 0; loadAccount reads it back.
     */
    public void saveAccount() {
        bag.save(0);
    }

    public void loadAccount() {
        // Load errors are ignored, and the bag keeps whatever it held.
        try {
            bag.load(0);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * 保存全部数据
     */
    public void saveGame() {
        byte manaRegenFlag;
        byte bgmFlag;
        byte sfxFlag;
        // Flags are stored as 1 for on and 0 for off. Record 2 uses 2 for off, but both readers
        // test only for 1.
        if (isManaRegenActive())
            manaRegenFlag = 1;
        else
            manaRegenFlag = 0;
        if (isBgmOn())
            bgmFlag = 1;
        else
            bgmFlag = 0;
        if (isSfxOn())
            sfxFlag = 1;
        else
            sfxFlag = 0;
        ArchiveStore.resetBuffer();
        // Adding a field means raising 95 here and in both readRecord calls of loadGame, and
        // keeping the write order.
        ArchiveStore.allocateBuffer(95);

        ArchiveStore.writeInt(game.hero.getX(0));
        ArchiveStore.writeInt(game.hero.getY(0));
        ArchiveStore.writeInt(TileMap.getStat(3, 0, 0));
        ArchiveStore.writeInt(TileMap.getStat(3, 0, 1));
        ArchiveStore.writeInt(TileMap.getStat(3, 0, 2));
        ArchiveStore.writeInt(getWeaponSlot(0));
        ArchiveStore.writeInt(getWeaponSlot(1));
        ArchiveStore.writeInt(getWeaponSlot(2));
        ArchiveStore.writeInt(getStoryProgress());
        ArchiveStore.writeInt(getKnifeProficiency());
        ArchiveStore.writeInt(getNeedleProficiency());
        ArchiveStore.writeInt(getBombProficiency());

        // The three flag bytes sit between the twelfth int and the kill counts, where loadGame
        // reads them.
        ArchiveStore.writeByte(manaRegenFlag);
        ArchiveStore.writeByte(bgmFlag);
        ArchiveStore.writeByte(sfxFlag);

        for (int i = 0; i < 3; i++)
            ArchiveStore.writeInt(killCounts[i]);

        for (int i = 0; i < 6; i++)
            ArchiveStore.writeInt(titleStates[i]);

        ArchiveStore.writeInt(getCurrentMap());

        ArchiveStore.writeInt(GameController.getScore());

        ArchiveStore.writeRecord(ArchiveStore.getBuffer(), (byte) 5);
        ArchiveStore.resetBuffer();
        // The bag is saved in the same pass before the commit. Commit errors are
        // ignored, so a failed commit leaves no sign.
        bag.save(0);

        try {
            RecordStore2.commit(0);
        } catch (Exception e) {
        }
    }

    public void loadGame() {
        // A record that can't be read at its full 95 bytes is taken as no saved game, and every
        // field keeps its current value.
        if (ArchiveStore.readRecord((byte) 5, 95) == null)
            return;
        // 读取数据
        int index = 0;
        // Record 5 is 95 bytes: twelve ints (48), three flag bytes (3), three kill counts (12),
        // six title states (24), then two more ints (8). Every read here must follow the write
        // order in saveGame byte for byte.
        byte[] data = ArchiveStore.readRecord((byte) 5, 95);

        game.hero.setX(0,
                ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        game.hero.setY(0,
                ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        TileMap.setStat(3, 0, 0, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        TileMap.setStat(3, 0, 1, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        TileMap.setStat(3, 0, 2, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        setWeaponSlot(0, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        setWeaponSlot(1, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        setWeaponSlot(2, ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        setStoryProgress(ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        setKnifeProficiency(ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        setNeedleProficiency(ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        setBombProficiency(ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        // The flags are held in locals and applied only after the map is read, but their byte
        // positions are where saveGame wrote them.
        byte manaRegenFlag = data[index++];
        byte bgmFlag = data[index++];
        byte sfxFlag = data[index++];
        for (int i = 0; i < 3; i++)
        {
            killCounts[i] =
                    ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                            data[index++]);
        }
        for (int i = 0; i < 6; i++) {
            titleStates[i] =
                    ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                            data[index++]);
        }
        setCurrentMap(ArchiveStore.combineInt(data[index++], data[index++], data[index++],
                data[index++]));
        if (manaRegenFlag == 1)
            setManaRegenActive(true);
        else
            setManaRegenActive(false);
        if (bgmFlag == 1)
            setBgmFlag(true);
        else
            setBgmFlag(false);
        if (sfxFlag == 1)
            setSfxFlag(true);
        else
            setSfxFlag(false);

        // The score is the last int of the record.
        GameController.setScore(
                ArchiveStore.combineInt(data[index++], data[index++], data[index++], data[index++]));
        try {
            bag.load(0);
        } catch (RecordStoreException e) {
        }
        // The bag is loaded first, then the store state is restored.
        RecordStore2.restore(0);
    }

    /**
     * 游戏逻辑画面
     */
    public GameScreen(GameCanvas gamein) {

        // init, drawing and key handling all reach game, so it must be set here before init runs.
        this.game = gamein;

    }

    /**
     * Drops the canvas reference; every method that reaches game fails after this.
     */
    public void release2() {
        game = null;

    }
}
