/*
 * Stand-in for JAI's com.sun.media.jai.codec.SeekableOutputStream: writes to a RandomAccessFile.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Lacks JAI's seek and getFilePointer, and flush does not sync the file.
 */
public class SeekableOutputStream extends OutputStream {

	private final RandomAccessFile file;

	public SeekableOutputStream(RandomAccessFile file) {
		this.file = file;
	}

	public void write(int b) throws IOException {
		file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}

	public void close() throws IOException {
		file.close();
	}
}
