/*
 * Finds, caches and applies the PropertyEditor for each property of a bean class, converting
 * between property values and text. The scan gives a property's Editor annotation first say, then
 * gives enums an EnumEditor, gives collections with a OneToMany or ManyToMany target a collection
 * editor, and gives Entity-typed properties a simple editor. Class-level Editors entries then
 * override same-named results. The cache keeps one name-to-editor map per class. getValue and
 * getText fall back to PropertyEditorManager and then to a String constructor or toString. Cached
 * editors are shared, so each use locks on the editor.
 */
package cn.o.common.entity.editor;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanException;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;
import cn.o.common.beans.Editor;
import cn.o.common.beans.Editors;
import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

/**
 * 编辑器工具类
 */
public abstract class EditorUtils {
	private EditorUtils() {
	}
	
	/**
	 * 编辑器缓存
	 */
	private final static Cache<Class, Map<String, PropertyEditor>> editors = new Cache<Class, Map<String, PropertyEditor>>(
			new CacheValueBuilder<Class, Map<String, PropertyEditor>>() {

				@Override
				public Map<String, PropertyEditor> getValue(Class type) throws Exception {
					Map<String, PropertyEditor> rs = new HashMap<String, PropertyEditor>();
					
					// Passing false leaves out collections with a concrete element type, so in
					// getValue those properties fall back to PropertyEditorManager or the String
					// constructor.
					Collection<EditorProperty> coll = getEditorProperty(type, false);
					for (EditorProperty e : coll) {
						rs.put(e.getPropertyName(), e.getEditor());
					}
					return rs;
				}

			});

	/**
	 * 用指定的编辑器将字符串转换为指定类型属性值
	 * 
	 * @param type
	 *            实体类型
	 * @param property
	 *            属性名称
	 * @param text
	 *            字符串
	 * @return 转换后的值
	 */
	public static Object getValue(Class type, String property, String text) {
		// Null or empty text returns null before any lookup, so no editor is ever asked to parse
		// "".
		if (text == null || text.length() == 0) {
			return null;
		}
        PropertyEditor editor = editors.get(type).get(property);//获取自定义的转换器
        Class propertyType = BeanUtils.getBeanInfo(type).getProperty(property).getType();//取的属性的类型
        if (editor == null) {
            //获取系统默认设置的转换器
            editor = PropertyEditorManager.findEditor(propertyType);
        }
        if (editor == null) {
            //没有相应的转换器，使用构造方法转换
            return getValue(propertyType, text);
        }else {
            // Cached editors are shared between callers, and setAsText followed by getValue is two
            // steps over the editor's state, so the pair runs under the editor's lock.
            synchronized (editor) {
                try {
                    editor.setAsText(text);
                    return editor.getValue();
                }catch (Exception e){
                    throw new BeanException("User editor " + editor.getClass().getName() + " set as text " + "( value is '" + text + "') failed for " +
                            "property '" + property + "' " + "of class " + type.getName(), e);
                }

            }
        }
	}
	

	/**
	 * 用指定的编辑器将指定的类型属性值转化为字符串
	 * 
	 * @param type
	 *            实体类型
	 * @param property
	 *            属性名称
	 * @param value
	 *            属性值
	 * @return 字符串
	 */
	public static String getText(Class type, String property, Object value) {
        // Null becomes "" rather than "null".
        if (value == null) {
            return "";
        }
		PropertyEditor editor = editors.get(type).get(property);
        if(editor == null)
            editor =  PropertyEditorManager.findEditor(BeanUtils.getBeanInfo(type).getProperty(property).getType());
        if (editor == null) {
			// With neither a custom nor a registered editor, toString is the text form.
			return value.toString();
		}  else {
            synchronized (editor) {
                try {
                    editor.setValue(value);
                    return editor.getAsText();
                }catch (Exception e){
                    throw new BeanException("User editor " + editor.getClass().getName()
                            + " get as text failed for property '" + property + "' of class " + type.getName(), e);
                }
            }
		}
	}

	private static Object getValue(Class type, String text) {
		// A String type returns the text itself; other types need a public constructor with a
		// single String parameter, e.g. BigDecimal with "1.5".
		if (String.class.equals(type)) {
			return text;
		}
		try {
			Constructor con = type.getConstructor(String.class);
			con.setAccessible(true);
			return con.newInstance(text);
		} catch (Exception ex) {
			throw new UnsupportedOperationException("The class '"
					+ type.getName()
					+ "' must has a constructor , it's unique param is a string .",
					ex);
		}
	}

    /**
     * Reads the Editors annotation from one class and resolves each entry's property against
     * another, so the annotation can sit on a class other than the bean; without the annotation
     * the list is empty.
     */
    public static List<EditorProperty> getEditorProperty(Class editorsAnnotationClass, Class targetClass) {
        List<EditorProperty> rs = new ArrayList<EditorProperty>();
        Editors eds = ((Editors) editorsAnnotationClass.getAnnotation(Editors.class));
        if (eds != null) {
            for (Editor edi : eds.editors()) {
                rs.add(getEditorProperty(targetClass, edi));
            }
        }
        return rs;
    }
	/**
	 * 获取编辑器属性
	 * 
	 * @param clazz
	 * @param editor
	 * @return
	 */
	private static EditorProperty getEditorProperty(Class clazz, Editor editor) {
		if (editor.property() == null) {
			throw new IllegalArgumentException();
		}
		EditorProperty rs = new EditorProperty();
		rs.setPropertyName(editor.property());
		BeanProperty bp = BeanUtils.getBeanInfo(clazz).getProperty(
				editor.property());
		// An unknown property name throws IllegalArgumentException instead of producing an entry
		// with no type.
		if (bp == null) {
			throw new IllegalArgumentException();
		}
		rs.setPropertyType(bp.getType());
		rs.setEditor(BeanUtils.getEditor(editor));
		return rs;
	}
	
