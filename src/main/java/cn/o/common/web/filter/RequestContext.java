/*
 * Wraps one request so that the session it hands out reports attribute changes to a Synchronized
 * implementation, together with the Session record. getRequest returns a cglib proxy whose
 * interceptor answers getSession with a JDK proxy around RequestSession and passes every other
 * call to a wrapper over the original request. RequestSession sends setAttribute and
 * removeAttribute to its own methods, which change the container session first and then call
 * synchronizedImpl. All other session calls go straight to request.getSession(true).
 */
package cn.o.common.web.filter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RequestContext可简单理解成对一次请求的包装 <br>
 * 通过该context取得的request，其getSession()返回的session会把
 * setAttribute、removeAttribute交给Synchronized同步
 * 
 */
class RequestContext {
	private final static Log log = LogFactory.getLog(SessionFilterServlet.class);

	/**
	 * Filled from RequestSession's protected instance methods and keyed by name, so any
	 * HttpSession method with one of those names goes to the handler's version.
	 */
	private static final Map<String, Method> methods = new HashMap<String, Method>();
	static {
		Method[] declaredMethods = RequestSession.class.getDeclaredMethods();
		for (Method m : declaredMethods) {
			int modifiers = m.getModifiers();
			if (Modifier.isProtected(modifiers) && !Modifier.isStatic(modifiers)) {
				methods.put(m.getName(), m);
			}
		}
	}

	private HttpServletRequest request;
	private HttpServletResponse response;
	private Session sess;
	private Synchronized synchronizedImpl;

	public RequestContext(HttpServletRequest request, HttpServletResponse response, Session sess,
			Synchronized synchronizedImpl) {
		this.request = request;
		this.response = response;
		this.sess = sess;
		this.synchronizedImpl = synchronizedImpl;
	}

	public HttpServletRequest getRequest() {
		// Each call builds a new proxy, and all of them share this context's request, Session and
		// Synchronized.
		return new Request().getRequest();
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * 只想重写request.getSession，所以此处才用动态代理
	 * 
	 */
	class Request implements MethodInterceptor {
		private HttpServletRequestWrapper req;

		public Request() {
			req = new HttpServletRequestWrapper(RequestContext.this.request);
		}

		public HttpServletRequest getRequest() {
			Enhancer e = new Enhancer();
			e.setSuperclass(HttpServletRequestWrapper.class);
			e.setCallback(this);
			e.setClassLoader(Enhancer.class.getClassLoader());
			return (HttpServletRequest) e.create(new Class[] { HttpServletRequest.class },
					new Object[] { RequestContext.this.request });
		}

		public Object intercept(Object object, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
			// getSession() and getSession(true) return a proxy, and the real session is created with
			// getSession(true) on first use through it. getSession(false) gives null while there
			// is no session.
			if ("getSession".equals(method.getName())) {
				if (args.length == 1 && !((Boolean) args[0]) && RequestContext.this.request.getSession(false) == null)
					return null;
				Class[] cls = new Class[] { HttpSession.class };
				// A new handler is made for each getSession call. It holds no state of its own and
				// looks up the container session on each use.
				return Proxy.newProxyInstance(this.getClass().getClassLoader(), cls, new RequestSession());
			}
			return method.invoke(req, args);
		}
	}

	/**
	 * 代理setAttribute和removeAttribute，本地操作后再交给synchronizedImpl同步
	 * 
	 */
	class RequestSession implements InvocationHandler {

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// A session method's own exception reaches the caller unwrapped.
			try {
				Method m = methods.get(method.getName());
				if (m != null) {
					return m.invoke(this, args);
				}
				// Even read-only calls such as getAttribute go through getSession(true), so they
				// create a container session if none exists.
				return method.invoke(RequestContext.this.request.getSession(true), args);
			} catch (InvocationTargetException ex) {
				throw ex.getTargetException();
			}
		}

		protected void removeAttribute(String name) {
			HttpSession session = RequestContext.this.request.getSession(true);
			session.removeAttribute(name);
			// The container session is changed first; then synchronizedImpl gets that session,
			// this context's Session record and the name.
			RequestContext.this.synchronizedImpl.removeAttribute(session, RequestContext.this.sess, name);
		}

		protected void setAttribute(String name, Object object) {
			HttpSession session = RequestContext.this.request.getSession(true);
			session.setAttribute(name, object);
			RequestContext.this.synchronizedImpl.setAttribute(session, RequestContext.this.sess, name, object);
		}
	}
}
