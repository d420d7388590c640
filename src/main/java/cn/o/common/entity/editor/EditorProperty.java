/*
 * Holder that pairs a property name and type with the PropertyEditor converting it. EditorUtils
 * fills these objects and keys them by propertyName.
 */
package cn.o.common.entity.editor;

import java.beans.PropertyEditor;

/**
 * 编辑器属性对象
 */
public class EditorProperty {
	private String propertyName;
	private Class propertyType;
	private PropertyEditor editor;

	public String getPropertyName() {
		return propertyName;
	}

	public Class getPropertyType() {
		return propertyType;
	}

	public PropertyEditor getEditor() {
		return editor;
	}

	public void setPropertyType(Class propertyType) {
		this.propertyType = propertyType;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public void setEditor(PropertyEditor editor) {
		this.editor = editor;
	}

	@Override
	public String toString() {
		// Dereferences propertyType and editor, so both must be set first; the result looks like
		// "Editor{propertyName=birthday,propertyType=java.util.Date,editor=...}".
		StringBuilder rs = new StringBuilder("Editor{");
		rs.append("propertyName=");
		rs.append(getPropertyName());
		rs.append(",propertyType=");
		rs.append(getPropertyType().getName());
		rs.append(",editor=" + getEditor().toString());
		rs.append("}");
		return rs.toString();
	}
}
