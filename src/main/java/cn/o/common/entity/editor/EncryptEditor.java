/*
 * Text given to this editor is stored as its SecurityUtils.encrypt result, and getAsText always
 * returns "", so the stored value is never shown as text. Blank input leaves the value unchanged.
 */
package cn.o.common.entity.editor;

import cn.o.common.util.SecurityUtils;

import java.beans.PropertyEditorSupport;

/**
 * 加密编辑器
 * 
 */
public class EncryptEditor extends PropertyEditorSupport {
	@Override
	public String getAsText() {

		return "";
	}

	@Override
	public void setAsText(String text) {
		if (text != null && text.length() > 0) {
			setValue(SecurityUtils.encrypt(text));
		}
	}
}
