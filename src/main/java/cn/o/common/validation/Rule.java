/*
 * Meta-annotation marking a rule annotation and naming the RuleValidator class that FormValidator
 * instantiates for each use of it.
 */
package cn.o.common.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Rule
{
    public Class<? extends RuleValidator> validator();
}
