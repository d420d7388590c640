/*
 * Marks a field or getter for TelephoneValidator. The validator builds one anchored pattern from
 * optional area and city prefixes, each ending in a dash, followed by any of the listed number
 * types. An empty type array is rejected at init.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.TelephoneValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = TelephoneValidator.class)
public @interface Telephone {

	/** 错误消息键 */
	String message() default "";
	
	/** 区号或城市区号是否以0起始 */
	boolean zeroRequired() default false;
	
	/** 是否需要提供区号 */
	boolean requireArea() default false;
	
	/** 是否需要提供城市号 */
	boolean requireCity() default false;
	
	/** 号码类型 */
	TelephoneType[] type() default {TelephoneType.MOBILE, TelephoneType.LOCALE};
}
