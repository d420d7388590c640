/*
 * Marks a field or getter to be checked by DecimalValidator as a signed number, or as a list of
 * numbers split by separator. The validator treats min as inclusive and max as exclusive. A
 * precision of 0 lets the validator keep the precision it already holds.
 */
package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.DecimalValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = DecimalValidator.class)
public @interface Decimal {

	/** 错误消息键 */
	String message() default "";
	
	/** 值的最大值 */
	int max() default Integer.MAX_VALUE;
	
	/** 值的最小值 */
	int min() default Integer.MIN_VALUE;
	
	/** 精度 */
	int precision() default 0;
	
	/** 是否可使用 separator() 分隔的多个值 */
	boolean multi() default false;
	
	/** 值的分隔字符 , multi()==true时才有效 */
	String separator() default ",";
}
