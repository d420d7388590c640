/*
 * Reads and writes entity ids by reflection and converts id strings into the declared id type.
 * Per-class metadata comes from an EntityInfo cache keyed by Class, so the annotation scan runs on
 * the first use of each class; ids are then read or written through BeanUtils by the cached
 * property name. The entity checks are asserts, so they run only when assertions are enabled;
 * otherwise a non-entity class still goes through the cache. compare and equal are built on getId.
 */
package cn.o.common.entity;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanUtils;
import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;
import cn.o.common.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Comparator;

import javax.persistence.Entity;

/**
 * 实体对象工具类
 */
public abstract class EntityUtils {

	/**
	 * The private constructor together with the abstract modifier prevents instantiation of this
	 * static helper.
	 */
	private EntityUtils() {
	}

	/**
	 * 实体缓存
	 */
	private final static Cache<Class, EntityInfo> entities = new Cache<Class, EntityInfo>(
			new CacheValueBuilder<Class, EntityInfo>() {

				// Called by Cache on a miss for a class; the EntityInfo constructor does the whole
				// scan.
				@Override
				public EntityInfo getValue(Class clazz) {
					return new EntityInfo(clazz);
				}

			});

	/**
	 * 参数类型是否为实体类型。
	 * 
	 * @param clazz
	 * @return
	 */
	public static boolean isEntity(Class clazz) {
		// Relies on AnnotationUtils' lookup, so an Entity annotation it finds for the class
		// counts, not only one written directly on clazz.
		if (AnnotationUtils.getAnnotation(clazz, Entity.class) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置实体对象的id
	 * 
	 * @param entity
	 *            AbstractEntity对象
	 * @param id
	 *            java.io.Serializable对象
	 */
	public static void setId(Object entity, Serializable id) {
		{
			Class entityType = entity.getClass();
			assert isEntity(entityType) : "Class '" + entityType.getName() + "' is not an entity .";
		}
		// The id is written by property name, so the resolved id property must accept the runtime
		// type of the given id.
		BeanUtils.set(entity, entities.get(entity.getClass()).getIdName(), id);
	}
	
	public static String getIdName(Class entityType){
		{
			assert isEntity(entityType) : "Class '" + entityType.getName() + "' is not an entity .";
		}
		return entities.get(entityType).getIdName();
	}
	
	public static String getEntityName(Class entityType){
		// No entity assertion here: a class without Entity still gets an EntityInfo, whose name is
		// its fully qualified class name.
		return entities.get(entityType).getEntityName();
	}

	public static Class getIdType(Class entityType){
		{
			assert isEntity(entityType) : "Class '" + entityType.getName() + "' is not an entity .";
		}
		return entities.get(entityType).getIdType();
	}

	/**
	 * 获取id
	 * 
	 * @param entity
	 *            AbstractEntity对象
	 * @return java.io.Serializable对象
	 */
	public static Serializable getId(Object entity) {
		{
		Class entityType = entity.getClass();
		assert isEntity(entityType) : "Class '" + entityType.getName()+ "' is not an entity .";
		}
		return (Serializable) BeanUtils.get(entity, entities.get(entity.getClass()).getIdName());
	}

	public static Serializable getId(Class entityType,String id){
		Class type = getIdType(entityType);
		{
			assert isEntity(entityType) : "The id '" + type.getName() + "' of entity '"
					+ entityType.getName() + "' must implements java.io.Serialzable .";
		}
		// String and Serializable id types take the text unchanged; any other id type needs a
		// public constructor with a single String parameter, e.g. a Long id with "42" yields new
		// Long("42").
		if (String.class.equals(type)){
			return id;
		}
		if(Serializable.class.equals(type)){
			return id;
		}
		try{
			if(entityType.getName().equals("cn.o.entity.base.base.City")){
				if(StringUtils.isNotEmpty(id) && id.indexOf(",")>-1) {
					System.out.println("[error:the id of cn.o.entity.base.base.City is" + id + "]");
					id = id.split(",")[0];
				}else if(StringUtils.isEmpty(id) || id.equals("undefined")){
					System.out.println("[error:the id of cn.o.entity.base.base.City is" + id + "]");
					id = "6";
				}
			}
			Constructor con = type.getConstructor(String.class);
			con.setAccessible(true);
			return (Serializable)con.newInstance(id);
		}catch (Exception ex){
			throw new UnsupportedOperationException("The id '" + type.getName() + "' of entity '"
					+ entityType.getName() + "' must has a constructor , it's unique param is a string .", ex);
		}
	}

	/**
	 * String and Serializable id types return the array as is, as getId does. Every other type
	 * builds each element through its String constructor, keeping the input order.
	 */
	public static Serializable[] getIds(Class entityType,String[] ids){
		Class type = getIdType(entityType);
		{
			assert isEntity(entityType) : "The id '" + type.getName() + "' of entity '"
					+ entityType.getName() + "' must implements java.io.Serialzable .";
		}
		// Returns the caller's own array uncopied for these id types.
		if (String.class.equals(type) || Serializable.class.equals(type)){
			return ids;
		}
		try{
			Constructor con = type.getConstructor(String.class);
			con.setAccessible(true);
			Serializable[] rs = new Serializable[ids.length];
			for(int i = 0;i<ids.length;i++){
				// One failing element aborts the whole conversion, and no partial array is
				// returned.
				rs[i] = (Serializable)con.newInstance(ids[i]);
			}
			return rs;
		}catch (Exception ex){
			throw new UnsupportedOperationException("The id '" + type.getName() + "' of entity '"
					+ entityType.getName() + "' must has a constructor , it's unique param is a string .", ex);
		}

	}

	/**
	 * 获取id
	 * 
	 * @param entities
	 *            AbstractEntity对象数组
	 * @return java.io.Serializable对象数组
	 */
	public static Serializable[] getIds(Object[] entities) {
		// A null array gives null and an empty one an empty array, before any type or element is
		// inspected.
		if (entities == null) {
			return null;
		}
		if (entities.length == 0) {
			return new Serializable[0];
		}
		
		Class entityType = entities.getClass().getComponentType();
		assert isEntity(entityType) : "Class '" + entityType.getName() + "' is not an entity .";
		// The id property name is taken from the first element's class and applied to every
		// element, so all elements must have that property.
		Object[] ids = BeanUtils.get(entities, EntityUtils.entities.get(entities[0]
			.getClass()).getIdName());
		Serializable[] rs = new Serializable[ids.length];
		// Copying into a Serializable[] changes the array's runtime type; arraycopy throws
		// ArrayStoreException if any id is not Serializable.
		System.arraycopy(ids, 0, rs, 0, ids.length);
		return rs;
	}

	/**
	 * 按id比较两个实体。
	 * 
	 * @param <T>
	 *            泛型变量
	 * @param entity1
	 *            实体1
	 * @param entity2
	 *            实体2
	 * @return 实体1的id为null时返回0，否则返回两个id的比较结果
	 */
	public static <T> int compare(T entity1, T entity2) {
		// Only entity1's id chooses the path: a null id gives 0 whatever entity2 holds; a
		// Comparable id is compared with entity2's id; an id that is neither Comparable nor
		// Comparator raises UnsupportedOperationException.
		Serializable id1 = getId(entity1);
		if (id1 != null) {
			if (Comparable.class.isInstance(id1)) {
				return ((Comparable) id1).compareTo(getId(entity2));
			} else if (Comparator.class.isInstance(id1)) {
				return ((Comparator) id1).compare(id1, getId(entity2));
			} else {
				throw new UnsupportedOperationException();
			}
		}
		return 0;
	}

	/**
	 * 比较两个实体是否相等。相等是指两个实体的id相等。
	 * 
	 * @param entity1
	 *            实体1
	 * @param entity2
	 *            实体2
	 * @return 相等返回true ,否则返回false/
	 */
	public static boolean equal(Object entity1, Object entity2) {
		// Different runtime classes, subclasses included, are never equal, and a null id on
		// entity1 gives false, so two entities without ids are unequal.
		if (entity1.getClass().equals(entity2.getClass())) {
			Serializable id1 = getId(entity1);
			if (id1 != null) {
				return id1.equals(getId(entity2));
			}
		}
		return false;
	}
}
