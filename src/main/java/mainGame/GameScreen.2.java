package mainGame;

import engine.data.quest.RecordStore2;
import engine.data.store.account.BoardGrid;
import engine.map.Camera;
import engine.ui.text.TextPanel;
import javax.microedition.lcdui.Graphics;

/**
 * Screen logic for moving between maps, the loading hint screen and a few modal views, with much
 * of its state held in static fields shared across instances.
 */
public class GameScreen {
    static final byte ANIM_SPEED = 100;
    static final byte FRAME_COUNT = 5;
    static final boolean debugMode = false;
    static final byte MAX_SLOTS = 12;
    static final String TITLE = "\u5c0f\u674e\u98de\u9556";
    public static final String VERSION_CODE = "N73";
    static final short ITEM_ID_A = 171;
    static final short ITEM_ID_B = 172;
    static final short ITEM_ID_C = 199;
    static final short ITEM_ID_D = 190;
    static int[] counters = new int[] { 0, 0, 0, 0 };
    static int[] slotCounts = new int[] { 0, 0, 0, 0, 0, 0 };
    static String message = "";
    static int frameCount2 = 0;
    public static int playerX;
    public static int pressCount;
    static int actionCount;
    static int buySuccessTimer;
    static int stageCounter;
    static boolean needsRedraw;
    static int hintScroll;
    static int hoverIndex;
    static int frameCounter2;
    static boolean drawnFlag;
    static int menuIndex;
    static final short SAVE_RECORD_ID = 0;
    static final String SAVE_FILE = "MPSAVE.sav";
    static boolean isPaused;
    static boolean menuOpen;
    static boolean dialogShown;
    static int selectedItem;
    static int scrollOffset;
    static boolean confirmPending;
    static int tabIndex;
    static boolean backPressed = false;
    boolean displayTimer;
    int cursorX;
    int cursorY;
    static int timer;
    GameCanvas game;
    private int tick;
    static final byte HINT_TYPE = 0;
    static final byte MENU_ITEMS = 10;
    BoardGrid board;

