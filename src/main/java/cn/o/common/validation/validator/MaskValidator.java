/*
 * Checks a value against the regular expression given in a Mask annotation, using
 * PatternRuleValidator for matching, messages and JavaScript settings.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.Mask;

public class MaskValidator extends PatternRuleValidator implements RuleValidator<Mask> {

	@Override
	public void init(String simpleName, String fieldName, Mask annotation) {
		super.init(simpleName, fieldName, annotation.message(), Mask.class);
		super.setPatternString(annotation.value());
	}
}
