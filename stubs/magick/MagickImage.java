/*
 * Stand-in for JMagick's magick.MagickImage (Debian's JMagick JNI, libjmagick6-jni, aborts the JVM
 * on Java 17 when it reads an image).
 * Reads, scales, crops and writes with javax.imageio and java.awt; the format written follows the
 * file name's extension, as ImageMagick does.
 */
package magick;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class MagickImage {

	private BufferedImage image;

	private String fileName;

	public MagickImage(ImageInfo info) throws MagickException {
		try {
			image = ImageIO.read(new File(info.getFileName()));
		} catch (IOException ex) {
			image = null;
		}
		if (image == null) {
			throw new MagickException("Unable to read image " + info.getFileName());
		}
		fileName = info.getFileName();
	}

	private MagickImage(BufferedImage image) {
		this.image = image;
	}

	public Dimension getDimension() throws MagickException {
		return new Dimension(image.getWidth(), image.getHeight());
	}

	public MagickImage scaleImage(int cols, int rows) throws MagickException {
		BufferedImage dest = new BufferedImage(cols, rows, type());
		Graphics2D g = dest.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(image, 0, 0, cols, rows, null);
		g.dispose();
		return new MagickImage(dest);
	}

	public MagickImage cropImage(Rectangle rect) throws MagickException {
		Rectangle r = rect.intersection(new Rectangle(image.getWidth(), image.getHeight()));
		if (r.isEmpty()) {
			throw new MagickException("Crop rectangle lies outside the image");
		}
		BufferedImage dest = new BufferedImage(r.width, r.height, type());
		Graphics2D g = dest.createGraphics();
		g.drawImage(image.getSubimage(r.x, r.y, r.width, r.height), 0, 0, null);
		g.dispose();
		return new MagickImage(dest);
	}

	public void setFileName(String fileName) throws MagickException {
		this.fileName = fileName;
	}

	public boolean writeImage(ImageInfo info) throws MagickException {
		String name = fileName != null ? fileName : info.getFileName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		BufferedImage out = image;
		if (!format.equals("png") && !format.equals("gif") && image.getColorModel().hasAlpha()) {
			out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		try {
			if (!ImageIO.write(out, format, new File(name))) {
				throw new MagickException("No writer for format " + format);
			}
		} catch (IOException ex) {
			throw new MagickException(ex.getMessage());
		}
		return true;
	}

	public void destroyImages() {
		// Only drops the Java reference, whereas JMagick's destroyImages frees the native
		// ImageMagick image.
		image = null;
	}

	private int type() {
		return image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
	}
}
