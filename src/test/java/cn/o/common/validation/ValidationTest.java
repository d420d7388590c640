/*
 * Tests server-side validation of Form. Its fields carry the library's rule annotations, and its
 * getters carry JPA Column and JoinColumn constraints that are checked as well. valid builds a
 * form that passes every rule, and each case changes some fields of it. failing runs
 * FormValidatorUtils.doValidate and returns the names of the failing fields sorted and without
 * duplicates, so the expected strings list each field once, alphabetically.
 */
package cn.o.common.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;

import org.junit.Test;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;

import cn.o.common.validation.rule.Decimal;
import cn.o.common.validation.rule.Email;
import cn.o.common.validation.rule.Length;
import cn.o.common.validation.rule.Mask;
import cn.o.common.validation.rule.Required;
import cn.o.common.validation.rule.Telephone;
import cn.o.common.validation.rule.TelephoneType;

public class ValidationTest {

	/**
	 * An entity with only an id, used as the owner whose JoinColumn is marked not null.
	 */
	@Entity
	public static class Tag {
		@Id
		private Long id;

		public Long getId() {
			return id;
		}
	}

	public static class Form {
		@Required
		private String name;
		@Length(min = 2, max = 6)
		private String nick;
		@Length(max = 3, chinese = false)
		private String title;
		@Decimal(precision = 2, min = 0, max = 100)
		private String price;
		@Decimal(precision = 1, min = -5)
		private String delta;
		@Decimal(multi = true)
		private String counts;
		@Decimal(multi = true, separator = ";")
		private String ids;
		@Email(multi = true, separator = ";")
		private String mails;
		@Mask("^[A-Z]{2}$")
		private String code;
		@Telephone(requireArea = true, zeroRequired = true, type = TelephoneType.LOCALE)
		private String phone;
		private String column;
		private String ratio;
		private Tag owner;

		public String getName() {
			return name;
		}

		public String getNick() {
			return nick;
		}

		public String getTitle() {
			return title;
		}

		public String getDelta() {
			return delta;
		}

		public String getPrice() {
			return price;
		}

		public String getCounts() {
			return counts;
		}

		public String getIds() {
			return ids;
		}

		public String getMails() {
			return mails;
		}

		public String getCode() {
			return code;
		}

		public String getPhone() {
			return phone;
		}

		@Column(nullable = false, length = 4)
		public String getColumn() {
			return column;
		}

		@Column(precision = 1)
		public String getRatio() {
			return ratio;
		}

		@JoinColumn(nullable = false)
		public Tag getOwner() {
			return owner;
		}
	}

	private static Form valid() {
		Form f = new Form();
		f.name = "张三";
		f.nick = "张三四";
		// without chinese, characters are counted
		f.title = "张三四";
		f.price = "98.5";
		f.delta = "-4.5";
		f.counts = "1,2,30";
		f.ids = "1;2";
		f.mails = "a@example.com;b.c@example.cn";
		f.code = "CN";
		f.phone = "010-87654321";
		f.column = "abcd";
		f.ratio = "0.5";
		// owner must be non-null to satisfy the JoinColumn rule.
		f.owner = new Tag();
		f.owner.id = 1L;
		return f;
	}

	private static Set<String> failing(Form form) {
		Errors errors = new BeanPropertyBindingResult(form, "form");
		FormValidatorUtils.doValidate(form, errors);
		Set<String> rs = new TreeSet<String>();
		for (Object error : errors.getFieldErrors())
			rs.add(((FieldError) error).getField());
		return rs;
	}

	@Test
	public void validFormPasses() {
		assertEquals("[]", failing(valid()).toString());
		// validate returns true when something fails, so false here means no rule failed.
		assertFalse(ValidationUtils.validate(valid()));
	}

	@Test
	public void eachRuleRejectsItsValue() {
		Form f = new Form();
		// This form starts empty. Fields left null without a not-null constraint (title, delta,
		// ids) are not reported, while column and owner fail because their annotations say
		// nullable = false.
		f.name = " ";
		// GBK counts a Chinese character as two bytes
		f.nick = "张三四五";
		// 99.999 has three decimals where the precision is 2, and 1,x has a part that is not a
		// number.
		f.price = "99.999";
		f.counts = "1,x";
		f.mails = "a@example.com;not-a-mail";
		f.code = "cn";
		// The area code lacks the leading zero that zeroRequired demands; abcde exceeds the column
		// length of 4, and 0.55 exceeds the precision of 1.
		f.phone = "10-87654321";
		f.column = "abcde";
		f.ratio = "0.55";
		assertEquals("[code, column, counts, mails, name, nick, owner, phone, price, ratio]", failing(f).toString());

		Form g = valid();
		g.nick = "a";
		// A price of 100 fails although max is 100; 0755-2345678, with a four-digit area code and
		// seven digits, passes.
		g.price = "100";
		g.column = null;
		g.phone = "0755-2345678";
		assertEquals("[column, nick, price]", failing(g).toString());

		// below min by a fraction; more digits than an int holds
		Form h = valid();
		h.delta = "-5.5";
		h.price = "12345678901";
		assertEquals("[delta, price]", failing(h).toString());
	}

	@Test
	public void validatorLimitedToSomeFields() {
		Form f = valid();
		f.name = null;
		f.code = "x";
		// Only the listed fields are checked. name is null, so validate reports a failure, while
		// nick and price are valid even though code is not.
		assertTrue(ValidationUtils.validate(f, new String[] { "name" }));
		assertFalse(ValidationUtils.validate(f, new String[] { "nick", "price" }));
		Errors errors = new BeanPropertyBindingResult(f, "form");
		assertTrue(FormValidatorUtils.hasErrors(f, errors, new String[] { "code" }));
		// hasErrors checked only code, so exactly one error was added.
		assertEquals(1, errors.getErrorCount());
	}

	@Test
	public void writesTheClientScript() throws Exception {
		StaticMessageSource messages = new StaticMessageSource();
		messages.addMessage("Form.name.required", Locale.CHINA, "请填写\"姓名\"");
		StringWriter out = new StringWriter();
		// Only name, nick and code get script, written for the form name user with CRLF line ends.
		ValidationUtils.getValidator(Form.class, "name,nick,code").createJs(messages, "user", Locale.CHINA, out);
		String js = out.toString();
		assertTrue(js, js.startsWith("<script type=\"text/javascript\">\r\n  function user_length ()\r\n  {\r\n"));
		// Each field of a rule becomes an entry holding its name, its message (empty when the
		// source has none) and a Function that returns the rule's settings.
		assertTrue(js, js.contains("this.a0 = new Array(\"nick\", \"\", new Function (\"varName\", \"this.min=2;this.max=6;this.chinese=true;return this[varName];\"));"));
		assertTrue(js, js.contains("this.a0 = new Array(\"code\", \"\", new Function (\"varName\", \"this.mask=/^[A-Z]{2}$/;this.multi=false;this.separator='';return this[varName];\"));"));
		assertTrue(js, js.contains("this.a0 = new Array(\"name\", \"请填写\\\"姓名\\\"\", new Function (\"varName\", \"return this[varName];\"));"));
		// validateUserForm chains one check per rule with &&, so a failing rule stops the later
		// rules from running.
		assertTrue(js, js.endsWith("  function validateUserForm(form)\r\n  {\r\n    return validateLength(form)&&validateMask(form)&&validateRequired(form);\r\n  }\r\n</script>\r\n"));
	}
}
