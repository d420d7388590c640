/*
 * Describes one saver: the FileSaver class that Uploader.init instantiates, DefaultFileSaver
 * unless another is given, and the params applied to the new instance as bean properties.
 */
package cn.o.common.web.upload;

import cn.o.common.annotation.Param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文件保存注解。
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FileSave {

    Class<? extends FileSaver> saver() default DefaultFileSaver.class;

    Param[] params() default {};

}
