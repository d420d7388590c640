/*
 * Marks a field or getter for URLValidator, which accepts a value matching any listed URL type in
 * full. HTTP is the default, and an empty list fails at init.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.URLValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = URLValidator.class)
public @interface URL {

	/** 错误消息键 */
	String message() default "";
	
	/** URL类型 */
	URLType[] type() default {URLType.HTTP};
}
