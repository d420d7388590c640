package cn.o.common.web.tag.util;

import cn.o.common.util.StringUtils;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * Prints str with every comma replaced by a space. For example, "1,2,3" becomes "1 2 3".
 */
public class CommaTag extends RequestContextAwareTag {

	private static final long serialVersionUID = -3450583272908295364L;

	private String str;

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		// The replacement is skipped for an empty value.
		if (StringUtils.isNotEmpty(str)) {
			str = str.replace(",", " ");
		}

		// A null value writes nothing.
		if (str != null) {
			pageContext.getOut().write(str);
		}

		return EVAL_PAGE;
	}

	/**
	 * @return the str
	 */
	public String getStr() {
		return str;
	}

	/**
	 * @param str
	 *            the str to set
	 */
	public void setStr(String str) {
		this.str = str;
	}

}
