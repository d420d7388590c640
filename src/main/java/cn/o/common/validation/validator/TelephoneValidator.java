/*
 * Builds one anchored pattern from a Telephone annotation and leaves matching and JavaScript
 * output to PatternRuleValidator.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.Telephone;
import cn.o.common.validation.rule.TelephoneType;

public class TelephoneValidator extends PatternRuleValidator implements RuleValidator<Telephone> {

	@Override
	public void init(String simpleName, String fieldName, Telephone annotation) {
		super.init(simpleName, fieldName, annotation.message(), Telephone.class);
		final StringBuilder str = new StringBuilder();
		if (annotation.requireArea()) {
			// zeroRequired makes the leading 0 mandatory; without it the 0 is optional.
			str.append(annotation.zeroRequired() ? "0" : "0?");
			str.append(TelephoneType.AREA.getPattern());
			str.append('-');
		}
		if (annotation.requireCity()) {
			str.append(annotation.zeroRequired() ? "0" : "0?");
			str.append(TelephoneType.CITY.getPattern());
			str.append('-');
		}
		final TelephoneType[] types = annotation.type();
		int len = types.length;
		// A single type is appended as is. Several types become alternatives such as
		// ((MOBILE)|(LOCALE)), with the last | removed. With requireArea and requireCity set,
		// zeroRequired off and the default types, the result is
		// ^0?AREA-0?CITY-((MOBILE)|(LOCALE))$.
		switch(len) {
		case 0: throw new IllegalArgumentException("Param 'type' of '" + Telephone.class.getName() + "' is required .");
		case 1: str.append(types[0].getPattern()); break;
		default: str.append('('); 
			for (TelephoneType type : types) {
				str.append('(');
				str.append(type.getPattern());
				str.append(")|");
			}
			str.deleteCharAt(str.length() - 1);
			str.append(')');				
		}
		super.setPatternString("^" + str + "$");
	}
}
