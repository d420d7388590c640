/*
 * Builds the save sub-path from an optional fixed prefix followed by an optional date-formatted
 * folder, so uploads can be grouped by date. Both parts are bean properties, which can be set
 * through the params of a FileSave entry.
 */
package cn.o.common.web.upload;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件存储接口，用于自定义文件存储方式。
 */
public class DefaultFileSaver extends AbstractFileSaver {
	
	protected static final String PATH_SEPARATOR = System.getProperty("file.separator");
	
	private String prefix;

	private DateFormat formater;

	protected String getSavePath(File rootFolder) {
		String path = "";
		if (prefix != null) {
			path = prefix;
		}
		if (formater != null) {
			// With prefix "/img" and format "yyyyMM", the result is "/img", the platform
			// separator, then the formatted date. Without a prefix, the path starts with the
			// separator, and save strips it.
			path += PATH_SEPARATOR + formater.format(new Date());
		}
		return path;
	}

	/**
	 * @set formater
	 */
	public void setFormater(DateFormat formater) {
		this.formater = formater;
	}

	/**
	 * @set prefix
	 */
	public void setPrefix(String prefix) {
		// Adds a leading slash when it is missing, and save removes it again. A null prefix throws
		// here.
		this.prefix = prefix.startsWith("/") ? prefix : '/' + prefix;
	}

	/**
	 * 通过日期格式字符串设置formater。
	 * 
	 * @param format
	 *            日期格式字符串。
	 */
	public void setFormater(String format) {
		formater = new SimpleDateFormat(format);
	}

	/**
	 * @get formater
	 */
	public DateFormat getFormater() {
		return formater;
	}

	/**
	 * @get prefix
	 */
	public String getPrefix() {
		return prefix;
	}

}
