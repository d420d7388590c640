/*
 * Unchecked exception the bean helpers throw, wrapping a cause, a message, or both.
 */
package cn.o.common.beans;

public class BeanException extends RuntimeException{
	private static final long serialVersionUID = -7203685188242917358L;
	public BeanException(Throwable t) {
		super(t);
	}
	
	public BeanException(String msg) {
		super(msg);
	}
	
	public BeanException(String msg , Throwable t) {
		super(msg, t);
	}
}
