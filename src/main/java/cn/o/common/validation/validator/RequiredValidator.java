/*
 * Rejects a value that is null or has zero length; unlike the other validators, it does not skip
 * empty input. A string of only spaces passes, since only the length is checked. It writes no
 * JavaScript settings and has no message parameters.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.Required;

import java.io.Writer;

import org.springframework.validation.Errors;

public class RequiredValidator extends AbstractRuleValidator implements RuleValidator<Required> {

	public RequiredValidator() {
		super();
	}
	
	/**
	 * Used without an annotation, so the message key falls back to the built default.
	 */
	public RequiredValidator(String simpleName, String fieldName) {
		super.init(simpleName, fieldName, "", Required.class);
	}
	
	@Override
	public void init(String simpleName, String fieldName, Required annotation) {
		super.init(simpleName, fieldName, annotation.message(), Required.class);
	}
	
	@Override
	public void validate(String value, Errors errors, String message) {
		
		if (value == null || value.length() == 0)
			errors.rejectValue(super.getFieldName(), super.getMessage(), message);
	}

	@Override
	protected void createJsParams(Writer out) {
	}
	
	@Override
	protected Object[] getMessageParams() {
		return null;
	}
	
	@Override
	public String toString() {		
		return "required : message=" + super.getMessage();
	}
}
