package cn.o.common.hibernate;

import cn.o.common.dao.PagingCallback;

import org.hibernate.Criteria;

/**
 * Hibernate专用的分页回调接口。
 */
public interface HibernatePagingCallback extends HibernateQueryCallback,
		PagingCallback {
	/**
	 * 分页时设置排序。
	 * 
	 * @param criteria Hibernate的Criteria条件对象。
	 */
	public void processOrder(Criteria criteria);
}
