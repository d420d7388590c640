/*
 * Runs each JSP tag as a container does: set the page context, call doStartTag and then doEndTag,
 * and read what reached the response. Pages come from the page helper, which backs the servlet
 * context with the temporary folder and registers a refreshed, empty web application context. The
 * helper also sets the request's preferred locale and, when given, a session locale under the key
 * SessionLocaleResolver reads. Tags that store values instead of printing them are checked through
 * attributes in the page, request, session or application scope.
 */
package cn.o.common.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.persistence.Column;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

import cn.o.common.gb2big5.Gb2Big5Tag;
import cn.o.common.validation.LengthTag;
import cn.o.common.validation.rule.Length;
import cn.o.common.web.tag.form.FocusTag;
import cn.o.common.web.tag.util.AreaTag;
import cn.o.common.web.tag.util.CommaTag;
import cn.o.common.web.tag.util.ImageTag;
import cn.o.common.web.tag.util.InvokeTag;
import cn.o.common.web.tag.util.LocaleFileTag;
import cn.o.common.web.tag.util.LocaleLanguage;
import cn.o.common.web.tag.util.LocaleSetTag;
import cn.o.common.web.tag.util.LocaleTag;
import cn.o.common.web.tag.util.SetTag;
import cn.o.common.web.tag.util.SizeTag;

