package cn.o.common.io;

import java.io.Reader;

/**
 * 字符读取回调函数
 * 
 * 
 */
public interface ReaderCallback {
	/**
	 * 读取主体方法
	 * 
	 * @param reader
	 *            等待读取的字符流
	 * @throws java.io.IOException
	 */
	void read(Reader reader) throws java.io.IOException;
}
