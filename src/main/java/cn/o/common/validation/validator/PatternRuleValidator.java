/*
 * Base class for validators that accept a value only when it matches one regular expression in
 * full. A subclass's init must call setPatternString, which keeps the source text for the
 * JavaScript output and the compiled pattern for validate. Both are null until that call.
 */
package cn.o.common.validation.validator;

import cn.o.common.util.StringUtils;
import cn.o.common.validation.rule.Mask;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

import org.springframework.validation.Errors;

public abstract class PatternRuleValidator extends AbstractRuleValidator {

	private Pattern pattern;
	
	private String patternString;
	
	/**
	 * Every subclass reports the rule name of Mask here rather than one for its own annotation.
	 */
	private String jsName = StringUtils.getLowerName(Mask.class);
	
	@Override
	public String getJsName() {
		return this.jsName;
	}
	
	public Pattern getPattern() {
		return pattern;
	}
	
	@Override
	protected void createJsParams(Writer out) throws IOException {
		this.createJsParams(out, false, null);
	}
	
	protected final void createJsParams(Writer out, boolean multi, String separator) throws IOException {
		out.write("this.mask=/");
		// Backslashes are doubled because the literal sits inside a double-quoted string written
		// by createJs. Slashes are escaped so they do not end the /.../ literal; for example, \d
		// becomes \\d.
		String str = this.patternString.replace("\\", "\\\\");
		str = str.replace("/", "\\\\/");
		out.write(str);
		out.write("/;");
		out.write("this.multi=");
		out.write(Boolean.toString(multi));
		out.write(";");
		out.write("this.separator='");
		out.write(separator==null ? "" : separator);
		out.write("';");
	}

	public void validate(String value, Errors errors, String message) {
		
		// Null and empty values pass, and the whole value must match, not just a part of it.
		if (value != null && value.length() > 0 && !pattern.matcher(value).matches())
			errors.rejectValue(this.getFieldName(), this.getMessage(), this.getMessageParams(), message);
	}

	public void setPatternString(String patternString) {
		this.patternString = patternString;
		this.pattern = Pattern.compile(patternString);
	}

	@Override
	protected Object[] getMessageParams() {
		// The pattern text is the only message parameter, available as {0}.
		return new Object[]{this.patternString};
	}
}