    /**
     * Rebuilds the current map. Gold is chosen from energy and progress, the map is loaded from
     * that pair, and then the player, camera and map objects are placed. Several later steps
     * depend on the gold picked here.
     */
    public void advanceTurn() {
        actionCount = 0;
        setPhase(0);
        setSelectedIndex(0);
        // Zero is the default when no branch below matches.
        setGold(0);
        // The branches are tested in order, so the first matching range wins. With energy 0 and
        // progress 19, the "<= 24 && != 19" test fails and the "<= 29" test gives gold 5. That
        // combination is what starts the task_19 script further down.
        if (getProgress() <= 47 && !isBusy()) {
            if (getEnergy() == 0) {
                if (getProgress() < 0) {
                    setGold(1);
                    game.gameData.startScript("begin", "begin1");
                    ScriptState.active = true;
                } else if (getProgress() <= 1) {
                    setGold(1);
                } else if (getProgress() == 2) {
                    // At progress 2 the status looked up is for id 2 itself, while progress 15, 17
                    // and 30 look up the current task.
                    if (RecordStore2.getStatus(getProgress()) == 3) {
                        setGold(8);
                    } else {
                        setGold(1);
                    }
                } else if (getProgress() <= 5) {
                    setGold(8);
                } else if (getProgress() == 6) {
                    setGold(1);
                } else if (getProgress() <= 14) {
                    setGold(1);
                } else if (getProgress() == 15) {
                    if (RecordStore2.getStatus(RecordStore2.getCurrentTask(0)) == 3) {
                        setGold(2);
                    } else {
                        setGold(1);
                    }
                } else if (getProgress() == 16) {
                    setGold(2);
                } else if (getProgress() == 17) {
                    if (RecordStore2.getStatus(RecordStore2.getCurrentTask(0)) == 3) {
                        setGold(9);
                    } else {
                        setGold(2);
                    }
                } else if (getProgress() == 18) {
                    setGold(9);
                } else if (getProgress() <= 24 && getProgress() != 19) {
                    setGold(4);
                } else if (getProgress() <= 29) {
                    setGold(5);
                } else if (getProgress() == 30) {
                    if (RecordStore2.getStatus(RecordStore2.getCurrentTask(0)) == 3) {
                        setGold(10);
                    } else {
                        setGold(5);
                    }
                } else if (getProgress() <= 31) {
                    setGold(10);
                } else if (getProgress() <= 33) {
                    setGold(0);
                }
            } else if (getEnergy() == 1) {
                if (getProgress() < 0) {
                    setGold(1);
                }
            } else if (getEnergy() == 3) {
                if (getProgress() <= 3) {
                    setGold(1);
                }
            } else if (getEnergy() == 4) {
                if (getProgress() <= 5) {
                    setGold(1);
                }
            } else if (getEnergy() == 5) {
                if (getProgress() <= 16) {
                    setGold(1);
                }
            } else if (getEnergy() == 7) {
                if (getProgress() <= 17) {
                    setGold(1);
                }
            } else if (getEnergy() == 8) {
                if (getProgress() == 18 || getProgress() == 19) {
                    setGold(1);
                }
            } else if (getEnergy() == 14) {
                if (getProgress() <= 30) {
                    setGold(1);
                }
            } else if (getEnergy() == 16) {
                if (getProgress() == 34 || getProgress() == 35 || getProgress() == 36) {
                    setGold(1);
                }
            } else if (getEnergy() == 20 && getProgress() <= 45) {
                setGold(1);
            }
        }
        // This must come after gold is final, because gold and energy together select the map
        // loaded below.
        playerX = 3;
        pressCount = 0;

        // The energy 0, progress < 0 case already started its script inside the branch above; this
        // covers energy 1.
        if (getEnergy() == 1 && getGold() == 1 && getProgress() < 0) {
            game.gameData.startScript("begin", "begin");
            ScriptState.active = true;
        } else if (getEnergy() == 0 && getGold() == 5 && getProgress() == 19) {
            game.gameData.startScript("task_19", "task_19");
            ScriptState.active = true;
        }

        Camera.loadMap((short) getEnergy(), (byte) getGold());
        Camera.bindLayers(game.player, game.infoPanel, game.overlay);
        TileMap.initLayer(game.infoPanel, 1);

        System.out.println("==========:" + getEnergy());
        System.out.println("++++++++++:" + getGold());

        // A slot of -1 means no entrance was chosen, so the position already set is kept.
        // trigger[4] picks the side. For 2 the player stands one tile left of trigger[1], for 3
        // one tile past trigger[1] + trigger[3], and for 1 at the middle column one row lower. For
        // example, {5, 10, 2, 4, 1} puts the player at tile x 12, tile y 9, then 1 pixel up. Any
        // other side leaves the position unchanged but still passes trigger[4] on as the state.
        if (getSelectedSlot() != -1) {
            short[] trigger = Camera.getEntrance((byte) getSelectedSlot());
            if (trigger[4] == 2) {
                game.level.setPosition(0, Camera.tileToPixelX((short) (trigger[1] - 1)), Camera.tileToPixelY((short) (trigger[0] + trigger[2] + 1)) - 1);
            } else if (trigger[4] == 3) {
                game.level.setPosition(0, Camera.tileToPixelX((short) (trigger[1] + trigger[3] + 1)), Camera.tileToPixelY((short) (trigger[0] + trigger[2] + 1)) - 1);
            } else if (trigger[4] == 1) {
                game.level.setPosition(0, Camera.tileToPixelX((short) (trigger[1] + (trigger[3] >> 1))), Camera.tileToPixelY((short) (trigger[0] + trigger[2] + 2)) - 1);
            }
            TileMap.setStateWith(game.level, 3, 0, (byte) 0, (byte) trigger[4]);
        }
        // Centering uses the position as it stands here; the fixed positions set further below are
        // applied after this call.
        game.follower.centerOn(game.level.getX(0) / GameCanvas.tileSize,
                game.level.getY(0) / GameCanvas.tileSize, GameCanvas.tileSize);

        if (getProgress() <= 47 && !isBusy() && getEnergy() == 0
                && getProgress() == 30 && RecordStore2.getStatus(RecordStore2.getCurrentTask(0)) == 3) {
            game.level.setPosition(0, 110, 360);
            TileMap.setStateWith(game.level, 3, 0, (byte) 0, (byte) 3);
        }

        if (getEnergy() == 0) {
            // At energy 0 the entity with id 20 is moved off-screen to (-10, -10).
            game.player.setPosition(game.player.findById((short) 20), -10, -10);
        }

        // Assumes the info panel holds at least 30 entries. Each one is raised by 1 pixel, and
        // type 201 entries get state 2.
        for (int i = 0; i < 30; i++) {
            game.infoPanel.setY(i, game.infoPanel.getY(i) - 1);
            if (game.infoPanel.getType(i) == 201) {
                TileMap.setStateWith(game.infoPanel, 1, i, (byte) 1, (byte) 2);
            }
        }

        if (isComplete()) {
            TileMap.setStateWith(game.level, 3, 0, (byte) 0, (byte) 3);
            game.level.setPosition(0, 100, 375);
            setBlocked(false);
        }

        // The item is added only when reward type 1 is recorded, and the script and complete(0)
        // follow whether or not an item was given.
        if ((getProgress() == 30 || getProgress() == 17)
                && RecordStore2.getStatus(RecordStore2.getCurrentTask(0)) == 3
                && getEnergy() == 0) {
            if (RecordStore2.getRewardType(0) == 1) {
                board.addItem(RecordStore2.getRewardItem(0, 0), RecordStore2.getRewardCount(0, 0));
            }
            game.gameData.startScript(RecordStore2.getScriptName(0), RecordStore2.getScriptLabel(0));
            ScriptState.active = true;
            setFlagTwo(false);
            RecordStore2.complete(0);
        }

        if (getEnergy() == 15) {
            if (getProgress() == 31) {
                setDone(true);
            }
        } else if (getEnergy() == 8) {
            if (getProgress() == 18) {
                setDone(true);
            }
        } else if (getEnergy() == 21 && getProgress() == 46) {
            setDone(true);
        }
        // Per-map counters start from zero on every map change.
        stageCounter = 0;
        setSoundOn(false);
        hintScroll = 0;
        setTurnCount(0);
        hoverIndex = 0;
        // Move the first slot still in state 1 on to state 2.
        if (slotCounts[0] == 1) {
            slotCounts[0] = 2;
        } else if (slotCounts[1] == 1) {
            slotCounts[1] = 2;
        } else if (slotCounts[2] == 1) {
            slotCounts[2] = 2;
        } else if (slotCounts[3] == 1) {
            slotCounts[3] = 2;
        }
        else if (slotCounts[4] == 1) {
            slotCounts[4] = 2;
        }
        else if (slotCounts[5] == 1) {
            slotCounts[5] = 2;
        }
        frameCounter2 = 0;
        startTransition();
    }

