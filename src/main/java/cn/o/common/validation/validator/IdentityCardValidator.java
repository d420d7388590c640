/*
 * Rejects a non-empty value unless it matches the 15- or 18-character pattern. For 18 characters,
 * the last character must also equal the check code that checkCode derives from the first 17. Null
 * and empty values are not checked at all.
 */
package cn.o.common.validation.validator;

import cn.o.common.validation.RuleValidator;
import cn.o.common.validation.rule.IdentityCard;

import org.springframework.validation.Errors;

/**
 * 身份证号码：15位数字，或17位数字加一位校验码（0-9或X）。
 * 页面上只校验格式，服务端另外按 GB 11643 校验18位号码的校验码。
 */
public class IdentityCardValidator extends PatternRuleValidator implements RuleValidator<IdentityCard> {

	private static final String PATTERN = "^([0-9]{15}|[0-9]{17}[0-9Xx])$";

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	@Override
	public void init(String simpleName, String fieldName, IdentityCard annotation) {
		super.init(simpleName, fieldName, annotation.message(), IdentityCard.class);
		super.setPatternString(PATTERN);
	}

	@Override
	public void validate(String value, Errors errors, String message) {
		if (value != null && value.length() > 0) {
			// The || short-circuits, so checkCode runs only after the pattern has confirmed the
			// first 17 characters are digits.
			if (!super.getPattern().matcher(value).matches() || (value.length() == 18 && !checkCode(value)))
				errors.rejectValue(super.getFieldName(), super.getMessage(), message);
		}
	}

	private static boolean checkCode(String value) {
		int sum = 0;
		for (int i = 0; i < WEIGHTS.length; i++)
			sum += (value.charAt(i) - '0') * WEIGHTS[i];
		// A sum whose remainder is 2 selects 'X'. A lower-case x matches because the last
		// character is upper-cased before comparing.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(value.charAt(17));
	}
}
