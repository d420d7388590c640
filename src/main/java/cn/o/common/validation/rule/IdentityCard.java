/*
 * Marks a field or getter to be checked by IdentityCardValidator, which @Rule names. The only
 * setting is the error message key, and it is empty by default.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.IdentityCardValidator;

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
@Rule(validator = IdentityCardValidator.class)
public @interface IdentityCard {

	/** 错误消息键 */
	String message() default "";
}
