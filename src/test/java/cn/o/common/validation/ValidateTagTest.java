/*
 * Renders ValidateTag for UserForm, then runs its JavaScript in Rhino together with the library's
 * client script and submits fake forms to see which messages a browser would alert. tagOutput
 * gives the tag a mock page whose root web application context holds the messages, keyed as
 * form.field.rule, and collects the written script from a UTF-8 response. submit builds a form
 * object from the given values and returns the alerts joined by |, or an empty string when
 * validateUserForm lets the form go.
 */
package cn.o.common.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import cn.o.common.validation.rule.Decimal;
import cn.o.common.validation.rule.Email;
import cn.o.common.validation.rule.Length;
import cn.o.common.validation.rule.Mask;
import cn.o.common.validation.rule.Required;

/** ValidateTag's script run with the library's client script, as a browser would on submit. */
public class ValidateTagTest {

	public static class UserForm {
		@Required
		@Length(min = 2, max = 6)
		private String name;
		@Email(multi = true, separator = ";")
		private String mails;
		@Decimal(precision = 1, min = -5, max = 100)
		private String score;
		@Mask("^[a-z]+$")
		private String code;
		@Length(max = 3, chinese = false)
		private String title;

		public String getName() {
			return name;
		}

		public String getMails() {
			return mails;
		}

		public String getScore() {
			return score;
		}

		public String getCode() {
			return code;
		}

		public String getTitle() {
			return title;
		}
	}

	private static String tagOutput() throws Exception {
		MockServletContext context = new MockServletContext();
		StaticWebApplicationContext wac = new StaticWebApplicationContext();
		wac.setServletContext(context);
		wac.getStaticMessageSource().addMessage("UserForm.name.required", Locale.CHINA, "请填写\"姓名\"");
		wac.getStaticMessageSource().addMessage("UserForm.name.length", Locale.CHINA, "姓名为{0}到{1}个字");
		wac.getStaticMessageSource().addMessage("UserForm.mails.email", Locale.CHINA, "邮件地址不正确");
		wac.getStaticMessageSource().addMessage("UserForm.score.decimal", Locale.CHINA, "分数不正确");
		wac.getStaticMessageSource().addMessage("UserForm.code.mask", Locale.CHINA, "代码为小写字母");
		wac.getStaticMessageSource().addMessage("UserForm.title.length", Locale.CHINA, "标题最多{1}个字");
		wac.refresh();
		// The tag finds the context through this servlet context attribute; the refresh above
		// readies the context before the tag reads its messages.
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.addPreferredLocale(Locale.CHINA);
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext page = new MockPageContext(context, request, response, new MockServletConfig(context));
		ValidateTag tag = new ValidateTag();
		tag.setPageContext(page);
		tag.setFormName("user");
		tag.setFormClass(UserForm.class.getName());
		tag.doStartTag();
		tag.doEndTag();
		return response.getContentAsString();
	}

	/** Submits the fields (name, mails, score, code, title if given) and returns the messages shown, or "" when the form may go. */
	private static String submit(Context cx, Scriptable scope, String... values) {
		// Fields are appended in the order of names for as many values as are given, each with a
		// no-op focus, so title is absent unless a fifth value is passed.
		StringBuilder fields = new StringBuilder();
		String[] names = { "name", "mails", "score", "code", "title" };
		for (int i = 0; i < values.length; i++)
			fields.append(names[i]).append(": {value: '").append(values[i]).append("', focus: function() {}},");
		String js = "shown = []; validateUserForm({getAttribute: function(a) { return 'user'; }, elements: {" + fields
				+ "}}) ? '' : shown.join('|');";
		return String.valueOf(cx.evaluateString(scope, js, "submit", 1, null));
	}

	@Test
	public void scriptBlocksABadSubmit() throws Exception {
		String html = tagOutput();
		assertTrue(html, html.contains("function validateUserForm(form)"));
		// Stripping the script tags leaves plain JavaScript that Rhino can evaluate.
		String script = html.replace("<script type=\"text/javascript\">", "").replace("</script>", "");
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			Reader library = new InputStreamReader(getClass().getResourceAsStream("/META-INF/resources/scripts/cn-o-validation.js"), "UTF-8");
			cx.evaluateReader(scope, library, "cn-o-validation.js", 1, null);
			// alert is replaced so that it records each message in shown, and each submit resets
			// shown.
			cx.evaluateString(scope, "var shown; function alert(text) { shown.push(text); }" + script, "validate", 1, null);

			assertEquals("", submit(cx, scope, "张三", "a@b.cn;c@d.com", "98.5", "abc"));
			// Empty optional fields pass; only name is required.
			assertEquals("", submit(cx, scope, "张三", "", "", ""));
			assertEquals("请填写\"姓名\"", submit(cx, scope, "", "", "", ""));
			// GBK bytes: four Chinese characters are 8
			assertEquals("姓名为2到3个字", submit(cx, scope, "张三李四", "", "", ""));
			// A name that is too short fails with the same text. In that text {0} and {1} read 2
			// and 3, while the annotation's max is 6.
			assertEquals("姓名为2到3个字", submit(cx, scope, "a", "", "", ""));
			assertEquals("邮件地址不正确", submit(cx, scope, "张三", "a@b.cn;wrong", "", ""));
			assertEquals("分数不正确", submit(cx, scope, "张三", "", "99.55", ""));
			// 100 is rejected although max is 100, and -5.5 falls below the min of -5.
			assertEquals("分数不正确", submit(cx, scope, "张三", "", "100", ""));
			assertEquals("分数不正确", submit(cx, scope, "张三", "", "-5.5", ""));
			// without chinese, three Chinese characters are three
			assertEquals("", submit(cx, scope, "张三", "", "-4.5", "", "张三四"));
			// abcd is four characters against a max of 3.
			assertEquals("标题最多3个字", submit(cx, scope, "张三", "", "", "", "abcd"));
			// email and code share the mask rule: both messages at once
			assertEquals("代码为小写字母\n邮件地址不正确", submit(cx, scope, "张三", "x", "", "ABC"));
		} finally {
			// Each Context.enter must be matched by exit on the same thread, hence the finally.
			Context.exit();
		}
	}
}
