/*
 * Annotation, usable only inside other annotations, that names a listener class and the event
 * types it handles. By default these are post-update, post-persist and post-remove. Its params
 * initialize each created instance.
 */
package cn.o.common.entity.event;

import cn.o.common.annotation.Param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Listener {
	EventType[] eventType() default {EventType.POST_UPDATE,EventType.POST_PERSIST,EventType.POST_REMOVE};
	Class<? extends EventListener> listener();
	Param[] params() default {};
}
