/*
 * Encodes a PlanarImage to disk as BMP, JPEG or PNG with the JAI codec, with one overload per
 * format taking a filename and one taking a File. Each writer opens the output, builds parameters
 * for its format and creates an ImageEncoder. It closes the output in a finally block even when
 * encoding fails. Only the File overloads call prepareDirectory first, so only they create a
 * missing parent directory; the filename overloads need it to exist already.
 */
package cn.o.common.images;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.SeekableOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.media.jai.PlanarImage;

import org.apache.commons.io.FileUtils;

/**
 * 图片输出工具类
 * 
 */
public abstract class WriteImage {

	/**
	 * 图片输出到磁盘中
	 * @param image 需要输出的对象
	 * @param filename 保存图片的文件 （BMP格式）
	 * @throws IOException 
	 */
	public static void writeBmpImage(final PlanarImage image, String filename) throws IOException {
		// "rwd" makes each content write reach storage synchronously. An existing file is emptied
		// first, so no bytes of a longer old image are left at its end.
		RandomAccessFile raf = new RandomAccessFile(new File(filename), "rwd");
		raf.setLength(0);
		OutputStream os = new SeekableOutputStream(raf);
		BMPEncodeParam param = new BMPEncodeParam();
		// Asks the BMP encoder for compressed output rather than raw pixel rows.
		param.setCompressed(true);
		ImageEncoder enc = ImageCodec.createImageEncoder("BMP", os, param);
		try {
			enc.encode(image);
		} finally {
			os.close();
		}
	}
	
	/**
	 * 图片输出到磁盘中 （JPG格式）
	 * @param image 需要输出的对象
	 * @param filename 保存图片的文件
	 * @throws IOException 
	 */
	public static void writeJpegImage(final PlanarImage image, String filename) throws IOException {
		// FileOutputStream truncates an existing file, so unlike the BMP writer no setLength call
		// is needed.
		OutputStream os = new FileOutputStream(filename);
		JPEGEncodeParam param = new JPEGEncodeParam();
		// Quality runs from 0 to 1; 0.75 gives up some detail for a smaller file.
		param.setQuality(0.75F);
		param.setWriteJFIFHeader(true);//jpeg编码选项 JFIF头
		// Inserts a restart marker every 64 MCUs, so a corrupt segment does not spoil the rest of
		// the decode.
		param.setRestartInterval(64);
		ImageEncoder enc = ImageCodec.createImageEncoder("JPEG", os, param);
		try {
			enc.encode(image);
		} finally {
			os.close();
		}
	}
	
	/**
	 * 图片输出到磁盘中 （png格式）
	 * @param image 需要输出的对象
	 * @param filename 保存图片的文件
	 * @throws IOException 
	 */
	public static void writePngImage(final PlanarImage image, String filename) throws IOException {
		OutputStream out = new FileOutputStream(filename);
		// Picks palette, grayscale or RGB parameters to match the image's color model.
		PNGEncodeParam param = PNGEncodeParam.getDefaultEncodeParam(image);
		ImageEncoder encoder = ImageCodec.createImageEncoder("PNG", out, param);
		try {
			encoder.encode(image);
		} finally {
			out.close();
		}
	}
	
	/**
	 * Uses the same BMP encoding and truncation as the filename overload, after creating the
	 * parent directory.
	 */
	public static void writeBmpImage(final PlanarImage image, File file) throws IOException {
		prepareDirectory(file);
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		raf.setLength(0);
		OutputStream os = new SeekableOutputStream(raf);
		BMPEncodeParam param = new BMPEncodeParam();
		param.setCompressed(true);
		ImageEncoder enc = ImageCodec.createImageEncoder("BMP", os, param);
		try {
			enc.encode(image);
		} finally {
			os.close();
		}
	}
	
	public static void writePngImage(final PlanarImage image, File dest) throws IOException {
		prepareDirectory(dest);
		OutputStream out = new FileOutputStream(dest);
		PNGEncodeParam param = PNGEncodeParam.getDefaultEncodeParam(image);
		ImageEncoder encoder = ImageCodec.createImageEncoder("PNG", out, param);
		try {
			encoder.encode(image);
		} finally {
			out.close();
		}
	}
	
	public static void writeJpegImage(final PlanarImage image, File dest) throws IOException {
		prepareDirectory(dest);
		OutputStream os = new FileOutputStream(dest);
		JPEGEncodeParam param = new JPEGEncodeParam();
		param.setQuality(0.75F);
		param.setWriteJFIFHeader(true);//jpeg编码选项 JFIF头
		param.setRestartInterval(64);
		ImageEncoder enc = ImageCodec.createImageEncoder("JPEG", os, param);
		try {
			enc.encode(image);
		} finally {
			os.close();
		}
	}
	
	/**
	 * 调用此方法存储文件时，如果file的上级目录不存在，则进行创建动作
	 * @param dest
	 * @throws IOException
	 */
	private synchronized static void  prepareDirectory(File dest) throws IOException {
		// getParentFile is null for a bare name such as a.bmp, which is then written relative to
		// the working directory, so nothing is created. forceMkdir builds every missing ancestor
		// and throws IOException if it cannot.
		File parent = dest.getParentFile();
		if(parent != null && !parent.exists()){
			FileUtils.forceMkdir(parent);
		}
	}

}
