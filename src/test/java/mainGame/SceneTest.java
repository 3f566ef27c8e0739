package mainGame;

import static mainGame.MoveAndFightTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The scene engine with the game's classes, and TileMap reading /rdataj.bin. */
public class SceneTest {

    @Test
    public void heroPlacedInTheAirFallsOntoTheFloor() throws Exception {
        goTo(0, 1);
        p.canvas.hero.setPosition(0, 200, 300);
        p.step(1);
        assertEquals(11, state());
        for (int i = 0; i < 40 && state() != 0; i++) {
            p.step(1);
        }
        assertEquals(0, state());
        assertEquals(383, y());
        p.step(10);
        assertEquals(383, y());
    }

    @Test
    public void tileMapReadsRoleData() throws Exception {
        goTo(2, 0);
        // hero entry: life 500 of 500, mana ceiling 100
        assertEquals(500, TileMap.getEntryValue(3, 0, 1));
        assertEquals(100, TileMap.getEntryValue(3, 0, 3));
        int mon = find(p.canvas.monsters, 101);
        assertEquals(100, TileMap.getStat(1, mon, 0));
        assertEquals(1, TileMap.getLootCount(1, mon));
        // state grid: a jump (state 10) plays the hero's animation 4
        p.press(50);
        assertEquals(4, p.canvas.hero.getAnimation(0));
    }
}
