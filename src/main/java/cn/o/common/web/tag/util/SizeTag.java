/*
 * Stores the element count of an array, Collection or Map as an Integer in a page-scope attribute
 * named by var.
 */
package cn.o.common.web.tag.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 集合（或Map、数组）大小定义标签
 */
public class SizeTag extends TagSupport {

	/** 对应的集合对象 */
	private Object items;

	/** 要定义的大小对象名称 */
	private String var;

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {

		int size = 0;

		// Null items count as 0, so var is still set.
		if (items != null) {
			// Testing for arrays first also covers primitive arrays, which are neither a
			// Collection nor a Map; Array.getLength reads any array type.
			if (items.getClass().isArray()) {
				size = Array.getLength(items);
			} else if (items instanceof Collection<?>) {
				size = ((Collection<?>) items).size();
			} else if (items instanceof Map<?, ?>) {
				size = ((Map<?, ?>) items).size();
			} else {
				// Any other type, such as a String, fails rather than being counted.
				throw new UnsupportedOperationException();
			}
		}

		pageContext.setAttribute(var, size);

		return EVAL_PAGE;
	}

	/**
	 * @return the items
	 */
	public Object getItems() {
		return items;
	}

	/**
	 * @return the var
	 */
	public String getVar() {
		return var;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(Object items) {
		this.items = items;
	}

	/**
	 * @param var
	 *            the var to set
	 */
	public void setVar(String var) {
		this.var = var;
	}

}
