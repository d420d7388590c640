/*
 * Tests the locale helpers of the web layer with Spring mock requests. HtmlLocaleChangeController
 * turns an .html path into a view name prefixed with the chosen locale. LocaleChangeInterceptor
 * stores a locale in the session, taken from a parameter or from the server name.
 * PropertieFileBean loads a properties file through a ResourceLoader. request sets both the URI
 * and the servlet path, and it puts a SessionLocaleResolver under DispatcherServlet's attribute so
 * locale lookups work without a servlet.
 */
package cn.o.common.spring.supports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

public class SupportsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static MockHttpServletRequest request(String path, Locale locale) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
		request.setServletPath(path);
		request.addPreferredLocale(locale);
		request.setAttribute(DispatcherServlet.LOCALE_RESOLVER_ATTRIBUTE, new SessionLocaleResolver());
		return request;
	}

	private static String view(HtmlLocaleChangeController controller, MockHttpServletRequest request) throws Exception {
		return controller.handleRequest(request, new MockHttpServletResponse()).getViewName();
	}

	@Test
	public void viewIsPrefixedWithTheLocale() throws Exception {
		HtmlLocaleChangeController controller = new HtmlLocaleChangeController();
		// With no locales configured the prefix is zh_CN whatever the request asks for, and the
		// .html suffix is dropped.
		assertEquals("zh_CN/help/index", view(controller, request("/help/index.html", Locale.ENGLISH)));
		controller.setLocales(Arrays.asList("zh_CN", "zh_TW"));
		assertEquals("zh_TW/help/index", view(controller, request("/help/index.html", Locale.TAIWAN)));
		// ENGLISH is not in the configured list, so the view falls back to zh_CN.
		assertEquals("zh_CN/help/index", view(controller, request("/help/index.html", Locale.ENGLISH)));
		MockHttpServletRequest chosen = request("/a/b.c.html", Locale.CHINA);
		// A locale stored in the session wins over the request's CHINA, and only the final .html
		// is removed from /a/b.c.html.
		chosen.getSession().setAttribute(HtmlLocaleChangeController.LOCALE_SESSION_ATTRIBUTE_NAME, Locale.TAIWAN);
		assertEquals("zh_TW/a/b.c", view(controller, chosen));
	}

	@Test
	public void interceptorTakesTheParameterOrTheDomain() throws Exception {
		LocaleChangeInterceptor interceptor = new LocaleChangeInterceptor();
		interceptor.setDomains(Collections.singletonMap("tw.example.cn", "zh_tw"));

		MockHttpServletRequest param = request("/a.html", Locale.CHINA);
		// A lowercase country in the parameter still maps to Locale.TAIWAN.
		param.addParameter("locale", "zh_tw");
		assertTrue(interceptor.preHandle(param, new MockHttpServletResponse(), null));
		assertEquals(Locale.TAIWAN, param.getSession().getAttribute(LocaleChangeInterceptor.LOCALE_SESSION_ATTRIBUTE_NAME));

		MockHttpServletRequest other = request("/a.html", Locale.CHINA);
		// en_US is not taken, so nothing is stored in the session.
		other.addParameter("locale", "en_US");
		interceptor.preHandle(other, new MockHttpServletResponse(), null);
		assertEquals(null, other.getSession().getAttribute(LocaleChangeInterceptor.LOCALE_SESSION_ATTRIBUTE_NAME));

		MockHttpServletRequest domain = request("/a.html", Locale.CHINA);
		// With no parameter, the server name is looked up in the domain map and yields
		// Locale.TAIWAN.
		domain.setServerName("tw.example.cn");
		interceptor.preHandle(domain, new MockHttpServletResponse(), null);
		assertEquals(Locale.TAIWAN, domain.getSession().getAttribute(LocaleChangeInterceptor.LOCALE_SESSION_ATTRIBUTE_NAME));

		// a locale already chosen is kept
		MockHttpServletRequest kept = request("/a.html", Locale.CHINA);
		kept.setServerName("tw.example.cn");
		kept.getSession().setAttribute(LocaleChangeInterceptor.LOCALE_SESSION_ATTRIBUTE_NAME, Locale.CHINA);
		interceptor.preHandle(kept, new MockHttpServletResponse(), null);
		assertEquals(Locale.CHINA, kept.getSession().getAttribute(LocaleChangeInterceptor.LOCALE_SESSION_ATTRIBUTE_NAME));
	}

	@Test
	public void propertieFileBeanReadsItsFile() throws Exception {
		File file = tmp.newFile("app.properties");
		FileUtils.writeStringToFile(file, "welcome=hi\n", "ISO-8859-1");
		PropertieFileBean bean = new PropertieFileBean();
		bean.setResourceLoader(new FileSystemResourceLoader());
		// The file: prefix lets the FileSystemResourceLoader read the temporary file.
		// afterPropertiesSet then loads the values, so the loader and the path must be set before
		// it runs.
		bean.setFilePath("file:" + file.getPath());
		bean.afterPropertiesSet();
		assertEquals("hi", bean.getValue("welcome"));
		assertEquals("none", bean.getValue("missing", "none"));
		assertFalse(bean.containsKey("missing"));
	}
}