    public void resetState() {
    }

    public void clearHandlers() {
    }

    /**
     * Loading screen. It shows one random hint per run and a progress bar scaled from elapsed out
     * of total across the screen width.
     */
    public void drawHintBar(Graphics g, int elapsed, int total) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The flag keeps the same hint for the whole run instead of choosing a new one each frame.
        if (!displayTimer) {
            displayTimer = true;
            game.textRenderer.reset();
            if (game.textRenderer.isEmpty()) {
                String[] tips = {
                        "\u4f7f\u7528\u4e8c\u6bb5\u8df3\u53ef\u4ee5\u5230\u8fbe\u66f4\u9ad8\u7684\u533a\u57df\u3002",
                        "\u4e09\u79cd\u6b66\u5668\u5404\u6709\u7279\u70b9\uff0c\u6309\u6570\u5b570\u952e\u53ef\u4ee5\u968f\u65f6\u5207\u6362\u4f7f\u7528\u3002",
                        "\u4e0e\u884c\u5546\u4eba\u5bf9\u8bdd\u53ef\u4ee5\u63d0\u5347\u751f\u547d\u7b49\u7ea7\u3002",
                        "\u4f7f\u7528\u56de\u57ce\u7b26\uff0c\u53ef\u4ee5\u968f\u65f6\u8fd4\u56de\u6751\u5b50\u3002",
                        "\u5728\u94c1\u5320\u5904\u53ef\u4ee5\u63d0\u5347\u6b66\u5668\u7b49\u7ea7\u3002",
                        "\u5de6\u53f3\u65b9\u5411\u952e\u62164\u952e\u30016\u952e\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8\uff0c5\u952e\u53d1\u52a8\u653b\u51fb\u3002",
                        "\u4e0a\u65b9\u5411\u952e\u62162\u952e\u63a7\u5236\u4e3b\u89d2\u8df3\u8dc3\u3002\u8fde\u6309\u4e24\u6b21\u4e3a\u4e8c\u6bb5\u8df3\u3002",
                        "\u6309OK\u952e\u62165\u952e\u8fdb\u884c\u653b\u51fb\uff0c\u6309\u4f4f\u53ef\u4ee5\u8fde\u51fb,\u6309*\u53f7\u952e\u53ef\u4ee5\u91ca\u653e\u5fc5\u6740\u6280\u3002",
                        "\u77f3\u7891\u53ef\u4ee5\u4fdd\u5b58\u6e38\u620f\u8bb0\u5f55",
                        "\u5e26\u6709\u53f9\u53f7\u7684\u6751\u6c11\u53ef\u4ee5\u4ea4\u63a5\u4efb\u52a1"
                };
                String hint = "\u5c0f\u63d0\u793a\uff1a#r" + tips[GameUtil.randomInt(0, tips.length)];
                game.textRenderer.setText(hint,
                        GameCanvas.screenWidth - 40,
                        GameCanvas.screenHeight - 50,
                        false,
                        0,
                        16777215);
            }
        }
        game.textRenderer.paint(g, 20, 20);

