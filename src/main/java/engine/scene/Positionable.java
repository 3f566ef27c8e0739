/*
 * A group ("layer") of indexed sprites. Each slot has a position (x, y = bottom centre of the
 * body), the motion of the current animation tick (dx, dy, mirrored when flipped), a type, an
 * id, a code byte, a state byte, a flip flag, an animation and its tick step, and the body box
 * and attack box of the current tick. Animations come from lib.media.Effects.
 *
 * Each frame the canvas calls updateAll() on every group: update(i) runs for every live slot and
 * must end with advance(i), which moves the slot, steps its animation and, when the animation
 * has run to its end, calls onRelease(i). Slots marked done are freed after the loop.
 */
package engine.scene;

import javax.microedition.lcdui.Graphics;

import lib.media.Effects;

public class Positionable {

	// Whether updateAll() runs the group.
	protected boolean enabled;

	private int size;
	private byte group;

	private boolean[] used;
	private boolean[] hidden;
	private boolean[] done;
	private int[] x;
	private int[] y;
	private byte[] dx;
	private byte[] dy;
	private short[] type;
	private short[] id;
	private byte[] code;
	private byte[] state;
	private byte[] lastHit;
	private boolean[] flipped;
	private int[] anim;
	private int[] step;
	// Current tick's body box (hit) and attack box (box), as offsets from x, y.
	private short[] hitX, hitY, hitW, hitH;
	private short[] boxX, boxY, boxW, boxH;

	public Positionable(boolean enabled) {
		this.enabled = enabled;
		initSlots(0, (byte) 0);
	}

	// Sets the number of slots and the group number (0..5); all slots become free.
	public void initSlots(int capacity, byte groupId) {
		size = capacity;
		group = groupId;
		used = new boolean[size];
		hidden = new boolean[size];
		done = new boolean[size];
		x = new int[size];
		y = new int[size];
		dx = new byte[size];
		dy = new byte[size];
		type = new short[size];
		id = new short[size];
		code = new byte[size];
		state = new byte[size];
		lastHit = new byte[size];
		flipped = new boolean[size];
		anim = new int[size];
		step = new int[size];
		hitX = new short[size];
		hitY = new short[size];
		hitW = new short[size];
		hitH = new short[size];
		boxX = new short[size];
		boxY = new short[size];
		boxW = new short[size];
		boxH = new short[size];
	}

	// Hooks, overridden by the groups that need them.
	public void onEnter() {
	}

	public void onExit() {
	}

	// Called when the group is emptied (clear).
	public void onReset() {
	}

	// Per-slot update; overrides end with advance(slot).
	public void update(int slot) {
	}

	// Called by advance when the slot's animation has run to its end (it then starts again).
	public void onRelease(int slot) {
	}

	// The per-frame driver: update every live slot, then free the slots marked done.
	public void updateAll() {
		if (!enabled) {
			return;
		}
		for (int i = 0; i < size; i++) {
			if (!isHidden(i)) {
				update(i);
			}
		}
		for (int i = 0; i < size; i++) {
			if (done[i]) {
				used[i] = false;
				done[i] = false;
			}
		}
	}

	// Frees every slot (Camera.bindLayers); a freed slot keeps no type (GameScreen asks the type
	// of the NPC slot it has selected, 0 when none).
	void clear() {
		for (int i = 0; i < size; i++) {
			used[i] = false;
			done[i] = false;
			type[i] = 0;
		}
		onReset();
	}

	public int count() {
		return size;
	}

	// Puts a sprite into the first free slot; nothing happens when the group is full.
	public void spawn(int x, int y, short type, byte code, byte state, boolean flip, String label, byte unused, byte id, byte anim, short unused2) {
		int i = firstFree();
		if (i >= 0) {
			place(i, x, y, type, code, state, flip, id, anim);
		}
	}

	int firstFree() {
		for (int i = 0; i < size; i++) {
			if (!used[i]) {
				return i;
			}
		}
		return -1;
	}

	// Puts a sprite into the given slot.
	public void addEntity(int slot, int x, int y, short type, byte code, byte state, boolean flip, String label, byte unused, byte id, byte anim, short unused2) {
		place(slot, x, y, type, code, state, flip, id, anim);
	}

	void place(int i, int px, int py, short t, byte c, byte s, boolean flip, short ident, int a) {
		used[i] = true;
		hidden[i] = false;
		done[i] = false;
		x[i] = px;
		y[i] = py;
		type[i] = t;
		code[i] = c;
		state[i] = s;
		lastHit[i] = -1;
		id[i] = ident;
		flipped[i] = flip;
		setAnimation(i, a, 0);
	}

	// Slot holding the sprite with this id, or -1.
	public int findIndex(short ident) {
		for (int i = 0; i < size; i++) {
			if (used[i] && id[i] == ident) {
				return i;
			}
		}
		return -1;
	}

	// Moves the slot by its motion, steps the animation and loads the next tick; at the end of
	// the animation it starts again and onRelease(slot) is called.
	public void advance(int slot) {
		x[slot] += dx[slot];
		y[slot] += dy[slot];
		step[slot]++;
		if (step[slot] >= Effects.getLength(type[slot], anim[slot])) {
			step[slot] = 0;
			loadTick(slot);
			onRelease(slot);
		} else {
			loadTick(slot);
		}
	}

