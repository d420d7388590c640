/*
 * Loads images as JAI PlanarImage objects. The filename overload checks the file and then uses the
 * "fileload" operation. The other overloads wrap their input in a SeekableStream, use the "stream"
 * operation, and leave that stream open.
 */
package cn.o.common.images;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * 读取图片工具类
 * 
 */
public abstract class ReadImage {

	/**
	 * 根据图片的文件名取得图片对象
	 * @throws IOException 
	 */
	public static PlanarImage getImage(String filename) throws IOException {
		PlanarImage src = null;
		if(filename != null){
			File f = new File(filename);
			// A missing or unreadable file, like a null filename, leaves src null and ends in the
			// IOException below rather than an error from JAI.
			if (f.exists() && f.canRead()) {
				src = JAI.create("fileload", filename);
			}
		}
		if(src == null){
			throw new IOException("无法读取图像文件 filename:" + filename);
		}
		return src;
	}
	
	/**
	 * 根据图片装载类型取得图片对象
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static PlanarImage getImage(File file) throws IOException {
		SeekableStream stream = new FileSeekableStream(file);
		return JAI.create("stream", stream);
	}
	
	/**
	 * 根据图片装载类型取得图片对象
	 * @param input
	 * @return
	 * @throws IOException
	 */
	public static PlanarImage getImage(InputStream input) throws IOException {
		// Passing true asks for a stream that can seek backwards even when the wrapped input
		// cannot.
		SeekableStream stream = SeekableStream.wrapInputStream(input, true);
		return JAI.create("stream", stream);
	}
	
	/**
	 * 根据图片装载类型取得图片对象
	 * @param input 图片的byte数组数据
	 * @return
	 * @throws IOException
	 */
	public static PlanarImage getImage(byte[] input) throws IOException {
		SeekableStream stream = new ByteArraySeekableStream(input);
		return JAI.create("stream", stream);
	}
	
	/**
	 * 取得图片对象
	 * @param stream 图片装载类型
	 * @return
	 */
	public static PlanarImage getImage(SeekableStream stream) {
		return JAI.create("stream", stream);
	}
}
