/*
 * Lists the kinds of telephone number part, each with an unanchored regular expression that
 * TelephoneValidator joins into one pattern.
 */
package cn.o.common.validation.rule;

public enum TelephoneType {

	/** 移动电话 */
	MOBILE("1[1-9][0-9]{9}"),
	
	/** 地区固定电话 */
	LOCALE("[2-9][0-9]{6,7}"),
	
	/** 城市区号 */
	CITY("[1-9][0-9]{1,3}"),
	
	/** 长途区号 */
	AREA("[1-9][0-9]{0,4}");
	
	private String pattern;
	
	private TelephoneType(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
