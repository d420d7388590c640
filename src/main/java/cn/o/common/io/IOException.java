package cn.o.common.io;

/**
 * IO操作的一般性异常
 * 
 * 
 */
public class IOException extends RuntimeException {

	/**
	 * 构造一个基本的IO异常
	 * 
	 * @param msg
	 *            对异常的描述信息
	 */
	public IOException(final String msg) {
		// Unchecked and sharing its name with java.io.IOException, so code using both must qualify
		// one.
		super(msg);
	}

	/**
	 * 构建一个基本的IO异常
	 * 
	 * @param t
	 *            IO原始的异常
	 */
	public IOException(final Throwable t) {
		super(t);
	}

	/**
	 * 构建一个基本的IO异常
	 * 
	 * @param msg
	 *            对异常的描述信息
	 * @param t
	 *            IO原始的异常
	 */
	public IOException(final String msg, final Throwable t) {
		super(msg, t);
	}
}
