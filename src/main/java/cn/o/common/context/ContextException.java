/*
 * Unchecked exception that wraps context lookup failures, such as JNDI errors, or carries a plain
 * message.
 */
package cn.o.common.context;

public class ContextException extends RuntimeException {

	private static final long serialVersionUID = 3477873991206240037L;

	public ContextException(Throwable t) {
		super(t);
	}
	
	public ContextException(String msg){
		super(msg);
	}
}
