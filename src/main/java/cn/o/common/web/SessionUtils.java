/*
 * Stores and fetches one session attribute per class, keyed by the class's fully qualified name;
 * the request variants create a session when none exists.
 */
package cn.o.common.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public abstract class SessionUtils {

	private SessionUtils() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(HttpSession session, Class<T> objectType) {
		return (T) session.getAttribute(objectType.getName());
	}

	public static void set(HttpSession session, Object object) {
		// The key is the object's runtime class, so an object stored from a subclass instance is
		// not found by get with the superclass type.
		session.setAttribute(object.getClass().getName(), object);
	}

	public static <T> T get(HttpServletRequest request, Class<T> objectType) {
		return get(request.getSession(true), objectType);
	}

	public static void get(HttpServletRequest request, Object object) {
		set(request.getSession(true), object);
	}
}
