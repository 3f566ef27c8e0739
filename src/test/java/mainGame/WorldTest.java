package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.core.data.RecordStore2;
import engine.scene.Camera;

/**
 * Fighting, hostages, loot, titles, travel between maps and the locked-area hint. One
 * game is shared by the methods; each one loads the map it needs first, so their order does not
 * matter.
 */
public class WorldTest {
    private static Phone phone;

    /** A new game from the menu, with the opening scene read through. */
    static Phone phone() throws Exception {
        if (phone == null) {
            phone = new Phone().newGame().settle();
            // leave the quest givers so that no marker over them is left when the map changes
            phone.canvas.hero.setPosition(0, 590, 383);
            phone.step(30);
        }
        return phone;
    }

    /** Loads entrance `entrance` of map `map` and waits until the world runs. */
    static Phone at(int map, int entrance) throws Exception {
        Phone p = phone();
        p.canvas.stage.changeMap(map, entrance);
        for (int i = 0; i < 100 && !(GameCanvas.state == 3 && GameScreen.mode == 0 && !p.canvas.stage.transitionActive); i++) {
            p.step(1);
        }
        assertEquals(map, p.canvas.stage.getCurrentMap());
        return p;
    }

    /** Holds a key until the map is `map` and the world runs again; true if the wipe and the loading tip were seen. */
    static boolean walkTo(Phone p, int key, int map) {
        boolean wipe = false, tip = false;
        p.canvas.keyPressed(key);
        for (int i = 0; i < 120 && !(p.canvas.stage.getCurrentMap() == map && GameCanvas.state == 3 && GameScreen.mode == 0
                && !p.canvas.stage.transitionActive); i++) {
            p.step(1);
            wipe |= GameCanvas.state == 3 && GameScreen.mode == 15;
            tip |= GameCanvas.state == 1 && p.shows("小提示");
        }
        p.canvas.keyReleased(key);
        p.step(1);
        return wipe && tip;
    }

    /** Attacks (key 5) until slot `slot` of the monster group is gone; true if `text` was drawn meanwhile. */
    static boolean attackUntilGone(Phone p, int slot, String text) {
        boolean seen = false;
        for (int i = 0; i < 400 && !p.canvas.monsters.isHidden(slot); i++) {
            if (i % 4 == 0) {
                p.canvas.keyPressed(53);
            } else if (i % 4 == 2) {
                p.canvas.keyReleased(53);
            }
            p.step(1);
            seen |= p.shows(text);
        }
        p.canvas.keyReleased(53);
        for (int i = 0; i < 3; i++) {
            p.step(1);
            seen |= p.shows(text);
        }
        assertTrue("still there", p.canvas.monsters.isHidden(slot));
        return seen;
    }

    static int slotOf(Phone p, int type) {
        for (int i = 0; i < 30; i++) {
            if (!p.canvas.monsters.isHidden(i) && p.canvas.monsters.getType(i) == type) {
                return i;
            }
        }
        fail("no monster " + type);
        return -1;
    }

    static int money(Phone p) {
        return p.canvas.stage.bag.getMoney();
    }

    @Test
    public void killMonsterForCoins() throws Exception {
        Phone p = at(2, 0);
        int bandit = slotOf(p, 101);
        p.canvas.hero.setPosition(0, 160, 383);
        int kills = GameScreen.killCounts[0], before = money(p);
        assertTrue(attackUntilGone(p, bandit, "两金币"));
        assertEquals(kills + 1, GameScreen.killCounts[0]);
        assertTrue(money(p) >= before + 200 && money(p) < before + 300);
    }

    @Test
    public void touchingMonsterCostsLife() throws Exception {
        Phone p = at(2, 0);
        p.canvas.hero.setPosition(0, 200, 383);
        int life = TileMap.getStat(3, 0, 0);
        p.step(40);
        assertTrue(TileMap.getStat(3, 0, 0) < life);
    }

    @Test
    public void wolfDropsQuestItem() throws Exception {
        Phone p = at(2, 0);
        assertEquals(0, RecordStore2.getId(0));
        int wolf = slotOf(p, 103);
        p.canvas.hero.setPosition(0, p.canvas.monsters.getX(wolf) - 50, 383);
        int teeth = p.canvas.stage.bag.countAt(6);
        assertTrue(attackUntilGone(p, wolf, "获得狼牙"));
        assertEquals(teeth + 1, p.canvas.stage.bag.countAt(6));
    }

