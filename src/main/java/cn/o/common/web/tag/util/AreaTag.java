/*
 * Converts an area number by a fixed factor looked up from the from and to unit codes, then either
 * prints the product or stores it in a page attribute named by var. The number comes from the
 * value attribute when it is set, and otherwise from the parsed tag body.
 */
package cn.o.common.web.tag.util;

import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 面积转换
 */
public class AreaTag extends BodyTagSupport {

	private Double value;
	private String from;
	private String to;
	private String var;

	/** 转换常量 **/
	private static HashMap<String, Double> map = new HashMap<String, Double>();
	static {
		// 平方米到平方英尺
		map.put("sq.m_sq.ft", 10.76);
		map.put("sq.m_sq.m", 1d);
	}

	private Double getNumber() {
		String key = from + "_" + to;

		Double number;

		// An unknown unit pair falls back to a factor of 1, so the value passes through unchanged.
		if (map.containsKey(key)) {
			number = map.get(key);
		} else {
			number = 1d;
		}

		return number;
	}

	/**
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		Double result = 0d;

		if (value != null) {
			// Example: value 2 with from sq.m and to sq.ft gives the key sq.m_sq.ft, and 2 × 10.76
			// = 21.52.
			result = value * getNumber();
		} else {
			result = Double.parseDouble(getBodyContent().getString())
					* getNumber();
		}

		JspWriter writer = this.pageContext.getOut();
		try {
			if (var == null) {
				writer.print(result);
			} else {
				pageContext.setAttribute(var, result);
			}

			return EVAL_PAGE;
		} catch (Exception e) {
			throw new JspException();
		}
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * @param to
	 *            the to to set
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(Double value) {
		this.value = value;
	}

	/**
	 * @param var
	 *            the var to set
	 */
	public void setVar(String var) {
		this.var = var;
	}

}
