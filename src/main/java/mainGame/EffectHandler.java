/*
 * Runs per-index callbacks for the game's effect entities. Each update checks the next step of
 * types 171 to 174 against collision and ends them with a type 195 blast spawned through
 * game.heroShots. It ends any entity outside a camera-relative rectangle and then advances it, and
 * onRelease ends types 195 and 197.
 */
package mainGame;

import engine.scene.Camera;
import engine.scene.Positionable;

public class EffectHandler extends Positionable{

	private GameCanvas game;
	int counter=0;



	public EffectHandler(boolean enabled, GameCanvas game) {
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
		// The position and speed are read before advance, so the collision test looks at where the
		// next step would land.
		int x=getX(index), speedX= getDx(index), y=getY(index), speedY= getDy(index);
		// Types 171 to 174 stop and finish when their next step lands on collision value 1. Each
		// then spawns a type 195 blast at its position.
		if ((getType(index) == 171||getType(index) == 172||getType(index) == 173||getType(index) == 174) &&
				Camera.collisionAt(x+speedX, y+speedY) == 1) {
			setVelocity(index, (byte)0,(byte)0);
			setDone(index, true);
			game.heroShots.spawn(getX(index),getY(index),(short)195,(byte)0,(byte)0,false,"null",(byte)0,(byte)0,(byte)0,(short)0);
		}


		// Position is made screen-relative by subtracting the camera offset before the bounds
		// test.
		if(!TileMap.inRect(getX(index)-Camera.getOffsetX(), getY(index)-Camera.getOffsetY(),-30,-40,GameCanvas.screenWidth+30,400)) {
			setDone(index, true);
		}
		advance(index);
	}

	public void onRelease(int index) {
		if(getType(index) == 195 || getType(index) == 197 ) {
			setDone(index, true);
		}
	}
}
