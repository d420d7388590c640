/*
 * Returns the container's java:comp/env naming context, built from a new InitialContext on each
 * call.
 */
package cn.o.common.context;

import javax.naming.Context;
import javax.naming.InitialContext;

public class TomcatContextLoader implements ContextLoader {

	private static final String JNDI = "java:comp/env";
	
	public Context getContext() throws Exception {

		return (Context) new InitialContext().lookup(JNDI);
	}

	
}
