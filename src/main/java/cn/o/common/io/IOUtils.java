/*
 * Each helper opens a stream, passes it to a callback and closes it in a finally block, so the
 * stream is released even when the callback throws. Every checked java.io.IOException is rethrown
 * wrapped in this package's IOException. None of the methods declare that exception, so it is
 * unchecked.
 */
package cn.o.common.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * IO操作工具类：打开流交给回调处理，并总是关闭流；java.io.IOException 转为本包的 IOException
 */
public abstract class IOUtils {

	/**
	 * 关闭输入流，关闭时的异常被忽略
	 */
	public static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (java.io.IOException ex) {
			}
		}
	}

	/**
	 * 逐行读取输入流（UTF-8），读取完毕后关闭
	 */
	public static void read(InputStream is, LineCallback callback) {
		try {
			// readLine strips line terminators, and an empty stream never reaches the callback.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				callback.next(line);
			}
		} catch (java.io.IOException ex) {
			throw new IOException(ex);
		} finally {
			close(is);
		}
	}

	/**
	 * 打开文件交给回调读取，读取完毕后关闭
	 */
	public static void read(File file, InputCallback callback) {
		// is stays null when the file cannot be opened, and close skips null.
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			callback.read(is);
		} catch (java.io.IOException ex) {
			throw new IOException(ex);
		} finally {
			close(is);
		}
	}

	/**
	 * 打开文件交给回调写入，append 为 true 时追加到文件末尾
	 */
	public static void write(File file, OutputCallback callback, boolean append) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file, append);
			callback.write(os);
		} catch (java.io.IOException ex) {
			throw new IOException(ex);
		} finally {
			close(os);
		}
	}

	/**
	 * 以指定的编码打开文件交给回调写入字符
	 */
	public static void write(File file, String encoding, WriterCallback callback, boolean append) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file, append);
			Writer writer = new OutputStreamWriter(os, encoding);
			callback.write(writer);
			// Only the underlying stream is closed, never the writer, so this flush pushes out the
			// writer's buffered characters first.
			writer.flush();
		} catch (java.io.IOException ex) {
			throw new IOException(ex);
		} finally {
			close(os);
		}
	}

	/**
	 * Unlike the input close, a failure here is rethrown wrapped, so an error raised while closing
	 * reaches the caller.
	 */
	private static void close(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (java.io.IOException ex) {
				throw new IOException(ex);
			}
		}
	}
}
