/*
 * Attributes are kept in a static map keyed by session id, so every instance shares them. Each
 * set, remove and destory call appends one line to a static log. attributes() creates an entry on
 * first use, so exists() becomes true after the first set, remove or synchronize for that id, and
 * destory drops the entry again.
 */
package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import cn.o.common.web.filter.Session;
import cn.o.common.web.filter.Synchronized;

/**
 * 在内存中同步会话：按 sessionId 保存会话属性，并记下收到的每次调用（/sync/log.jsp 显示）。
 */
public class MemorySynchronized implements Synchronized {

	/** sessionId -> 属性 */
	private static final Map<String, Map<String, Object>> sessions = new HashMap<String, Map<String, Object>>();

	private static final List<String> log = new ArrayList<String>();

	public static synchronized List<String> getLog() {
		// Returns a copy, so callers can iterate it without holding the class lock while other
		// threads append.
		return new ArrayList<String>(log);
	}

	private static synchronized void log(String line) {
		log.add(line);
	}

	public synchronized boolean exists(Session session) {
		// A null id reports false even if attributes() has stored an entry under the null key.
		return session.getSessionId() != null && sessions.containsKey(session.getSessionId());
	}

	public synchronized void setAttribute(HttpSession target, Session sess, String key, Object value) {
		attributes(sess).put(key, value);
		log("setAttribute " + sess.getSessionId() + " " + key + "=" + value);
	}

	public synchronized void removeAttribute(HttpSession target, Session sess, String key) {
		attributes(sess).remove(key);
		log("removeAttribute " + sess.getSessionId() + " " + key);
	}

	/** 把已同步的属性放入本地会话 */
	public synchronized void synchronize(HttpSession target, Session sess) {
		Map<String, Object> attributes = attributes(sess);
		// Attributes already on the local session but absent from the map are left as they are.
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			target.setAttribute(e.getKey(), e.getValue());
		}
	}

	public synchronized void destory(String sessionId) {
		sessions.remove(sessionId);
		log("destory " + sessionId);
	}

	public synchronized void destory(String sessionId, String context) {
		// context is ignored; both overloads drop the whole entry for the id.
		destory(sessionId);
	}

	private Map<String, Object> attributes(Session sess) {
		Map<String, Object> attributes = sessions.get(sess.getSessionId());
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
			sessions.put(sess.getSessionId(), attributes);
		}
		return attributes;
	}
}
