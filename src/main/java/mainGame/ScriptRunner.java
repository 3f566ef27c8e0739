/*
 * Carries out the commands a ScriptEngine hands to its ScriptHost, turning each numeric command
 * code into changes on the GameCanvas: its stage flags, text renderer, hero and monster groups,
 * camera and mission records. runCommand reads the current command's arguments from the engine by
 * fixed position and returns false while the command is unfinished and true once it completes, so
 * a multi-step command keeps running over repeated calls. Timed commands count their calls in the
 * static tickCount and put it back to 0 when they complete, so only one of them can be counting at
 * a time. Camera commands go through panCamera and focusCamera, and focusCamera's mode 1 also uses
 * tickWait with its own waitCount. startScript loads a script, jumps to a label and clears the
 * shared counter and skip flag before the commands run.
 */
package mainGame;

import engine.ui.text.TextPanel;
import engine.core.data.RecordStore2;
import a.c.b.ScriptEngine;
import a.c.b.ScriptHost;
import engine.scene.Camera;
import engine.scene.Positionable;
import javax.microedition.lcdui.Graphics;

/**
 * One instance is bound to one GameCanvas. Every command reaches the canvas through iCanvas, so
 * none can run after release has set it to null.
 */
public class ScriptRunner implements ScriptHost {
    int counter = 0;
    /**
     * Set while focusCamera mode 1 is counting down, so the saved previous focus and waitFrames are
     * computed only on the first call.
     */
    private boolean waiting = false;
    /**
     * Position of the next string or int argument read by readInt and readString. resetTextIndex
     * and reset set it back to 0.
     */
    int textIndex = 0;
    /**
     * Call counter owned by tickWait, separate from the static tickCount used by timed commands.
     */
    int waitCount = 0;
    /**
     * Last command code that was logged, so runCommand prints a line only when the code changes.
     */
    int lastCmd = 0;
    /**
     * previousGroup and previousSlot keep the focus that was active before focusCamera mode 1
     * changed GameScreen.focusLayer and focusSprite. Travel time is measured from that focus.
     */
    int previousGroup;
    int previousSlot;
    /**
     * Number of waits focusCamera mode 1 passes to tickWait. It is computed once per wait.
     */
    int waitFrames;
    int argIndex = 0;
    /**
     * Static, so it is shared by every ScriptRunner and every timed command. A command left
     * unfinished carries its count into the next one.
     */
    static int tickCount;
    static boolean active = false;
    String text = "";
    boolean paused = false;
    public ScriptEngine engine;
    GameCanvas iCanvas;

    static boolean finished = false;
    /**
     * Static slot of the mission last handled by command 2. It is written on every call of that
     * command, including calls that do not complete.
     */
    static int missionIndex;

    /**
     * The engine is created with this runner as its host and starts disabled. Enabling it is left
     * to other code.
     */
    public ScriptRunner(GameCanvas c) {
        this.engine = new ScriptEngine(this, false, 3, 5, 5);
        this.iCanvas = c;
        this.engine.setEnabled(false);
        finished = false;
    }

    /**
     * Sets iCanvas to null, so any later runCommand, startScript or camera call that reaches the
     * canvas throws NullPointerException.
     */
    public void release() {
        this.engine.reset();
        finished = false;
        this.iCanvas = null;
    }

