/*
 * Base for plain Web Flow actions that work on a list of entities. It holds the DAO, the entity
 * class and the name under which the list is kept. It reads and writes that list in request scope,
 * so the list lasts only for the current request. The constructor hands the action to ActionUtils
 * before the container calls any setter.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.BaseDao;
import cn.o.common.webflow.ActionUtils;

import java.util.Collection;

import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.RequestContext;

/**
 * 维护多个实体的抽象动作基类。
 *
 */
public abstract class AbstractMultiEntityAction extends AbstractAction implements MultiEntityAction {

	/**
	 * 实体的集合名称
	 */
	private String collectionName;

	/**
	 * BaseDao
	 */
	private BaseDao baseDao;

	/**
	 * 实体类型
	 */
	private Class entityType;

	/**
	 * 构造器
	 */
	public AbstractMultiEntityAction() {
		// These run inside the constructor, so any property set later through the setters replaces
		// what was there when ActionUtils saw the action.
		ActionUtils.initEntity(this);
		ActionUtils.initParams(this);
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public void setEntityType(Class entityType) {
		this.entityType = entityType;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}

	public Class getEntityType() {
		return entityType;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollection(RequestContext context, Collection collection) throws Exception {
		context.getRequestScope().put(getCollectionName(), collection);
	}

	/**
	 * Reads back only what setCollection put in request scope during this request; a list kept in
	 * another scope under the same name is not found here.
	 */
	public Collection getCollection(RequestContext context) throws Exception {
		return context.getRequestScope().getCollection(getCollectionName());
	}
}
