/*
 * Serves files straight from a root directory that is looked up as a Spring bean. The part of the
 * request URI after the context path is resolved under that directory, and if the file exists and
 * stays inside it, its bytes are written to the response. The filter never passes the request on
 * down the chain, so a missing or rejected file yields an empty response.
 */
package cn.o.common.web.filter;

import cn.o.common.io.IOUtils;
import cn.o.common.io.InputCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class RequestFileFilter extends HttpServlet implements Filter {
	public static final String ROOT_BEAN = "rootBean";

	private File rootPath;
	private Logger logger = Logger.getLogger(RequestFileFilter.class.getSimpleName());

	public void init(FilterConfig config) throws ServletException {
		rootPath = (File) WebApplicationContextUtils.getWebApplicationContext(config.getServletContext()).getBean(
				config.getInitParameter(ROOT_BEAN));
	}

	public void doFilter(ServletRequest request, final ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		String url = req.getRequestURI();
		String contextPath = req.getContextPath();
		// For URI /app/docs/a.txt with context path /app, index is 0 + 4 + 1 = 5 and subUrl is
		// docs/a.txt.
		int index = url.indexOf(contextPath) + contextPath.length() + 1;
		final String subUrl = url.substring(index);

		final File f = new File(rootPath, subUrl);
		if (f.exists() && isInsideRoot(f)) {
			IOUtils.read(f, new InputCallback() {
				public void read(InputStream is) throws IOException {
					// The buffer is sized to the whole file and filled completely, whatever one read gives.
					byte[] b = new byte[(int) f.length()];
					new DataInputStream(is).readFully(b);
					response.getOutputStream().write(b);
				}
			});

		}
	}

	private boolean isInsideRoot(File f) throws IOException {
		String root = rootPath.getCanonicalPath();
		String path = f.getCanonicalPath();
		// The trailing separator keeps a sibling such as /data/root2 from matching a root of
		// /data/root. Canonical paths already have their .. segments resolved.
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		return path.equals(root) || path.startsWith(prefix);
	}
}
