/*
 * Starts a fresh game for each test on a shared Phone, then checks the pause menu in mode 1 and
 * the way back to the main menu (state 2) with its save. It also checks the status pages and the
 * bag in mode 4, and item use from the bag. Keys 2, 8, 4, 6 and 5 move and confirm; -6 opens the
 * pause menu or confirms, and -7 opens the status screen or backs out. Stats 0 to 3 of the hero
 * entry are life, max life, mana and the mana ceiling.
 */
package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

/** The pause menu, the way back to the main menu, the status pages, the bag. */
public class PauseAndStatusTest {
    static Phone p;

    /** A new game through the main menu, with the story text paged through. */
    static void newGame() throws Exception {
        // The phone is built once and reused; newGame works from either the menu or a running
        // game.
        p = (p == null ? new Phone() : p).newGame().settle();
        assertEquals(3, GameCanvas.state);
        assertEquals(0, GameScreen.mode);
    }

    static GameScreen game() {
        return p.canvas.stage;
    }

    static int life() {
        return TileMap.getStat(3, 0, 0);
    }

    /** Pause row 回主菜单, then its two confirms; ends on the main menu. */
    static void backToMenu() {
        // -6 opens the pause menu, 2 wraps the cursor from the first row to 回主菜单, and two more -6
        // presses pass both confirms; up to 60 frames are then allowed for the transition to reach
        // state 2.
        p.press(-6).press(50).press(-6).press(-6);
        for (int i = 0; i < 60 && GameCanvas.state != 2; i++) {
            p.step(1);
        }
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void pauseMenuMovesWithWrapAndResumes() throws Exception {
        newGame();
        int x = p.canvas.hero.getX(0);
        p.press(-6);
        assertEquals(1, GameScreen.mode);
        assertEquals("[继续游戏, 上传积分, 游戏帮助, 游戏选项, 回主菜单]", p.text.toString());
        // Holding 6 while paused must not move the hero.
        p.canvas.keyPressed(54);
        p.step(10);
        p.canvas.keyReleased(54);
        assertEquals(x, p.canvas.hero.getX(0));
        // Up from row 0 wraps to row 4, down from row 4 wraps to 0, and the raw codes 6 and 1
        // leave the cursor where it is.
        p.press(50);
        assertEquals(4, game().menuCursor);
        p.press(56);
        assertEquals(0, game().menuCursor);
        p.press(6).press(1);
        assertEquals(0, game().menuCursor);
        // Key 5 on 继续游戏 resumes play; the following -6 and -7 show that -7 also closes the pause
        // menu.
        p.press(53);
        assertEquals(0, GameScreen.mode);
        p.press(-6).press(-7);
        assertEquals(0, GameScreen.mode);
    }

    @Test
    public void backToTheMainMenuSavesAfterASecondConfirm() throws Exception {
        newGame();
        // x 200 is the value the save must record.
        p.canvas.hero.setPosition(0, 200, 383);
        p.press(-6).press(50).press(-6);
        assertTrue(p.shows("返回主菜单"));
        // -7 at the confirm goes back to the pause menu without leaving the game.
        p.press(-7);
        assertEquals(1, GameScreen.mode);
        assertFalse(p.shows("返回主菜单"));
        p.press(-6);
        assertTrue(p.shows("返回主菜单"));
        p.press(-6);
        for (int i = 0; i < 60 && GameCanvas.state != 2; i++) {
            p.step(1);
        }
        assertEquals(2, GameCanvas.state);
        // Record 95 of store 5: its first four bytes, combined, give the hero's x, which must be
        // 200 as placed.
        byte[] save = ArchiveStore.readRecord((byte) 5, 95);
        assertEquals(200, ArchiveStore.combineInt(save[0], save[1], save[2], save[3]));
    }

    /** The pause menu freezes the script engine; the next game's intro script must still run. */
    @Test
    public void scriptsRunAgainAfterAPause() throws Exception {
        newGame();
        backToMenu();
        // After the return, a second new game must show the intro talk within 60 frames.
        p.newGame();
        for (int i = 0; i < 60 && !p.shows("李钟漓"); i++) {
            p.step(1);
        }
        assertTrue(p.shows("李钟漓"));
    }

    @Test
    public void statusPagesTurnWith4And6() throws Exception {
        newGame();
        p.press(-7);
        assertEquals(4, GameScreen.mode);
        assertTrue(p.shows("飞刀一级"));
        // Each 6 turns one page forward; from page 4 a further 6 stays on 4, and 4 turns back to
        // 3.
        p.press(54);
        assertTrue(p.shows("金创药"));
        p.press(54);
        assertTrue(p.shows("出手如电的飞刀"));
        p.press(54);
        assertTrue(p.shows("完成状态"));
        p.press(54);
        assertTrue(p.shows("？？？"));
        p.press(54);
        assertEquals(4, game().statusPage);
        p.press(52);
        assertEquals(3, game().statusPage);
        p.press(-7);
        assertEquals(0, GameScreen.mode);
    }

    @Test
    public void bagItemsRestoreLifeAndMana() throws Exception {
        newGame();
        // Life 100 and mana 0 leave room for both potions; 6 from the first status page reaches
        // the bag, with item 0 selected.
        TileMap.setStat(3, 0, 0, 100);
        TileMap.setStat(3, 0, 2, 0);
        p.press(-7).press(54);
        assertEquals(0, game().bag.getSelectedItem());
        // Key 5 uses the healing potion: life gains 100 and the count drops from 3 to 2. Then 8
        // selects item 3, and -6 also uses it, filling mana to its ceiling.
        p.press(53);
        assertEquals(200, life());
        assertEquals(2, game().bag.countAt(0));
        p.press(56);
        assertEquals(3, game().bag.getSelectedItem());
        p.press(-6);
        assertEquals(TileMap.getStat(3, 0, 3), TileMap.getStat(3, 0, 2));
        assertEquals(2, game().bag.countAt(3));
        // 2 from item 3 goes back to item 0.
        p.press(50);
        assertEquals(0, game().bag.getSelectedItem());
    }

    @Test
    public void fullLifeOrManaRefusesThePotion() throws Exception {
        newGame();
        // Mana is set to its ceiling, and life is already full in a new game, so both potions are
        // refused and both counts stay at 3.
        TileMap.setStat(3, 0, 2, TileMap.getStat(3, 0, 3));
        p.press(-7).press(54).press(53);
        assertTrue(p.shows("您已满血，无需使用。"));
        assertEquals(3, game().bag.countAt(0));
        p.step(12).press(56).press(53);
        assertTrue(p.shows("真气已满，无需使用。"));
        assertEquals(3, game().bag.countAt(3));
    }

    @Test
    public void strongPotionsGive200OrFillLife() throws Exception {
        newGame();
        // With life at 100, item 1 adds 200 to reach 300 and item 2 fills life to the max; both
        // are used up.
        game().bag.addItem(1, 1);
        game().bag.addItem(2, 1);
        int max = TileMap.getStat(3, 0, 1);
        TileMap.setStat(3, 0, 0, 100);
        p.press(-7).press(54).press(56).press(56);
        assertEquals(1, game().bag.getSelectedItem());
        p.press(53);
        assertEquals(300, life());
        p.press(56).press(53);
        assertEquals(max, life());
        assertEquals(0, game().bag.countAt(1) + game().bag.countAt(2));
    }

    @Test
    public void returnScrollTakesTheHeroHomeButNotInTheVillage() throws Exception {
        newGame();
        // In the village (map 0), using the scroll keeps mode 4 and keeps the scroll. On map 2 the
        // scroll is used up, and settle finds the hero back on map 0.
        game().bag.addItem(4, 1);
        p.press(-7).press(54).press(56).press(56);
        assertEquals(4, game().bag.getSelectedItem());
        p.press(53);
        assertEquals(4, GameScreen.mode);
        assertEquals(1, game().bag.countAt(4));
        p.press(-7);
        game().changeMap(2, 0);
        p.settle();
        assertEquals(2, game().getCurrentMap());
        p.press(-7).press(54).press(56).press(56).press(53);
        assertEquals(0, game().bag.countAt(4));
        p.settle();
        assertEquals(0, game().getCurrentMap());
    }
}
