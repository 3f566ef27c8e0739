/*
 * Drives the hero through frames and key presses on one shared Phone, then checks the hero's state
 * and facing cells, position, thrown shots, stats and bag. goTo must run first in each test: it
 * builds the game on first use and moves to the wanted map, walking out of the village when going
 * from map 0 to map 2. Helpers read the hero's state cell and coordinates, and scan a Positionable
 * group for live slots of one type. Because every test shares the static game, each test sets the
 * weapon, stats and positions it relies on.
 */
package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

import engine.scene.Positionable;

/** Walk, jump, thrown weapons, weapon switch, special attack, quick potions. */
public class MoveAndFightTest {
    /**
     * Shared by every test here and, through the static import, by SceneTest; the game it holds
     * carries over between tests, so whatever one test leaves behind is still there for the next.
     */
    static Phone p;

    /** Starts a new game through the menu once, then goes to map 0 (village) or 2 (field). */
    static void goTo(int map, int entrance) throws Exception {
        // Only the first call builds the phone and starts a new game; later calls keep the running
        // game and just change the map.
        if (p == null) {
            p = new Phone().newGame().settle();
        }
        // From the village to the field, the hero is put near the exit and walked right with the 6
        // key (54) for ten frames, so the map change comes from walking rather than from
        // changeMap.
        if (p.canvas.stage.getCurrentMap() == 0 && map == 2) {
            // out through the village's exit, the way a player goes
            p.canvas.hero.setPosition(0, 590, 383);
            p.step(40);
            hold(54, 10);
            p.canvas.keyReleased(54);
        } else {
            p.canvas.stage.changeMap(map, entrance);
        }
        // One frame, then settle pages through any talk until ten calm frames pass, so the
        // assertion sees the finished map change.
        p.step(1).settle();
        assertEquals(map, p.canvas.stage.getCurrentMap());
    }

    /**
     * The hero's state cell; the tests read 0 standing, 2 walking, 10 jumping, 12 double jumping,
     * 11 falling, 4 and 13 throwing on the ground and in the air, and 18 and 19 for the special
     * attack.
     */
    static int state() {
        return TileMap.getCellValue(3, 0, 0);
    }

    static int x() {
        return p.canvas.hero.getX(0);
    }

    static int y() {
        return p.canvas.hero.getY(0);
    }

    /**
     * Leaves the key down; the caller releases it with keyReleased when the hold should end.
     */
    static void hold(int key, int frames) {
        p.canvas.keyPressed(key);
        p.step(frames);
    }

