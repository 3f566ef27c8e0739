package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.core.data.RecordStore2;

/**
 * The opening scene, talking to NPCs, missions from /mission.dat, saving at the stone
 * tablet, dying and continuing. One phone is shared; every method starts a new game first.
 */
public class StoryTest {
    static Phone p;
    /** MainScene's menu cursor (a static there). */
    static int cursor;

    /** A new game from the main menu; the opening scene has just begun. */
    static void newGame() throws Exception {
        if (p == null) {
            p = new Phone();
        } else {
            GameCanvas.beginTransition((byte) 2);
            p.step(3);
        }
        cursorTo(0).newGame();
        for (int i = 0; i < 50 && GameCanvas.state != 3; i++) {
            p.step(1);
        }
        p.step(1);
    }

    /** Moves the main menu's cursor to entry 0 (new game) or 1 (continue). */
    static Phone cursorTo(int entry) {
        for (; cursor != entry; cursor = (cursor + 1) % 7) {
            p.press(54);
        }
        return p;
    }

    /** Pages through the running script with key 5 until it ends and the world runs. */
    static void readThrough() {
        p.step(1).settle();
        assertFalse(p.canvas.stage.isBusy());
    }

    /** Waits for the hero to stand idle, then holds a key until map `map` runs. */
    static void walkTo(int key, int map) {
        for (int i = 0; i < 30 && TileMap.getCellValue(3, 0, 0) != 0; i++) {
            p.step(1);
        }
        p.canvas.keyPressed(key);
        for (int i = 0; i < 120 && !(p.canvas.stage.getCurrentMap() == map && GameCanvas.state == 3
                && !GameScreen.transitionActive); i++) {
            p.step(1);
        }
        p.canvas.keyReleased(key);
        p.step(1);
        assertEquals(map, p.canvas.stage.getCurrentMap());
    }

    /** From the village, walks out right onto map 2 (monsters 101 at x 240, 103 at x 480). */
    static void toField() {
        p.canvas.hero.setPosition(0, 590, 383);
        p.step(60); // the view catches up, so no marker of a village NPC is left on screen
        walkTo(54, 2);
    }

    /** From map 2, walks out left back into the village. */
    static void toVillage() {
        p.canvas.hero.setPosition(0, 40, 383);
        walkTo(52, 0);
    }

    static void standAt(int x) {
        p.canvas.hero.setPosition(0, x, 383);
        p.step(3);
    }

    /** Attacks the monster of type `type` from 50 px to its left until it is gone. */
    static void kill(int type) {
        int slot = WorldTest.slotOf(p, type);
        standAt(p.canvas.monsters.getX(slot) - 50);
        WorldTest.attackUntilGone(p, slot, "");
    }

    static int money() {
        return p.canvas.stage.bag.getMoney();
    }

