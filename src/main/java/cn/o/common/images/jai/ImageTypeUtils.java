package cn.o.common.images.jai;

import cn.o.common.images.ImageType;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片的类型工具类.
 */
public abstract class ImageTypeUtils {

	/**
	 * Filled once in the static block below and keyed by ImageType code. A code only matches if it
	 * equals a decoder name returned by ImageCodec.getDecoderNames.
	 */
	public static Map<String, ImageType> typeMap = new HashMap<String, ImageType>(
			7);

	static {
		for (ImageType type : ImageType.values()) {
			// If two types share a code, the later one in values() wins.
			typeMap.put(type.getCode(), type);
		}
	}

	/**
	 * 获取图片类型.
	 * 
	 * @param filename
	 *            图片文件名.
	 * @return img type.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static ImageType getType(String filename) throws IOException {
		File f = new File(filename);
		return getType(f);
	}

	/**
	 * 获取图片类型.
	 * 
	 * @param file
	 *            图片文件.
	 * @return img type.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static ImageType getType(File file) throws IOException {
		SeekableStream stream = new FileSeekableStream(file);
		try {
			return getType(stream);
		} finally {
			stream.close();
		}
	}

	/**
	 * 获取图片类型.
	 * 
	 * @param in
	 *            输入流.
	 * @return img type.
	 */
	public static ImageType getType(InputStream in) {
		// Passing true lets the wrapper seek backwards, so decoders can re-read the header while
		// probing.
		SeekableStream stream = SeekableStream.wrapInputStream(in, true);
		return getType(stream);
	}

	/**
	 * 根据字节数组,获取图片类型.
	 * 
	 * @param in
	 *            字节数组.
	 * @return img type.
	 * @throws IOException
	 *             If the image cannot be read or decoded.
	 */
	public static ImageType getType(byte[] in) throws IOException {
		SeekableStream stream = new ByteArraySeekableStream(in);
		return getType(stream);
	}

	/**
	 * Returns the first decoder name that maps to a known type, in the order the codec lists them.
	 * Returns null when none match.
	 */
	public static ImageType getType(SeekableStream stream) {
		String[] names = ImageCodec.getDecoderNames(stream);
		for (String name : names) {
			if (typeMap.containsKey(name)) {
				return typeMap.get(name);
			}
		}
		return null;
	}

}
