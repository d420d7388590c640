/*
 * Deletes the entity whose id is in the request. Types implementing DeleteFlag are only marked
 * deleted, through a DAO update callback. All other types are removed through the DAO. It returns
 * success unless the DAO throws.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.UpdateCallback;
import cn.o.common.entity.DeleteFlag;

import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 删除单个实体动作类，必须在定义webflow-bean.xml中配置<code>baseDao</code>属性引用相关的
 * 实体Dao。
 * 
 */
public class DeleteEntityAction extends AbstractSimpleEntityAction {

	/**
	 * @see org.springframework.webflow.execution.Action#execute(org.springframework.webflow.execution.RequestContext)
	 */
	protected Event doExecute(RequestContext context) throws Exception {
		Class c = getEntityType();
		// The check runs on the configured class, so any subclass of a DeleteFlag type also just
		// gets its flag set.
		if (DeleteFlag.class.isAssignableFrom(c)) {
			getBaseDao().update(getEntityType(), getId(context), new UpdateCallback<DeleteFlag>() {
				public void update(DeleteFlag object) {
					object.setDeleted(true);
				}
			});
		} else {
			getBaseDao().delete(getEntityType(), getId(context));
		}

		return success();
	}

}
