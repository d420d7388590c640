/*
 * Lists all entities of the configured type and puts the list in request scope under the
 * collection name. filterDeleted starts as true, so by default the DAO's two-argument list is
 * called with false. The type is then expected to implement DeleteFlag, which is checked only when
 * assertions are on.
 */
package cn.o.common.webflow.action;

import cn.o.common.entity.DeleteFlag;

import java.util.List;

import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 列出多个实体动作类，必须在定义webflow-bean.xml中配置<code>baseDao</code>属性引用相关的
 * 实体Dao。
 * 
 */
public class ListEntityAction extends AbstractMultiEntityAction {

	/**
	 * 是否过滤被删除的
	 */
	private boolean filterDeleted = true;

	/**
	 * @see org.springframework.webflow.execution.Action#execute(org.springframework.webflow.execution.RequestContext)
	 */
	protected Event doExecute(RequestContext context) throws Exception {
		setCollection(context, this.getResult());
		return success();
	}

	protected List getResult() {
		if (filterDeleted) {
			assert DeleteFlag.class.isAssignableFrom(getEntityType());
			// This is the default path, since filterDeleted starts as true.
			return getBaseDao().list(getEntityType(), false);
		} else {
			return getBaseDao().list(getEntityType());
		}
	}

	public boolean isFilterDeleted() {
		return filterDeleted;
	}

	public void setFilterDeleted(String filterDeleted) {
		// Only the exact text "true" turns filtering on; "TRUE", "yes" or null all turn it off.
		this.filterDeleted = "true".equals(filterDeleted);
	}

	public void setFilterDeleted(boolean filterDeleted) {
		this.filterDeleted = filterDeleted;
	}

}
