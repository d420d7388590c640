/*
 * Common contract of the entity actions: a Web Flow Action that exposes the DAO and the entity
 * class it works on.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.BaseDao;

import org.springframework.webflow.execution.Action;

/**
 * 维护实体的Action动作。
 * 
 */
public interface EntityAction extends Action {

	/**
	 * 获取BaseDao。
	 * 
	 * @return
	 */
	public BaseDao getBaseDao();

	/**
	 * 获取实体的类型。
	 * 
	 * @return
	 */
	public Class getEntityType();

	/**
	 * Each implementation here stores the value directly; the form bases fall back to the form
	 * object class when it is null.
	 */
	public void setEntityType(Class entityType);
}
