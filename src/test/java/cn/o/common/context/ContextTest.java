/*
 * Checks how the context package finds its Runtime: before ContextServletListener has run, through
 * the loader named in the servlet init parameter, and through a Runtime bean in the root Spring
 * web context, which takes precedence. The listener keeps its loader in a static field and sets
 * the default upload root, so each test resets both afterwards. An empty JNDI context is activated
 * once so the loader can bind and look up the Runtime. Runtime here is the type in this package,
 * which shadows java.lang.Runtime.
 */
package cn.o.common.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import cn.o.common.web.upload.UploadEnvironment;

public class ContextTest {

	@BeforeClass
	public static void jndi() throws Exception {
		// Installs an in-memory JNDI provider for the whole class, used by the binds and lookups
		// below.
		SimpleNamingContextBuilder.emptyActivatedContextBuilder();
	}

	@After
	public void reset() {
		// Both are static, so without this a test that runs the listener would leave its loader
		// and upload root to the next test.
		ContextServletListener.loader = null;
		UploadEnvironment.setDefaultRootPath(null);
	}

	@Test
	public void lookupFailsBeforeTheListenerRan() {
		try {
			// With no loader set by the listener, the lookup throws ContextException.
			Runtime.getRuntime();
			fail();
		} catch (ContextException expected) {
		}
	}

	@Test
	public void interfaceImplementationsFromTheProperties() {
		assertTrue(ContextUtils.existsInterfaceImpl(ContextLoader.class));
		assertTrue(ContextUtils.getInterfaceImpl(ContextLoader.class) instanceof DevelopmentRuntimeContextLoader);
		// A type with no configured implementation gives null, not an exception.
		assertEquals(null, ContextUtils.getInterfaceImpl(Runnable.class));
	}

	@Test
	public void listenerPublishesTheRuntimeOfItsLoader() throws Exception {
		MockServletContext context = new MockServletContext();
		context.addInitParameter(ContextServletListener.CONTEXT_LOADER, DevelopmentRuntimeContextLoader.class.getName());
		// The listener creates the named loader and publishes its Runtime in the places checked
		// below.
		new ContextServletListener().contextInitialized(new ServletContextEvent(context));
		Runtime runtime = Runtime.getRuntime();
		assertSame(runtime, context.getAttribute(ContextServletListener.RUNTIME));
		assertEquals("c:/upload", runtime.getUploadPath());
		// A fresh loader finds the same instance through JNDI under Runtime.JNDI_NAME.
		assertSame(runtime, new DevelopmentRuntimeContextLoader().getContext().lookup(Runtime.JNDI_NAME));
		// The Runtime's upload path becomes the upload root, returned here for a null argument.
		assertEquals(new File("c:/upload"), UploadEnvironment.getRootPath(null));
		assertSame(context, InitContextUtils.getContext());
	}

	@Test
	public void springRuntimeBeanWins() {
		Runtime runtime = new Runtime();
		runtime.setUploadPath("/data/upload");
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		// A Runtime registered in the root web application context is preferred over the one the
		// named loader gives.
		wac.getBeanFactory().registerSingleton("runtime", runtime);
		MockServletContext context = new MockServletContext();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		context.addInitParameter(ContextServletListener.CONTEXT_LOADER, DevelopmentRuntimeContextLoader.class.getName());
		new ContextServletListener().contextInitialized(new ServletContextEvent(context));
		assertSame(runtime, Runtime.getRuntime());
		assertSame(runtime, context.getAttribute(ContextServletListener.RUNTIME));
		// Its upload path, not c:/upload, becomes the default upload root.
		assertEquals(new File("/data/upload"), UploadEnvironment.getDefaultRootPath());
	}

	@Test
	public void environmentFromTheSpringContext() {
		Environment environment = new Environment();
		environment.setConfig(java.util.Collections.singletonMap("siteName", "示例"));
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		// Environment.getEnvironment reads the bean under this name from the root web application
		// context held by the servlet context.
		wac.getBeanFactory().registerSingleton(Environment.ENVIRONMENT, environment);
		MockServletContext context = new MockServletContext();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		assertEquals("示例", Environment.getEnvironment(context).get("siteName"));
	}
}
