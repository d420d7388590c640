/*
 * Shows one entity: doExecute reads the id from the request, asks the subclass's getEntity for the
 * object and puts it in request scope under entityName.
 */
package cn.o.common.webflow.action;

import java.io.Serializable;

import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 显示一个实体的值，实体由子类的<code>getEntity</code>方法获取。
 *
 */
public abstract class ViewEntityAction extends AbstractSimpleEntityAction {

	/**
	 * 实体名字。
	 */
	private String entityName;
	

	/**
	 * @see org.springframework.webflow.execution.Action#execute(org.springframework.webflow.execution.RequestContext)
	 */
	protected Event doExecute(RequestContext context) throws Exception {
		// The id comes straight from getId, so getEntity receives whatever EntityUtils.getId
		// returns when the parameter is missing.
		context.getRequestScope().put(getEntityName(), getEntity(this.getId(context)));
		return success();
	}

	protected abstract Object getEntity(Serializable id);

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

}
