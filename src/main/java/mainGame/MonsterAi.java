/*
 * Runs the monsters in game.monsters one slot at a time. update handles a slot's combat for one
 * tick: touching the hero, type-specific attacks and movement, targeting, contact damage and hero
 * shots, with rewards on a kill. onRelease picks the slot's next state through per-type routines
 * such as chasePlayer, kiteTarget and flankTarget. Monster data sits in TileMap cells addressed as
 * (layer, slot, column): column 0 is compared with the values passed to setState, and column 1
 * with the facing values 2 and 3. Cross-slot values go through game.stage, such as the target
 * index, damage amounts, kill counts and money. The static actionCounter, randomRoll, critHit,
 * targetDx and targetDy carry over between slots and ticks.
 */
package mainGame;

import engine.core.data.RecordStore2;
import engine.core.data.model.NumFormat;
import engine.scene.Camera;
import engine.scene.Positionable;

/**
 * Monster AI run per slot index. TileMap row 1 is read and written for game.monsters slots, and
 * row 3 for the hero (game.hero slot 0). Much of the state is static, so every instance shares it.
 */
public class MonsterAi extends Positionable
{
	/**
	 * Shared canvas through which every routine reaches game.monsters, game.hero, game.heroShots,
	 * game.effectSprites, game.npcs and game.stage; all cross-slot effects go through it.
	 */
	private GameCanvas game;

	/**
	 * The flag b goes unchanged to Positionable; game1 is kept for every later call, so update and
	 * onRelease dereference it directly and need it non-null.
	 */
	public MonsterAi(boolean b, GameCanvas game1)
	{
		super(b);
		game = game1;
	}

	public void onEnter()
	{
	}

	public void onExit()
	{
	}

	public void onReset()
	{
	}

