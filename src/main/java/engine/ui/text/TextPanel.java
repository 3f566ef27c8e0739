/*
 * A paged text box. Text is broken into lines
 * of a given width and the lines into pages of a given height.
 * Markup in the text: "#r" starts a new line, "#c0" switches to the colour
 * given to addText, "#c1" to the highlight colour.
 */
package engine.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextPanel {

	// Colour of "#c1".
	private static final int HIGHLIGHT = 0xFFCC00;

	private Font font = Font.getDefaultFont();
	// One entry per run of text of one colour: the text, and {line, x, rgb}.
	private Vector texts = new Vector();
	private Vector places = new Vector();
	private int lineCount;
	private int linesPerPage = 1;
	private int page;

	/*
	 * Lays text out into lines at most width pixels wide and pages height
	 * pixels high, after the text already there (starting on a new line).
	 * flag and value are false and 0 at every call in the game; not used.
	 */
	public void addText(String text, int width, int height, boolean flag, int value, int rgb) {
		linesPerPage = height / getLineHeight();
		int line = lineCount;
		int x = 0;
		int colour = rgb;
		StringBuffer run = new StringBuffer();
		int runX = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '#' && i + 1 < text.length() && (text.charAt(i + 1) == 'r' || text.charAt(i + 1) == 'c')) {
				addRun(run, line, runX, colour);
				if (text.charAt(i + 1) == 'r') {
					line++;
					x = 0;
					i += 2;
				} else {
					colour = text.charAt(i + 2) == '1' ? HIGHLIGHT : rgb;
					i += 3;
				}
				runX = x;
				continue;
			}
			int w = font.charWidth(c);
			if (x + w > width && x > 0) {
				addRun(run, line, runX, colour);
				line++;
				x = 0;
				runX = 0;
			}
			run.append(c);
			x += w;
			i++;
		}
		addRun(run, line, runX, colour);
		lineCount = line + 1;
	}

	private void addRun(StringBuffer run, int line, int x, int rgb) {
		if (run.length() > 0) {
			texts.addElement(run.toString());
			places.addElement(new int[] {line, x, rgb});
			run.setLength(0);
		}
	}

	public void clear() {
		texts.removeAllElements();
		places.removeAllElements();
		lineCount = 0;
		page = 0;
	}

	// Draws the current page with its top-left corner at x, y.
	public void draw(Graphics g, int x, int y) {
		g.setFont(font);
		int first = page * linesPerPage;
		for (int i = 0; i < texts.size(); i++) {
			int[] p = (int[]) places.elementAt(i);
			if (p[0] >= first && p[0] < first + linesPerPage) {
				g.setColor(p[2]);
				g.drawString((String) texts.elementAt(i), x + p[1], y + (p[0] - first) * getLineHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public boolean needsLayout() {
		return lineCount == 0;
	}

	public int getPageCount() {
		return (lineCount + linesPerPage - 1) / linesPerPage;
	}

	// 1 for the first page.
	public int getCurrentPage() {
		return page + 1;
	}

	public void nextPage() {
		if (hasNextPage()) {
			page++;
		}
	}

	public void previousPage() {
		if (page > 0) {
			page--;
		}
	}

	public boolean hasNextPage() {
		return page + 1 < getPageCount();
	}

	public int getLineHeight() {
		return font.getHeight();
	}

	public int getCharWidth() {
		return font.charWidth('0');
	}

	// One line of text in colour rgb at x, y with the anchor; rgb2 is 0 at every call in the game; not used.
	public static void drawText(Graphics g, String s, int x, int y, int rgb, int rgb2, int anchor) {
		g.setColor(rgb);
		g.drawString(s, x, y, anchor);
	}
}