    /** The first live slot of the group holding this type, -1 if none. */
    static int find(Positionable g, int type) {
        // Hidden slots are skipped, so a shot that has ended is not found even if its type is
        // still set.
        for (int i = 0; i < g.count(); i++) {
            if (!g.isHidden(i) && g.getType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as find, but it counts instead of stopping at the first match; three live needles
     * of type 161 give 3.
     */
    static int count(Positionable g, int type) {
        int n = 0;
        for (int i = 0; i < g.count(); i++) {
            if (!g.isHidden(i) && g.getType(i) == type) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the weapon directly, without the cycling on key 0 that weaponSwitchCyclesFilledSlots
     * tests.
     */
    static void arm(int weapon) {
        p.canvas.stage.setCurrentWeapon(weapon);
    }

    @Test
    public void walkAndStop() throws Exception {
        goTo(0, 1);
        int x0 = x();
        // Holding 6 for ten frames walks right: state 2, facing cell 3, and x up by 30, three
        // pixels a frame.
        hold(54, 10);
        assertEquals(2, state());
        assertEquals(3, TileMap.getCellValue(3, 0, 1));
        assertEquals(x0 + 30, x());
        // One frame after release the state is back to 0, and five more frames leave x unchanged,
        // so the walk does not drift.
        p.canvas.keyReleased(54);
        p.step(1);
        assertEquals(0, state());
        int x1 = x();
        p.step(5);
        assertEquals(x1, x());
        // Walking left with 4 sets the facing cell to 2 and flips the sprite; the hero must end
        // more than 20 pixels left of where the first walk stopped.
        hold(52, 10);
        p.canvas.keyReleased(52);
        p.step(1);
        assertEquals(2, TileMap.getCellValue(3, 0, 1));
        assertTrue(p.canvas.hero.isFlipped(0));
        assertTrue(x() < x1 - 20);
        // 8 has no command: the hero stays
        int x2 = x();
        p.press(56);
        assertEquals(0, state());
        assertEquals(x2, x());
    }

    @Test
    public void jumpDoubleJumpAndLand() throws Exception {
        goTo(0, 1);
        // The floor y is taken before any key, so both landings can be checked against it.
        int floor = y();
        p.press(50);
        assertEquals(10, state());
        int top = y();
        // Tracks the highest point (the smallest y) while state 10 lasts; a single jump must rise
        // more than 30 pixels.
        while (state() == 10) {
            p.step(1);
            top = Math.min(top, y());
        }
        int single = floor - top;
        assertTrue(single > 30);
        while (state() != 0) {
            p.step(1);
        }
        assertEquals(floor, y());

        // A second press three frames after take-off turns the jump into state 12, which must
        // climb higher than the single jump.
        p.press(50);
        p.step(3);
        p.press(50);
        assertEquals(12, state());
        top = y();
        while (state() == 12) {
            p.step(1);
            top = Math.min(top, y());
        }
        assertTrue(floor - top > single);
        // only once in the air
        p.press(50);
        // The third press only leaves the hero falling, in state 11.
        assertEquals(11, state());
        // Capped at 60 frames, so a hero that never lands fails the assertions instead of hanging
        // the test.
        for (int i = 0; i < 60 && state() != 0; i++) {
            p.step(1);
        }
        assertEquals(0, state());
        assertEquals(floor, y());
    }

    @Test
    public void knifeAimsAtMonsterAndHits() throws Exception {
        goTo(2, 0);
        arm(151);
        // The field, map 2, holds monster type 101, which serves as the target.
        int mon = find(p.canvas.monsters, 101);
        int mx = p.canvas.monsters.getX(mon);
        // on the block, facing the monster below
        p.canvas.hero.setPosition(0, 336, 351);
        // State 0 and facing cell 2 (the value walking left gives) are written straight into the
        // hero's cells, so the throw starts from a known stance.
        TileMap.setStateAndFacing(p.canvas.hero, 3, 0, (byte) 0, (byte) 2);
        p.step(20);
        // Key 5 (53) throws: the state becomes 4 on the ground, and the knife of type 151 appears
        // one frame later.
        p.press(53);
        assertEquals(4, state());
        p.step(1);
        int knife = find(p.canvas.heroShots, 151);
        assertTrue(knife >= 0);
        // direction 7: aimed 15 degrees down, at the monster below
        assertEquals(7, p.canvas.heroShots.getAnimation(knife));
        // Stat 0 of monster entry 1 is its life; the wait ends on the first frame it changes,
        // after at most 30 frames.
        int life = TileMap.getStat(1, mon, 0);
        for (int i = 0; i < 30 && TileMap.getStat(1, mon, 0) == life; i++) {
            p.step(1);
        }
        int damage = life - TileMap.getStat(1, mon, 0);
        assertTrue(damage > 0);
        // Scans all 20 damage-number rows for one whose column 0 is 1 and whose column 3 equals
        // the life lost; for example, a drop from 100 to 80 needs a row holding 20.
        boolean shown = false;
        for (int i = 0; i < 20; i++) {
            shown |= p.canvas.stage.damageNumbers[i][0] == 1 && p.canvas.stage.damageNumbers[i][3] == damage;
        }
        assertTrue("damage number", shown);
        // Compared with the x read before the throw, so the monster must have moved during the
        // wait.
        assertTrue("the monster walks", p.canvas.monsters.getX(mon) != mx);

        // thrown just after take-off at the monster far ahead, barely below: direction 6, level
        p.canvas.hero.setPosition(0, 60, 383);
        TileMap.setStateAndFacing(p.canvas.hero, 3, 0, (byte) 0, (byte) 3);
        p.step(30);
        // The monster is placed at x 240, at the hero's floor height, only after the 30 frames, so
        // it is ahead and level when the knife is aimed.
        p.canvas.monsters.setPosition(mon, 240, 383);
        // Jump and throw come one press apart, so the aim is taken just after take-off.
        p.press(50);
        p.press(53);
        p.step(1);
        assertEquals(6, p.canvas.heroShots.getAnimation(find(p.canvas.heroShots, 151)));
    }

    @Test
    public void needlesThrownInTheAirFlyInASpread() throws Exception {
        goTo(2, 0);
        arm(161);
        // Needles (161) thrown two frames into a jump give state 13 and three shots at once.
        p.press(50);
        p.step(2);
        p.press(53);
        assertEquals(13, state());
        p.step(1);
        assertEquals(3, count(p.canvas.heroShots, 161));
        int[] ys = new int[3];
        int n = 0;
        // Gathers the y of each live needle in slot order across the first 20 slots; strictly
        // rising values mean the three fly at different heights rather than stacked.
        for (int i = 0; i < 20; i++) {
            if (!p.canvas.heroShots.isHidden(i) && p.canvas.heroShots.getType(i) == 161) {
                ys[n++] = p.canvas.heroShots.getY(i);
            }
        }
        assertTrue(ys[0] < ys[1] && ys[1] < ys[2]);
    }

    @Test
    public void bombExplodesAtTheGround() throws Exception {
        goTo(2, 0);
        // Every monster is deactivated, so the bomb can only end on the ground and not on a
        // target.
        for (int i = 0; i < p.canvas.monsters.count(); i++) {
            p.canvas.monsters.setActive(i, false);
        }
        arm(171);
        p.press(53);
        p.step(1);
        int bomb = find(p.canvas.heroShots, 171);
        assertTrue(bomb >= 0);
        int bx = p.canvas.heroShots.getX(bomb);
        // Waits up to 60 frames for a blast of type 195 to appear.
        for (int i = 0; i < 60 && find(p.canvas.heroShots, 195) < 0; i++) {
            p.step(1);
        }
        int blast = find(p.canvas.heroShots, 195);
        assertTrue(blast >= 0);
        // The blast replaces the bomb: no live 171 remains, the blast lies more than 20 pixels
        // ahead of the throw point, and the cell 8 pixels below it has collision value 1.
        assertEquals(-1, find(p.canvas.heroShots, 171));
        assertTrue(p.canvas.heroShots.getX(blast) > bx + 20);
        assertEquals(1, engine.scene.Camera.collisionAt(p.canvas.heroShots.getX(blast), p.canvas.heroShots.getY(blast) + 8));
    }

    @Test
    public void weaponSwitchCyclesFilledSlots() throws Exception {
        goTo(0, 1);
        GameScreen s = p.canvas.stage;
        s.setWeaponSlot(1, 161);
        s.setWeaponSlot(2, 171);
        // With the knife armed, key 0 (48) cycles 151, 161, 171 and back to 151.
        arm(151);
        p.press(48);
        assertEquals(161, s.getCurrentWeapon());
        p.press(48);
        assertEquals(171, s.getCurrentWeapon());
        p.press(48);
        assertEquals(151, s.getCurrentWeapon());
        // on the status screen too
        p.press(-7);
        assertEquals(4, GameScreen.mode);
        p.press(48);
        assertEquals(161, s.getCurrentWeapon());
        p.press(-7);
        // one weapon: nothing changes
        s.setWeaponSlot(1, 0);
        s.setWeaponSlot(2, 0);
        arm(151);
        p.press(48);
        assertEquals(151, s.getCurrentWeapon());
    }

    @Test
    public void specialAttackOnlyAtFullMana() throws Exception {
        goTo(2, 0);
        arm(151);
        // Stat 2 is mana. At 99, one short of 100, the * key (42) does nothing: no state change,
        // no shot 197, and the mana is kept.
        TileMap.setStat(3, 0, 2, 99);
        p.press(42);
        assertEquals(0, state());
        assertEquals(-1, find(p.canvas.heroShots, 197));
        assertEquals(99, TileMap.getStat(3, 0, 2));

        // At 100 the attack starts in state 18, spends the mana down to 0 and creates shot 197;
        // state 19 must follow within 20 frames.
        TileMap.setStat(3, 0, 2, 100);
        p.press(42);
        assertEquals(18, state());
        assertEquals(0, TileMap.getStat(3, 0, 2));
        assertTrue(find(p.canvas.heroShots, 197) >= 0);
        for (int i = 0; i < 20 && state() != 19; i++) {
            p.step(1);
        }
        assertEquals(19, state());
        // Two frames into state 19, five knives are live, because the volley uses the armed
        // weapon.
        p.step(2);
        // a screen-wide volley of the current weapon
        assertEquals(5, count(p.canvas.heroShots, 151));
        // no mana potion during the special attack
        p.canvas.stage.bag.addItem(3, 1);
        int manas = p.canvas.stage.bag.countAt(3);
        // Key 9 (57) is the quick mana potion; during the special attack it must neither raise
        // mana nor use up a potion.
        p.press(57);
        assertEquals(0, TileMap.getStat(3, 0, 2));
        assertEquals(manas, p.canvas.stage.bag.countAt(3));
    }

    @Test
    public void quickPotions() throws Exception {
        goTo(0, 1);
        GameScreen s = p.canvas.stage;
        s.bag.addItem(0, 1);
        s.bag.addItem(3, 1);
        int heals = s.bag.countAt(0);
        int manas = s.bag.countAt(3);
        // Key 7 (55) drinks a healing potion: life 350 becomes 450, then 500 because the gain
        // stops at the hero's 500 maximum, and two potions are used.
        TileMap.setStat(3, 0, 0, 350);
        p.press(55);
        assertEquals(450, TileMap.getStat(3, 0, 0));
        p.press(55);
        assertEquals(500, TileMap.getStat(3, 0, 0));
        assertEquals(heals - 2, s.bag.countAt(0));
        // At full life a third press uses nothing and shows the full-life hint.
        p.press(55);
        assertEquals(heals - 2, s.bag.countAt(0));
        assertTrue(shows("您已满血，无需使用。"));

        // One potion from key 9 fills mana from 0 to 100. setScrollHintId(0) clears the last hint,
        // so the full-mana hint can be seen anew.
        TileMap.setStat(3, 0, 2, 0);
        p.press(57);
        assertEquals(100, TileMap.getStat(3, 0, 2));
        assertEquals(manas - 1, s.bag.countAt(3));
        s.setScrollHintId(0);
        p.press(57);
        assertEquals(manas - 1, s.bag.countAt(3));
        assertTrue(shows("真气已满，无需使用。"));

        // no potion: nothing happens
        for (int g = 0; g < 3; g++) {
            s.bag.removeItem(g, s.bag.countAt(g));
        }
        TileMap.setStat(3, 0, 0, 300);
        s.setScrollHintId(0);
        p.press(55);
        assertEquals(300, TileMap.getStat(3, 0, 0));
        assertEquals(0, s.getScrollHintId());
    }

    /** True once the scrolling hint has been drawn within 20 frames. */
    static boolean shows(String hint) {
        // Steps one frame at a time, because the hint may not be drawn on the first frame.
        for (int i = 0; i < 20; i++) {
            p.step(1);
            if (p.shows(hint)) {
                return true;
            }
        }
        return false;
    }
}
