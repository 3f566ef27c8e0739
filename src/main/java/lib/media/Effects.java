/*
 * The animation sets of the sprite types.
 *
 * A set is the UTF-8 text file /anim/<name>.txt. register(type, name, slot) names the set of a
 * type; a type that is not registered uses the set named by its number ("/anim/101.txt").
 * File format (blank lines and lines starting with # are skipped):
 *   anim N                        starts animation N (0, 1, 2 ...; gaps allowed)
 *   ticks dx dy hx hy hw hh ax ay aw ah
 *                                 one frame: shown for `ticks` ticks, moving the sprite by dx, dy
 *                                 each tick (dx for a sprite facing right; mirrored when flipped),
 *                                 with body box hx,hy,hw,hh and attack box ax,ay,aw,ah given as
 *                                 offsets from the sprite's x, y (bottom centre). A box of width 0
 *                                 is no box.
 */
package lib.media;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import engine.core.io.DataStream;

public class Effects {

	// Integer type -> set name
	private static Hashtable names = new Hashtable();
	// set name -> short[][] (animation -> 10 values per tick)
	private static Hashtable sets = new Hashtable();

	// Ties sprite type id to the animation set name. slot is the caller's running number; the
	// sets are kept by name, so it is not needed here.
	public static void register(short id, String name, int slot) {
		names.put(new Integer(id), name);
	}

	// The ticks of animation anim of the type: 10 values per tick (dx, dy, body box, attack box),
	// or null when the set has no such animation.
	public static short[] getAnimation(short type, int anim) {
		short[][] set = getSet(type);
		if (anim < 0 || anim >= set.length) {
			return null;
		}
		return set[anim];
	}

	// Number of ticks of the animation (1 when it has none).
	public static int getLength(short type, int anim) {
		short[] a = getAnimation(type, anim);
		if (a == null || a.length == 0) {
			return 1;
		}
		return a.length / 10;
	}

	private static short[][] getSet(short type) {
		String name = (String) names.get(new Integer(type));
		if (name == null) {
			name = String.valueOf(type);
		}
		short[][] set = (short[][]) sets.get(name);
		if (set == null) {
			set = load(name);
			sets.put(name, set);
		}
		return set;
	}

	private static short[][] load(String name) {
		Vector anims = new Vector();
		Vector ticks = null;
		try {
			DataStream in = new DataStream("/anim/" + name + ".txt");
			String line;
			while ((line = in.readLine()) != null) {
				int[] v = parse(line);
				if (v.length == 0) {
					continue;
				}
				if (line.trim().startsWith("anim")) {
					ticks = new Vector();
					while (anims.size() <= v[0]) {
						anims.addElement(null);
					}
					anims.setElementAt(ticks, v[0]);
				} else if (ticks != null && v.length == 11) {
					for (int t = 0; t < v[0]; t++) {
						short[] tick = new short[10];
						for (int k = 0; k < 10; k++) {
							tick[k] = (short) v[k + 1];
						}
						ticks.addElement(tick);
					}
				}
			}
			in.close();
		} catch (IOException e) {
		}
		short[][] set = new short[anims.size()][];
		for (int a = 0; a < set.length; a++) {
			Vector t = (Vector) anims.elementAt(a);
			if (t != null) {
				set[a] = new short[t.size() * 10];
				for (int i = 0; i < t.size(); i++) {
					System.arraycopy((short[]) t.elementAt(i), 0, set[a], i * 10, 10);
				}
			}
		}
		return set;
	}

	// The integers of a line (words that are not numbers are skipped); none for a comment.
	private static int[] parse(String line) {
		line = line.trim();
		if (line.length() == 0 || line.charAt(0) == '#') {
			return new int[0];
		}
		return DataStream.numbers(line);
	}
}
