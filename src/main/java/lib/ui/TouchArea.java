/*
 * A rectangle of the screen that takes pointer
 * input, the base of MenuButton. The game's buttons define no regions of
 * their own (MenuButton's switches are empty), so the whole rectangle is
 * region 0.
 */
package lib.ui;

public class TouchArea {

	protected int x;
	protected int y;
	protected int width;
	protected int height;

	public TouchArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// 0 when the point is inside the rectangle, -1 when it is not.
	public byte regionAt(int px, int py) {
		if (px >= x && px < x + width && py >= y && py < y + height) {
			return 0;
		}
		return -1;
	}

	// Called with each pointer event; the game's buttons do nothing more with it.
	public void onRegion(int px, int py) {
	}

	// Called when the button is released; the area holds nothing to free.
	public void dispose() {
	}
}
