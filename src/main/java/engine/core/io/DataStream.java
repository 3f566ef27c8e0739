/*
 * Stand-in for the game's missing engine library (engine.core.io.DataStream).
 * Written anew for this project: reads a resource file in big-endian
 * (DataInputStream) layout, and UTF-8 text files line by line.
 */
package engine.core.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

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

	public void close() throws IOException {
		stream.close();
	}
}
