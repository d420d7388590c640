/*
 * Reflection helpers for JavaBeans: property metadata comes from BeanInfo objects obtained through
 * a cache keyed by class, and get, set and copyProperties use that metadata to call getters and
 * setters. Instantiation goes through newInstance, which getInstance caches per class and
 * getEditor combines with initBean to build a configured PropertyEditor from an @Editor
 * annotation. Reflective failures are wrapped in BeanException, but an unknown property name
 * raises NullPointerException.
 */
package cn.o.common.beans;

import cn.o.common.annotation.Param;
import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;

import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public abstract class BeanUtils {
	private BeanUtils() {}

	/**
	 * getBeanInfo reads from this cache, whose builder introspects a class through the BeanInfo
	 * constructor.
	 */
	private static final Cache<Class, BeanInfo> beans = new Cache<Class, BeanInfo>(new CacheValueBuilder<Class, BeanInfo>() {
		@Override
		public BeanInfo getValue(Class type) {
			return new BeanInfo(type);
		}
	});

	/**
	 * Backs getInstance; each value is made by the no-arg newInstance, so a class without an
	 * accessible no-arg constructor fails there with BeanException.
	 */
	private static final Cache<Class, Object> instances = new Cache<Class, Object> (new CacheValueBuilder<Class, Object>() {
		@Override
		public Object getValue(Class type) {
			return newInstance(type);
		}
	});

	public static BeanInfo getBeanInfo(Class type) {
		return beans.get(type);
	}

	/**
	 * Each Param is applied through a public setter taking one String, named from the param name
	 * with its first letter upper-cased, e.g. name timeout calls setTimeout(String) with the
	 * value. The first failing param stops the loop, and params applied before it stay applied.
	 */
	public static void initBean(Object bean, Param[] params) {
		if (params == null || params.length <= 0) return;
		Class c = bean.getClass();
		for (Param param: params) {
			// An empty name makes substring(0, 1) throw StringIndexOutOfBoundsException, outside
			// both try blocks.
			String name = param.name().substring(0, 1).toUpperCase() + param.name().substring(1);
			Method m = null;
			try {
				m = c.getMethod("set" + name, String.class);
			} catch (Exception ex) {
				throw new BeanException("Inject property '" + param.name() + "' of class " + c.getName() + " error , it's required a method set" + name + "(java.lang.String) .", ex);
			}
			try {
				m.setAccessible(true);
				m.invoke(bean, param.value());
			} catch (Exception ex) {
				throw new BeanException("Inject property '" + param.name() + "' of class " + bean.getClass() + " error , property value is '" + param.value() + "' .", ex);
			}
		}
	}

	/**
	 * The value goes to the setter as is, so a type mismatch fails inside invoke and comes back as
	 * BeanException.
	 */
	public static void set(Object object, String propertyName, Object propertyValue) {
		BeanInfo bean =  getBeanInfo(object.getClass());
		BeanProperty bp = bean.getProperty(propertyName);
		if (bp == null) {
			// An unknown property raises NullPointerException, not BeanException, so callers
			// catching only BeanException won't see it.
			throw new NullPointerException("Property '"+propertyName+ "' not found in class "+object.getClass().getName());
		}
		Method m = bp.getWriteMethod();
		if (m == null) {
			throw new BeanException("Write method not found in property '"+propertyName+ "' not found in class "+object.getClass().getName());
		}
		try {
			m.invoke(object, propertyValue);
		} catch (Exception ex) {
			throw new BeanException("Set property '"+propertyName+"' of class "+object.getClass().getName()+" failed , value is '"+propertyValue+"'", ex);
		}
	}

	public static Object get(Object object, String propertyName) {
		BeanProperty bp = getBeanInfo(object.getClass()).getProperty(propertyName);
		if (bp == null) {
			throw new NullPointerException("Property '"+propertyName+ "' not found in class "+object.getClass().getName());
		}
		Method m = bp.getReadMethod();
		if (m == null) {
			throw new BeanException("Read method not found in property '"+propertyName+ "' not found in class "+object.getClass().getName());
		}
		try {
			return m.invoke(object);
		} catch (Exception ex) {
			throw new BeanException("Get property '"+propertyName+"' of class "+object.getClass().getName()+" failed .", ex);
		}
	}

	/**
	 * Metadata comes from the array's declared component type, not each element's class, so a
	 * property found only on a subclass isn't found for a Base[] holding subclass objects. Results
	 * keep the input order, and a null element makes invoke fail, which surfaces as BeanException.
	 */
	public static Object[] get(Object[] objects, String propertyName) {
		Class type = objects.getClass().getComponentType();
		BeanProperty bp = getBeanInfo(type).getProperty(propertyName);
		if (bp == null) {
			throw new NullPointerException("Property '"+propertyName+ "' not found in class "+type.getName());
		}
		Method m = bp.getReadMethod();
		if (m == null) {
			throw new BeanException("Read method not found in property '"+propertyName+ "' not found in class "+type.getName());
		}
		Object[] results = new Object[objects.length];
		try {
			for (int i = 0; i < objects.length; i++) {
				results[i] = m.invoke(objects[i]);
			}
			return results;
		} catch (Exception ex) {
			throw new BeanException("Get property '"+propertyName+"' of class "+type.getName()+" failed .", ex);
		}
	}

	public static Class forName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new BeanException(ex);
		}
	}

	public static Object newInstance(String className) {
		return newInstance(forName(className));
	}

	/**
	 * 无参数实例化
	 * @param type
	 * @param <T>
	 * @return
	 */
	public static <T> T newInstance(Class<T> type) {
		// Checked only when assertions are enabled; otherwise a null type ends in
		// NullPointerException.
		assert type != null : "Param type is null .";
		try {
			return type.newInstance();
		} catch (Exception ex) {
			throw new BeanException("Class "+type.getName()+" required a no params and public constructor .", ex);
		}
	}

	public static <T> T getInstance(Class<T> type) {
		return (T) instances.get(type);
	}

	/**
	 * Constructor lookup uses each argument's runtime class exactly, e.g. a String argument
	 * matches only a constructor declared with String, not with Object or CharSequence. A null
	 * args array selects the no-arg constructor.
	 */
	public static <T> T newInstance(Class<T> type, Object... args) {
		Class[] argsType = null; 
		if (args != null) {
			argsType = new Class[args.length];
			for (int i  = 0 ; i< args.length; i ++) {
				argsType[i] = args[i] == null? null : args[i].getClass();
			}
		}
		try {
			Constructor<T> con = type.getConstructor(argsType);
			return con.newInstance(args);
		} catch (NoSuchMethodException ex) {
			throw new BeanException(getConstructorDeclare(type ,argsType) + " not found in class " + type.getName(), ex);
		} catch (Exception ex) {
			throw new BeanException(getConstructorDeclare(type , argsType) + " invoke failed .", ex);
		}
	}

	/**
	 * Builds the message text, e.g. Foo with arguments "a" and null gives Constructor 'public Foo
	 * (java.lang.String,null); the trailing comma is deleted after the loop.
	 */
	private static String getConstructorDeclare(Class type, Class[] argsType) {
		StringBuilder declare = new StringBuilder("Constructor 'public "+type.getSimpleName() + " (");
		if (argsType != null) {
			for (Class argType: argsType) {
				declare.append(argType == null ? "null" : argType.getName());
				declare.append(',');
			}
			declare.deleteCharAt(declare.length() - 1);
		}
		declare.append(')');
		return declare.toString();
	}
	
	/**
	 * Instantiates the editor class through its no-arg constructor, then applies the annotation's
	 * params as String setters via initBean.
	 */
	public static PropertyEditor getEditor(Editor editor) {
		PropertyEditor result =newInstance(editor.value());
		initBean(result, editor.params());
		return result;
	}
	
	/**
	 * Interfaces are caught first; any other type counts when its modifiers include abstract.
	 */
	public static boolean isAbstractOrInterface(Class type) {
		if (type.isInterface()) {
			return true;
		} else {
			int modifier = type.getModifiers();
			if (Modifier.isAbstract(modifier)) return true;
		}
		return false;
	}
	
	/**
	 * Copies by matching names: a source property needs a getter, the same-named target property
	 * needs a setter, and the target type must be assignable from the source type, e.g. Integer to
	 * Number copies but int to Integer is skipped. Both types come from getType, so an attached
	 * field's type is used. The class property is skipped because no target has a setter for it.
	 * Any failure stops the loop with earlier copies already written.
	 */
	@SuppressWarnings("unchecked")
	public static void copyProperties(Object source, Object target) {
		Map<String, BeanProperty> sourceProp = getBeanInfo(source.getClass()).getProperties();
		try {
			Map<String, BeanProperty> targetProp = getBeanInfo(target.getClass()).getProperties();
			for (String p: sourceProp.keySet()) {
				BeanProperty bp = sourceProp.get(p);
				if (bp.getReadMethod() == null) continue;
				BeanProperty b = targetProp.get(p);
				if (b == null || b.getWriteMethod() == null) continue;
				if (b.getType().isAssignableFrom(bp.getType())) {
					Object value = bp.getReadMethod().invoke(source);
					b.getWriteMethod().invoke(target, value);
				}
			}
		} catch (Exception ex) {
			throw new BeanException(ex);
		}
		
	}
}
