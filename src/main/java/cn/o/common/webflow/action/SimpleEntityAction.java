package cn.o.common.webflow.action;

import java.io.Serializable;

import org.springframework.webflow.execution.RequestContext;

/**
 * 维护单个实体的动作。
 * 
 */
public interface SimpleEntityAction extends EntityAction {
	public void setEntityId(String entityId);

	public String getEntityId();

	/**
	 * 获取实体对象的ID。
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Serializable getId(RequestContext context) throws Exception;

	/**
	 * 设置实体中的ID内容，该ID将在跳转过程保存传递到下一个视图。
	 * 
	 * @param context
	 * @param id
	 * @throws Exception
	 */
	public void setId(RequestContext context, Serializable id) throws Exception;

}
