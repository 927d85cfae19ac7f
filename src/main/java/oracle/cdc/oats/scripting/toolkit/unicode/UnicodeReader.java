package oracle.cdc.oats.scripting.toolkit.unicode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads a stream in the encoding that its byte-order mark names, and leaves the mark out.
 * A stream with no mark is read in the given encoding, or the platform's when that is null.
 */
public class UnicodeReader extends Reader {

	// UTF-32LE before UTF-16LE, whose mark begins its own
	private static final String[] ENCODINGS = {"UTF-32BE", "UTF-32LE", "UTF-8", "UTF-16BE", "UTF-16LE"};
	/**
	 * Index for index with ENCODINGS. The loop stops at the first mark that matches.
	 */
	private static final int[][] MARKS = {{0x00, 0x00, 0xFE, 0xFF}, {0xFF, 0xFE, 0x00, 0x00}, {0xEF, 0xBB, 0xBF}, {0xFE, 0xFF}, {0xFF, 0xFE}};

	private final InputStreamReader reader;

	public UnicodeReader(InputStream in, String defaultEncoding) throws IOException {
		// Room for 4 bytes, the longest mark, so all that was read can be pushed back.
		PushbackInputStream stream = new PushbackInputStream(in, 4);
		byte[] head = new byte[4];
		// A short stream gives fewer than 4 bytes, possibly 0, so read bounds the checks below.
		int read = stream.readNBytes(head, 0, head.length);
		String encoding = defaultEncoding;
		int markLength = 0;
		for (int i = 0; i < MARKS.length && markLength == 0; i++) {
			if (startsWith(head, read, MARKS[i])) {
				encoding = ENCODINGS[i];
				markLength = MARKS[i].length;
			}
		}
		// Only the bytes after the mark go back. For example, 4 read with the 3-byte UTF-8 mark
		// puts back 1 byte.
		stream.unread(head, markLength, read - markLength);
		reader = encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding);
	}

	private static boolean startsWith(byte[] head, int read, int[] mark) {
		// A mark longer than what was read cannot match, so short streams fall to the default.
		if (read < mark.length) return false;
		for (int i = 0; i < mark.length; i++) {
			if ((head[i] & 0xFF) != mark[i]) return false;
		}
		return true;
	}

	public int read(char[] buf, int off, int len) throws IOException {
		return reader.read(buf, off, len);
	}

	public void close() throws IOException {
		reader.close();
	}
}
