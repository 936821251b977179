/*
 * Stand-in for the DoJa phone's scratchpad (stubs/, not the phone's own code): the connection
 * "scratchpad:///N;pos=P" on one file holding the areas that the ADF's SPsize lists.
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectorAdapter;

final class Scratchpad extends ConnectorAdapter {

	private final File file;

	/** Where each area starts in the file; the last entry is the file's size. */
	private final long[] starts;

	/** sizes: the SPsize value, the areas' sizes separated by commas. */
	Scratchpad(File file, String sizes) throws IOException {
		this.file = file;
		String[] size = sizes.split(",");
		starts = new long[size.length + 1];
		for (int i = 0; i < size.length; i++) {
			starts[i + 1] = starts[i] + Integer.parseInt(size[i].trim());
		}
		if (!file.exists()) {
			RandomAccessFile created = new RandomAccessFile(file, "rw");
			created.setLength(starts[size.length]);
			created.close();
		}
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		String path = name.substring("scratchpad:///".length());
		int options = path.indexOf(';');
		int area = Integer.parseInt(options < 0 ? path : path.substring(0, options));
		long pos = options < 0 ? 0 : Long.parseLong(path.substring(path.indexOf("pos=", options) + 4));
		return new Area(starts[area] + pos, starts[area + 1]);
	}

	/** From a position in an area to the area's end. */
	private final class Area implements StreamConnection {

		private final long from;
		private final long end;

		Area(long from, long end) {
			this.from = from;
			this.end = end;
		}

		public InputStream openInputStream() throws IOException {
			final RandomAccessFile f = new RandomAccessFile(file, "r");
			f.seek(from);
			return new InputStream() {
				public int read() throws IOException {
					return f.getFilePointer() < end ? f.read() : -1;
				}

				public void close() throws IOException {
					f.close();
				}
			};
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(openInputStream());
		}

		public OutputStream openOutputStream() throws IOException {
			final RandomAccessFile f = new RandomAccessFile(file, "rw");
			f.seek(from);
			return new OutputStream() {
				public void write(int b) throws IOException {
					if (f.getFilePointer() >= end) {
						throw new IOException("past the end of the scratchpad area");
					}
					f.write(b);
				}

				public void close() throws IOException {
					f.close();
				}
			};
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(openOutputStream());
		}

		public void close() {
		}
	}
}
