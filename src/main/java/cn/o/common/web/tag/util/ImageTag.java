package cn.o.common.web.tag.util;

import cn.o.common.util.StringUtils;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * Prints url with slashes and dots turned into underscores.
 */
public class ImageTag extends RequestContextAwareTag {

	private static final long serialVersionUID = -3450583272908295364L;

	private String url;

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		// For example, "img/a/b.png" becomes "img_a_b_png". An empty value skips the replacement.
		if (StringUtils.isNotEmpty(url)) {
			url = url.replaceAll("/", "_").replace(".", "_");
		}

		// A null value writes nothing.
		if (url != null) {
			pageContext.getOut().write(url);
		}

		return EVAL_PAGE;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
