/*
 * Property editor that turns a comma-separated id list into a collection of new element instances
 * carrying only those ids, and back into such a list. The collection and element types must be set
 * first, as Class objects or by class name. setAsText instantiates both reflectively, and
 * getAsText needs elementType to build a typed array for EntityUtils.getIds. Null or empty text
 * leaves the current value untouched.
 */
package cn.o.common.entity.editor;

import cn.o.common.beans.BeanException;
import cn.o.common.beans.BeanUtils;
import cn.o.common.entity.EntityUtils;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;
import java.util.Collection;

/**
 * 集合编辑器
 */
public class CollectionEditor extends PropertyEditorSupport {
	private Class<? extends Collection> collectionType;
	private Class elementType;

	@Override
	public void setAsText(String text) {
		if (text != null && text.length() > 0) {
			try {
				// Each piece is converted through EntityUtils.getId to the element's id type; e.g.
				// "3,5" with a Long id gives two fresh elements with ids 3 and 5, and nothing is
				// loaded.
				String[] str = text.split(",");
				Collection value = (Collection) getCollectionType()
						.newInstance();
				for (String s : str) {
					Object entity = getElementType().newInstance();
					EntityUtils.setId(entity,
							EntityUtils.getId(elementType, s));
					value.add(entity);
				}
				setValue(value);
			} catch (Exception ex) {
				throw new BeanException(ex);
			}
		}
	}

	@Override
	public String getAsText() {
        Object value = getValue();
		if (value == null) {
			return "";
		}
        Object[] v = null;
        if (value instanceof Collection) {
            v = ((Collection) value).toArray();
        } else if (value.getClass().isArray()) {
            v = (Object[]) value;
        } else {
            throw new UnsupportedOperationException();
        }

        // Copies into an array of elementType so that EntityUtils.getIds sees the entity as the
        // component type; an element of another type raises ArrayStoreException.
        Object elements = Array.newInstance(elementType, v.length);
        System.arraycopy(v, 0, elements, 0, v.length);
		Object[] ids = EntityUtils.getIds((Object[]) elements);
		StringBuilder sb = new StringBuilder();
		for (Object id : ids) {
			sb.append(id.toString());
			sb.append(',');
		}
		// Strips the trailing comma, so ids 3 and 5 give "3,5", and an empty collection gives "".
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb
				.toString();
	}

	/**
	 * 集合类型
	 * 
	 * @param collectionType
	 */
	public void setCollectionType(Class<? extends Collection> collectionType) {
		this.collectionType = collectionType;
	}

	/**
	 * 元素类型
	 * 
	 * @param elementType
	 */
	public void setElementType(Class elementType) {
		this.elementType = elementType;
	}

	/**
	 * 集合类型
	 * 
	 * @param collectionClass
	 *            类型的完全限定名
	 */
	@SuppressWarnings("unchecked")
	public void setCollectionClass(String collectionClass)
			throws ClassNotFoundException {
		this.collectionType = (Class<? extends Collection>) Class.forName(
				collectionClass).asSubclass(Collection.class);
	}

	/**
	 * 元素类型
	 * 
	 * @param elementClass
	 *            类型的完全限定名
	 */
	public void setElementClass(String elementClass)
			throws ClassNotFoundException {
		this.elementType = Class.forName(elementClass);
		// Checked only when assertions are enabled.
		assert !BeanUtils.isAbstractOrInterface(elementType) : "Class "
				+ elementClass + " is abstract class or interface .";
	}

	public Class getElementType() {
		return elementType;
	}

	/**
	 * 编辑器中声明的集合类型
	 * 
	 * @return Class 集合类
	 */
	public Class<? extends Collection> getCollectionType() {
		return collectionType;
	}
}