    /**
     * Any exception from the engine is printed and swallowed, so callers are not told when a
     * script fails to load.
     */
    public void loadScript(String name) {
        try {
            this.engine.loadScript(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads a script and starts it at a label
    public void startScript(String name, String label) {
        loadScript(name);
        // Set script label
        handleLabel(label);
        // Clears the shared counter and the skip flag so that the first timed command starts at
        // call 1 and a skip left from an earlier text does not end command 1 or 13 at once.
        tickCount = 0;
        this.iCanvas.stage.setTextSkipped(false);
    }

    public void queueText(String t) {
        // Does the same as addLine; both forward the line to the engine unchanged.
        this.engine.addLine(t);
    }

    public void addLine(String s) {
        this.engine.addLine(s);
    }

    /**
     * Event notifications from the engine are ignored.
     */
    public void onEvent(int type) {
    }

    /**
     * Always reports success, whatever the engine does with the label.
     */
    public boolean handleLabel(String label) {
        this.engine.setLabel(label);
        return true;
    }

    private int readInt() {
        return this.engine.intArg(this.textIndex++);
    }

    private String readString() {
        return this.engine.stringArg(this.textIndex++);
    }

    /**
     * The parameter is ignored; the method always sets textIndex to 0 and returns 0.
     */
    public int resetTextIndex(int i) {
        this.textIndex = 0;
        return 0;
    }

    private int readArg() {
        return this.engine.intArg(this.argIndex++);
    }

    private String readStringArg() {
        return this.engine.stringArg(this.argIndex++);
    }

    /**
     * Returns true when command cmd has completed and false while it still needs more calls.
     * Unknown codes also return false, on every call.
     */
    public boolean runCommand(int cmd) {
        if (this.lastCmd != cmd) {
            // Every code handled here is between 0 and 30, so the byte cast keeps the value and
            // the log line appears once per change of command.
            this.lastCmd = (byte) cmd;
            System.out.println("发布命令 runCmd：" + this.lastCmd);
        }

        // The branches below read arguments by fixed position through engine.intArg and
        // engine.stringArg, not through argIndex.
        this.argIndex = 0;
        // Command 1 rebuilds the text panel on every call until the player skips it with key 0.
        // Argument 2 equal to 1 hides the text when the command ends.
        if (cmd == 1) {
            this.iCanvas.stage.setBusy(true);
            this.iCanvas.stage.setTextShown(true);

            if (!this.iCanvas.stage.isTextSkipped()) {
                // The renderer is cleared before the text is added again, so rebuilding on every
                // call does not pile up copies of the same text.
                this.iCanvas.textRenderer.clear();

                this.iCanvas.textRenderer.addText(this.engine.stringArg(1), GameCanvas.screenWidth - 60, 64 * 2, false, 0, 16777215);
            }
            // The counter moves on even on a skipped call, but the skip branch below resets it to
            // 0 anyway.
            tickCount++;
            if (!this.iCanvas.stage.isTextSkipped()) {
                // Completes after 20 calls if the text was not skipped.
                if (tickCount >= 20) {
                    if (this.engine.intArg(2) == 1) {
                        this.iCanvas.stage.setTextShown(false);
                    }
                    tickCount = 0;
                    return true;
                }
            } else {
                // A skip ends the command on the same call and also clears talkFinished, so a
                // dialog that follows does not see a stale finished flag.
                tickCount = 0;
                if (this.engine.intArg(2) == 1) {
                    this.iCanvas.stage.setTextShown(false);
                }
                this.iCanvas.stage.setTalkFinished(false);
                return true;
            }
        } else if (cmd == 3) {
            this.iCanvas.stage.setBusy(true);
            tickCount++;
            // A skip flag left from command 1 is cleared at once, so it cannot carry into this
            // dialog.
            if (this.iCanvas.stage.isTextSkipped()) {
                this.iCanvas.stage.setTextSkipped(false);
            }
            // Setup runs only on the first call. The command ends when the player has paged
            // past the last line (isTalkFinished).
            if (tickCount == 1) {
                // Argument 2 picks the extra setup. With 1 nothing extra happens, with 2 argument
                // 3 becomes the portrait, and with any other value the panel is shown only when
                // argument 3 is 2.
                if (this.engine.intArg(2) != 1) {
                    if (this.engine.intArg(2) == 2) {
                        this.iCanvas.stage.setPortrait(this.engine.intArg(3));
                    } else if (this.engine.intArg(3) == 2) {
                        this.iCanvas.stage.setShowPanel(true);
                    }
                }
                // Argument 0 is the speaker and argument 1 the text, wrapped at 210 pixels.
                this.iCanvas.stage.setSpeaker(this.engine.intArg(0));
                this.iCanvas.textRenderer.clear();
                this.iCanvas.textRenderer.addText(this.engine.stringArg(1), 210, this.iCanvas.textRenderer.getLineHeight() * 2, false, 0, 16777215);
            }

            if (this.iCanvas.stage.isTalkFinished()) {
                tickCount = 0;
                // The speaker goes back to 0 and talkFinished is cleared so the next dialog starts
                // fresh.
                this.iCanvas.stage.setSpeaker(0);
                this.iCanvas.stage.setTalkFinished(false);
                return true;
            }
        } else if (cmd == 28) {
            // Arguments are group, sprite id and a tile position.
            return placeSprite(this.engine.intArg(0), this.engine.intArg(1), this.engine.intArg(2), this.engine.intArg(3));
        } else if (cmd == 22) {
            // With any argument 0 other than 0 this command returns false on every call and never
            // completes.
            if (this.engine.intArg(0) == 0) {
                return true;
            }
        } else if (cmd == 5) {
            this.iCanvas.stage.setBlackout(true);
            tickCount++;
            // The blackout lasts 45 calls and is switched off before completing.
            if (tickCount >= 45) {
                tickCount = 0;
                this.iCanvas.stage.setBlackout(false);
                return true;
            }
        } else if (cmd == 7) {
            tickCount++;
            if (tickCount == 1) {
                // The curtain flag is set only on call 1 and this command never clears it; the
                // command completes on call 12.
                this.iCanvas.stage.setCurtainClosing(true);
            }
            if (tickCount >= 12) {
                tickCount = 0;
                return true;
            }
        } else if (cmd == 4) {
            tickCount++;
            // On the first call, spawn effect 197 25 px above the hero. Later calls only
            // poll stage.isDone.
            if (tickCount == 1) {
                this.iCanvas.stage.setVisible(true);
                this.iCanvas.stage.setPortrait(this.engine.intArg(0));

                this.iCanvas.heroShots.spawn(this.iCanvas.hero.getX(0), this.iCanvas.hero.getY(0) - 25, (short) 197, (byte) 0, (byte) 0, true, "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);

                // The hero stays in state 18 and the HUD stays hidden after this command; it
                // restores neither.
                TileMap.setStateAndFacing(this.iCanvas.hero, 3, 0, (byte) 18, (byte) 3);
                this.iCanvas.stage.setHudShown(false);
            } else if (this.iCanvas.stage.isDone()) {
                tickCount = 0;
                return true;
            }
        } else if (cmd == 23) {
            if (this.engine.intArg(0) == 0) {
                // Argument 0 picks the target. With 0, arguments 1 and 2 go to bag.addItem. With
                // 1, weapon slot argument 1 is set to argument 2 only when it is still 0, so a
                // filled slot is kept. Either way the command completes in one call.
                this.iCanvas.stage.bag.addItem(this.engine.intArg(1), this.engine.intArg(2));
            } else if (this.engine.intArg(0) == 1 && this.iCanvas.stage.getWeaponSlot(this.engine.intArg(1)) == 0) {
                this.iCanvas.stage.setWeaponSlot(this.engine.intArg(1), this.engine.intArg(2));
            }
            return true;
        } else if (cmd == 6) {
            // Spawns a monster at pixel position (argument 2, argument 3) with id argument 0.
            // Argument 1 is cast to byte, so values above 127 wrap.
            this.iCanvas.monsters.spawn(this.engine.intArg(2), this.engine.intArg(3), (short) this.engine.intArg(0), (byte) this.engine.intArg(1), (byte) 0, true, "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);
            return true;
        } else if (cmd == 8) {
            tickCount++;
            if (tickCount == 1) {
                // Flashing is switched on at call 1 and left on; the command completes on call 20.
                this.iCanvas.stage.setFlashing(true);
            } else if (tickCount >= 20) {
                tickCount = 0;
                return true;
            }
        } else if (cmd == 9) {
            tickCount++;
            if (tickCount == 1) {
                // Overlay mode is off from call 1 and is turned back on at call 12, which is also
                // when the command completes; calls 2 to 11 do nothing else.
                this.iCanvas.stage.setOverlayMode(false);
                // The hero shot and the effect sprite sit 40 px right of and 25 px above argument
                // positions 1 and 2.
                this.iCanvas.heroShots.spawn(this.engine.intArg(1) + 40, this.engine.intArg(2) - 25, (short) 197, (byte) 0, (byte) 0, true, "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);

                // Monster 200 goes to x = argument 0 and shares y = argument 2 with the hero,
                // which is placed at x = argument 1.
                this.iCanvas.monsters.setX(this.iCanvas.monsters.findIndex((short) 200), this.engine.intArg(0));
                this.iCanvas.monsters.setY(this.iCanvas.monsters.findIndex((short) 200), this.engine.intArg(2));
                // Argument 3 is the monster's new state and argument 4 the hero's.
                TileMap.setState(this.iCanvas.monsters, 1, this.iCanvas.monsters.findIndex((short) 200), (byte) this.engine.intArg(3));
                this.iCanvas.hero.setX(0, this.engine.intArg(1));
                this.iCanvas.hero.setY(0, this.engine.intArg(2));

                this.iCanvas.effectSprites.spawn(this.engine.intArg(1) + 40, this.engine.intArg(2) - 25, (short) 198, (byte) 0, (byte) 0, false, "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);

                TileMap.setState(this.iCanvas.hero, 3, 0, (byte) this.engine.intArg(4));
            } else if (tickCount == 12) {
                tickCount = 0;
                this.iCanvas.stage.setOverlayMode(true);
                return true;
            }
        } else if (cmd == 11) {
            // Monster 200 is set to state 10 on every call, and the command completes on call 20.
            TileMap.setStateAndFacing(this.iCanvas.monsters, 1, this.iCanvas.monsters.findIndex((short) 200), (byte) 10, (byte) 3);

            tickCount++;
            if (tickCount >= 20) {
                tickCount = 0;
                return true;
            }
        } else if (cmd == 27) {
            // Ends the script and asks the stage to leave for the menu. It clears the same flags
            // as command 0 and also hides the text panel.
            if (this.iCanvas.stage.isNewGame()) {
                this.iCanvas.stage.setNewGame(false);
            }
            this.iCanvas.stage.setBusy(false);
            this.iCanvas.stage.setTextShown(false);
            this.engine.stop();
            System.out.println("iCanvas.iGamePlay.getIstalk:" + this.iCanvas.stage.isTalking());
            this.iCanvas.stage.beginExitToMenu();
            return true;
        } else {
            // Sets hero state 2 on every call and does not use tickCount. It completes only once
            // the hero is right of argument 0 and the map is 0, 8, 15 or 21. Then it
            // restores state 0.
            if (cmd == 12) {
                this.iCanvas.stage.setBusy(true);
                TileMap.setStateAndFacing(this.iCanvas.hero, 3, 0, (byte) 2, (byte) 3);

                this.iCanvas.stage.setSpeaker(0);
                if (this.iCanvas.hero.getX(0) > this.engine.intArg(0)) {
                    if (this.iCanvas.stage.getCurrentMap() == 0 || this.iCanvas.stage.getCurrentMap() == 8 || this.iCanvas.stage.getCurrentMap() == 21 || this.iCanvas.stage.getCurrentMap() == 15) {
                        this.iCanvas.stage.setBusy(false);
                        TileMap.setStateAndFacing(this.iCanvas.hero, 3, 0, (byte) 0, (byte) 3);

                        return true;
                    }
                }
            } else if (cmd == 18) {
                // The setup below runs on call 1 only. Later calls wait for the stage to be
                // neither busy nor showing the quest notice.
                tickCount++;
                if (tickCount == 1) {
                    if (this.engine.intArg(0) == 0) {
                        this.iCanvas.stage.setCollecting(true);
                    } else if (this.engine.intArg(0) == 165) {
                        // For argument 165 the hero and monster 200 are moved into place only when
                        // the stage reports the key item. The panel is hidden and the quest notice
                        // shown either way.
                        if (this.iCanvas.stage.hasKeyItem()) {
                            this.iCanvas.hero.setPosition(0, 214, 383);
                            TileMap.setFacing(this.iCanvas.hero, (byte) 3, 0, (byte) 3);
                            this.iCanvas.monsters.setPosition(this.iCanvas.monsters.findIndex((short) 200), 360, 383);
                            TileMap.setStateAndFacing(this.iCanvas.monsters, 1, 0, (byte) 0, (byte) 2);

                        }
                        this.iCanvas.stage.setShowPanel(false);
                        this.iCanvas.stage.setQuestNoticeShown(true);
                    }
                    // Argument 0 is saved as the stage's last result for every value, including
                    // values with no other setup.
                    this.iCanvas.stage.setLastResult(this.engine.intArg(0));
                }
                if (!this.iCanvas.stage.isBusy() && !this.iCanvas.stage.isQuestNoticeShown()) {
                    // Collecting is cleared when the command completes, which undoes the flag that
                    // argument 0 set on call 1.
                    this.iCanvas.stage.setCollecting(false);
                    tickCount = 0;
                    return true;
                }
            } else if (cmd == 19) {
                // Argument 1 is only logged; the map change uses argument 0 alone.
                System.out.println("mapmap：" + this.engine.intArg(0));
                System.out.println("mapmap1:" + this.engine.intArg(1));
                TileMap.setStateAndFacing(this.iCanvas.hero, 3, 0, (byte) 0, (byte) 3);

                this.iCanvas.stage.changeMap(this.engine.intArg(0), 0);
                // The hero is placed at (100, 375) after changeMap, so the map change does not
                // decide the hero's position.
                this.iCanvas.hero.setPosition(0, 100, 375);
                return true;
            } else if (cmd == 13) {
                tickCount++;
                // The panel is rebuilt on every call: string 0, then, when argument 1 is 0,
                // strings 2 to 5, with a blank line between strings.
                this.iCanvas.stage.setTextShown(true);
                this.iCanvas.textRenderer.clear();
                this.iCanvas.textRenderer.addText(this.engine.stringArg(0), 200, 300, false, 0, 16777215);
                this.iCanvas.textRenderer.addText(" ", 200, 300, false, 0, 16777215);
                if (this.engine.intArg(1) == 0) {
                    this.iCanvas.textRenderer.addText(this.engine.stringArg(2), 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(" ", 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(this.engine.stringArg(3), 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(" ", 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(this.engine.stringArg(4), 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(" ", 200, 300, false, 0, 16777215);
                    this.iCanvas.textRenderer.addText(this.engine.stringArg(5), 200, 300, false, 0, 16777215);
                }

                // The skip check comes before the timeout, so a skip on call 200 still clears the
                // skip flag.
                if (this.iCanvas.stage.isTextSkipped()) {
                    this.iCanvas.stage.setTextShown(false);
                    tickCount = 0;
                    this.iCanvas.stage.setTextSkipped(false);
                    return true;
                }
                // Completes after 200 calls if the text is never skipped.
                if (tickCount >= 200) {
                    this.iCanvas.stage.setTextShown(false);
                    tickCount = 0;
                    return true;
                }
            } else if (cmd == 20) {
                tickCount++;
                // Only true when tickCount was 0 on entry, because this command resets the counter
                // and completes on the same call. If another command left a count behind, the
                // monster setup is skipped.
                if (tickCount == 1) {
                    TileMap.setStateAndFacing(this.iCanvas.monsters, 1, this.iCanvas.monsters.findIndex((short) 22), (byte) 0, (byte) 3);
                    // Monster 22 is placed at (195, 384).
                    this.iCanvas.monsters.setPosition(this.iCanvas.monsters.findIndex((short) 22), 195, 384);
                    TileMap.setFacing(this.iCanvas.monsters, (byte) 1, 0, (byte) 3);
                }
                tickCount = 0;
                return true;
            } else if (cmd == 21) {
                System.out.println("dddddddddddd:" + tickCount);
                tickCount++;
                // Call 1 sets monster 200 to state 4 and spawns effect sprite 191 at (-65, -25)
                // from it. Call 8 sets it back to 0.
                if (tickCount == 1) {

                    TileMap.setState(this.iCanvas.monsters, 1, this.iCanvas.monsters.findIndex((short) 200), (byte) 4);
                    this.iCanvas.effectSprites.spawn(this.iCanvas.monsters.getX(this.iCanvas.monsters.findIndex((short) 200)) - 65, this.iCanvas.monsters.getY(this.iCanvas.monsters.findIndex((short) 200)) - 25, (short) 191, (byte) 0, (byte) 0, true, "null", (byte) 0, (byte) 0, (byte) 0, (short) 0);
                } else if (tickCount == 8) {
                    TileMap.setState(this.iCanvas.monsters, 1, this.iCanvas.monsters.findIndex((short) 200), (byte) 0);
                }
                System.out.println("gggggggggggg:" + this.iCanvas.stage.isRoundOver());
                // Completes only once the round is over and at least 8 calls have passed. A round
                // that ends at call 3 still waits until call 8. Completing clears the game-over
                // flag.
                if (this.iCanvas.stage.isRoundOver()) {
                    if (tickCount >= 8) {
                        tickCount = 0;
                        System.out.println("cccccccccccccc");
                        this.iCanvas.stage.setGameOver(false);
                        return true;
                    }
                }
            } else if (cmd == 2) {
                // missionLine is the record's line in /mission.dat for mission number argument 0;
                // missionIndex is its slot.
                int missionLine = RecordStore2.findRecord("/mission.dat", this.engine.intArg(0));
                System.out.println("任务编号：" + this.engine.intArg(0));
                RecordStore2.prepareMission(this.engine.intArg(0));
                ScriptRunner.missionIndex = RecordStore2.missionSlot(this.engine.intArg(0));
                // If the record has no text, this branch returns false and runs again on the next
                // call; the mission is counted once, when its text shows.
                if (RecordStore2.getAcceptScript(missionLine) != null) {
                    // Story progress goes up once per accepted mission, because this branch runs
                    // only on the call that completes.
                    this.iCanvas.stage.setStoryProgress(this.iCanvas.stage.getStoryProgress() + 1);
                    try {
                        this.loadScript(RecordStore2.getAcceptScript(missionLine));
                    } catch (Exception ex) {
                    }

                    // Missions of type 1 refresh their progress from the bag contents when
                    // accepted.
                    if (RecordStore2.getType(ScriptRunner.missionIndex) == 1) {
                        RecordStore2.refreshProgress(this.iCanvas.stage.bag);
                    }
                    RecordStore2.getTaskCount();
                    RecordStore2.setMission(RecordStore2.getId(ScriptRunner.missionIndex));
                    return true;
                }
            } else if (cmd == 16) {
                // The NPC animation is driven from the camera x on every call until the command
                // completes.
                this.iCanvas.npcs.setAnim(this.iCanvas.stage.getCameraX());
                this.engine.intArg(2);
                tickCount++;
                // Call 1 clears talkFinished, sets knife proficiency from argument 2, sets running
                // and releases busy. The command completes when talk finishes and sets busy again.
                if (tickCount == 1) {
                    this.iCanvas.stage.setTalkFinished(false);
                    this.iCanvas.stage.setKnifeProficiency(this.engine.intArg(2));
                    this.iCanvas.stage.setRunning(true);
                    this.iCanvas.stage.setBusy(false);
                }
                if (this.iCanvas.stage.isTalkFinished()) {
                    tickCount = 0;
                    this.iCanvas.stage.setTalkFinished(false);
                    this.iCanvas.stage.setBusy(true);
                    return true;
                }
            } else if (cmd == 24) {
                // Argument 0 maps to monster ids: 0 to 201, 1 to 22, 2 to 101, 3 to 200.
                // Other values activate nothing.
                if (this.engine.intArg(0) == 1) {
                    this.iCanvas.monsters.setActive(this.iCanvas.monsters.findIndex((short) 22), true);
                } else if (this.engine.intArg(0) == 0) {
                    this.iCanvas.monsters.setActive(this.iCanvas.monsters.findIndex((short) 201), true);
                } else if (this.engine.intArg(0) == 2) {
                    this.iCanvas.monsters.setActive(this.iCanvas.monsters.findIndex((short) 101), true);
                } else if (this.engine.intArg(0) == 3) {
                    this.iCanvas.monsters.setActive(this.iCanvas.monsters.findIndex((short) 200), true);
                }
                return true;
            } else if (cmd == 15) {
                return focusCamera();
            } else if (cmd == 29) {
                return panCamera(this.engine.intArg(0), this.engine.intArg(1), this.engine.intArg(2), this.engine.intArg(3));
            } else if (cmd == 14) {
                tickCount++;
                if (tickCount == 1) {
                    // Busy is set here and is not cleared when the command completes.
                    this.iCanvas.stage.setBusy(true);
                    // Argument 1 decides what argument 2 sets: 5 sets the portrait and 1 sets the
                    // map variant.
                    if (this.engine.intArg(1) == 5) {
                        this.iCanvas.stage.setPortrait(this.engine.intArg(2));
                    } else if (this.engine.intArg(1) == 1) {
                        this.iCanvas.stage.setMapVariant(this.engine.intArg(2));
                    }
                    this.iCanvas.stage.setMessageBoxShown(true);
                    this.iCanvas.textRenderer.clear();
                    // Argument 0 is the message text, wrapped at 130 pixels.
                    this.iCanvas.textRenderer.addText(this.engine.stringArg(0), 130, 60, false, 0, 16777215);
                } else if (this.iCanvas.stage.isTalkFinished()) {
                    tickCount = 0;
                    this.iCanvas.stage.setTalkFinished(false);
                    this.iCanvas.stage.setMessageBoxShown(false);
                    return true;
                }
            } else if (cmd == 25) {
                // Argument 0 picks what opens: 0 opens the map and 1 the shop. Other values open
                // nothing, and the command completes in one call.
                if (this.engine.intArg(0) == 0) {
                    this.iCanvas.stage.setMapOpen(true);
                } else if (this.engine.intArg(0) == 1) {
                    this.iCanvas.stage.setShopOpen(true);
                }
                return true;
            } else if (cmd == 17) {
                tickCount++;
                // Call 1 picks a stage mode from argument 0: 1 gives mode 4 with status page 3, 3
                // gives mode 9, and 2 only releases busy. The command then waits for the mode to
                // return to 0.
                if (tickCount == 1) {
                    this.iCanvas.textRenderer.clear();
                    if (this.engine.intArg(0) == 1) {
                        this.iCanvas.stage.setMode((byte) 4);
                        this.iCanvas.stage.setBusy(false);
                        this.iCanvas.stage.setStatusPage(3);
                    } else if (this.engine.intArg(0) == 2) {
                        this.iCanvas.stage.setBusy(false);
                    } else if (this.engine.intArg(0) == 3) {
                        this.iCanvas.stage.setMode((byte) 9);
                        this.iCanvas.stage.setBusy(false);
                    }
                }
                // With argument 2 the mode is not changed here, so the command completes on call 1
                // if the stage is already in mode 0.
                if (this.iCanvas.stage.getMode() == 0) {
                    this.iCanvas.stage.setBusy(true);
                    tickCount = 0;
                    return true;
                }
            } else if (cmd == 26) {
                System.out.println("endtask");
                // Finishes task 0 only when at least one task exists. The command completes either
                // way.
                if (RecordStore2.getTaskCount() > 0) {
                    RecordStore2.finish(0);
                }
                return true;
            } else if (cmd == 30) {
                // Argument 0 equal to 0 clears the new-game flag and any other value sets it.
                if (this.engine.intArg(0) == 0) {
                    this.iCanvas.stage.setNewGame(false);
                } else {
                    this.iCanvas.stage.setNewGame(true);
                }
                this.iCanvas.stage.setBusy(true);
                return true;
            } else if (cmd == 0) {
                // Ends the script without hiding the text or leaving for the menu, unlike command
                // 27.
                if (this.iCanvas.stage.isNewGame()) {
                    this.iCanvas.stage.setNewGame(false);
                }
                this.iCanvas.stage.setBusy(false);
                this.engine.stop();
                return true;
            }
        }

        // Reached by unfinished commands and by unknown codes. An unknown code such as 10 returns
        // false on every call and never completes.
        return false;
    }

    /**
     * Counts calls in waitCount and returns true on call n+1. With n = 3, calls 1 to 3 return
     * false and call 4 returns true. The count then restarts at 0.
     */
    private boolean tickWait(int n) {
        ++this.waitCount;
        // With n = 0 the first call already returns true.
        if (this.waitCount > n) {
            this.waitCount = 0;
            return true;
        }
        return false;
    }

    /**
     * tileX and tileY are tiles. With a tile size of 16, tile 5 becomes pixel 80. Group 3 moves
     * the hero; any other group moves the monster whose id is spriteId.
     */
    public boolean placeSprite(int group, int spriteId, int tileX, int tileY) {
        int px = tileX * GameCanvas.tileSize;
        int py = tileY * GameCanvas.tileSize;
        if (group == 3) {
            this.iCanvas.hero.setPosition(0, px, py);

        } else {
            // Group is only compared with 3, so every other value looks up a monster by spriteId.
            int slot = this.iCanvas.monsters.findIndex((short) spriteId);
            this.iCanvas.monsters.setPosition(slot, px, py);
        }
        return true;
    }

    /**
     * targetCol and targetRow are the target tile. speedX and speedY are the per-update speeds on each
     * axis. Returns true once the camera has settled on the target.
     */
    public boolean panCamera(int targetCol, int targetRow, int speedX, int speedY) {
        int screenW = GameCanvas.screenWidth;
        int screenH = GameCanvas.screenHeight;
        // Top-left that centres the target tile. With tile size 16, screen width 240 and targetCol 10,
        // ox is 160 - 120 = 40.
        int ox = targetCol * GameCanvas.tileSize - screenW / 2;
        int oy = targetRow * GameCanvas.tileSize - screenH / 2;
        // The clamps keep the view inside [0, maxX - screenW]. The upper clamp runs last, so a map
        // narrower than the screen still gives a negative offset: with maxX 200 and screen width
        // 240, ox is -40.
        if (ox < 0) {
            ox = 0;
        }
        if (oy < 0) {
            oy = 0;
        }
        if (ox + screenW > Camera.getMaxX()) {
            ox = Camera.getMaxX() - screenW;
        }
        if (oy + screenH > Camera.getMaxY()) {
            oy = Camera.getMaxY() - screenH;
        }
        // The velocity points from the current offset towards the target at the given speed.
        if (Camera.getOffsetX() != ox) {
            if (Camera.getOffsetX() > ox) {
                Camera.setVelocityX(-speedX);
            } else if (Camera.getOffsetX() < ox) {
                Camera.setVelocityX(speedX);
            }
        }
        // Within one step of the target the axis stops moving, so the next update cannot overshoot
        // it.
        if (Math.abs(Camera.getOffsetX() - ox) <= speedX) {
            Camera.setVelocityX(0);
        }
        if (Camera.getOffsetY() != oy) {
            if (Camera.getOffsetY() > oy) {
                Camera.setVelocityY(-speedY);
            } else if (Camera.getOffsetY() < oy) {
                Camera.setVelocityY(speedY);
            }
        }
        if (Math.abs(Camera.getOffsetY() - oy) <= speedY) {
            Camera.setVelocityY(0);
        }
        Camera.update();
        // Once both axes are within a step, the camera snaps to the exact target and the pan
        // completes. With speed 0 on an axis that is off target, that axis never moves, so the
        // command never completes.
        if (Math.abs(Camera.getOffsetX() - ox) <= speedX && Math.abs(Camera.getOffsetY() - oy) <= speedY) {
            Camera.setVelocityX(0);
            Camera.setVelocityY(0);
            Camera.setPosition(ox, oy);
            Camera.update();
            return true;
        }
        return false;
    }

    /**
     * Argument 0 picks the mode. Mode 0 centres the follower at once. Mode 1 waits out the travel
     * time from the previous focus. Mode 2 centres on a pixel position. The target group is stored
     * in GameScreen.focusLayer and the sprite index in GameScreen.focusSprite.
     */
    private boolean focusCamera() {
        int mode = this.engine.intArg(0);
        int arg2 = this.engine.intArg(1);
        int arg3 = this.engine.intArg(2);
        // Group codes: 3 is the hero, 1 the monsters, 0 the NPCs. Positions are divided down
        // to tiles before centring.
        if (mode == 0) {
            GameScreen.focusLayer = arg2;
            if (arg2 == 3) {
                // Pixel positions are divided by the tile size before centring. With tile size 16,
                // an x of 170 becomes tile 10.
                this.iCanvas.follower.centerOn(this.iCanvas.hero.getX(this.iCanvas.hero.findIndex((short) arg3)) / GameCanvas.tileSize, this.iCanvas.hero.getY(this.iCanvas.hero.findIndex((short) arg3)) / GameCanvas.tileSize, GameCanvas.tileSize);
                GameScreen.focusSprite = this.iCanvas.hero.findIndex((short) arg3);
            } else if (arg2 == 1) {
                this.iCanvas.follower.centerOn(this.iCanvas.monsters.getX(this.iCanvas.monsters.findIndex((short) arg3)) / GameCanvas.tileSize, this.iCanvas.monsters.getY(this.iCanvas.monsters.findIndex((short) arg3)) / GameCanvas.tileSize, GameCanvas.tileSize);
                GameScreen.focusSprite = this.iCanvas.monsters.findIndex((short) arg3);
            } else if (arg2 == 0) {
                this.iCanvas.follower.centerOn(this.iCanvas.npcs.getX(this.iCanvas.npcs.findIndex((short) arg3)) / GameCanvas.tileSize, this.iCanvas.npcs.getY(this.iCanvas.npcs.findIndex((short) arg3)) / GameCanvas.tileSize, GameCanvas.tileSize);
                GameScreen.focusSprite = this.iCanvas.npcs.findIndex((short) arg3);
            }
            return true;
        }
        if (mode == 1) {
            // The previous focus and the wait length are captured only on the first call of a
            // wait. Later calls only count frames.
            if (!this.waiting) {
                this.previousGroup = GameScreen.focusLayer;
                this.previousSlot = GameScreen.focusSprite;
                GameScreen.focusLayer = arg2;
                Positionable target = null;
                if (arg2 == 3) {
                    // For the hero the slot is always 0, whatever argument 2 is.
                    GameScreen.focusSprite = 0;
                    target = this.iCanvas.hero;
                } else if (arg2 == 1) {
                    GameScreen.focusSprite = this.iCanvas.monsters.findIndex((short) arg3);
                    target = this.iCanvas.monsters;
                } else if (arg2 == 0) {
                    GameScreen.focusSprite = this.iCanvas.npcs.findIndex((short) arg3);
                    target = this.iCanvas.npcs;
                } else if (arg2 == 4) {
                    GameScreen.focusSprite = this.iCanvas.effectSprites.findIndex((short) arg3);
                    target = this.iCanvas.effectSprites;
                }
                // Argument 1 and the previous group must each be 0, 1, 3 or 4. Otherwise target or
                // previous stays null and the distance below throws NullPointerException.
                Positionable previous = null;
                if (this.previousGroup == 3) {
                    previous = this.iCanvas.hero;
                } else if (this.previousGroup == 1) {
                    previous = this.iCanvas.monsters;
                } else if (this.previousGroup == 0) {
                    previous = this.iCanvas.npcs;
                } else if (this.previousGroup == 4) {
                    previous = this.iCanvas.effectSprites;
                }
                // Wait as many frames as the camera needs to travel between the two targets
                int deltaX = Math.abs(target.getX(GameScreen.focusSprite) - previous.getX(this.previousSlot));
                int deltaY = Math.abs(target.getY(GameScreen.focusSprite) - previous.getY(this.previousSlot));
                // The larger axis distance is divided by the follower's step. With deltaX 120,
                // deltaY 40 and step 8, waitFrames is 15, so tickWait returns true on call 16.
                this.waitFrames = ((deltaX >= deltaY) ? deltaX : deltaY) / this.iCanvas.follower.defaultStep;
                this.waiting = true;
            }
            if (this.tickWait(this.waitFrames)) {
                // Clearing the flag lets the next mode-1 command capture a new previous focus.
                this.waiting = false;
                return true;
            }
            return false;
        }
        if (mode == 2) {
            // Arguments 1 and 2 are pixel coordinates, divided down to tiles.
            this.iCanvas.follower.centerOn(arg2 / GameCanvas.tileSize, arg3 / GameCanvas.tileSize, GameCanvas.tileSize);
            return true;
        }
        // An unknown mode changes nothing and completes at once.
        return true;
    }

    // Draw via the script engine
    public void draw(Graphics g) {
        // The Graphics argument is not used; the engine draws on its own.
        this.engine.draw();
    }

    // Reset script state
    public void reset() {
        // tickCount and the focusCamera waiting flag are not touched here.
        this.textIndex = 0;
        this.lastCmd = 0;
        this.argIndex = 0;
        finished = false;
        // previousGroup, previousSlot and waitFrames are left as they are; they are recomputed at
        // the start of the next mode-1 wait.
        this.waitCount = 0;
    }

}
