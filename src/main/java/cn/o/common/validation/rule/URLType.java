package cn.o.common.validation.rule;

/**
 * These patterns carry no anchors. URLValidator adds ^ and $ around the combined pattern.
 */
public enum URLType {

	/** http 或 https 地址 */
	HTTP("https?://[\\w-]+(\\.[\\w-]+)*(:[0-9]{1,5})?(/[^\\s]*)?");

	private String pattern;

	private URLType(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}
}
