package mainGame;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu, and the help and music rows of the pause menu. */
public class MainMenuTest {
    /** MainScene's menu cursor: it is static there, so it carries over from one phone to the next. */
    private static int cursor;

    /** A phone started afresh, on the main menu (only the first one in the VM asks about sound). */
    private static Phone menu() throws Exception {
        GameCanvas.state = 0; // as in a fresh VM, so the new canvas is not painted as a menu it has not built
        Phone p = new Phone();
        p.step(1);
        if (p.shows("是否开启声音?")) {
            p.press(-6);
        }
        return p;
    }

    /** Moves the cursor to entry (0 new game, 1 continue, 2 more games, 3 music, 4 about, 5 help, 6 exit) and selects it. */
    private static void choose(Phone p, int entry) {
        while (cursor != entry) {
            p.press(54);
            cursor = (cursor + 1) % 7;
        }
        p.press(53);
    }

    /** Opens the pause menu and selects row (2 游戏帮助, 3 游戏选项); its cursor stays where it was last left. */
    private static void pauseRow(Phone p, int row) {
        p.press(-6);
        assertEquals(1, GameScreen.mode);
        while (GameScreen.menuCursor != row) {
            p.press(56);
        }
        p.press(53);
    }

    /** -7 closes the screen that showed `title`. */
    private static void close(Phone p, String title) {
        p.press(-7);
        assertFalse(p.shows(title));
    }

    /** A new game, past the opening story text, with the world taking keys. */
    private static Phone newGame() throws Exception {
        Phone p = menu();
        choose(p, 0);
        return p.press(-6).settle();
    }

    @Test
    public void newGameThroughOverwritePrompt() throws Exception {
        Phone p = menu();
        choose(p, 0);
        assertTrue(p.shows("重新开始游戏将"));
        assertTrue(p.shows("覆盖存档是否继续"));
        close(p, "覆盖存档是否继续");
        choose(p, 0);
        p.press(-6).step(30);
        assertEquals(3, GameCanvas.state);
        assertEquals(0, GameScreen.mode);
        assertFalse(GameScreen.hasSave);
        assertEquals(3000, p.canvas.stage.bag.getMoney());
        assertEquals(3, p.canvas.stage.bag.countAt(0));
        assertEquals(151, p.canvas.stage.getCurrentWeapon());
    }

    @Test
    public void continueLoadsTheSavedGame() throws Exception {
        Phone p = newGame();
        // x 255 is saved first, low byte first: its first byte is 0xFF, as an empty slot's
        p.canvas.hero.setPosition(0, 255, 383);
        p.step(3);
        p.canvas.stage.bag.setMoney(4321);
        p.canvas.stage.saveGame(); // as the save tablet does
        int x = p.canvas.hero.getX(0);
        int y = p.canvas.hero.getY(0);
        assertEquals(255, x);
        GameCanvas.beginTransition((byte) 2);
        p.step(1);
        choose(p, 1);
        p.step(30);
        assertEquals(3, GameCanvas.state);
        assertTrue(GameScreen.hasSave);
        assertEquals(4321, p.canvas.stage.bag.getMoney());
        assertEquals(x, p.canvas.hero.getX(0));
        assertEquals(y, p.canvas.hero.getY(0));
    }

    @Test
    public void continueWithoutSaveShowsNoSave() throws Exception {
        Phone p = menu();
        choose(p, 1);
        assertTrue(p.shows("无存档"));
        assertEquals(2, GameCanvas.state);
        // the failed read of the blank slot closed the store again: it can be deleted
        javax.microedition.rms.RecordStore.deleteRecordStore(GameScreen.SAVE_FILE);
        close(p, "无存档");
    }

    @Test
    public void musicOnOff() throws Exception {
        Phone p = menu();
        boolean on = GameCanvas.musicEnabled;
        choose(p, 3);
        assertTrue(p.shows(on ? "声音：开" : "声音：关"));
        p.press(-6);
        assertEquals(!on, GameCanvas.musicEnabled);
        assertTrue(p.shows(on ? "声音：关" : "声音：开"));
        p.press(-6);
        assertEquals(on, GameCanvas.musicEnabled);
        close(p, "音乐设置");
    }

    @Test
    public void musicOnOffFromPauseMenu() throws Exception {
        Phone p = newGame();
        boolean on = GameCanvas.musicEnabled;
        pauseRow(p, 3);
        assertEquals(3, GameScreen.mode);
        assertTrue(p.shows("音乐设置"));
        p.press(-6);
        assertEquals(!on, GameCanvas.musicEnabled);
        assertTrue(p.shows(on ? "声音：关" : "声音：开"));
        p.press(-7);
        assertEquals(1, GameScreen.mode);
    }

    @Test
    public void helpPagedForwardAndBack() throws Exception {
        Phone p = menu();
        choose(p, 5);
        assertTrue(p.shows("  1 / "));
        assertTrue(p.shows("游戏介绍："));
        p.press(54);
        assertTrue(p.shows("  2 / "));
        assertFalse(p.shows("游戏介绍："));
        p.press(52);
        assertTrue(p.shows("  1 / "));
        assertTrue(p.shows("游戏介绍："));
        for (int i = 0; i < 5 && !p.shows("切换武器："); i++) {
            p.press(54); // the last entry, on whichever page the fonts put it
        }
        assertTrue(p.shows("切换武器："));
        close(p, "游戏帮助");
    }

    @Test
    public void helpFromPauseMenu() throws Exception {
        Phone p = newGame();
        pauseRow(p, 2);
        assertEquals(2, GameScreen.mode);
        assertTrue(p.shows("  1 / "));
        p.press(54);
        assertTrue(p.shows("  2 / "));
        p.press(52);
        assertTrue(p.shows("  1 / "));
        p.press(-7);
        assertEquals(1, GameScreen.mode);
    }

    @Test
    public void about() throws Exception {
        Phone p = menu();
        choose(p, 4);
        assertTrue(p.shows("游戏关于"));
        assertTrue(p.reads("示例运营服务公司同时负责处理本游戏运营的相关客户服务及技术支持。客服联系人:张三", 56));
        for (int i = 0; i < 5; i++) {
            p.press(50);
        }
        assertTrue(p.shows("示例软件工作室为"));
        close(p, "游戏关于");
    }

    @Test
    public void moreGamesOpensTheLinkThenQuits() throws Exception {
        final Vector requests = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.addElement(text);
            }
        });
        Phone p = menu();
        String url = GameCanvas.appProperties[1];
        assertTrue(url.startsWith("http://"));
        choose(p, 2);
        assertTrue(p.shows("请访问：" + url));
        close(p, "更多游戏");
        choose(p, 2);
        p.press(-6);
        for (int i = 0; i < 50 && requests.isEmpty(); i++) {
            Thread.sleep(20); // the emulator takes the request on a thread of its own
        }
        assertTrue(((String) requests.elementAt(0)).endsWith(url));
        assertNull(MIDletBridge.getMIDletContext(p.midlet)); // the app has ended
    }

    @Test
    public void quitThroughExitPrompt() throws Exception {
        Phone p = menu();
        choose(p, 6);
        assertTrue(p.shows("是否退出游戏"));
        close(p, "是否退出游戏");
        assertNotNull(MIDletBridge.getMIDletContext(p.midlet));
        choose(p, 6);
        GameCanvas.running = true; // as while the game loop runs; the phone stopped it
        p.press(-6);
        assertFalse(GameCanvas.running);
        assertNull(MIDletBridge.getMIDletContext(p.midlet));
    }
}
