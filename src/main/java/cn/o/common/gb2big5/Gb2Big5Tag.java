/*
 * JSP body tag that converts its value attribute, or its body text when value is absent, between
 * the two character forms through CodeTable, then either prints the result or stores it under var
 * in the chosen scope.
 */
package cn.o.common.gb2big5;

import cn.o.common.web.LocaleUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class Gb2Big5Tag extends BodyTagSupport {
	private static final long serialVersionUID = 2338961196406948867L;

	private String value;
	private String var;
	private Boolean big5;
	private String locale;
	int scope = PageContext.PAGE_SCOPE;

	public void setValue(String value) {
		this.value = value;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public void setBig5(Boolean f) {
		this.big5 = f;
	}

	public void setLocale(String locale) {
		this.locale = locale.toLowerCase();
	}

	/**
	 * An unrecognized scope name keeps the current value, which is page scope unless set earlier.
	 */
	public void setScope(String scope) {
		if (scope.equalsIgnoreCase("page")) {
			this.scope = PageContext.PAGE_SCOPE;
		} else if (scope.equalsIgnoreCase("request")) {
			this.scope = PageContext.REQUEST_SCOPE;
		} else if (scope.equalsIgnoreCase("session")) {
			this.scope = PageContext.SESSION_SCOPE;
		} else if (scope.equalsIgnoreCase("application")) {
			this.scope = PageContext.APPLICATION_SCOPE;
		}
	}

	public int doEndTag() throws JspException {
		String content;
		if (value != null) {
			content = value;
		} else {
			content = this.getBodyContent().getString();
		}
		// Without big5, the direction comes from the locale attribute, which must equal the page's
		// language_country in lower case: locale zh_TW becomes zh_tw and, on a matching page,
		// converts to Big5; any mismatch leaves the text unchanged.
		if (big5 == null) {
			String lc = LocaleUtils.getLanguage_Country(pageContext)
					.toLowerCase();
			if (locale != null && lc.equals(locale)) {
				if (locale.endsWith("zh_tw")) {
					content = CodeTable.getInstance().toBig5(content);
				} else if (locale.endsWith("zh_cn")) {
					content = CodeTable.getInstance().toGb(content);
				}
			}
		} else {
			if (big5) {
				content = CodeTable.getInstance().toBig5(content);
			} else {
				content = CodeTable.getInstance().toGb(content);
			}
		}
		JspWriter writer  = this.pageContext.getOut();
		try {
			if (this.var == null) {
				writer.print(content);
			} else {
				pageContext.setAttribute(this.var, content, this.scope);
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		// EVAL_PAGE lets the rest of the page continue.
		return EVAL_PAGE;
	}
}
