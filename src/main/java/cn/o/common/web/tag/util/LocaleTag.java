/*
 * Writes the url attribute with a locale query parameter appended, set to the current
 * language/country code. An empty or null url writes nothing.
 */
package cn.o.common.web.tag.util;

import cn.o.common.util.StringUtils;
import cn.o.common.web.LocaleUtils;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

public class LocaleTag extends RequestContextAwareTag {

	private static final long serialVersionUID = 7359395415550247784L;

	private String url;

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		String lc = LocaleUtils.getLanguage_Country(pageContext);

		if (StringUtils.isNotEmpty(url)) {
			// Example: /a becomes /a?locale=c and /a?x=1 becomes /a?x=1&locale=c. The url field
			// itself is changed.
			if (url.indexOf("?") < 0) {
				url += "?";
			} else {
				url += "&";
			}
			pageContext.getOut().write(url + "locale=" + lc);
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
