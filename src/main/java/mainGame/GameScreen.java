package mainGame;

import lib.core.shop.goods.BoardGrid;
import lib.core.shop.goods.GoodsManager;
import lib.core.shop.goods.GoodsTable;
import lib.core.shop.goods.ItemGrid;
import lib.core.storage.RecordStore2;
import lib.core.ui.SpriteRenderer;
import lib.media.Effects;
import lib.media.ImageLoader;
import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Screen state for the game. Most fields are static, so every GameScreen instance reads and writes
 * the same values, and init() resets them for all of them.
 */
public class GameScreen
{
  static final byte PERCENT_MAX = 100;
  final static byte SCROLL_LIMIT = 50;
  /**
   * Packed 0xRRGGBB colours: white, then red.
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
  private final byte maxTier;
  private final byte continueIndex;
  private final byte maxCount;
  private final byte maxLines;
  private final byte subState;

  String[] menuLabels;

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
  static int[] killCounts = new int[3];
  static int[] counters = new int[4];
  static int[] slotCounts = new int[6];
  static int[][] mapCells = new int[20][15];
  static String messageText = "";
  static boolean hasSave;
  static int allUnlocked = 0;
  public static int playerX;
  public static int actionCount;
  static int score;
  static int comboCount;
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
  static int turnCount;
  static int stepTarget;
  static boolean badgeUnlocked;
  static int highlightRow;
  static int bagFullTimer;
  static int buySuccessTimer;
  static boolean itemUsed;
  static boolean hudVisible;
  static boolean isTransitioning;
  static int pressCount;
  static int idleTicks;
  static int inputCharCode;
  static int shopIndex;
  static int reward;
  static int drawX;
  static boolean needsRedraw;
  static int cooldown;

  final static short MIN_VALUE = 0;
  static short yOffset = 0;
  final static short OFFSET_Y = 0;
  final static short CODE_1 = 0;
  final static short CODE_2 = 0;
  final static short CODE_3 = 0;
  final static short CODE_4 = 0;
  /**
   * CODE_1 to CODE_26 all resolve to 0, because each takes the value of the one before it.
   * Changing CODE_4 moves CODE_5 to CODE_26 with it.
   */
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
  /**
   * tierA and tierB start at 0 through CODE_1 and CODE_2.
   */
  static short tierA = CODE_1;
  static short tierB = CODE_2;

  /**
   * Integer division drops the remainder. A width of 175 gives a CENTER_X of 87.
   */
  static final int CENTER_X = Game.SCREEN_WIDTH / 2;
  static final int CENTER_Y = Game.SCREEN_HEIGHT / 2;
  static final int MENU_BAR_HEIGHT = 64;
  /**
   * This uses the literal 64, not MENU_BAR_HEIGHT, so the two must be changed together. A screen
   * height of 320 gives 256.
   */
  static final int MENU_BAR_Y = Game.SCREEN_HEIGHT - 64;

  static final String saveFileX = "XSAVE.sav";
  static final String SAVE_FILE = "MPSAVE.sav";
  static final String saveFileGm = "GMSAVE.sav";
  static final String saveFileSm = "SMSAVE.sav";
  static final String saveFileMo = "MOSAVE.sav";
  static final String bagFile = "bag.sav";

  static boolean saving;
  static int savingTicks;
  static boolean pendingIndex;
  public static int selectedIndex;
  static int[] choiceIds = { 0, 1, 2 };
  static boolean portraitFlipped;
  static boolean pendingDraw;
  static boolean hudShown;
  static boolean tutorial;
  static int menuCursor;
  static int menuTop;
  static int startMode;
  /**
   * init() sets this back to -1 at its end, unless the fresh-game path returns early.
   */
  static int selectedSlot = -1;
  static boolean confirmShown;
  static int pageIndex;
  static int menuIndex;
  static int tabIndex;
  static boolean showHint;
  static boolean busy;
  static boolean dirty;
  static boolean alertShown;
  static boolean keepAlive;
  static boolean frozen;
  static int startTile;
  static int startEntry;
  static boolean introShown;
  static boolean waiting;
  static boolean compact;
  static boolean focused;
  static int combo;
  static int energy;
  static boolean flashing;
  static boolean effectOnly;
  static int lastStage;
  static int dispenseTimer;
  static int remainingLife;
  static boolean hintFlag;
  static int gold;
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
  static boolean soundOn;
  static boolean hover;
  static boolean portraitFlip;
  static boolean hasNext;
  static int shakeCounter;
  static boolean autoSkip;
  static boolean checkParse;
  static int targetY;
  static boolean clearZone;
  static int minHeight;
  static int hintScroll;
  static int hoverIndex;
  static int frameCount;
  static int killCount2;
  static boolean needleOn;
  static boolean altTile;
  static int limit;
  static boolean laserOn;
  static int laserState;
  static boolean autoSave;
  public static boolean soundAvailable;

