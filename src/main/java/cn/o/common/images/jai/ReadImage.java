package cn.o.common.images.jai;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * 读取图片工具类.
 * 
 */
public abstract class ReadImage {

	/**
	 * 根据图片文件名,读取图片数据.
	 * 
	 * @param filename
	 *            图片文件名.
	 * @return 图片数据对象.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static PlanarImage getImage(final String filename)
			throws IOException {
		PlanarImage src = null;
		// A null name, or a missing or unreadable file, ends in the IOException below rather than
		// an error from JAI. "fileload" is given the name, not the File.
		if (filename != null) {
			File f = new File(filename);
			if (f.exists() && f.canRead()) {
				src = JAI.create("fileload", filename);
			}
		}
		if (src == null) {
			throw new IOException("无法读取图像文件 filename:" + filename);
		}
		return src;
	}

	/**
	 * 根据图片文件对象,读取图片数据.
	 * 
	 * @param file
	 *            图片文件对象.
	 * @return 图片数据对象.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static PlanarImage getImage(final File file) throws IOException {
		SeekableStream stream = new FileSeekableStream(file);
		// Unlike the String overload, there is no exists/canRead check here. Failures come from
		// the stream constructor or JAI.
		return JAI.create("stream", stream);
	}

	/**
	 * 根据图片输入流,读取图片数据.
	 * 
	 * @param input
	 *            图片输入流.
	 * @return 图片数据对象.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static PlanarImage getImage(final InputStream input)
			throws IOException {
		// True allows backward seeks on the wrapped stream, which decoders need when reading
		// headers.
		SeekableStream stream = SeekableStream.wrapInputStream(input, true);
		return JAI.create("stream", stream);
	}

	/**
	 * 根据字节数组,读取图片数据.
	 * 
	 * @param input
	 *            图片字节数组.
	 * @return 图片数据对象.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static PlanarImage getImage(final byte[] input) throws IOException {
		SeekableStream stream = new ByteArraySeekableStream(input);
		return JAI.create("stream", stream);
	}

	/**
	 * 根据SeekableStream对象读取图片,基础必要方法.
	 * 
	 * @param stream
	 *            stream对象.
	 * @return 图片数据对象.
	 */
	public static PlanarImage getImage(SeekableStream stream) {
		return JAI.create("stream", stream);
	}
}
