/*
 * Stand-in for JAI's com.sun.media.jai.codec.FileSeekableStream: a SeekableStream over a file.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSeekableStream extends SeekableStream {

	public FileSeekableStream(File file) throws IOException {
		super(new FileInputStream(file));
	}
}
