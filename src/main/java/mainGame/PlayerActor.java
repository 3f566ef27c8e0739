/*
 * Updates one cell of an effect sprite group per call. When the stage is not busy and the cell's
 * attack box touches the hero's body box, it spawns effects 198 and 190 at the hero, shows a
 * damage number, takes the stage's hero damage off the hero's first stat and may set hero state 8.
 * Cells that leave the screen, type 196 cells once the stage timer is zero, and cells with a
 * nonzero id unknown to RecordStore2.findNpc are marked done, some after resetting a sprite in the
 * group picked by the cell's code. On map 21 a hit on monster 22 makes the stage busy.
 */
package mainGame;

import engine.core.data.RecordStore2;
import engine.scene.Camera;
import engine.scene.Positionable;

public class PlayerActor extends Positionable {

   private GameCanvas game;

   public MonsterAi painter;

   public PlayerActor(boolean flag, GameCanvas game) {
      super(flag);
      this.game = game;
   }

   /**
    * These lifecycle hooks do nothing for these cells.
    */
   public void onEnter() {
   }

   public void onExit() {
   }

   public void onReset() {
   }

   public void update(int cell) {
      // The group selector is read from game.effectSprites at the same cell index, so the cell
      // must exist in that group too.
      byte targetGroup = game.effectSprites.getCode(cell);

      // Handle overlap with the hero (game.hero slot 0)
      if (!game.stage.isBusy() && getBoxW(cell) != 0 && getBoxH(cell) != 0 && game.hero.getHitH(0) != 0 && game.hero.getHitW(0) != 0 && TileMap.touches(game.effectSprites, cell, false, game.hero, 0, true)) {
         // Effects are mirrored by the cell's horizontal step: with the hero at x 100, a positive
         // step puts 198 unflipped at 110 and 190 flipped at 95, while zero or less puts 198
         // flipped at 90 and 190 unflipped at 105.
         if (getDx(cell) > 0) {
            game.effectSprites.spawn(game.hero.getX(0) + 10, game.hero.getY(0) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
            game.effectSprites.spawn(game.hero.getX(0) - 5, game.hero.getY(0) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
         } else if (getDx(cell) <= 0) {
            game.effectSprites.spawn(game.hero.getX(0) - 10, game.hero.getY(0) - 20, (short)198, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
            game.effectSprites.spawn(game.hero.getX(0) + 5, game.hero.getY(0) - 20, (short)190, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
         }
         game.stage.addDamageNumber(game.stage.getDamageToHero(), 0, 0, 3, game.hero.getHitH(0), game.hero);
         // This subtracts damageToHero from the hero's first stat. That cell's entry must
         // have at least one value.
         TileMap.setStat(3, 0, 0, TileMap.getStat(3, 0, 0) - game.stage.getDamageToHero());
         // State 8 is skipped while the hero is already in state 10, 11 or 12.
         if (TileMap.getCellValue(3, 0, 0) != 10 && TileMap.getCellValue(3, 0, 0) != 11 && TileMap.getCellValue(3, 0, 0) != 12) {
            TileMap.setState(game.hero, 3, 0, (byte)8);
         }
         // Marking the cell done does not end the call; the screen, map 21 and advance steps below
         // still run for it.
         setDone(cell, true);
      }

      // The position minus the camera offset gives screen coordinates, and inScreen excludes the
      // right and bottom edges, so x equal to the screen width counts as off-screen.
      if (!TileMap.inScreen(getX(cell) - Camera.getOffsetX(), getY(cell) - Camera.getOffsetY())) {
         if (getType(cell) == 189) {
            // targetGroup 0 to 5 picks the group. Any other value dispatches nothing. The index
            // comes from this sprite's id.
            if (targetGroup == 0) {
               game.npcs.setState(game.npcs.findIndex(game.effectSprites.getId(cell)), (byte)0);
            } else if (targetGroup == 1) {
               game.monsters.setState(game.monsters.findIndex(game.effectSprites.getId(cell)), (byte)0);
            } else if (targetGroup == 2) {
               game.overlay.setState(game.overlay.findIndex(game.effectSprites.getId(cell)), (byte)0);
            } else if (targetGroup == 3) {
               game.hero.setState(game.hero.findIndex(game.effectSprites.getId(cell)), (byte)0);
            } else if (targetGroup == 4) {
               game.effectSprites.setState(game.effectSprites.findIndex(game.effectSprites.getId(cell)), (byte)0);
            } else if (targetGroup == 5) {
               game.heroShots.setState(game.heroShots.findIndex(game.effectSprites.getId(cell)), (byte)0);
            }
         }
         setDone(cell, true);
      } else if (getType(cell) == 196) {
         if (game.stage.getTimer() == 0) {
            setDone(cell, true);
         }
      } else if (RecordStore2.findNpc(0, 0, getId(cell)) == -1 && getId(cell) != 0) {
         if (targetGroup == 0) {
            game.npcs.setState(game.npcs.findIndex(game.effectSprites.getId(cell)), (byte)0);
         } else if (targetGroup == 1) {
            game.monsters.setState(game.monsters.findIndex(game.effectSprites.getId(cell)), (byte)0);
         } else if (targetGroup == 2) {
            game.overlay.setState(game.overlay.findIndex(game.effectSprites.getId(cell)), (byte)0);
         } else if (targetGroup == 3) {
            game.hero.setState(game.hero.findIndex(game.effectSprites.getId(cell)), (byte)0);
         } else if (targetGroup == 4) {
            game.effectSprites.setState(game.effectSprites.findIndex(game.effectSprites.getId(cell)), (byte)0);
         } else if (targetGroup == 5) {
            game.heroShots.setState(game.heroShots.findIndex(game.effectSprites.getId(cell)), (byte)0);
         }
         setDone(cell, true);
      }

      // This only applies on map 21, and only against monster 22 when it is visible.
      if (getBoxW(cell) != 0 && getBoxH(cell) != 0 && game.stage.getCurrentMap() == 21) {
         game.monsters.findIndex((short)22);
         if (!game.monsters.isHidden(game.monsters.findIndex((short)22)) && TileMap.touches(game.effectSprites, cell, false, game.monsters, game.monsters.findIndex((short)22), true)) {
            setDone(cell, true);
            // A busy stage disables the hero-hit check at the top of update for as long as it
            // stays busy.
            game.stage.setBusy(true);
            game.effectSprites.spawn(game.monsters.getX(game.monsters.findIndex((short)22)) + 10, game.monsters.getY(game.monsters.findIndex((short)22)) - 20, (short)198, (byte)0, (byte)0, false, "null", (byte)0, (byte)0, (byte)0, (short)0);
            game.effectSprites.spawn(game.monsters.getX(game.monsters.findIndex((short)22)) - 5, game.monsters.getY(game.monsters.findIndex((short)22)) - 20, (short)190, (byte)0, (byte)0, true, "null", (byte)0, (byte)0, (byte)0, (short)0);
            TileMap.setState(game.monsters, 1, game.monsters.findIndex((short)22), (byte)8);
         }
      }

      // This runs on every call, including after setDone.
      advance(cell);
   }

   public void onRelease(int cell) {
      // Only codes 198, 199 and 190 are finished here. 198 and 190 are the effect codes spawned in
      // update.
      if (!(getType(cell) == 198 || getType(cell) == 199 || getType(cell) == 190)) {
         return;
      }
      setDone(cell, true);
   }

}
