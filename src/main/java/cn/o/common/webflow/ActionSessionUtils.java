/*
 * Reads, writes and removes HTTP session attributes through a Web Flow RequestContext, creating
 * the session if there is none. The Class overloads use the fully qualified class name as the key.
 */
package cn.o.common.webflow;

import org.springframework.webflow.execution.RequestContext;

public abstract class ActionSessionUtils {
	
	private ActionSessionUtils() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(RequestContext context, Class<T> objectType) {
		return (T) ActionUtils.getSession(context).getAttribute(objectType.getName());
	}
	
	public static Object get(RequestContext context, String name) {
		return ActionUtils.getSession(context).getAttribute(name);
	}
	
	public static void set(RequestContext context, Object object) {
		// The key is the object's runtime class, so an instance of a subclass is not found by
		// get(context, Superclass.class).
		ActionUtils.getSession(context).setAttribute(object.getClass().getName(), object);
	}
	
	public static void set(RequestContext context, String name, Object object) {
		ActionUtils.getSession(context).setAttribute(name, object);
	}
	
	public static void remove(RequestContext context, Class objectType) {
		ActionUtils.getSession(context).removeAttribute(objectType.getName());
	}
	
	public static void remove(RequestContext context, String name) {
		ActionUtils.getSession(context).removeAttribute(name);
	}
}