	// Starts the given animation of the slot at the given tick.
	public void setAnimation(int slot, int animation, int tick) {
		anim[slot] = animation;
		step[slot] = tick;
		loadTick(slot);
	}

	private void loadTick(int i) {
		short[] t = Effects.getAnimation(type[i], anim[i]);
		if (t == null || step[i] * 10 >= t.length) {
			dx[i] = 0;
			dy[i] = 0;
			hitX[i] = hitY[i] = hitW[i] = hitH[i] = 0;
			boxX[i] = boxY[i] = boxW[i] = boxH[i] = 0;
			return;
		}
		int k = step[i] * 10;
		dx[i] = (byte) (flipped[i] ? -t[k] : t[k]);
		dy[i] = (byte) t[k + 1];
		hitW[i] = t[k + 4];
		hitH[i] = t[k + 5];
		hitX[i] = (short) (flipped[i] ? -t[k + 2] - t[k + 4] : t[k + 2]);
		hitY[i] = t[k + 3];
		boxW[i] = t[k + 8];
		boxH[i] = t[k + 9];
		boxX[i] = (short) (flipped[i] ? -t[k + 6] - t[k + 8] : t[k + 6]);
		boxY[i] = t[k + 7];
	}

	public int getAnimation(int slot) {
		return anim[slot];
	}

	// Tick step within the current animation, from 0.
	public int getTick(int slot) {
		return step[slot];
	}

	/**
	 * Script command 16 calls this on every step with a value whose meaning the game's code does
	 * not show; it changes nothing.
	 */
	public void setAnim(int anim) {
	}

	// Mirror flag: motion and boxes are mirrored left-right.
	public void setFlipped(int slot, boolean flip) {
		flipped[slot] = flip;
		loadTick(slot);
	}

	public boolean isFlipped(int slot) {
		return flipped[slot];
	}

	public int getX(int slot) {
		return x[slot];
	}

	public int getY(int slot) {
		return y[slot];
	}

	public void setX(int slot, int px) {
		x[slot] = px;
	}

	public void setY(int slot, int py) {
		y[slot] = py;
	}

	public void setPosition(int slot, int px, int py) {
		x[slot] = px;
		y[slot] = py;
	}

	public int getDx(int slot) {
		return dx[slot];
	}

	public int getDy(int slot) {
		return dy[slot];
	}

	// Motion for this tick, applied by advance.
	public void setVelocity(int slot, byte vx, byte vy) {
		dx[slot] = vx;
		dy[slot] = vy;
	}

	public short getType(int slot) {
		return type[slot];
	}

	// Instance id.
	public short getId(int slot) {
		return id[slot];
	}

	// Code byte given at spawn (with the type, the key of the slot's TileMap entry).
	public byte getCode(int slot) {
		return code[slot];
	}

	public byte getState(int slot) {
		return state[slot];
	}

	public void setState(int slot, byte s) {
		state[slot] = s;
	}

	// Slot of the last sprite of another group this one hit, -1 at first.
	public byte getLastHit(int slot) {
		return lastHit[slot];
	}

	public void setLastHit(int slot, byte target) {
		lastHit[slot] = target;
	}

	public short getHitX(int slot) {
		return hitX[slot];
	}

	public short getHitY(int slot) {
		return hitY[slot];
	}

	public short getHitW(int slot) {
		return hitW[slot];
	}

	public short getHitH(int slot) {
		return hitH[slot];
	}

	public short getBoxX(int slot) {
		return boxX[slot];
	}

	public short getBoxY(int slot) {
		return boxY[slot];
	}

	public short getBoxW(int slot) {
		return boxW[slot];
	}

	public short getBoxH(int slot) {
		return boxH[slot];
	}

	// Free, hidden, or marked done.
	public boolean isHidden(int slot) {
		return !used[slot] || hidden[slot] || done[slot];
	}

	public void setActive(int slot, boolean active) {
		hidden[slot] = !active;
	}

	// Marks the slot done; updateAll frees it after this frame's updates.
	public void setDone(int slot, boolean d) {
		done[slot] = d;
	}

	// Whether the slot's body box is inside the view (Camera offset and view size).
	public boolean isVisible(int slot) {
		int sx = x[slot] + hitX[slot] - Camera.getOffsetX();
		int sy = y[slot] + hitY[slot] - Camera.getOffsetY();
		return sx + hitW[slot] >= 0 && sx <= Camera.viewWidth && sy + hitH[slot] >= 0 && sy <= Camera.viewHeight;
	}

	public void draw(Graphics g) {
		for (int i = 0; i < size; i++) {
			if (!isHidden(i) && isVisible(i)) {
				drawSprite(g, i);
			}
		}
	}

	// Placeholder art: the body box filled in the group's colour, the attack box outlined.
	public void drawSprite(Graphics g, int slot) {
		int sx = x[slot] - Camera.getOffsetX();
		int sy = y[slot] - Camera.getOffsetY();
		g.setColor(COLORS[group]);
		g.fillRect(sx + hitX[slot], sy + hitY[slot], hitW[slot], hitH[slot]);
		if (boxW[slot] != 0 && boxH[slot] != 0) {
			g.setColor(0xFF0000);
			g.drawRect(sx + boxX[slot], sy + boxY[slot], boxW[slot], boxH[slot]);
		}
	}

	private static final int[] COLORS = {0x3060C0, 0xA02020, 0x808080, 0x20A040, 0xE0C020, 0xFFFFFF};
}
