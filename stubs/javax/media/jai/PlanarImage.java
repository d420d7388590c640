/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.PlanarImage (JAI is not served by Maven
 * Central). An image held in memory as a java.awt.image.BufferedImage.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage extends BufferedImage {

	PlanarImage(BufferedImage image) {
		super(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), null);
	}
}
