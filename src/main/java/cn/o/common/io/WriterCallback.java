package cn.o.common.io;

import java.io.Writer;

/**
 * 简单字符输出回调
 * 
 * 
 */
public interface WriterCallback {
	/**
	 * 输出主体方法
	 * 
	 * @param writer
	 *            等待输出的流对象
	 * @throws java.io.IOException
	 */
	void write(Writer writer) throws java.io.IOException;
}
