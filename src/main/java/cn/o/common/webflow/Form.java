/*
 * Type-level annotation that ActionUtils.initForm reads to configure a FormAction's object class,
 * object name, scopes and validator. Subclasses inherit it.
 */
package cn.o.common.webflow;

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
public @interface Form {

	/**
	 * An empty name makes initForm derive one from objectClass, such as "userForm".
	 */
	String objectName() default "";

	Class objectClass();

	ScopeType objectScope() default ScopeType.REQUEST;

	ScopeType errorsScope() default ScopeType.REQUEST;

	/**
	 * When false, initForm sets no validator.
	 */
	boolean validate() default true;

	/**
	 * Limits validation to these properties; an empty array validates the whole class.
	 */
	String[] properties() default {};

}
