/*
 * Marks a field or getter whose value MaskValidator matches in full against the regular expression
 * in value(). The constants are ready-made patterns to pass as value: hours 0 to 23 and minutes 0
 * to 59, each in a one-or-two-digit form and a strict two-digit form.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.MaskValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = MaskValidator.class)
public @interface Mask {

	// 两位输入的小时
	static final String HOUR_2DIGIT = "^((0[0-9])|(1[0-9])|20|21|22|23)$";
			
	// 一位或两位输入的小时
	static final String HOUR = "^([0-9]|(1[0-9])|20|21|22|23)$";
	
	// 两位输入的分钟
	static final String MINUTE_2DIGIT = "^([0-5][0-9])$";
	
	// 一位或两位输入的分钟
	static final String MINUTE = "^([0-9]|([1-5][0-9]))$";
	
	/** 错误消息键 */
	String message() default "";
	
	/** 正则表达式字符串 */
	String value();
}