  private final byte difficulty;
  static boolean loadingDone = false;
  private int timer;
  private int frameCounter;
  boolean isHintShown;
  int dialogStep;
  int activeNpc;
  static int attackPower;
  boolean isCenter;
  private final int panelX;
  private final int panelY;
  private final int panelWidth;
  private final int panelHeight;
  static int actionDelay = 0;
  int cursorX;
  int cursorY;
  int skillIndex;
  int pageCount;
  static boolean gamePaused = false;
  Game game;
  /**
   * mode is static and shared, so setMode on any instance changes getMode for all of them.
   */
  public static byte mode = 0;
  private int lastMode;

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

  private final byte maxItems;
  private byte typeTick;
  private boolean skipFrame;
  private int shakeTicks;
  private int restartDelay;

  BoardGrid board;
  GoodsTable goodsTable;
  ItemGrid altBoard;
  public Image[] images;
  public SpriteRenderer sprites;
  RecordStore2 recordStore;
  EventHandler eventHandler;

  static final byte SCREEN_ASSETS = 29;

  void setNewGame(boolean value) {
    pendingIndex = value;
  }

  boolean isNewGame() {
    return pendingIndex;
  }

  void setMode(byte value) {
    mode = value;
  }

  int getMode() {
    return mode;
  }

  /**
   * Every call zeroes savingTicks, including calls that set saving to false.
   */
  void setSaving(boolean value) {
    savingTicks = 0;
    saving = value;
  }

  boolean isSaving() {
    return saving;
  }

  void setSelectedIndex(int value) {
    selectedIndex = value;
  }

  int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * choiceIds holds three entries, so index must be 0 to 2. Any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  void setSkillLevel(int index, int value) {
    choiceIds[index] = value;
  }

