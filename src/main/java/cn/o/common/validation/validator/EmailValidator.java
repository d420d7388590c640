/*
 * Checks e-mail addresses against a fixed pattern, either the whole value or each part split by
 * the annotation's separator. It uses PatternRuleValidator for the compiled pattern and passes
 * multi and separator to its JavaScript writer. A rejection carries no message parameters.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.Email;

import java.io.IOException;
import java.io.Writer;

import org.springframework.validation.Errors;

public class EmailValidator extends PatternRuleValidator implements RuleValidator<Email> {

	private static final String PATTERN = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

	private boolean multi;

	private String separator;
	
	@Override
	public void init(String simpleName, String fieldName, Email annotation) {
		super.init(simpleName, fieldName, annotation.message(), Email.class);
		this.multi = annotation.multi();
		this.separator = annotation.separator();
		super.setPatternString(PATTERN);
	}
	
	@Override
	public void validate(String value, Errors errors, String message) {
		
		if (value != null && value.length() > 0) {
			
			boolean rs = false;
			
			if (this.multi) {
				// The separator acts as a regular expression, and a trailing separator adds no
				// empty part.
				for (String s : value.split(this.separator)) {
					rs = super.getPattern().matcher(s).matches();
					if (!rs)
						break;
				}
				
			}
			else {
				rs = super.getPattern().matcher(value).matches();
			}
			
			if (!rs)
				errors.rejectValue(super.getFieldName(), super.getMessage(), message);
		}
	}
	
	@Override
	protected void createJsParams(Writer out) throws IOException {
		super.createJsParams(out, this.multi, this.separator);
	}
	
	@Override
	public String toString() {		
		return "email : message=" + super.getMessage();
	}
}
