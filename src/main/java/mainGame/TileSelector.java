package mainGame;

import engine.core.data.RecordStore2;
import engine.scene.Camera;
import engine.scene.Positionable;

public class TileSelector extends Positionable {

	private GameCanvas game;

	RecordStore2 grid;

	public TileSelector(boolean enabled, GameCanvas game) {
		super(enabled);
		this.game = game;
	}
	public void onEnter() {
	}
	public void onExit() {
	}
	public void onReset() {
	}
	public void update(int index) {
		// An NPC missing from the NPC list of mission slot 0 (missionNpcIndex -1) takes the else
		// branch below, just as an off-screen position does.
		byte missionNpcIndex = RecordStore2.findNpc(0,0,getId(index));
		if(missionNpcIndex != -1 && TileMap.inScreen(getX(index)-Camera.getOffsetX(), getY(index)-Camera.getOffsetY())) {
			// The pending respawnQuestMarker flag is used up once. It resets this entity's state to 0 so that
			// its quest marker is spawned again.
			if(RecordStore2.getTaskCount() > 0 && GameScreen.respawnQuestMarker) {
				game.npcs.setState(index, (byte)0);
				GameScreen.respawnQuestMarker = false;
			}
			// State 0 becomes 1 here, so the marker below is spawned once and then again only after
			// the state is reset to 0.
			if(game.npcs.getState(index) == 0) {
				game.npcs.setState(index, (byte)1);
				// A talk mission (type 2) always passes anim 1. Other mission types pass 1 only
				// for the first NPC of the list (missionNpcIndex 0) and 2 otherwise.
				if(RecordStore2.getType(ScriptRunner.missionIndex) == 2) {
					game.effectSprites.spawn(getX(index),getY(index)-46,(short)189,(byte)0,(byte)0,false,"",(byte)0,(byte)getId(index),(byte)1,(short)0);
				} else {
					if(missionNpcIndex == 0) {
						game.effectSprites.spawn(getX(index),getY(index)-46,(short)189,(byte)0,(byte)0,false,"",(byte)0,(byte)getId(index),(byte)1,(short)0);
					} else {
						game.effectSprites.spawn(getX(index),getY(index)-46,(short)189,(byte)0,(byte)0,false,"",(byte)0,(byte)getId(index),(byte)2,(short)0);
					}
				}
			} else if (getType(index) == 301 || getType(index) == 302 || getType(index) == 303 || getType(index) == 304  || getType(index) == 201 || getType(index) == 101 ) {
				// select the entity, or clear the selection once it is no longer touched
				if(TileMap.touches(game.hero, 0, true, game.npcs, index, true)) {
					// A selection of 0 means nothing is selected. An entity takes the selection
					// only when it is free and drops it only if it holds it.
					if (game.stage.getSelected() == 0) {
						game.stage.setSelected(index);
					}
				} else if (game.stage.getSelected() == index) {
					game.stage.setSelected(0);
				}
			}
		} else {
			// Off screen the list also takes types 401 and 402. Taking the selection here also
			// spawns a type 196 effect sprite.
			if (getType(index) == 301 || getType(index) == 302 || getType(index) == 303 || getType(index) == 304  || getType(index) == 201 || getType(index) == 101 || getType(index) == 402 || getType(index) == 401) {
				if(TileMap.touches(game.hero, 0, true, game.npcs, index, true)) {
					if (game.stage.getSelected() == 0) {
						game.stage.setSelected(index);
						game.effectSprites.spawn(getX(index),getY(index)-48,(short)196,(byte)0,(byte)0,false,"null",(byte)0,(byte)0,(byte)0,(short)0);

					}
				} else if (game.stage.getSelected() == index) {
					game.stage.setSelected(0);
				}
			}
		}

		// This runs on every trigger, whichever branch was taken.
		advance(index);
	}
	public void onRelease(int index) {
		if (getType(index) == 301 || getType(index) == 302 || getType(index) == 303  || getType(index) == 202 || getType(index) == 101 || getType(index) == 201 ) {
			// Faces the entity toward the hero's x. Equal x leaves the flip unchanged.
			if (game.hero.getX(0) < game.npcs.getX(index))
				setFlipped(index, true);
			else if (game.hero.getX(0) > game.npcs.getX(index))
				setFlipped(index, false);
		}
	}
}
