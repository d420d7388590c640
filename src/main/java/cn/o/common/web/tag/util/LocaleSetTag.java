/*
 * Chooses the request's locale and stores it in the session under the attribute name that
 * SessionLocaleResolver reads. A locale request parameter wins when it is zh_cn or zh_tw.
 * Otherwise, if the session has no locale yet, a default is taken from a per-host table.
 */
package cn.o.common.web.tag.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.tags.RequestContextAwareTag;
import org.springframework.web.util.WebUtils;

/**
 * 本地化设置标签，固定参数 locale 用于SessionLocalResovler的本地化设置
 * <p/>
 * 注意： 这是一个硬编码的东西，不建议改动元素定义。
 */
public class LocaleSetTag extends RequestContextAwareTag {

	/**
	 * Name used to bind session attribute whether a forced Locale irrespective
	 * of request setting.
	 */
	public static final String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.class
			.getName() + ".LOCALE";

	/** 各根域与默认语言的映射 */
	private Map<String, String> domains = null;
	/** 指定的语言设置请求参数名称 */
	private String paramName = "locale";

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		// The host table must be filled before setLocale reads it.
		setDomains();

		setLocale();

		return EVAL_PAGE;
	}

	/**
	 * 设置本地化语言
	 */
	private void setLocale() {
		HttpServletRequest request = getRequest();
		getResponse();

		String serverName = request.getServerName();

		String newLocale = request.getParameter(paramName);

		Locale locale = (Locale) WebUtils.getSessionAttribute(request,
				LOCALE_SESSION_ATTRIBUTE_NAME);

		// The match is exact and case-sensitive, so zh_TW or en_us is dropped as if it were
		// absent.
		if (newLocale != null && !newLocale.equals("zh_cn")
				&& !newLocale.equals("zh_tw")) {
			newLocale = null;
		}

		// 本地化还未确定且当前请求未指定就根据域名从列表中找出默认
		if (locale == null && newLocale == null && domains != null) {
			// Only an exact host name matches; a subdomain of a listed host gets no default.
			if (domains.containsKey(serverName)) {
				newLocale = domains.get(serverName);
			}
		}

		if (newLocale != null) {
			// parseLocaleString splits zh_tw at the underscore into a Locale with language zh and
			// country TW. A valid parameter replaces any locale already in the session.
			WebUtils.setSessionAttribute(request,
					LOCALE_SESSION_ATTRIBUTE_NAME,
					StringUtils.parseLocaleString(newLocale));
		}
	}

	/**
	 * 设置各域名的默认语言列表 域名发布时这里修改地址就可以了
	 */
	private void setDomains() {

		if (domains != null) {
			return;
		}

		domains = new HashMap<String, String>();

		domains.put("macau.site.example", "zh_tw");
	}

	private HttpServletRequest getRequest() {
		return (HttpServletRequest) this.pageContext.getRequest();
	}

	private HttpServletResponse getResponse() {
		return (HttpServletResponse) this.pageContext.getResponse();
	}

}
