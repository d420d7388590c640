/*
 * Serializable record of a session's id, context, client ip and a version number. After
 * construction only the id and version can change, through synchronized package-private setters,
 * while the getters read without locking.
 */
package cn.o.common.web.filter;

import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Session维度，对会话本身提供的一些基本信息
 * 从HttpSession解除绑定时通知SessionFilterServlet销毁该会话
 * 
 */
public class Session implements Serializable, HttpSessionBindingListener {
	private static final long serialVersionUID = 3214289143492154348L;
	private String sessionId;
	private String context;
	private String ip;
	/**
	 * Starts at 0 and changes only through setVersion; nothing in this class increments it.
	 */
	private int version = 0;

	private Session() {
	}

	Session(String context, String sessionId, String ip) {
		this.sessionId = sessionId;
		this.ip = ip;
		this.context = context;
	}

	public void valueBound(HttpSessionBindingEvent event) {
	}

	public void valueUnbound(HttpSessionBindingEvent event) {
		// A record whose id has been set to null does not trigger destory when it is unbound.
		if (sessionId != null)
			SessionFilterServlet.destory(sessionId, context);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getContext() {
		return context;
	}

	public String getIp() {
		return ip;
	}

	int getVersion() {
		return version;
	}

	synchronized void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	synchronized void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "Session id is " + sessionId + " , " + "ip is " + ip + " , " + "context is " + context;
	}
}
