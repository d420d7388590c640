package cn.o.common.validation.rule;

import cn.o.common.validation.Rule;
import cn.o.common.validation.validator.LengthValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With chinese, lengths are counted in GBK bytes and the max shown in the message is halved;
 * without it, lengths are counted in characters. A max of 255 counts as not set.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Rule(validator = LengthValidator.class)
public @interface Length {

	/** 错误消息键 */
	String message() default "";
	
	/** 值得最小长度 */
	int min() default 0;
	
	/** 值得最大长度 */
	int max() default 255;
	
	/** 中文字符是否算两个字符（两个字节），默认为算两个 */
	boolean chinese() default true;
}
