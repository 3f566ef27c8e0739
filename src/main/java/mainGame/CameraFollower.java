package mainGame;

import engine.scene.Camera;

/**
 * Moves the Camera's view after a target, within the map.
 */
public class CameraFollower {

   // The target's position on the screen (world position minus the view offset).
   public int targetScreenX;
   public int targetScreenY;
   // How far the target may be from the wanted screen point before the view moves.
   public int slackX;
   public int slackY;
   // Most pixels the view moves per call.
   public byte maxStepX = 8;
   public byte maxStepY = 8;
   public byte defaultStep = 8;

   // Puts the centre of tile (tileX, tileY) in the middle of the view, at once.
   public void centerOn(int tileX, int tileY, int tileSize) {
      Camera.setPosition(clampX(tileX * tileSize + tileSize / 2 - GameCanvas.screenWidth / 2),
            clampY(tileY * tileSize + tileSize / 2 - GameCanvas.screenHeight / 2));
   }

   // Moves the view so that the world point (x, y) comes toward the screen point (screenX,
   // screenY), by at most maxStepX and maxStepY; within width by height of it the view stays.
   public void followTarget(int x, int y, int screenX, int screenY, int width, int height) {
      targetScreenX = x - Camera.getOffsetX();
      targetScreenY = y - Camera.getOffsetY();
      slackX = width;
      slackY = height;
      int stepX = step(targetScreenX - screenX, slackX, maxStepX);
      int stepY = step(targetScreenY - screenY, slackY, maxStepY);
      Camera.setPosition(clampX(Camera.getOffsetX() + stepX), clampY(Camera.getOffsetY() + stepY));
   }

   private int step(int gap, int slack, int max) {
      if (gap > slack) {
         return gap - slack > max ? max : gap - slack;
      } else if (gap < -slack) {
         return gap + slack < -max ? -max : gap + slack;
      }
      return 0;
   }

   private int clampX(int x) {
      if (x > Camera.getMaxX() - GameCanvas.screenWidth) {
         x = Camera.getMaxX() - GameCanvas.screenWidth;
      }
      return x < 0 ? 0 : x;
   }

   private int clampY(int y) {
      if (y > Camera.getMaxY() - GameCanvas.screenHeight) {
         y = Camera.getMaxY() - GameCanvas.screenHeight;
      }
      return y < 0 ? 0 : y;
   }
}
