/*
 * Operations the session filter calls to keep an HttpSession in step with a Session and to destroy
 * sessions by id, optionally within one context.
 */
package cn.o.common.web.filter;

import javax.servlet.http.HttpSession;

public interface Synchronized {

	boolean exists(Session session);

	void setAttribute(HttpSession target, Session sess, String key, Object value);

	void removeAttribute(HttpSession target, Session sess, String key);

	void synchronize(HttpSession target, Session sess);

	void destory(String sessionId);

	void destory(String sessionId, String context);
}
