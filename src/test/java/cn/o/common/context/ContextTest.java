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

import cn.o.common.web.upload.UploadEnvironment;

public class ContextTest {

	@BeforeClass
	public static void jndi() throws Exception {
		SimpleNamingContextBuilder.emptyActivatedContextBuilder();
	}

	@After
	public void reset() {
		ContextServletListener.loader = null;
		UploadEnvironment.setDefaultRootPath(null);
	}

	@Test
	public void lookupFailsBeforeTheListenerRan() {
		try {
			Runtime.getRuntime();
			fail();
		} catch (ContextException expected) {
		}
	}

	@Test
	public void interfaceImplementationsFromTheProperties() {
		assertTrue(ContextUtils.existsInterfaceImpl(ContextLoader.class));
		assertTrue(ContextUtils.getInterfaceImpl(ContextLoader.class) instanceof DevelopmentRuntimeContextLoader);
		assertEquals(null, ContextUtils.getInterfaceImpl(Runnable.class));
	}

	@Test
	public void listenerPublishesTheRuntimeOfItsLoader() throws Exception {
		MockServletContext context = new MockServletContext();
		context.addInitParameter(ContextServletListener.CONTEXT_LOADER, DevelopmentRuntimeContextLoader.class.getName());
		new ContextServletListener().contextInitialized(new ServletContextEvent(context));
		Runtime runtime = Runtime.getRuntime();
		assertSame(runtime, context.getAttribute(ContextServletListener.RUNTIME));
		assertEquals("c:/upload", runtime.getUploadPath());
		assertSame(runtime, new DevelopmentRuntimeContextLoader().getContext().lookup(Runtime.JNDI_NAME));
		assertEquals(new File("c:/upload"), UploadEnvironment.getRootPath(null));
		assertSame(context, InitContextUtils.getContext());
	}
}
