/*
 * Picks the locale-specific view for the requested page: the locale comes from the session
 * attribute that SessionLocaleResolver uses, else from the request, and is kept only when it
 * appears in the configured list, otherwise the default is used; the view name is that locale
 * followed by the servlet path without its extension.
 */
package cn.o.common.spring.supports;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.mvc.AbstractController;
import org.springframework.web.util.WebUtils;

public class HtmlLocaleChangeController extends AbstractController {
	public final static String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.class.getName() + ".LOCALE";

	private String defaultLocale = "zh_CN";

	private List<String> locales;

	public void setDefaultLocale(String locale) {
		this.defaultLocale = locale;
	}

	public void setLocales(List<String> locales) {
		this.locales = locales;
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Locale locale = (Locale) WebUtils.getSessionAttribute(request, LOCALE_SESSION_ATTRIBUTE_NAME);
		if (locale == null) {
			locale = request.getLocale();
		}
		// Locale.toString gives forms like "zh_TW", so list entries must be written that way to
		// match; with no list set, the default is always used.
		String localeString = locales == null ? defaultLocale : (locales.contains(locale.toString()) ? locale
				.toString() : defaultLocale);
		String viewname = request.getServletPath();
		// For locale zh_TW and path "/help/index.html" the view is "zh_TW/help/index"; the path
		// must contain a dot.
		return new ModelAndView(localeString + viewname.substring(0, viewname.lastIndexOf(".")));
	}
}
