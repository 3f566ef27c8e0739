package mainGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainScene {
    /**
     * Twelve slots, of which loadResources fills only 0 to 2: 0 is drawn at the top of the cover
     * and menu, 1 is the bouncing cover image, and 2 is the strip holding the menu rows.
     */
    Image[] images;
    Image logoImage, musicOnImage, musicOffImage, footerImage;

    /**
     * Counts finished 45-frame periods in drawSplash; once it is nonzero, drawSplash moves the
     * state to stateIdle.
     */
    private byte splashTimer;
    private final boolean enabled;
    public byte saveState;
    private byte[] menuItems;
    private boolean bounceDown;
    /**
     * Stays between -3 and 0 through updateBounce and is added to the y position of the cover
     * image.
     */
    public int bounceOffset;
    private boolean savedSoundOn;

    /**
     * Holds one of the state codes below; handleKey and render both switch on it.
     */
    public byte state;
    private int frameCount;

    /**
     * These are final fields with constant initializers, so they are constant expressions and can
     * serve as the case labels in handleKey and render.
     */
    final byte stateSoundPrompt = 0;
    private final byte stateIdle = 1;
    private final byte stateCover = 2;
    public final byte stateMainMenu = 3;
    private final byte stateMusicSettings = 4;
    private final byte stateHelp = 5;
    private final byte stateAbout = 6;
    private final byte stateMoreGames = 7;
    private final byte stateEmpty = 8;
    private final byte stateNoArchive = 9;
    private final byte stateOverwrite = 10;
    private final byte stateQuitPrompt = 11;
    private final byte stateExitConfirm = 12;
    private final byte stateBlank = 13;
    private final byte stateCopyright = 14;

    private OffscreenBuffer soundPrompt;
    private GameCanvas game;
    private CMidlet midlet;

    /**
     * Static, so it outlives one scene; it is cleared in the constructor and again when the sound
     * prompt finishes.
     */
    private static boolean firstRun = true;
    /**
     * Selected main-menu row, kept between 0 and 6 by handleMenuKey; being static, it keeps the
     * selection when a new scene is built.
     */
    private static byte menuIndex;

    /**
     * Must run before the first render, because the draw routines dereference images, footerImage,
     * game and, in the first state, soundPrompt. menuItems gets seven or eight entries depending
     * on game.ready.
     */
    public void loadResources(GameCanvas game, CMidlet midlet, OffscreenBuffer soundPrompt) {
        this.soundPrompt = soundPrompt;
        this.game = game;
        this.midlet = midlet;
        this.images = new Image[12];
        images[0] = GameUtil.loadImage("img/menu");
        images[1] = GameUtil.loadImage("img/main");
        images[2] = GameUtil.loadImage("img/cover");
        footerImage = GameUtil.loadImage("img/main2");

        if (game.ready) {
            this.menuItems = new byte[]{3, 4, 5, 6, 7, 8, 9};
        } else {
            this.menuItems = new byte[]{0, 1, 2, 3, 4, 5, 6, 7};
        }
    }

    /**
     * After this call the scene must not be drawn or sent keys, because nearly every draw and key
     * path dereferences game, images or midlet.
     */
    public void release() {
        this.game = null;
        this.midlet = null;
        this.soundPrompt = null;
        this.images = null;
        this.menuItems = null;
        this.footerImage = null;
    }

    /**
     * Follows the same steps as the load path in handleMenuKey, except that hasSave is false, so
     * transition 3 starts a fresh game.
     */
    public void startGame() {
        this.game.textRenderer.clear();
        this.game.stage.hasSave = false;
        GameCanvas.beginTransition((byte) 3);
    }

    /**
     * Shows the loaded logo for 45 frames on black. Example: calls 1 to 45 draw the logo; on call
     * 46 frameCount exceeds 45, so the logo is dropped, frameCount resets, splashTimer becomes 1,
     * and that same call sets stateIdle instead of drawing.
     */
    private void drawSplash(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (++this.frameCount > 45) {
            this.logoImage = null;
            this.frameCount = 0;
            ++this.splashTimer;
        }

        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (this.splashTimer == 0) {
            // Loaded lazily on the first call and nulled when the period ends, so the image is
            // held only while it is shown.
            if (this.logoImage == null) {
                this.logoImage = GameUtil.loadImage("img/sphinx");
            }

            // Anchor 3 is HCENTER (1) plus VCENTER (2), so the logo is centred on the screen.
            graphics.drawImage(this.logoImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
        } else {
            this.state = stateIdle;
        }
    }

    /**
     * Produces a triangle wave. Starting at 0 with bounceDown false, the offset goes -1, -2, -3
     * (flip), -2, -1, 0 (flip), -1 and so on, a six-call cycle.
     */
    public void updateBounce() {
        if (this.bounceDown) {
            ++this.bounceOffset;
            if (this.bounceOffset >= 0) {
                this.bounceDown = false;
            }
        } else {
            --this.bounceOffset;
            if (this.bounceOffset <= -3) {
                this.bounceDown = true;
            }
        }
    }

    /**
     * Draws the two setting images stacked on the screen's centre line: the BOTTOM anchor puts the
     * first just above it and the TOP anchor puts the second just below it.
     */
    private void drawMusic(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.musicOnImage == null) {
            this.musicOnImage = GameUtil.loadImage("img/music0");
        }

        if (this.musicOffImage == null) {
            this.musicOffImage = GameUtil.loadImage("img/music1");
        }

        graphics.drawImage(this.musicOnImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.BOTTOM |
                Graphics.HCENTER);
        graphics.drawImage(this.musicOffImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER |
                Graphics.TOP);

        graphics.setColor(0xFFFFFF);
        GameCanvas.drawSoftKeys(graphics, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    /**
     * updateBounce runs once per draw, so the bounce speed follows the frame rate. The bouncing
     * image sits 30 px above the bottom edge plus the offset, and the footer sits 2 px above the
     * bottom edge.
     */
    private void drawCover(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.drawImage(this.images[0], GameCanvas.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(this.images[1], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 30 + this.bounceOffset,
                Graphics.TOP | Graphics.HCENTER);

        this.updateBounce();

        graphics.drawImage(this.footerImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - this.footerImage.getHeight() -
                2, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Builds a 22-pixel selection window directly above the footer from the strip in images[2],
     * then restricts the clip to the footer box. The clip is left at that footer rectangle when
     * this method returns.
     */
    private void drawMainMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.drawImage(this.images[0], GameCanvas.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

        // Anchor 0 is TOP|LEFT and the strip's y is chosen so its bottom edge meets the footer's
        // top. Under this 22-px clip, the bottom 22 px of the strip show as the window background.
        graphics.setClip(GameCanvas.screenWidth / 2 - images[2].getWidth() / 2, GameCanvas.screenHeight - 22 - footerImage.getHeight(), images[2].getWidth(), 22);
        graphics.drawImage(this.images[2], GameCanvas.screenWidth / 2 - this.images[2].getWidth() / 2, GameCanvas.screenHeight - this.images[2].getHeight()
                - footerImage.getHeight(), 0);

        // the cover strip holds one 14-pixel row per menu entry; the clip shows the selected one
        graphics.setClip(GameCanvas.screenWidth / 2 - this.images[2].getWidth() / 2, GameCanvas.screenHeight - 22 - footerImage.getHeight(), this.images[2].getWidth(), 15);
        // Example: with menuIndex 2 the strip's top lands 50 + footer height px above the bottom,
        // while the 15-px clip begins 22 + footer height px above it. The visible rows therefore
        // start 28 px into the strip, the third 14-pixel row.
        graphics.drawImage(this.images[2], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 22 - 14 * MainScene.menuIndex - footerImage.getHeight(), Graphics.TOP
                | Graphics.HCENTER);
        // Limits drawing to the footer's own rectangle, 2 px above the bottom edge, so the footer
        // is not covered by the strip drawn before it.
        graphics.setClip(GameCanvas.screenWidth / 2 - footerImage.getWidth() / 2, GameCanvas.screenHeight - footerImage.getHeight() - 2, footerImage.getWidth(), footerImage.getHeight());
        graphics.drawImage(this.footerImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - this.footerImage.getHeight() - 2, Graphics.TOP |
                Graphics.HCENTER);
    }

    /**
     * Uses drawRegion over the whole image with transform 0 (no rotation or mirroring), so it
     * behaves like drawImage with the given anchor.
     */
    public static void drawImageRegion(Image image, Graphics graphics, int x, int y, int anchor) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), x, y,
                anchor, 0);
    }

    /**
     * Draws a centred title 10 px from the top, an 80x2 rule at y 40, and a centred line at
     * mid-height that ends with appProperties[1].
     */
    private void drawMoreGames(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("更多游戏", GameCanvas.screenWidth >> 1, 10, Graphics.TOP |
                Graphics.HCENTER);

        graphics.fillRect((GameCanvas.screenWidth >> 1) - 40, 40, 80, 2);

        graphics.drawString("请访问：" + GameCanvas.appProperties[1], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.TOP |
                Graphics.HCENTER);

        GameCanvas.drawSoftKeys(graphics, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    /**
     * Draws through the stage; the toggle itself is applied in handleKey.
     */
    private void drawMusicSettings(Graphics graphics) {
        this.game.stage.drawSoundSettings(graphics);
    }

    private void drawHelp(Graphics graphics) {
        this.game.stage.drawHelpScreen(graphics);
    }

    /**
     * Lays out the text once into a box screenWidth - 16 wide and screenHeight - 30 - fontHeight -
     * 10 high, drawn at x 8 just below the title. Example: on a 240x320 screen with a 16-px font,
     * the box is 224x264 at (8, 26).
     */
    private void drawAbout(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(255, 255, 255);
        graphics.drawString("游戏关于", GameCanvas.screenWidth >> 1, 10, Graphics.TOP |
                Graphics.HCENTER);

        // Layout runs only while needsLayout is true, which is why every path into this screen
        // calls textRenderer.clear() first.
        if (this.game.textRenderer.needsLayout()) {
            String aboutContent = "示例软件工作室为小李飞镖游戏的软件著作权人。示例软件工作室授权示例运营服务公司在中国大陆从事本游戏的商业运营。示例运营服务公司同时负责处理本游戏运营的相关客户服务及技术支持。#r客服联系人:张三#r电话:4000000000 #r email: service@operator.example";

            this.game.textRenderer.addText(aboutContent, GameCanvas.screenWidth - 16, GameCanvas.screenHeight - 30 - GameCanvas.font.getHeight() - 10, false, 0,
                    0xFFFFFF);
        }

        this.game.textRenderer.draw(graphics, 8, 10 + GameCanvas.font.getHeight());

        // The page indicator appears only when the text spans more than one page, 25 px above the
        // bottom edge.
        if (this.game.textRenderer.getPageCount() > 1) {
            String pageInfo = "<< " + this.game.textRenderer.getCurrentPage() + " / " + this.game.textRenderer.getPageCount() + " >>";

            graphics.drawString(pageInfo, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 25, Graphics.TOP |
                    Graphics.HCENTER);
        }

        // The first label argument here is -1, and handleKey acts only on -7 for this screen
        // besides paging.
        GameCanvas.drawSoftKeys(graphics, (byte) -1, (byte) 1, 0xFFFFFF);
    }

    private void drawEmpty(Graphics graphics) {
    }

    /**
     * The two text lines sit on either side of the vertical centre through their BOTTOM and TOP
     * anchors.
     */
    private void drawOverwrite(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("重新开始游戏将", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.BOTTOM |
                Graphics.HCENTER);

        graphics.drawString("覆盖存档是否继续", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP
                | Graphics.HCENTER);

        GameCanvas.drawSoftKeys(graphics, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    private void drawBlank(Graphics graphics) {
    }

    /**
     * Public, and render uses it for both stateQuitPrompt and stateExitConfirm.
     */
    public void drawExitConfirm(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(0xFFFFFF);

        graphics.drawString("是否退出游戏", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.BOTTOM |
                Graphics.HCENTER);

        GameCanvas.drawSoftKeys(graphics, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    /**
     * Uses the same soft-key labels as About, and handleKey leaves this state only on -7.
     */
    private void drawNoArchive(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("无存档", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2,
                Graphics.BOTTOM | Graphics.HCENTER);

        GameCanvas.drawSoftKeys(graphics, (byte) -1, (byte) 1, 0xFFFFFF);
    }

    /**
     * Each branch matches both a keypad character code ('4' is 52, '6' is 54, '5' is 53) and a
     * MIDP Canvas game-action value (LEFT 2, RIGHT 5, FIRE 8), plus -6. Selection wraps within 0
     * to 6, so moving back from 0 lands on 6.
     */
    private void handleMenuKey(int keyCode) {
        // Moves the selection back, wrapping from 0 to 6.
        if (keyCode == 52 || keyCode == 2) {

            if (MainScene.menuIndex <= 0) {
                MainScene.menuIndex = 6;
            } else {
                --MainScene.menuIndex;
            }
        } else if (keyCode == 54 || keyCode == 5) {

            if (MainScene.menuIndex >= 6) {
                MainScene.menuIndex = 0;
            } else {
                ++MainScene.menuIndex;
            }
        } else if (keyCode == 53 || keyCode == 8 || keyCode == -6) {

            switch (MainScene.menuIndex) {
                case 0:
                    // A new game first passes through the overwrite prompt; stateOverwrite starts the
                    // game on -6 with hasSave still false.
                    this.game.stage.hasSave = false;
                    this.state = stateOverwrite;
                    this.game.textRenderer.clear();
                    return;
                case 1:
                    // A non-null record counts as a save, and the game is then started with
                    // hasSave true.
                    byte[] archiveData = ArchiveStore.readRecord((byte) 5, 95);

                    // an empty save slot (the 1-byte blank) or an unreadable store reads as null
                    if (archiveData == null) {
                        this.game.stage.hasSave = false;
                        this.state = stateNoArchive;
                    } else {
                        this.game.stage.hasSave = true;
                        this.game.textRenderer.clear();
                        GameCanvas.beginTransition((byte) 3);
                    }
                    return;
                case 2:
                    this.state = stateMoreGames;
                    return;
                case 3:
                    this.state = stateMusicSettings;
                    return;
                case 4:
                    this.state = stateAbout;
                    this.game.textRenderer.clear();
                    return;
                case 5:
                    this.state = stateHelp;
                    this.game.textRenderer.clear();
                    return;
                case 6:
                    this.state = stateQuitPrompt;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Keys -6 and -7 act as confirm and back on most screens. States without a case here, such as
     * stateIdle and stateEmpty, ignore every key.
     */
    public void handleKey(int keyCode) {
        switch (this.state) {
            case stateSoundPrompt:
                // The prompt returns the current choice; it is kept here and applied to
                // GameCanvas.musicEnabled only when render sees the prompt finished.
                this.savedSoundOn = this.soundPrompt.handleSoundPromptKey(keyCode, -6, -7, 53, -6, this.savedSoundOn);
                break;
            case stateCover:
                this.state = stateMainMenu;

                // A first byte of -1 gives saveState 0, anything else gives 1. It reads record
                // group 1, while the load entry reads group 5.
                byte[] archiveData = ArchiveStore.readRecord((byte) 1, 1);

                if (archiveData[0] == -1) {
                    this.saveState = 0;
                } else {
                    this.saveState = 1;
                }
                return;
            case stateMainMenu:
                this.handleMenuKey(keyCode);
                break;
            case stateMusicSettings:
                if (keyCode == -7) {
                    this.state = stateMainMenu;
                } else if (keyCode == -6) {

                    // Flips the global music flag directly; stage.drawSoundSettings renders the
                    // current setting.
                    GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                }
                break;
            case stateHelp:
                if (keyCode == -7) {
                    this.state = stateMainMenu;
                } else if (keyCode == 52 || keyCode == 2) {
                    this.game.textRenderer.previousPage();
                } else if (keyCode == 54 || keyCode == 5) {
                    this.game.textRenderer.nextPage();
                }
                break;
            case stateAbout:
                if (keyCode == -7) {
                    this.state = stateMainMenu;
                } else if (keyCode == 50 || keyCode == 1) {
                    this.game.textRenderer.previousPage();
                } else if (keyCode == 56 || keyCode == 6) {
                    this.game.textRenderer.nextPage();
                }
                break;
            case stateMoreGames:
                if (keyCode == -7) {
                    this.state = stateMainMenu;
                } else if (keyCode == -6) {
                    // The midlet quits after this call whatever handleMoreGamesKey returns.
                    OffscreenBuffer.handleMoreGamesKey(keyCode, -6, -7, -6, 53, this.midlet);
                    this.midlet.quit();
                }
                break;
            case stateNoArchive:
                if (keyCode == -7) {
                    this.state = stateMainMenu;
                }
                break;
            case stateOverwrite:
                // Starts the game with whatever hasSave the menu set, which is false on the
                // new-game path.
                if (keyCode == -6) {
                    this.game.textRenderer.clear();
                    GameCanvas.beginTransition((byte) 3);
                } else if (keyCode == -7) {
                    this.state = stateMainMenu;
                    this.game.textRenderer.clear();
                }
                break;
            // stateQuitPrompt is reached from menu entry 6 and draws the exit prompt. running is cleared
            // before quit so the main loop stops too.
            case stateQuitPrompt:
                if (keyCode == -6) {
                    GameCanvas.running = false;
                    this.midlet.quit();
                } else if (keyCode == -7) {
                    this.state = stateMainMenu;
                }
                break;
            case stateExitConfirm:
                // Quits only when handleExitKey returns 1; any other result leaves the state
                // unchanged.
                if (OffscreenBuffer.handleExitKey(keyCode, -6, -7, -6, 53, this.midlet) == 1) {
                    GameCanvas.running = false;
                    this.midlet.quit();
                }
                break;
            case stateBlank:
                // Only -6 returns to the menu from this state.
                if (keyCode == -6) {
                    this.state = stateMainMenu;
                }
                break;
            case stateCopyright:
                this.handleCopyrightKey(keyCode);
        }
    }

    /**
     * Repeated key events change nothing on any screen.
     */
    public void handleKeyRepeat(int keyCode) {
    }

    /**
     * The state is first set to the sound prompt, then the branch decides: only the first scene
     * after class load keeps it, and later scenes open on the main menu. enabled is fixed to
     * false.
     */
    public MainScene() {
        this.enabled = false;
        this.state = stateSoundPrompt;
        this.frameCount = 0;
        if (MainScene.firstRun) {
            this.state = stateSoundPrompt;
            MainScene.firstRun = false;
        } else {
            this.state = stateMainMenu;
        }
    }

    /**
     * Besides drawing, the sound-prompt case completes that state. Once the prompt reports
     * finished, it applies the saved choice, switches to the main menu and frees the prompt.
     * States with no case, such as stateIdle, draw nothing. frameCount advances on every call.
     */
    public void render(Graphics graphics) {
        switch (this.state) {
            case stateSoundPrompt:
                this.soundPrompt.drawSoundPrompt(graphics);
                if (this.soundPrompt.finished) {
                    GameCanvas.musicEnabled = this.savedSoundOn;
                    this.state = stateMainMenu;
                    MainScene.firstRun = false;
                    this.soundPrompt.release();
                    this.soundPrompt = null;
                }
                break;
            case stateCover:
                this.drawCover(graphics);
                break;
            case stateMainMenu:
                this.drawMainMenu(graphics);
                break;
            case stateMusicSettings:
                this.drawMusicSettings(graphics);
                break;
            case stateHelp:
                this.drawHelp(graphics);
                break;
            case stateAbout:
                this.drawAbout(graphics);
                break;
            case stateMoreGames:
                this.drawMoreGames(graphics);
                break;
            case stateEmpty:
                this.drawEmpty(graphics);
                break;
            case stateNoArchive:
                this.drawNoArchive(graphics);
                break;
            case stateOverwrite:
                this.drawOverwrite(graphics);
                break;
            case stateQuitPrompt:
                this.drawExitConfirm(graphics);
                break;
            case stateExitConfirm:
                this.drawExitConfirm(graphics);
                break;
            case stateBlank:
                this.drawBlank(graphics);
                break;
            case stateCopyright:
                this.drawCopyright(graphics);
        }

        ++this.frameCount;
    }

    /**
     * The text box is screenWidth - 20 wide and (screenHeight - 50) / 25 * 25 high, rounded down
     * to a multiple of 25. Example: a 320-px screen gives 270 / 25 = 10, so the box is 250 high,
     * drawn at (10, 30).
     */
    public void drawCopyright(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(0xFFFFFF);
        graphics.drawString("版权声明", GameCanvas.screenWidth >> 1, 10, Graphics.TOP |
                Graphics.HCENTER);

        String copyrightText = "您正在使用的应用程序由示例软件工作室开发，并拥有其全部知识产权和版权。此应用程序为演示版本，只提供于合作伙伴演示使用，任何未经本公司授权的传播和使用行为，本公司都将追究其相关的法律责任。";

        if (this.game.textRenderer.needsLayout()) {
            this.game.textRenderer.addText(copyrightText, GameCanvas.screenWidth - 20, (GameCanvas.screenHeight -
                    50) / 25 * 25, false, 0, 0xFFFFFF);
        }

        this.game.textRenderer.draw(graphics, 10, 30);

        if (this.game.textRenderer.getPageCount() > 1) {
            String pageInfo = this.game.textRenderer.getCurrentPage() + " / " + this.game.textRenderer.getPageCount();
            graphics.drawString(pageInfo, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 25, Graphics.TOP |
                    Graphics.HCENTER);
        }

        GameCanvas.drawSoftKeys(graphics, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    /**
     * Pages with 2/8 and UP/DOWN. Confirm keys move to stateIdle and clear the renderer so the
     * next text screen lays out again. -7 quits the midlet without clearing GameCanvas.running.
     */
    public void handleCopyrightKey(int keyCode) {
        if (keyCode == 50 || keyCode == 1) {
            this.game.textRenderer.previousPage();
        } else if (keyCode == 56 || keyCode == 6) {
            this.game.textRenderer.nextPage();
        } else if (keyCode == -6 || keyCode == 8 || keyCode == 53) {
            this.state = stateIdle;
            this.game.textRenderer.clear();
        } else if (keyCode == -7) {

            this.midlet.quit();
        }

    }
}