    @Test
    public void rescueHostage() throws Exception {
        Phone p = at(2, 0);
        int hostage = slotOf(p, 304), rescued = GameScreen.killCounts[1], before = money(p);
        p.canvas.hero.setPosition(0, 680, 383);
        p.canvas.keyPressed(54);
        boolean seen = false;
        for (int i = 0; i < 20; i++) {
            p.step(1);
            seen |= p.shows("解救人质，奖励50");
        }
        p.canvas.keyReleased(54);
        assertTrue(seen);
        assertTrue(p.canvas.monsters.isHidden(hostage));
        assertEquals(before + 50, money(p));
        assertEquals(rescued + 1, GameScreen.killCounts[1]);
    }

    @Test
    public void hurtHostage() throws Exception {
        Phone p = at(2, 0);
        int hostage = slotOf(p, 304), kills = GameScreen.killCounts[0];
        p.canvas.stage.bag.setMoney(1000);
        p.canvas.hero.setPosition(0, 660, 383);
        assertTrue(attackUntilGone(p, hostage, "误伤人质，扣除100"));
        assertEquals(900, money(p));
        assertEquals(kills + 1, GameScreen.killCounts[0]);
    }

    @Test
    public void hurtHostageWithLittleMoneyLeavesNone() throws Exception {
        Phone p = at(2, 0);
        p.canvas.stage.bag.setMoney(70);
        p.canvas.hero.setPosition(0, 660, 383);
        attackUntilGone(p, slotOf(p, 304), "误伤人质");
        assertEquals(0, money(p));
    }

    @Test
    public void titleForFiftyKills() throws Exception {
        Phone p = at(2, 0);
        GameScreen.killCounts[0] = 50;
        int before = money(p);
        boolean seen = false;
        for (int i = 0; i < 40; i++) {
            p.step(1);
            seen |= p.shows("恭喜您获得新的称号“初出茅庐”");
        }
        assertTrue(seen);
        assertEquals(before + 1000, money(p));
        // status page 4 lists it
        p.press(-7);
        for (int i = 0; i < 4; i++) {
            p.press(54);
        }
        assertTrue(p.text.contains("初出茅庐"));
        p.press(-7);
        assertEquals(0, GameScreen.mode);
    }

    @Test
    public void titleForLifeOfThousand() throws Exception {
        Phone p = at(2, 0);
        TileMap.setStat(3, 0, 0, 1000);
        int before = money(p);
        boolean seen = false;
        for (int i = 0; i < 40; i++) {
            p.step(1);
            seen |= p.shows("恭喜您获得新的称号“一代宗师”");
        }
        TileMap.setStat(3, 0, 0, 500);
        assertTrue(seen);
        assertEquals(before + 20000, money(p));
    }

    @Test
    public void travelToFieldAndBack() throws Exception {
        Phone p = at(0, 0);
        assertTrue(walkTo(p, 54, 2));
        // map 2, entrance 0 (side 3: one tile right of it)
        assertEquals(48, p.canvas.hero.getX(0));
        assertEquals(383, p.canvas.hero.getY(0));
        assertTrue(walkTo(p, 52, 0));
        // back in the village at its entrance 0 (side 2: one tile left of it)
        assertEquals(1, p.canvas.stage.getMapVariant());
        assertEquals(592, p.canvas.hero.getX(0));
        assertEquals(383, p.canvas.hero.getY(0));
    }

    /**
     * Jumps over the edge exit with key held: the exit fires only on foot, so the map's edge stops
     * the hero inside it; a fresh press walks him onto the exit, to map `map`.
     */
    static void jumpOverExit(Phone p, int key, int map) {
        p.canvas.keyPressed(key);
        p.press(50).step(30);
        p.canvas.keyReleased(key);
        int x = p.canvas.hero.getX(0);
        assertTrue("inside the map at x " + x, x >= 0 && x < Camera.getMaxX());
        assertEquals(383, p.canvas.hero.getY(0));
        assertTrue(walkTo(p, key, map));
    }

    @Test
    public void jumpOverEdgeExitsStaysInTheMap() throws Exception {
        jumpOverExit(at(2, 0), 52, 0);
        jumpOverExit(at(0, 0), 54, 2);
    }

    @Test
    public void lockedAreaShowsHint() throws Exception {
        Phone p = at(2, 1);
        assertTrue(walkTo(p, 54, 3));
        p.canvas.keyPressed(52);
        boolean seen = false;
        for (int i = 0; i < 40; i++) {
            p.step(1);
            seen |= p.shows("灵鹫山麓尚未开启，请稍后再来。");
        }
        p.canvas.keyReleased(52);
        assertTrue(seen);
        assertEquals(3, p.canvas.stage.getCurrentMap());
    }
}
