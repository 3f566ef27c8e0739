package mainGame;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the operator's UI kit that MainScene hands its sound prompt, "more games" link and
 * exit prompt to. It only asks and answers; no operator portal is behind the link.
 */
public class OffscreenBuffer {
    public boolean finished;

    public void drawSoundPrompt(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xFFFFFF);
        g.drawString("是否开启声音?", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
        GameCanvas.drawSoftKeys(g, (byte) 2, (byte) 3, 0xFFFFFF);
    }

    /**
     * Returns the sound setting chosen so far: the left soft key turns it on, the right one off,
     * and ok or fire keep the current one. Any of them finishes the prompt.
     */
    public boolean handleSoundPromptKey(int key, int leftSoft, int rightSoft, int ok, int fire, boolean soundOn) {
        if (key == leftSoft) {
            soundOn = true;
        } else if (key == rightSoft) {
            soundOn = false;
        } else if (key != ok && key != fire) {
            return soundOn;
        }
        finished = true;
        return soundOn;
    }

    public void release() {
    }

    /**
     * The confirm keys ask the platform to open the address of the "more games" page.
     */
    public static void handleMoreGamesKey(int key, int leftSoft, int rightSoft, int ok, int fire, CMidlet midlet) {
        if (key == ok || key == fire) {
            midlet.openUrl(GameCanvas.appProperties[1]);
        }
    }

    /**
     * Returns 1 when the key confirms leaving the game, 0 otherwise.
     */
    public static int handleExitKey(int key, int leftSoft, int rightSoft, int ok, int fire, CMidlet midlet) {
        return key == ok || key == fire ? 1 : 0;
    }
}