	/**
	 * Runs one tick for monster slot `slot`. After the type 304 touch check, a player turn only
	 * reacts to the hero's attack state. Otherwise it runs performSkill, the per-type attack or
	 * movement, acquireTarget, hero-contact damage and the 20-slot shot loop. A kill returns at
	 * once; every other path ends with the inherited advance(slot).
	 */
	public void update(int slot)
	{
		getX(slot);
		// Type 304 touching the hero pays 50 money and bumps the second kill counter, capped
		// at 50. It then marks the stage finished.
		if(TileMap.touches(game.hero, 0, true, game.monsters, slot, true) && getType(slot) == 304)
		{
			// Spawn before remove so this slot's position is read while the monster is still present.
			game.effectSprites.spawn(getX(slot), getY(slot), (short)199, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
			setDone(slot, true);
			game.stage.bag.setMoney(50 + game.stage.bag.getMoney());
			if(game.stage.killCounts[1] < 50)
				game.stage.killCounts[1]++;
			game.stage.setHostageSaved(true);
			// Counts the touch under task 0 only when that task's type is 0, passing the monster's
			// type; the kill path further down leaves type 304 out of the same count.
			if(RecordStore2.getTaskCount() > 0 && RecordStore2.getType(0) == 0)
				RecordStore2.countKill(getType(slot));
		}
		if(game.stage.isPlayerTurn())
		{
			// setAttacking(false) clears the stage flag right after the first type 104 slot
			// reacts, so slots updated after it find isAttacking() false unless something sets it
			// again.
			if(game.stage.isAttacking())
			{
				if(getType(slot) == 104)
				{
					TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)3, (byte)2);
					game.stage.setAttacking(false);
				}
			} else
			if(game.stage.canAct() && getType(slot) == 202)
			{
				// Unlike the 104 branch, canAct is not cleared here, so every type 202 slot
				// updated while it holds goes to state 10 facing 2, and setDrawn(false) repeats
				// for each.
				TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)10, (byte)2);
				game.stage.setDrawn(false);
			}
			// Reacts to hero state 19 by the hero's getBoxH(0): 4 and 7 spawn the 198/190 pair
			// over this monster for weapons 154 and 164, 9 removes the monster for those weapons
			// and spawns the pair for 174, and 11 spawns the pair for 174. Types 104 and 202 are
			// excluded from the 154 and 164 cases but not from the 174 ones.
			if(TileMap.getCellValue(3, 0, 0) == 19)
			{
				if(game.hero.getBoxH(0) > 0)
				{
					if(game.hero.getBoxH(0) == 4)
					{
						if(game.stage.getCurrentWeapon() == 154 && getType(slot) != 104 && getType(slot) != 202)
						{
							// Sprite 198 goes 10 px right of the monster with the boolean false
							// and 190 goes 5 px left with true, both 20 px above its y: a monster
							// at (100, 200) gives 198 at (110, 180) and 190 at (95, 180).
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						} else
						if(game.stage.getCurrentWeapon() == 164 && getType(slot) != 104 && getType(slot) != 202)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
					} else
					if(game.hero.getBoxH(0) == 7)
					{
						if(game.stage.getCurrentWeapon() == 154 && getType(slot) != 104 && getType(slot) != 202)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						} else
						if(game.stage.getCurrentWeapon() == 164 && getType(slot) != 104 && getType(slot) != 202)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
					} else
					if(game.hero.getBoxH(0) == 9)
					{
						if(game.stage.getCurrentWeapon() == 154 && getType(slot) != 104 && getType(slot) != 202)
						{
							// Sprite 199 spawns at the monster's own position before setDone, the
							// same pairing the kill path below uses.
							game.effectSprites.spawn(getX(slot), getY(slot), (short)199, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
							setDone(slot, true);
						} else
						if(game.stage.getCurrentWeapon() == 164 && getType(slot) != 104 && getType(slot) != 202)
						{
							game.effectSprites.spawn(getX(slot), getY(slot), (short)199, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
							setDone(slot, true);
						} else
						if(game.stage.getCurrentWeapon() == 174)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
					} else
					if(game.hero.getBoxH(0) == 11 && game.stage.getCurrentWeapon() == 174)
					{
						game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
						game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
					}
				}
			} else
			if(TileMap.getCellValue(3, 0, 0) == 11 && game.hero.getBoxH(0) > 0 && game.hero.getBoxH(0) == 7 && game.stage.getCurrentWeapon() == 174 && getType(slot) == 104)
			{
				game.effectSprites.spawn(getX(slot), getY(slot), (short)199, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
				setDone(slot, true);
			}
		} else
		{
			// performSkill runs for every type before the per-type chain, but it acts only on
			// types 102 and 103.
			performSkill(1, slot);
			if(getType(slot) == 102)
			{
				// Type 102 turns away from walls by probing 16 px past each hitbox edge at its y.
				// With x 100, hitX -10 and hitW 20 the probes are at x 74 and 126. Code 1 on the
				// left gives facing 3 and on the right facing 2, both in state 2.
				if(Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot)) == 1)
				{
					TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)2, (byte)3);
				} else
				if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot)) == 1)
					TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)2, (byte)2);
			} else
			if(getType(slot) == 104)
			{
				// Type 104 in state 3 or 2 looks ahead and falls back to state 0. State 3 with
				// facing 3 and state 2 with facing 2 probe left of the hitbox; the other two pairs
				// probe right. A code 0 at y + 8 or a code 1 at y - 8 on that side resets the
				// state.
				if(TileMap.getCellValue(1, slot, 0) == 3)
				{
					if(TileMap.getCellValue(1, slot, 1) == 3)
					{
						if(Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot) + 8) == 0)
						{
							TileMap.setState(game.monsters, 1, slot, (byte)0);
						} else
						if(Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot) - 8) == 1)
							TileMap.setState(game.monsters, 1, slot, (byte)0);
					} else
					if(TileMap.getCellValue(1, slot, 1) == 2)
					{
						if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot) + 8) == 0)
						{
							TileMap.setState(game.monsters, 1, slot, (byte)0);
						} else
						if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot) - 8) == 1)
							TileMap.setState(game.monsters, 1, slot, (byte)0);
					}
				} else
				if(TileMap.getCellValue(1, slot, 0) == 2)
				{
					if(TileMap.getCellValue(1, slot, 1) == 3)
					{
						if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot) + 8) == 0)
						{
							TileMap.setState(game.monsters, 1, slot, (byte)0);
						} else
						if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot) - 8) == 1)
							TileMap.setState(game.monsters, 1, slot, (byte)0);
					} else
					if(TileMap.getCellValue(1, slot, 1) == 2)
					{
						if(Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot) + 8) == 0)
						{
							TileMap.setState(game.monsters, 1, slot, (byte)0);
						} else
						if(Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot) - 8) == 1)
							TileMap.setState(game.monsters, 1, slot, (byte)0);
					}
				}
				// Type 104 attacks from state 4 on the tick its getBoxH is 42. The four 193
				// sprites differ only in the tenth spawn argument, 3 down to 0. Facing 2 spawns at
				// x with the boolean true, facing 3 at x + 65 with false, both 25 px above y.
				if(TileMap.getCellValue(1, slot, 0) == 4 && getBoxH(slot) == 42)
				{
					if(TileMap.getCellValue(1, slot, 1) == 2)
					{
						game.effectSprites.spawn(getX(slot), getY(slot) - 25, (short)193, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)3, (short)0);
						game.effectSprites.spawn(getX(slot), getY(slot) - 25, (short)193, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)2, (short)0);
						game.effectSprites.spawn(getX(slot), getY(slot) - 25, (short)193, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)1, (short)0);
						game.effectSprites.spawn(getX(slot), getY(slot) - 25, (short)193, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
					} else
					if(TileMap.getCellValue(1, slot, 1) == 3)
					{
						game.effectSprites.spawn(getX(slot) + 65, getY(slot) - 25, (short)193, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)3, (short)0);
						game.effectSprites.spawn(getX(slot) + 65, getY(slot) - 25, (short)193, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)2, (short)0);
						game.effectSprites.spawn(getX(slot) + 65, getY(slot) - 25, (short)193, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)1, (short)0);
						game.effectSprites.spawn(getX(slot) + 65, getY(slot) - 25, (short)193, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
					}
					// Gain is 8..12 tenths of stat slot 4, truncated. Slot 4 at 100 gives 80..120;
					// slot 4 at 7 gives 5..8.
					game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
				}
			} else
			if(getType(slot) == 202)
			{
				// Type 202 fires from state 4 only inside a horizontal window: x - heroX below 180
				// and |x - heroX| at least 130. Monster 300 and hero 150 give 150, which passes. A
				// monster 150 px left of the hero gives -150, which always passes the first test
				// and passes the second since 150 is at least 130.
				if(TileMap.getCellValue(1, slot, 0) == 4 && getX(slot) - game.hero.getX(0) < 180 && GameUtil.abs(getX(slot) - game.hero.getX(0)) >= 130)
				{
					// Sprite and damage come only on the tick getBoxH is 63. The damage is set
					// even when facing is neither 2 nor 3, in which case no sprite appears.
					if(getBoxH(slot) == 63)
					{
						if(TileMap.getCellValue(1, slot, 1) == 2)
						{
							game.effectSprites.spawn(getX(slot) - 65, getY(slot) - 25, (short)191, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						} else
						if(TileMap.getCellValue(1, slot, 1) == 3)
						{
							game.effectSprites.spawn(getX(slot) + 65, getY(slot) - 25, (short)191, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
						game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
					}
				} else
				if(TileMap.getCellValue(1, slot, 0) == 10)
				{
					// In state 10, a code 1 cell 16 px ahead at y + 8 zeroes horizontal velocity
					// but keeps getDy, so the monster stops sideways without losing its vertical
					// motion.
					if(TileMap.getCellValue(1, slot, 1) == 3)
					{
						if(Camera.collisionAt(getX(slot) + getHitX(slot) + getHitW(slot) + 16, getY(slot) + 8) == 1)
							setVelocity(slot, (byte)0, (byte)getDy(slot));
					} else
					if(TileMap.getCellValue(1, slot, 1) == 2 && Camera.collisionAt(getX(slot) + getHitX(slot) - 16, getY(slot) + 8) == 1)
						setVelocity(slot, (byte)0, (byte)getDy(slot));
				}
			} else
			if(getType(slot) == 201 && game.stage.getCurrentMap() != 21)
			{
				if(TileMap.getCellValue(1, slot, 0) == 4)
				{
					// The volley and damage happen only on the tick getBoxH is 43 with the hero
					// more than 40 px away in x; at 40 px or closer nothing fires.
					if(getBoxH(slot) == 43 && GameUtil.abs(getX(slot) - game.hero.getX(0)) > 40)
					{
						if(TileMap.getCellValue(1, slot, 1) == 2)
						{
							game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)6, (short)0);
							game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)5, (short)0);
							game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)4, (short)0);
							game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)3, (short)0);
						} else
						if(TileMap.getCellValue(1, slot, 1) == 3)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)6, (short)0);
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)5, (short)0);
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)4, (short)0);
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)3, (short)0);
						}
						game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
					}
				} else
				if(TileMap.getCellValue(1, slot, 0) == 5)
				{
					if(getBoxH(slot) == 1)
					{
						if(TileMap.getCellValue(1, slot, 1) == 2)
						{
							// shallow angle to the player: low spread, otherwise high spread
							if(GameUtil.abs(game.hero.getX(0) - getX(slot)) != 0 && GameUtil.abs(game.hero.getY(0) - getY(slot)) * 10 / GameUtil.abs(game.hero.getX(0) - getX(slot)) < 7)
							{
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)5, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)6, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)7, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)8, (short)0);
							} else
							{
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)9, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)10, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)11, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)12, (short)0);
							}
							game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
						} else
						if(TileMap.getCellValue(1, slot, 1) == 3)
						{
							// Same angle test for facing 3; these spawns keep the x - 10 offset
							// and differ from the facing 2 set only by the boolean false.
							if(GameUtil.abs(game.hero.getX(0) - getX(slot)) != 0 && GameUtil.abs(game.hero.getY(0) - getY(slot)) * 10 / GameUtil.abs(game.hero.getX(0) - getX(slot)) < 7)
							{
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)5, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)6, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)7, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)8, (short)0);
							} else
							{
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)9, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)10, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)11, (short)0);
								game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)161, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)12, (short)0);
							}
							game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
						}
					}
				} else
				if(TileMap.getCellValue(1, slot, 0) == 15)
					moveUnit(1, slot, true);
			} else
			if(getType(slot) != 201 && getType(slot) != 102)
				moveUnit(1, slot, true);
			// For weapons 171 to 174 acquireTarget is skipped, so the target index, mirrored flag,
			// targetDx and targetDy keep their last values.
			if(game.stage.getCurrentWeapon() != 171 && game.stage.getCurrentWeapon() != 172 && game.stage.getCurrentWeapon() != 173 && game.stage.getCurrentWeapon() != 174)
				acquireTarget(1, slot);
			// Contact with the hero lowers stat (3,0,0) by the bonus and shows the effect. It
			// needs non-zero hp and sub-type on the monster and non-zero spans on slot 0.
			if(!game.stage.isMirrored() && getBoxW(slot) != 0 && getBoxH(slot) != 0 && game.hero.getHitH(0) != 0 && game.hero.getHitW(0) != 0 && TileMap.touches(game.monsters, slot, false, game.hero, 0, true))
			{
				// Sprite sides follow the monster's facing, mirrored around the hero: facing 3
				// puts 198 at heroX + 10 and 190 at heroX - 5, and facing 2 swaps the signs and
				// booleans.
				if(TileMap.getCellValue(1, slot, 1) == 3)
				{
					game.effectSprites.spawn(game.hero.getX(0) + 10, game.hero.getY(0) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
					game.effectSprites.spawn(game.hero.getX(0) - 5, game.hero.getY(0) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
				} else
				if(TileMap.getCellValue(1, slot, 1) == 2)
				{
					game.effectSprites.spawn(game.hero.getX(0) - 10, game.hero.getY(0) - 20, (short)198, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
					game.effectSprites.spawn(game.hero.getX(0) + 5, game.hero.getY(0) - 20, (short)190, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
				}
				game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
				// Shows the stored amount over the hero with 0, 0 and 3 as the second to fourth
				// arguments, where monster hits pass a crit flag, the slot and 1.
				game.stage.addDamageNumber(game.stage.getDamageToHero(), 0, 0, 3, game.hero.getHitH(0), game.hero);
				// No floor is applied to the hero's stat: stat 30 minus damage 45 leaves -15.
				TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 0) - game.stage.getDamageToHero());
				// Hero states 10, 11 and 12 are kept through the hit; any other state becomes 8.
				if(TileMap.getCellValue(3, 0, 0) != 10 && TileMap.getCellValue(3, 0, 0) != 11 && TileMap.getCellValue(3, 0, 0) != 12)
					TileMap.setState(game.hero, 3, 0, (byte)8);
			}
			// Type 405 can't be hit by shots, and acquireTarget never picks it as a target.
			if(getType(slot) != 405)
			{
				// player shots hitting this monster
				for(int bullet = 0; bullet < 20; bullet++)
				{
					// 20 shot slots in game.heroShots. A slot counts only when it is visible, has
					// non-zero hp and sub-type, and overlaps this monster.
					if(!game.heroShots.isHidden(bullet) && game.heroShots.getBoxW(bullet) != 0 && game.heroShots.getBoxH(bullet) != 0 && TileMap.touches(game.heroShots, bullet, false, game.monsters, slot, true))
					{
						// Shots of weapons 160 to 179 end on their first contact, so each hits one
						// monster. Below 160 the shot continues, and getLastHit keeps it from
						// damaging the same slot on every tick.
						if(game.stage.getCurrentWeapon() >= 160 && game.stage.getCurrentWeapon() < 170)
						{
							game.heroShots.setDone(bullet, true);
						} else
						if(game.stage.getCurrentWeapon() >= 170 && game.stage.getCurrentWeapon() < 180)
						{
							game.heroShots.setDone(bullet, true);
							// A shot from the 170 range leaves a type 195 shot where it hit; a
							// shot that is already type 195 spawns nothing, so the follow-up can't
							// chain into another.
							if(game.heroShots.getType(bullet) != 195)
								game.heroShots.spawn(game.heroShots.getX(bullet), game.heroShots.getY(bullet), (short)195, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
						// Stat (3,0,2) rises by one per hit while the loot message is shown, capped at 100.
						if(game.stage.isLootMessageShown() && TileMap.getStat(3, 0, 2) < 100)
							TileMap.setStat(3, 0, 2, TileMap.getStat(3, 0, 2) + 1);
						// Sprite sides follow the hero's facing cell (3, 0, 1), not the monster's:
						// 3 puts 198 at x + 10, and 2 puts it at x - 10.
						if(TileMap.getCellValue(3, 0, 1) == 3)
						{
							game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) - 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
						} else
						if(TileMap.getCellValue(3, 0, 1) == 2)
						{
							game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)198, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
							game.effectSprites.spawn(getX(slot) + 5, getY(slot) - 20, (short)190, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
						}
						if(game.stage.getCurrentWeapon() < 160)
						{
							game.heroShots.getLastHit(bullet);
							// A shot never damages the slot recorded as its last hit. That case deals
							// zero.
							if(game.heroShots.getLastHit(bullet) != slot)
							{
								// Crit chance is a roll from 0 to 100 against goods column 8 of
								// row kind - 137. Row kind - 137 is the same row the step cap uses: kind 151
								// gives 14, 152 gives 15, 153 gives 16.
								if(GameUtil.random(0, 100) <= NumFormat.getInt(game.stage.getCurrentWeapon() - 137, 8))
								{
									// A crit deals 14..20 tenths of goods column 7 and a normal hit
									// 8..12 tenths. If column 7 held 50, a crit would be 70..100
									// and a normal hit 40..60.
									game.stage.setDamageToMonster(GameUtil.random(14, 20) * NumFormat.getInt(game.stage.getCurrentWeapon() - 137, 7) / 10);
									// Second argument 1 marks a crit display and 0 a normal one;
									// critHit is static, so the flag outlives this slot and this
									// tick.
									game.stage.addDamageNumber(game.stage.getDamageToMonster(), 1, slot, 1, getHitH(slot), game.monsters);
									critHit = true;
								} else
								{
									game.stage.setDamageToMonster(GameUtil.random(8, 12) * NumFormat.getInt(game.stage.getCurrentWeapon() - 137, 7) / 10);
									game.stage.addDamageNumber(game.stage.getDamageToMonster(), 0, slot, 1, getHitH(slot), game.monsters);
								}
								// Proficiency grows by one per hit from kinds 151–153 and stops at
								// goods column 9, so it never passes that cap.
								if(game.stage.getCurrentWeapon() == 151 && game.stage.getKnifeProficiency() < NumFormat.getInt(14, 9))
									game.stage.setKnifeProficiency(game.stage.getKnifeProficiency() + 1);
								else
								if(game.stage.getCurrentWeapon() == 152 && game.stage.getKnifeProficiency() < NumFormat.getInt(15, 9))
									game.stage.setKnifeProficiency(game.stage.getKnifeProficiency() + 1);
								else
								if(game.stage.getCurrentWeapon() == 153 && game.stage.getKnifeProficiency() < NumFormat.getInt(16, 9))
									game.stage.setKnifeProficiency(game.stage.getKnifeProficiency() + 1);
								// The shot records this monster as its last hit; the byte cast limits
								// the slot to 127.
								game.heroShots.setLastHit(bullet, (byte)slot);
							} else
							{
								game.stage.setDamageToMonster(0);
							}
						} else
						if(game.stage.getCurrentWeapon() >= 160 && game.stage.getCurrentWeapon() < 170)
						{
							// Needle weapons read goods row kind - 143: kind 161 gives 18, 162
							// gives 19 and 163 gives 20, the same rows whose column 9 caps
							// proficiency below.
							if(GameUtil.random(0, 100) <= NumFormat.getInt(game.stage.getCurrentWeapon() - 143, 8))
							{
								System.out.println("\u51cf\u8840\u4e86\u3002\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff1a");
								game.stage.setDamageToMonster(GameUtil.random(14, 20) * NumFormat.getInt(game.stage.getCurrentWeapon() - 143, 7) / 10);
								game.stage.addDamageNumber(game.stage.getDamageToMonster(), 1, slot, 1, getHitH(slot), game.monsters);
								critHit = true;
							} else
							{
								game.stage.setDamageToMonster(GameUtil.random(8, 12) * NumFormat.getInt(game.stage.getCurrentWeapon() - 143, 7) / 10);
								game.stage.addDamageNumber(game.stage.getDamageToMonster(), 0, slot, 1, getHitH(slot), game.monsters);
							}
							if(game.stage.getCurrentWeapon() == 161 && game.stage.getNeedleProficiency() < NumFormat.getInt(18, 9))
								game.stage.setNeedleProficiency(game.stage.getNeedleProficiency() + 1);
							else
							if(game.stage.getCurrentWeapon() == 162 && game.stage.getNeedleProficiency() < NumFormat.getInt(19, 9))
								game.stage.setNeedleProficiency(game.stage.getNeedleProficiency() + 1);
							else
							if(game.stage.getCurrentWeapon() == 163 && game.stage.getNeedleProficiency() < NumFormat.getInt(20, 9))
								game.stage.setNeedleProficiency(game.stage.getNeedleProficiency() + 1);
						} else
						if(game.stage.getCurrentWeapon() >= 170 && game.stage.getCurrentWeapon() < 180)
						{
							// Bomb weapons read row kind - 149: 171 gives 22, 172 gives 23 and 173
							// gives 24, matching the proficiency cap rows. Kind 174 reads row 25
							// and has no cap check, so it never raises proficiency.
							if(GameUtil.random(0, 100) <= NumFormat.getInt(game.stage.getCurrentWeapon() - 149, 8))
							{
								game.stage.setDamageToMonster(GameUtil.random(14, 20) * NumFormat.getInt(game.stage.getCurrentWeapon() - 149, 7) / 10);
								game.stage.addDamageNumber(game.stage.getDamageToMonster(), 1, slot, 1, getHitH(slot), game.monsters);
								critHit = true;
							} else
							{
								game.stage.setDamageToMonster(GameUtil.random(8, 12) * NumFormat.getInt(game.stage.getCurrentWeapon() - 149, 7) / 10);
								game.stage.addDamageNumber(game.stage.getDamageToMonster(), 0, slot, 1, getHitH(slot), game.monsters);
							}
							if(game.stage.getCurrentWeapon() == 171 && game.stage.getBombProficiency() < NumFormat.getInt(22, 9))
								game.stage.setBombProficiency(game.stage.getBombProficiency() + 1);
							else
							if(game.stage.getCurrentWeapon() == 172 && game.stage.getBombProficiency() < NumFormat.getInt(23, 9))
								game.stage.setBombProficiency(game.stage.getBombProficiency() + 1);
							else
							if(game.stage.getCurrentWeapon() == 173 && game.stage.getBombProficiency() < NumFormat.getInt(24, 9))
								game.stage.setBombProficiency(game.stage.getBombProficiency() + 1);
						}
						getType(slot);
						getState(slot);
						// Stat slot 0 of this monster's row drops by the damage just dealt. At
						// zero or below the monster is killed.
						TileMap.setStat(1, slot, 0, TileMap.getStat(1, slot, 0) - game.stage.getDamageToMonster());
						if(TileMap.getStat(1, slot, 0) <= 0)
						{
							// Sprite 199 spawns for every kill, type 202 included, before the slot
							// is marked done.
							game.effectSprites.spawn(getX(slot), getY(slot), (short)199, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
							// Type 202 still spawns the 199 sprite, but it is not removed and not
							// counted in GameController.score.
							if(getType(slot) != 202)
							{
								setDone(slot, true);
								System.out.println("\u654c\u4eba\u6b7b\u4ea1~~~~~~~~~~");
								game.hero.score++;
							}
							// Clearing the target index lets the next acquireTarget pass start
							// from -1 instead of measuring from a removed slot.
							if(game.stage.getTargetIndex() == slot)
								game.stage.setTargetIndex(-1);
							// Kill counter 0 stops at 500, while counter 1, raised by the type 304
							// touch, stops at 50.
							if(game.stage.killCounts[0] < 500)
								game.stage.killCounts[0]++;
							if(getType(slot) == 201)
							{
								// Killing a type 201 places a type 201 entry in game.npcs at the
								// fixed point (256, 384), with 16 as the last argument, wherever
								// the monster died. It also sets the drawn flag that the type 202
								// player-turn branch clears.
								game.npcs.spawn(256, 384, (short)201, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)16);
								game.stage.setDrawn(true);
							}
							if(getType(slot) == 304)
							{
								game.stage.setHostageHurt(true);
								System.out.println("bunengshizhkuaibababab");
								// Killing type 304 costs 100 money, floored at 0: 250 leaves 150
								// and 70 leaves 0.
								if(game.stage.bag.getMoney() >= 100)
									game.stage.bag.setMoney(game.stage.bag.getMoney() - 100);
								else
									game.stage.bag.setMoney(0);
							}
							// Type 304 is left out because its touch path counts it instead. When
							// task 0's id is 32, the kill is counted by the monster's getId rather
							// than its type.
							if(RecordStore2.getTaskCount() > 0 && RecordStore2.getType(0) == 0 && getType(slot) != 304)
							{
								if(RecordStore2.getId(0) == 32)
									RecordStore2.countKill(getId(slot));
								else
									RecordStore2.countKill(getType(slot));
							}
							if(getType(slot) == 101 || getType(slot) == 201)
								game.stage.setAlertShown(false);
							// Type 304 never drops loot; every other kill goes through grantLoot
							// with layer 1.
							if(getType(slot) != 304)
								grantLoot(1, slot);
							// Ends act for this monster at once. The remaining shot slots are not
							// checked and advance is not reached on the killing tick.
							return;
						}
						// A crit on a surviving monster whose getState isn't 0 puts it in state 8,
						// except types 201 and 202. critHit is cleared only here, so a crit that
						// fails this test stays set and can trigger state 8 on the next hit
						// processed, on any slot.
						if(getType(slot) != 202 && getType(slot) != 201 && getType(slot) != 201 && getState(slot) != 0 && critHit)
						{
							TileMap.setState(this, 1, slot, (byte)8);
							critHit = false;
						}
					}
				}
			}
		}
		advance(slot);
	}

	/**
	 * Spawns and sets damageToHero for type 102 with sub-type 1, and for type 103 in states 4, 6, 10, 12
	 * with sub-type 62.
	 */
	public void performSkill(int layer, int slot)
	{
		// Type 102 attacks from state 4 on the tick its getBoxH is 1, with the boolean true for
		// facing 2. Cell reads use the layer argument, while type, state and getBoxH come from
		// game.monsters.
		if(game.monsters.getType(slot) == 102 && TileMap.getCellValue(layer, slot, 0) == 4 && game.monsters.getBoxH(slot) > 0 && game.monsters.getBoxH(slot) == 1)
		{
			if(TileMap.getCellValue(layer, slot, 1) == 2)
			{
				game.effectSprites.spawn(getX(slot) - 10, getY(slot) - 20, (short)192, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
			} else
			if(TileMap.getCellValue(layer, slot, 1) == 3)
			{
				game.effectSprites.spawn(getX(slot) + 10, getY(slot) - 20, (short)192, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
			}
			game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(layer, slot, 4) / 10);
		}
		// Type 103 attacks only with getState 4, 6, 10 or 12, the same set that widens moveNear's
		// attack range to 120 px, and only on the tick getBoxH is 62. The sprite is 15 px off the
		// monster's x and 12 px above its y.
		if(game.monsters.getType(slot) == 103 && (game.monsters.getState(slot) == 4 || game.monsters.getState(slot) == 6 || game.monsters.getState(slot) == 10 || game.monsters.getState(slot) == 12) && TileMap.getCellValue(layer, slot, 0) == 4 && game.monsters.getBoxH(slot) > 0 && game.monsters.getBoxH(slot) == 62)
		{
			if(TileMap.getCellValue(layer, slot, 1) == 2)
			{
				game.effectSprites.spawn(getX(slot) - 15, getY(slot) - 12, (short)194, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
			} else
			if(TileMap.getCellValue(layer, slot, 1) == 3)
			{
				game.effectSprites.spawn(getX(slot) + 15, getY(slot) - 12, (short)194, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
			}
			game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(layer, slot, 4) / 10);
		}
	}

	/**
	 * Moves the slot of TileMap layer `layer` by its direction, snapping to 16 px tile rows and following 2 and 4
	 * tiles. With turnAtEdge, a unit in state 2 turns instead of stepping off ground.
	 */
	public void moveUnit(int layer, int slot, boolean turnAtEdge)
	{
		// Velocity and position are captured once; later setVelocity calls change the slot but not
		// these locals, and the edge test further down still uses x and y from here.
		int dx = getDx(slot);
		int dy = getDy(slot);
		int x = getX(slot);
		int y = getY(slot);
		// Hitbox edges in world x: with x 100, hitX -10 and hitW 20, left is 90 and right 110.
		int left = getX(slot) + getHitX(slot);
		int right = getX(slot) + getHitX(slot) + getHitW(slot);
		// States other than 19, 0, 2 and 8 get the landing checks, which act only for 11 and 13;
		// those four states instead test the ground under both feet.
		if(TileMap.getCellValue(layer, slot, 0) != 19 && TileMap.getCellValue(layer, slot, 0) != 0 && TileMap.getCellValue(layer, slot, 0) != 2 && TileMap.getCellValue(layer, slot, 0) != 8)
		{
			if(TileMap.getCellValue(layer, slot, 0) == 11 || TileMap.getCellValue(layer, slot, 0) == 13)
			{
				if(dx >= 0)
				{
					// Moving right or standing still: code 1 or 3 under the left foot at the next
					// position lands at once. Otherwise a solid right foot either lands, when the
					// cell 16 px above it is 0, or stops horizontal motion.
					if(Camera.collisionAt(left + dx, y + dy) != 1 && Camera.collisionAt(left + dx, y + dy) != 3)
					{
						if(Camera.collisionAt(right + dx, y + dy) == 1 || Camera.collisionAt(right + dx, y + dy) == 3)
						{
							if(Camera.collisionAt(right + dx, y + dy - 16) == 0)
							{
								TileMap.setState(this, layer, slot, (byte)0);
								game.stage.setGrounded(true);
								// dy is recomputed so y + dy lands on Camera.toRow(y + dy) * 16 -
								// 1, the last row above that boundary. If toRow gives 3, y
								// ends at 47.
								dy = Camera.toRow((long)(y + dy)) * 16 - 1 - y;
								setVelocity(slot, (byte)dx, (byte)dy);
							} else
							{
								dx = 0;
								setVelocity(slot, (byte)dx, (byte)dy);
							}
						}
					} else
					{
						TileMap.setState(this, layer, slot, (byte)0);
						game.stage.setGrounded(true);
						dy = Camera.toRow((long)(y + dy)) * 16 - 1 - y;
						setVelocity(slot, (byte)dx, (byte)dy);
					}
				} else
				if(dx < 0)
				{
					// Same test as the branch above with the right foot checked first, for
					// leftward motion.
					if(Camera.collisionAt(right + dx, y + dy) != 1 && Camera.collisionAt(right + dx, y + dy) != 3)
					{
						if(Camera.collisionAt(left + dx, y + dy) == 1 || Camera.collisionAt(left + dx, y + dy) == 3)
						{
							if(Camera.collisionAt(left + dx, y + dy - 16) == 0)
							{
								TileMap.setState(this, layer, slot, (byte)0);
								dy = Camera.toRow((long)(y + dy)) * 16 - 1 - y;
								setVelocity(slot, (byte)dx, (byte)dy);
							} else
							{
								dx = 0;
								setVelocity(slot, (byte)dx, (byte)dy);
							}
						}
					} else
					{
						TileMap.setState(this, layer, slot, (byte)0);
						dy = Camera.toRow((long)(y + dy)) * 16 - 1 - y;
						setVelocity(slot, (byte)dx, (byte)dy);
					}
				}
			}
		} else
		{
			Camera.collisionAt(left, y + 1);
			// nothing underfoot: start falling
			if(Camera.collisionAt(left, y + 1) == 0 && Camera.collisionAt(right, y + 1) == 0 || Camera.collisionAt(left, y + 1) == 55 && Camera.collisionAt(right, y + 1) == 55)
			{
				// && binds before ||, so the fall needs both feet over 0 or both over 55; one foot
				// on 0 and the other on 55 keeps the unit standing. Falling zeroes the velocity
				// and sets state 11, which the landing checks above watch.
				TileMap.setState(this, layer, slot, (byte)11);
				dx = 0;
				dy = 0;
				setVelocity(slot, (byte)dx, (byte)dy);
			}
		}
		// (dx | dy) is non-zero whenever either part is, so a unit with zero velocity skips every
		// collision test below.
		if((dx | dy) != 0)
		{
			// Hitbox edges after the step: with x 100, y 200, hitX -10, hitW 20, hitY -30, hitH 30
			// and velocity (3, 4), they span 93 to 113 across and 174 to 204 down.
			int newLeft = getX(slot) + (getHitX(slot) + dx);
			int newRight = getX(slot) + (getHitX(slot) + getHitW(slot) + dx);
			int newTop = getY(slot) + (getHitY(slot) + dy);
			int newBottom = getY(slot) + (getHitY(slot) + getHitH(slot) + dy);
			if(dy < 0)
			{
				// When rising, the head is probed at the new top but at the old x (newLeft - dx,
				// newRight - dx). Code 1 there stops all motion and turns state 10 into 11.
				if(Camera.collisionAt(newLeft - dx, newTop) == 1 || Camera.collisionAt(newRight - dx, newTop) == 1)
				{
					if(TileMap.getCellValue(layer, slot, 0) == 10)
						TileMap.setState(this, layer, slot, (byte)11);
					setVelocity(slot, (byte)0, (byte)0);
				}
				// This follow-up reads getDy again, so after a head hit it keeps the zeroed dy;
				// otherwise it drops only dx when any corner of the new box is code 1.
				if(Camera.collisionAt(newLeft, newBottom) == 1 || Camera.collisionAt(newRight, newBottom) == 1 || Camera.collisionAt(newLeft, newTop) == 1 || Camera.collisionAt(newRight, newTop) == 1)
					setVelocity(slot, (byte)0, (byte)getDy(slot));
			} else
			if(dy > 0)
			{
				// Falling: a code 2 under the right foot, or a code 1 with 2 one row above it,
				// takes the right-hand landing at the end, and the code 4 test does the same for
				// the left foot. Otherwise a code 1 with 0 above is a flat landing.
				if(Camera.collisionAt(newRight, newBottom) != 2 && (Camera.collisionAt(newRight, newBottom) != 1 || Camera.collisionAt(newRight, newBottom - 16) != 2))
				{
					if(Camera.collisionAt(newLeft, newBottom) != 4 && (Camera.collisionAt(newLeft, newBottom) != 1 || Camera.collisionAt(newLeft, newBottom - 16) != 4))
					{
						if(Camera.collisionAt(newLeft, newBottom) == 1 && Camera.collisionAt(newLeft, newBottom - 16) == 0 || Camera.collisionAt(newRight, newBottom) == 1 && Camera.collisionAt(newRight, newBottom - 16) == 0)
						{
							TileMap.setState(this, layer, slot, (byte)0);
							setY(slot, Camera.toRow((long)newBottom) * 16 - 1);
							setVelocity(slot, (byte)0, (byte)0);
						} else
						if(Camera.collisionAt(newLeft, newBottom) == 1 || Camera.collisionAt(newRight, newBottom) == 1)
							setVelocity(slot, (byte)0, (byte)getDy(slot));
					} else
					{
						TileMap.setState(this, layer, slot, (byte)0);
						setVelocity(slot, (byte)0, (byte)0);
						if(Camera.collisionAt(newLeft, newBottom) == 4)
						{
							setX(slot, newLeft - getHitX(slot));
							// On a code 4 cell, y is the row boundary minus 1 plus newLeft's
							// offset in its 16 px column: newLeft 37 adds 5.
							setY(slot, Camera.toRow((long)newBottom) * 16 - 1 + (newLeft - newLeft / 16 * 16));
						} else
						{
							// Otherwise the hitbox's left edge moves to the next column boundary:
							// newLeft 37 gives a left edge of 48.
							setX(slot, newLeft / 16 * 16 + 16 - getHitX(slot));
							setY(slot, Camera.toRow((long)newBottom) * 16 - 1);
						}
					}
				} else
				{
					TileMap.setState(this, layer, slot, (byte)0);
					setVelocity(slot, (byte)0, (byte)0);
					if(Camera.collisionAt(newRight, newBottom) == 2)
					{
						setX(slot, newRight + getHitX(slot));
						// On a code 2 cell, y is the last pixel of newBottom's row minus
						// newRight's column offset: newBottom 70 and newRight 45 give (4 + 1) * 16
						// - 1 - 13 = 66.
						setY(slot, (newBottom / 16 + 1) * 16 - 1 - (newRight - newRight / 16 * 16));
						getX(slot);
						getY(slot);
					} else
					{
						// x becomes the start of newRight's column plus hitX: newRight 45 gives 32
						// + hitX.
						setX(slot, newRight / 16 * 16 + getHitX(slot));
						setY(slot, Camera.toRow((long)newBottom) * 16 - 1);
					}
				}
			} else
			if(dx < 0)
			{
				// Rising and falling are handled above, so this branch runs only with dy 0, and
				// newBottom - dy is simply newBottom.
				if(Camera.collisionAt(newRight, newBottom - dx) != 2 && Camera.collisionAt(newRight - dx, newBottom - dy) != 2)
				{
					if(Camera.collisionAt(newLeft, newBottom) != 4 && Camera.collisionAt(newLeft - dx, newBottom - dy) != 4)
					{
						if(Camera.collisionAt(newLeft, newTop) != 1 && Camera.collisionAt(newLeft, newBottom) != 1)
						{
							// && groups before ||, so the test reads: (empty at y + 1 ahead of the
							// left edge and empty one row lower, or code 55 at y), and turnAtEdge,
							// and state 2. On a match it turns to facing 3 and zeroes dx but keeps
							// dy.
							if((Camera.collisionAt(left + dx, y + 1) == 0 && Camera.collisionAt(x + dx, y + 1 + 16) == 0 || Camera.collisionAt(left + dx, y) == 55) && turnAtEdge && TileMap.getCellValue(layer, slot, 0) == 2)
							{
								TileMap.setStateAndFacing(this, layer, slot, (byte)2, (byte)3);
								setVelocity(slot, (byte)0, (byte)dy);
							}
						} else
						{
							// A code 1 at the new left edge, at top or bottom, stops horizontal
							// motion.
							setVelocity(slot, (byte)0, (byte)getDy(slot));
						}
					} else
					if(Camera.collisionAt(newLeft - dx, newBottom - dy) == 0 && Camera.collisionAt(newLeft, newBottom + dx) == 4)
						setVelocity(slot, (byte)getDx(slot), (byte)-((newLeft - dx) / 16 * 16 - newLeft));
					else
					if(Camera.collisionAt(newLeft - dx, newBottom - dy) == 4 && Camera.collisionAt(newLeft, newBottom + dx) == 0)
						setVelocity(slot, (byte)getDx(slot), (byte)-(newLeft - dx - (newLeft - dx) / 16 * 16));
					else
						setVelocity(slot, (byte)getDx(slot), (byte)getDx(slot));
				} else
				if(Camera.collisionAt(newRight - dx, newBottom - dy) == 0 && Camera.collisionAt(newRight, newBottom - dx) == 2)
					setVelocity(slot, (byte)getDx(slot), (byte)((newRight - dx) / 16 * 16 - newRight));
				else
				if(Camera.collisionAt(newRight - dx, newBottom - dy) == 2 && Camera.collisionAt(newRight, newBottom - dx) == 1)
					setVelocity(slot, (byte)getDx(slot), (byte)(newRight - dx - (newRight - dx) / 16 * 16));
				else
					setVelocity(slot, (byte)getDx(slot), (byte)-getDx(slot));
			} else
			if(dx > 0)
			{
				// Mirror of the dx < 0 case: the edge turn gives facing 2, and the fallbacks set
				// dy to dx or -dx, so dx 3 gives dy 3 or -3.
				if(Camera.collisionAt(newRight, newBottom) != 2 && Camera.collisionAt(newRight - dx, newBottom - dy) != 2)
				{
					if(Camera.collisionAt(newLeft, newBottom + dx) != 4 && Camera.collisionAt(newLeft - dx, newBottom - dy) != 4)
					{
						if(Camera.collisionAt(newRight, newTop) != 1 && Camera.collisionAt(newRight, newBottom) != 1)
						{
							if((Camera.collisionAt(x + dx, y + 1) == 0 && Camera.collisionAt(right + dx, y + 1 + 16) == 0 || Camera.collisionAt(x + dx, y) == 55) && turnAtEdge && TileMap.getCellValue(layer, slot, 0) == 2)
							{
								TileMap.setStateAndFacing(this, layer, slot, (byte)2, (byte)2);
								setVelocity(slot, (byte)0, (byte)dy);
							}
						} else
						{
							setVelocity(slot, (byte)0, (byte)getDy(slot));
						}
					} else
					if(Camera.collisionAt(newLeft - dx, newBottom - dy) == 0 && Camera.collisionAt(newLeft, newBottom + dx) == 4)
						setVelocity(slot, (byte)getDx(slot), (byte)(newLeft - newLeft / 16 * 16));
					else
					if(Camera.collisionAt(newLeft - dx, newBottom - dy) == 4 && Camera.collisionAt(newLeft, newBottom + dx) == 1)
						setVelocity(slot, (byte)getDx(slot), (byte)(newLeft / 16 * 16 - (newLeft - dx)));
					else
						setVelocity(slot, (byte)getDx(slot), (byte)getDx(slot));
				} else
				if(Camera.collisionAt(newRight - dx, newBottom - dy) == 0 && Camera.collisionAt(newRight, newBottom - dx) == 2)
					setVelocity(slot, (byte)getDx(slot), (byte)-(newRight - newRight / 16 * 16));
				else
				if(Camera.collisionAt(newRight - dx, newBottom - dy) == 2 && Camera.collisionAt(newRight, newBottom - dx) == 0)
					setVelocity(slot, (byte)getDx(slot), (byte)-(newRight / 16 * 16 - (newRight - dx)));
				else
					setVelocity(slot, (byte)getDx(slot), (byte)-getDx(slot));
			}
		}
	}

	/**
	 * Chooses game.stage's target as the nearest monster ahead of the hero and inside the screen
	 * rectangle, with "ahead" set by the hero's facing cell (3, 0, 1). Facing 3 accepts monsters
	 * at the same or larger x, facing 2 at the same or smaller x. A current target that falls
	 * behind is released to -1. Each accepted slot also updates targetDx, targetDy and the
	 * mirrored flag.
	 */
	public void acquireTarget(int layer, int slot)
	{
		int monsterX = 0;
		int monsterY = 0;
		int playerX = game.hero.getX(0);
		int playerY = game.hero.getY(0);
		if(TileMap.getCellValue(3, 0, 1) == 3 && game.monsters.getType(slot) != 405)
		{
			// TileMap.inRect receives the monster's screen position, its world x and y minus
			// Camera's offsets, with -30, -40, 300 and 400.
			if(game.hero.getX(0) <= game.monsters.getX(slot) && TileMap.inRect(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY(), -30, -40, 300, 400))
			{
				monsterX = game.monsters.getX(slot);
				monsterY = game.monsters.getY(slot);
				// Squared distances avoid a square root: monster (200, 100) and hero (140, 60)
				// give 60*60 + 40*40 = 5200. A current target 80 px straight across gives 6400, so
				// this slot takes over; equal distances keep the current target.
				game.stage.setCandidateDistance((monsterX - playerX) * (monsterX - playerX) + (monsterY - playerY) * (monsterY - playerY));
				if(game.stage.getTargetIndex() == -1)
					game.stage.setTargetIndex(slot);
				else
				{
					game.stage.setTargetDistance((game.monsters.getX(game.stage.getTargetIndex()) - playerX) * (game.monsters.getX(game.stage.getTargetIndex()) - playerX) + (game.monsters.getY(game.stage.getTargetIndex()) - playerY) * (game.monsters.getY(game.stage.getTargetIndex()) - playerY));
					// Switch to this monster only when its distance is below the current target's.
					if(game.stage.getCandidateDistance() < game.stage.getTargetDistance())
						game.stage.setTargetIndex(slot);
				}
				// These describe the target after the comparison, which may be an earlier slot
				// rather than this one; targetDx is absolute, while targetDy keeps its sign.
				targetDx = GameUtil.abs(game.monsters.getX(game.stage.getTargetIndex()) - playerX);
				targetDy = game.monsters.getY(game.stage.getTargetIndex()) - playerY;
				game.stage.setMirrored(false);
			} else
			if(game.hero.getX(0) > game.monsters.getX(slot) && TileMap.inRect(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY(), -30, -40, 300, 400) && game.stage.getTargetIndex() == slot)
			{
				game.stage.setTargetIndex(-1);
				game.stage.setMirrored(false);
			}
		} else
		if(TileMap.getCellValue(3, 0, 1) == 2 && game.monsters.getType(slot) != 405)
		{
			// Mirror for facing 2, which sets the mirrored flag true where the branch above sets
			// it false.
			if(game.hero.getX(0) >= game.monsters.getX(slot) && TileMap.inRect(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY(), -30, -40, 300, 400))
			{
				monsterX = game.monsters.getX(slot);
				monsterY = game.monsters.getY(slot);
				game.stage.setCandidateDistance((monsterX - playerX) * (monsterX - playerX) + (monsterY - playerY) * (monsterY - playerY));
				if(game.stage.getTargetIndex() == -1)
					game.stage.setTargetIndex(slot);
				else
				{
					game.stage.setTargetDistance((game.monsters.getX(game.stage.getTargetIndex()) - playerX) * (game.monsters.getX(game.stage.getTargetIndex()) - playerX) + (game.monsters.getY(game.stage.getTargetIndex()) - playerY) * (game.monsters.getY(game.stage.getTargetIndex()) - playerY));
					if(game.stage.getCandidateDistance() < game.stage.getTargetDistance())
						game.stage.setTargetIndex(slot);
				}
				targetDx = GameUtil.abs(game.monsters.getX(game.stage.getTargetIndex()) - playerX);
				targetDy = getY(game.stage.getTargetIndex()) - playerY;
				game.stage.setMirrored(true);
			} else
			if(game.hero.getX(0) < game.monsters.getX(slot) && TileMap.inRect(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY(), -30, -40, 300, 400) && game.stage.getTargetIndex() == slot)
			{
				game.stage.setTargetIndex(-1);
				game.stage.setMirrored(true);
			}
		}
	}

	/**
	 * Loot depends on the loot table's count. 1 gives 200..300 coins, 2 gives the item in loot entry
	 * 1, 3 is random.
	 * Any other count grants nothing.
	 */
	public void grantLoot(int layer, int slot)
	{
		// Count 1 adds the coins to the bag and builds the loot message from a fixed prefix, the
		// amount and a fixed suffix, then flags it as shown.
		if(TileMap.getLootCount(layer, slot) == 1)
		{
			int coins = GameUtil.random(200, 300);
			game.stage.bag.setMoney(coins + game.stage.bag.getMoney());
			game.stage.message = (new StringBuffer()).append("\u83b7\u5f97").append(coins).append("\u4e24\u91d1\u5e01").toString();
			game.stage.setLootMessageShown(true);
		} else
		if(TileMap.getLootCount(layer, slot) == 2)
		{
			// setLootType runs before collectItem, which still checks the item against its mission
			// pairs, so the loot type changes even when nothing enters the bag.
			game.stage.setLootType(TileMap.getLootValue(layer, slot, 1, 0));
			collectItem(TileMap.getLootValue(layer, slot, 1, 0), 1);
			// countPickup runs only when task 0's type is 1, whereas collectItem may add the item
			// under other types.
			if(RecordStore2.getTaskCount() > 0 && RecordStore2.getType(0) == 1)
				RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 1, 0));
		} else
		if(TileMap.getLootCount(layer, slot) == 3)
		{
			// Rolls up to 40 use loot entry 2, 41–80 loot entry 1, and above 80 up to 100 give 1000..2000
			// coins.
			int roll = GameUtil.random(0, 100);
			if(roll <= 40)
			{
				// The loot type changes for every roll up to 40, while the item is collected only
				// under the type and pair checks that follow.
				game.stage.setLootType(TileMap.getLootValue(layer, slot, 2, 0));
				if(RecordStore2.getTaskCount() > 0)
				{
					System.out.println((new StringBuffer()).append("ccccccccccccccccccccccccccc'").append(RecordStore2.getType(0)).toString());
					// A loot entry 2 item is collected only under flag 1 and only for the listed pairs
					// of record 0 and item.
					if(RecordStore2.getType(0) != 3)
						if(RecordStore2.getType(0) == 1)
						{
							// Pairs accepted from loot entry 2: item 6 with task id 0, 8 or 25,
							// item 11 with 27, and item 10 with 30 or 36. collectItem accepts each
							// of these pairs too.
							if((RecordStore2.getId(0) == 0 || RecordStore2.getId(0) == 8 || RecordStore2.getId(0) == 25) && TileMap.getLootValue(layer, slot, 2, 0) == 6)
							{
								collectItem(TileMap.getLootValue(layer, slot, 2, 0), 1);
								RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 2, 0));
							} else
							if(RecordStore2.getId(0) == 27 && TileMap.getLootValue(layer, slot, 2, 0) == 11)
							{
								collectItem(TileMap.getLootValue(layer, slot, 2, 0), 1);
								RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 2, 0));
							} else
							if((RecordStore2.getId(0) == 30 || RecordStore2.getId(0) == 36) && TileMap.getLootValue(layer, slot, 2, 0) == 10)
							{
								collectItem(TileMap.getLootValue(layer, slot, 2, 0), 1);
								RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 2, 0));
							}
						}
				}
			} else
			if(roll <= 80)
			{
				// For rolls 41 to 80, loot entry 1 is collected only when task 0's type is 1 and
				// the pair matches: item 7 with id 2 or 10, 9 with 20 or 44, 8 with 22 or 42, or 6
				// with 0, 8 or 25.
				game.stage.setLootType(TileMap.getLootValue(layer, slot, 1, 0));
				TileMap.getLootValue(layer, slot, 1, 0);
				if(RecordStore2.getTaskCount() > 0 && RecordStore2.getType(0) == 1)
					if((RecordStore2.getId(0) == 2 || RecordStore2.getId(0) == 10) && TileMap.getLootValue(layer, slot, 1, 0) == 7)
					{
						collectItem(TileMap.getLootValue(layer, slot, 1, 0), 1);
						RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 1, 0));
					} else
					if((RecordStore2.getId(0) == 20 || RecordStore2.getId(0) == 44) && TileMap.getLootValue(layer, slot, 1, 0) == 9)
					{
						collectItem(TileMap.getLootValue(layer, slot, 1, 0), 1);
						RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 1, 0));
					} else
					if((RecordStore2.getId(0) == 22 || RecordStore2.getId(0) == 42) && TileMap.getLootValue(layer, slot, 1, 0) == 8)
					{
						collectItem(TileMap.getLootValue(layer, slot, 1, 0), 1);
						RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 1, 0));
					} else
					if((RecordStore2.getId(0) == 0 || RecordStore2.getId(0) == 8 || RecordStore2.getId(0) == 25) && TileMap.getLootValue(layer, slot, 1, 0) == 6)
					{
						collectItem(TileMap.getLootValue(layer, slot, 1, 0), 1);
						RecordStore2.countPickup(TileMap.getLootValue(layer, slot, 1, 0));
					}
			} else
			if(roll <= 100)
			{
				// Rolls 81 to 100 add 1000 to 2000 coins and use the same message format as count
				// 1.
				int largeCoins = GameUtil.random(1000, 2000);
				game.stage.bag.setMoney(largeCoins + game.stage.bag.getMoney());
				game.stage.message = (new StringBuffer()).append("\u83b7\u5f97").append(largeCoins).append("\u4e24\u91d1\u5e01").toString();
				game.stage.setLootMessageShown(true);
			}
		}
	}

	/**
	 * Adds count of itemId only when it pairs with the mission in slot 0 as listed and that
	 * mission's status is not 3 (goals met).
	 */
	public void collectItem(int itemId, int count)
	{
		// Accepted pairs of itemId and task 0's id are: 6 with 0, 8 or 25; 7 with 2 or 10; 8 with
		// 22 or 42; 9 with 20 or 44; 10 with 30 or 36; 5 with 23; 11 with 27; 12 with 38. The
		// first matching pair ends the chain, and its status check alone decides whether count is
		// added.
		if(itemId == 6 && RecordStore2.getId(0) == 0)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 7 && RecordStore2.getId(0) == 2)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 6 && RecordStore2.getId(0) == 8)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 7 && RecordStore2.getId(0) == 10)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 9 && RecordStore2.getId(0) == 20)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 8 && RecordStore2.getId(0) == 22)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 5 && RecordStore2.getId(0) == 23)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 6 && RecordStore2.getId(0) == 25)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 11 && RecordStore2.getId(0) == 27)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 10 && RecordStore2.getId(0) == 30)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 10 && RecordStore2.getId(0) == 36)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 12 && RecordStore2.getId(0) == 38)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 8 && RecordStore2.getId(0) == 42)
		{
			if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
				game.stage.bag.addItem(itemId, count);
		} else
		if(itemId == 9 && RecordStore2.getId(0) == 44 && RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
			game.stage.bag.addItem(itemId, count);
		// Shown whenever the slot 0 mission's status is not 3, even when no pair matched.
		if(RecordStore2.getStatus(RecordStore2.getId(0)) != 3)
		{
			// The item's text comes from NumFormat.getString(itemId, 1), so item 6 shows row 6,
			// column 1 after the fixed prefix.
			game.stage.message = (new StringBuffer()).append("\u83b7\u5f97").append(NumFormat.getString(itemId, 1)).toString();
			game.stage.setLootMessageShown(true);
		}
	}

	/**
	 * Picks a monster's next state. On the player's turn it only tidies monsters other than type
	 * 201: state 10 with facing 3 is removed, visible ones in states 2, 8, 3 or 10 are refreshed
	 * and reset to state 0 facing 2, and in hidden mode those in state 0, other than 104 and 202,
	 * get state 2 facing 2. Otherwise updateBehavior runs and then one routine chosen by type.
	 */
	public void onRelease(int slot)
	{
		if(game.stage.isPlayerTurn())
		{
			if(getType(slot) != 201)
			{
				// State 10 with facing 3 is tested first, so state 10 with any other facing
				// reaches the refresh branch instead.
				if(TileMap.getCellValue(1, slot, 0) == 10 && TileMap.getCellValue(1, slot, 1) == 3)
					setDone(slot, true);
				else
				if((TileMap.getCellValue(1, slot, 0) == 2 || TileMap.getCellValue(1, slot, 0) == 8 || TileMap.getCellValue(1, slot, 0) == 3 || TileMap.getCellValue(1, slot, 0) == 10) && !isHidden(slot))
				{
					TileMap.refreshCell(game.monsters, 1, slot);
					getType(slot);
					getState(slot);
					TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)0, (byte)2);
				}
				if(game.stage.isHiddenMode() && TileMap.getCellValue(1, slot, 0) == 0 && getType(slot) != 104 && getType(slot) != 202)
					TileMap.setStateAndFacing(game.monsters, 1, slot, (byte)2, (byte)2);
			}
		} else
		{
			// updateBehavior is called for every type but acts only on type 201. The chain then
			// tests 101 twice by getState: 101 outside state 0 goes to moveRanged, and 101 in
			// state 0 is handled inline.
			updateBehavior(1, slot);
			if(getType(slot) == 202)
				advanceTowardPlayer(1, slot);
			else
			if(getType(slot) == 405)
				ambush(1, slot);
			else
			if(getType(slot) == 103)
				moveNear(1, slot);
			else
			if(getType(slot) == 101 && getState(slot) != 0)
				moveRanged(1, slot);
			else
			if(getType(slot) == 102)
				kiteTarget(1, slot);
			else
			if(getType(slot) == 104)
				flankTarget(1, slot);
			else
			if(getType(slot) == 101 && getState(slot) == 0)
			{
				// Type 101 at getState 0 steps through its cell state: 0 chases, 5 attacks and
				// moves to 7, 7 and 6 return to 0, 4 returns to 0 and chases again if the hero is
				// within 70 px, and 2 and 8 return to 0.
				if(TileMap.getCellValue(1, slot, 0) == 0)
				{
					chasePlayer(1, slot);
				} else
				if(TileMap.getCellValue(1, slot, 0) == 5)
				{
					TileMap.setState(game.monsters, 1, slot, (byte)7);
					// Spawns a 101 sprite 32 px toward slot 0. Equal x spawns nothing, but damageToHero is
					// still set.
					if(game.hero.getX(0) < game.monsters.getX(slot))
					{
						game.effectSprites.spawn(getX(slot) - 32, getY(slot), (short)101, (byte)1, (byte)0, true, "null", (byte)0, (byte)0, (byte)10, (short)999);
					} else
					if(game.hero.getX(0) > game.monsters.getX(slot))
					{
						game.effectSprites.spawn(getX(slot) + 32, getY(slot), (short)101, (byte)1, (byte)0, false, "null", (byte)0, (byte)0, (byte)10, (short)999);
					}
					game.stage.setDamageToHero(GameUtil.random(8, 12) * TileMap.getStat(1, slot, 4) / 10);
				} else
				if(TileMap.getCellValue(1, slot, 0) == 7)
				{
					TileMap.setState(game.monsters, 1, slot, (byte)0);
				} else
				if(TileMap.getCellValue(1, slot, 0) == 6)
				{
					TileMap.setState(game.monsters, 1, slot, (byte)0);
				} else
				if(TileMap.getCellValue(1, slot, 0) == 4)
				{
					// Within 70 px the reset is followed by chasePlayer in the same call, which
					// sets state 4 again for any distance under 70.
					if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 70)
					{
						TileMap.setState(game.monsters, 1, slot, (byte)0);
						chasePlayer(1, slot);
					} else
					{
						TileMap.setState(game.monsters, 1, slot, (byte)0);
					}
				} else
				if(TileMap.getCellValue(1, slot, 0) == 2 || TileMap.getCellValue(1, slot, 0) == 8)
				{
					TileMap.setState(game.monsters, 1, slot, (byte)0);
				}
			}
		}
	}

	/**
	 * Under 260 px in x it faces the hero and sets a state by distance: 150 or more gives 2, 110
	 * to 149 gives 5, 70 to 109 gives 6, under 70 gives 4, so 120 gives 5. At 260 or more, or at
	 * equal x, a 0..3 roll of 2 gives facing 2 and of 1 gives facing 3, both in state 2; other
	 * rolls change nothing.
	 */
	void chasePlayer(int layer, int slot)
	{
		int distanceX = GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot));
		if(game.hero.getX(0) < game.monsters.getX(slot) && distanceX < 260)
		{
			TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
			if(distanceX >= 150)
				TileMap.setState(game.monsters, layer, slot, (byte)2);
			else
			if(distanceX < 150 && distanceX >= 110)
				TileMap.setState(game.monsters, layer, slot, (byte)5);
			else
			if(distanceX < 110 && distanceX >= 70)
				TileMap.setState(game.monsters, layer, slot, (byte)6);
			else
			if(distanceX < 70)
				TileMap.setState(game.monsters, layer, slot, (byte)4);
		} else
		if(game.hero.getX(0) > game.monsters.getX(slot) && distanceX < 260)
		{
			TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
			if(distanceX >= 150)
				TileMap.setState(game.monsters, layer, slot, (byte)2);
			else
			if(distanceX < 150 && distanceX >= 110)
				TileMap.setState(game.monsters, layer, slot, (byte)5);
			else
			if(distanceX < 110 && distanceX >= 70)
				TileMap.setState(game.monsters, layer, slot, (byte)6);
			else
			if(distanceX < 70)
				TileMap.setState(game.monsters, layer, slot, (byte)4);
		} else
		{
			randomRoll = GameUtil.random(0, 3);
			if(randomRoll == 2)
				TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
			else
			if(randomRoll == 1)
				TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
		}
	}

	/**
	 * Only for type 201 while the map is not 21 and the stage is open. actionCounter is static and
	 * shared with the other routines.
	 */
	void updateBehavior(int layer, int slot)
	{
		// State 1 is the decision state: 5, 2, 10 and 11 fall back to it, 17 leads to 15, 4 to 0
		// and 20 to 10, and 0 counts toward a switch to 20.
		if(game.monsters.getType(slot) == 201 && game.stage.getCurrentMap() != 21 && game.stage.isOpen())
		{
			if(TileMap.getCellValue(layer, slot, 0) == 1)
			{
				// The shared counter is compared with ==, so the switch to 17 happens only on the
				// tick it equals exactly 20; state 0 below and advanceTowardPlayer also move it.
				actionCounter++;
				if(actionCounter == 20)
				{
					TileMap.setState(game.monsters, layer, slot, (byte)17);
					actionCounter = 0;
				} else
				if(game.monsters.getY(slot) < 200)
					TileMap.setState(game.monsters, layer, slot, (byte)11);
				else
				if(game.monsters.getY(slot) > 300)
				{
					TileMap.getCellValue(layer, slot, 0);
					TileMap.setState(game.monsters, layer, slot, (byte)10);
				} else
				if((game.monsters.getX(slot) - game.hero.getX(0)) * (game.monsters.getX(slot) - game.hero.getX(0)) + (game.monsters.getY(slot) - game.hero.getY(0)) * (game.monsters.getY(slot) - game.hero.getY(0)) < 40000)
				{
					if(game.hero.getX(0) <= game.monsters.getX(slot) && (game.monsters.getX(slot) - game.hero.getX(0)) * (game.monsters.getX(slot) - game.hero.getX(0)) + (game.monsters.getY(slot) - game.hero.getY(0)) * (game.monsters.getY(slot) - game.hero.getY(0)) > 36000)
						TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
					else
					if(game.hero.getX(0) > game.monsters.getX(slot) && (game.monsters.getX(slot) - game.hero.getX(0)) * (game.monsters.getX(slot) - game.hero.getX(0)) + (game.monsters.getY(slot) - game.hero.getY(0)) * (game.monsters.getY(slot) - game.hero.getY(0)) > 36000)
						TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
					else
					if((game.monsters.getX(slot) - game.hero.getX(0)) * (game.monsters.getX(slot) - game.hero.getX(0)) + (game.monsters.getY(slot) - game.hero.getY(0)) * (game.monsters.getY(slot) - game.hero.getY(0)) <= 36000)
					{
						if(game.hero.getX(0) <= game.monsters.getX(slot))
							TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)5, (byte)2);
						else
						if(game.hero.getX(0) > game.monsters.getX(slot))
							TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)5, (byte)3);
					}
				} else
				if(Camera.collisionAt(game.monsters.getX(slot) + game.monsters.getHitX(slot) - 16, game.monsters.getY(slot)) == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
				else
				if(Camera.collisionAt(game.monsters.getX(slot) + game.monsters.getHitX(slot) + game.monsters.getHitW(slot) + 16, game.monsters.getY(slot)) == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				else
				{
					// Otherwise a 0..3 roll of 1 faces 2 and of 2 faces 3; a second 0..4 roll then
					// picks 10, 11 or 2 for rolls 1, 2 and 3. Other rolls keep the current state.
					randomRoll = GameUtil.random(0, 3);
					if(randomRoll == 1)
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
						randomRoll = GameUtil.random(0, 4);
						if(randomRoll == 1)
							TileMap.setState(game.monsters, layer, slot, (byte)10);
						else
						if(randomRoll == 2)
							TileMap.setState(game.monsters, layer, slot, (byte)11);
						else
						if(randomRoll == 3)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					} else
					if(randomRoll == 2)
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
						randomRoll = GameUtil.random(0, 4);
						if(randomRoll == 1)
							TileMap.setState(game.monsters, layer, slot, (byte)10);
						else
						if(randomRoll == 2)
							TileMap.setState(game.monsters, layer, slot, (byte)11);
						else
						if(randomRoll == 3)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					}
				}
			} else
			if(TileMap.getCellValue(layer, slot, 0) == 5 || TileMap.getCellValue(layer, slot, 0) == 2 || TileMap.getCellValue(layer, slot, 0) == 10 || TileMap.getCellValue(layer, slot, 0) == 11)
				TileMap.setState(game.monsters, layer, slot, (byte)1);
			else
			if(TileMap.getCellValue(layer, slot, 0) == 17)
				TileMap.setState(game.monsters, layer, slot, (byte)15);
			else
			if(TileMap.getCellValue(layer, slot, 0) == 4)
				TileMap.setState(game.monsters, layer, slot, (byte)0);
			else
			if(TileMap.getCellValue(layer, slot, 0) == 0)
			{
				// Counts idle ticks on the shared counter; at exactly 15 the state becomes 20 and
				// the counter resets. Otherwise it faces the hero and sets state 4 when within 180
				// px and TileMap.inScreen accepts its screen position.
				actionCounter++;
				if(actionCounter == 15)
				{
					TileMap.setState(game.monsters, layer, slot, (byte)20);
					actionCounter = 0;
				} else
				if(game.monsters.getX(slot) - game.hero.getX(0) > 0)
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
					if(GameUtil.abs(game.monsters.getX(slot) - game.hero.getX(0)) <= 180 && TileMap.inScreen(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY()))
						TileMap.setState(game.monsters, layer, slot, (byte)4);
				} else
				if(game.monsters.getX(slot) - game.hero.getX(0) < 0)
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
					if(GameUtil.abs(game.monsters.getX(slot) - game.hero.getX(0)) <= 180 && TileMap.inScreen(game.monsters.getX(slot) - Camera.getOffsetX(), game.monsters.getY(slot) - Camera.getOffsetY()))
						TileMap.setState(game.monsters, layer, slot, (byte)4);
				}
			} else
			if(TileMap.getCellValue(layer, slot, 0) == 20)
				TileMap.setState(game.monsters, layer, slot, (byte)10);
		}
	}

	/**
	 * Drives type 202 while isBannerShown() holds. In state 0 it faces the hero, bumps the shared
	 * counter, and goes to state 10 once the counter reaches a threshold drawn fresh each tick
	 * from random(5, 25). Otherwise the x gap d decides: 75 to 129 gives 5, 180 or more keeps the
	 * state, under 75 or 130 to 179 gives 4. So 100 gives 5 and 150 gives 4. At equal x nothing
	 * changes.
	 */
	void advanceTowardPlayer(int layer, int slot)
	{
		if(game.stage.isBannerShown())
		{
			if(TileMap.getCellValue(layer, slot, 0) == 0)
			{
				if(game.hero.getX(0) < game.monsters.getX(slot))
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
					actionCounter++;
					if(actionCounter >= GameUtil.random(5, 25))
					{
						TileMap.setState(game.monsters, layer, slot, (byte)10);
						actionCounter = 0;
					} else
					if(game.monsters.getX(slot) - game.hero.getX(0) >= 75 && (game.monsters.getX(slot) - game.hero.getX(0) >= 180 || game.monsters.getX(slot) - game.hero.getX(0) < 130))
					{
						if(game.monsters.getX(slot) - game.hero.getX(0) < 130)
							TileMap.setState(game.monsters, layer, slot, (byte)5);
					} else
					{
						TileMap.setState(game.monsters, layer, slot, (byte)4);
					}
				} else
				if(game.hero.getX(0) > game.monsters.getX(slot))
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
					actionCounter++;
					if(actionCounter >= GameUtil.random(5, 25))
					{
						TileMap.setState(game.monsters, layer, slot, (byte)10);
						actionCounter = 0;
					} else
					if(game.hero.getX(0) - game.monsters.getX(slot) >= 75 && (game.hero.getX(0) - game.monsters.getX(slot) >= 180 || game.hero.getX(0) - game.monsters.getX(slot) < 130))
					{
						if(game.hero.getX(0) - game.monsters.getX(slot) < 130)
							TileMap.setState(game.monsters, layer, slot, (byte)5);
					} else
					{
						TileMap.setState(game.monsters, layer, slot, (byte)4);
					}
				}
			} else
			if(TileMap.getCellValue(layer, slot, 0) == 4 || TileMap.getCellValue(layer, slot, 0) == 10 || TileMap.getCellValue(layer, slot, 0) == 5 || TileMap.getCellValue(layer, slot, 0) == 8)
			{
				TileMap.setState(game.monsters, layer, slot, (byte)0);
			}
		}
	}

	/**
	 * Type 103 routine. In state 0, with the hero under 150 px away in x and under 5 px in y, it
	 * faces the hero and picks 4 under 60 px or 2 under 150 px; while getState is 4, 6, 10 or 12
	 * the attack limit is 120. So d 90 gives 2 normally and 4 in those states. Otherwise it
	 * wanders. State 2 resets to 0 and reapplies the bands without the y test.
	 */
	void moveNear(int layer, int slot)
	{
		if(TileMap.getCellValue(layer, slot, 0) == 0)
		{
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 150 && GameUtil.abs(game.hero.getY(0) - game.monsters.getY(slot)) < 5)
			{
				if(game.hero.getX(0) < game.monsters.getX(slot))
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
					if(game.monsters.getState(slot) != 4 && game.monsters.getState(slot) != 6 && game.monsters.getState(slot) != 10 && game.monsters.getState(slot) != 12)
					{
						if(game.monsters.getX(slot) - game.hero.getX(0) < 60)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.monsters.getX(slot) - game.hero.getX(0) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					} else
					if(game.monsters.getX(slot) - game.hero.getX(0) < 120)
						TileMap.setState(game.monsters, layer, slot, (byte)4);
					else
					if(game.monsters.getX(slot) - game.hero.getX(0) < 160)
						TileMap.setState(game.monsters, layer, slot, (byte)2);
				} else
				if(game.hero.getX(0) > game.monsters.getX(slot))
				{
					TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
					if(game.monsters.getState(slot) != 4 && game.monsters.getState(slot) != 6 && game.monsters.getState(slot) != 10 && game.monsters.getState(slot) != 12)
					{
						if(game.hero.getX(0) - game.monsters.getX(slot) < 60)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.hero.getX(0) - game.monsters.getX(slot) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					} else
					if(game.hero.getX(0) - game.monsters.getX(slot) < 120)
						TileMap.setState(game.monsters, layer, slot, (byte)4);
					else
					if(game.hero.getX(0) - game.monsters.getX(slot) < 160)
						TileMap.setState(game.monsters, layer, slot, (byte)2);
				}
			} else
			{
				randomRoll = GameUtil.random(0, 3);
				if(randomRoll == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				else
				if(randomRoll == 2)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
			}
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 2)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
			if(game.monsters.getState(slot) != 4 && game.monsters.getState(slot) != 6 && game.monsters.getState(slot) != 10 && game.monsters.getState(slot) != 12)
			{
				if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 60)
					TileMap.setState(game.monsters, layer, slot, (byte)4);
				else
				if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 150)
					TileMap.setState(game.monsters, layer, slot, (byte)2);
			} else
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 120)
				TileMap.setState(game.monsters, layer, slot, (byte)4);
			else
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 160)
				TileMap.setState(game.monsters, layer, slot, (byte)2);
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 4 || TileMap.getCellValue(layer, slot, 0) == 8)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
		}
	}

	/**
	 * Type 101 outside getState 0: in state 0, with the hero level within 5 px, it picks 4 under
	 * 60 px and 2 under 150 px, and wanders otherwise. State 2 reapplies these bands; 4 and 8
	 * return to 0.
	 */
	void moveRanged(int layer, int slot)
	{
		if(TileMap.getCellValue(layer, slot, 0) == 0)
		{
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 150 && GameUtil.abs(game.hero.getY(0) - game.monsters.getY(slot)) < 5)
			{
				if(GameUtil.abs(game.hero.getY(0) - game.monsters.getY(slot)) < 5)
				{
					if(game.hero.getX(0) < game.monsters.getX(slot))
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
						if(game.monsters.getX(slot) - game.hero.getX(0) < 60)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.monsters.getX(slot) - game.hero.getX(0) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					} else
					if(game.hero.getX(0) > game.monsters.getX(slot))
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
						if(game.hero.getX(0) - game.monsters.getX(slot) < 60)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.hero.getX(0) - game.monsters.getX(slot) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					}
				}
			} else
			{
				randomRoll = GameUtil.random(0, 3);
				if(randomRoll == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				else
				if(randomRoll == 2)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
			}
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 2)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 60)
				TileMap.setState(game.monsters, layer, slot, (byte)4);
			else
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 150)
				TileMap.setState(game.monsters, layer, slot, (byte)2);
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 4 || TileMap.getCellValue(layer, slot, 0) == 8)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
		}
	}

	/**
	 * Type 102 keeps a middle distance. In state 0 at 120 px or more it wanders. Under 65 it sets
	 * state 2 facing away, overriding the facing just set. From 65 to 94 it enters state 4 only
	 * when random(0, 20) is at most 5, and that state feeds performSkill's 102 attack. From 95 to
	 * 119 it sets state 2 toward the hero.
	 */
	void kiteTarget(int layer, int slot)
	{
		if(TileMap.getCellValue(layer, slot, 0) == 0)
		{
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) >= 120)
			{
				randomRoll = GameUtil.random(0, 3);
				if(randomRoll == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				else
				if(randomRoll == 2)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
			} else
			if(game.hero.getX(0) < game.monsters.getX(slot))
			{
				TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
				if(game.monsters.getX(slot) - game.hero.getX(0) < 65)
				{
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
				} else
				if(game.monsters.getX(slot) - game.hero.getX(0) < 95)
				{
					if(GameUtil.random(0, 20) <= 5)
						TileMap.setState(game.monsters, layer, slot, (byte)4);
				} else
				if(game.monsters.getX(slot) - game.hero.getX(0) < 120)
					TileMap.setState(game.monsters, layer, slot, (byte)2);
			} else
			if(game.hero.getX(0) > game.monsters.getX(slot))
			{
				TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
				if(game.hero.getX(0) - game.monsters.getX(slot) < 65)
				{
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				} else
				if(game.hero.getX(0) - game.monsters.getX(slot) < 95)
				{
					if(GameUtil.random(0, 20) <= 5)
						TileMap.setState(game.monsters, layer, slot, (byte)4);
				} else
				if(game.hero.getX(0) - game.monsters.getX(slot) < 120)
					TileMap.setState(game.monsters, layer, slot, (byte)2);
			}
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 2 || TileMap.getCellValue(layer, slot, 0) == 4 || TileMap.getCellValue(layer, slot, 0) == 8)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
		}
	}

	/**
	 * Type 405 waits in state 0 until the hero is within 40 px in x, then sets state 4 and returns
	 * to 0 on the next call.
	 */
	void ambush(int layer, int slot)
	{
		if(TileMap.getCellValue(layer, slot, 0) == 0)
		{
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) <= 40)
				TileMap.setState(game.monsters, layer, slot, (byte)4);
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 4)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
		}
	}

	/**
	 * Type 104 needs the hero within 2 px in y and under 150 px in x: under 120 gives state 4, 120
	 * to 149 gives 2, and otherwise it wanders. States 2, 3 and 8 return to 0 while 4 goes to 3,
	 * the state whose ledge and wall checks update runs.
	 */
	void flankTarget(int layer, int slot)
	{
		if(TileMap.getCellValue(layer, slot, 0) == 0)
		{
			if(GameUtil.abs(game.hero.getX(0) - game.monsters.getX(slot)) < 150 && GameUtil.abs(game.monsters.getY(slot) - game.hero.getY(0)) <= 2)
			{
				if(GameUtil.abs(game.hero.getY(0) - game.monsters.getY(slot)) <= 2)
				{
					if(game.hero.getX(0) < game.monsters.getX(slot))
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)2);
						if(game.monsters.getX(slot) - game.hero.getX(0) < 120)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.monsters.getX(slot) - game.hero.getX(0) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					} else
					if(game.hero.getX(0) > game.monsters.getX(slot))
					{
						TileMap.setFacing(game.monsters, (byte)layer, slot, (byte)3);
						if(game.hero.getX(0) - game.monsters.getX(slot) < 120)
							TileMap.setState(game.monsters, layer, slot, (byte)4);
						else
						if(game.hero.getX(0) - game.monsters.getX(slot) < 150)
							TileMap.setState(game.monsters, layer, slot, (byte)2);
					}
				}
			} else
			{
				randomRoll = GameUtil.random(0, 3);
				if(randomRoll == 1)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)2);
				else
				if(randomRoll == 2)
					TileMap.setStateAndFacing(game.monsters, layer, slot, (byte)2, (byte)3);
			}
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 2 || TileMap.getCellValue(layer, slot, 0) == 3 || TileMap.getCellValue(layer, slot, 0) == 8)
		{
			TileMap.setState(game.monsters, layer, slot, (byte)0);
		} else
		if(TileMap.getCellValue(layer, slot, 0) == 4)
			TileMap.setState(game.monsters, layer, slot, (byte)3);
	}

	static int mapWidth = 20;
	static int mapHeight = 15;
	/**
	 * Built at class load from mapWidth and mapHeight as 20 by 15; reassigning those fields later
	 * does not resize it.
	 */
	static int tileGrid[][] = new int[mapWidth][mapHeight];
	/**
	 * Tick counter shared by every slot and instance; updateBehavior and advanceTowardPlayer both
	 * increment and reset it.
	 */
	static int actionCounter = 0;
	/**
	 * Scratch roll shared by the wander code in chasePlayer, updateBehavior, moveNear, moveRanged,
	 * kiteTarget and flankTarget.
	 */
	static int randomRoll = 0;
	RecordStore2 inventory;
	/**
	 * Set by any crit in update's shot loop and cleared only by the state-8 switch there.
	 */
	static boolean critHit = false;
	/**
	 * Written by acquireTarget: the absolute x gap from the hero to the current target, with
	 * targetDy holding the signed y gap.
	 */
	static int targetDx = 0;
	static int targetDy = 0;

}
