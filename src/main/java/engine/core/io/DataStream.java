/*
 * Reads a resource file in big-endian
 * (DataInputStream) layout, and UTF-8 text files line by line.
 */
package engine.core.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class DataStream {

	private DataInputStream stream;

	// Opens the resource at path (for example "/rdataj.bin").
	public DataStream(String path) throws IOException {
		InputStream in = DataStream.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException(path);
		}
		stream = new DataInputStream(in);
	}

	public DataInputStream getStream() {
		return stream;
	}

	public byte readByte() throws IOException {
		return stream.readByte();
	}

	public short readShort() throws IOException {
		return stream.readShort();
	}

	public int readInt() throws IOException {
		return stream.readInt();
	}

	// A string written by DataOutputStream.writeUTF.
	public String readString() throws IOException {
		return stream.readUTF();
	}

	// One line of a UTF-8 text file, without the line end ("\n" or "\r\n");
	// null at the end of the file.
	public String readLine() throws IOException {
		byte[] buf = new byte[64];
		int n = 0;
		int c = stream.read();
		if (c < 0) {
			return null;
		}
		while (c >= 0 && c != '\n') {
			if (n == buf.length) {
				byte[] b = new byte[n * 2];
				System.arraycopy(buf, 0, b, 0, n);
				buf = b;
			}
			buf[n] = (byte) c;
			n = n + 1;
			c = stream.read();
		}
		if (n > 0 && buf[n - 1] == '\r') {
			n = n - 1;
		}
		return new String(buf, 0, n, "UTF-8");
	}

	// The integers of a text line; words are split at spaces, tabs and commas, and words that
	// are not numbers are skipped.
	public static int[] numbers(String line) {
		Vector v = new Vector();
		int i = 0;
		while (i < line.length()) {
			int start = i;
			while (i < line.length() && " \t,".indexOf(line.charAt(i)) < 0) {
				i++;
			}
			if (i > start) {
				try {
					v.addElement(new Integer(Integer.parseInt(line.substring(start, i))));
				} catch (NumberFormatException e) {
				}
			}
			i++;
		}
		int[] r = new int[v.size()];
		for (int k = 0; k < r.length; k++) {
			r[k] = ((Integer) v.elementAt(k)).intValue();
		}
		return r;
	}

	public void close() throws IOException {
		stream.close();
	}
}
