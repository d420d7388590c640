/*
 * Add-or-edit form action for one entity, where the presence of an id request parameter picks the
 * mode. setupForm either lets FormAction build a fresh form object or loads the entity by id and
 * puts it in the form object scope under the form object name. saveOrUpdate then saves or updates
 * the bound form object and puts its id in request scope for the next view.
 */
package cn.o.common.webflow.action;

import cn.o.common.entity.EntityUtils;

import java.io.Serializable;

import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 新增、编辑单个实体表单动作类，必须在定义webflow-bean.xml中配置<code>baseDao</code>属性引用相关的实体Dao。
 * <p>
 * 请求参数中没有实体ID时为<b>新增</b>，否则为<b>编辑</b>，编辑时根据ID加载实体对象作为表单对象。
 * </p>
 * 
 */
public class EditEntityFormAction extends AbstractSimpleEntityFormAction {

	public Event setupForm(RequestContext context) throws Exception {
		// setupForm and saveOrUpdate both use isSave, so an edit must send the id parameter on
		// each request to stay an update.
		if (this.isSave(context)) {
			return setupSaveForm(context);
		} else {
			return setupUpdateForm(context);
		}
	}

	protected Event setupSaveForm(RequestContext context) throws Exception {
		return super.setupForm(context);
	}

	protected Event setupUpdateForm(RequestContext context) throws Exception {
		Serializable id = getId(context);
		// setupForm only calls this with a non-null id, so this throw is reached only by a direct
		// call or an override of isSave.
		if (id == null) {
			throw new NullPointerException("");
		}
		Object obj = loadFormObject(context, id);
		// Placing the loaded entity under the form object name makes it the object that later
		// binding and getFormObject work on.
		getFormObjectScope().getScope(context).put(getFormObjectName(), obj);
		return success();
	}

	protected Object loadFormObject(RequestContext context, Serializable id) {
		return getBaseDao().get(getEntityType(), id);
	}

	public Event saveOrUpdate(RequestContext context) throws Exception {
		if (this.isSave(context)) {
			return save(context);
		} else {
			return update(context);
		}
	}

	/**
	 * 判断是否Save操作
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	protected boolean isSave(RequestContext context) throws Exception {
		return getId(context) == null;
	}

	/**
	 * 新增实体
	 * 
	 * @param context
	 * @return Event
	 * @throws Exception
	 */
	public Event save(RequestContext context) throws Exception {
		Object obj = getFormObject(context);
		save(obj);
		// The id is read after saving, so a DAO that assigns the id on save passes the new value
		// to the next view.
		setId(context, EntityUtils.getId(obj));
		return success();
	}

	protected void save(Object formObject) {
		getBaseDao().save(formObject);
	}

	/**
	 * 更新实体
	 * 
	 * @param context
	 * @return Event
	 * @throws Exception
	 */
	public Event update(RequestContext context) throws Exception {
		Object obj = getFormObject(context);
		update(obj);
		setId(context, EntityUtils.getId(obj));
		return success();
	}

	protected void update(Object formObject) {
		getBaseDao().update(formObject);
	}
}
