/*
 * Holds two int arrays with package access and no behaviour.
 */
package mainGame;

public class IntPair {
   int[] animations, facingKinds;
}
