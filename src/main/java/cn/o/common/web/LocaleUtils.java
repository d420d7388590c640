/*
 * Picks the page language code for a request. A locale stored in the session under Spring
 * SessionLocaleResolver's attribute name wins; otherwise the request's own locale is used. Any
 * result other than zh_cn, zh_tw or en is replaced by zh_cn.
 */
package cn.o.common.web;

import cn.o.common.util.StringUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.util.WebUtils;

public class LocaleUtils {

	private static final String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.class.getName() + ".LOCALE";

	public static final String LOCALE_ZH_CN = "zh_cn";

	public static final String LOCALE_ZH_TW = "zh_tw";

	public static final String LOCALE_EN = "en";

	public static String getLanguage_Country(PageContext pageContext) {
		return getLanguage_Country((HttpServletRequest) pageContext.getRequest());
	}

	public static String getLanguage_Country(HttpServletRequest request) {
		Locale locale = (Locale) WebUtils.getSessionAttribute(request, LOCALE_SESSION_ATTRIBUTE_NAME);
		if (locale == null) {
			locale = request.getLocale();
		}
		String lc = locale.getLanguage();
		if (StringUtils.isNotEmpty(locale.getCountry())) {
			// For example, language zh and country TW give zh_TW. The check below ignores case, so
			// zh_TW is returned in its original case, while en_US matches none of the three and
			// becomes zh_cn.
			lc += "_" + locale.getCountry();
		}
		// 如果不是以上几种，则统一由zh_cn负担
		if (!lc.toLowerCase().equals(LOCALE_ZH_TW) && !lc.toLowerCase().equals(LOCALE_ZH_CN)
				&& !lc.toLowerCase().equals(LOCALE_EN)) {
			lc = LOCALE_ZH_CN;
		}
		return lc;
	}
}
