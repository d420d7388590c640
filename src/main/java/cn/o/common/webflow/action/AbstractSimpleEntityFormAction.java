/*
 * Form-action base for adding or editing one entity. It binds request parameters to the form
 * object, reads the entity id from the request and writes it back to request scope. Binding is
 * overridden: every String parameter holding a character above 255 goes through CodeTable before
 * it reaches the binder, and all other values pass unchanged. Entity type and id name fall back to
 * the form object class and its id name when not set, and entity and form setup wait for
 * afterPropertiesSet.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.BaseDao;
import cn.o.common.entity.EntityUtils;
import cn.o.common.gb2big5.CodeTable;
import cn.o.common.webflow.ActionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.core.style.StylerUtils;
import org.springframework.validation.DataBinder;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.execution.RequestContext;

/**
 * 维护单个实体的抽象FormAction动作基类。
 *
 */
public abstract class AbstractSimpleEntityFormAction extends FormAction implements SimpleEntityAction {

	/**
	 * BaseDao
	 */
	private BaseDao baseDao;

	/**
	 * 实体对象的ID名称
	 */
	private String entityId;

	/**
	 * 实体类型
	 */
	private Class entityType;

	/**
	 * 构造器
	 */
	public AbstractSimpleEntityFormAction() {
		ActionUtils.initParams(this);
	}

	/**
	 * @see org.springframework.webflow.action.FormAction#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// The parent's initialization runs first, so ActionUtils sees the action after
		// FormAction's own setup.
		super.afterPropertiesSet();
		ActionUtils.initEntity(this);
		ActionUtils.initForm(this);
	}

	/**
	 * @see org.springframework.webflow.action.FormAction#initBinder(org.springframework.webflow.execution.RequestContext, org.springframework.validation.DataBinder)
	 */
	protected void initBinder(RequestContext context, DataBinder binder) {
		super.initBinder(context, binder);
		ActionUtils.registerPropertyEditor(this, context, binder);
	}

	/**
	 * @see org.springframework.webflow.action.FormAction#doBind(org.springframework.webflow.execution.RequestContext, org.springframework.validation.DataBinder)
	 */
	protected void doBind(RequestContext context, DataBinder binder) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Binding allowed request parameters in " + StylerUtils.style(context.getExternalContext().getRequestParameterMap())
					+ " to form object with name '" + binder.getObjectName() + "', pre-bind formObject toString = "
					+ binder.getTarget());
			if (binder.getAllowedFields() != null && binder.getAllowedFields().length > 0) {
				logger.debug("(Allowed fields are " + StylerUtils.style(binder.getAllowedFields()) + ")");
			} else {
				logger.debug("(Any field is allowed)");
			}
		}
		// Binds a converted copy of the parameter map, built fresh in convertParametersToGbk,
		// rather than the request's own map.
		Map map = context.getRequestParameters().asMap();
		// Every parameter in the copy is offered to the binder; any allowed-fields filtering is
		// left to DataBinder.bind, and the list only shows up in the debug log above.
		binder.bind(new MutablePropertyValues(convertParametersToGbk(map)));
		if (logger.isDebugEnabled()) {
			logger.debug("Binding completed for form object with name '" + binder.getObjectName() + "', post-bind formObject toString = "
					+ binder.getTarget());
			logger.debug("There are [" + binder.getErrors().getErrorCount() + "] errors, details: "
					+ binder.getErrors().getAllErrors());
		}
	}

	/**
	 * 字符串是否中文
	 * 
	 * @param origin
	 */
	private boolean isChinese(String origin) {
		// Stops at the first char above 255. For example, "abc" returns false, while a string with
		// any char above 255 returns true. An empty string returns false. The only caller passes
		// non-null Strings.
		for (int j = 0; j < origin.length(); j++) {
			char ch = origin.charAt(j);
			if (ch > 255) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将参数值转换为GBK编码
	 * 
	 * @param map
	 * @return
	 */
	private Map convertParametersToGbk(Map map) {
		// Builds a new map with the same keys; only String values are candidates for conversion,
		// and any other value is copied as is.
		Map newMap = new HashMap();
		Iterator ite = map.keySet().iterator();
		while (ite.hasNext()) {
			String key = (String) ite.next();
			Object vObj = map.get(key);
			if (vObj instanceof String) {
				String value = vObj.toString();
				if (isChinese(value)) {
					// Only strings that pass isChinese are converted, so values made wholly of
					// chars 0 to 255 skip the table.
					value = CodeTable.getInstance().toGb(vObj.toString());
				}
				newMap.put(key, value);
			} else {
				newMap.put(key, vObj);
			}
		}
		return newMap;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}

	public Class getEntityType() {
		// With no entity type configured, the form object class stands in, as in the multi-entity
		// form base.
		return this.entityType == null ? getFormObjectClass() : entityType;
	}

	public String getEntityId() {
		// With no entityId configured, the parameter name comes from EntityUtils for the form
		// object class, so getId and setId use that class's id name.
		return this.entityId == null ? EntityUtils.getIdName(getFormObjectClass()) : entityId;
	}

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setEntityType(Class entityType) {
		this.entityType = entityType;
	}

	public Serializable getId(RequestContext context) throws Exception {
		String id = context.getRequestParameters().get(getEntityId());
		// A missing parameter gives null without calling EntityUtils, and
		// EditEntityFormAction.isSave reads that null as a new entity. The id type comes from the
		// form object class, not from getEntityType.
		return id == null ? null : EntityUtils.getId(getFormObjectClass(), id);
	}

	public void setId(RequestContext context, Serializable id) throws Exception {
		// Stores under the same name getId reads, so a later step can find the id by that name.
		context.getRequestScope().put(getEntityId(), id);
	}
}
