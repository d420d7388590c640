/*
 * Base class for rule validators. init stores the field name, a rule name derived from the
 * annotation type, and a message key. createJs then writes one JavaScript array entry per rule for
 * client-side checks. Subclasses supply the message parameters and write their settings as
 * JavaScript assignments, so init must run before createJs, getMessage or validation.
 */
package cn.o.common.validation.validator;

import cn.o.common.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.util.Locale;

import org.springframework.context.MessageSource;

public abstract class AbstractRuleValidator {

	private String name;
	
	private String fieldName;
	
	private String message;
	
	public void init(String classSimpleName, String fieldName, String message, Class<? extends Annotation> type) {
		this.name = StringUtils.getLowerName(type);
		this.fieldName = fieldName;
		this.message = message;
		// An empty key is replaced by class, field and rule name joined with dots; for example,
		// class User and field age give User.age. followed by the rule name.
		if (this.message.length()==0)
			this.message = classSimpleName + '.' + fieldName + '.' + this.name;
	}
	
	/**
	 * Writes a line such as this.a3 = new Array("field", "text", new Function("varName",
	 * "...return this[varName];")). The text comes from messageSource, falling back to the given
	 * default when the key has no entry.
	 */
	public void createJs(MessageSource messageSource, Locale locale, String message, int index, Writer out) throws IOException {
		out.write("    this.a");
		out.write(Integer.toString(index));
		out.write(" = new Array(\"");
		out.write(this.fieldName);
		out.write("\", \"");
		// 消息字符串中可能包含双引号，如果不转换的话，在生成html进行客户端验证时，在javascript调用该消息时会提示语法错误
		out.write(messageSource.getMessage(this.message, this.getMessageParams(), message, locale).replaceAll("\"","\\\\\""));
		
		out.write("\", new Function (\"varName\", \"");
		// The subclass output is placed inside a double-quoted JavaScript string, so subclasses
		// write their own string values in single quotes.
		this.createJsParams(out);
		out.write("return this[varName];\"));\r\n");
	}
	
	/**
	 * @param message 默认消息
	 * @param locale 本地化区域
	 * @return 返回消息
	 */
	protected String getMessage(MessageSource messageSource, Locale locale, String message) {
		return messageSource.getMessage(this.message, this.getMessageParams(), message, locale);
	}
	
	/**
	 * @return 获取消息参数
	 */
	protected abstract Object[] getMessageParams();
	
	/**
	 * @return 返回消息键
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * @return 字段名
	 */
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * @return JavaScript Function name
	 */
	public String getJsName() {
		return name;
	}
	
	/**
	 * 子类覆盖该函数，并在写入时确保不会修改或关闭 Writer
	 */
	protected abstract void createJsParams(Writer out) throws IOException;
}
