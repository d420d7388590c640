/*
 * Stand-in for JAI's com.sun.media.jai.codec.JPEGEncodeParam (JAI is not served by Maven Central).
 * The quality reaches javax.imageio's JPEG writer, which always writes the JFIF header; a restart
 * interval is not written, so neither setting is kept.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam {

	private float quality = 0.75F;

	public void setQuality(float quality) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}

	public void setWriteJFIFHeader(boolean writeJFIFHeader) {
	}

	public void setRestartInterval(int restartInterval) {
	}
}
