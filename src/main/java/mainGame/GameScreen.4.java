package mainGame;

import engine.core.data.model.BoardGrid;
import engine.core.data.model.NumFormat;
import engine.core.render.SpriteRenderer;
import engine.scene.Camera;
import engine.scene.Positionable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
   static final byte MENU_ITEMS = 10;
   static final int centerX = GameCanvas.screenWidth / 2;
   static final short MIN_VALUE = 0;
   static final short KEY_UP = 193;
   static final short KEY_DOWN = 194;
   static final byte ANIM_SPEED = 100;
   static final boolean debugMode = false;
   // Floating number slots: [0] active, [1] item index, [2] x jitter, [3] value, [4] style,
   // [5] rise, [6] layer, [7] extra height, [8] y offset
   static int[][] effects = new int[20][15];

   GameCanvas game;
   public static byte mode = 0;
   int menuCursor;
   String[] menuLabels;

   static short yOffset = 0;
   private int energy;
   BoardGrid board;
   static int currentCost;
   static int displayedLevel;
   static int effectIndex;
   static int currentLevel;
   static boolean itemUsed;
   static boolean notEnoughMoney;
   static boolean fullInventory;
   static boolean dirty2;
   static int upgradeCost;
   String numberText;
   public Image[] images;
   public SpriteRenderer sprites;
   static int pressCount;

   // Draws the digits of value from right to left, starting at x.
   public void drawNumber(Graphics graphics, int x, int y, int value, int spacing, int imageOffset) {
      // The do-while draws at least one digit, so 0 shows a single "0". The digit images must sit
      // at imageOffset through imageOffset + 9. The value must not be negative, because % would
      // give negative digits and index below imageOffset. Drawing 305 at x = 100 with spacing 8
      // puts 5 at 100, 0 at 92 and 3 at 84.
      do {
         int digit = value % 10;
         graphics.drawImage(this.images[digit + imageOffset], x, y, 0);
         x -= spacing;
      } while ((value /= 10) != 0);
   }

   public void addEffect(int value, int style, int itemIndex, int layer, int yOffsetValue, Positionable positionable) {
      effects[effectIndex][0] = 1;
      effects[effectIndex][1] = itemIndex;
      effects[effectIndex][3] = value;
      effects[effectIndex][4] = style;
      effects[effectIndex][6] = layer;
      effects[effectIndex][8] = yOffsetValue;

      if (style == 1) {
         // The x jitter is bounded by half of positionable.valueAt(itemIndex) on either side.
         effects[effectIndex][2] = GameUtil.addTowards(-(positionable.valueAt(itemIndex) >> 1), positionable.valueAt(itemIndex) >> 1);
         effects[effectIndex][7] = GameUtil.addTowards(20, 30);
      } else {
         effects[effectIndex][2] = GameUtil.addTowards(-10, 5);
         effects[effectIndex][7] = 0;
      }

      effectIndex++;
      // The index wraps after slot 18, so a new effect takes the next slot in turn even if that
      // slot is still active. The rise in [5] is not reset here; drawEffects zeroes it when an
      // effect expires.
      if (effectIndex >= 19) {
         effectIndex = 0;
      }
   }

   public void drawEffects(Graphics graphics) {
      for (int i = 0; i < 20; i++) {
         if (effects[i][0] == 1) {
            // Style 1 subtracts the fixed extra height in [7] instead of the rise, so it does not
            // climb. Styles 0 and 2 climb with [5]. Each style uses its own digit images and
            // spacing.
            if (effects[i][4] == 1) {
               // Layer 3 places the number at a level object and layer 1 at an infoPanel object.
               // Any other layer draws nothing but still ages and expires.
               if (effects[i][6] == 3) {
                  this.drawNumber(graphics, this.game.level.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.level.getY(effects[i][1]) - effects[i][8] - effects[i][7] - Camera.getY(), effects[i][3], 8, 70);
               } else if (effects[i][6] == 1) {
                  this.drawNumber(graphics, this.game.infoPanel.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.infoPanel.getY(effects[i][1]) - effects[i][8] - effects[i][7] - Camera.getY(), effects[i][3], 8, 70);
               }
            } else if (effects[i][4] == 0) {
               if (effects[i][6] == 3) {
                  this.drawNumber(graphics, this.game.level.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.level.getY(effects[i][1]) - effects[i][8] - effects[i][5] - Camera.getY(), effects[i][3], 8, 60);
               } else if (effects[i][6] == 1) {
                  this.drawNumber(graphics, this.game.infoPanel.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.infoPanel.getY(effects[i][1]) - effects[i][8] - effects[i][5] - Camera.getY(), effects[i][3], 8, 60);
               }
            } else if (effects[i][4] == 2) {
               if (effects[i][6] == 3) {
                  this.drawNumber(graphics, this.game.level.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.level.getY(effects[i][1]) - effects[i][8] - effects[i][5] - Camera.getY(), effects[i][3], 3, 40);
               } else if (effects[i][6] == 1) {
                  this.drawNumber(graphics, this.game.infoPanel.getX(effects[i][1]) + effects[i][2] - Camera.getX(),
                        this.game.infoPanel.getY(effects[i][1]) - effects[i][8] - effects[i][5] - Camera.getY(), effects[i][3], 3, 40);
               }
            }

            // The rise doubles as the lifetime. It starts at 0 and grows by 4 per draw, and the
            // effect ends once it passes 20. Drawn at 0, 4, 8, 12, 16 and 20, an effect lasts six
            // frames.
            effects[i][5] += 4;
            if (effects[i][5] > 20) {
               effects[i][5] = 0;
               effects[i][0] = 0;
            }
         }
      }
   }

   public void drawBackdrop(Graphics g) {
      g.setColor(0, 0, 0);
      // The backdrop height follows yOffset, so a positive offset extends it past 320.
      g.fillRect(0, 0, GameCanvas.screenWidth, 320 + yOffset);
   }

   public void drawCurtainOpen(Graphics g) {
      // The curtain bars grow by 9 per frame from the top and bottom edges. Starting from 0, the
      // 18th call reaches 162, and the next call fills the screen and ends the transition.
      if (this.getPanelHeight() < 160) {
         this.setPanelHeight(this.getPanelHeight() + 9);
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, 240, this.getPanelHeight());
         g.fillRect(0, GameCanvas.screenHeight - this.getPanelHeight(), 240, this.getPanelHeight());
      } else {
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, 240, 320);
         this.setTransitionDone(false);
      }
   }

   public void drawCurtainClose(Graphics g) {
      // The height shrinks before drawing. Once it reaches 0 or below, fillRect draws nothing and
      // the fade is switched off.
      this.setPanelHeight(this.getPanelHeight() - 9);
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 240, this.getPanelHeight());
      g.fillRect(0, GameCanvas.screenHeight - this.getPanelHeight(), 240, this.getPanelHeight());
      if (this.getPanelHeight() <= 0) {
         this.setFadeActive(false);
      }
   }

   private void drawSprites(Graphics g) {
      // The camera is applied first so every layer draws in the same view. Later groups draw on
      // top, so the menu covers the overlay, the overlay covers the level, and so on down to the
      // player.
      Camera.apply(g);

      for (int i = 0; i < this.game.player.count(); i++) {
         if (!this.game.player.isHidden(i) && this.game.player.isVisible(i)) {
            this.game.player.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.infoPanel.count(); i++) {
         if (!this.game.infoPanel.isHidden(i) && this.game.infoPanel.isVisible(i)) {
            this.game.infoPanel.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.level.count(); i++) {
         if (!this.game.level.isHidden(i) && this.game.level.isVisible(i)) {
            this.game.level.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.overlay.count(); i++) {
         if (!this.game.overlay.isHidden(i) && this.game.overlay.isVisible(i)) {
            this.game.overlay.drawSprite(g, i);
         }
      }

      for (int i = 0; i < this.game.menu.count(); i++) {
         if (!this.game.menu.isHidden(i) && this.game.menu.isVisible(i)) {
            this.game.menu.drawSprite(g, i);
         }
      }
   }

   private void drawMenuScreen(Graphics graphics) {
      graphics.setColor(34, 37, 59);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      graphics.setColor(60, 47, 42);
      graphics.drawRect(2, 2, GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 4);
      graphics.setColor(243, 224, 201);
      graphics.drawRect(1, 1, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2);
      graphics.setColor(255, 255, 255);

      if (mode == 1) {
         graphics.setColor(34, 37, 59);
         graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         int top = 40;
         int itemHeight = 55;
         this.sprites.draw(graphics, 8, null, 0, 0 - (0 - this.yOffset));
         graphics.setColor(0, 34, 44);

         // 0 - (0 - yOffset) equals +yOffset. Anchor 0x11 is HCENTER | TOP, so each label is
         // centred on centerX with its top at the given y.
         graphics.drawString(this.menuLabels[2], centerX, top - (0 - this.yOffset), 0x11);
         graphics.drawString(this.menuLabels[4], centerX, top + itemHeight - (0 - this.yOffset), 0x11);
         graphics.drawString(this.menuLabels[1], centerX, top + (itemHeight * 2) - (0 - this.yOffset), 0x11);
         graphics.drawString(this.menuLabels[0], centerX, top + (itemHeight * 3) - (0 - this.yOffset), 0x11);
         // The rows show labels 2, 4, 1, 0 and 3 from top to bottom, so cursor row n maps to that
         // label order, not to the label index.
         graphics.drawString(this.menuLabels[3], centerX, top + (itemHeight * 4) - (0 - this.yOffset), 0x11);

         // Both arrows are centred on the cursor row: 35 + 40 + cursor * 55 - 27, which is 48 for
         // row 0. Unlike the labels, this y ignores yOffset.
         GameUtil.drawImageRegion(this.images[19], graphics, 0, 18, 35 + top + this.menuCursor * itemHeight - itemHeight / 2);
         GameUtil.drawImageRegion(this.images[19], graphics, 3, 204, 35 + top + this.menuCursor * itemHeight - itemHeight / 2);
         this.game.textRenderer.begin();
         if (this.isConfirming()) {
            this.sprites.draw(graphics, 16, null, 45, 88 - (0 - this.yOffset));
            this.game.textRenderer.begin();
            this.game.textRenderer.drawText("返回主菜单", 150, this.game.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            this.game.textRenderer.drawCursor(graphics, 50, 97 - (0 - this.yOffset));

            this.sprites.draw(graphics, 19, null, 45, 148 - (0 - this.yOffset));
            this.sprites.draw(graphics, 20, null, 161, 148 - (0 - this.yOffset));
         }
      } else if (mode == 2) {
         this.drawHelpScreen(graphics);
      } else if (mode == 3) {
         this.drawSoundSettings(graphics);
      }

   }

   // Weapon upgrade screen; sub modes 151-154, 161-164 and 171-174 select the weapon and its level.
   private void drawGameScreen(Graphics graphics) {
      graphics.setColor(34, 37, 59);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

      this.sprites.draw(graphics, 13, null, 0, 0 - (0 - this.yOffset));

      // Sub modes 154, 164 and 174 leave the icon index unchanged.
      if (this.getSubMode() == 151) {
         this.setIconIndex(14);
      } else if (this.getSubMode() == 152) {
         this.setIconIndex(15);
      } else if (this.getSubMode() == 153) {
         this.setIconIndex(16);
      } else if (this.getSubMode() == 161) {
         this.setIconIndex(18);
      } else if (this.getSubMode() == 162) {
         this.setIconIndex(19);
      } else if (this.getSubMode() == 163) {
         this.setIconIndex(20);
      } else if (this.getSubMode() == 171) {
         this.setIconIndex(22);
      } else if (this.getSubMode() == 172) {
         this.setIconIndex(23);
      } else if (this.getSubMode() == 173) {
         this.setIconIndex(24);
      }

      graphics.setColor(0, 34, 44);

      // Sub modes below 160 belong to the first weapon, 161 to 170 to the second and 171 to 180 to
      // the third.
      if (this.getSubMode() < 160) {
         if (this.getSubMode() == 153) {
            // Anchor 20 is TOP | LEFT.
            graphics.drawImage(this.images[30], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[27], 58, 177 + this.yOffset, 20);
         }
         // Sub mode 154 is the max level of the first weapon. Only the next level and its stat are
         // shown, and the lower stat slot is covered with a filled square.
         if (this.getSubMode() == 154) {
            graphics.drawImage(this.images[30], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            graphics.drawString(NumFormat.format(this.getLevelIndex(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[27], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.digitOf(this.getLevelIndex(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      } else if (this.getSubMode() <= 170) {
         if (this.getSubMode() == 163) {
            graphics.drawImage(this.images[31], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[28], 58, 177 + this.yOffset, 20);
         }
         if (this.getSubMode() == 164) {
            graphics.drawImage(this.images[31], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            graphics.drawString(NumFormat.format(this.getLevelIndex(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[28], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.digitOf(this.getLevelIndex(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      } else if (this.getSubMode() <= 180) {
         if (this.getSubMode() == 173) {
            graphics.drawImage(this.images[32], 58, 177 + this.yOffset, 20);
         } else {
            graphics.drawImage(this.images[29], 58, 177 + this.yOffset, 20);
         }
         if (this.getSubMode() == 174) {
            graphics.drawImage(this.images[32], 58, 46 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 40 + this.yOffset, 20);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            graphics.setColor(13995624);
            graphics.fillRect(50, 170, 28, 28);
         } else {
            graphics.drawString(NumFormat.format(this.getLevelIndex(), 1), 80, 40 + this.yOffset, 20);
            graphics.drawString(NumFormat.format(this.getLevelIndex() + 1, 1), 80, 171 + this.yOffset, 20);
            graphics.drawImage(this.images[29], 58, 46 + this.yOffset, 20);
            int currentStat = NumFormat.digitOf(this.getLevelIndex(), 7);
            this.numberText = "" + currentStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 80 + this.yOffset, 0, 40);
            int nextStat = NumFormat.digitOf(this.getLevelIndex() + 1, 7);
            this.numberText = "" + nextStat;
            GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 120, 210 + this.yOffset, 0, 40);
         }
      }


      // The charge runs before the itemUsed branch below clears dirty2. With itemUsed set, the
      // price is taken once in this frame. At a max level (154, 164, 174) the price at the current
      // level index is taken; otherwise the price at the index before it is taken.
      if (this.dirty2) {
         if (this.getSubMode() >= 151 && this.getSubMode() <= 154) {
            this.setCursorSlot(0);
            if (this.getSubMode() == 154) {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex(), 10));
            } else {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex() - 1, 10));
            }
         } else if (this.getSubMode() >= 161 && this.getSubMode() <= 164) {
            this.setDrawSlot(0);
            if (this.getSubMode() == 164) {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex(), 10));
            } else {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex() - 1, 10));
            }
         } else if (this.getSubMode() >= 171 && this.getSubMode() <= 174) {
            this.setDrawMode(0);
            if (this.getSubMode() == 174) {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex(), 10));
            } else {
               this.board.setMoney(this.board.getMoney() - NumFormat.digitOf(this.getLevelIndex() - 1, 10));
            }
         }
      }


      // currentCost is static and keeps its previous value when the sub mode falls outside all
      // three ranges.
      if (this.getSubMode() >= 151 && this.getSubMode() <= 154) {
         currentCost = this.getCostA();
      } else if (this.getSubMode() >= 161 && this.getSubMode() <= 164) {
         currentCost = this.getCostB();
      } else if (this.getSubMode() >= 171 && this.getSubMode() <= 174) {
         currentCost = this.getCostC();
      }
      int costValue = currentCost;
      this.numberText = "" + costValue;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 95, 252 + this.yOffset, 0, 50);

      displayedLevel = NumFormat.digitOf(this.getLevelIndex(), 9);
      int levelValue = displayedLevel;
      this.numberText = "" + levelValue;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 148, 252 + this.yOffset, 0, 40);

      int priceValue = NumFormat.digitOf(this.getLevelIndex(), 10);
      this.numberText = "" + priceValue;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 148, 275 + this.yOffset, 0, 50);
      upgradeCost = NumFormat.digitOf(this.getLevelIndex(), 10);
      int money = this.board.getMoney();
      this.numberText = "" + money;
      GameUtil.drawNumber(graphics, this.images, 8, this.numberText, 85, 275 + this.yOffset, 0, 40);

      graphics.setColor(255, 255, 255);
      // Only one message shows at a time, in the order upgrade success, not enough money, then
      // insufficient proficiency. All three share pressCount, and each stays up for 10 frames
      // before its flag is cleared.
      if (itemUsed) {
         if (this.dirty2) {
            this.dirty2 = false;
         }
         this.sprites.draw(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.begin();
         this.game.textRenderer.drawText("武器升级成功", 130, 60, false, 0, 16777215);
         this.game.textRenderer.drawCursor(graphics, 50, 97 + this.yOffset);
         pressCount++;
         if (pressCount == 10) {
            pressCount = 0;
            itemUsed = false;
         }
      } else if (notEnoughMoney) {
         this.sprites.draw(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.begin();
         // At a max level this message reads "level full" instead of "not enough money".
         if (this.getSubMode() == 154 || this.getSubMode() == 164 || this.getSubMode() == 174) {
            this.game.textRenderer.drawText("等级已满", 130, 60, false, 0, 16777215);
         } else {
            this.game.textRenderer.drawText("金钱不足", 130, 60, false, 0, 16777215);
         }

         this.game.textRenderer.drawCursor(graphics, 50, 97 + this.yOffset);
         pressCount++;
         if (pressCount == 10) {
            pressCount = 0;
            notEnoughMoney = false;
         }
      } else if (fullInventory) {
         this.sprites.draw(graphics, 16, null, 45, 88 + this.yOffset);
         this.game.textRenderer.begin();
         // At a max level this message reads "level full" instead of "insufficient proficiency".
         if (this.getSubMode() == 154 || this.getSubMode() == 164 || this.getSubMode() == 174) {
            this.game.textRenderer.drawText("等级已满", 130, 60, false, 0, 16777215);
         } else {
            this.game.textRenderer.drawText("熟练度不足", 130, 60, false, 0, 16777215);
         }

         this.game.textRenderer.drawCursor(graphics, 50, 97 + this.yOffset);
         pressCount++;
         if (pressCount == 10) {
            pressCount = 0;
            fullInventory = false;
         }
      }
   }

}
