package cn.o.common.images.jai;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.SeekableOutputStream;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.io.FileUtils;

/**
 * 写入图片工具类.
 * 
 */
public abstract class WriteImage {
	/**
	 * 写入bmp图像文件.
	 * 
	 * @param image
	 *            the image
	 * @param filename
	 *            文件名.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writeBmpImage(final RenderedImage image,
			final String filename) throws IOException {
		writeBmpImage(image, new File(filename));
	}

	/**
	 * 写入jpeg图像文件 .
	 * 
	 * @param image
	 *            the image
	 * @param filename
	 *            文件名.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writeJpegImage(final RenderedImage image,
			final String filename) throws IOException {
		writeJpegImage(image, new File(filename));
	}

	/**
	 * 写入png图像文件 .
	 * 
	 * @param image
	 *            the image
	 * @param filename
	 *            文件名.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writePngImage(final RenderedImage image,
			final String filename) throws IOException {
		writePngImage(image, new File(filename));
	}

	/**
	 * 写入bmp图像文件 .
	 * 
	 * @param image
	 *            the image
	 * @param file
	 *            文件对象.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writeBmpImage(final RenderedImage image,
			final File file) throws IOException {
		// Missing parent directories are created first, so opening the file does not fail on an
		// absent folder.
		prepareDirectory(file);
		// "rwd" mode makes each update to the file content be written synchronously to the storage
		// device. An existing file is emptied first, so no bytes of a longer old image remain.
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		raf.setLength(0);
		SeekableOutputStream os = new SeekableOutputStream(raf);
		BMPEncodeParam param = new BMPEncodeParam();
		param.setCompressed(true);
		ImageEncoder enc = ImageCodec.createImageEncoder("BMP", os, param);
		try {
			enc.encode(image); // 写入BMP图像文件
		} finally {
			os.close(); // 关闭输出流
		}
	}

	/**
	 * 写入png图像文件.
	 * 
	 * @param image
	 *            the image
	 * @param dest
	 *            目标文件.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writePngImage(final RenderedImage image, File dest)
			throws IOException {
		prepareDirectory(dest);
		OutputStream out = new FileOutputStream(dest);
		// Default PNG parameters are derived from the image's own sample layout and colour model.
		PNGEncodeParam param = PNGEncodeParam.getDefaultEncodeParam(image);
		ImageEncoder encoder = ImageCodec.createImageEncoder("PNG", out, param);
		try {
			encoder.encode(image);
		} finally {
			out.close();
		}
	}

	/**
	 * 写入jpeg图像文件.
	 * 
	 * @param image
	 *            the image
	 * @param dest
	 *            目标文件.
	 * @throws IOException
	 *             If the image cannot be written.
	 */
	public static void writeJpegImage(final RenderedImage image, File dest)
			throws IOException {
		prepareDirectory(dest);
		OutputStream os = new FileOutputStream(dest);

		JPEGEncodeParam param = new JPEGEncodeParam();
		// Quality is on a 0 to 1 scale. JFIF header on. The restart interval of 64 MCUs adds
		// markers a decoder can resynchronise on.
		param.setQuality(0.75F);
		param.setWriteJFIFHeader(true);
		param.setRestartInterval(64);
		ImageEncoder enc = ImageCodec.createImageEncoder("JPEG", os, param);
		try {
			enc.encode(image);
		} finally {
			os.close();
		}
	}

	/**
	 * Static synchronized serialises directory creation across threads in this JVM. forceMkdir
	 * throws if the directory cannot be created or the path exists as a file.
	 */
	private static synchronized void prepareDirectory(final File dest)
			throws IOException {
		File parent = dest.getParentFile();
		if ((parent != null) && (!parent.exists())) {
			FileUtils.forceMkdir(parent);
		}
	}

}
