/*
 * Type-level annotation listing bean params that ActionUtils.initParams applies to the annotated
 * action. Subclasses inherit it.
 */
package cn.o.common.webflow;

import cn.o.common.annotation.Param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ActionParams {
    
    Param[] params();
    
}
