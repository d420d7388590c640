/*
 * Static helpers for JSP tags: an emptiness test, plus reading and writing attributes by a scope
 * name that is matched case-insensitively. An unknown scope name throws
 * UnsupportedOperationException.
 */
package cn.o.common.web.tag;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public final class TagUtils {

	/**
	 * Null, an empty Map, an empty Collection and "" count as empty; any other object counts as
	 * not empty.
	 */
	public static boolean isEmpty(Object obj) {
		boolean rs = true;
		if (obj != null) {
			if (obj instanceof Map)
				rs = ((Map)obj).isEmpty();
			else if (obj instanceof Collection)
				rs = ((Collection)obj).isEmpty();
			else if (obj instanceof String)
				rs = ((String)obj).length() == 0;
		}
		return rs;
	}

	public static Object getValue(PageContext context, String name, String scope) {
		if (scope != null) {
			scope = scope.toLowerCase();
			if ("request".equals(scope))
				return context.getRequest().getAttribute(name);
			else if ("session".equals(scope))
				return ((HttpServletRequest)context.getRequest()).getSession(true).getAttribute(name);
			else if ("application".equals(scope))
				return context.getServletContext().getAttribute(name);
			else if ("page".equals(scope))
				return context.getAttribute(name);
			else
				throw new UnsupportedOperationException();
		} else {
			// With no scope, looks in page, request, session and application in that order and
			// returns the first value that isn't null. The session lookup creates a session if
			// none exists.
			Object rs = context.getAttribute(name);
			if (rs == null) {
				rs = ((HttpServletRequest)context.getRequest()).getAttribute(name);
				if (rs == null) {
					rs = ((HttpServletRequest)context.getRequest()).getSession(true).getAttribute(name);
					if (rs == null)
						rs = context.getServletContext().getAttribute(name);
				}
			}
			return rs;
		}
	}

	/**
	 * With no scope, the value goes into page scope.
	 */
	public static void setValue(PageContext context, Object object, String name, String scope) {
		if (scope != null) {
			scope = scope.toLowerCase();
			if ("request".equals(scope))
				context.getRequest().setAttribute(name, object);
			else if ("session".equals(scope))
				((HttpServletRequest)context.getRequest()).getSession(true).setAttribute(name, object);
			else if ("application".equals(scope))
				context.getServletContext().setAttribute(name, object);
			else if ("page".equals(scope))
				context.setAttribute(name, object);
			else
				throw new UnsupportedOperationException();
		} else
			context.setAttribute(name, object);
	}

}
