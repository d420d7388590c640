/*
 * Turns an id string into a new instance of the configured entity type with only that id set, and
 * turns an entity back into the text of its id. The type must be given through the constructor,
 * setEntityType or setEntityClass before setAsText gets non-empty text.
 */
package cn.o.common.entity.editor;

import cn.o.common.beans.BeanException;
import cn.o.common.entity.EntityUtils;

import java.beans.PropertyEditorSupport;

public class SimpleEditor extends PropertyEditorSupport {
	private Class entityType;
	public SimpleEditor(){}
	public SimpleEditor(Class<?> entityType){
		this.entityType = entityType;
	}
	public void setAsText(String text) {
		// Null or empty text leaves the current value unchanged.
		if (text!=null && text.length()>0){ 
			try {
				Object entity = getEntityType().newInstance();
				EntityUtils.setId(entity, EntityUtils.getId(entityType, text));
				setValue(entity);
			} catch (UnsupportedOperationException ex){
				System.out.println("[com.yidong.entity.editor.SimpleEditor]\n" + ex.getMessage());
			} catch (Exception ex) {throw new BeanException(ex);}
		}
	}
	public String getAsText(){ 
		Object value = getValue();
		if (value==null)return "";
		return EntityUtils.getId(value).toString();
	}
	public void setEntityType(Class entityType){
		this.entityType=entityType;
	}
	public void setEntityClass(String entityClass) throws ClassNotFoundException{
		 this.entityType = Class.forName(entityClass);
	}
	public Class getEntityType(){
		return entityType;
	}
}
