/*
 * getSession(true) creates a session when none exists, so isLogined never reads from a null
 * session. Whatever logs a user in must store the user under the USER key for this check to
 * succeed.
 */
package example;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cn.o.common.web.filter.LoginChecker;

/**
 * 会话中有 user 属性即为已登录；未登录时转到 /login.jsp。
 */
public class ExampleLoginChecker implements LoginChecker {

	public static final String USER = "user";

	public boolean isLogined(HttpServletRequest request) {
		return request.getSession(true).getAttribute(USER) != null;
	}

	public void forwardLogin(ServletRequest request, ServletResponse response) throws IOException {
		// The redirect includes the context path: under "/app" it goes to "/app/login.jsp", and at
		// the root context to "/login.jsp".
		HttpServletRequest req = (HttpServletRequest) request;
		((HttpServletResponse) response).sendRedirect(req.getContextPath() + "/login.jsp");
	}
}
