/*
 * Converts between Date values and text with a DateFormat that must be set before first use,
 * either directly or from a SimpleDateFormat pattern. Blank text leaves the value unchanged, and
 * unparseable text becomes an IllegalArgumentException.
 */
package cn.o.common.entity.editor;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期编辑器
 */
public class DateEditor extends PropertyEditorSupport {
	/**
	 * A DateFormat keeps parsing state, so an editor shared across threads needs outside locking,
	 * as EditorUtils provides by synchronizing on the editor.
	 */
	private DateFormat formater;

	@Override
	public String getAsText() {
		Date date = (Date) getValue();
		if (date != null) {
			return formater.format(date);
		} else {
			return "";
		}
	}

	@Override
	public void setAsText(String text) {
		if (text != null && text.length() > 0) {
			try {
				setValue(formater.parse(text));
			} catch (ParseException ex) {
				throw new IllegalArgumentException(ex);
			}
		}
	}

	/**
	 * 设置日期格式
	 * 
	 * @param formater
	 */
	public void setFormater(DateFormat formater) {
		this.formater = formater;
	}

	/**
	 * 设置日期格式
	 * 
	 * @param format
	 *            日期模板
	 */
	public void setFormater(String format) {
		formater = new SimpleDateFormat(format);
	}
}
