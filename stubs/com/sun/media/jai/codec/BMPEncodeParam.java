/*
 * Stand-in for JAI's com.sun.media.jai.codec.BMPEncodeParam (JAI is not served by Maven Central).
 * javax.imageio's BMP writer compresses palette images only, so a true-colour image is written
 * uncompressed and the setting is not kept.
 */
package com.sun.media.jai.codec;

public class BMPEncodeParam implements ImageEncodeParam {

	public void setCompressed(boolean compressed) {
	}
}
