/*
 * Servlet filter that sets the request character encoding for non-GET requests. For GET requests
 * it replaces the request with a cglib proxy whose parameters come only from the query string,
 * decoded with the configured charset. RequestWrapper.intercept sends a proxied call whose name is
 * in the static table to the wrapper's own protected method and every other call to a plain
 * HttpServletRequestWrapper. The params map is filled in the wrapper's constructor and grows when
 * getRequestDispatcher gets a path with a query string.
 */
package cn.o.common.web.filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * 对HttpServletRequest进行过滤处理
 * get请求将会传递过来的参数转至 request.getParameter()
 * 
 */
public class CharacterFilterServlet extends HttpServlet implements Filter {

	public static final String DEFAULT_CHARSET = "UTF-8";

	private static final long serialVersionUID = 2443806834885344806L;
	/**
	 * Keyed by name only, so every overload with one of these names is routed to the wrapper;
	 * other methods, getParameterMap among them, go through the plain wrapper to the original
	 * request.
	 */
	private static final Map<String, Method> methods = new HashMap<String, Method>();
	static {
		Method[] declaredMethods = RequestWrapper.class.getDeclaredMethods();
		for (Method m : declaredMethods) {
			int modifiers = m.getModifiers();
			if (Modifier.isProtected(modifiers) && !Modifier.isStatic(modifiers)) {
				methods.put(m.getName(), m);
			}
		}
	}
	/**
	 * Charset used both for setCharacterEncoding on non-GET requests and for URLDecoder on GET
	 * query values; init sets it from the encoding init parameter, defaulting to UTF-8.
	 */
	private String encoding;

	/**
	 * Initialize all filter params.
	 * 
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		// Character encoding
		encoding = filterConfig.getInitParameter("encoding");
		if (encoding == null || encoding.length() == 0)
			encoding = DEFAULT_CHARSET;
	}

	/**
	 * Do filter.
	 * 
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		// Added to every response before the chain runs, for GET and non-GET requests alike.
		res.addHeader("P3P", "CP=CAO PSA OUR");
		if ("GET".equals(req.getMethod().toUpperCase())) {
			chain.doFilter(new RequestWrapper((HttpServletRequest) request).getRequest(), response);
		} else {
			// Must come before anything reads a parameter, since the container applies the
			// encoding only when it parses the body.
			request.setCharacterEncoding(encoding);
			chain.doFilter(request, response);
		}
	}

	/**
	 * Wrap the original request.
	 * 
	 *
	 */
	class RequestWrapper implements MethodInterceptor {
		private HttpServletRequestWrapper req;
		private HttpServletRequest request;
		/**
		 * Each name maps to a String for one value or a String[] for several; see append.
		 */
		private Map<String, Object> params = new HashMap<String, Object>();

		public RequestWrapper(HttpServletRequest request) {
			this.request = request;
			req = new HttpServletRequestWrapper(request);
			String queryString = request.getQueryString();
			// Parse the query string if exists.
			if (queryString != null && queryString.indexOf("=") > -1) {
				parseQueryString(queryString);
			}
		}

		public HttpServletRequest getRequest() {
			Enhancer e = new Enhancer();
			e.setSuperclass(HttpServletRequestWrapper.class);
			e.setCallback(this);
			// The proxy class is defined in cglib's class loader, and each instance is built by
			// calling HttpServletRequestWrapper's constructor with the original request.
			e.setClassLoader(Enhancer.class.getClassLoader());
			return (HttpServletRequest) e.create(new Class[] { HttpServletRequest.class }, new Object[] { request });
		}

		/**
		 * Parse the query string to retrive all the parameters.
		 * 
		 * @param queryString
		 */
		private void parseQueryString(String queryString) {
			try {
				for (String s : queryString.split("&")) {
					int k = s.indexOf('=');
					// Only the value is URL-decoded; the name is kept as written, and segments
					// without '=' are skipped. For a=1&a=2&b=x%20y the map ends with a to [1, 2]
					// and b to x y.
					if (k != -1) {
						append(s.substring(0, k), URLDecoder.decode(s.substring(k + 1), encoding));
					}
				}
			} catch (UnsupportedEncodingException ex) {
				throw new UnsupportedOperationException(ex);
			}
		}

		/**
		 * append a key-value.
		 * 
		 * @param name
		 * @param value
		 */
		private void append(String name, String value) {
			Object obj = params.get(name);
			// The first value is stored as a plain String, a second turns it into a two-element
			// array, and each further value copies the array one slot longer.
			if (obj != null && obj.getClass().isArray()) {
				String[] s = (String[]) obj;
				String[] newValues = new String[s.length + 1];
				System.arraycopy(s, 0, newValues, 0, s.length);
				newValues[s.length] = value;
				params.put(name, newValues);
			} else if (obj != null)
				params.put(name, new String[] { (String) obj, value });
			else
				params.put(name, value);
		}

		public Object intercept(Object object, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
			String methodName = method.getName();
			Method m = methods.get(methodName);
			if (m != null) {
				return m.invoke(this, args);
			}
			return method.invoke(req, args);
		}

		/**
		 * Get the RequestDispatcher defined.
		 * 
		 */
		protected RequestDispatcher getRequestDispatcher(String path) {
			RequestDispatcher rd = request.getRequestDispatcher(path);
			int k = path.indexOf('?');
			if (k != -1) {
				// Parameters from the forward path are added to the current params, so a name
				// already in the query string gets the new value appended rather than replaced.
				String queryString = path.substring(k + 1);
				parseQueryString(queryString);
			}
			return rd;
		}

		/**
		 * Get a parameter by name. If more than one, ',' will be placed between
		 * them.
		 * 
		 * @param name
		 * @return
		 */
		protected String getParameter(String name) {
			String[] value = getParameterValues(name);
			if (value == null) {
				return null;
			} else if (value.length == 0) {
				return value[0];
			} else {
				StringBuilder sb = new StringBuilder();
				for (String v : value) {
					sb.append(v);
					sb.append(",");
				}
				// Values are joined with commas: a=1&a=2 gives 1,2, and a single value comes back
				// unchanged once the trailing comma is cut.
				return sb.substring(0, sb.length() - 1);
			}
		}

		/**
		 * Get all the parmaeter names.
		 */
		protected Enumeration getParameterNames() {
			return new Enumeration() {
				private Iterator it = params.keySet().iterator();

				public boolean hasMoreElements() {
					return it.hasNext();
				}

				public Object nextElement() {
					return it.next();
				}
			};
		}

		/**
		 * Get all parameVales by the parameName defined.
		 * 
		 * @param name
		 * @return
		 */
		protected String[] getParameterValues(String name) {
			Object value = params.get(name);
			if (value != null) {
				if (value.getClass().isArray())
					return (String[]) value;
				else
					return new String[] { (String) value };
			}
			return null;
		}

	}

}
