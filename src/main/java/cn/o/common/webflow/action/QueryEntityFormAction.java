/*
 * Query form action that asks the subclass's getResult for a list and stores it as the collection
 * in the form object scope on each call, whatever the list holds.
 */
package cn.o.common.webflow.action;

import java.util.List;

import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 根据查询条件查询实体的表单动作类，查询结果由子类的<code>getResult</code>方法提供。
 */
public abstract class QueryEntityFormAction extends AbstractMultiEntityFormAction {

	public Event query(RequestContext context) throws Exception {
		setCollection(context, getResult(context));
		return success();
	}

	protected abstract List getResult(RequestContext context) throws Exception;

}
