/*
 * Detects an image's format from its content rather than its name. Each overload turns a filename,
 * File, InputStream or byte array into a JAI SeekableStream and passes it to
 * getType(SeekableStream). That method asks the JAI codec which decoders can read the data, then
 * maps the first recognised decoder name to an ImageType through typeMap.
 */
package cn.o.common.images;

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
 * 图片格式的判断
 * 
 */
public abstract class ImageTypeUtils {

	/** 类型编码 map */
	public static Map<String, ImageType> typeMap = new HashMap<String, ImageType>(7);
	
	static {
		//解决ImageType的mapping问题
		for (ImageType type : ImageType.values()) {
			// Keyed by code, so a decoder name such as "jpeg" maps to JPEG.
			typeMap.put(type.getCode(), type);
		}
	}
	
	/**
	 * 通过图片源文件，判断图片的类型
	 * @param filename
	 * @return
	 * @throws IOException 
	 */
	public static ImageType getType(String filename) throws IOException {
		return getType(new File(filename));
	}
	
	/**
	 * 通过图片源文件，判断图片的类型
	 * @param file
	 * @return
	 * @throws IOException 
	 */
	public static ImageType getType(File file) throws IOException {
		SeekableStream stream = new FileSeekableStream(file);
		try {
			return getType(stream);
		} finally {
			// Of the overloads, only this one closes its stream, since it opened the file itself.
			stream.close();
		}
	}
	
	/**
	 * 通过图片输入流，判断图片的类型
	 * @param in
	 * @return
	 */
	public static ImageType getType(InputStream in) {
		SeekableStream stream = SeekableStream.wrapInputStream(in, true);
		return getType(stream);
	}
	
	/**
	 * 通过图片源文件，判断图片的类型
	 * @param in 图片byte数组
	 * @return
	 */
	public static ImageType getType(byte[] in) throws IOException {
		SeekableStream stream = new ByteArraySeekableStream(in);
		return getType(stream);
	}
	
	/**
	 * 通过图片源文件，判断图片的类型
	 * @param stream
	 * @return
	 */
	public static ImageType getType(SeekableStream stream) {
		String[] names = ImageCodec.getDecoderNames(stream);
		for (String name : names) {
			if(typeMap.containsKey(name)){
				return typeMap.get(name);
			}
		}
		// Reached when no decoder name matches a code, including when no decoder recognises the
		// data, so callers must handle null.
		return null;
	}
}
