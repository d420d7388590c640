/*
 * Stand-in for JAI's com.sun.media.jai.codec.JPEGEncodeParam. The quality reaches javax.imageio's
 * JPEG writer, which always writes the JFIF header; a restart interval is not written.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam {

	private float quality = 0.75F;

	private boolean writeJFIFHeader = true;

	private int restartInterval;

	public void setQuality(float quality) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}

	public void setWriteJFIFHeader(boolean writeJFIFHeader) {
		this.writeJFIFHeader = writeJFIFHeader;
	}

	public void setRestartInterval(int restartInterval) {
		this.restartInterval = restartInterval;
	}
}
