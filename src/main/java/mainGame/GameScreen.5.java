package mainGame;

import engine.core.model.item.BoardGrid;
import engine.core.model.item.ItemGrid;
import engine.core.model.item.NumHelper;
import engine.core.render.SpriteRenderer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the shop-related screens. All y coordinates add the static yOffset, so each screen shifts
 * vertically as one block. The timers and flags below are static, so every screen and instance
 * shares them. A timer started on one screen keeps counting on whichever screen draws next.
 */
public class GameScreen {
    private final byte fadeLevel;
    static final short MIN_VALUE = 0;
    static final byte ANIM_SPEED = 100;
    static short yOffset = 0;
    static boolean backPressed = false;
    /**
     * Despite its name, this is reused as scratch text for every number passed to
     * GameUtil.drawNumber.
     */
    String playerName;
    static int pressCount;
    static int buySuccessTimer;
    static boolean lifeMaxed;
    static boolean askUpgradeLife;
    static boolean selecting;
    static int fadeStep;
    static int comboCount;
    static int bagFullTimer;
    static int purchaseDone;
    static int cursorIndex;
    static int herbValue;
    static int healMsgTimer = 0;

    GameCanvas game;

    BoardGrid board;
    ItemGrid altBoard;
    public Image images[];
    public SpriteRenderer sprites;

