/*
 * Stand-in for Java Advanced Imaging's javax.media.jai.JAI (not served by Maven Central). Runs the
 * four operations the library calls ("fileload", "stream", "scale", "crop") with javax.imageio and
 * java.awt.
 */
package javax.media.jai;

import com.sun.media.jai.codec.SeekableStream;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class JAI {

	public static final RenderingHints.Key KEY_BORDER_EXTENDER = new RenderingHints.Key(1) {
		public boolean isCompatibleValue(Object value) {
			return value instanceof BorderExtender;
		}
	};

	private JAI() {
	}

	/** "fileload" takes a file name, "stream" a SeekableStream. */
	public static PlanarImage create(String operation, Object param) {
		try {
			BufferedImage image;
			if ("fileload".equalsIgnoreCase(operation)) {
				// Decodes at once, where JAI's create returns a RenderedOp rendered on demand.
				image = ImageIO.read(new File((String) param));
			} else if ("stream".equalsIgnoreCase(operation)) {
				image = ImageIO.read((SeekableStream) param);
			} else {
				throw new IllegalArgumentException("Unsupported operation " + operation);
			}
			if (image == null) {
				throw new IllegalArgumentException("No decoder can read the image of " + operation);
			}
			return new PlanarImage(image);
		} catch (IOException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public static PlanarImage create(String operation, ParameterBlock pb) {
		return create(operation, pb, null);
	}

	/**
	 * "scale": source, then xScale, yScale, xTrans, yTrans (floats) and an Interpolation, which is
	 * always bicubic.
	 * "crop": source, then x, y, width, height (floats).
	 */
	public static PlanarImage create(String operation, ParameterBlock pb, RenderingHints hints) {
		BufferedImage source = (BufferedImage) pb.getRenderedSource(0);
		if ("scale".equalsIgnoreCase(operation)) {
			// xTrans, yTrans, the Interpolation object and the hints are ignored here; JAI's scale
			// also shifts the result by xTrans and yTrans.
			int width = Math.max(1, Math.round(source.getWidth() * pb.getFloatParameter(0)));
			int height = Math.max(1, Math.round(source.getHeight() * pb.getFloatParameter(1)));
			int type = source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
			BufferedImage dest = new BufferedImage(width, height, type);
			Graphics2D g = dest.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.drawImage(source, 0, 0, width, height, null);
			g.dispose();
			return new PlanarImage(dest);
		} else if ("crop".equalsIgnoreCase(operation)) {
			int x = Math.round(pb.getFloatParameter(0));
			int y = Math.round(pb.getFloatParameter(1));
			int width = Math.round(pb.getFloatParameter(2));
			int height = Math.round(pb.getFloatParameter(3));
			if (x < 0 || y < 0 || x + width > source.getWidth() || y + height > source.getHeight()) {
				throw new IllegalArgumentException("Crop rectangle lies outside the source image");
			}
			BufferedImage dest = new BufferedImage(width, height, source.getColorModel().hasAlpha()
					? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dest.createGraphics();
			// The result starts at 0,0, whereas JAI's crop keeps the source coordinates, so its
			// minX is x and its minY is y.
			g.drawImage(source.getSubimage(x, y, width, height), 0, 0, null);
			g.dispose();
			return new PlanarImage(dest);
		}
		throw new IllegalArgumentException("Unsupported operation " + operation);
	}
}
