package mainGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import engine.core.data.RecordStore2;
import engine.core.content.table.BoardGrid;
import engine.core.content.table.NumFormat;
import engine.core.graphics.SpriteRenderer;

public class GameScreen {

    static final byte FRAME_COUNT = 5;
    GameCanvas game;
    static final byte ANIM_SPEED = 100;
    static final boolean debugMode = false;
    String playerName;

    /**
     * Index 0 is compared against the kill goals (50 to 500), and index 1 against the hostage
     * goal. Index 2 only needs to reach 1 for the maxed-life goal.
     */
    static int[] achievementCounts = new int[3];
    static int frameCount2 = 0;

    // draws the sub-page selected by stageCounter
    private void drawOptionsScreen(Graphics g) {
        // stageCounter values outside 0 to 4 leave the screen unpainted.
        if (stageCounter == 0) {
            paintStatsPage(g);
        } else if (stageCounter == 1) {
            paintDetailPage(g);
        } else if (stageCounter == 2) {
            paintRankPage(g);
        } else if (stageCounter == 3) {
            paintTaskPage(g);
        } else if (stageCounter == 4) {
            paintKillGoalPage(g);
        }

    }

    private void paintStatsPage(Graphics g) {
        int i1, i2, i3;
        i2 = 0;
        i3 = 0;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        mySprite1.drawFrame(g, 2, null, 0, yOffset - 0);

        // Icon count is (max - 200) / 50 while that stays at most 10, e.g. max 500 gives 6 icons.
        // Values below 250 give a count of zero or less, so no icon is drawn.
        if ((StageCanvas.getTemp(3, 0, 1) - 200) / 50 <= 10) {
            for (i1 = 1; i1 <= (StageCanvas.getTemp(3, 0, 1) - 200) / 50; i1++) {
                // Odd and even passes advance separate counters, so each pair shares one x. Pass 1
                // puts image 34 at x 48, and pass 2 puts image 33 at the same x.
                if (i1 % 2 == 0) {
                    i2++;
                    g.drawImage(images[33], 21 + i2 * 27, 70 + yOffset, 20);
                } else {
                    i3++;
                    g.drawImage(images[34], 21 + i3 * 27, 70 + yOffset, 20);
                }
            }
        } else if (StageCanvas.getTemp(3, 0, 1) <= 850 && StageCanvas.getTemp(3, 0, 1) >= 750) {
            for (i1 = 1; i1 <= 11; i1++) {
                if (i1 % 2 == 0) {
                    i2++;
                    g.drawImage(images[33], 21 + i2 * 27, 70 + yOffset, 20);
                } else {
                    i3++;
                    g.drawImage(images[34], 21 + i3 * 27, 70 + yOffset, 20);
                }
            }
        } else {
            for (i1 = 1; i1 <= 12; i1++) {
                if (i1 % 2 == 0) {
                    i2++;
                    g.drawImage(images[33], 21 + i2 * 27, 70 + yOffset, 20);
                } else {
                    i3++;
                    g.drawImage(images[34], 21 + i3 * 27, 70 + yOffset, 20);
                }
            }
        }

        i2 = 0;
        i3 = 0;

        g.setColor(255, 29, 28);
        // The red bar scales current over max to 148 px, e.g. 300 of 600 gives 74. Max must not be
        // 0, or the integer division throws ArithmeticException.
        g.fillRect(46, 121 + yOffset, (148 * StageCanvas.getTemp(3, 0, 0) / StageCanvas.getTemp(3, 0, 1)), 2);

        i1 = getCount();
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 105, 108 + yOffset, 0, 40);

