/*
 * At servlet context startup, loads the properties file named by the init parameter
 * domainConfigLocation and publishes each entry as a context attribute under the same key. Nothing
 * happens on shutdown.
 */
package cn.o.common.listener;

import cn.o.common.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class DomainServletListener implements ServletContextListener{
	private Logger logger;
	
	public DomainServletListener(){
		logger = Logger.getLogger(this.getClass());		
	}	

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();
		String domainPath = context.getInitParameter("domainConfigLocation");
		Properties ps = new Properties();
		FileInputStream inputFile = null;
		try {
			// A missing parameter or unreadable file is only logged: no attributes are set and
			// startup continues.
			inputFile = new FileInputStream(new File(domainPath));
			ps.load(inputFile);
			for(Object obj : ps.keySet()){
				String key = (String)obj;
				context.setAttribute(key, ps.get(key));
			}
			logger.info("domain config has initialized.");
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			IOUtils.close(inputFile);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}
}
