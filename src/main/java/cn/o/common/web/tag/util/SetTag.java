/*
 * At the end of the tag, copies the value found through TagUtils under name in scope to var in
 * toScope.
 */
package cn.o.common.web.tag.util;

import cn.o.common.web.tag.TagUtils;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 系统参数容器赋值标签。
 */
public class SetTag extends TagSupport {

	/** 变量名称 */
	private String var;
	/** 以此变量值为标准进行赋值 */
	private String name;
	/** 变量名name的作用范围 */
	private String scope;
	/** 目标变量var的作用范围 */
	private String toScope;

	/**
	 * 变量设置
	 */
	public int doEndTag() {
		Object rs = TagUtils.getValue(pageContext, name, scope);
		// A null lookup skips the copy, so an existing var is left as it was rather than cleared.
		if (rs != null)
			TagUtils.setValue(pageContext, rs, var, toScope);

		return EVAL_PAGE;
	}

	public String getName() {
		return name;
	}

	public String getScope() {
		return scope;
	}

	public String getToScope() {
		return toScope;
	}

	public String getVar() {
		return var;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @param toScope
	 *            the toScope to set
	 */
	public void setToScope(String toScope) {
		this.toScope = toScope;
	}

	public void setVar(String var) {
		this.var = var;
	}
}
