/*
 * Generic data-access contract parameterized by a general callback type, a query callback type and
 * a paging callback type. Methods pick entities by class plus an id, an id array or a query
 * callback, and many overloads take an extra propertyName. The update overloads also take an
 * UpdateCallback and return the entity or list. paging takes a PagingData that carries page size
 * and number and has setters for the total and the rows.
 */
package cn.o.common.dao;

import cn.o.common.entity.DeleteFlag;
import cn.o.common.util.Callback;

import java.io.Serializable;
import java.util.List;

public interface BaseDao<C extends Callback, Q extends QueryCallback, P extends PagingCallback> {

	public Object callback(C callback);
	
	public Serializable save(Object entity);
	
	public void update(Object entity);
	
	public <E> E update(final Class<E> entityType,final Serializable id,UpdateCallback updateCallback);
	
	public <E> E update(final Class<E> entityType,final Serializable id, final String propertyName, UpdateCallback updateCallback);
	
	public <E> List<E> update(final Class<E> entityType, final Q queryCallback, UpdateCallback updateCallback);
	
	public <E> List<E> update(final Class<E> entityType, final Q queryCallback, final String propertyName,UpdateCallback updateCallback );
	
	public <E> E get(Class<E> entityType,Serializable id);
	
	public <E> E get(Class<E> entityType,Serializable id, String propertyName);
	
	public <E> List<E> list(Class<E> entityType);
	
	/**
	 * Only accepts entity types implementing DeleteFlag from the entity package, which is distinct
	 * from DeletedFlag in this package.
	 */
	public <E extends DeleteFlag>List<E> list(Class<E> entityType, boolean deleted);
	
	public <E> List<E> list(Class<E> entityType, String propertyName);
	
	/**
	 * Raw overload that returns an untyped List, unlike the generic ones.
	 */
	public List list(Class entityType, Q queryCallback);
	
	public <T> List<T> list(Class<T> entityType, Serializable[] ids);
	
	public <T> List<T> list(Class<T> entityType, Serializable[] ids, String propertyName);
	
	public <E> List<E> list(Class<E> entityType, Q queryCallback, String propertyName);
	
	public List<? extends Serializable> listId(Class entityType);
	
	public List<? extends Serializable> listId(Class entityType, Q queryCallback);
	
	public void delete(Object entity);
	
	public void delete(Class entityType, Serializable id);
	
	public void delete(Class entityType, Q queryCallback);
	
	/**
	 * No entity class is passed here; PagingCallback exposes getEntityType for that.
	 */
	public void paging(PagingData pagingData,P pagingCallback);
	
	public void paging(PagingData pagingData,P pagingCallback,String propertyName);
}
