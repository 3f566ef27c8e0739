package mainGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.core.io.ImageLoader;
import engine.scene.UtilBase;

public class GameUtil extends UtilBase {

   // Keypad character digit constants
   public static final byte DIGIT_0 = 48;
   public static final byte DIGIT_1 = 49;
   public static final byte DIGIT_2 = 50;
   public static final byte DIGIT_3 = 51;
   public static final byte DIGIT_4 = 52;
   public static final byte DIGIT_5 = 53;
   public static final byte DIGIT_6 = 54;
   public static final byte DIGIT_7 = 55;
   public static final byte DIGIT_8 = 56;
   public static final byte DIGIT_9 = 57;
   public static final byte KEY_STAR = 42;
   public static final byte KEY_HASH = 35;

   // Engine key codes
   public static final byte KEY_UP_CODE = 1;
   public static final byte KEY_DOWN_CODE = 6;
   public static final byte KEY_LEFT_CODE = 2;
   public static final byte KEY_RIGHT_CODE = 5;
   public static final byte KEY_FIRE_CODE = 8;
   public static final byte KEY_ALT_CODE = 3;
   public static final byte KEY_SELECT_CODE = 4;
   public static final byte KEY_CANCEL_CODE = 5;

   static final boolean ENABLED = true;
   // Left soft key code
   public static final byte SOFT_LEFT = -6;
   // Right soft key code
   public static final byte SOFT_RIGHT = -7;
   // Left soft key code (alternate)
   public static final byte SOFT_LEFT_ALT = -6;
   // Right soft key code (alternate)
   public static final byte SOFT_RIGHT_ALT = -7;

   static byte ALIGN_LEFT = 1;
   static byte ALIGN_RIGHT = 2;
   static byte ALIGN_TOP = 4;
   static byte ALIGN_BOTTOM = 8;
   /**
    * HCENTER is LEFT|RIGHT and VCENTER is TOP|BOTTOM. drawNumber tests the centre values first,
    * since they also contain the right and bottom bits.
    */
   static byte ALIGN_HCENTER = 3;
   static byte ALIGN_VCENTER = 12;

   public static final short TYPE_NONE = 0;
   public static final short TYPE_SOME = 1;


   // Help content strings
   public static final String[] helpStrings = new String[]{"游戏帮助", "#c1游戏介绍：#r#c0失落的绝世飞镖，#r迷雾重重的身世，#r徘徊在两女之间的#r纠葛…#r一代俊杰小李飞镖#r的传奇故事#r又添#r新章，#r让经典再次延续！#r#r#c1操作说明#r#c1确定/系统菜单：#r#c0左软键#r#c1返回/背包：#r#c0右软键#r#c1行走：#r#c0左方向键/4键#r右方向键/6键#r#c1跳跃：#r#c0上方向键/2键#r连续跳两次为二段跳#r#c1攻击：#r#c0OK键/5键#r#c1快捷键：#r#c07键/9键#r#c1必杀技：#r#c0*键#r#c1切换武器：#r#c00键"};

   // Absolute value helper
   public static int abs(int value) {
      return value >= 0 ? value : -value;
   }

   // Checks whether two rectangles overlap by comparing their centres
   public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
      int dx = abs(x1 + (w1 >> 1) - (x2 + (w2 >> 1)));
      int dy = abs(y1 + (h1 >> 1) - (y2 + (h2 >> 1)));
      // + binds tighter than >>, so this is (w1+w2)/2. The test is strict, so rectangles that only
      // touch do not intersect, unlike TileMap.spansOverlap.
      if (dx < abs(w1 + w2 >> 1) && dy < abs(h1 + h2 >> 1)) {
         return true;
      }
      return false;
   }

   // Computes value * factor / divisor with a 1000x fixed-point step
   public static int scaleValue(int value, int divisor, int factor) {
      if (divisor != 0 && value != 0) {
         // Example: value 3, divisor 4, factor 10 gives 3000/4=750, then 7500/1000=7. value*1000
         // must fit in an int.
         return value * 1000 / divisor * factor / 1000;
      }
      return 0;
   }

   // Adds a random non-negative step smaller than the distance to target
   public static int addTowards(int current, int target) {
      if (current == target) {
         return current;
      }
      // The step is never negative, so the result is never below current, even when the target is
      // lower.
      return current + abs(randomBelow(Math.abs(target - current)));
   }

   // Returns a random integer whose magnitude is below bound
   public static int randomBelow(int bound) {
      if (bound == 0) {
         return 0;
      }
      // Java's % keeps the dividend's sign, so the result lies strictly between -|bound| and
      // |bound|.
      return GameCanvas.random.nextInt() % bound;
   }

   // Loads an image from resources by name
   public static Image loadImage(String name) {
      try {
         // The name gets a leading "/" and a ".dat" suffix. A read failure returns null.
         return ImageLoader.load(new StringBuffer().append("/").append(name).append(".dat").toString());
      } catch (IOException e) {
         return null;
      }
   }

   // Draws a number string using digit images
   static void drawNumber(Graphics graphics, Image[] images, int unused, String text, int x, int y, int align, int base) {
      int length = text.length();
      // Every glyph is spaced by the width of images[base]. images must hold base through base+10.
      int width = images[base].getWidth();
      int totalWidth = length * width;
      int height = images[base].getHeight();
      int drawX = x;
      int drawY = y;
      if ((align & ALIGN_HCENTER) == ALIGN_HCENTER) {
         drawX -= totalWidth / 2;
      } else if ((align & ALIGN_RIGHT) == ALIGN_RIGHT) {
         drawX -= totalWidth;
      }
      if ((align & ALIGN_VCENTER) == ALIGN_VCENTER) {
         drawY -= height / 2;
      } else if ((align & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
         drawY -= height;
      }
      for (int idx = 0; idx < length; idx++) {
         int digit;
         // "/" maps to glyph base+10. Any other non-digit character makes parseInt throw.
         if (text.substring(idx, idx + 1).equals("/")) {
            digit = 10;
         } else {
            digit = Integer.parseInt(text.substring(idx, idx + 1));
         }
         graphics.drawImage(images[base + digit], drawX, drawY, 0);
         drawX += width;
      }
   }

   // Draws a whole image with the given transform
   public static void drawImageRegion(Image image, Graphics graphics, int transform, int x, int y) {
      // Anchor 0 places the image's top-left corner at x, y.
      graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, 0);
   }


}
