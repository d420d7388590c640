/*
 * Contract with two methods: a boolean check made from an HttpServletRequest, and a handler given
 * the plain request and response that may throw IOException.
 */
package cn.o.common.web.filter;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public interface LoginChecker {
	public boolean isLogined(HttpServletRequest request);

	/**
	 * 跳转至登录页面
	 */
	public void forwardLogin(ServletRequest request, ServletResponse response) throws IOException;
}
