/*
 * Logs each request to standard output after the rest of the chain has handled it. Each line gives
 * start time, end time, elapsed milliseconds right-aligned in ten columns, client host and the
 * request URL rebuilt with its parameters.
 */
package cn.o.common.web.filter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsoleFilter extends HttpServlet implements Filter {
	private static final long serialVersionUID = -6714479029956083237L;

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		// All per-request values are locals: the one filter instance serves many threads.
		String clientIp = request.getRemoteHost();
		Date startTime = new Date();
		chain.doFilter(request, response);
		Date endTime = new Date();
		// Elapsed milliseconds as text; 42 becomes eight spaces followed by 42, and values of ten
		// or more digits get no padding.
		String needTime = "" + (endTime.getTime() - startTime.getTime());
		String space = "";
		for (int i = needTime.length(); i < 10; i++) {
			space += " ";
		}
		needTime = space + needTime;
		String url = request.getRequestURL().toString();
		// Parameters are read after the chain has run. For a name with several values, only the
		// one getParameter returns appears.
		Enumeration names = request.getParameterNames();
		int i = 0;
		StringBuffer msg =new  StringBuffer(); 
		msg.append(url);
		while (names.hasMoreElements()) {
			String name = names.nextElement().toString();
			String value = "";
			if (i == 0) {
				msg.append("?");
			} else {
				msg.append("&");
			}
			i++;

			value = request.getParameter(name);
			msg.append(name + "=" + value);
		}
		url = msg.toString();
		System.out.println(startTime.toLocaleString() + "  ->  " + ConsoleFilter.getDateToString(endTime, "HH:mm:ss") + "  " + needTime + "\t【" + clientIp + "】\t" + url);
		for (int j = needTime.length(); j < 9; j++) {
			needTime = " " + needTime;
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter is shared between threads. Any
	 * failure, such as an invalid pattern, yields an empty string.
	 */
	public static String getDateToString(Date date, String pattern) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.format(date);
		} catch (Exception ex) {
			return "";
		}
	}
}
