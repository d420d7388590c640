/*
 * Runtime-visible marker on a type, field or method that points to another class through type,
 * optionally narrowed to one property by propertyName.
 */
package cn.o.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Refrence {
	Class type();
	String propertyName() default "";//属性名称
}
