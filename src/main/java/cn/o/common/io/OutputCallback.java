package cn.o.common.io;

import java.io.OutputStream;

/**
 * 简单输出回调
 * 
 * 
 */
public interface OutputCallback {
	/**
	 * 输出主体方法
	 * 
	 * @param os
	 *            等待输出的流对象
	 * @throws java.io.IOException
	 */
	void write(OutputStream os) throws java.io.IOException;
}
