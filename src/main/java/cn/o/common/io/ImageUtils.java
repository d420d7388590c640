/*
 * Shrinks JPEG, GIF and BMP images to fit within a maximum width and height while keeping the
 * aspect ratio, and checks whether a file decodes as an image. The file-level reduce works through
 * a temporary sibling file and replaces the original only after success; the stream-level reduce
 * does the decoding, scaling and writing.
 */
package cn.o.common.io;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 图片必要处理工具类
 */
public class ImageUtils {
	private static String getExtendName(final File file) {
		return getExtendName(file.getAbsolutePath());
	}

	/**
	 * Returns the text after the last dot, so "a.b.JPG" gives "JPG", and an empty string when
	 * there is no dot.
	 */
	private static String getExtendName(final String fileName) {
		final int dotIndex = fileName.lastIndexOf('.');
		return dotIndex == -1 ? "" : fileName.substring(dotIndex + 1);
	}

	public static boolean isImage(final File file, final boolean deleteNotImage) {
		try {
			// ImageIO.read gives null when no reader takes the file: that, like a
			// java.io.IOException, gives false and, if requested, deletes the file.
			if (ImageIO.read(file) != null) {
				return true;
			}
		} catch (final java.io.IOException e) {
		}
		if (deleteNotImage) {
			file.delete();
		}
		return false;
	}

	/**
	 * Picks the writer by extension: jpg and jpeg are written as jpg, gif as png, bmp as bmp; the
	 * extension must already be lowercase, and any other value throws
	 * UnsupportedOperationException before anything is read.
	 */
	public static void reduce(final InputStream is, final String extendName, final File newFile, final int maxWidth,
			final int maxHeight) throws java.io.IOException {
		if ("jpg".equals(extendName) || "jpeg".equals(extendName)) {
			final BufferedImage img = ImageIO.read(is);
			final double reduceRatio = getReduceRatio(img, maxWidth, maxHeight);
			final AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(reduceRatio, reduceRatio),
					null);
			// A null destination lets the op create an image of the scaled size; a ratio of 1
			// keeps the original dimensions.
			final BufferedImage temp = op.filter(img, null);
			try {
				ImageIO.write(temp, "jpg", newFile);
			} catch (final Exception ex) {
				throw new RuntimeException(" ImageIo.write error. ", ex);
			}
		} else if ("gif".equals(extendName)) {
			final BufferedImage img = ImageIO.read(is);
			final double reduceRatio = getReduceRatio(img, maxWidth, maxHeight);
			final AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(reduceRatio, reduceRatio),
					null);
			final BufferedImage temp = op.filter(img, null);
			try {
				ImageIO.write(temp, "png", newFile);
			} catch (final Exception ex) {
				throw new RuntimeException(" ImageIo.write error. ", ex);
			}
		} else if ("bmp".equals(extendName)) {
			final BufferedImage img = ImageIO.read(is);
			final double reduceRatio = getReduceRatio(img, maxWidth, maxHeight);
			final AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(reduceRatio, reduceRatio),
					null);
			final BufferedImage temp = op.filter(img, null);
			try {
				ImageIO.write(temp, "bmp", newFile);
			} catch (final Exception ex) {
				throw new RuntimeException(" ImageIo.write error.", ex);
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static void reduce(final File file, final int maxWidth, final int maxHeight) throws java.io.IOException {
		// For photo.jpg the temporary file is 0photo.jpg in the same directory, or 1photo.jpg if
		// that already exists.
		final File tempFile = newFile(file, 0);
		// On failure the temporary file is removed and the original is left as it was.
		try {
			reduce(file, tempFile, maxWidth, maxHeight);
		} catch (final Exception ex) {
			tempFile.delete();
			throw ex;
		}
		// Only after a successful write is the original deleted and the temporary file renamed
		// into its place.
		file.delete();
		tempFile.renameTo(file);
	}

	/**
	 * Tries prefixes 0, 1, 2 and so on recursively and creates the first free name, so the
	 * returned file already exists.
	 */
	private static File newFile(final File file, final int index) throws java.io.IOException {
		final File newFile = new File(file.getParentFile(), index + file.getName());
		if (newFile.exists()) {
			return newFile(file, index + 1);
		} else {
			newFile.createNewFile();
		}
		return newFile;
	}

	public static void reduce(final File file, final File newFile, final int maxWidth, final int maxHeight)
			throws java.io.IOException {
		// Lowercasing lets "PHOTO.JPG" match the jpg branch.
		final String extendName = getExtendName(file).toLowerCase();
		final InputStream is = new FileInputStream(file);
		try {
			reduce(is, extendName, newFile, maxWidth, maxHeight);
		} finally {
			// The stream is closed even when decoding or writing fails.
			IOUtils.close(is);
		}
	}

	/**
	 * Returns the factor that makes the more oversized side fit exactly: 800x600 within 400x400
	 * gives height ratio 1.5 and width ratio 2, so 0.5, producing 400x300. Images already within
	 * both limits get 1 and are never enlarged.
	 */
	private static double getReduceRatio(final BufferedImage img, final int maxWidth, final int maxHeight) {
		if ((img.getHeight() <= maxHeight) && (img.getWidth() <= maxWidth)) {
			return 1;
		} else {
			final double heightRatio = (double) img.getHeight() / (double) maxHeight;
			final double widthRatio = (double) img.getWidth() / (double) maxWidth;
			return heightRatio > widthRatio ? 1 / heightRatio : (1 / widthRatio);
		}
	}
}
