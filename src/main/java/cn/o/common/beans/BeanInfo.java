package cn.o.common.beans;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The property map is keyed by JavaBeans property name and is read-only after construction.
 */
public class BeanInfo {
	private Class type;
	private Map<String, BeanProperty> properties;
	
	BeanInfo(Class type) {
		this.type = type;
		try {
			java.beans.BeanInfo info = Introspector.getBeanInfo(type);
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			Map<String, BeanProperty> props = new HashMap<String, BeanProperty>();
			for (PropertyDescriptor pd: pds) {
				BeanProperty bp = new BeanProperty(pd);
				props.put(bp.getName(), bp);
			}
			// Walks from type upward, so a subclass field shadows a superclass field of the same
			// name; Object's fields are never matched. An interface has no superclass, so only its
			// own fields are read.
			Class cls = type;
			while(cls != null && !Object.class.equals(cls)) {
				setField(cls, props);
				cls = cls.getSuperclass();
			}
			properties = Collections.unmodifiableMap(props);
		} catch (IntrospectionException ex) {
			throw new BeanException(ex);
		}
	}
	
	private void setField(Class cls, Map<String, BeanProperty> props) {
		Field[] fields = cls.getDeclaredFields();
		for (Field field: fields) {
			BeanProperty bp = props.get(field.getName());
			// The null check keeps the first, most-derived field found.
			if (bp != null && bp.getField() == null) {
				bp.setField(field);
			}
		}
	}

	public Class getType() {
		return type;
	}
	
	public BeanProperty getProperty(String propertyName) {
		return properties.get(propertyName);
	}
	
	public Map<String, BeanProperty> getProperties() {
		return properties;
	}

}
