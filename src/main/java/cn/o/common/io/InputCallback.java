package cn.o.common.io;

import java.io.InputStream;

/**
 * 简单输入回调
 * 
 * 
 */
public interface InputCallback {
	/**
	 * 输入主体方法
	 * 
	 * @param is
	 *            等待输入的流对象
	 * @throws java.io.IOException
	 */
	void read(InputStream is) throws java.io.IOException;
}
