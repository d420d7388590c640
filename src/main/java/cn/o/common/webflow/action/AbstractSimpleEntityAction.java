/*
 * Base for plain Web Flow actions that work on one entity named by an id request parameter. getId
 * reads the parameter called entityId and has EntityUtils turn the text into the entity's id type.
 * setId puts an id into request scope under that same name. The constructor hands the action to
 * ActionUtils before any setter runs.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.BaseDao;
import cn.o.common.entity.EntityUtils;
import cn.o.common.webflow.ActionUtils;

import java.io.Serializable;

import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.RequestContext;

/**
 * 维护单个实体的抽象动作基类。
 * 
 */
public abstract class AbstractSimpleEntityAction extends AbstractAction implements SimpleEntityAction {

	/**
	 * 实体对象的ID名称
	 */
	private String entityId;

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
	public AbstractSimpleEntityAction() {
		ActionUtils.initEntity(this);
		ActionUtils.initParams(this);
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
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

	public String getEntityId() {
		return entityId;
	}

	public Serializable getId(RequestContext context) throws Exception {
		// There is no null check here, unlike the form-action base: a missing parameter gives null
		// text, which goes straight to EntityUtils.
		String id = context.getRequestParameters().get(getEntityId());
		return EntityUtils.getId(getEntityType(), id);
	}

	public void setId(RequestContext context, Serializable id) throws Exception {
		// Uses the parameter's name as the key, so a following view finds the id under the name it
		// was sent with.
		context.getRequestScope().put(getEntityId(), id);
	}
}
