/*
 * The goods table: /goods.bin is a UTF-8 text file, one row a
 * line, cells separated by tabs; its first line is a header and is skipped. The game loads it
 * once (loadData) and reads cells by row and column as a String or an int.
 */
package engine.core.data.model;

import engine.core.io.DataStream;
import java.io.IOException;
import java.util.Vector;

public class NumFormat {

	private static String[][] cells;

	public static void loadData(String path) throws IOException {
		DataStream in = new DataStream(path);
		Vector rows = new Vector();
		String line = in.readLine();
		line = in.readLine();
		while (line != null) {
			if (line.length() > 0) {
				rows.addElement(split(line, '\t'));
			}
			line = in.readLine();
		}
		in.close();
		cells = new String[rows.size()][];
		rows.copyInto(cells);
	}

	public static String getString(int row, int col) {
		return cells[row][col];
	}

	public static int getInt(int row, int col) {
		return Integer.parseInt(cells[row][col].trim());
	}

	// Splits s at every c (the data files use tabs and spaces).
	public static String[] split(String s, char c) {
		Vector parts = new Vector();
		int start = 0;
		int i = s.indexOf(c);
		while (i >= 0) {
			parts.addElement(s.substring(start, i));
			start = i + 1;
			i = s.indexOf(c, start);
		}
		parts.addElement(s.substring(start));
		String[] a = new String[parts.size()];
		parts.copyInto(a);
		return a;
	}
}