        // Two outer lines and two inner lines frame the 4-pixel bar track running from
        // screenHeight - 26 to screenHeight - 23.
        g.setColor(154, 127, 80);
        g.drawLine(0, GameCanvas.screenHeight - 28, GameCanvas.screenWidth, GameCanvas.screenHeight - 28);
        g.drawLine(0, GameCanvas.screenHeight - 21, GameCanvas.screenWidth, GameCanvas.screenHeight - 21);

        g.setColor(33, 25, 15);
        g.drawLine(0, GameCanvas.screenHeight - 27, GameCanvas.screenWidth, GameCanvas.screenHeight - 27);
        g.drawLine(0, GameCanvas.screenHeight - 22, GameCanvas.screenWidth, GameCanvas.screenHeight - 22);

        g.setColor(44, 35, 24);
        g.fillRect(0, GameCanvas.screenHeight - 26, GameCanvas.screenWidth, 4);
        g.setColor(227, 220, 202);
        g.fillRect(0, GameCanvas.screenHeight - 26, GameUtil.scaleValue(elapsed, total, GameCanvas.screenWidth), 4);

        // Clearing the flag and text only when the bar is full lets the next run choose a fresh
        // hint.
        if (elapsed == total) {
            displayTimer = false;
            game.textRenderer.reset();
        }
    }

    /**
     * Both values are narrowed to byte, so anything outside -128..127 wraps. State 4 hands
     * painting to paintByViewMode.
     */
    public void setViewSelection(int viewMode, int selector) {
        cursorX = (byte) viewMode;
        cursorY = (byte) selector;
        game.textRenderer.reset();
        GameCanvas.state = 4;
    }

    public void paintByViewMode(Graphics g) {
        switch (cursorX) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameCanvas.drawSoftKeys(g, (byte) 2, (byte) 3, 16777215);
                int x = 20;
                int y = 20;
                int w = GameCanvas.screenWidth - 40;
                int h = GameCanvas.screenHeight - 50;
                if (game.textRenderer.isEmpty()) {
                    // Rounds the height down to whole lines. For example, h = 270 with 16-pixel
                    // lines gives 256, so no partial line is cut off at the bottom.
                    int messageHeight = h / game.textRenderer.getLineHeight() * game.textRenderer.getLineHeight();
                    game.textRenderer.setText(game.input.getText(cursorY),
                            w,
                            messageHeight,
                            false,
                            0,
                            16777215);
                }
                game.textRenderer.paint(g, x, y);
                if (game.textRenderer.getPageCount() > 1) {
                    g.drawString(game.textRenderer.getPage() + " / " + game.textRenderer.getPageCount(),
                            GameCanvas.screenWidth / 2,
                            y + h,
                            17);
                    return;
                }
                return;
            case 1:
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                game.input.paint(g);
                // Setting the state back to idle before handling the choice makes each finished
                // choice run runEvent only once.
                if (game.input.state == game.input.doneState) {
                    game.input.state = game.input.idleState;
                    runEvent(game.input.choice);
                }
                return;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                TextPanel.drawText(g,
                        "\u5df2\u7ecf\u8d2d\u4e70\u65e0\u9700\u518d\u8d2d\u4e70",
                        GameCanvas.screenWidth / 2,
                        GameCanvas.screenHeight / 2,
                        16777215,
                        0,
                        17);
                GameCanvas.drawSoftKeys(g, (byte) -1, (byte) 1, 16777215);
                return;
            default:
                return;
        }
    }

    public void runEvent(int eventId) {
        switch (eventId) {
            case 0:
                // Events 0 to 4 each set their own counters flag before saving, and saveScoreSlots
                // is always the last save.
                board.setValue(3000 + game.stage.board.getValue());
                frameCount2 = 1;
                counters[3] = 1;
                saveScoreSlots();
                return;
            case 1:
                TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                board.setValue(board.getValue() + 5000);
                setSelectedIndex(0);
                counters[0] = 1;
                timer = 40;
                setRunning(true);
                saveLevelProgress();
                saveScoreSlots();
                return;
            case 2:
                // Value 1 is raised in tiers: 650 or more jumps straight to 1000, 600 to 649 adds
                // 250, and anything lower adds 150. For example, 500 becomes 650 and then 1000.
                // Value 0 is always set to the new value 1.
                if (TileMap.getTemp(3, 0, 1) >= 650) {
                    TileMap.setTemp(3, 0, 1, 1000);
                    TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                } else if (TileMap.getTemp(3, 0, 1) >= 600
                        && TileMap.getTemp(3, 0, 1) <= 650) {
                    TileMap.setTemp(3, 0, 1, TileMap.getTemp(3, 0, 1) + 250);
                    TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                } else {
                    TileMap.setTemp(3, 0, 1, TileMap.getTemp(3, 0, 1) + 150);
                    TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                }
                setLevelValue(TileMap.getTemp(3, 0, 1));
                counters[1] = 1;
                saveStats();
                saveScoreSlots();
                needsRedraw = true;
                return;
            case 3:
                setSpecial(true);
                counters[2] = 1;
                saveOptions();
                saveScoreSlots();
                needsRedraw = true;
                return;
            case 4:
                // backPressed decides whether the success timer starts or only a redraw is
                // requested. The rewards below are given in both cases.
                if (backPressed) {
                    buySuccessTimer = 1;
                } else {
                    System.out.println("'sssssssssssssssssssss");
                    needsRedraw = true;
                }
                board.setValue(board.getValue() + 20000);
                counters[0] = 1;
                addGold(getScore() + 20000);
                saveLevelProgress();
                saveScoreSlots();
                return;
            default:
                return;
        }
    }

    /**
     * Stores the energy and slot that advanceTurn reads for the map to load and the entrance to
     * place the player at.
     */
    public void selectAndRefresh(int energy, int slot) {
        setEnergy(energy);
        setSelectedSlot(slot);
        beginExitToGame();
    }

    private void refreshSelectedItem() {
        short[] selection = Camera.findExit(game.level.getX(0), game.level.getY(0));
        // A negative first entry means there is no exit at the player's position, so nothing
        // changes.
        if (selection[0] >= 0) {
            selectAndRefresh(selection[0], selection[1]);
        }
    }
}