/** Each tag as the JSP container runs it: page context, attributes, start and end. */
public class TagsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Bean for LengthTag. name carries a length rule on its field and note carries a column length
	 * on its getter, so the tag must read both places.
	 */
	public static class Form {
		@Length(min = 2, max = 20)
		private String name;
		private String note;

		public String getName() {
			return name;
		}

		@Column(length = 500)
		public String getNote() {
			return note;
		}
	}

	/**
	 * The resource base is the temporary folder, so files written there, such as the locale file,
	 * are what the tags load. The web context is refreshed before it is registered under the root
	 * attribute.
	 */
	private MockPageContext page(Locale locale, Locale session) throws Exception {
		MockServletContext context = new MockServletContext("file:" + tmp.getRoot().getPath(), new FileSystemResourceLoader());
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		wac.setServletContext(context);
		wac.refresh();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.addPreferredLocale(locale);
		if (session != null)
			request.getSession().setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// UTF-8, so getContentAsString decodes the Chinese output.
		response.setCharacterEncoding("UTF-8");
		return new MockPageContext(context, request, response, new MockServletConfig(context));
	}

	/**
	 * Output is read from the response, which keeps everything written to it, so running two tags
	 * on one page returns both outputs joined.
	 */
	private static String run(MockPageContext page, Tag tag) throws Exception {
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void gb2big5() throws Exception {
		Gb2Big5Tag big5 = new Gb2Big5Tag();
		big5.setValue("简体中文");
		big5.setBig5(true);
		assertEquals("簡體中文", run(page(Locale.CHINA, null), big5));
		Gb2Big5Tag gb = new Gb2Big5Tag();
		gb.setValue("繁體中文");
		gb.setBig5(false);
		gb.setVar("text");
		gb.setScope("request");
		MockPageContext page = page(Locale.CHINA, null);
		assertEquals("", run(page, gb));
		assertEquals("繁体中文", page.getRequest().getAttribute("text"));
		Gb2Big5Tag byLocale = new Gb2Big5Tag();
		byLocale.setValue("欢迎");
		byLocale.setLocale("zh_TW");
		assertEquals("歡迎", run(page(Locale.CHINA, Locale.TAIWAN), byLocale));
		assertEquals("欢迎", run(page(Locale.CHINA, null), byLocale));
	}

	@Test
	public void lengthOfAFormProperty() throws Exception {
		LengthTag max = new LengthTag();
		max.setFormType(Form.class);
		max.setFieldName("name");
		assertEquals("20", run(page(Locale.CHINA, null), max));
		max.setMin(true);
		assertEquals("2", run(page(Locale.CHINA, null), max));
		LengthTag column = new LengthTag();
		column.setFormType(Form.class);
		column.setFieldName("note");
		assertEquals("500", run(page(Locale.CHINA, null), column));
	}

	@Test
	public void textTags() throws Exception {
		FocusTag focus = new FocusTag();
		focus.setFormName("user");
		focus.setFieldName("name");
		assertEquals("<script type=\"text/javascript\">\r\n  document.forms[\"user\"].elements(\"name\").focus();\r\n</script>",
				run(page(Locale.CHINA, null), focus));
		AreaTag area = new AreaTag();
		area.setValue(2d);
		area.setFrom("sq.m");
		area.setTo("sq.ft");
		assertEquals("21.52", run(page(Locale.CHINA, null), area));
		CommaTag comma = new CommaTag();
		comma.setStr("1,2,3");
		assertEquals("1 2 3", run(page(Locale.CHINA, null), comma));
		ImageTag image = new ImageTag();
		image.setUrl("img/a/b.png");
		assertEquals("img_a_b_png", run(page(Locale.CHINA, null), image));
		// an unset value writes nothing
		assertEquals("", run(page(Locale.CHINA, null), new CommaTag()));
		assertEquals("", run(page(Locale.CHINA, null), new ImageTag()));
	}

	@Test
	public void invokeStaticAndInstanceMethods() throws Exception {
		InvokeTag valueOf = new InvokeTag();
		valueOf.setFactoryClassName("java.lang.String");
		valueOf.setMethodName("valueOf");
		valueOf.setParameterTypes("java.lang.Object");
		// The parameter type string selects valueOf(Object), which takes the Integer 42.
		valueOf.setArg0(42);
		assertEquals("42", run(page(Locale.CHINA, null), valueOf));
		InvokeTag upper = new InvokeTag();
		upper.setFactory("hello");
		upper.setMethodName("toUpperCase");
		upper.setResultVar("upper");
		MockPageContext page = page(Locale.CHINA, null);
		run(page, upper);
		assertEquals("HELLO", page.getAttribute("upper"));
		// no method: the named class's constructor
		InvokeTag create = new InvokeTag();
		create.setFactoryClassName("java.lang.StringBuilder");
		create.setParameterTypes("java.lang.String");
		create.setArg0("built");
		assertEquals("built", run(page(Locale.CHINA, null), create));
	}

	/**
	 * With both factory and factoryClassName set, the tag throws NullPointerException, which this
	 * test expects.
	 */
	@Test(expected = NullPointerException.class)
	public void invokeNeedsExactlyOneTarget() throws Exception {
		InvokeTag both = new InvokeTag();
		both.setFactory("hello");
		both.setFactoryClassName("java.lang.String");
		both.setMethodName("length");
		run(page(Locale.CHINA, null), both);
	}

	@Test
	public void localeTags() throws Exception {
		// The session locale prints in lower case; with none, the output is zh_cn even for a US
		// request.
		assertEquals("zh_tw", run(page(Locale.CHINA, Locale.TAIWAN), new LocaleLanguage()));
		assertEquals("zh_cn", run(page(Locale.US, null), new LocaleLanguage()));
		LocaleTag locale = new LocaleTag();
		locale.setUrl("/a.jsp?x=1");
		// The parameter is joined with & because the URL already has a query.
		assertEquals("/a.jsp?x=1&locale=zh_TW", run(page(Locale.CHINA, Locale.TAIWAN), locale));

		MockPageContext page = page(Locale.CHINA, null);
		((MockHttpServletRequest) page.getRequest()).addParameter("locale", "zh_tw");
		// LocaleSetTag reads the locale parameter, even in lower case, and stores the matching
		// Locale in the session.
		run(page, new LocaleSetTag());
		assertEquals(Locale.TAIWAN, ((MockHttpServletRequest) page.getRequest()).getSession().getAttribute(
				SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));

		FileUtils.writeStringToFile(new File(tmp.getRoot(), "menu_zh_TW.txt"), "菜單", "UTF-8");
		LocaleFileTag file = new LocaleFileTag();
		file.setName("menu");
		file.setSuffix("txt");
		// The file is found as name, underscore, locale, dot, suffix, and is printed with a
		// trailing newline; for zh_CN no such file exists, so nothing is printed.
		assertEquals("菜單\n", run(page(Locale.CHINA, Locale.TAIWAN), file));
		assertEquals("", run(page(Locale.CHINA, null), file));
	}

	@Test
	public void setAndSize() throws Exception {
		MockPageContext page = page(Locale.CHINA, null);
		page.getRequest().setAttribute("color", "red");
		SetTag set = new SetTag();
		set.setName("color");
		set.setScope("request");
		set.setVar("copy");
		set.setToScope("session");
		run(page, set);
		assertEquals("red", ((MockHttpServletRequest) page.getRequest()).getSession().getAttribute("copy"));
		// application scope is the servlet context
		set.setName("copy");
		set.setScope("session");
		set.setVar("shared");
		set.setToScope("application");
		run(page, set);
		assertEquals("red", page.getServletContext().getAttribute("shared"));
		set.setName("shared");
		set.setScope("application");
		set.setVar("back");
		set.setToScope("request");
		run(page, set);
		assertEquals("red", page.getRequest().getAttribute("back"));
		// SizeTag stores the count of an array, collection or map as a page attribute, and stores
		// 0 for null.
		SizeTag size = new SizeTag();
		size.setVar("count");
		size.setItems(new int[] { 1, 2 });
		run(page, size);
		assertEquals(2, page.getAttribute("count"));
		size.setItems(Arrays.asList(1, 2, 3));
		run(page, size);
		assertEquals(3, page.getAttribute("count"));
		size.setItems(Collections.singletonMap("a", 1));
		run(page, size);
		assertEquals(1, page.getAttribute("count"));
		size.setItems(null);
		run(page, size);
		assertEquals(0, page.getAttribute("count"));
		assertTrue(TagUtils.isEmpty(null));
	}
}
