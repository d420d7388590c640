/*
 * Stand-in for JAI's com.sun.media.jai.codec.SeekableStream (JAI is not served by Maven Central).
 * An input stream that can go back: the underlying stream is read once into memory on first use.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class SeekableStream extends InputStream {

	private final InputStream source;

	private byte[] bytes;

	private int pointer = 0;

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
		pointer = (int) Math.min(pos, bytes().length);
	}

	public int read() throws IOException {
		return pointer < bytes().length ? bytes[pointer++] & 0xff : -1;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		int n = Math.min(len, bytes().length - pointer);
		if (n <= 0) {
			return -1;
		}
		System.arraycopy(bytes, pointer, b, off, n);
		pointer += n;
		return n;
	}

	public void close() throws IOException {
		source.close();
	}

	private byte[] bytes() throws IOException {
		if (bytes == null) {
			bytes = IOUtils.toByteArray(source);
		}
		return bytes;
	}
}
