/*
 * Checks that a string is a signed decimal number within bounds, or that each part of a
 * separator-split list is. Setup runs through either the three-argument constructor or
 * init(annotation); both end in setPattern, which compiles the precision into the pattern.
 * validate first matches the pattern, then turns the value into an int with getInt and compares it
 * with min (inclusive) and max (exclusive). A failure is reported through Spring Errors.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.PersistenceRuleValidator;
import cn.o.common.validation.rule.Decimal;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

import javax.persistence.Column;

import org.springframework.validation.Errors;

public class DecimalValidator extends AbstractRuleValidator implements PersistenceRuleValidator<Decimal> {

	/** 最大值 */
	private int max;
	
	/** 最小值 */
	private int min;
	
	/** 精度 */
	private int precision;
	
	/** 是否可使用 separator() 分隔的多个值 */
	private boolean multi;
	
	/** 值的分隔符 */
	private String separator= ",";

	/** 正则表达式 */
	private Pattern pattern;
	
	public DecimalValidator() {
		super();
	}

	/**
	 * Used without an annotation: the bounds span the whole int range, multi stays false, and the
	 * message key falls back to the built default.
	 */
	public DecimalValidator(String simpleName, String fieldName, int precision) {
		super.init(simpleName, fieldName, "", Decimal.class);
		this.max = Integer.MAX_VALUE;
		this.min = Integer.MIN_VALUE;
		this.precision = precision;
		this.setPattern();
	}
	
	@Override
	public void init(String simpleName, String fieldName, Decimal annotation) {
		super.init(simpleName, fieldName, annotation.message(), Decimal.class);
		this.max = annotation.max();
		this.min = annotation.min();
		this.multi = annotation.multi();
		this.separator = annotation.separator();
		
		// An annotation precision of 0 keeps whatever precision is already held, for example one
		// set earlier by init(Column).
		if (annotation.precision() != 0) {
			this.precision = annotation.precision();
		}
		
		this.setPattern();
	}
	
	private void setPattern() {		
		// With precision 0 only integers pass. Otherwise up to precision digits may follow a
		// point, so with precision 2, 1.25 and 1. pass but 1.255 and 01 fail.
		if (this.precision == 0)
			this.pattern = Pattern.compile("^[+-]?(0|([1-9]+[0-9]*))$");
		else
			this.pattern = Pattern.compile("^[+-]?(0|[1-9]+[0-9]*)(\\x2E[0-9]{0," + this.precision + "})?$");
	}
	
	@Override
	public void init(Column column) {
		// Only the field changes and the pattern is not recompiled, so this call affects matching
		// only if it comes before init(annotation).
		this.precision = column.precision();
	}

	@Override
	public void validate(String value, Errors errors, String message) {
		
		// Null and empty values pass; RequiredValidator is the rule that rejects them.
		if (value != null && value.length() > 0) {
			
			boolean rs = false;

			if (multi) {
				// split treats separator as a regular expression and drops trailing empty parts.
				// So "1,2," checks only 1 and 2, while "1,,2" fails because an empty part does not
				// match the pattern.
				for (String s : value.split(separator)) {
					rs = validate(s);
					if (!rs)
						break;
				}
				
			} else {
				rs = validate(value);
			}
			
			if (!rs)
				errors.rejectValue(super.getFieldName(), super.getMessage(), this.getMessageParams(), message);
		}
	}
	
	private boolean validate(String value) {
		
		boolean rs = this.pattern.matcher(value).matches();
		
		if (rs) {
			try {
				int i = this.getInt(value);
				rs = i < this.max && i >= this.min;
			} catch (NumberFormatException ex) {
				// The pattern takes any number of digits; one beyond int lies outside min and max.
				rs = false;
			}
		}
		
		return rs;
	}
	
	/**
	 * A fractional value counts as its integer part plus one, away from zero. For example, 3.2
	 * becomes 4, so max 4 rejects it, and -5.5 becomes -6, so min -5 rejects it.
	 */
	private int getInt(String value) {
		// The point is found even with no digits after it, so 3. counts as 4. For -0.5, "-0"
		// parses to 0 and the -1 gives -1, so min 0 rejects it.
		int k = value.indexOf('.');
		return k == -1 ? Integer.parseInt(value) : Integer.parseInt(value.substring(0, k)) + (value.startsWith("-") ? -1 : 1);
	}

	/**
	 * The settings are written as assignments inside the function body that createJs builds, and
	 * the separator goes in single quotes.
	 */
	@Override
	protected void createJsParams(Writer out) throws IOException {
		out.write("this.min=");
		out.write(Integer.toString(this.min));
		out.write(";");
		out.write("this.max=");
		out.write(Integer.toString(this.max));
		out.write(";");
		out.write("this.precision=");
		out.write(Integer.toString(this.precision));
		out.write(";");
		out.write("this.multi=");
		out.write(Boolean.toString(this.multi));
		out.write(";");
		out.write("this.separator='");
		out.write(this.separator);
		out.write("';");
	}

	@Override
	protected Object[] getMessageParams() {
		// Message texts refer to these positionally: {0} is min, {1} max, {2} precision and {3}
		// separator.
		return new Object[]{this.min, this.max, this.precision, this.separator};
	}
}