  int getSkillLevel(int index) {
    return choiceIds[index];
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

  void setSelectedSlot(int value) {
    selectedSlot = value;
  }

  int getSelectedSlot() {
    return selectedSlot;
  }

  void setConfirmShown(boolean value) {
    confirmShown = value;
  }

  boolean isConfirmShown() {
    return confirmShown;
  }

  void setPageIndex(int value) {
    pageIndex = value;
  }

  int getPageIndex() {
    return pageIndex;
  }

  void setMenuIndex(int value) {
    menuIndex = value;
  }

  int getMenuIndex() {
    return menuIndex;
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

  void setEnergy(int value) {
    energy = value;
  }

  int getEnergy() {
    return energy;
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

  void setGold(int value) {
    gold = value;
  }

  int getGold() {
    return gold;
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

  void setSoundOn(boolean value) {
    soundOn = value;
  }

  boolean isSoundOn() {
    return soundOn;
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
    hasNext = value;
  }

  boolean getHasNext() {
    return hasNext;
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

  void setTargetY(int value) {
    targetY = value;
  }

  int getTargetY() {
    return targetY;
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
    hoverIndex = value;
  }

  int getHoverIndex() {
    return hoverIndex;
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

  void setLimit(int value) {
    limit = value;
  }

  int getLimit() {
    return limit;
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

  public void onShow() {}

  public void onHide() {}

  /**
   * Resets shared state, loads assets and data, then takes the saved-game or fresh-game path
   * depending on hasSave. game must already be set, because game.level is dereferenced here.
   */
  public void init()
  {
    mode = 0;
    gold = 0;
    setHudShown(true);
    // images must be loaded before the SpriteRenderer below is built from them.
    this.images = ImageLoader.loadImages("/da/ui.data");
    // The loop bounds 3 and 6 match the lengths of killCounts and slotCounts. They must follow the
    // arrays if the arrays are resized.
    for (int i = 0; i < 3; i++) {
      killCounts[i] = 0;
    }
    for (int i = 0; i < 6; i++) {
      slotCounts[i] = 0;
    }
    badgeUnlocked = false;
    setMinHeight(1);

    // Each id is registered with a name and an index. The indexes run 0 to 23 in call order, so
    // inserting a call in the middle shifts every index after it.
    Effects.register((short) HERO_ID, "hero", 0);
    Effects.register((short) DAOLV1_ID, "daolv1", 1);
    Effects.register((short) DAOLV2_ID, "daolv2", 2);
    Effects.register((short) DAOLV3_ID, "daolv3", 3);
    Effects.register((short) DAOLV4_ID, "daolv4", 4);
    Effects.register((short) ZHENLV1_ID, "zhenlv1", 5);
    Effects.register((short) ZHENLV2_ID, "zhenlv2", 6);
    Effects.register((short) ZHENLV3_ID, "zhenlv3", 7);
    Effects.register((short) ZHENLV4_ID, "zhenlv4", 8);
    Effects.register((short) DANLV1_ID, "danlv1", 9);
    Effects.register((short) DANLV2_ID, "danlv2", 10);
    Effects.register((short) DANLV3_ID, "danlv3", 11);
    Effects.register((short) DANLV4_ID, "danlv4", 12);
    Effects.register((short) BOSSBO_ID, "bossbo", 13);
    Effects.register((short) FENGBIAO_ID, "fengbiao", 14);
    Effects.register((short) SHANDAO_ID, "shandao", 15);
    Effects.register((short) GUAIDAO_ID, "guaidao", 16);
    Effects.register((short) DANBAO_ID, "danbao", 17);
    Effects.register((short) POINT_ID, "point", 18);
    Effects.register((short) BISHA_ID, "bisha", 19);
    Effects.register((short) DAJI_ID, "daji", 20);
    Effects.register((short) DEAD_ID, "dead", 21);
    Effects.register((short) AIDA_ID, "aida", 22);
    Effects.register((short) RENWU_ID, "renwu", 23);
    // The (short) 200 equals HERO_ID. On a fresh game, setEntityPosition later moves entity 0 from
    // (200, 350) to (64, 352).
    game.level.addEntity(0, 200, 350, (short) 200, (byte) 0, (byte) 0, false,
        "", (byte) 0, (byte) 0, (byte) 0, (short) 77);

    // Any IOException stops the remaining steps and is ignored. Fields after the failing call keep
    // their earlier values, and board stays null if loadData fails on the first init. The
    // fresh-game path below calls methods on board.
    try
    {
      GoodsManager.loadData("/goods.bin");
      this.board = new BoardGrid(50, 4);
      this.board.configure(1, 4, false);
      RecordStore2.setRange(50, 10, 10);
      this.altBoard = new ItemGrid("/commerce0.bin");
      this.altBoard.configure(1, 4, false);
      this.sprites = new SpriteRenderer(this.images, "/ui.bin");
    }
    catch (IOException ex) {}

    // Six layers are created first, then layers 3, 1 and 5 are sized. Layer 3 is sized before
    // refreshLayer reads it.
    TileMap.initLayers(6);
    TileMap.setLayerSize(3, 1);
    TileMap.setLayerSize(1, 30);
    TileMap.setLayerSize(5, 20);
    TileMap.refreshLayer(game.level, 3);

    setDebugMode(false);
    levelFinished = false;
    stepTarget = 0;
    comboCount = 0;
    setSoundOn(true);
    setShowHint(true);
    setTargetY(30000);
    setMenuIndex(-1);
    // Slot 0 starts at DAOLV1_ID, so pageIndex becomes 151 on the next line.
    setSkillLevel(0, DAOLV1_ID);
    setPageIndex(getSkillLevel(0));
    setKeepAlive(false);
    setClearZone(false);
    setBusy(false);
    badgeUnlocked = false;
    setLaserOn(false);
    setLaserState(0);
    setAutoSave(false);
    // This repeats the clearing done near the top of init(). Both clears happen before either
    // branch reads the counts.
    for (int i = 0; i < 3; i++) {
      killCounts[i] = 0;
    }
    for (int i = 0; i < 6; i++) {
      slotCounts[i] = 0;
    }

    // hasSave alone picks the branch. The saved-game and fresh-game paths share the same unlock
    // checks but differ in when those checks run.
    if (hasSave) {
      // continue from the stored game
      this.skillIndex = 0;
      System.out.println("nnnnnnnnnn");
      restoreSave();
      setStartMode(0);
      setPageIndex(getSkillLevel(0));
      // applySavedProgress runs only when the first value read is not -1. The counters checks
      // below run in either case.
      if (SaveRecord.readValues((byte) 1, 1)[0] != -1) {
        applySavedProgress();
      }
      // Each counters entry is tested separately against exactly 1, so any other value leaves that
      // unlock off. The order is first, second, third, then allUnlocked.
      if (counters[0] == 1) {
        applyFirstUnlock();
      }
      if (counters[1] == 1) {
        applySecondUnlock();
      }
      if (counters[2] == 1) {
        applyThirdUnlock();
      }
      if (counters[3] == 1) {
        allUnlocked = 1;
      }
      System.out.println(new StringBuffer().append("wart the fuck!!!!2").append(getRemainingLife()).toString());
    }
    else {
      // fresh game
      this.skillIndex = 0;
      Level.startIndex = 0;
      // The value read from layer 3, entry 0, slot 0 is written straight back. The start tile then
      // comes from getEntryIndex, while the start entry on the next lines comes from getEntryValue
      // on slot 2.
      TileMap.setEntryValue(3, 0, 0, TileMap.getEntryValue(3, 0, 0));
      setStartTile(TileMap.getEntryIndex(3, 0, 0));
      TileMap.setEntryValue(3, 0, 2, TileMap.getEntryValue(3, 0, 2));
      setStartEntry(TileMap.getEntryValue(3, 0, 2));
      TileMap.placeEntities(game.level, 3, 0, (byte) 0, (byte) 3);
      setHover(false);
      setPageIndex(getSkillLevel(0));
      // A fresh game clears skill slots 1 and 2 but keeps slot 0 at DAOLV1_ID.
      setSkillLevel(1, 0);
      setSkillLevel(2, 0);
      setStartMode(1);
      // A fresh game gets 3000 money and two addGoods grants before any saved progress is applied.
      this.board.setMoney(3000);
      this.board.addGoods(0, 3);
      this.board.addGoods(3, 3);
      game.level.setEntityPosition(0, 64, 352);
      setNewGame(false);
      setLimit(-1);
      setTutorial(true);
      // If the first value read is -1, init() returns here. That skips applySavedProgress, the
      // counters checks and the setSelectedSlot(-1) at the end.
      if (SaveRecord.readValues((byte) 1, 1)[0] == -1) {
        return;
      }
      // Unlike the saved-game path, this path checks counters only after applySavedProgress has
      // run.
      applySavedProgress();
      if (counters[0] == 1) {
        applyFirstUnlock();
      }
      if (counters[1] == 1) {
        applySecondUnlock();
      }
      if (counters[2] == 1) {
        applyThirdUnlock();
      }
      if (counters[3] == 1) {
        allUnlocked = 1;
      }
    }
    // The saved-game path and the fresh path with stored progress both reach this line and clear
    // the selection.
    setSelectedSlot(-1);
  }

  /**
   * Drops references to board, images and sprites and closes the record store and tile map. Run
   * init() again before using board or sprites after this. altBoard, goodsTable and the static
   * state are not touched here.
   */
  public void release()
  {
    this.board = null;
    this.images = null;
    this.sprites = null;
    RecordStore2.close();
    TileMap.release();
    this.timer = 0;
  }
}
