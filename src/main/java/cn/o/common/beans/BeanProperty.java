/*
 * Holds one JavaBeans property: its name, type, getter and setter come from a PropertyDescriptor,
 * while the backing field is attached later through the package-private setField, which BeanInfo
 * calls only for a property that has no field yet.
 */
package cn.o.common.beans;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeanProperty {
    private String name;
    private Field field;
    private Class type;
    private Method readMethod; //可读
    private Method writeMethod; //可写
    BeanProperty(PropertyDescriptor pd) {
        name = pd.getName();
        type = pd.getPropertyType();
        readMethod = pd.getReadMethod();
        writeMethod = pd.getWriteMethod();
        
    }

    public Field getField() {
    	return field;
    }
    
    void setField(Field field) {
    	this.field = field;
    }
    
    public String getName() {
        return name;
    }

    public Method getReadMethod() {
        return readMethod;
    }

    public Method getWriteMethod() {
        return writeMethod;
    }
    
    /**
     * 获取字段声明的类型
     * @return
     */
    public Class getType() {
    	// Reports the attached field's declared type when there is one, else the descriptor's
    	// property type, which may differ when a getter returns a wider type.
    	if (field != null) {
    		return field.getType();
    	}
    	return type;
    }
    
}
