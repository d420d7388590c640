/*
 * Marks a field or getter that RequiredValidator rejects when its value is null or has zero
 * length. The only setting is the message key, which is empty by default.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.RequiredValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = RequiredValidator.class)
public @interface Required {
	
	/** 错误消息键 */
	String message() default "";
}