	private static void parseCollectionProperty(Map<String, EditorProperty> map,BeanProperty p , boolean includeAbstract){
		Class targetEntity = null;
		OneToMany otm = AnnotationUtils.getAnnotation(p, OneToMany.class);
		if (otm == null) {
			ManyToMany mom = AnnotationUtils.getAnnotation(p, ManyToMany.class);
			if (mom != null) {
				targetEntity = mom.targetEntity();
			}
		} else if (otm.targetEntity() != null) {
			targetEntity = otm.targetEntity();
		}
		// void.class is the default targetEntity of these JPA annotations, meaning none was given,
		// so such collections get no entry.
		if (targetEntity != null && targetEntity != void.class) {
			CollectionEditor ce = null;
			// Abstract or interface targets cannot be instantiated, so their elements are loaded
			// through CollectionEntityEditor; concrete targets get a CollectionEditor only when
			// includeAbstract is true.
			if (BeanUtils.isAbstractOrInterface(targetEntity)) {
				ce = new CollectionEntityEditor();
			} else {
				if(!includeAbstract){//不包含非抽象元素类型的集合属性时跳过
					return;
				}
				ce = new CollectionEditor();
			}
			ce.setElementType(targetEntity);
			// Set-typed properties receive a HashSet and every other collection type an ArrayList.
			if (Set.class.isAssignableFrom(p.getType())) {
				ce.setCollectionType(HashSet.class);
			} else {
				ce.setCollectionType(ArrayList.class);
			}
			EditorProperty rs = new EditorProperty();
			rs.setPropertyName(p.getName());
			rs.setPropertyType(p.getType());
			rs.setEditor(ce);
			map.put(p.getName(), rs);
		}
	}
	/**
	 * 获取编辑器属性
	 * 
	 * @param propertyName
	 * @param propertyType
	 * @param editor
	 * @return
	 */
	@SuppressWarnings("unchecked")
    private static EditorProperty getEditorProperty(String propertyName, Class propertyType,
                                                    PropertyEditor editor) {
		EditorProperty rs = new EditorProperty();
		rs.setPropertyName(propertyName);
		rs.setPropertyType(propertyType);
		rs.setEditor(editor);
		return rs;
	}
	
	private static EditorProperty newEditorProperty(String propertyName, Class propertyType){
		Editor editor = (Editor) propertyType
				.getAnnotation(Editor.class);
		// Without an Editor annotation on the property type, abstract or interface types get
		// SimpleEntityEditor and concrete ones SimpleEditor, both told the entity type.
		if (editor == null) {
			SimpleEditor se = BeanUtils.isAbstractOrInterface(propertyType) ? new SimpleEntityEditor()
					: new SimpleEditor();
			se.setEntityType(propertyType);
			return getEditorProperty(propertyName, propertyType, se);
		} else {
			return getEditorProperty(propertyName, propertyType,
					BeanUtils.getEditor(editor));
		}
	}

	/**
	 * 获取编辑器属性
	 * 
	 * @param clazz
	 * @param includeAbstract 是否包含非抽象元素类型的集合属性
	 * @return
	 */
	private static Collection<EditorProperty> getEditorProperty(Class clazz,boolean includeAbstract) {
		Map<String, EditorProperty> rs = new HashMap<String, EditorProperty>();
		Map<String, BeanProperty> properties = BeanUtils.getBeanInfo(clazz)
				.getProperties();
		for (String prop : properties.keySet()) {
			BeanProperty p = properties.get(prop);
			Editor editor = AnnotationUtils.getAnnotation(p, Editor.class);
			Class propertyType = p.getType();
			// The branches are checked in order and only one applies: property Editor annotation,
			// enum, collection, Entity-annotated type; other properties get no entry.
			if (editor != null) {
				rs.put(p.getName(), getEditorProperty(p.getName(), propertyType,
						BeanUtils.getEditor(editor)));
			} else if (Enum.class.isAssignableFrom(propertyType)) {// 枚举类型
				rs.put(p.getName(),
						newEnumEditorProperty(p.getName(), propertyType));
			} else if (Collection.class.isAssignableFrom(propertyType)) {
				parseCollectionProperty(rs ,p, includeAbstract);
			} else if (propertyType.getAnnotation(Entity.class) != null) {// 实体
					rs.put(p.getName(),
							newEditorProperty(p.getName(), propertyType));
			}

		}
		// Class-level Editors are applied last, so they replace any same-named editor found from
		// the properties.
		List<EditorProperty> classEditors = getEditorProperty(clazz, clazz);
		for (EditorProperty ep : classEditors) {
			rs.put(ep.getPropertyName(), ep);
		}
		// The order of the results follows HashMap iteration, not declaration order.
		return rs.values();
	}
	
	private static EditorProperty newEnumEditorProperty(String name,Class propertyType){
		EditorProperty rs = new EditorProperty();
		rs.setPropertyName(name);
		rs.setPropertyType(propertyType);
		rs.setEditor(new EnumEditor(propertyType));
		return rs;
	}

	/**
	 * 获取编辑器属性，含非抽象元素类型的集合属性。
	 * 
	 * @param clazz
	 * @return
	 */
	public static Collection<EditorProperty> getEditorProperty(Class clazz) {
		// Unlike the cached map, this public form also covers collections with a concrete element
		// type.
		return getEditorProperty(clazz, true);
	}

}
