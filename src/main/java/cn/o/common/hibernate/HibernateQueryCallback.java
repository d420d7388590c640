package cn.o.common.hibernate;

import cn.o.common.dao.QueryCallback;

import org.hibernate.Criteria;

/**
 * Hibernate专用的查询回调接口。
 */
public interface HibernateQueryCallback extends QueryCallback {
	/**
	 * 处理Hibernate的Criteria查询条件对象。
	 * 
	 * @param criteria Hibernate的Criteria查询对象。
	 */
	public void processCriteria(Criteria criteria);
}
