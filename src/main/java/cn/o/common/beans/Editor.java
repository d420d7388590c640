/*
 * Names a PropertyEditor class plus String params that BeanUtils.getEditor instantiates and
 * applies via setters; it is allowed on types, annotation types, fields and methods, and is
 * inherited by subclasses when placed on a class.
 */
package cn.o.common.beans;

import cn.o.common.annotation.Param;

import java.beans.PropertyEditor;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.ANNOTATION_TYPE,ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Editor {
    String property() default "";
    Class<? extends PropertyEditor> value();
    Param[] params() default {};
}
