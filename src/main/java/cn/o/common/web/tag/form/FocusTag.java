/*
 * At the end tag, writes a script that focuses one form field. With frameName "top", no formName
 * and fieldName "user" it writes top.document.forms[0].elements("user").focus(). Without formName
 * the first form is used, and the names are written into the script as given. EVAL_PAGE lets the
 * rest of the page render.
 */
package cn.o.common.web.tag.form;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class FocusTag extends TagSupport {

	private String frameName;

	private String formName;

	private String fieldName;

	public String getFieldName() {
		return fieldName;
	}

	public String getFormName() {
		return formName;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter writer = pageContext.getOut();
			writer.write("<script type=\"text/javascript\">\r\n");
			writer.write("  ");
			if (frameName != null)
				writer.write(frameName + ".");
			writer.write("document.forms[");
			if (formName == null)
				writer.write("0");
			else
				writer.write("\"" + formName + "\"");
			writer.write("].elements(\"" + fieldName + "\").focus();\r\n");
			writer.write("</script>");
			return EVAL_PAGE;
		} catch (IOException ex) {
			throw new JspException(ex);
		}
	}

}
