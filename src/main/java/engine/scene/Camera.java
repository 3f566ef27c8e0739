/*
 * The current map (16-pixel tiles holding collision values, entrances, exits and three object
 * lists) and the view into it. A map is the UTF-8 text file /map/<map>_<variant>.txt
 * (blank lines and lines starting with # are skipped):
 *   size W H                      width and height in tiles
 *   tiles                         followed by H lines of W characters, one per tile:
 *                                 . 0 empty, # 1 solid, / 2 slope rising to the right,
 *                                 \ 4 slope rising to the left, = 3 one-way floor, x 55 no support
 *   entrance row col h w side     entrance 0, 1, ... in order (side 1, 2 or 3: where the hero
 *                                 is put, see GameScreen.loadCurrentMap; side is also his facing)
 *   exit row col h w map entrance a rectangle of tiles that leads to entrance `entrance` of map
 *                                 `map`
 *   obj group x y type code state flip anim id hidden
 *                                 an object for group 0, 1 or 2 (bindLayers); flip and hidden 0/1
 */
package engine.scene;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.core.io.DataStream;

public class Camera {

	public static final int TILE = 16;

	private static int width;
	private static int height;
	private static byte[] cells = new byte[0];
	private static Vector entrances = new Vector();
	private static Vector exits = new Vector();
	private static Vector objects = new Vector();

	// View offset (world pixel at the top-left of the view) and its speed.
	private static int offsetX;
	private static int offsetY;
	private static int velocityX;
	private static int velocityY;
	// Size of the view, taken from the clip of the Graphics that render draws into.
	static int viewWidth;
	static int viewHeight;

	// Loads map `map` in layout `variant`. A missing file leaves an empty map.
	public static void loadMap(short map, byte variant) {
		width = 0;
		height = 0;
		cells = new byte[0];
		entrances.removeAllElements();
		exits.removeAllElements();
		objects.removeAllElements();
		try {
			DataStream in = new DataStream("/map/" + map + "_" + variant + ".txt");
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == '#') {
					continue;
				}
				int[] v = DataStream.numbers(line);
				if (line.startsWith("size")) {
					width = v[0];
					height = v[1];
					cells = new byte[width * height];
				} else if (line.startsWith("tiles")) {
					for (int r = 0; r < height; r++) {
						String row = in.readLine();
						for (int c = 0; c < width && c < row.length(); c++) {
							cells[r * width + c] = collisionOf(row.charAt(c));
						}
					}
				} else if (line.startsWith("entrance")) {
					entrances.addElement(toShorts(v));
				} else if (line.startsWith("exit")) {
					exits.addElement(toShorts(v));
				} else if (line.startsWith("obj")) {
					objects.addElement(v);
				}
			}
			in.close();
		} catch (IOException e) {
		}
	}

	private static byte collisionOf(char c) {
		if (c == '#') {
			return 1;
		} else if (c == '/') {
			return 2;
		} else if (c == '=') {
			return 3;
		} else if (c == '\\') {
			return 4;
		} else if (c == 'x') {
			return 55;
		}
		return 0;
	}


	private static short[] toShorts(int[] v) {
		short[] s = new short[v.length];
		for (int k = 0; k < v.length; k++) {
			s[k] = (short) v[k];
		}
		return s;
	}

	// Empties groups 0, 1 and 2 and fills them with the map's objects.
	public static void bindLayers(Positionable g0, Positionable g1, Positionable g2) {
		Positionable[] groups = {g0, g1, g2};
		for (int k = 0; k < 3; k++) {
			groups[k].clear();
		}
		for (int k = 0; k < objects.size(); k++) {
			int[] o = (int[]) objects.elementAt(k);
			Positionable g = groups[o[0]];
			int slot = g.firstFree();
			if (slot >= 0) {
				g.place(slot, o[1], o[2], (short) o[3], (byte) o[4], (byte) o[5], o[6] != 0, (short) o[8], o[7]);
				g.setActive(slot, o[9] == 0);
			}
		}
	}

	// Collision value of the tile under pixel (px, py); solid (1) left of, right of and below the
	// map, so nothing leaves it there; 0 above it.
	public static int collisionAt(int px, int py) {
		if (px < 0 || px >= width * TILE || py >= height * TILE) {
			return 1;
		} else if (py < 0) {
			return 0;
		}
		return cells[py / TILE * width + px / TILE];
	}

	public static int toRow(long py) {
		return (int) (py / TILE);
	}

	public static int toCol(long px) {
		return (int) (px / TILE);
	}

	public static int tileToPixelX(short col) {
		return col * TILE;
	}

	public static int tileToPixelY(short row) {
		return row * TILE;
	}

	public static int getOffsetX() {
		return offsetX;
	}

	public static int getOffsetY() {
		return offsetY;
	}

	// Map width and height in pixels.
	public static int getMaxX() {
		return width * TILE;
	}

	public static int getMaxY() {
		return height * TILE;
	}

	// Entrance `slot` of the map: {row, col, h, w, side}.
	public static short[] getEntrance(byte slot) {
		return (short[]) entrances.elementAt(slot);
	}

	// The exit whose tiles hold pixel (px, py): {target map, target entrance}; {-1, -1} if none.
	public static short[] findExit(int px, int py) {
		int col = px / TILE;
		int row = py / TILE;
		for (int k = 0; k < exits.size(); k++) {
			short[] e = (short[]) exits.elementAt(k);
			if (px >= 0 && py >= 0 && row >= e[0] && row < e[0] + e[2] && col >= e[1] && col < e[1] + e[3]) {
				return new short[] {e[4], e[5]};
			}
		}
		return new short[] {-1, -1};
	}

	public static void setVelocityX(int vx) {
		velocityX = vx;
	}

	public static void setVelocityY(int vy) {
		velocityY = vy;
	}

	// Moves the view by its speed.
	public static void update() {
		offsetX += velocityX;
		offsetY += velocityY;
	}

	public static void setPosition(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	// Draws the map for the view (placeholder art: a plain background and a rectangle per tile
	// that is not empty). The clip of g gives the view's size.
	public static void render(Graphics g) {
		viewWidth = g.getClipWidth();
		viewHeight = g.getClipHeight();
		g.setColor(0x9CC8F0);
		g.fillRect(0, 0, viewWidth, viewHeight);
		int c0 = offsetX < 0 ? 0 : offsetX / TILE;
		int r0 = offsetY < 0 ? 0 : offsetY / TILE;
		for (int r = r0; r < height && r * TILE < offsetY + viewHeight; r++) {
			for (int c = c0; c < width && c * TILE < offsetX + viewWidth; c++) {
				int v = cells[r * width + c];
				if (v != 0) {
					g.setColor(v == 1 ? 0x6B4A2B : v == 3 ? 0xA08050 : v == 55 ? 0x9CC8F0 : 0x8A6A40);
					g.fillRect(c * TILE - offsetX, r * TILE - offsetY, TILE, TILE);
				}
			}
		}
	}
}
