/*
 * Before each handler runs, chooses a new locale and stores it through the request's
 * LocaleResolver, then always lets the request continue. The candidate is the "locale" request
 * parameter, kept only when it is exactly "zh_cn" or "zh_tw". When no parameter survives and the
 * session has no locale under the SessionLocaleResolver key, the server host name is looked up in
 * the domains map instead. When neither source yields a value, nothing is changed.
 */
package cn.o.common.spring.supports;

import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.LocaleEditor;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.springframework.web.util.WebUtils;

public class LocaleChangeInterceptor extends
		org.springframework.web.servlet.i18n.LocaleChangeInterceptor {
	public static final String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.class.getName() + ".LOCALE";

	private Map<String, String> domains;

    /**
     * Fixed at "locale"; no setter in this class changes it.
     */
    private String paramName = "locale";

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler)
			throws ServletException {
		String serverName = request.getServerName();
		String newLocale = request.getParameter(this.paramName);
		Locale locale = (Locale) WebUtils.getSessionAttribute(request, LOCALE_SESSION_ATTRIBUTE_NAME);
		// 页面传递过来的locale如果不是zh_cn或zh_tw，忽略掉.
		if(newLocale != null && !newLocale.equals("zh_cn") && !newLocale.equals("zh_tw")){
			newLocale = null;
		}
		// Domain values bypass the zh_cn/zh_tw check, and they apply only while the session holds
		// no locale.
		if (locale == null && newLocale == null && domains != null
				&& domains.containsKey(serverName)) {
			newLocale = domains.get(serverName);
		}
        if (newLocale != null) {
            LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(request);
            if (localeResolver == null) {
                throw new IllegalStateException(
                        "No LocaleResolver found: not in a DispatcherServlet request?");
            }
            LocaleEditor localeEditor = new LocaleEditor();
            // LocaleEditor parses "zh_tw" into the Locale zh_TW.
            localeEditor.setAsText(newLocale);
            localeResolver
                    .setLocale(request, response, (Locale) localeEditor.getValue());
        }
		return true;
	}

	/**
	 * Keys are host names as returned by getServerName; values are locale strings.
	 */
	public void setDomains(Map<String, String> domains) {
		this.domains = domains;
	}
}