        i1 = StageCanvas.getTemp(3, 0, 1);
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 150, 108 + yOffset, 0, 50);

        g.setColor(28, 218, 255);
        // The second value is treated as a percentage: 100 fills all 148 px and 50 fills 74.
        g.fillRect(46, 150 + yOffset, (148 * StageCanvas.getTemp(3, 0, 2) / 100), 2);

        i1 = StageCanvas.getTemp(3, 0, 2);
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 105, 137 + yOffset, 0, 40);

        i1 = 100;
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 150, 137 + yOffset, 0, 50);

        g.setColor(0, 34, 44);
        i1 = board.getValue();
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 90, 261 + yOffset, 0, 40);

        g.setColor(0, 34, 44);
        // Each step range maps to a table row with its own offset. Below 160 subtract 137, from
        // 160 to 169 subtract 143, and from 170 to 179 subtract 149; e.g. 154 gives 17, 164 gives
        // 21 and 174 gives 25. Steps of 180 or more draw nothing.
        if (getStep() != 0) {
            if (getStep() < 160) {
                g.drawString(NumFormat.getString(getStep() - 137, 1), 90, 195, 20);
            } else if (getStep() < 170) {
                g.drawString(NumFormat.getString(getStep() - 143, 1), 90, 195, 20);
            } else if (getStep() < 180) {
                g.drawString(NumFormat.getString(getStep() - 149, 1), 90, 195, 20);
            }
        }
        g.setColor(255, 255, 255);

        if (getStep() < 160) {
            // A step ending in 4 picks the alternate image of its range (30 to 32 instead of 27 to
            // 29).
            if (getStep() % 10 == 4) {
                g.drawImage(images[30], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[27], 62, 200 + yOffset, 20);
            }
        } else if (getStep() >= 160 && getStep() < 170) {
            if (getStep() % 10 == 4) {
                g.drawImage(images[31], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[28], 62, 200 + yOffset, 20);
            }
        } else if (getStep() >= 170 && getStep() < 180) {
            if (getStep() % 10 == 4) {
                g.drawImage(images[32], 62, 200 + yOffset, 20);
            } else {
                g.drawImage(images[29], 62, 200 + yOffset, 20);
            }
        }
    }

    private void paintRankPage(Graphics g) {
        int i1;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        mySprite1.drawFrame(g, 4, null, 0, yOffset - 0);
        g.setColor(0, 34, 44);

        // This uses the same step-to-row mapping as the stats page, so the offsets 137, 143 and
        // 149 must stay in step with it.
        if (getStep() < 160) {
            if (getStep() % 10 == 4) {
                g.drawImage(images[30], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[27], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getStep() - 137, 1), 95, 69 + yOffset, 20);

            i1 = NumFormat.getInt(getStep() - 137, 7);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 132 + yOffset, 0, 40);

            i1 = NumFormat.getInt(getStep() - 137, 8);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 183 + yOffset, 0, 40);

            // The text box is cleared and refilled on every paint, sized to two lines.
            game.timeStr.clear();
            game.timeStr.setText(NumFormat.getString(getStep() - 137, 2), 170, game.timeStr.getLineHeight() * 2, false, 0, 16777215);
            game.timeStr.paint(g, 35, 230 + yOffset);
        } else if (getStep() >= 160 && getStep() < 170) {
            if (getStep() % 10 == 4) {
                g.drawImage(images[31], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[28], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getStep() - 143, 1), 95, 69 + yOffset, 20);

            i1 = NumFormat.getInt(getStep() - 143, 7);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 132 + yOffset, 0, 40);

            i1 = NumFormat.getInt(getStep() - 143, 8);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 183 + yOffset, 0, 40);

            game.timeStr.clear();
            game.timeStr.setText(NumFormat.getString(getStep() - 143, 2), 170, game.timeStr.getLineHeight() * 2, false, 0, 16777215);
            game.timeStr.paint(g, 35, 230 + yOffset);
        } else if (getStep() >= 170 && getStep() < 180) {
            if (getStep() % 10 == 4) {
                g.drawImage(images[32], 64, 73 + yOffset, 20);
            } else {
                g.drawImage(images[29], 64, 73 + yOffset, 20);
            }
            g.drawString(NumFormat.getString(getStep() - 149, 1), 95, 69 + yOffset, 20);

            i1 = NumFormat.getInt(getStep() - 149, 7);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 132 + yOffset, 0, 40);

            i1 = NumFormat.getInt(getStep() - 149, 8);
            playerName = new StringBuffer().append("").append(i1).toString();
            GameUtil.drawNumber(g, images, 8, playerName, 90, 183 + yOffset, 0, 40);

            game.timeStr.clear();
            game.timeStr.setText(NumFormat.getString(getStep() - 149, 2), 170, game.timeStr.getLineHeight() * 2, false, 0, 16777215);
            game.timeStr.paint(g, 35, 230 + yOffset);
        }
        g.setColor(255, 255, 255);
    }

    private void paintTaskPage(Graphics g) {
        int i;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        mySprite1.drawFrame(g, 5, null, 0, yOffset - 0);

        if (RecordStore2.getTaskCount() > 0) {
            g.setColor(0, 34, 44);
            for (i = 0; i < RecordStore2.getTaskCount(); i++) {
                g.drawString(RecordStore2.getTaskName(i), 40, 70 + yOffset, 0);
                g.drawString("完成状态", 40, 133 + yOffset, 0);

                // States 2 and 3 show the not-finished label in place of the progress and target
                // numbers.
                if (RecordStore2.getState(0) == 2 || RecordStore2.getState(0) == 3) {
                    g.drawString("未完成", 135, 133 + yOffset, 0);
                } else {
                    int progress = RecordStore2.getProgress(0, i);
                    playerName = new StringBuffer().append("").append(progress).toString();
                    playerName = new StringBuffer().append("").append(progress).toString();

                    GameUtil.drawNumber(g, images, 8, playerName, 130, 144 + yOffset, 0, 40);
                    // Anchor 17 is HCENTER | TOP, while the 20 used elsewhere is TOP | LEFT.
                    g.drawImage(images[80], 151, 145 + yOffset, 17);

                    int target = RecordStore2.getTarget(0, i);
                    playerName = new StringBuffer().append("").append(target).toString();
                    GameUtil.drawNumber(g, images, 8, playerName, 155, 144 + yOffset, 0, 50);

                }

                game.timeStr.clear();
                game.timeStr.setText(RecordStore2.getDescription(i), 170, 80, false, 0, 16777215);
                game.timeStr.paint(g, 35, 200 + yOffset);
            }
            g.setColor(255, 255, 255);
        }
    }

    private void paintKillGoalPage(Graphics g) {
        int i1;
        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        mySprite1.drawFrame(g, 6, null, 0, yOffset - 0);

        // shopIndex 0 to 2 shows the first three titles and 3 to 5 the next three. Each row's
        // check matches the goal text below it, e.g. index 4 checks achievementCounts[1] against
        // the 50-hostage goal.
        i1 = shopIndex;
        if (i1 < 3) {
            i1 = achievementCounts[0];
            if (i1 >= 50) {
                g.setColor(0, 0, 0);
                g.drawString("初出茅庐", 85, 93 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 93 + yOffset, 20);
            }
            i1 = achievementCounts[0];
            if (i1 >= 100) {
                g.setColor(0, 0, 0);
                g.drawString("登堂入室", 85, 128 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 128 + yOffset, 20);
            }
            i1 = achievementCounts[0];
            if (i1 >= 200) {
                g.setColor(0, 0, 0);
                g.drawString("小有所成", 85, 163 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 163 + yOffset, 20);
            }
        } else if (i1 < 6) {
            i1 = achievementCounts[0];
            if (i1 >= 500) {
                g.setColor(0, 0, 0);
                g.drawString("炉火纯青", 85, 93 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 93 + yOffset, 20);
            }
            i1 = achievementCounts[1];
            if (i1 >= 50) {
                g.setColor(0, 0, 0);
                g.drawString("侠骨柔肠", 85, 128 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 128 + yOffset, 20);
            }
            i1 = achievementCounts[2];
            if (i1 >= 1) {
                g.setColor(0, 0, 0);
                g.drawString("一代宗师", 85, 163 + yOffset, 20);
            } else {
                g.setColor(0, 0, 0);
                g.drawString("？？？", 90, 163 + yOffset, 20);
            }
        }

        // The scroll marker moves 12 px per entry, from y 107 at index 0 to y 167 at index 5.
        g.drawImage(images[4], 195, 107 + 60 * shopIndex / 5 + yOffset, 20);
        // The cursor row is shopIndex mod 3, with rows 35 px apart and 7 px below their titles.
        // Index 4 lands at y 135, beside the title at 128.
        g.drawImage(images[19], 42, 100 + shopIndex % 3 * 35 + yOffset, 20);

        // reward is assigned here while painting, so it only follows shopIndex after a paint. An
        // index outside 0 to 5 keeps the previous value.
        if (shopIndex == 0) {
            reward = 1000;
            game.timeStr.clear();
            game.timeStr.setText("消灭50名敌人", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);

        } else if (shopIndex == 1) {
            game.timeStr.clear();
            game.timeStr.setText("消灭100名敌人", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);
            reward = 2000;
        } else if (shopIndex == 2) {
            game.timeStr.clear();
            game.timeStr.setText("消灭200名敌人", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);
            reward = 4000;
        } else if (shopIndex == 3) {
            game.timeStr.clear();
            game.timeStr.setText("消灭500名敌人", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);
            reward = 10000;
        } else if (shopIndex == 4) {
            game.timeStr.clear();
            game.timeStr.setText("救下50名人质", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);
            reward = 5000;
        } else if (shopIndex == 5) {
            game.timeStr.clear();
            game.timeStr.setText("生命等级满级", 170, 60, false, 0, 16777215);
            game.timeStr.paint(g, 35, 225 + yOffset);
            reward = 20000;
        }

        i1 = reward;
        playerName = new StringBuffer().append("").append(i1).toString();
        GameUtil.drawNumber(g, images, 8, playerName, 110, 58 + yOffset, 0, 50);

    }

    private void drawHealScreen(Graphics g) {
        // These offsets are always 0 in this method, so every subtraction below leaves the y
        // unchanged.
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;

        g.setColor(34, 37, 59);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        mySprite1.drawFrame(g, 33, null, 0, yOffset - 0);

        g.setColor(0, 34, 44);

        g.drawString("提升生命", centerX, 38 + yOffset - i1 - i2, 17);
        g.drawString("真气恢复", centerX, 93 + yOffset - i1 - i2 - i3, 17);
        g.drawString("购买银两", centerX, 148 + yOffset - i1 - i2 - i3, 17);

        // The cursor sits 7 px below the label of the selected row (38, 93 and 148 become 45, 100
        // and 155). Any other currentLevel draws no cursor.
        if (currentLevel == 0) {
            g.drawImage(images[19], 25, 45 + yOffset - i1 - i2, 17);
        } else if (currentLevel == 1) {
            g.drawImage(images[19], 25, 100 + yOffset - i1 - i2 - i3, 17);
        } else if (currentLevel == 2) {
            g.drawImage(images[19], 25, 155 + yOffset - i1 - i2 - i3, 17);
        }

        // a pending message box is shown for 14 frames, then cleared
        if (needsRedraw) {

            // Only one box shows at a time, checked in the order needsRedraw, battleWon,
            // lifeMaxed. pressCount is static and shared by all three, so each box runs for 14
            // paints before the next flag is looked at.
            mySprite1.drawFrame(g, 16, null, 45, 88 + yOffset - i1);

            // The text is set only at count 0. At count 8 it turns to the next page if there is
            // one, so page one shows for 8 paints and page two for 6.
            if (pressCount == 0) {
                game.timeStr.clear();
                System.out.println("狗屎1号::::::::::::::::::");
                game.timeStr.setText("购买成功，请及时保存游戏", 210, 60, false, 0, 16777215);

            } else if (pressCount == 8) {
                if (game.timeStr.hasNextPage()) {
                    game.timeStr.nextPage();
                }
            }

            game.timeStr.paint(g, 50, 97 + yOffset - i1);
            pressCount++;
            // Clearing the flag ends the box, and resetting pressCount lets the next box start at
            // its setup step.
            if (pressCount == 14) {
                pressCount = 0;
                needsRedraw = false;
                idleTicks = 0;
            }

        } else if (battleWon) {
            
            mySprite1.drawFrame(g, 16, null, 45, 88 + yOffset - i1);

            if (pressCount == 0) {
                game.timeStr.clear();
                game.timeStr.setText("您已开通此项功能", 210, 60, false, 0, 16777215);

            } else if (pressCount == 8) {
                if (game.timeStr.hasNextPage()) {
                    game.timeStr.nextPage();
                }
            }

            game.timeStr.paint(g, 60, 97 + yOffset - i1);
            pressCount++;
            if (pressCount == 14) {
                pressCount = 0;
                battleWon = false;
                idleTicks = 0;
            }

        } else if (lifeMaxed) {
            mySprite1.drawFrame(g, 16, null, 45, 88 + yOffset - i1);

            if (pressCount == 0) {
                game.timeStr.clear();
                game.timeStr.setText("生命等级已满", 210, 60, false, 0, 16777215);

            } else if (pressCount == 8) {
                if (game.timeStr.hasNextPage()) {
                    game.timeStr.nextPage();
                }
            }

            game.timeStr.paint(g, 60, 97 + yOffset - i1);
            pressCount++;
            if (pressCount == 14) {
                pressCount = 0;
                lifeMaxed = false;
                idleTicks = 0;
            }

        } else {

            // With no box pending, the description for the selected row is shown instead.
            if (currentLevel == 0) {

                game.timeStr.clear();

                game.timeStr.setText("将生命等级，一次提高三级，大幅增加血量。", 160, game.timeStr.getLineHeight() * 3, false, 0, 16777215);
                game.timeStr.paint(g, 40, 205 + yOffset - i1 - i2);

            } else if (currentLevel == 1) {

                game.timeStr.clear();

                game.timeStr.setText("无需使用道具，即可自动恢复真气。", 160, game.timeStr.getLineHeight() * 3, false, 0, 16777215);
                game.timeStr.paint(g, 40, 205 + yOffset - i1 - i2);

            } else if (currentLevel == 2) {
                game.timeStr.clear();

                game.timeStr.setText("一次即可获得20000两银子。", 160, game.timeStr.getLineHeight() * 2, false, 0, 16777215);
                game.timeStr.paint(g, 40, 205 + yOffset - i1 - i2);

            }

        }

    }

    private void drawResultScreen(Graphics g) {
        drawSprites(g);
        mySprite1.drawFrame(g, 17, null, bottomLimit, frameY);
    }

    public SpriteRenderer mySprite1;
    

  

    public Image[] images;
    public static byte mode = 0;
    static short yOffset = 0;

    BoardGrid board;
    /**
     * This is evaluated once when the class is initialized, so a later change to screenWidth does
     * not move centerX.
     */
    static final int centerX = GameCanvas.screenWidth / 2;

    static int pressCount, idleTicks;
    
    static int dragStartY, fadeStep, currentLevel,
            menuIndex, shopIndex, reward;
    static boolean isActive, drawnFlag, needsRedraw, lifeMaxed, battleWon;

    static final byte MENU_ITEMS = 10;
    private final int bottomLimit;
    private final int frameY;
    static int stageCounter;
    boolean isHintShown;

    /**
     * These are colours as 0xRRGGBB: 16777215 is 0xFFFFFF and 16711680 is 0xFF0000.
     */
    static final int[] i_arr = {16777215, 16711680}; //白色
    public static boolean transitionActive;
    static boolean running;
   static boolean dirty;

    public void handleKey2(int keyCode) {
        // While a transition runs, every key is dropped.
        if (transitionActive) {

            return;
        }

        // Modes not listed here ignore keys.
        switch (mode) {
            case 0:
                handleKey(keyCode);
                break;
            case 1:
                handleItemKey(keyCode);
                break;
            case 6:
                handleKillKey(keyCode);
                break;
            case 9:
                handleFireKey(keyCode);
                break;
            case 11:
                handleLevelKey(keyCode);
                break;
            case 8:
                handleMenuKey(keyCode);
                break;
            case 13:
                handleMenuKey2(keyCode);
                break;
            case 3:
                // Here -7 returns to mode 1 and -6 toggles music; other keys do nothing in this
                // mode.
                if (keyCode == -7) {
                    mode = 1;
                } else if (keyCode == -6) {
                    GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                }
                break;
            case 4:
                handleActionKey(keyCode);
                break;
            case 2:
                if (keyCode == -7) {
                    mode = 1;
                } else if (keyCode == 52 || keyCode == 2) {
                    game.timeStr.prevPage();
                } else if (keyCode == 54 || keyCode == 5) {
                    game.timeStr.nextPage();
                }
                break;
            case 10:
                handleRewardKey(keyCode);
                break;
            case 29:
                game.appInfo.keyPressed(keyCode);
                break;
        }

    }

    public void handleSoftKey(int type) {

        // Only mode 0 reacts to soft keys, which are passed on to the level.
        switch (mode) {
            case 0:
                game.level.handleKey(type);
                break;
        }
    }


    
    
    
}
