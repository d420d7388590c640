/*
 * Holds a configuration map supplied through setConfig. The static getter fetches the Spring bean
 * named environment from the web application context of the given ServletContext.
 */
package cn.o.common.context;

import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class Environment {

	public static final String ENVIRONMENT = "environment";
	
	private Map<String,Object> config;
	
	public Object get(String name){
		return this.config.get(name);
	}
	
	public static Environment getEnvironment(ServletContext context){
		return (Environment) WebApplicationContextUtils.getWebApplicationContext(context).getBean(ENVIRONMENT);
	}

	public void setConfig(Map config) {
		this.config = config;
	}
}
