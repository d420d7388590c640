/*
 * Marks a field or getter whose value EmailValidator matches against a fixed e-mail pattern. With
 * multi set, the value is split by separator, which is used as a regular expression, and every
 * part must match.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.EmailValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
@Rule(validator = EmailValidator.class)
public @interface Email {

	/** 错误消息键 */
	String message() default "";

	/** 是否可使用 separator() 分隔的多个值 */
	boolean multi() default false;
	
	/** 值的分隔字符 , multi()==true时才有效 */
	String separator() default ",";
}