    /**
     * Reads getTemp(3,0,1) as a level value. (value - 200) / 50 gives the tier count, e.g. 450 ->
     * 5. Values below 250 give 0 or less, so no marks are drawn.
     */
    private void drawEndScreen(Graphics g) {
        int leftMark = 0, rightMark = 0;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawSprite(g, 11, null, 0, yOffset);
        // Covers values up to 749, where the tier count is at most 10. Values 750..850 draw 11
        // marks and anything higher draws 12.
        if ((TileMap.getTemp(3, 0, 1) - 200) / 50 <= 10) {
            //每一层增加一横
            for (int i = 1; i <= (TileMap.getTemp(3,0,1) - 200) / 50; i++) {
                // The odd and even counters advance separately. So i=1 and i=2 both land at x = 24
                // + 1*26 = 50, with image 33 drawn over image 34. n marks fill ceil(n/2) x slots.
                if (i % 2 == 0) {
                    leftMark++;
                    g.drawImage(images[33], 24 + leftMark * 26, 45 + yOffset, 20);
                } else {
                    rightMark++;
                    g.drawImage(images[34], 24 + rightMark * 26, 45 + yOffset, 20);
                }
            }
        }else if(TileMap.getTemp(3,0,1) <= 850 && TileMap.getTemp(3,0,1) >= 750){
            for (int i = 1; i <= 11; i++) {
                if (i % 2 == 0) {
                    leftMark++;
                    g.drawImage(images[33], 24 + leftMark * 26, 45 + yOffset, 20);
                } else {
                    rightMark++;
                    g.drawImage(images[34], 24 + rightMark * 26, 45 + yOffset, 20);
                }
            }
        }else{
            for (int i = 1; i <= 12; i++) {
                if (i % 2 == 0) {
                    leftMark++;
                    g.drawImage(images[33], 24 + leftMark * 26, 45 + yOffset, 20);
                } else {
                    rightMark++;
                    g.drawImage(images[34], 24 + rightMark * 26, 45 + yOffset, 20);
                }
            }
        }
        leftMark = 0;
        rightMark = 0;
        // The lower row shows one more mark than the upper one, e.g. 450 -> 6. Above 749 it is
        // always 12, since both inner branches draw the same 12.
        if((TileMap.getTemp(3,0,1) - 200) / 50 <= 10) {
            for (int i = 1; i <= (TileMap.getTemp(3,0,1) - 200) / 50 + 1; i++) {
                if (i % 2 == 0) {
                    leftMark++;
                    g.drawImage(images[33], 24 + leftMark * 26, 175 + yOffset, 20);
                }
                else {
                    rightMark++;
                    g.drawImage(images[34], 24 + rightMark * 26, 175 + yOffset, 20);
                }
            }
        }
        else{
            if(TileMap.getTemp(3,0,1) == 850){
                for (int i = 1; i <= 12; i++) {
                    if (i % 2 == 0) {
                        leftMark++;
                        g.drawImage(images[33], 24 + leftMark * 26, 175 + yOffset, 20);
                    }
                    else {
                        rightMark++;
                        g.drawImage(images[34], 24 + rightMark * 26, 175 + yOffset, 20);
                    }
                }
            }else {
                for (int i = 1; i <= 12; i++) {
                    if (i % 2 == 0) {
                        leftMark++;
                        g.drawImage(images[33], 24 + leftMark * 26, 175 + yOffset, 20);
                    }
                    else {
                        rightMark++;
                        g.drawImage(images[34], 24 + rightMark * 26, 175 + yOffset, 20);
                    }
                }
            }
        }

        leftMark = 0;
        rightMark = 0;
        // The top pair shows getTemp(3,0,0) and getTemp(3,0,1). The lower pair shows the value
        // plus 50 below 700, plus 150 for 700..999, and unchanged from 1000 up.
        if(TileMap.getTemp(3,0,1) >= 1000) {
            playerName = (TileMap.getTemp(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 77 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 77 + yOffset, 0, 40);
            playerName = (TileMap.getTemp(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 207 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 207 + yOffset, 0, 40);
        }else if(TileMap.getTemp(3,0,1) >= 700){
            playerName = (TileMap.getTemp(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 77 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 77 + yOffset, 0, 40);
            playerName = (TileMap.getTemp(3, 0, 1)+150) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 207 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1)+150) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 207 + yOffset, 0, 40);
        }else{
            playerName = (TileMap.getTemp(3, 0, 0)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 77 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1)) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 77 + yOffset, 0, 40);
            playerName = (TileMap.getTemp(3, 0, 1) + 50) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 105, 207 + yOffset, 0, 50);
            playerName = (TileMap.getTemp(3, 0, 1) + 50) + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 207 + yOffset, 0, 40);
        }
        // Money cost is 6000 + tiers*2000 up to 650, e.g. 450 -> 16000. It is 3000 per tier for
        // 700..999, e.g. 800 -> 12 tiers -> 42000. From 651 to 699 and from 1000 up, neither the
        // money nor the cost is drawn.
        if(TileMap.getTemp(3,0,1)<=650) {
            playerName = board.getMoney() + "";
            GameUtil.drawNumber(g, images, 8, playerName, 148, 262 + yOffset, 0, 40);
            playerName = 6000 + (TileMap.getTemp(3,0,1) - 200) / 50 * 2000 + "";
            GameUtil.drawNumber(g, images, 8, playerName, 95, 262 + yOffset, 0, 50);
        }else if(TileMap.getTemp(3,0,1)<1000){
            if(TileMap.getTemp(3,0,1)>=700) {
                playerName = board.getMoney() + "";
                GameUtil.drawNumber(g, images, 8, playerName, 148, 262 + yOffset, 0, 40);
                playerName = 6000 + (TileMap.getTemp(3, 0, 1) - 200) / 50 * 3000 + "";
                GameUtil.drawNumber(g, images, 8, playerName, 95, 262 + yOffset, 0, 50);
            }
        }
        g.setColor(255, 29, 28);
        //当前分数/下一级分数的比例条
        g.fillRect(56, 91 + yOffset, 131 * TileMap.getTemp(3,0,0) / TileMap.getTemp(3,0,1), 2);
        g.fillRect(56,221 + yOffset,131,2);
        // This else-if chain shows at most one dialog per frame, in this priority order.
        if (askUpgradeLife) {//提升生命等级
            sprites.drawSprite(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.reset();
            game.textRenderer.drawText("\u662f\u5426\u63d0\u5347\u751f\u547d\u7b49\u7ea7?", 130, 60, false, 0, 0xffffff);
            game.textRenderer.drawTextAt(g, 55, 130 + yOffset);
        } else if (comboCount == 8) {//购买银两
            sprites.drawSprite(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.reset();
            game.textRenderer.drawText("\u662f\u5426\u8d2d\u4e70\u94f6\u4e24?", 130, 60, false, 0, 0xffffff);
            game.textRenderer.drawTextAt(g, 55, 130 + yOffset);
        } else if (comboCount != 0) {
            comboCount++;
            if (comboCount > 7)
                comboCount = 0;
            sprites.drawSprite(g, 16, null, 45, 120 + yOffset);
            g.setColor(0xffffff);
            game.textRenderer.reset();
            g.drawString("\u91d1\u94b1\u4e0d\u8db3", 70, 140 + yOffset, Graphics.TOP | Graphics.LEFT);
        } else if (buySuccessTimer != 0) {
            buySuccessTimer++;
            if (buySuccessTimer > 8) {
                buySuccessTimer = 0;
                selecting = false;
                backPressed = false;
            }
            sprites.drawSprite(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.reset();
            game.textRenderer.drawText("\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58\u6e38\u620f\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.drawTextAt(g, 55, 130 + yOffset);
        } else if (purchaseDone != 0) {
            purchaseDone++;
            if (purchaseDone > 8) {
                purchaseDone = 0;
                selecting = false;
            }
            sprites.drawSprite(g, 16, null, 45, 120 + yOffset);
            game.textRenderer.reset();
            game.textRenderer.drawText("\u8d2d\u4e70\u6210\u529f\uff0c\u8bf7\u53ca\u65f6\u4fdd\u5b58\u6e38\u620f\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.drawTextAt(g, 55, 130 + yOffset);
        } else if (lifeMaxed) {
            sprites.drawSprite(g, 16, null, 45, 88 + yOffset);
            game.textRenderer.reset();
            game.textRenderer.drawText("\u751f\u547d\u7b49\u7ea7\u5df2\u6ee1\u3002", 130, 60, false, 0, 0xffffff);
            game.textRenderer.drawTextAt(g, 50, 97 + yOffset);
            // The message stays up for 10 draw calls, then lifeMaxed clears itself.
            pressCount++;
            if (pressCount == 10) {
                pressCount = 0;
                lifeMaxed = false;
            }
        }
    }

    /**
     * Lists the board items with value and description, plus a pop-up when isHealNeeded() reports
     * a blocked use.
     */
    private void drawHealScreen(Graphics g1) {
        g1.setColor(34, 37, 59);
        g1.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawSprite(g1, 3, null, 0, yOffset);
        for (int i = 0; i < board.rows; i++) {
            for (int j = 0; j < board.cols; j++) {
                int op = board.getState(j, i);

                // Centre x of column j. The cursor marker is drawn 88 px left of it.
                int ix = j * GameCanvas.screenWidth / board.cols + GameCanvas.screenWidth / board.cols / 2;

                int jy = 61 + i * 35;
                g1.setColor(0x00222c);
                // Only states 0..13 are drawn as items. Any other state leaves the cell blank.
                if (op <= 13 && op >= 0) {
                    // name
                    g1.drawString(NumHelper.describe(op, 1), 80, jy + yOffset, Graphics.TOP | Graphics.LEFT);
                    // icon
                    int r = NumHelper.part(op, 4) + 35;
                    g1.drawImage(images[r], 55, jy + 3 + yOffset, Graphics.TOP | Graphics.LEFT);
                    // value
                    playerName = (board.getValue(j,i)) + "";
                    GameUtil.drawNumber(g1, images, 8, playerName, 165, (jy + 3 + yOffset), 0, 50);
                }
                if (board.getCursorRow() == i && board.getCursorCol() == j) {
                    // marker position follows the cursor step
                    if (board.getSize() > 1) {
                        int t = 78 + 90 / (board.getSize() - 1) * board.getCursorStep();
                        g1.drawImage(images[4], 195, t + yOffset, Graphics.TOP | Graphics.LEFT);
                    }
                    g1.drawImage(images[19], ix - 88, jy + 4 + yOffset, Graphics.TOP | Graphics.LEFT);
                    // This check has no upper bound, unlike the item check above, so states above
                    // 13 still get a description.
                    if (op >= 0) {
                        game.textRenderer.reset();
                        game.textRenderer.drawText(NumHelper.describe(op, 2), 170, 80, false, 0, 0xffffff);
                        game.textRenderer.drawTextAt(g1, 35, 225 + yOffset);
                    }
                }
            }
        }
        if(isHealNeeded()){
            healMsgTimer++;
            sprites.drawSprite(g1,16,null,45, 88 + yOffset);
            // Reasons other than 1 and 2 draw the box with no text.
            if(getHealBlockReason() == 1){
                game.textRenderer.reset();
                game.textRenderer.drawText("\u60a8\u5df2\u6ee1\u8840\uff0c\u65e0\u9700\u4f7f\u7528\u3002", 130, 60, false, 0, 0xffffff);
                game.textRenderer.drawTextAt(g1, 50, 97 + yOffset);
            }else if(getHealBlockReason() == 2){
                game.textRenderer.reset();
                game.textRenderer.drawText("\u771f\u6c14\u5df2\u6ee1\uff0c\u65e0\u9700\u4f7f\u7528\u3002",  130, 60, false, 0, 0xffffff);
                game.textRenderer.drawTextAt(g1, 50, 97 + yOffset);
            }

            // After more than 10 draw calls, the flag, phase and timer are all reset together.
            if(healMsgTimer > 10) {
                setHealFlag(false);
                setHealPhase(0);
                healMsgTimer = 0;
            }
        }
    }

    /**
     * Same layout as the heal screen, with rows 33 px apart starting at y 57. It also shows a
     * per-item value, a quantity box while selecting, and the money total.
     */
    private void drawPauseScreen(Graphics g) {
        int op;
        int x;
        int jy;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawSprite(g, 21, null, 0, yOffset);
        for (int i = 0; i < board.rows; i++) {
            for (int j = 0; j < board.cols; j++) {
                op = board.getState(j, i);
                x = j * GameCanvas.screenWidth / board.cols + GameCanvas.screenWidth / board.cols / 2;
                jy = 57 + i * 33;
                g.setColor(0x00222c);
                if (op <= 13 && op >= 0) {
                    // name
                    g.drawString(NumHelper.describe(op, 1), 80, jy + yOffset - 4, Graphics.TOP | Graphics.LEFT);
                    // icon
                    int r = NumHelper.part(op, 4) + 35;
                    g.drawImage(images[r], 61, jy + 1 + yOffset, Graphics.TOP | Graphics.HCENTER);
                    // value
                    playerName = (board.getValue(j,i)) + "";
                    GameUtil.drawNumber(g, images, 8, playerName, 165, jy + 4 + yOffset, 0, 50);
                }
                if (board.getCursorRow() == i && board.getCursorCol() == j) {
                    // marker position follows the cursor step
                    if (board.getSize() > 1) {
                        int t = 68 + 90 / (board.getSize() - 1) * board.getCursorStep();
                        g.drawImage(images[4], 195, t + yOffset, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(images[19], x - 88, jy + 4 + yOffset, Graphics.TOP | Graphics.LEFT);
                    if (op <= 13 && op >= 0) {
                        // Shows half of part 3, truncated, e.g. 15 -> 7. The bag screen shows the
                        // full part 3.
                        herbValue = NumHelper.part(op, 3) / 2;
                        playerName = herbValue + "";
                        // 178 + 117 = 295 px before yOffset.
                        GameUtil.drawNumber(g, images, 8, playerName, 105, 178 + yOffset + 117, 0, 40);
                        game.textRenderer.reset();
                        game.textRenderer.drawText(NumHelper.describe(op, 2), 170, 80, false, 0, 0xffffff);
                        game.textRenderer.drawTextAt(g, 35, 210 + yOffset);
                    }
                }
            }
        }
        // fadeStep is the number shown in the selection box. buySuccessTimer is shared with the
        // end screen, and reaching the end here also clears selecting and backPressed.
        if (selecting) {
            sprites.drawSprite(g, 31, null, 45, 200 + yOffset);
            playerName = fadeStep + "";
            GameUtil.drawNumber(g, images, 8, playerName, 130, 234 + yOffset, 0, 40);
            //出售成功
            if (buySuccessTimer != 0) {
                buySuccessTimer++;
                if (buySuccessTimer > 8) {
                    buySuccessTimer = 0;
                    selecting = false;
                    backPressed = false;
                }
                sprites.drawSprite(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u51fa\u552e\u6210\u529f", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        playerName = (board.getMoney()) + "";
        GameUtil.drawNumber(g, images, 8, playerName, 100, 22 + yOffset, 0, 50);
    }

    //选择界面绘制
    private void drawBagScreen(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawSprite(g, 12, null, 0, yOffset);
        for (int i = 0; i < altBoard.rows; i++) {
            for (int j = 0; j < altBoard.cols; j++) {
                int op = altBoard.getItem(j, i);

                int ix = j * GameCanvas.screenWidth / altBoard.cols + GameCanvas.screenWidth / altBoard.cols / 2;

                int jy = 57 + i * 33;
                g.setColor(0x00222c);
                if (op <= 13 && op >= 0) {
                    // name, GameCanvas.screenWidth >> 1 中心点
                    g.drawString(NumHelper.describe(op, 1),
                            GameCanvas.screenWidth >> 1, jy + yOffset - 4, Graphics.TOP | Graphics.HCENTER);
                    // icon
                    int r = NumHelper.part(op, 4) + 35;
                    g.drawImage(images[r], 61, jy + 1 + yOffset, Graphics.TOP | Graphics.HCENTER);
                }
                // The description and part 3 here are drawn without the 0..13 check, whatever the
                // cell holds.
                if (altBoard.getCursorRow() == i && altBoard.getCursorCol() == j) {
                    // Fixed 18 px per level, unlike the step spacing on the heal and pause
                    // screens, which depends on size.
                    int t = 68 + 18 * altBoard.getSelectedLevel();
                    g.drawImage(images[4], 198, t + yOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(images[19], ix - 81, jy + 4 + yOffset, Graphics.TOP | Graphics.HCENTER);
                    game.textRenderer.reset();
                    game.textRenderer.drawText(NumHelper.describe(op, 2), 170, 80, false, 0, 0xffffff);
                    game.textRenderer.drawTextAt(g, 35, 210 + yOffset);
                    int pp = NumHelper.part(op, 3);
                    playerName = pp + "";
                    GameUtil.drawNumber(g, images, 8, playerName, 105, 178 + yOffset + 117, 0, 40);
                }
            }
        }
        if (selecting) {
            sprites.drawSprite(g, 31, null, 45, 200 + yOffset);
            playerName = fadeStep + "";
            GameUtil.drawNumber(g, images, 8, playerName, 130, 234 + yOffset, 0, 40);
            // comboCount 8 waits for an answer. Values 1..7 run a short timed message, as on the
            // end screen.
            if(comboCount == 8) {//购买银两
                sprites.drawSprite(g, 16, null, 45, 200 + yOffset);
                game.textRenderer.reset();
                game.textRenderer.drawText("\u662f\u5426\u8d2d\u4e70\u94f6\u4e24\uff1f", 130, 60, false, 0, 0xffffff);
                game.textRenderer.drawTextAt(g, 55, 210 + yOffset);
            }
            else if (comboCount != 0) {
                comboCount++;
                if (comboCount > 7)
                    comboCount = 0;
                sprites.drawSprite(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u91d1\u94b1\u4e0d\u8db3", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            } else if (bagFullTimer != 0) {
                bagFullTimer++;
                if (bagFullTimer > 8) {
                    bagFullTimer = 0;
                    selecting = false;
                }
                sprites.drawSprite(g, 16, null, 45, 200 + yOffset);
                g.setColor(0x0ff);
                g.drawString("\u80cc\u5305\u5df2\u6ee1", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            } else if (buySuccessTimer != 0) {
                buySuccessTimer++;
                if (buySuccessTimer > 8) {
                    buySuccessTimer = 0;
                    selecting = false;
                }
                sprites.drawSprite(g, 16, null, 45, 200 + yOffset);
                g.setColor(0xffffff);
                g.drawString("\u8d2d\u4e70\u6210\u529f", 70, 230 + yOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        playerName = (board.getMoney()) + "";
        GameUtil.drawNumber(g, images, 8, playerName, 100, 22 + yOffset, 0, 50);
    }

    // shop menu: buy, sell, life level
    private void drawScoreScreen(Graphics g) {
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        sprites.drawSprite(g, 10, null, 0, yOffset);
        g.setColor(0x00222c);
        g.drawString("\u8d2d\u4e70\u7269\u54c1", GameCanvas.screenWidth >> 1, 75 + yOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u51fa\u552e\u7269\u54c1", GameCanvas.screenWidth >> 1, 145 + yOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("\u751f\u547d\u7b49\u7ea7", GameCanvas.screenWidth >> 1, 215 + yOffset, Graphics.TOP | Graphics.HCENTER);
        // Only 0..2 draw markers. Any other cursorIndex shows the menu with no marker.
        if (cursorIndex == 0) {
            g.drawImage(images[19], 27, 84 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 84 + yOffset);
        } else if (cursorIndex == 1) {
            g.drawImage(images[19], 27, 154 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 154 + yOffset);
        } else if (cursorIndex == 2) {
            g.drawImage(images[19], 27, 224 + yOffset, Graphics.TOP | Graphics.LEFT);
            GameUtil.drawImageRegion(images[19], g,
                    3, 185, 224 + yOffset);
        }
    }
}
