/*
 * Input takes effect in two steps: a key event reaches handleCommand at once, which changes state,
 * facing, stats, bag items or the current weapon directly, and update later repeats held or
 * pending input and does all the work that depends on state and tick. Within a hero tick update
 * keeps a fixed order: the death check resets input before the held-command repeat, the wall
 * probes and moveEntity come before aiming, and advance(slot) comes last. onRelease gives each
 * timed state its follow-up, and that state then selects the branches update and handleCommand
 * take. The statics timer, pendingKey, doubleJumpUsed and aimDirection keep their values between
 * ticks and are shared by all instances, with timer counting for both the death sequence and the
 * stat 2 refill.
 */
package mainGame;

import engine.core.data.RecordStore2;
import engine.core.data.model.BoardGrid;
import engine.scene.Camera;
import engine.scene.Positionable;

/**
 * Per-tick controller for entity 0 on layer 3. It turns key codes into numbered commands and runs
 * a state machine kept in TileMap values (3, 0, 0) and (3, 0, 1). It moves entities against Camera
 * cells, spawns weapon sprites through game.heroShots, and runs the death and respawn sequence. Stat
 * 0 is the value whose reaching 0 starts that sequence, and stat 1 is its ceiling. Stat 2 is the
 * counter command 11 needs at 100, and stat 3 is the ceiling command 10 raises it to.
 */
public class GameController extends Positionable {

    /**
     * The player's score: one point for each monster killed. Static, so it is shared by all
     * instances; unrelated to game.stage, the object most of this class calls into.
     */
    public static int score = 0;
    public boolean enabled;

    /**
     * Every stage, hero, monster, shot, text and script access goes through this reference. It is
     * assigned only in the constructor, so a controller built with a null game throws
     * NullPointerException as soon as update reaches game.stage.
     */
    private GameCanvas game;
    public static boolean busy;
    private byte mode;
    public static boolean ready;
    private byte[] tileCodes = { 2, 3, 11, 12 };

    private final byte rowSpan = 4;

    private final byte colSpan = 20;

    private final byte maxHeight = 40;

    private final byte maxWidth = 40;

    private short delay;

    /**
     * These input statics are shared by every GameController. onReset() clears this one together
     * with halted, wasDown and holdTicks.
     */
    public static int lastKey;
    public static boolean halted;
    public static int holdTicks;
    public static boolean wasDown;
    public int pendingCount;
    /**
     * Set when command 1 starts the double jump (state 10 or 11 to 12). update clears it in state 0 or 8.
     */
    public static boolean doubleJumpUsed;
    /**
     * Set by command 5 so that update repeats it once. update, the death sequence and onKeyReleased
     * clear it.
     */
    public static boolean pendingKey;
    /**
     * Shared tick counter. Both the death sequence and the isManaRegenActive refill increment it. The
     * refill resets it at 15, and the death sequence resets it only when isDone() allows respawn.
     */
    public static int timer;
    BoardGrid listener;
    /**
     * Static and assigned only in updateAimDirection, so it keeps the last direction, 0 (up) to 12
     * (down), between calls.
     */
    static byte aimDirection;

    /**
     * Constructs the controller.
     *
     * @param game GameCanvas
     */
    public GameController(final GameCanvas game) {
        super(true);
        this.game = game;

        initSlots(1, (byte) 3);
    }

    /**
     * Empty, like onExit below, so calling either changes no state. lastKey, halted, wasDown and
     * holdTicks are written only in onReset.
     */
    public void onEnter() {

    }

    public void onExit() {

    }

    public static int getScore() {
        return score;
    }

    /**
     * Stores the value as given, with no clamping, so a negative or lowered score is accepted.
     * getScore returns whatever was last stored here or assigned to the public field.
     */
    public static void setScore(int s) {
        score = s;
    }

    /**
     * Clears only the key-hold statics. pendingKey, doubleJumpUsed, timer and the static score keep
     * their values.
     */
    public void onReset() {
        lastKey = -1;
        halted = false;
        wasDown = false;
        holdTicks = 0;
    }

