/*
 * At class load this builds one Runtime with fixed local paths and binds it under
 * Runtime.JNDI_NAME in a default InitialContext. Every getContext call then returns that same
 * context.
 */
package cn.o.common.context;

import javax.naming.Context;
import javax.naming.InitialContext;

public class DevelopmentRuntimeContextLoader implements ContextLoader {

	private static Context ctx = null;
	
	static{
		try {
			ctx = new InitialContext();
			Runtime r = new Runtime();
			r.setSessionTimeout(30);
			r.setUploadPath("c:/upload");
			r.setXmlPath("c:/upload/xml");
			r.setIndexPath("c:/upload/index");
			
			ctx.rebind(Runtime.JNDI_NAME, r);
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public Context getContext() throws Exception {

		return ctx;
	}

}
