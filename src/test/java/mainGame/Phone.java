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

    /** True if the last frame drew a string holding s. */
    boolean shows(String s) {
        for (int i = 0; i < text.size(); i++) {
            if (((String) text.elementAt(i)).indexOf(s) >= 0) {
                return true;
            }
        }
        return false;
    }
}
