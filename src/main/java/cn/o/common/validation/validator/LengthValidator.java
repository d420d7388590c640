/*
 * Checks a string's length against inclusive min and max bounds, counting GBK bytes or characters
 * depending on chinese. max can come from the constructor, init(Column) or the annotation, and the
 * same settings are written out for the JavaScript check.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.PersistenceRuleValidator;
import cn.o.common.validation.rule.Length;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Logger;

import javax.persistence.Column;

import org.springframework.validation.Errors;

public class LengthValidator extends AbstractRuleValidator implements PersistenceRuleValidator<Length> {

	protected static final Logger logger = Logger.getLogger("com.yidong.validation.validator");

	/** 最小长度 */
	private int min;
	
	/** 最大长度 */
	private int max;
	
	/** 中文字符是否算两个字符（两个字节），默认为算两个 */
	private boolean chinese;

	public LengthValidator() {
		super();
	}
	
	/**
	 * Used without an annotation: min stays 0 and chinese stays false, so characters are counted.
	 */
	public LengthValidator(String simpleName, String fieldName, int max) {
		super.init(simpleName, fieldName, "", Length.class);
		this.max = max;
	}

	@Override
	public void init(String simpleName, String fieldName, Length annotation) {
		super.init(simpleName, fieldName, annotation.message(), Length.class);
		this.min = annotation.min();
		// An earlier max survives the default 255, so a column length of 50 followed by a default
		// annotation keeps 50. An explicit max of 100 replaces it, and with no earlier max the 255
		// is taken.
		if (annotation.max() != 255 || this.max == 0)
			this.max = annotation.max();
		this.chinese = annotation.chinese();
		// These checks run only when assertions are enabled for the JVM.
		assert this.min >= 0 : "Param min must more than or equal zero .";
		assert this.max >= this.min: "Param max must more than or equal param min .";
	}
	
	@Override
	public void init(Column column) {
		this.max = column.length();
	}

	@Override
	public void validate(String value, Errors errors, String message) {
		
		if (value != null && value.length() > 0) {
			
			int len = 0;
			
			try {
				// With chinese the length is counted in GBK bytes, so a Chinese character counts
				// two; otherwise in characters. If encoding fails, len stays 0 and is checked as such.
				len = this.chinese ? value.getBytes("GBK").length : value.length();
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
			
			// Both bounds are inclusive: min 2 and max 4 accept lengths 2, 3 and 4.
			if (len < this.min || len > this.max)
				errors.rejectValue(super.getFieldName(), super.getMessage(), this.getMessageParams(), message);
		}
	}

	@Override
	protected void createJsParams(Writer out) throws IOException {
		out.write("this.min=");
		out.write(Integer.toString(this.min));
		out.write(";");
		out.write("this.max=");
		out.write(Integer.toString(this.max));
		out.write(";");
		out.write("this.chinese=");
		out.write(Boolean.toString(this.chinese));
		out.write(";");
	}
	
	@Override
	protected Object[] getMessageParams() {
		// Integer division applies, so a max of 21 is shown as 10.
		return new Object[]{this.min, this.chinese ? this.max / 2 : this.max};
	}

	@Override
	public String toString() {
		return "length : min=" + this.min + ",max=" + this.max + ",chinese=" + this.chinese + ",message="
				+ super.getMessage();
	}
}
