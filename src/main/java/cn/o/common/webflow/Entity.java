/*
 * Type-level annotation naming the entity an EntityAction works on. ActionUtils.initEntity copies
 * it into the action, and when entityType is set the other three names are derived from that class
 * instead.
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
public @interface Entity {

	/**
	 * 实体的唯一性标识，默认为id。
	 */
	String entityId() default "id";

	/**
	 * 实体名称，默认为entity。
	 */
	String entityName() default "entity";

	/**
	 * 实体属性类型。
	 */
	Class entityType() default void.class;

	/**
	 * 实体集合属性名称，默认为collection。
	 */
	String collectionName() default "collection";

}
