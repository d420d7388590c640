/*
 * Stand-in for JAI's com.sun.media.jai.codec.PNGEncodeParam: javax.imageio's PNG writer chooses
 * the layout from the image itself.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public class PNGEncodeParam implements ImageEncodeParam {

	public static PNGEncodeParam getDefaultEncodeParam(RenderedImage image) {
		return new PNGEncodeParam();
	}
}
