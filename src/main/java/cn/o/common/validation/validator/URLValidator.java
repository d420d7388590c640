/*
 * Builds an anchored pattern from the types of a URL annotation and leaves matching and JavaScript
 * output to PatternRuleValidator.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.URL;
import cn.o.common.validation.rule.URLType;

public class URLValidator extends PatternRuleValidator implements RuleValidator<URL> {

	@Override
	public void init(String simpleName, String fieldName, URL annotation) {
		super.init(simpleName, fieldName, annotation.message(), URL.class);
		URLType[] types = annotation.type();
		int len = types.length;
		// An empty type array throws, and a single type is used as is. Several types are joined as
		// ((A)|(B)), with the last | removed, before anchoring with ^ and $.
		switch(len) {
		case 0: throw new IllegalArgumentException();
		case 1: super.setPatternString("^" + types[0].getPattern() + "$"); break;
		default:
			final StringBuilder str = new StringBuilder();
			str.append('('); 
			for (URLType type : types) {
				str.append('(');
				str.append(type.getPattern());
				str.append(")|");
			}
			str.deleteCharAt(str.length() - 1);
			str.append(')');
			super.setPatternString("^" + str + "$");
		}
	}
}
