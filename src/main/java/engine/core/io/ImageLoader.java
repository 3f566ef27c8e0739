/*
 * load: one image resource in a format Image.createImage reads (the game's
 * /img/*.dat files are PNG files).
 * loadImages: an image set described by a plain UTF-8 text file, one image
 * per line, "width height rrggbb": a width x height image filled with the
 * colour rrggbb (hex). Line n (counting from 0) is image n.
 */
package engine.core.io;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLoader {

	public static Image load(String path) throws IOException {
		return Image.createImage(path);
	}

	public static Image[] loadImages(String path) {
		Vector images = new Vector();
		try {
			DataStream in = new DataStream(path);
			String line;
			while ((line = in.readLine()) != null) {
				int a = line.indexOf(' ');
				int b = line.indexOf(' ', a + 1);
				Image image = Image.createImage(Integer.parseInt(line.substring(0, a)), Integer.parseInt(line.substring(a + 1, b)));
				Graphics g = image.getGraphics();
				g.setColor(Integer.parseInt(line.substring(b + 1).trim(), 16));
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				images.addElement(image);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Image[] result = new Image[images.size()];
		images.copyInto(result);
		return result;
	}
}
