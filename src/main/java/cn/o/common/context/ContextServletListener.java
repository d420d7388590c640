/*
 * At web application start this records the ServletContext and picks a ContextLoader. It stores
 * the loader in a package-visible static field that ContextUtils.lookup reads. It then publishes
 * the looked-up Runtime as a servlet attribute, a Lucene lock-directory property and the default
 * upload root. The loader is chosen in this order: a Spring bean named runtime, the contextLoader
 * init parameter, the interfaceImpl.properties mapping, and finally the container's java:comp/env.
 * initEnvironment must run only after the loader is set, because Runtime.getRuntime resolves
 * through it.
 */
package cn.o.common.context;

import cn.o.common.web.upload.UploadEnvironment;

import java.io.File;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ContextServletListener implements ServletContextListener {

	private static final Log log = LogFactory.getLog(ContextServletListener.class);

	public static final String CONTEXT_LOADER = "contextLoader";
	public static final String RUNTIME = "_runtime";

	static ContextLoader loader;

	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();
		final ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(context);
		InitContextUtils.getInstance().putContext(context);
		try {
			final Context initCtx = new InitialContext();
			// The Spring bean is bound into the default initial context, which is the same context
			// SpringContextLoader returns, so later lookups of runtime find it there.
			if(ctx != null && ctx.containsBean("runtime")){
				initCtx.rebind(Runtime.JNDI_NAME, ctx.getBean("runtime"));
				loader = new SpringContextLoader();
				initEnvironment(context);
				return;
			}
			String contextLoader = context.getInitParameter(CONTEXT_LOADER);
			if (contextLoader != null) {
				try {
					// The named class must be instantiable with a no-argument constructor. Any
					// failure, including a class that is not a ContextLoader, becomes an
					// IllegalArgumentException.
					loader = (ContextLoader) Class.forName(contextLoader).newInstance();
				} catch (Exception ex) {
					throw new IllegalArgumentException(ex);
				}
			} else {
				if (ContextUtils.existsInterfaceImpl(ContextLoader.class)) {
					loader = ContextUtils.getInterfaceImpl(ContextLoader.class);
				} else {
					loader = new TomcatContextLoader();
				}
			}

			log.warn("Use context implement " + loader.getClass().getName() + " in "
					+ sce.getServletContext().getServletContextName());

			initEnvironment(context);

		} catch (NamingException ex) {
			log.error("Jndi error.", ex);
		}

	}

	/**
	 * Each call to Runtime.getRuntime here does a fresh JNDI lookup. The lock directory and upload
	 * root are set only when their paths are non-null.
	 */
	private void initEnvironment(ServletContext context) {

		context.setAttribute(RUNTIME, Runtime.getRuntime());
		System.out.println("RUNTIME=" + Runtime.getRuntime());
		if (Runtime.getRuntime().getIndexLockPath() != null) {
			System.setProperty("org.apache.lucene.lockDir", Runtime.getRuntime().getIndexLockPath());
		}
		if (Runtime.getRuntime().getUploadPath() != null) {
			UploadEnvironment.setDefaultRootPath(new File(Runtime.getRuntime().getUploadPath()));
		}
	}

	public void contextDestroyed(ServletContextEvent sce) {

	}

	class SpringContextLoader implements ContextLoader {

		public Context getContext() throws Exception {
			return new InitialContext();
		}
	}

}
