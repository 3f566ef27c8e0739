package mainGame;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.scene.Positionable;
import engine.ui.text.TextPanel;
import lib.pay.BillingDialog;

/**
 * The main canvas. It builds the game's objects, runs the frame loop and hands frames and keys to
 * the screen of the current state: 2 the main menu (MainScene), 1 loading, 3 the game
 * (GameScreen), 4 the billing text over the game.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int tileSize = 16;
    public static Font font = Font.getDefaultFont();
    public static Random random = new Random();
    public static String[] appProperties;
    public static boolean musicEnabled = true;
    public static boolean running;
    public static byte state;

    /** Soft-key labels by the codes that drawSoftKeys is given. */
    private static final String[] SOFT_KEY_LABELS = {"确定", "返回", "是", "否", "", "", "更改"};
    /** Frames the loading screen is shown while a map is built. */
    private static final int LOAD_STEPS = 8;
    /** The "more games" page when the descriptor names none (MIDlet-Info-URL). */
    private static final String MORE_GAMES_URL = "http://wap.operator.example";

    private static byte transition;

    public GameScreen stage;
    public GameController hero;
    public TileSelector npcs;
    public MonsterAi monsters;
    public Positionable overlay;
    public PlayerActor effectSprites;
    public EffectHandler heroShots;
    public ScriptRunner scriptRunner;
    public CameraFollower follower;
    public TextPanel textRenderer;
    public PointUploadScreen scoreUpload;
    public BillingDialog billing;
    public boolean ready;
    /** The six sprite groups by their group number. */
    private Positionable[] layers;

    private CMidlet midlet;
    private MainScene scene;
    private Thread thread;
    private int loadStep;
    private boolean fromMainMenu;

    public GameCanvas(CMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        String infoUrl = midlet.getAppProperty("MIDlet-Info-URL");
        appProperties = new String[]{midlet.getAppProperty("MIDlet-Name"), infoUrl != null ? infoUrl : MORE_GAMES_URL};
        ArchiveStore.setArchiveName(GameScreen.SAVE_FILE);
        ArchiveStore.setArchiveAmount((byte) 5, false);
        textRenderer = new TextPanel();
        follower = new CameraFollower();
        billing = new BillingDialog();
        scoreUpload = new PointUploadScreen(appProperties[0], GameController.score, "", "");
        npcs = new TileSelector(true, this);
        monsters = new MonsterAi(true, this);
        overlay = new Positionable(true);
        hero = new GameController(this);
        effectSprites = new PlayerActor(true, this);
        heroShots = new EffectHandler(true, this);
        npcs.initSlots(20, (byte) 0);
        monsters.initSlots(30, (byte) 1);
        overlay.initSlots(20, (byte) 2);
        effectSprites.initSlots(30, (byte) 4);
        heroShots.initSlots(20, (byte) 5);
        layers = new Positionable[]{npcs, monsters, overlay, hero, effectSprites, heroShots};
        scriptRunner = new ScriptRunner(this);
        stage = new GameScreen(this);
        beginTransition((byte) 2);
    }

    public static void beginTransition(byte target) {
        transition = target;
    }

    public static void drawSoftKeys(Graphics g, byte left, byte right, int color) {
        g.setColor(color);
        if (left >= 0) {
            g.drawString(SOFT_KEY_LABELS[left], 5, screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right >= 0) {
            g.drawString(SOFT_KEY_LABELS[right], screenWidth - 5, screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    public void startThread() {
        if (thread == null) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stopThread() {
        running = false;
        thread = null;
    }

    protected void showNotify() {
        stage.onShow();
    }

    protected void hideNotify() {
        stage.onHide();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            long rest = GameScreen.ANIM_SPEED - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One frame of logic: a requested change of screen first, then the world when the game shows
     * it.
     */
    void update() {
        if (transition == 2) {
            if (state != 2) {
                stage.release();
            }
            scene = new MainScene();
            scene.loadResources(this, midlet, new OffscreenBuffer());
            state = 2;
        } else if (transition == 3) {
            fromMainMenu = state == 2;
            if (fromMainMenu) {
                scene.release();
                scene = null;
            }
            loadStep = 0;
            state = 1;
        }
        transition = 0;
        if (state == 1) {
            if (loadStep == 1 && fromMainMenu) {
                stage.init();
            }
            if (++loadStep > LOAD_STEPS) {
                stage.loadCurrentMap();
                GameScreen.mode = 0;
                state = 3;
            }
        } else if (state == 3 && GameScreen.mode == 0) {
            // play runs again: the script engine, frozen when the pause menu or the status pages opened, steps again
            stage.setFrozen(false);
            for (int i = 0; i < layers.length; i++) {
                layers[i].updateAll();
            }
            // the camera follows sprite focusSprite of group focusLayer, the hero unless a script moves it
            Positionable focus = layers[GameScreen.focusLayer];
            GameScreen.focusX = focus.getX(GameScreen.focusSprite);
            GameScreen.focusY = focus.getY(GameScreen.focusSprite) - 20;
        }
    }

    protected void paint(Graphics g) {
        switch (state) {
            case 1:
                stage.drawHintBar(g, loadStep, LOAD_STEPS);
                break;
            case 2:
                scene.render(g);
                break;
            case 3:
                stage.paintScreen(g);
                break;
            case 4:
                stage.paintBillingView(g);
                break;
        }
    }

    protected void keyPressed(int keyCode) {
        keyCode = toGameKey(keyCode);
        switch (state) {
            case 2:
                scene.handleKey(keyCode);
                break;
            case 3:
                stage.handleScreenKey(keyCode);
                break;
            case 4:
                stage.handleBillingKey(keyCode);
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        if (state == 3) {
            stage.handleKeyRelease(toGameKey(keyCode));
        }
    }

    /**
     * Digits, '*', '#' and the soft keys pass through; other keys (arrows, fire) become their game
     * action, which the handlers accept beside the digits.
     */
    private int toGameKey(int keyCode) {
        if (keyCode < 0 && keyCode != -6 && keyCode != -7) {
            return getGameAction(keyCode);
        }
        return keyCode;
    }
}
