/*
 * Touch area that keeps a GameCanvas owner. Each pointer press or release finds the touched region
 * with regionAt and then calls onRegion with the point, and release clears the owner before
 * calling dispose.
 */
package mainGame;

import javax.microedition.lcdui.Graphics;

import lib.ui.TouchArea;

public class MenuButton extends TouchArea {
    GameCanvas owner;

    public MenuButton(int x, int y, int w, int h, GameCanvas owner) {
        super(x, y, w, h);
        this.owner = owner;
    }

    public void release() {
        this.owner = null;
        dispose();
    }

    public void onPointerReleased(Graphics g, int x, int y) {
        byte i = regionAt(x, y);
        onRegion(x, y);
        switch (i) {
        }
    }

    public void onPointerPressed(Graphics g, int x, int y) {
        byte i = regionAt(x, y);
        onRegion(x, y);
        switch (i) {
        }
    }
}