    /**
     * Main game loop.
     *
     * @param slot the sprite slot
     */
    public void update(int slot) {
        // The slot's type is read first and decides whether the hero-only part of this tick runs
        // at all. Other slot types still run the stage countdown below.
        short type = getType(slot);
        this.game.stage.getWeaponSlot(0);
        this.game.stage.getWeaponSlot(1);
        this.game.stage.getWeaponSlot(2);
        // The stage countdown sits outside the HERO_ID test, so it drops by one on every call of
        // update whatever the slot type, and twice per round if update is called for two slots.
        // Example: timer 2 with running set gives 1, then 0, and on that second call running is
        // cleared.
        if (this.game.stage.isRunning()) {
            this.game.stage.timer--;
            // Testing <= 0 instead of == 0 also catches a timer that was already zero or negative
            // when running was set: it is clamped to 0 and running stops on the first call.
            if (this.game.stage.timer <= 0) {
                this.game.stage.timer = 0;
                this.game.stage.setRunning(false);
            }
        }
        // Everything below, including advance(slot), runs only when getType(slot) is HERO_ID (200).
        if (type == GameScreen.HERO_ID) {
            getX(0);
            getY(0);
            // The pause is lifted only from state 0. While entity 0 is in any other state a paused
            // stage stays paused, and this test repeats on every tick.
            if (TileMap.getCellValue(3, 0, 0) == 0
                    && this.game.stage.isPaused()) {
                this.game.stage.setPaused(false);
            }

            // The three position branches cover every x. 251 to 259 only clears the drawn flag,
            // 260 and above places entity 0 at (265, 383) facing 2, and 250 and below places it at
            // (245, 383) facing 3. The x >= 256 branch never sees 256 to 259, because the first
            // branch has already taken them.
            if (this.game.stage.canAct()) {
                // locked is set on every tick canAct() allows, before the x checks, so it is set
                // even when only the middle band matched.
                this.game.stage.setLocked(true);
                if (getX(0) > 250 && getX(0) < 260) {
                    this.game.stage.setDrawn(false);
                }
                else if (getX(0) >= 256) {
                    // Both outer branches then consume RecordStore2 entry 0: the item and count
                    // stored for it are removed from the bag, its script starts at its label, the
                    // runner is flagged active and the entry is finished. A change to one branch
                    // has to be copied to the other to keep them alike.
                    setPosition(0, 265, 383);
                    TileMap.setStateAndFacing(this, 3, 0, (byte) 0, (byte) 2);
                    this.game.stage.setDrawn(false);
                    this.game.stage.bag.removeItem(RecordStore2.getItemId(0, 0),
                            RecordStore2.getItemCount(0, 0));
                    this.game.scriptRunner.startScript(RecordStore2.getScriptName(0),
                            RecordStore2.getScriptLabel(0));
                    ScriptRunner.active = true;
                    // finish(0) comes after every read of entry 0 in this branch (item id, count,
                    // script name and label), so none of those lookups runs after the entry is
                    // finished.
                    RecordStore2.finish(0);
                }
                else if (getX(0) < 256) {
                    // Left-side counterpart: entity 0 is placed at (245, 383) facing 3, then the
                    // same bag, script and finish steps follow.
                    setPosition(0, 245, 383);
                    TileMap.setStateAndFacing(this, 3, 0, (byte) 0, (byte) 3);
                    this.game.stage.setDrawn(false);
                    this.game.stage.bag.removeItem(RecordStore2.getItemId(0, 0),
                            RecordStore2.getItemCount(0, 0));
                    this.game.scriptRunner.startScript(RecordStore2.getScriptName(0),
                            RecordStore2.getScriptLabel(0));
                    ScriptRunner.active = true;
                    RecordStore2.finish(0);
                }
            }
            // Death sequence. While stat 0 is at or below 0, selection, state and pendingKey are
            // reset on every tick, so no queued input acts. After the first tick it waits for
            // isDone().
            if (TileMap.getStat(3, 0, 0) <= 0) {
                this.game.stage.setHeldCommand(0);
                TileMap.setState(this.game.hero, 3, 0, (byte) 0);
                pendingKey = false;
                timer = timer + 1;
                // The message is drawn only when timer is exactly 1. The isManaRegenActive block below
                // advances the same counter on the same tick.
                if (timer == 1) {
                    // These steps run once per count, on the tick timer reaches exactly 1. Three
                    // stage flags are raised and the text renderer is cleared before the message
                    // is added, so no earlier text stays queued with it. The flags stay up until
                    // the isDone() branch lowers them.
                    this.game.stage.deathNoticeShown = true;
                    this.game.stage.setMessageBoxShown(true);
                    this.game.stage.setActive(true);
                    this.game.textRenderer.clear();
                    this.game.textRenderer.addText("角色死亡", 130, 60,
                            false, 0, 0xFFFFFF);
                }
                else if (this.game.stage.isDone()) {
                    this.game.stage.deathNoticeShown = false;
                    // If stat 1 is 0 or less, the refill just below leaves stat 0 at or under 0,
                    // so the death sequence begins again on the very next tick.
                    timer = 0;
                    this.game.stage.setWaiting(false);
                    this.game.stage.setActive(false);
                    // Respawn refills stat 0 from stat 1, the same ceiling that command 9 clamps
                    // healing to.
                    TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                    this.game.stage.setMessageBoxShown(false);
                    this.game.stage.saveGame();
                    // Exactly entries 0, 1 and 2 of the shared GameScreen.purchaseFlags are
                    // zeroed, so that array needs at least three entries or this loop throws
                    // ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < 3; i++) {
                        GameScreen.purchaseFlags[i] = 0;
                    }
                    this.game.stage.savePurchaseFlags();
                    this.game.stage.setMenuCursor(0);
                    this.game.stage.setStatusPage(0);
                    this.game.stage.setSaveNoticeShown(true);
                    GameCanvas.beginTransition((byte) 2);
                }
            }

            // Re-applies a held command once the entity is back in state 0 and not attacking.
            // heldCommand 1, 2 and 3 are set by commands 3, 4 and 1, and each leads to the same
            // change that command makes from state 0. onKeyReleased sets heldCommand to 0, which
            // ends the repeat.
            if (TileMap.getCellValue(3, 0, 0) == 0
                    && !this.game.stage.isAttacking()) {
                // A repeat skips the extra work the key commands do: there is no turn(-1) call and
                // no heldCommand change. heldCommand 5, set by command 5, has no branch here, so
                // attacks are never repeated this way; pendingKey covers that instead.
                if (this.game.stage.getHeldCommand() == 1) {
                    TileMap.setStateAndFacing(this, 3, 0, (byte) 2, (byte) 2);
                }
                else if (this.game.stage.getHeldCommand() == 2) {
                    TileMap.setStateAndFacing(this, 3, 0, (byte) 2, (byte) 3);
                }
                else if (this.game.stage.getHeldCommand() == 3) {
                    TileMap.setState(this, 3, 0, (byte) 10);
                }
            }
            // One-shot position triggers. They apply only while getMapVariant() is 1 and getScrollHintId()
            // is 0. Each one sets a non-zero scroll hint, so at most one fires until the hint
            // returns to 0. The map picks the window, the bounds are inclusive, and for
            // map 4 and 16 the type in slot 0 decides the count, with any other type setting
            // nothing.
            if (this.game.stage.getMapVariant() == 1
                    && this.game.stage.getScrollHintId() == 0) {

                // Example: on map 3 with entity 0 at (30, 220) the hint becomes 1. At (41, 220)
                // nothing fires, because x is above the inclusive bound of 40. The map number is
                // compared first in each test, so only the window of the current map can match.
                if (this.game.stage.getCurrentMap() == 3
                        && getX(0) >= 25 && getX(0) <= 40
                        && getY(0) >= 210 && getY(0) <= 230) {
                    this.game.stage.setScrollHintId(1);
                }
                else if (this.game.stage.getCurrentMap() == 4
                        && getX(0) >= 420 && getX(0) <= 440
                        && getY(0) >= 390 && getY(0) <= 420) {
                    if (RecordStore2.getId(0) == 5) {
                        this.game.stage.setScrollHintId(2);
                    }
                    else if (RecordStore2.getId(0) == 6) {
                        this.game.stage.setScrollHintId(3);
                    }
                }
                else if (this.game.stage.getCurrentMap() == 5
                        && getX(0) >= 660 && getX(0) <= 680
                        && getY(0) >= 325 && getY(0) <= 355) {
                    this.game.stage.setScrollHintId(4);
                }
                else if (this.game.stage.getCurrentMap() == 7
                        && getX(0) >= 420 && getX(0) <= 440
                        && getY(0) >= 360 && getY(0) <= 390) {
                    this.game.stage.setScrollHintId(5);
                }
                else if (this.game.stage.getCurrentMap() == 14
                        && getX(0) >= 420 && getX(0) <= 440
                        && getY(0) >= 600 && getY(0) <= 630) {
                    this.game.stage.setScrollHintId(6);
                }
                else if (this.game.stage.getCurrentMap() == 16
                        && getX(0) >= 655 && getX(0) <= 675
                        && getY(0) >= 350 && getY(0) <= 370) {
                    // Example: on map 16 at (660, 360), entry 0 with id 35 or 36 gives hint 7 and
                    // id 37 gives hint 8.
                    if (RecordStore2.getId(0) == 35
                            || RecordStore2.getId(0) == 36) {
                        this.game.stage.setScrollHintId(7);
                    }
                    else if (RecordStore2.getId(0) == 37) {
                        this.game.stage.setScrollHintId(8);
                    }
                }
                else if (this.game.stage.getCurrentMap() == 20
                        && getX(0) >= 655 && getX(0) <= 675
                        && getY(0) >= 360 && getY(0) <= 390) {
                    this.game.stage.setScrollHintId(9);
                }
            }
            this.game.stage.getMapVariant();
            // State 18 probes up to three cells per tick: one left at x - 29, one right at x + 33,
            // both at y - 8, and one 48 px straight above. The first blocked probe wins, so the
            // ceiling is tested only when neither side is blocked. State 18 also falls through to
            // moveEntity below, since only state 19 takes the other branch.
            if (TileMap.getCellValue(3, 0, 0) == 18) {
                // Example: entity 0 at (100, 200) probes (71, 192), then (133, 192), then (100,
                // 152). A side hit zeroes only the horizontal speed and keeps the vertical one,
                // while the ceiling hit zeroes both.
                if (Camera.collisionAt(getX(0) - 13 - 16, getY(0) - 8) == 1) {
                    setVelocity(0, (byte) 0, (byte) getDy(0));
                }
                else if (Camera.collisionAt(getX(0) - 13 + 30 + 16, getY(0) - 8) == 1) {
                    setVelocity(0, (byte) 0, (byte) getDy(0));
                }
                else if (Camera.collisionAt(getX(0), getY(0) - 48) == 1) {
                    setVelocity(0, (byte) 0, (byte) 0);
                }
            }
            // State 19 uses a wider left probe at x - 36, the same right probe at x + 33 and no
            // ceiling test. It is also the one state that skips moveEntity, because the else at
            // the end of this block calls it for every other state.
            if (TileMap.getCellValue(3, 0, 0) == 19) {
                if (Camera.collisionAt(getX(0) - 20 - 16, getY(0) - 8) == 1) {
                    setVelocity(0, (byte) 0, (byte) getDy(0));
                }
                else if (Camera.collisionAt(getX(0) - 13 + 30 + 16, getY(0) - 8) == 1) {
                    setVelocity(0, (byte) 0, (byte) getDy(0));
                }

                // In state 19, facing 3 turns running on and facing 2 turns it off. The tick-2
                // fallback further down uses the opposite mapping.
                if (TileMap.getCellValue(3, 0, 1) == 3) {
                    this.game.stage.setMirrored(true);
                }
                else if (TileMap.getCellValue(3, 0, 1) == 2) {
                    this.game.stage.setMirrored(false);
                }
                // Ticks 1, 5, 9 and 13 spawn the same sprites. Weapons 151 to 154 place five
                // sprites relative to the camera offset: at x + 140..230 when mirrored and x +
                // 10..100 otherwise, with y offsets 0, 0, 40, 90 and 140. Weapons 161 to 164 place
                // seven sprites with values 4..10, and weapons 171 to 174 place three with values
                // 0..2. These last two groups sit 25 px above entity 0 and pass the inverse of
                // isMirrored.
                if (getTick(0) > 0) {
                    // All sprite spawning in this tick switch happens only while state 19 is
                    // active. One path into it is command 11, which sets state 18, followed by
                    // onRelease moving 18 to 19. Ticks 10 to 12 and any tick above 13 have no
                    // branch and spawn nothing.
                    if (getTick(0) == 1) {
                        if (this.game.stage.getCurrentWeapon() == 151
                                || this.game.stage.getCurrentWeapon() == 152
                                || this.game.stage.getCurrentWeapon() == 153
                                || this.game.stage.getCurrentWeapon() == 154) {
                            if (this.game.stage.isMirrored()) {
                                // Example: mirrored with camera offset (320, 0), the five sprites
                                // land at (460, 0), (510, 0), (550, 40), (550, 90) and (550, 140).
                                // The 21 and the 10 in the later arguments are the same for every
                                // sprite of this group.
                                this.game.heroShots.spawn(140 + Camera.getOffsetX(),
                                        (short) Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(190 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                            else if (!this.game.stage.isMirrored()) {
                                // Unmirrored with the same offset (320, 0), the layout reflects to
                                // (420, 0), (380, 0), (330, 40), (330, 90) and (330, 140).
                                this.game.heroShots.spawn(100 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(60 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                        }
                        else if (this.game.stage.getCurrentWeapon() == 161
                                || this.game.stage.getCurrentWeapon() == 162
                                || this.game.stage.getCurrentWeapon() == 163
                                || this.game.stage.getCurrentWeapon() == 164) {
                            // Unlike the 151 to 154 group, these start at game.hero's entity 0
                            // rather than at the camera offset, so they follow the hero. Example:
                            // hero at (200, 300) gives seven sprites, all at (200, 275), differing
                            // only in the value 4 to 10.
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 4, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 5, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 6, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 7, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 8, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 9, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 10, (short) 0);
                        }
                        else if (this.game.stage.getCurrentWeapon() == 171
                                || this.game.stage.getCurrentWeapon() == 172
                                || this.game.stage.getCurrentWeapon() == 173
                                || this.game.stage.getCurrentWeapon() == 174) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 0, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 1, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 2, (short) 0);
                        }
                    }
                    else if (getTick(0) == 2) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 3) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 4) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 5) {
                        // Tick 5 repeats tick 1 exactly, as do ticks 9 and 13 below. A change to
                        // any group's layout has to be made in all four blocks, or the bursts will
                        // differ from one another.
                        if (this.game.stage.getCurrentWeapon() == 151
                                || this.game.stage.getCurrentWeapon() == 152
                                || this.game.stage.getCurrentWeapon() == 153
                                || this.game.stage.getCurrentWeapon() == 154) {
                            if (this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(140 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(190 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                            else if (!this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(100 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(60 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                        }
                        else if (this.game.stage.getCurrentWeapon() == 161
                                || this.game.stage.getCurrentWeapon() == 162
                                || this.game.stage.getCurrentWeapon() == 163
                                || this.game.stage.getCurrentWeapon() == 164) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 4, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 5, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 6, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 7, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 8, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 9, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 10, (short) 0);
                        }
                        else if (this.game.stage.getCurrentWeapon() == 171
                                || this.game.stage.getCurrentWeapon() == 172
                                || this.game.stage.getCurrentWeapon() == 173
                                || this.game.stage.getCurrentWeapon() == 174) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 0, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 1, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 2, (short) 0);
                        }
                    }
                    else if (getTick(0) == 6) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 7) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 8) {
                        if (this.game.stage.getCurrentWeapon() != 151 && this.game.stage.getCurrentWeapon() != 152
                                && this.game.stage.getCurrentWeapon() != 153 && this.game.stage.getCurrentWeapon() != 154
                                && this.game.stage.getCurrentWeapon() != 161 && this.game.stage.getCurrentWeapon() != 162
                                && this.game.stage.getCurrentWeapon() != 163 && this.game.stage.getCurrentWeapon() != 164
                                && this.game.stage.getCurrentWeapon() != 171 && this.game.stage.getCurrentWeapon() != 172
                                && this.game.stage.getCurrentWeapon() != 173 && this.game.stage.getCurrentWeapon() == 174) {
                        }
                    }
                    else if (getTick(0) == 9) {
                        if (this.game.stage.getCurrentWeapon() == 151
                                || this.game.stage.getCurrentWeapon() == 152
                                || this.game.stage.getCurrentWeapon() == 153
                                || this.game.stage.getCurrentWeapon() == 154) {
                            if (this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(140 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(190 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                            else if (!this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(100 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(60 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                        }
                        else if (this.game.stage.getCurrentWeapon() == 161
                                || this.game.stage.getCurrentWeapon() == 162
                                || this.game.stage.getCurrentWeapon() == 163
                                || this.game.stage.getCurrentWeapon() == 164) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 4, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 5, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 6, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 7, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 8, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 9, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 10, (short) 0);
                        }
                        else if (this.game.stage.getCurrentWeapon() == 171
                                || this.game.stage.getCurrentWeapon() == 172
                                || this.game.stage.getCurrentWeapon() == 173
                                || this.game.stage.getCurrentWeapon() == 174) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 0, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 1, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 2, (short) 0);
                        }
                    }
                    else if (getTick(0) == 13) {
                        if (this.game.stage.getCurrentWeapon() == 151
                                || this.game.stage.getCurrentWeapon() == 152
                                || this.game.stage.getCurrentWeapon() == 153
                                || this.game.stage.getCurrentWeapon() == 154) {
                            if (this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(140 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(190 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(230 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                            else if (!this.game.stage.isMirrored()) {
                                this.game.heroShots.spawn(100 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(60 + Camera.getOffsetX(),
                                        Camera.getOffsetY(),
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 40,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 90,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                                this.game.heroShots.spawn(10 + Camera.getOffsetX(),
                                        Camera.getOffsetY() + 140,
                                        (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                        this.game.stage.isMirrored(), "null",
                                        (byte) 21, (byte) 0, (byte) 10, (short) 0);
                            }
                        }
                        else if (this.game.stage.getCurrentWeapon() == 161
                                || this.game.stage.getCurrentWeapon() == 162
                                || this.game.stage.getCurrentWeapon() == 163
                                || this.game.stage.getCurrentWeapon() == 164) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 4, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 5, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 6, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 7, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 8, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 9, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 10, (short) 0);
                        }
                        else if (this.game.stage.getCurrentWeapon() == 171
                                || this.game.stage.getCurrentWeapon() == 172
                                || this.game.stage.getCurrentWeapon() == 173
                                || this.game.stage.getCurrentWeapon() == 174) {
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 0, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 1, (short) 0);
                            this.game.heroShots.spawn(this.game.hero.getX(0),
                                    this.game.hero.getY(0) - 25,
                                    (short) this.game.stage.getCurrentWeapon(), (byte) 0, (byte) 0,
                                    !this.game.stage.isMirrored(), "null",
                                    (byte) 0, (byte) 0, (byte) 2, (short) 0);
                        }
                    }
                }
            }
            else {
                // Every state except 19 moves here, with ai false, so the ledge turn in moveEntity
                // never applies to this call. moveEntity runs before the aiming and spawning
                // below, so they see any state it changed this tick, for example 11 after support
                // is lost.
                moveEntity(3, 0, false);
            }

            // Weapons 171 to 174 never reach updateAimDirection. During tick 2 in state 4 or 13
            // they spawn one sprite 32 px toward the facing side and 25 px up, mirrored only for
            // facing 2.
            if (this.game.stage.getCurrentWeapon() == 171
                    || this.game.stage.getCurrentWeapon() == 172
                    || this.game.stage.getCurrentWeapon() == 173
                    || this.game.stage.getCurrentWeapon() == 174) {
                if ((TileMap.getCellValue(3, 0, 0) == 4
                        || TileMap.getCellValue(3, 0, 0) == 13)
                        && getTick(0) > 0
                        && getTick(0) == 2) {
                    // Example: entity 0 at (200, 300) facing 2 spawns one sprite at (168, 275)
                    // with mirrored true, while facing 3 puts it at (232, 275) with mirrored
                    // false. Any other facing value spawns nothing.
                    if (TileMap.getCellValue(3, 0, 1) == 2) {
                        this.game.heroShots.spawn(getX(0) - 32, getY(0) - 25,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, true, "null",
                                (byte) 21, (byte) 0,
                                (byte) GameUtil.addTowards(0, 6), (short) 0);
                    }
                    else if (TileMap.getCellValue(3, 0, 1) == 3) {
                        this.game.heroShots.spawn(getX(0) + 32, getY(0) - 25,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, false, "null",
                                (byte) 21, (byte) 0,
                                (byte) GameUtil.addTowards(0, 6), (short) 0);
                    }
                }
            }
            else {
                // Other weapons aim at the target. -1 means no target, and beyond a distance of
                // 30000 no direction is computed either. Only without a usable target does the tick-2
                // fallback run, spawning the fixed value 6 instead of a computed direction.
                if ((this.game.stage.getTargetIndex() != -1)
                        && (this.game.stage.getCandidateDistance() <= 30000)) {
                    // Called on each hero tick that has a usable target, and updateAimDirection
                    // itself checks for tick 2 of state 4 or 13. Example: monster at (260, 330)
                    // and hero at (200, 300) pass gapX 60 and gapY 30, a ratio of 300 / 60 = 5 and
                    // direction 8. While a target exists, the fallback below never runs, even on
                    // the right tick.
                    updateAimDirection(
                            GameUtil.abs(this.game.monsters
                                    .getX(this.game.stage.getTargetIndex())
                                    - this.game.hero.getX(0)),
                            this.game.monsters.getY(this.game.stage
                                    .getTargetIndex())
                                    - this.game.hero.getY(0));
                }
                else if ((TileMap.getCellValue(3, 0, 0) == 4
                        || TileMap.getCellValue(3, 0, 0) == 13)
                        && getTick(0) > 0
                        && getTick(0) == 2) {
                    // The mirrored flag set here stays on the stage after this tick, and the
                    // spawns just below read it back through isMirrored.
                    if (TileMap.getCellValue(3, 0, 1) == 2) {
                        this.game.stage.setMirrored(true);
                    }
                    else if (TileMap.getCellValue(3, 0, 1) == 3) {
                        this.game.stage.setMirrored(false);
                    }
                    // The fallback starts 20 px above game.hero's entity 0, 5 px lower than the
                    // aimed spawns in updateAimDirection. Weapons 161 to 164 get three sprites
                    // with the fixed values 6, 5 and 7, the level direction with one step either
                    // side. Any other weapon gets one sprite with 6 and the same 21 argument the
                    // single aimed spawn uses.
                    if (this.game.stage.getCurrentWeapon() == 161
                            || this.game.stage.getCurrentWeapon() == 162
                            || this.game.stage.getCurrentWeapon() == 163
                            || this.game.stage.getCurrentWeapon() == 164) {
                        this.game.heroShots.spawn(this.game.hero.getX(0),
                                this.game.hero.getY(0) - 20,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, this.game.stage.isMirrored(), "null",
                                (byte) 0, (byte) 0, (byte) 6, (short) 0);
                        this.game.heroShots.spawn(this.game.hero.getX(0),
                                this.game.hero.getY(0) - 20,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, this.game.stage.isMirrored(), "null",
                                (byte) 0, (byte) 0, (byte) 5, (short) 0);
                        this.game.heroShots.spawn(this.game.hero.getX(0),
                                this.game.hero.getY(0) - 20,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, this.game.stage.isMirrored(), "null",
                                (byte) 0, (byte) 0, (byte) 7, (short) 0);
                    }
                    else {
                        this.game.heroShots.spawn(this.game.hero.getX(0),
                                this.game.hero.getY(0) - 20,
                                (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                                (byte) 0, this.game.stage.isMirrored(), "null",
                                (byte) 21, (byte) 0, (byte) 6, (short) 0);
                    }
                }
            }

            // Every disjunct requires value 8, so this fires exactly in state 8. It returns to
            // state 0 and clears doubleJumpUsed so command 1 can move 10 or 11 to 12 again.
            if (TileMap.getCellValue(3, 0, 0) == 8
                    || TileMap.getCellValue(3, 0, 0) == 8 && TileMap.getCellValue(3, 0, 0) == 10
                    || TileMap.getCellValue(3, 0, 0) == 8 && TileMap.getCellValue(3, 0, 0) == 0) {
                doubleJumpUsed = false;
                TileMap.setState(this.game.hero, 3, 0, (byte) 0);
            }
            // Reaching state 0 any other way, for example moveEntity landing the entity earlier in
            // this same update, also clears doubleJumpUsed. A plain landing therefore lets command
            // 1 double-jump again.
            if (TileMap.getCellValue(3, 0, 0) == 0 && doubleJumpUsed) {
                doubleJumpUsed = false;
                TileMap.setState(this.game.hero, 3, 0, (byte) 0);
            }
            if (this.game.stage.isAiming() && TileMap.getCellValue(3, 0, 1) != 2
                    && TileMap.getCellValue(3, 0, 1) == 3) {
            }

            // From 10, 11 or 12 the repeat enters 13, and from 0 or 2 it enters 4, as command 5
            // does. Any other state is left alone, including 4 or 13 when the key press already
            // put the entity there and nothing has changed it since. The flag is cleared either
            // way, so each press gives at most one repeat.
            if (pendingKey) {
                if (TileMap.getCellValue(3, 0, 0) != 2
                        && TileMap.getCellValue(3, 0, 0) != 0) {
                    if (TileMap.getCellValue(3, 0, 0) == 10
                            || TileMap.getCellValue(3, 0, 0) == 12
                            || TileMap.getCellValue(3, 0, 0) == 11) {
                        TileMap.setState(this, 3, 0, (byte) 13);
                        this.game.stage.setAttacking(true);
                    }
                }
                else {
                    // Setting attacking here also stops the held-command repeat above until
                    // onRelease clears the flag on leaving state 4 or 13.
                    TileMap.setState(this, 3, 0, (byte) 4);
                    this.game.stage.setAttacking(true);
                }

                pendingKey = false;
            }

            // While isManaRegenActive, stat 2 rises by 1 every 15 ticks and stops at 100. Filling it from
            // 0 takes 1500 ticks. Command 11 fires only at exactly 100.
            if (this.game.stage.isManaRegenActive()) {
                // Example: stat 2 at 99 and timer at 14: the increment makes 15, stat 2 becomes
                // 100 and timer restarts at 0. A stat 2 above 100, which command 10 can set when
                // stat 3 exceeds 100, is left as it is.
                timer = timer + 1;
                if (timer == 15) {
                    if (TileMap.getStat(3, 0, 2) < 100) {
                        TileMap.setStat(3, 0, 2, TileMap.getStat(3, 0, 2) + 1);
                    }
                    timer = 0;
                }
            }

            // Only entry 0 of RecordStore2 is examined, once per hero tick, and only while the
            // task count is positive.
            if (RecordStore2.getTaskCount() > 0) {
                // Kind 3 acts only when findAt matches the map, its variant and entity 0's column and row.
                // -1 means no match.
                if (RecordStore2.getType(0) == 3
                        && RecordStore2.findAt(this.game.stage.getCurrentMap(), this.game.stage.getMapVariant(),
                                Camera.toCol(getX(0)), Camera.toRow(getY(0))) != -1) {
                    // heldCommand 0 and state 0 come before the script starts, so the held-command
                    // repeat in update cannot resume a walk or jump until a key sets heldCommand
                    // again.
                    this.game.stage.setHeldCommand(0);
                    TileMap.setState(this.game.hero, 3, 0, (byte) 0);
                    this.game.scriptRunner.startScript(RecordStore2.getScriptName(0),
                            RecordStore2.getScriptLabel(0));
                    ScriptRunner.active = true;
                    // This finish(0) runs before the id 32 and id 47 checks below, which read
                    // entry 0 again on the same tick.
                    RecordStore2.finish(0);
                }
                // Types 32 and 47 are each tied to one map, 15 and 21, and need state 3.
                // Both copy the target before the slot is cleared and turn auto-save off.
                if (RecordStore2.getId(0) == 32 && RecordStore2.getStatus(RecordStore2.getId(0)) == 3
                        && this.game.stage.getCurrentMap() == 15) {
                    this.game.scriptRunner.startScript(RecordStore2.getScriptName(0),
                            RecordStore2.getScriptLabel(0));
                    ScriptRunner.active = true;
                    this.game.stage.setAutoSave(false);
                    RecordStore2.finish(0);
                }
                else if (RecordStore2.getId(0) == 47 && RecordStore2.getStatus(RecordStore2.getId(0)) == 3
                        && this.game.stage.getCurrentMap() == 21) {
                    // Id 47 differs from id 32 in raising the alert flag before its script starts,
                    // and in turning auto-save off after finish(0) rather than before it.
                    this.game.stage.setAlertShown(true);
                    this.game.scriptRunner.startScript(RecordStore2.getScriptName(0),
                            RecordStore2.getScriptLabel(0));
                    ScriptRunner.active = true;
                    RecordStore2.finish(0);
                    this.game.stage.setAutoSave(false);
                }
            }
            // advance(slot) is the last step of a hero tick, after every state, velocity and spawn
            // change above. Slots of other types never reach it from here.
            advance(slot);
        }
    }

    /**
     * Ends a timed state. States 4 and 8 return to 0, while 13, 10 and 12 drop to 11, and those
     * five also clear the attacking and charging flags. State 18 moves to 19 and unlocks. State 19 moves to 11
     * and locks. Any other state is left unchanged.
     */
    public void onRelease(final int slot) {
        // Each call makes at most one transition, because the tests form a single if/else-if
        // chain. An entity in state 18 becomes 19 now and needs another call to reach 11.
        if (TileMap.getCellValue(3, 0, 0) == 4) {
            this.game.stage.setAttacking(false);
            this.game.stage.setCharging(false);
            TileMap.setState(this, 3, 0, (byte) 0);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 8) {
            this.game.stage.setAttacking(false);
            this.game.stage.setCharging(false);
            TileMap.setState(this, 3, 0, (byte) 0);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 13) {
            this.game.stage.setAttacking(false);
            this.game.stage.setCharging(false);
            TileMap.setState(this, 3, 0, (byte) 11);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 10) {
            this.game.stage.setAttacking(false);
            this.game.stage.setCharging(false);
            TileMap.setState(this, 3, 0, (byte) 11);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 12) {
            this.game.stage.setAttacking(false);
            this.game.stage.setCharging(false);
            TileMap.setState(this, 3, 0, (byte) 11);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 18) {
            // 18 and 19 switch the locked flag that update sets in its canAct block: 18 clears it
            // and 19 sets it again.
            this.game.stage.setLocked(false);
            TileMap.setState(this, 3, 0, (byte) 19);
        }
        else if (TileMap.getCellValue(3, 0, 0) == 19) {
            TileMap.setState(this, 3, 0, (byte) 11);
            this.game.stage.setLocked(true);
        }
    }

    /**
     * Commands 2, 7 and 8 arrive here from onKeyPressed but match no branch and change nothing,
     * and any number not handled below is ignored. Command 1 is tested in its own if, separate
     * from the else-if chain that starts at 3, though no value can match both.
     */
    public void handleCommand(final int command) {

        // Command 1 enters 10 from state 0 or 2. From 10 or 11 it enters 12 only while doubleJumpUsed is
        // clear, and then sets the flag. In any other state only heldCommand changes.
        if (command == 1) {
            this.game.stage.setHeldCommand(3);
            if (TileMap.getCellValue(3, 0, 0) != 2
                    && TileMap.getCellValue(3, 0, 0) != 0) {
                if ((TileMap.getCellValue(3, 0, 0) == 10
                        || TileMap.getCellValue(3, 0, 0) == 11) && !doubleJumpUsed) {
                    // Example: command 1 from state 0 gives 10. A second command 1 in 10 or 11
                    // gives 12 and sets doubleJumpUsed. A third does nothing, whether the entity
                    // is still in 12 or has been moved on to 11 with the flag set.
                    TileMap.setState(this, 3, 0, (byte) 12);
                    doubleJumpUsed = true;
                }
            }
            else {
                TileMap.setState(this, 3, 0, (byte) 10);
            }
        }

        // Commands 3 and 4 mirror each other. Each first turns the entity if it faces the other
        // way. From states 1, 10 or 12 it then calls setFacing with the new facing, and from
        // state 0 it starts state 2 with that facing.
        if (command == 3) {
            this.game.stage.setHeldCommand(1);
            // turn(-1) runs whenever the facing is 3, before the state test and in any state. In
            // states other than 0, 1, 10 and 12, such as 2, 11 or 13, the turn still happens, but
            // the facing cell stays 3 and the state is unchanged. Command 4 below does the same
            // with the facing values swapped.
            if (TileMap.getCellValue(3, 0, 1) == 3) {
                this.game.stage.turn(-1);
            }
            if (TileMap.getCellValue(3, 0, 0) == 1
                    || TileMap.getCellValue(3, 0, 0) == 10
                    || TileMap.getCellValue(3, 0, 0) == 12) {
                TileMap.setFacing(this, (byte) 3, 0, (byte) 2);
            }
            else if (TileMap.getCellValue(3, 0, 0) == 0) {
                TileMap.setStateAndFacing(this, 3, 0, (byte) 2, (byte) 2);
            }
        }
        else if (command == 4) {
            this.game.stage.setHeldCommand(2);
            if (TileMap.getCellValue(3, 0, 1) == 2) {
                this.game.stage.turn(-1);
            }
            if (TileMap.getCellValue(3, 0, 0) == 1
                    || TileMap.getCellValue(3, 0, 0) == 10
                    || TileMap.getCellValue(3, 0, 0) == 12) {
                TileMap.setFacing(this, (byte) 3, 0, (byte) 3);
            }
            else if (TileMap.getCellValue(3, 0, 0) == 0) {
                TileMap.setStateAndFacing(this, 3, 0, (byte) 2, (byte) 3);
            }
        }
        else if (command == 5) {
            // Command 5 enters 13 from 10, 11 or 12, and 4 from 0 or 2, marking the hero as attacking.
            // pendingKey makes update apply the same change once more on the next tick.
            this.game.stage.setHeldCommand(5);
            if (TileMap.getCellValue(3, 0, 0) == 11
                    || TileMap.getCellValue(3, 0, 0) == 10
                    || TileMap.getCellValue(3, 0, 0) == 12) {
                TileMap.setState(this, 3, 0, (byte) 13);
                this.game.stage.setAttacking(true);
            }
            else if (TileMap.getCellValue(3, 0, 0) == 2
                    || TileMap.getCellValue(3, 0, 0) == 0) {
                TileMap.setState(this, 3, 0, (byte) 4);
                this.game.stage.setAttacking(true);
            }

            // pendingKey is set in every state, even where neither branch changed anything, such
            // as 18 or 19.
            pendingKey = true;
        }
        else if (command == 6) {
            // cycle to the next non-empty weapon slot
            for (int i = 0; i < 3; i++) {
                // The loop stops at the first slot whose weapon equals the current one, so with
                // duplicate slots the lowest index decides, and if no slot matches, the weapon
                // stays as it is. Example: slots (151, 0, 171) with 151 current skip the empty
                // slot 1 and select 171, and from 171 the next command goes back to 151.
                if (this.game.stage.getCurrentWeapon() == this.game.stage.getWeaponSlot(i)) {
                    if (i == 2) {
                        this.game.stage.setCurrentWeapon(this.game.stage.getWeaponSlot(0));
                    }
                    else if (i == 1) {
                        if (this.game.stage.getWeaponSlot(i + 1) != 0) {
                            this.game.stage.setCurrentWeapon(this.game.stage.getWeaponSlot(i + 1));
                        }
                        else {
                            this.game.stage.setCurrentWeapon(this.game.stage.getWeaponSlot(i - 1));
                        }
                    }
                    else if (i == 0) {
                        // From slot 0, an empty slot 1 passes the choice to slot 2, and when both
                        // slots are 0 the current weapon is kept.
                        if (this.game.stage.getWeaponSlot(1) == 0) {
                            if (this.game.stage.getWeaponSlot(2) != 0) {
                                this.game.stage.setCurrentWeapon(this.game.stage.getWeaponSlot(2));
                            }
                        }
                        else if (this.game.stage.getWeaponSlot(1) != 0) {
                            this.game.stage.setCurrentWeapon(this.game.stage.getWeaponSlot(1));
                        }
                    }
                    break;
                }
            }
        }
        else if (command == 9) {
            // Command 9 uses only the first bag kind with a non-zero count, in order 0, 1, 2. It
            // never falls through to a later kind when that one is already at the cap. Kind 0 adds
            // 100 to stat 0, kind 1 adds 200, and kind 2 fills it. Each result is capped at stat
            // 1. At or above the cap setCell is not called and scroll hint 10 is set instead.
            this.game.textRenderer.clear();
            if (this.game.stage.bag.countAt(0) != 0) {
                if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
                    // Within 100 of the cap the value is set to the cap instead of adding, so it
                    // never exceeds stat 1. Example: 450 of 500 becomes 500, while 300 becomes
                    // 400.
                    if (TileMap.getStat(3, 0, 0) > TileMap.getStat(3, 0, 1) - 100) {
                        this.game.stage.bag.removeItem(0, 1);
                        TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                    }
                    else {
                        TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 0) + 100);
                        this.game.stage.bag.removeItem(0, 1);
                    }
                }
                else {
                    // At or above the cap nothing is consumed: the item stays in the bag and only
                    // scroll hint 10 is raised. The other two kinds behave the same way.
                    this.game.stage.setScrollHintId(10);
                }
            }
            else if (this.game.stage.bag.countAt(1) != 0) {
                if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
                    // Same rule with a margin of 200. Example with a cap of 500: 320 becomes 500,
                    // and 250 becomes 450.
                    if (TileMap.getStat(3, 0, 0) > TileMap.getStat(3, 0, 1) - 200) {
                        this.game.stage.bag.removeItem(1, 1);
                        TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                    }
                    else {
                        TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 0) + 200);
                        this.game.stage.bag.removeItem(1, 1);
                    }
                }
                else {
                    this.game.stage.setScrollHintId(10);
                }
            }
            else if (this.game.stage.bag.countAt(2) != 0) {
                // Kind 2 has no margin: any value below the cap, such as 1 of 500, goes straight
                // to 500 and uses one item.
                if (TileMap.getStat(3, 0, 0) < TileMap.getStat(3, 0, 1)) {
                    TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 1));
                    this.game.stage.bag.removeItem(2, 1);
                }
                else {
                    this.game.stage.setScrollHintId(10);
                }
            }
        }
        else if (command == 10) {
            // Command 10 is refused in states 18, 19 and 11, and when bag kind 3 has no count.
            // It raises stat 2 to stat 3 and passes the value to updateMana, or sets scroll hint 11
            // when stat 2 is already there.
            this.game.textRenderer.clear();
            // Example: stat 2 at 30 with stat 3 at 100 becomes 100, updateMana gets 100 and one
            // kind-3 item is used. Because command 11 needs exactly 100, this command makes it
            // available at once only when stat 3 is 100.
            if (TileMap.getCellValue(3, 0, 0) != 18
                    && TileMap.getCellValue(3, 0, 0) != 19
                    && TileMap.getCellValue(3, 0, 0) != 11
                    && this.game.stage.bag.countAt(3) != 0) {
                if (TileMap.getStat(3, 0, 2) < TileMap.getStat(3, 0, 3)) {
                    TileMap.setStat(3, 0, 2, TileMap.getStat(3, 0, 3));
                    this.game.stage.updateMana(TileMap.getStat(3, 0, 2));
                    this.game.stage.bag.removeItem(3, 1);
                }
                else {
                    // With stat 2 at or above stat 3 no item is consumed.
                    this.game.stage.setScrollHintId(11);
                }
            }
        }
        else if (command == 11) {
            // The text renderer is cleared even when stat 2 is not 100 and nothing else happens.
            this.game.textRenderer.clear();

            // Only an exact 100 fires. The isManaRegenActive refill in update stops there. Firing spawns
            // sprite 197, enters state 18 and sets stat 2 back to 0.
            if (TileMap.getStat(3, 0, 2) == 100) {
                // The sprite starts 25 px above entity 0 and is always spawned with mirrored true,
                // whatever the facing. State 18 then makes update probe the walls and ceiling
                // around entity 0, and onRelease later moves it on to 19, where the timed bursts
                // spawn.
                this.game.heroShots.spawn(getX(0), getY(0) - 25,
                        GameScreen.BISHA_ID, (byte) 0, (byte) 0, true, "null",
                        (byte) 0, (byte) 0, (byte) 0, (short) 0);
                TileMap.setState(this, 3, 0, (byte) 18);
                TileMap.setStat(3, 0, 2, 0);
                // updateMana receives the value read back after the reset, so it is passed 0.
                this.game.stage.updateMana(TileMap.getStat(3, 0, 2));
            }
        }
    }

    /**
     * Each key code maps to one command by equality. Commands 1 to 5 each have two codes (50 or 1,
     * 56 or 6, 52 or 2, 54 or 5, 53 or 8), and commands 6 to 11 have one each (48, 49, 51, 55, 57,
     * 42). Any other code is ignored. Codes 56 and 6, 49 and 51 lead to commands 2, 7 and 8, which
     * handleCommand accepts without effect.
     */
    public void onKeyPressed(final int key) {
        if (key == 50 || key == 1) {
            handleCommand(1);
        }
        else if (key == 56 || key == 6) {
            handleCommand(2);
        }
        else if (key == 52 || key == 2) {
            handleCommand(3);
        }
        else if (key == 54 || key == 5) {
            handleCommand(4);
        }
        else if (key == 53 || key == 8) {
            handleCommand(5);
        }
        else if (key == 48) {
            handleCommand(6);
        }
        else if (key == 49) {
            handleCommand(7);
        }
        else if (key == 51) {
            handleCommand(8);
        }
        else if (key == 55) {
            handleCommand(9);
        }
        else if (key == 57) {
            handleCommand(10);
        }
        else if (key == 42) {
            handleCommand(11);
        }
    }

    /**
     * Handles a key release during play: stops the held-command repeat and the pending attack,
     * and ends a walk.
     */
    public void onKeyReleased(final int key) {
        // Dropping heldCommand to 0 stops update from re-applying commands 1, 3 and 4. Releasing
        // 53 or 8, the keys for command 5, cancels its pending second application. A walk in state
        // 2 ends at once in state 0.
        this.game.stage.setHeldCommand(0);
        if (53 == key || 8 == key) {
            pendingKey = false;
        }
        // Any released key ends a walk, not only the codes for commands 3 and 4, and the release
        // also drops a pending repeat of command 5.
        if (TileMap.getCellValue(3, 0, 0) == 2) {
            TileMap.setState(this, 3, 0, (byte) 0);
            pendingKey = false;
        }
    }

    /**
     * Truncating integer division by 50: 0 to 49 give 0 and 149 gives 2, while negative values
     * round toward zero, so -1 also gives 0.
     */
    public static int toTile(final int tileY) {
        return tileY / 50;
    }

    /**
     * Counts five columns per row, with rows numbered from 1: column 3 of row 2 gives 3 + 5 = 8,
     * and row 1 gives 0 to 4 for columns 0 to 4. A column of 5 or more runs into the next row's
     * range.
     */
    public static int toIndex(final int tileCol, final int tileRow) {
        return tileCol + (tileRow - 1) * 5;
    }

    /**
     * Moves entity index of game.hero against Camera cells. Two probe columns sit 13 px either
     * side of x, and y is the bottom edge. A 1 cell blocks. A 3 cell also ends a fall in the
     * airborne branch but is never tested as a wall. 2 and 4 cells are slopes. 55 counts as no
     * support. Passing ai true only adds the ledge turn for state 2.
     */
    public void moveEntity(final int layer, final int index, final boolean ai) {
        // dx, dy, x and y are read once here and used by the tests for the rest of this call. A
        // velocity change made through setVelocity is seen by those tests only where the code also
        // assigns dx or dy.
        int dx = this.game.hero.getDx(index);
        int dy = this.game.hero.getDy(index);
        int x = this.game.hero.getX(index);
        int y = this.game.hero.getY(index);
        int leftProbeX = this.game.hero.getX(index) - 13;
        int rightProbeX = this.game.hero.getX(index) + 13;

        // States 19, 0, 2 and 8 count as standing and only check for lost support, while 11 and 13
        // count as falling and test for a landing. Every other state goes straight to the sweep
        // below.
        if (TileMap.getCellValue(layer, index, 0) == 19
                || TileMap.getCellValue(layer, index, 0) == 0
                || TileMap.getCellValue(layer, index, 0) == 2
                || TileMap.getCellValue(layer, index, 0) == 8) {
            Camera.collisionAt(leftProbeX, y + 1);
            // nothing underneath: start falling
            if ((Camera.collisionAt(leftProbeX, y + 1) == 0
                    && Camera.collisionAt(rightProbeX, y + 1) == 0)
                    || (Camera.collisionAt(leftProbeX, y + 1) == 55
                            && Camera.collisionAt(rightProbeX, y + 1) == 55)) {
                // A fall starts only when both probes, one pixel below the feet, read 0 or both
                // read 55. A mixed pair such as 0 and 55, or any other value under either probe,
                // keeps the entity standing.
                TileMap.setState(this.game.hero, layer, index, (byte) 11);
                // Zeroing the locals as well as the entity's velocity makes the dx/dy test below
                // false, so a newly falling entity does no sweep on this tick.
                dx = 0;
                dy = 0;
                this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
            }
        }
        else if (TileMap.getCellValue(layer, index, 0) == 11
                || TileMap.getCellValue(layer, index, 0) == 13) {
            // With dx 0 or more the left probe is tested first and always lands. The right probe
            // lands only where the cell 16 px higher is 0, and otherwise acts as a wall that
            // zeroes dx while the fall goes on. With dx below 0 the roles of the probes swap. If
            // neither probe meets a 1 or 3, the velocity is left unchanged.
            if (dx >= 0) {
                if (Camera.collisionAt(leftProbeX + dx, y + dy) == 1
                        || Camera.collisionAt(leftProbeX + dx, y + dy) == 3) {
                    TileMap.setState(this.game.hero, layer, index, (byte) 0);
                    this.game.stage.setGrounded(true);
                    // dy is replaced so that y + dy ends on toRow(y + dy) * 16 - 1. Example: y 100
                    // and dy 10 with toRow(110) = 6 give dy = 96 - 1 - 100 = -5, which fits in the
                    // byte cast unchanged.
                    dy = Camera.toRow(y + dy) * 16 - 1 - y;
                    this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                }
                else if (Camera.collisionAt(rightProbeX + dx, y + dy) == 1
                        || Camera.collisionAt(rightProbeX + dx, y + dy) == 3) {
                    if (Camera.collisionAt(rightProbeX + dx, y + dy - 16) == 0) {
                        TileMap.setState(this, layer, index, (byte) 0);
                        this.game.stage.setGrounded(true);
                        dy = Camera.toRow(y + dy) * 16 - 1 - y;
                        this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                    }
                    else {
                        dx = 0;
                        this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                    }
                }
            }
            else if (dx < 0) {
                if (Camera.collisionAt(rightProbeX + dx, y + dy) == 1
                        || Camera.collisionAt(rightProbeX + dx, y + dy) == 3) {
                    TileMap.setState(this, layer, index, (byte) 0);
                    dy = Camera.toRow(y + dy) * 16 - 1 - y;
                    this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                }
                else if (Camera.collisionAt(leftProbeX + dx, y + dy) == 1
                        || Camera.collisionAt(leftProbeX + dx, y + dy) == 3) {
                    if (Camera.collisionAt(leftProbeX + dx, y + dy - 16) == 0) {
                        TileMap.setState(this, layer, index, (byte) 0);
                        dy = Camera.toRow(y + dy) * 16 - 1 - y;
                        this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                    }
                    else {
                        dx = 0;
                        this.game.hero.setVelocity(index, (byte) dx, (byte) dy);
                    }
                }
            }
        }
        // The sweep runs only for a moving entity. The box spans x + dx - 13 to x + dx + 13 and y
        // + dy - 43 to y + dy. Example: (100, 200) with dx 4 and dy 0 gives minX 91, maxX 117,
        // minY 157 and maxY 200.
        if (dx != 0 || dy != 0) {
            int minX = getX(index) + (dx - 13);
            int maxX = getX(index) + (13 + dx);
            int minY = getY(index) + (dy - 43);
            int maxY = getY(index) + dy;

            // Only one motion case runs per call: rising, falling, or one of the two horizontal
            // cases, which are reached only when dy is exactly 0.
            if (dy < 0) {
                // The ceiling test uses the current columns (minX - dx and maxX - dx undo the
                // step) and the new head row. A hit stops all motion, and only state 10 is moved
                // to 11; any other rising state keeps its state.
                if (Camera.collisionAt(minX - dx, minY) == 1
                        || Camera.collisionAt(maxX - dx, minY) == 1) {
                    if (TileMap.getCellValue(layer, index, 0) == 10) {
                        TileMap.setState(this, layer, index, (byte) 11);
                    }
                    setVelocity(index, (byte) 0, (byte) 0);
                }
                // The second test uses the moved box. A 1 at any corner keeps only the vertical
                // speed, which is read back with getDy, so after a ceiling hit above it stays 0.
                if (Camera.collisionAt(minX, maxY) == 1
                        || Camera.collisionAt(maxX, maxY) == 1
                        || Camera.collisionAt(minX, minY) == 1
                        || Camera.collisionAt(maxX, minY) == 1) {
                    setVelocity(index, (byte) 0, (byte) getDy(index));
                }
            }
            else if (dy > 0) {
                // The falling checks run in order: a 2 slope under the bottom right corner, a 4
                // slope under the bottom left corner, a flat landing with room above, and last a
                // wall at a bottom corner. A 1 whose cell 16 px higher holds the slope value also
                // counts as that slope.
                if (Camera.collisionAt(maxX, maxY) == 2
                        || (Camera.collisionAt(maxX, maxY) == 1
                                && Camera.collisionAt(maxX, maxY - 16) == 2)) {
                    TileMap.setState(this, layer, index, (byte) 0);
                    setVelocity(index, (byte) 0, (byte) 0);

                    if (Camera.collisionAt(maxX, maxY) == 2) {
                        setX(index, maxX + getHitX(index));
                        // On a 2 cell, y goes down by one for each pixel x moves right within the
                        // cell. Example: maxX 117 and maxY 200 give 117 - 112 = 5 and (12 + 1) *
                        // 16 - 1 - 5 = 202.
                        setY(index, (maxY / 16 + 1) * 16 - 1 - (maxX - maxX / 16 * 16));
                        getX(index);
                        getY(index);
                    }
                    else {
                        setX(index, maxX / 16 * 16 + getHitX(index));
                        setY(index, Camera.toRow(maxY) * 16 - 1);
                    }
                }
                else if (Camera.collisionAt(minX, maxY) == 4
                        || (Camera.collisionAt(minX, maxY) == 1
                                && Camera.collisionAt(minX, maxY - 16) == 4)) {
                    TileMap.setState(this, layer, index, (byte) 0);
                    setVelocity(index, (byte) 0, (byte) 0);

                    if (Camera.collisionAt(minX, maxY) == 4) {
                        setX(index, minX - getHitX(index));
                        // On a 4 cell, y goes up by one for each pixel x moves right within the
                        // cell, the mirror of the 2 case. Example: minX 91 gives 91 - 80 = 11, so
                        // y becomes toRow(maxY) * 16 - 1 + 11.
                        setY(index, Camera.toRow(maxY) * 16 - 1
                                + (minX - minX / 16 * 16));
                    }
                    else {
                        setX(index, minX / 16 * 16 + 16 - getHitX(index));
                        setY(index, Camera.toRow(maxY) * 16 - 1);
                    }
                }
                else if (Camera.collisionAt(minX, maxY) == 1
                        && Camera.collisionAt(minX, maxY - 16) == 0
                        || Camera.collisionAt(maxX, maxY) == 1
                        && Camera.collisionAt(maxX, maxY - 16) == 0) {
                    // A flat landing needs a 1 under either bottom corner with a 0 one cell above
                    // it. Example: maxY 200 with toRow(200) = 12 puts the feet at y 191.
                    TileMap.setState(this, layer, index, (byte) 0);
                    setY(index, Camera.toRow(maxY) * 16 - 1);
                    setVelocity(index, (byte) 0, (byte) 0);
                }
                else if (Camera.collisionAt(minX, maxY) == 1
                        || Camera.collisionAt(maxX, maxY) == 1) {
                    // A 1 under a bottom corner with something other than 0 above it is treated as
                    // a wall: horizontal motion stops and the fall goes on.
                    setVelocity(index, (byte) 0, (byte) getDy(index));
                }
            }
            else if (dx < 0) {
                // Walking left on level ground. A 2 or 4 near the bottom corners turns part of the
                // step into vertical motion so the entity follows the slope, and the plain
                // fallbacks set dy to -dx on a 2 and to dx on a 4, a 45-degree step. Example: dx
                // -3 gives dy 3 on a 2 and dy -3 on a 4.
                if (Camera.collisionAt(maxX, maxY - dx) == 2
                        || Camera.collisionAt(maxX - dx, maxY - dy) == 2) {
                    if (Camera.collisionAt(maxX - dx, maxY - dy) == 0
                            && Camera.collisionAt(maxX, maxY - dx) == 2) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) ((maxX - dx) / 16 * 16 - maxX));
                    }
                    else if (Camera.collisionAt(maxX - dx, maxY - dy) == 2
                            && Camera.collisionAt(maxX, maxY - dx) == 1) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) (maxX - dx - (maxX - dx) / 16 * 16));
                    }
                    else {
                        setVelocity(index, (byte) getDx(index), (byte) -getDx(index));
                    }
                }
                else if (Camera.collisionAt(minX, maxY) == 4
                        || Camera.collisionAt(minX - dx, maxY - dy) == 4) {
                    if (Camera.collisionAt(minX - dx, maxY - dy) == 0
                            && Camera.collisionAt(minX, maxY + dx) == 4) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) -((minX - dx) / 16 * 16 - minX));
                    }
                    else if (Camera.collisionAt(minX - dx, maxY - dy) == 4
                            && Camera.collisionAt(minX, maxY + dx) == 0) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) -(minX - dx - (minX - dx) / 16 * 16));
                    }
                    else {
                        setVelocity(index, (byte) getDx(index), (byte) getDx(index));
                    }
                }
                else if (Camera.collisionAt(minX, minY) == 1
                        || Camera.collisionAt(minX, maxY) == 1) {
                    // A 1 at the left top or bottom corner is a wall: dx becomes 0 and the
                    // vertical speed is kept.
                    setVelocity(index, (byte) 0, (byte) getDy(index));
                }
                else if ((Camera.collisionAt(leftProbeX + dx, y + 1) == 0
                        && Camera.collisionAt(x + dx, y + 1 + 16) == 0)
                        || Camera.collisionAt(leftProbeX + dx, y) == 55) {
                    // Left ledge: nothing one pixel below the left probe and nothing 17 px below
                    // the centre, both shifted by dx, or a 55 at the left probe's foot row. Only
                    // an ai caller in state 2 reacts, stopping and switching to facing 3. update
                    // passes ai false, so nothing happens here for its own call.
                    if (ai) {
                        if (TileMap.getCellValue(layer, index, 0) == 2) {
                            dx = 0;
                            TileMap.setStateAndFacing(this, layer, index, (byte) 2, (byte) 3);
                            setVelocity(index, (byte) dx, (byte) dy);
                        }
                    }
                }
            }
            else if (dx > 0) {
                // Walking right mirrors the left case, with the fallbacks giving dy -dx on a 2 and
                // dx on a 4. Example: dx 3 climbs 3 px on a 2 and drops 3 px on a 4.
                if (Camera.collisionAt(maxX, maxY) == 2
                        || Camera.collisionAt(maxX - dx, maxY - dy) == 2) {
                    if (Camera.collisionAt(maxX - dx, maxY - dy) == 0
                            && Camera.collisionAt(maxX, maxY - dx) == 2) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) -(maxX - maxX / 16 * 16));
                    }
                    else if (Camera.collisionAt(maxX - dx, maxY - dy) == 2
                            && Camera.collisionAt(maxX, maxY - dx) == 0) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) -(maxX / 16 * 16 - (maxX - dx)));
                    }
                    else {
                        setVelocity(index, (byte) getDx(index), (byte) -getDx(index));
                    }
                }
                else if (Camera.collisionAt(minX, maxY + dx) == 4
                        || Camera.collisionAt(minX - dx, maxY - dy) == 4) {
                    if (Camera.collisionAt(minX - dx, maxY - dy) == 0
                            && Camera.collisionAt(minX, maxY + dx) == 4) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) (minX - minX / 16 * 16));
                    }
                    else if (Camera.collisionAt(minX - dx, maxY - dy) == 4
                            && Camera.collisionAt(minX, maxY + dx) == 1) {
                        setVelocity(index, (byte) getDx(index),
                                (byte) (minX / 16 * 16 - (minX - dx)));
                    }
                    else {
                        setVelocity(index, (byte) getDx(index), (byte) getDx(index));
                    }
                }
                else if (Camera.collisionAt(maxX, minY) == 1
                        || Camera.collisionAt(maxX, maxY) == 1) {
                    // A 1 at the right top or bottom corner stops horizontal motion and keeps the
                    // vertical speed.
                    setVelocity(index, (byte) 0, (byte) getDy(index));
                }
                else if ((Camera.collisionAt(x + dx, y + 1) == 0
                        && Camera.collisionAt(rightProbeX + dx, y + 1 + 16) == 0)
                        || Camera.collisionAt(x + dx, y) == 55) {
                    // Right ledge: tested one pixel below the centre and 17 px below the right
                    // probe, both shifted by dx, or a 55 at the centre's foot row. An ai caller in
                    // state 2 stops and switches to facing 2.
                    if (ai) {
                        if (TileMap.getCellValue(layer, index, 0) == 2) {
                            dx = 0;
                            TileMap.setStateAndFacing(this, layer, index, (byte) 2, (byte) 2);
                            setVelocity(index, (byte) dx, (byte) dy);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks one of thirteen throw directions, 0 (straight up) to 12 (straight down) with 6 level,
     * from the integer ratio gapY * 10 / gapX. The only caller passes the absolute horizontal gap
     * to the target as gapX and the target's y minus entity 0's y as gapY. A positive gapY gives
     * directions 6 to 12 and zero or negative gives 0 to 6; a ratio of 0 is direction 6 on both
     * sides. Example: gapX 40 and gapY 30 give 300 / 40 = 7, which is direction 8. With gapY -30
     * the ratio is again 7, which is direction 4.
     */
    void updateAimDirection(final int gapX, final int gapY) {
        // Directions are computed only while the state is 4 or 13 and tick 2 runs. Otherwise
        // aimDirection and the sprite list are left untouched.
        if ((TileMap.getCellValue(3, 0, 0) == 4
                || TileMap.getCellValue(3, 0, 0) == 13)
                && getTick(0) > 0 && getTick(0) == 2) {
            // A positive gapY, a target with larger y, maps to 6 to 12. The bands of gapY * 10 /
            // gapX are: below 1 gives 6, 1 to 3 gives 7, 4 to 7 gives 8, 8 to 12 gives 9, 13 to 23
            // gives 10, 24 to 74 gives 11, and 75 or more, or a gapX of 0, gives 12.
            if (gapY > 0) {
                // The gapX != 0 test must come first. && short-circuits, so a zero gap never
                // reaches the division and lands on direction 12 (or 0 above) instead of throwing
                // ArithmeticException. A ratio of 75 or more also goes to that end direction.
                if (gapX != 0 && (gapY * 10 / gapX) < 75) {
                    // Examples: gapX 10 with gapY 30 gives ratio 30 and direction 11. gapX 10 with
                    // gapY 80 gives 80 and direction 12. gapX 50 with gapY 4 gives 40 / 50 = 0 and
                    // direction 6.
                    if ((gapY * 10 / gapX) >= 24 && (gapY * 10 / gapX) < 75) {
                        aimDirection = 11;
                    }
                    else if ((gapY * 10 / gapX) >= 13 && (gapY * 10 / gapX) < 24) {
                        aimDirection = 10;
                    }
                    else if ((gapY * 10 / gapX) >= 8 && (gapY * 10 / gapX) < 13) {
                        aimDirection = 9;
                    }
                    else if ((gapY * 10 / gapX) >= 4 && (gapY * 10 / gapX) < 8) {
                        aimDirection = 8;
                    }
                    else if ((gapY * 10 / gapX) >= 1 && (gapY * 10 / gapX) < 4) {
                        aimDirection = 7;
                    }
                    else if ((gapY * 10 / gapX) < 1) {
                        aimDirection = 6;
                    }
                }
                else {
                    aimDirection = 12;
                }
            }
            else if (gapY <= 0) {
                // This mirrors the positive side. The same ratio gives directions that sum to 12: 24 to
                // 74 gives 11 or 1, 1 to 3 gives 7 or 5, 75 or more gives 12 or 0, and 0 gives 6
                // on both sides.
                int magnitude = GameUtil.abs(gapY);
                if (gapX != 0 && (magnitude * 10 / gapX) < 75) {
                    if ((magnitude * 10 / gapX) >= 24 && (magnitude * 10 / gapX) < 75) {
                        aimDirection = 1;
                    }
                    else if ((magnitude * 10 / gapX) >= 13 && (magnitude * 10 / gapX) < 24) {
                        aimDirection = 2;
                    }
                    else if ((magnitude * 10 / gapX) >= 8 && (magnitude * 10 / gapX) < 13) {
                        aimDirection = 3;
                    }
                    else if ((magnitude * 10 / gapX) >= 4 && (magnitude * 10 / gapX) < 8) {
                        aimDirection = 4;
                    }
                    else if ((magnitude * 10 / gapX) >= 1 && (magnitude * 10 / gapX) < 4) {
                        aimDirection = 5;
                    }
                    else if ((magnitude * 10 / gapX) < 1) {
                        aimDirection = 6;
                    }
                }
                else {
                    aimDirection = 0;
                }
            }
            // Weapons 161 to 164 get three sprites with consecutive directions around aimDirection. At
            // the ends the run shifts inward so every value stays within 0..12. Direction 0 spawns 0,
            // 1, 2, direction 12 spawns 12, 11, 10, and direction 7 spawns 6, 7, 8.
            if (this.game.stage.getCurrentWeapon() == 161
                    || this.game.stage.getCurrentWeapon() == 162
                    || this.game.stage.getCurrentWeapon() == 163
                    || this.game.stage.getCurrentWeapon() == 164) {

                // aimDirection always holds this call's result here, because every path through
                // the two branches above assigns it. These sprites pass isMirrored as it is, while
                // the fixed 161 to 164 bursts of state 19 pass its inverse.
                if (aimDirection == 0) {
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, aimDirection, (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection + 1), (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection + 2), (short) 0);
                }
                else if (aimDirection == 12) {
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, aimDirection, (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection - 1), (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection - 2), (short) 0);
                }
                else {
                    // For directions 1 to 11 the run is centred, which also keeps it inside 0..12:
                    // direction 1 gives 0, 1, 2 and direction 11 gives 10, 11, 12.
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection - 1), (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, aimDirection, (short) 0);
                    this.game.heroShots.spawn(this.game.hero.getX(0),
                            this.game.hero.getY(0) - 25,
                            (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                            (byte) 0, this.game.stage.isMirrored(), "null",
                            (byte) 0, (byte) 0, (byte) (aimDirection + 1), (short) 0);
                }
            }
            else {
                // Every other weapon gets a single sprite carrying the computed direction, in the same
                // argument slot the fixed values 0..10 use elsewhere in this class.
                this.game.heroShots.spawn(this.game.hero.getX(0),
                        this.game.hero.getY(0) - 25,
                        (short) this.game.stage.getCurrentWeapon(), (byte) 0,
                        (byte) 0, this.game.stage.isMirrored(), "null",
                        (byte) 21, (byte) 0, aimDirection, (short) 0);
            }
        }
    }
}
