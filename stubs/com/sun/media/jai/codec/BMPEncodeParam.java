/*
 * Stand-in for JAI's com.sun.media.jai.codec.BMPEncodeParam. javax.imageio's BMP writer
 * compresses palette images only, so a true-colour image is written uncompressed.
 */
package com.sun.media.jai.codec;

public class BMPEncodeParam implements ImageEncodeParam {

	private boolean compressed;

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
}
