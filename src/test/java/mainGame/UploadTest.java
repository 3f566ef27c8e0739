package mainGame;

import static org.junit.Assert.*;

import org.junit.Test;

import scoreserver.ScoreServer;

/** The pause row 上传积分 sends the score (kills, GameController.score) to the score server. */
public class UploadTest {
    static Phone p;

    /** A new game through the main menu, then the upload prompt from the pause menu. */
    static void openUpload() throws Exception {
        if (p == null) {
            p = new Phone().newGame().settle();
        }
        if (GameScreen.mode == 1) {
            p.press(-7);
        }
        GameController.score = 3;
        p.press(-6);
        if (p.canvas.stage.menuCursor == 0) {
            p.press(56);
        }
        p.press(-6);
        assertEquals(29, GameScreen.mode);
        assertTrue(p.shows("您当前的积分为:3分"));
    }

    /** 是, then frames until the sending thread has answered (at most 10 s). */
    static void send() throws Exception {
        p.press(-6);
        long end = System.currentTimeMillis() + 10000;
        while (PointUploadScreen.state == PointUploadScreen.STATE_SENDING && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            p.step(1);
        }
        p.step(1);
    }

    @Test
    public void uploadReachesTheServer() throws Exception {
        ScoreServer server = ScoreServer.start(0, null);
        try {
            System.setProperty("score.url", server.getUrl());
            openUpload();
            send();
            assertTrue(p.shows("积分上传成功"));
            assertEquals(1, server.getScores().length);
            assertEquals(3, server.getScores()[0]);
        } finally {
            server.stop();
        }
        p.press(-7);
        assertEquals(1, GameScreen.mode);
    }

    @Test
    public void uploadWithNoServerFails() throws Exception {
        ScoreServer gone = ScoreServer.start(0, null);
        System.setProperty("score.url", gone.getUrl());
        gone.stop();
        openUpload();
        p.press(-7);
        assertEquals(1, GameScreen.mode);
        p.press(-6);
        send();
        assertTrue(p.shows("积分上传失败"));
        p.press(-7);
        assertEquals(1, GameScreen.mode);
    }
}
