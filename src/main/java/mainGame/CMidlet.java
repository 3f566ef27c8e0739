/*
 * Connects the platform lifecycle to the game canvas: starting shows the canvas, starts its thread
 * and sends showNotify, pausing sends hideNotify, and destroying stops the thread before notifying
 * the platform.
 */
package mainGame;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet {
   public GameCanvas gameCanvas = new GameCanvas(this);

   protected void destroyApp(boolean unconditional) {
      gameCanvas.stopThread();

      // Signal to system that we're done
      notifyDestroyed();
   }

   protected void pauseApp() {
      gameCanvas.hideNotify();
   }

   protected void startApp() {
      Display.getDisplay(this).setCurrent(gameCanvas);
      gameCanvas.startThread();
      gameCanvas.showNotify();
   }

   // Exits the game
   public void quit() {
      destroyApp(true);
   }

   // Asks the platform to handle the given URL
   public void openUrl(String url) {
      try {
         // A ConnectionNotFoundException from the platform is only printed, so the caller gets no
         // sign of failure.
         platformRequest(url);
      } catch(javax.microedition.io.ConnectionNotFoundException e) {
         e.printStackTrace();
      }
   }

}
