package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

/** Only the first main menu of a start asks about sound. */
public class SoundPromptTest {
    @Test
    public void soundPromptAtFirstStart() throws Exception {
        Phone p = new Phone();
        p.step(1);
        assertTrue(p.shows("是否开启声音?"));
        assertTrue(GameCanvas.musicEnabled);
        p.press(-7); // 否
        assertFalse(GameCanvas.musicEnabled);
        assertFalse(p.shows("是否开启声音?"));
        p.press(53); // the main menu, on entry 0: new game
        assertTrue(p.shows("覆盖存档是否继续"));
        GameCanvas.beginTransition((byte) 2); // a later main menu does not ask again
        p.step(1);
        assertFalse(p.shows("是否开启声音?"));
    }
}
