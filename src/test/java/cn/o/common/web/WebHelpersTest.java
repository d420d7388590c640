/*
 * Tests small web helpers with Spring mocks: LocaleUtils picking a language_country text,
 * SessionUtils keeping objects in the session by class, TagUtils reading and writing attributes by
 * scope name, and CachedJspWriter buffering what is written.
 */
package cn.o.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

import cn.o.common.web.tag.TagUtils;

public class WebHelpersTest {

	/**
	 * The session locale is stored under the SessionLocaleResolver attribute only when one is
	 * given, so null tests the request locale alone.
	 */
	private static String languageCountry(Locale session, Locale request) {
		MockHttpServletRequest r = new MockHttpServletRequest();
		r.addPreferredLocale(request);
		if (session != null)
			r.getSession().setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, session);
		return LocaleUtils.getLanguage_Country(r);
	}

	@Test
	public void languageCountryFallsBackToSimplifiedChinese() {
		assertEquals("zh_TW", languageCountry(Locale.TAIWAN, Locale.CHINA));
		assertEquals("zh_CN", languageCountry(null, Locale.CHINA));
		assertEquals("en", languageCountry(null, Locale.ENGLISH));
		// Locale.US gives the fallback zh_cn, in lowercase.
		assertEquals("zh_cn", languageCountry(null, Locale.US));
	}

	@Test
	public void sessionUtilsKeyByClass() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		StringBuilder cart = new StringBuilder("cart");
		// The cast picks the Object overload, which stores cart keyed by its class. Lookup is by
		// exact class, so CharSequence finds nothing.
		SessionUtils.get(request, (Object) cart);
		assertSame(cart, SessionUtils.get(request, StringBuilder.class));
		assertSame(cart, SessionUtils.get(request.getSession(), StringBuilder.class));
		assertNull(SessionUtils.get(request, CharSequence.class));
	}

	@Test
	public void tagUtilsByScope() {
		MockPageContext page = new MockPageContext();
		TagUtils.setValue(page, "r", "a", "request");
		TagUtils.setValue(page, "s", "b", "SESSION");
		TagUtils.setValue(page, "c", "c", "application");
		// A null scope writes to page scope. Reads with a null scope find the page value before
		// the request one and fall through to session and application. Scope names ignore case, as
		// SESSION shows.
		TagUtils.setValue(page, "p", "a", null);
		assertEquals("r", TagUtils.getValue(page, "a", "request"));
		assertEquals("p", TagUtils.getValue(page, "a", null));
		assertEquals("s", TagUtils.getValue(page, "b", null));
		assertEquals("c", TagUtils.getValue(page, "c", null));
		assertEquals("c", page.getServletContext().getAttribute("c"));
		assertEquals("p", TagUtils.getValue(page, "a", "page"));
		assertTrue(TagUtils.isEmpty(""));
		assertTrue(TagUtils.isEmpty(new java.util.ArrayList<Object>()));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void tagUtilsRefuseUnknownScopes() {
		TagUtils.getValue(new MockPageContext(), "a", "everywhere");
	}

	@Test
	public void cachedJspWriterCollectsWhatIsWritten() throws Exception {
		CachedJspWriter out = new CachedJspWriter();
		out.print("a");
		out.println(1);
		out.write("bc".toCharArray(), 0, 2);
		out.print(true);
		out.close();
		// println ends the line with CRLF, and the collected text stays readable after close.
		assertEquals("a1\r\nbctrue", out.toString());
	}
}
