/*
 * Maps enum constants to and from their exact name() using the enum type given at construction or
 * through setEnumType.
 */
package cn.o.common.entity.editor;

import java.beans.PropertyEditorSupport;

/**
 * 枚举编辑器
 */
public class EnumEditor extends PropertyEditorSupport {
	private Class<? extends Enum> enumType;

    public EnumEditor(Class<? extends Enum> enumType) {
        this.enumType = enumType;
    }

    @Override
	public void setAsText(String text) {
		if (text != null && text.length() > 0) {
			// Enum.valueOf is case-sensitive and throws IllegalArgumentException for unknown
			// names, e.g. "red" does not match RED.
			setValue(Enum.valueOf(enumType, text));
		}
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if (value != null) {
			// Uses name() rather than toString, so the text goes back through setAsText even when
			// toString is overridden.
			return ((Enum) value).name();
		} else {
			return "";
		}
	}

	public Class<? extends Enum> getEnumType() {
		return enumType;
	}

	public void setEnumType(Class<? extends Enum> enumType) {
		this.enumType = enumType;
	}

}
