/*
 * Keeps the ServletContext in a static field. The listener stores it at startup through the lazily
 * created singleton, and static getContext lets any caller read it.
 */
package cn.o.common.context;

import javax.servlet.ServletContext;

public class InitContextUtils {

	private static ServletContext context;
	private static InitContextUtils initContextUtils;
	
	public void putContext(ServletContext servletContext){
		context = servletContext;
	}
	
	public static ServletContext getContext(){
		return context;
	}
	
	public static InitContextUtils getInstance(){
		if(initContextUtils == null){
			initContextUtils = new InitContextUtils();
		}
		return initContextUtils;
	}
}
