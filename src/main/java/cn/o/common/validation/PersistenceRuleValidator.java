/*
 * Rule validator that also accepts a JPA @Column, given before its annotation init.
 */
package cn.o.common.validation;

import java.lang.annotation.Annotation;

import javax.persistence.Column;

public interface PersistenceRuleValidator<T extends Annotation> extends
    RuleValidator<T>
{
    public void init(Column column);
}
