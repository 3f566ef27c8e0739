/*
 * Names action codes as package-private byte constants numbered 0 to 30, one value per name with
 * no gaps or repeats, so they fit in a byte field and compare with ==.
 */
package mainGame;

public class ActionCodes {

   /**
    * NONE is 0, the default of any byte field never assigned, so such a field reads as NONE.
    */
   static final byte NONE = 0;
   static final byte SPAWN = 1;
   static final byte WALK = 2;
   static final byte STAND = 3;
   static final byte ATTACK = 4;
   static final byte HURT = 5;
   static final byte DEAD = 6;
   static final byte FALL = 7;
   static final byte JUMP = 8;
   static final byte LAND = 9;
   static final byte GUARD = 10;
   static final byte DASH = 11;
   static final byte CAST = 12;
   static final byte ROLL = 13;
   static final byte CHARGE = 14;
   static final byte BLOCK = 15;
   static final byte SLIDE = 16;
   static final byte CLIMB = 17;
   static final byte SWIM = 18;
   static final byte STUN = 19;
   static final byte RECOIL = 20;
   static final byte SUMMON = 21;
   static final byte RETREAT = 22;
   static final byte PATROL = 23;
   static final byte CHASE = 24;
   static final byte WAIT = 25;
   static final byte TAUNT = 26;
   static final byte EXIT = 27;
   static final byte PICKUP = 28;
   static final byte USE = 29;
   static final byte REVIVE = 30;
}
