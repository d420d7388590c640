/*
 * Protects requests behind a login check and can also keep each HTTP session in step with a
 * Session record through a pluggable Synchronized implementation. init builds both helpers and the
 * URL patterns from init parameters, and registers the Synchronized instance in a static set
 * shared by every filter instance. doFilter trims the URL to its path within the context and then
 * takes one of two routes. Without a Synchronized instance it only applies the login redirect.
 * With one, it handles three cases: a sessionId registration URL, a destroy URL, and ordinary
 * requests, which get a Session and a sessionId cookie before the login check runs.
 */
package cn.o.common.web.filter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionFilterServlet extends HttpServlet implements Filter {

	/**
	 * Init parameter names read in init; SESSIONID also names the request parameter and the cookie
	 * that carry the shared session id.
	 */
	public static final String CHECKER = "checker";

	public static final String EXCLUDES = "excludes";

	public static final String INCLUDES = "includes";

	public static final String SYNCHRONIZE = "synchronize";

	public static final String SYNCHRONIZE_IMPL = "synchronizeImpl";

	public static final String SESSIONID = "sessionId";

	private static final Log log = LogFactory.getLog(SessionFilterServlet.class);

	private static final String DESTORY = "destory";

	/**
	 * Matches the whole path plus query for a registration call, such as
	 * "/index.jsp?sessionId=-42"; the index extension may be any word.
	 */
	private static Pattern sessioned = Pattern.compile("/index\\x2E\\w+\\x3FsessionId=[-]?\\d+");

	private static Pattern destoryed = Pattern.compile("/index\\x2E\\w+\\x3Fdestory=1");

	/**
	 * Shared by all instances of the filter in this class loader, so the static destory reaches
	 * every configured implementation.
	 */
	private static final Set<Synchronized> impls = new HashSet<Synchronized>();

	/**
	 * Stays null when no synchronizeImpl parameter is given, which turns session syncing off in
	 * doFilter.
	 */
	private Synchronized synchronizedImpl;

	private LoginChecker checker;

	private Pattern exclude;

	private Pattern include;

	private Pattern synchronize;

	/**
	 * Any failure here, such as an unknown class, a failed cast or a bad pattern, is wrapped in a
	 * ServletException.
	 */
	public void init(FilterConfig config) throws ServletException {
		try {
			String value = config.getInitParameter(CHECKER);
			if (value != null) {
				checker = (LoginChecker)Class.forName(value).newInstance();

				// The excludes and includes parameters are read only when a checker is configured,
				// and includes is read only when excludes is absent.
				value = config.getInitParameter(EXCLUDES);
				if (value != null)
					exclude = Pattern.compile(replace(value));
				else {
					value = config.getInitParameter(INCLUDES);
					if (value != null)
						include = Pattern.compile(replace(value));
				}
			}

			value = config.getInitParameter(SYNCHRONIZE);
			if (value != null)
				synchronize = Pattern.compile(replace(value));

			value = config.getInitParameter(SYNCHRONIZE_IMPL);
			if (value != null) {
				synchronizedImpl = (Synchronized)Class.forName(value).newInstance();
				synchronized (impls) {
					impls.add(synchronizedImpl);
				}
			}
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;

		// Gives the path inside the web application: a context of "/app" and a URI of
		// "/app/a/b.jsp" give "/a/b.jsp".
		String url = req.getRequestURI().substring(req.getContextPath().length());
		int index = url.indexOf('?');
		if (index != -1)
			url = url.substring(0,index);

		if (synchronizedImpl == null) {
			if (!redirect(url,req,res))
				chain.doFilter(request, response);
		} else {
			 // The raw query string is added back so that the fixed registration and destroy
			 // patterns can test it.
			 String pathAndQuery =  url + '?' + req.getQueryString();
			 if (sessioned.matcher(pathAndQuery).matches()) {
				HttpSession session = req.getSession(true);
				String sessionId = request.getParameter(SESSIONID);
				Session sess = new Session(getContext(req),sessionId,req.getRemoteAddr());
				// The Session is synchronized, stored and echoed as a cookie only when the store
				// doesn't already hold it; this path answers with text/plain and never calls the
				// chain.
				if (!synchronizedImpl.exists(sess)) {
					synchronizedImpl.synchronize(session, sess);
					addCookie(res, sessionId);
					session.setAttribute(Session.class.getName(), sess);
				}
				res.setContentType("text/plain");
			} else if (destoryed.matcher(pathAndQuery).matches()) {
				// Destroys by the id of the Session kept in this HTTP session; the chain is not
				// called.
				Session sess = (Session)req.getSession(true).getAttribute(Session.class.getName());
				if (sess != null && sess.getSessionId() != null)
					synchronizedImpl.destory(sess.getSessionId());
			} else {
				HttpSession session = req.getSession(true);
				Session sess = (Session)session.getAttribute(Session.class.getName());
				// On the first request of an HTTP session the id comes from the sessionId cookie
				// (null when there is none), and the cookie is sent back with the id the Session
				// reports.
				if (sess == null) {
					String sessionId = getSessionId(req.getCookies());
					sess = new Session(getContext(req),sessionId,req.getRemoteAddr());
					session.setAttribute(Session.class.getName(), sess);
					addCookie(res, sess.getSessionId());
				}
				// Runs on every ordinary request, before the login check, so the HTTP session is
				// in step even when the user is sent to login.
				synchronizedImpl.synchronize(session, sess);
				if (!redirect(url,req,res)) {
					// Only URLs that match the synchronize pattern get the wrapped request and
					// response from RequestContext.
					if (synchronize != null && synchronize.matcher(url).matches()) {
						RequestContext requestContext = new RequestContext(req,res,sess,synchronizedImpl);
						chain.doFilter(requestContext.getRequest(), requestContext.getResponse());
					} else
						chain.doFilter(req,res);
				}

			}
		}
	}

	private String getSessionId(Cookie[] cookies) {
		if (cookies != null)
			for (Cookie cookie : cookies)
				if (SESSIONID.equals(cookie.getName()))
					return cookie.getValue();
		return null;
	}

	/**
	 * Returns true only when the response has been handed to the login page. With no include
	 * pattern, URLs that match exclude skip the check. With include set, URLs outside include, or
	 * that match exclude, skip it. With no checker it always returns false.
	 */
	private boolean redirect(String url, HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (checker != null) {
			if (include == null) {
				if (exclude != null && exclude.matcher(url).matches())
					return false;
			} else if (!include.matcher(url).matches())
				return false;
			else if (exclude != null && exclude.matcher(url).matches())
				return false;
			if (!checker.isLogined(request)) {
				checker.forwardLogin(request, response);
				return true;
			}
		}
		return false;
	}

	private void addCookie(HttpServletResponse res, String sessionId) {
		Cookie rs = new Cookie(SESSIONID,sessionId);
		rs.setPath("/");
		res.addCookie(rs);
	}

	/**
	 * Builds the key that identifies this application, such as "localhost:8080/app", from the
	 * server name, the port the request came in on and the context path.
	 */
	private static String getContext(HttpServletRequest request) {
		String path = request.getContextPath();
		String host = request.getServerName();
		int port = request.getLocalPort();
		return host + ':' + port + path;
	}

	private static String replace(String str) {
		if (str.length() > 0) {
			StringBuilder rs = new StringBuilder();
			int length = str.length();
			for (int i = 0; i < length; i++) {
				char c = str.charAt(i);
				switch (c) {
				case '.' : rs.append("\\x2E");break;
				case '*' : rs.append(".*");break;
				default : rs.append(c);
				}
			}
			str = rs.toString();
		}
		return str;
	}

	static void destory(String sessionId, String context) {
		for (Synchronized impl : impls)
			impl.destory(sessionId, context);
	}

}
