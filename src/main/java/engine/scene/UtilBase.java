/*
 * The base of mainGame.GameUtil.
 */
package engine.scene;

import java.util.Random;

public class UtilBase {

	private static Random rnd = new Random();

	// A random number from lo up to but not including hi.
	public static int random(int lo, int hi) {
		return lo + rnd.nextInt(hi - lo);
	}
}
