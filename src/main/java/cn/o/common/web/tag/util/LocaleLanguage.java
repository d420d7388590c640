/*
 * Writes the current language/country code, as returned by LocaleUtils, into the page in lower
 * case.
 */
package cn.o.common.web.tag.util;

import cn.o.common.web.LocaleUtils;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

public class LocaleLanguage extends RequestContextAwareTag {

	private static final long serialVersionUID = -2674865161065413439L;

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		// Lower-casing turns, for example, zh_TW into zh_tw.
		pageContext.getOut().write(
				LocaleUtils.getLanguage_Country(pageContext).toLowerCase());

		return EVAL_PAGE;
	}
}
