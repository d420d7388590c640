/*
 * Form-action base for screens that work on a list of entities, holding the DAO, the entity class
 * and the name for the list. Unlike the plain action, it keeps the list in the form object's
 * scope, so the list lives as long as the form object does. Entity and form setup wait for
 * afterPropertiesSet, when injected properties are in place. Every data binder FormAction creates
 * also gets property editors from ActionUtils.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.BaseDao;
import cn.o.common.webflow.ActionUtils;

import java.util.Collection;

import org.springframework.validation.DataBinder;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.execution.RequestContext;

/**
 * 维护多个实体的抽象FormAction动作基类。
 *
 */
public class AbstractMultiEntityFormAction extends FormAction implements MultiEntityAction {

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
	public AbstractMultiEntityFormAction() {
		ActionUtils.initParams(this);
	}

	/**
	 * @see org.springframework.webflow.action.FormAction#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// The parent's initialization runs first, so the ActionUtils calls see the action after
		// FormAction has finished its own setup.
		super.afterPropertiesSet();
		ActionUtils.initEntity(this);
		ActionUtils.initForm(this);
	}

	/**
	 * @see org.springframework.webflow.action.FormAction#initBinder(org.springframework.webflow.execution.RequestContext, org.springframework.validation.DataBinder)
	 */
	protected void initBinder(RequestContext context, DataBinder binder) {
		super.initBinder(context, binder);
		// The parent's binder setup runs first, so the editors ActionUtils registers come on top
		// of it.
		ActionUtils.registerPropertyEditor(this, context, binder);
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}


	public void setCollection(RequestContext context, Collection collection) throws Exception {
		// Same scope as the form object; getCollection reads from that scope, so the two must stay
		// in step.
		getFormObjectScope().getScope(context).put(getCollectionName(), collection);
	}

	public Collection getCollection(RequestContext context) throws Exception {
		return getFormObjectScope().getScope(context).getCollection(getCollectionName());
	}

	public void setEntityType(Class entityType) {
		this.entityType = entityType;
	}

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}

	public Class getEntityType() {
		// With no entity type configured, the form object class stands in. For example, if
		// entityType is unset and formObjectClass is an entity class, that class is returned.
		return entityType == null ? getFormObjectClass() : entityType;
	}

	public String getCollectionName() {
		return collectionName;
	}

}
