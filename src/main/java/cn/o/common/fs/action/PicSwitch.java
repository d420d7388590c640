/*
 * Redirects when ref starts with fromPath, moving the first path segment after fromPath into an
 * imageParam query parameter on toPath.
 */
package cn.o.common.fs.action;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PicSwitch {
	private HttpServletRequest request;
	private HttpServletResponse response;
	public PicSwitch(HttpServletRequest request,HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}
	public void redirect(String fromPath,String toPath,String ref)throws IOException{
		if (ref.indexOf(fromPath) == 0) {
			fromPath = FsUtil.formatPath(fromPath);
			toPath = FsUtil.formatPath(toPath);
			String u = ref.replace(fromPath, "");
			// For example, once fromPath is removed, "/200x200/a/b.jpg" gives imageParam "200x200"
			// and the URL toPath + "/a/b.jpg?imageParam=200x200". A second '/' at index 2 or later
			// is required, or substring throws.
			String  imageParam = u.substring(1, u.indexOf("/", 2));
			u = u.substring(u.indexOf("/", 2), u.length());
			String url = toPath + u + "?imageParam=" + imageParam;
			response.sendRedirect(url);
		}
	}
}
