/*
 * Supplies the JNDI Context in which the runtime settings are looked up.
 */
package cn.o.common.context;

import javax.naming.Context;

public interface ContextLoader {

	public abstract Context getContext() throws Exception;
}
