package cn.o.common.webflow.action;

import java.util.Collection;

import org.springframework.webflow.execution.RequestContext;

/**
 * 维护多个（1：N）实体的动作。
 */
public interface MultiEntityAction extends EntityAction {

	/**
	 * 设置实体的集合名字。
	 * 
	 * @param collectionName
	 */
	public void setCollectionName(String collectionName);

	/**
	 * 获取实体的集合名字。
	 * 
	 * @return
	 */
	public String getCollectionName();

	/**
	 * 设置实体的集合。
	 * 
	 * @param context
	 * @param collection
	 * @throws Exception
	 */
	public void setCollection(RequestContext context, Collection collection) throws Exception;

	/**
	 * 获取实体的集合。
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Collection getCollection(RequestContext context) throws Exception;

}
