/*
 * Draws the numbered UI frames (panels, boxes,
 * buttons) that are put together from pieces of the UI images.
 *
 * The frame file (/ui.bin) is plain UTF-8 text, one line per frame; line n
 * (counting from 0) is frame n. A line lists the frame's pieces separated by
 * spaces, each piece "image,dx,dy": image index in the image array, and the
 * offset of its top-left corner from the frame's top-left corner. An empty
 * line is a frame with no pieces.
 */
package engine.core.render;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.core.io.DataStream;

public class SpriteRenderer {

	private Image[] images;
	// Per frame: {image, dx, dy, image, dx, dy, ...}.
	private int[][] frames;

	public SpriteRenderer(Image[] images, String path) throws IOException {
		this.images = images;
		Vector lines = new Vector();
		DataStream in = new DataStream(path);
		String line;
		while ((line = in.readLine()) != null) {
			lines.addElement(line);
		}
		in.close();
		frames = new int[lines.size()][];
		for (int f = 0; f < frames.length; f++) {
			frames[f] = DataStream.numbers((String) lines.elementAt(f));
		}
	}

	// Draws frame frameId with its top-left corner at x, y. unused is null at every call in the game.
	public void drawFrame(Graphics g, int frameId, Object unused, int x, int y) {
		int[] pieces = frames[frameId];
		for (int i = 0; i < pieces.length; i += 3) {
			g.drawImage(images[pieces[i]], x + pieces[i + 1], y + pieces[i + 2], Graphics.TOP | Graphics.LEFT);
		}
	}
}