    /** Steps up to n frames; true if a frame drew `text`. */
    static boolean seen(String text, int n) {
        for (int i = 0; i < n; i++) {
            p.step(1);
            if (p.shows(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openingScene() throws Exception {
        newGame();
        assertTrue(p.shows("按0键跳过"));
        assertTrue(p.shows("那一夜，一道黑影掠过村口"));
        for (int i = 0; i < 40 && GameScreen.transitionActive; i++) {
            p.step(1);
        }
        assertTrue(seen("村里的书生将他背回了家。", 3));
        p.press(48);
        assertFalse("0 skipped the caption", p.shows("按0键跳过"));
        assertTrue(p.shows("李钟漓") && p.shows("……头好痛。这里是什么地方？"));
        p.step(40);
        assertTrue("a line waits for the player", p.shows("……头好痛。这里是什么地方？"));
        p.press(53);
        // -6 turns the pages as 5 does; how many a line takes depends on the fonts
        assertTrue(p.shows("书生") && p.reads("你总算醒了。昨夜你倒在村口，是我把你背回来的。", -6));
        p.press(-6);
        assertTrue(p.reads("多谢兄台相救。在下李钟漓，只记得自己一路追着一个黑影到了这里。", 53));
        assertEquals(0, GameScreen.mode);
        p.press(53);
        assertTrue("every page of the line", p.reads("近来村外很不太平，野狼和山贼时常出没。你若身子好些了，不妨帮村里一个忙。", 53));
        p.press(53).step(1);
        // 2|0 took mission 0 and went on into its accept talk (script task_0)
        assertEquals(1, RecordStore2.getTaskCount());
        assertEquals(0, RecordStore2.getId(0));
        assertEquals(1, RecordStore2.getStatus(0));
        assertTrue(p.reads("村外的野狼近来伤了好几个村民。村长托我请你出手：打狼，带三颗狼牙回来交给村长。", 53));
        p.press(53).step(1);
        assertTrue(p.shows("包在我身上。"));
        p.press(53).step(1);
        assertFalse("the script ran to its end", p.canvas.stage.isBusy());
        assertEquals(0, p.canvas.stage.getSpeaker());
        p.press(-6);
        assertEquals("the world takes keys again", 1, GameScreen.mode);
    }

    @Test
    public void npcsTalkOnlyWhenTouched() throws Exception {
        newGame();
        readThrough();
        standAt(528);
        p.press(53);
        assertEquals("no one touched: 5 attacks", 0, p.canvas.stage.getSpeaker());
        String[][] npcs = {{"128", "梅儿", "钟漓哥哥，做任务的时候要小心啊~"}, {"40", "人质", "唔。。。"}};
        for (int i = 0; i < npcs.length; i++) {
            standAt(Integer.parseInt(npcs[i][0]) + 16);
            p.press(53);
            assertTrue(npcs[i][1], p.shows(npcs[i][1]) && p.shows(npcs[i][2]));
            p.press(53);
            assertEquals(0, p.canvas.stage.getSpeaker());
        }
        toField();
        standAt(580);
        p.press(53);
        assertTrue(p.shows("钰瑶") && p.shows("姓李的，快来听本小姐的教训~"));
    }

    @Test
    public void collectMissionHandIn() throws Exception {
        newGame();
        readThrough();
        int start = money();
        standAt(144);
        boolean mark = false;
        for (int i = 0; i < 30; i++) {
            mark |= !p.canvas.effectSprites.isHidden(i) && p.canvas.effectSprites.getType(i) == 189 && p.canvas.effectSprites.getId(i) == 1;
        }
        assertTrue("the \"!\" over the quest NPC 梅儿 (id 1)", mark);
        p.press(53);
        assertTrue("too early: she only talks", p.shows("做任务的时候要小心啊~"));
        p.press(53);
        assertEquals(start, money());
        assertEquals(1, RecordStore2.getTaskCount());
        for (int wolf = 1; wolf <= 3; wolf++) {
            toField();
            kill(103);
            assertEquals(wolf, RecordStore2.getProgress(0, 0));
            if (wolf < 3) {
                toVillage();
            }
        }
        assertEquals(3, p.canvas.stage.bag.countAt(6));
        assertEquals(3, RecordStore2.getStatus(0));
        assertTrue(seen("任务完成，请返回村子。", 40));
        toVillage();
        standAt(144);
        p.press(53);
        assertEquals(start + 500, money());
        assertEquals(0, p.canvas.stage.bag.countAt(6));
        assertTrue(seen("三颗狼牙，一颗不少！", 5));
        readThrough();
        // the hand-in talk (task_0 :finish) took mission 1 into the first slot
        assertEquals(1, RecordStore2.getTaskCount());
        assertEquals(1, RecordStore2.getId(0));
        assertEquals(0, RecordStore2.getType(0));
    }

    @Test
    public void killMissionCountsToDone() throws Exception {
        newGame();
        readThrough();
        RecordStore2.finish(0);
        // the hand-in script of mission 0, started by name, takes mission 1 from /mission.dat
        p.canvas.scriptRunner.startScript("task_0", "finish");
        readThrough();
        assertEquals(1, RecordStore2.getId(0));
        for (int bandit = 1; bandit <= 5; bandit++) {
            toField();
            kill(101);
            assertEquals(bandit, RecordStore2.getProgress(0, 0));
            assertEquals(bandit < 5 ? 1 : 3, RecordStore2.getStatus(1));
            toVillage();
        }
        int before = money();
        standAt(144);
        p.press(53);
        assertEquals(before + 800, money());
        assertTrue(seen("山贼都跑光了", 5));
        readThrough();
        assertEquals(0, RecordStore2.getTaskCount());
    }

    @Test
    public void saveAtTabletAndContinue() throws Exception {
        newGame();
        readThrough();
        p.canvas.stage.bag.setMoney(4321);
        p.canvas.stage.bag.addItem(6, 2);
        RecordStore2.countPickup(6);
        standAt(456);
        p.press(53);
        assertTrue(p.shows("保存成功"));
        int x = p.canvas.hero.getX(0);
        // spend, drop the mission and walk away, then leave for the menu without saving
        p.canvas.stage.bag.setMoney(0);
        p.canvas.stage.bag.removeItem(6, 2);
        RecordStore2.finish(0);
        standAt(200);
        GameCanvas.beginTransition((byte) 2);
        p.step(2);
        cursorTo(1).press(53);
        for (int i = 0; i < 50 && GameCanvas.state != 3; i++) {
            p.step(1);
        }
        assertTrue(GameScreen.hasSave);
        assertEquals(4321, money());
        assertEquals(2, p.canvas.stage.bag.countAt(6));
        assertEquals(3, p.canvas.stage.bag.countAt(0));
        assertEquals(1, RecordStore2.getTaskCount());
        assertEquals(0, RecordStore2.getId(0));
        assertEquals(1, RecordStore2.getProgress(0, 0));
        assertEquals(x, p.canvas.hero.getX(0));
        assertEquals(0, p.canvas.stage.getCurrentMap());
    }

    @Test
    public void dieAndContinue() throws Exception {
        newGame();
        readThrough();
        toField();
        TileMap.setStat(3, 0, 0, 1);
        standAt(200);
        assertTrue("the bandit's blows kill", seen("角色死亡", 200));
        int x = p.canvas.hero.getX(0);
        int y = p.canvas.hero.getY(0);
        assertTrue(TileMap.getStat(3, 0, 0) <= 0);
        p.press(53).step(2);
        assertEquals(2, GameCanvas.state);
        p.canvas.stage.setCurrentMap(0); // a phone started again begins on map 0
        cursorTo(1).press(53);
        for (int i = 0; i < 50 && GameCanvas.state != 3; i++) {
            p.step(1);
        }
        assertEquals(2, p.canvas.stage.getCurrentMap());
        assertEquals(x, p.canvas.hero.getX(0));
        assertEquals(y, p.canvas.hero.getY(0));
        assertEquals(TileMap.getStat(3, 0, 1), TileMap.getStat(3, 0, 0));
    }
}
