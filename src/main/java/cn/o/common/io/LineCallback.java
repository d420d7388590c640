package cn.o.common.io;

/**
 * 文件行读取时回调时候的操作定义
 * 
 * 
 */
public interface LineCallback {
	/**
	 * 针对每一行的回调方法
	 * 
	 * @param line
	 *            行数据
	 */
	void next(final String line);
}
