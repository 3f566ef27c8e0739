package mainGame;

import java.util.Vector;

import java.awt.Graphics2D;

import javax.microedition.lcdui.Graphics;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts CMidlet in MicroEmulator without a display, as the player's phone would, then stops the
 * game thread so that a test steps frames and presses keys itself and reads back what was drawn.
 */
class Phone {
    final CMidlet midlet;
    final GameCanvas canvas;
    /** The strings drawn by the last frame. */
    final Vector text = new Vector();

    private Graphics screen;

    private Graphics recorder(J2SEMutableImage image) {
        Graphics2D g = (Graphics2D) image.getImage().getGraphics();
        g.setClip(0, 0, 240, 320);
        return new J2SEDisplayGraphics(g, image) {
        public void drawString(String s, int x, int y, int anchor) {
            text.addElement(s);
            super.drawString(s, x, y, anchor);
        }

        public void drawSubstring(String s, int offset, int length, int x, int y, int anchor) {
            text.addElement(s.substring(offset, offset + length));
            super.drawSubstring(s, offset, length, x, y, anchor);
        }

        public void drawChar(char c, int x, int y, int anchor) {
            text.addElement(String.valueOf(c));
            super.drawChar(c, x, y, anchor);
        }

        public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
            text.addElement(new String(chars, offset, length));
            super.drawChars(chars, offset, length, x, y, anchor);
        }
        };
    }

    Phone() throws Exception {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "mainGame.CMidlet"});
        midlet = (CMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameCanvas;
        screen = recorder(new J2SEMutableImage(240, 320));
        canvas.stopThread();
        Thread.sleep(300);
    }

    /** Runs n frames: the logic, then the paint, as the game thread does. */
    Phone step(int n) {
        for (int i = 0; i < n; i++) {
            text.removeAllElements();
            canvas.update();
            canvas.paint(screen);
        }
        return this;
    }

    /** Presses and releases a key, one frame apart. */
    Phone press(int key) {
        canvas.keyPressed(key);
        step(1);
        canvas.keyReleased(key);
        return step(1);
    }

    /**
     * 新游戏 from the sound prompt (answered yes), the main menu (its cursor on that entry) or a
     * running game (back to the menu first), then 是 at the overwrite prompt: the opening begins.
     */
    Phone newGame() {
        if (GameCanvas.state == 3) {
            GameCanvas.beginTransition((byte) 2);
        }
        step(3);
        if (shows("是否开启声音?")) {
            press(-6).step(2);
        }
        return press(53).step(1).press(-6);
    }

    /** Pages through story text with 5 until the world has run, taking keys, for ten quiet frames. */
    Phone settle() {
        GameScreen s = canvas.stage;
        for (int quiet = 0, i = 0; quiet < 10 && i < 400; i++) {
            if (s.isBusy() || s.isTalking() || s.getSpeaker() != 0) {
                press(53);
                quiet = 0;
            } else {
                step(1);
                boolean calm = GameCanvas.state == 3 && GameScreen.mode == 0 && !GameScreen.transitionActive;
                quiet = calm ? quiet + 1 : 0;
            }
        }
        return this;
    }

    /** The strings the last frame drew, joined: a text the game broke into lines reads as one. */
    String drawn() {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < text.size(); i++) {
            all.append((String) text.elementAt(i));
        }
        return all.toString();
    }

    /** True if the last frame drew s, whole or broken into lines. */
    boolean shows(String s) {
        return drawn().indexOf(s) >= 0;
    }

    /**
     * Turns the pages of a text with key, gathering what each page draws, until all of `line` has
     * been drawn in order (at most 5 pages, however the machine's fonts break it). True if it was;
     * the last page of the line is left on screen.
     */
    boolean reads(String line, int key) {
        String rest = line;
        for (int page = 0; page < 5; page++) {
            String shown = drawn();
            int n = 0;
            while (n < rest.length() && shown.indexOf(rest.substring(0, n + 1)) >= 0) {
                n++;
            }
            rest = rest.substring(n);
            if (rest.length() == 0) {
                return true;
            }
            press(key);
        }
        return false;
    }
}
