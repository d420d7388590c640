/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageEncoder.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * Declares only encode(RenderedImage), unlike JAI's, which also has getParam and getOutputStream.
 */
public interface ImageEncoder {

	void encode(RenderedImage image) throws IOException;
}
