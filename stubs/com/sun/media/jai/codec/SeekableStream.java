/*
 * Stand-in for JAI's com.sun.media.jai.codec.SeekableStream (JAI is not served by Maven Central).
 * An input stream that can go back: every byte read from the underlying stream is kept in memory.
 */
package com.sun.media.jai.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SeekableStream extends InputStream {

	private final InputStream source;

	private final ByteArrayOutputStream cache = new ByteArrayOutputStream();

	private byte[] bytes = new byte[0];

	private long pointer = 0;

	protected SeekableStream(InputStream source) {
		this.source = source;
	}

	public static SeekableStream wrapInputStream(InputStream is, boolean canSeekBackwards) {
		return new SeekableStream(is);
	}

	public long getFilePointer() {
		return pointer;
	}

	public void seek(long pos) throws IOException {
		fill(pos);
		pointer = Math.min(pos, bytes.length);
	}

	public int read() throws IOException {
		fill(pointer + 1);
		return pointer < bytes.length ? bytes[(int) pointer++] & 0xff : -1;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		fill(pointer + len);
		int n = (int) Math.min(len, bytes.length - pointer);
		if (n <= 0) {
			return -1;
		}
		System.arraycopy(bytes, (int) pointer, b, off, n);
		pointer += n;
		return n;
	}

	public void close() throws IOException {
		source.close();
	}

	/** Reads from the underlying stream until size bytes are kept or it ends. */
	private void fill(long size) throws IOException {
		if (size <= bytes.length) {
			return;
		}
		byte[] buffer = new byte[4096];
		int n;
		while (cache.size() < size && (n = source.read(buffer)) != -1) {
			cache.write(buffer, 0, n);
		}
		bytes = cache.toByteArray();
	}
}
