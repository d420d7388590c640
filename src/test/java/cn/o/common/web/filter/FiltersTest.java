/*
 * Runs each web filter against Spring mock requests and responses and checks what reaches the
 * chain, the response and the session. Every filter is built through init with a MockFilterConfig,
 * so its settings arrive as init parameters. The session filter tests share the sessionFilter and
 * gate helpers and the static Recorder, whose call log is cleared before it is read. The
 * file-serving test writes files into the temporary folder and hands the filter its root through a
 * bean in a static web application context.
 */
package cn.o.common.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class FiltersTest {

	/**
	 * A fresh folder for each test; only the file-serving test uses it, to hold one file inside
	 * the served root and one outside it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Keeps the request the chain was given. */
	static class Chain implements FilterChain {
		/**
		 * Stays null until the filter passes a request on, so a test can tell whether the chain
		 * ran and can read the request the filter handed it.
		 */
		HttpServletRequest request;

		public void doFilter(ServletRequest request, ServletResponse response) {
			// The cast throws ClassCastException if the filter ever passes a non-HTTP request.
			this.request = (HttpServletRequest) request;
		}
	}

	/**
	 * The GET is decoded from its query string in GBK. A single name value reads back as one
	 * string, while tag, sent twice, reads back as "a,b" from getParameter yet still gives two
	 * entries from getParameterValues. For the POST the filter sets the character encoding on the
	 * request itself, which the test reads back from the original mock.
	 */
	@Test
	public void characterFilterDecodesInTheConfiguredEncoding() throws Exception {
		CharacterFilterServlet filter = new CharacterFilterServlet();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("encoding", "GBK");
		filter.init(config);

		MockHttpServletRequest get = new MockHttpServletRequest("GET", "/index.jsp");
		// 张三 in GBK
		get.setQueryString("name=%D5%C5%C8%FD&tag=a&tag=b");
		Chain chain = new Chain();
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(get, response, chain);
		assertEquals("张三", chain.request.getParameter("name"));
		assertEquals("a,b", chain.request.getParameter("tag"));
		assertEquals(2, chain.request.getParameterValues("tag").length);
		// The filter also adds a P3P header to the response, and the exact value is checked.
		assertEquals("CP=CAO PSA OUR", response.getHeader("P3P"));

		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/index.jsp");
		filter.doFilter(post, new MockHttpServletResponse(), chain);
		assertEquals("GBK", post.getCharacterEncoding());
	}

	@Test
	public void consoleFilterLogsTheCurrentRequest() throws Exception {
		ConsoleFilter filter = new ConsoleFilter();
		// System.out is swapped for a buffer so the log lines can be read back, and the finally
		// block restores it even if a filter call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush writes each line to the buffer at once, and UTF-8 matches the decoding used
		// when the buffer is read.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			MockHttpServletRequest first = new MockHttpServletRequest("GET", "/first.jsp");
			filter.doFilter(first, new MockHttpServletResponse(), new MockFilterChain());
			MockHttpServletRequest second = new MockHttpServletRequest("GET", "/second.jsp");
			second.addParameter("id", "7");
			second.setRemoteHost("10.1.2.3");
			filter.doFilter(second, new MockHttpServletResponse(), new MockFilterChain());
		} finally {
			System.setOut(out);
		}
		// Splitting on an optional carriage return accepts either line ending; the count of 2
		// means each filter call prints exactly one line.
		String[] lines = bytes.toString("UTF-8").split("\r?\n");
		assertEquals(2, lines.length);
		// Only the end of each line is fixed; the URL uses the mock's default host and port.
		assertTrue(lines[0], lines[0].endsWith("\thttp://localhost:80/first.jsp"));
		// The remote host set on the second request shows in the brackets, and ?id=7 comes from
		// the added parameter because no query string was set.
		assertTrue(lines[1], lines[1].endsWith("【10.1.2.3】\thttp://localhost:80/second.jsp?id=7"));
	}

	/**
	 * The filter creates this checker from its class name in the checker parameter, so it is
	 * public and static. A user counts as logged in when the session holds a user attribute, and
	 * getSession(true) creates a session if there is none.
	 */
	public static class Checker implements LoginChecker {
		public boolean isLogined(HttpServletRequest request) {
			return request.getSession(true).getAttribute("user") != null;
		}

		/**
		 * Sends the login redirect that gate reads back; the cast works only with the mock
		 * response used in these tests.
		 */
		public void forwardLogin(ServletRequest request, ServletResponse response) throws IOException {
			((MockHttpServletResponse) response).sendRedirect("/login.jsp");
		}
	}

	/**
	 * Arguments come in name, value pairs, and each pair becomes one init parameter before init
	 * runs.
	 */
	private static SessionFilterServlet sessionFilter(String... params) throws ServletException {
		MockFilterConfig config = new MockFilterConfig();
		for (int i = 0; i < params.length; i += 2)
			config.addInitParameter(params[i], params[i + 1]);
		SessionFilterServlet filter = new SessionFilterServlet();
		filter.init(config);
		return filter;
	}

	/** The redirect, or null when the chain was called. */
	private static String gate(SessionFilterServlet filter, String uri, boolean logined) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		// Logging in here means putting a user attribute in the session, which is what Checker
		// looks for.
		if (logined)
			request.getSession().setAttribute("user", "alice");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// Exactly one of redirect and chain call must happen: no redirect means the chain got the
		// request, and a redirect means it did not. The URI is the failure message.
		assertEquals(uri, response.getRedirectedUrl() == null, chain.getRequest() != null);
		return response.getRedirectedUrl();
	}

	@Test
	public void sessionFilterGatesByIncludesOrExcludes() throws Exception {
		SessionFilterServlet includes = sessionFilter("checker", Checker.class.getName(), "includes", "/secure/*");
		assertEquals("/login.jsp", gate(includes, "/secure/page.jsp", false));
		assertNull(gate(includes, "/secure/page.jsp", true));
		assertNull(gate(includes, "/index.jsp", false));
		// in a web application at /shop, the context path is cut once
		MockHttpServletRequest shop = new MockHttpServletRequest("GET", "/shop/shopping/cart.jsp");
		shop.setContextPath("/shop");
		MockHttpServletResponse response = new MockHttpServletResponse();
		sessionFilter("checker", Checker.class.getName(), "includes", "/shopping/*").doFilter(shop, response, new MockFilterChain());
		assertEquals("/login.jsp", response.getRedirectedUrl());

		SessionFilterServlet excludes = sessionFilter("checker", Checker.class.getName(), "excludes", "/login.jsp|/public/*");
		assertNull(gate(excludes, "/login.jsp", false));
		assertNull(gate(excludes, "/public/a.jsp", false));
		// the dot is literal: /loginXjsp is protected
		assertEquals("/login.jsp", gate(excludes, "/loginXjsp", false));
		// /index.jsp matches neither excluded pattern, so it needs a login.
		assertEquals("/login.jsp", gate(excludes, "/index.jsp", false));
	}

	/** Records the calls it gets. */
	public static class Recorder implements Synchronized {
		/**
		 * Static because the filter creates its own Recorder from the class name, so the test can
		 * reach the log only through the class. Each entry ends in a semicolon.
		 */
		static final StringBuilder calls = new StringBuilder();
		/**
		 * What exists returns for every session; it is never set in this file, so it stays false.
		 */
		static boolean exists;

		public boolean exists(Session session) {
			return exists;
		}

		public void setAttribute(HttpSession target, Session sess, String key, Object value) {
			calls.append("set ").append(sess.getSessionId()).append(' ').append(key).append('=').append(value).append(';');
		}

		public void removeAttribute(HttpSession target, Session sess, String key) {
			calls.append("remove ").append(sess.getSessionId()).append(' ').append(key).append(';');
		}

		public void synchronize(HttpSession target, Session sess) {
			calls.append("sync ").append(sess.getSessionId()).append(';');
		}

		public void destory(String sessionId) {
			calls.append("destory ").append(sessionId).append(';');
		}

		public void destory(String sessionId, String context) {
			calls.append("destory ").append(sessionId).append(' ').append(context).append(';');
		}
	}

	@Test
	public void sessionFilterSynchronisesSessions() throws Exception {
		SessionFilterServlet filter = sessionFilter("synchronize", "/sync/*", "synchronizeImpl", Recorder.class.getName());
		Recorder.calls.setLength(0);

		MockHttpServletRequest register = new MockHttpServletRequest("GET", "/index.htm");
		// The id is given as a query string and again as a parameter, because the mock request
		// does not parse one into the other.
		register.setQueryString("sessionId=7");
		register.addParameter("sessionId", "7");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(register, response, chain);
		assertEquals("7", response.getCookie("sessionId").getValue());
		// The registering call answers with a cookie and a Session stored under its class name,
		// and the chain is not called.
		assertNull(chain.getRequest());
		MockHttpSession session = (MockHttpSession) register.getSession();
		assertEquals("7", ((Session) session.getAttribute(Session.class.getName())).getSessionId());

		MockHttpServletRequest set = new MockHttpServletRequest("GET", "/sync/set.jsp");
		// Reusing the registered session gives the filter the stored Session with id 7.
		set.setSession(session);
		filter.doFilter(set, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				HttpSession s = ((HttpServletRequest) request).getSession();
				s.setAttribute("color", "blue");
				s.removeAttribute("color");
			}
		});
		// outside /sync/* the session is the plain one
		MockHttpServletRequest other = new MockHttpServletRequest("GET", "/other.jsp");
		other.setSession(session);
		filter.doFilter(other, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				((HttpServletRequest) request).getSession().setAttribute("size", "L");
			}
		});
		assertNull(session.getAttribute("color"));
		assertEquals("L", session.getAttribute("size"));

		// The destory flag is given only in the query string.
		MockHttpServletRequest destory = new MockHttpServletRequest("GET", "/index.htm");
		destory.setQueryString("destory=1");
		destory.setSession(session);
		filter.doFilter(destory, new MockHttpServletResponse(), new MockFilterChain());

		// Four requests produce three sync entries. The set and remove entries come from the
		// /sync/ page, and the destroy step uses the one-argument destory with the bare id.
		assertEquals("sync 7;sync 7;set 7 color=blue;remove 7 color;sync 7;destory 7;", Recorder.calls.toString());

		// after a logout page invalidates the session, getSession(false) finds none
		final Object[] found = { "unset" };
		filter.doFilter(new MockHttpServletRequest("GET", "/sync/logout.jsp"), new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				((HttpServletRequest) request).getSession(false).invalidate();
				found[0] = ((HttpServletRequest) request).getSession(false);
			}
		});
		// Once the session is invalidated, a second getSession(false) must give null rather than a
		// session.
		assertNull(found[0]);
	}

	/**
	 * Files are served from the root named by the fileRoot bean, with the context path cut from
	 * the URI. A path that climbs out with .. and a missing file both give an empty body.
	 */
	@Test
	public void requestFileFilterServesUnderItsRoot() throws Exception {
		File root = tmp.newFolder("root");
		FileUtils.writeStringToFile(new File(root, "files/a.txt"), "inside", "UTF-8");
		// secret.txt lies one level above the root, which files/../../ would reach if the path
		// were not held under the root.
		FileUtils.writeStringToFile(new File(tmp.getRoot(), "secret.txt"), "outside", "UTF-8");
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		// The filter finds its root by bean name in the root web application context, which is
		// stored in the servlet context next.
		wac.getBeanFactory().registerSingleton("fileRoot", root);
		MockServletContext context = new MockServletContext();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		MockFilterConfig config = new MockFilterConfig(context);
		config.addInitParameter(RequestFileFilter.ROOT_BEAN, "fileRoot");
		RequestFileFilter filter = new RequestFileFilter();
		filter.init(config);

		assertEquals("inside", serve(filter, "/app/files/a.txt"));
		assertEquals("", serve(filter, "/app/files/../../secret.txt"));
		assertEquals("", serve(filter, "/app/files/missing.txt"));
	}

	/**
	 * Runs one GET under context path /app and returns the body. It also asserts the chain was not
	 * called, so the filter answers every URI itself, whether or not the file exists.
	 */
	private static String serve(RequestFileFilter filter, String uri) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		request.setContextPath("/app");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		assertNull(chain.getRequest());
		return response.getContentAsString();
	}
}
