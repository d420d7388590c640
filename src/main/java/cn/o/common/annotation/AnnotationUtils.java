/*
 * Looks up annotations by walking a class hierarchy or a bean property's getter and field. The two
 * class lookups share one search order: the class, then its superclasses short of Object, then the
 * class's own interfaces. One returns the annotation and the other returns the class that carries
 * it. The collection methods instead keep annotations whose own type is marked with a given
 * meta-annotation, and they share findAnnotations for that test.
 */
package cn.o.common.annotation;

import cn.o.common.beans.BeanProperty;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class AnnotationUtils {
	private AnnotationUtils(){}
	
	/**
	 * Searches clazz and its superclasses up to Object first, then only the interfaces clazz
	 * itself declares; null if none carry it. An interface or a primitive type has no superclass,
	 * so only clazz itself is searched before its interfaces.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Annotation> T getAnnotation(Class clazz, Class<T> annotationType) {
		Class cls = clazz;
		while (cls != null && !Object.class.equals(cls)) {
			T t = (T) cls.getAnnotation(annotationType);
			if (t != null) return  t;
			cls = cls.getSuperclass();
		}
		Class[] interfaces = clazz.getInterfaces();
		for (Class c: interfaces) {
			T t = (T) c.getAnnotation(annotationType);
			if (t != null) return t;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Annotation> Class getDeclareClass(Class clazz, Class<T> annotationType) {
		Class cls = clazz;
		while (cls != null && !Object.class.equals(cls)) {
			T t = (T) cls.getAnnotation(annotationType);
			if (t != null) return cls;
			cls = cls.getSuperclass();
		}
		Class[] interfaces = clazz.getInterfaces();
		for (Class c: interfaces) {
			T t = (T) c.getAnnotation(annotationType);
			if (t != null) return c;
		}
		return null;
	}
	
	/**
	 * The getter wins over the field: the field is read only when there is no read method or it
	 * lacks the annotation, and null comes back when neither has it.
	 */
	public static <T extends Annotation> T getAnnotation(BeanProperty property, Class<T> annotationType) {
		Method m = property.getReadMethod();
		T t = null;
		if (m != null) {
			t = m.getAnnotation(annotationType);
		}
		if (t == null) {
			Field f = property.getField();
			if (f != null) {
				t = f.getAnnotation(annotationType);
			}
		}
		return t;
	}
	
	/**
	 * Field annotations come before getter annotations in the result, so when the same kind of
	 * annotation sits on both, both instances are returned.
	 */
	public static Annotation[] getAnnotations(BeanProperty property, Class<? extends Annotation> annotationType) {
		List list = new ArrayList();
		Field f = property.getField();
		if (f != null) {
			findAnnotations(f.getAnnotations(), annotationType, list);
		}
		Method m = property.getReadMethod();
		if (m != null) {
			findAnnotations(m.getAnnotations(), annotationType, list);
		}
		Annotation[] anns = new Annotation[list.size()];
		list.toArray(anns);
		return anns;
	}
	
	private static <T extends Annotation> void findAnnotations(Annotation[] anns, Class<T> requiredType, List list) {
		for (Annotation ann: anns) {
			if (ann.annotationType().getAnnotation(requiredType) != null) {
				list.add(ann);
			}
		}
	}
	
	public static <T extends Annotation> Annotation[] getAnnotations(AnnotatedElement element, Class<T> annotationType) {
		List list = new ArrayList();
		Annotation[] anns = element.getAnnotations();
		findAnnotations(anns, annotationType, list);
		anns = new Annotation[list.size()];
		list.toArray(anns);
		return anns;
	}
}
