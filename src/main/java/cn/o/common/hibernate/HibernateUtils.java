/*
 * Static helpers that run Hibernate work on a Session: a transactional callback runner, Criteria
 * lookups for one entity or a list, and a two-query pager that fills PagingData. Each lookup
 * builds a Criteria for the entity type, lets a HibernateQueryCallback add restrictions, eagerly
 * joins the comma-separated properties in propertiesExpression, and can apply a lock mode. The
 * shorter overloads pass nulls to the widest form.
 */
package cn.o.common.hibernate;

import cn.o.common.beans.BeanUtils;
import cn.o.common.dao.PagingData;
import cn.o.common.entity.EntityUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public abstract class HibernateUtils {
	/**
	 * 执行回调
	 * @param session Session
	 * @param callback 回调实现
	 * @return 回调返回值
	 */
	public static Object execute(Session session, HibernateCallback callback) {
		// The commit happens only after the callback returns. On any exception success stays
		// false, so the finally block rolls back. The session is closed in every case, so the
		// caller must not reuse it. Errors from close are swallowed, so they cannot replace the
		// result or the original exception.
		Transaction trans = session.beginTransaction();
		boolean success = false;
		try {
			Object result = callback.execute(session);
			trans.commit();
			success = true;
			return result;
		}
		catch (SQLException e) {
			// Checked SQLExceptions from the callback are rethrown wrapped in HibernateException;
			// unchecked exceptions pass through unchanged after the rollback.
			throw new HibernateException(e);
		}
		finally {
			if (!success) trans.rollback();
			try { session.close(); } catch (HibernateException e) {}
		}
	}

	public static <T> T get(Session session, final Class<T> entityType, final Serializable id, String propertiesExpression) {
		return get(session, entityType, id, propertiesExpression, null);
	}

	public static <T> T get(Session session, final Class<T> entityType, final Serializable id, String propertiesExpression, LockMode lockMode) {
		// propertiesExpression reaches join unchanged, so it must not be null here.
		return get(session, entityType, propertiesExpression, new HibernateQueryCallback() {
			public void processCriteria(Criteria criteria) {
				criteria.add(Restrictions.eq(EntityUtils.getIdName(entityType), id));
			}
		}, lockMode);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Session session, Class<T> entityType, String propertiesExpression, HibernateQueryCallback queryCallback) {
		return get(session, entityType, propertiesExpression, queryCallback, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Session session, Class<T> entityType, String propertiesExpression, HibernateQueryCallback queryCallback, final LockMode lockMode) {
		// Unlike list, this form calls queryCallback and join without null checks, so both must be
		// non-null. uniqueResult returns null when nothing matches.
		Criteria cri = session.createCriteria(entityType);
		queryCallback.processCriteria(cri);
		join(cri, propertiesExpression);
		if (lockMode != null)
			cri.setLockMode(lockMode);
		return (T) cri.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> list(Session session, Class<T> entityType, String propertiesExpression) {
		return list(session, entityType, propertiesExpression, null, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> list(Session session, Class<T> entityType, String propertiesExpression, LockMode lockMode) {
		return list(session, entityType, propertiesExpression, null, lockMode);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> list(Session session, Class<T> entityType, String propertiesExpression, HibernateQueryCallback queryCallback) {
		return list(session, entityType, propertiesExpression, queryCallback, null);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> list(Session session, Class<T> entityType, String propertiesExpression, HibernateQueryCallback queryCallback, LockMode lockMode) {
		// Each optional step is skipped when its argument is null, so list(session, type, null)
		// returns every row of the entity type.
		Criteria cri = session.createCriteria(entityType);
		if (queryCallback != null)
			queryCallback.processCriteria(cri);
		if (propertiesExpression != null)
			join(cri, propertiesExpression);
		if (lockMode != null)
			cri.setLockMode(lockMode);
		return cri.list();
	}

	public static void paging(Session session, PagingData data, HibernatePagingCallback pagingCallback) {
		paging(session, data, pagingCallback, null);
	}

	public static void paging(Session session, PagingData data, HibernatePagingCallback pagingCallback, String propertiesExpression) {
		@SuppressWarnings("unchecked") Class entityType = pagingCallback.getEntityType();

		// 计算数据量
		Criteria cri = session.createCriteria(entityType);
		pagingCallback.processCriteria(cri);
		cri.setProjection(Projections.rowCount());
		// The row-count result is cast to Integer. The amount is stored even when it is zero, and
		// in that case the page data is left untouched.
		int amount = (Integer) cri.uniqueResult();
		data.setAmount(amount);

		// 分页查询，如果总数为空，跳过
		if (amount > 0) {
			// A fresh Criteria is needed because the first one now carries the row-count
			// projection. The callback reapplies the same restrictions, so the page matches the
			// count.
			cri = session.createCriteria(entityType);
			pagingCallback.processCriteria(cri);
			pagingCallback.processOrder(cri);
			// Pages are 1-based: with currentPage 3 and pageSize 20, the query skips 40 rows and
			// returns at most 20.
			cri.setFirstResult((data.getCurrentPage() - 1) * data.getPageSize());
			cri.setMaxResults(data.getPageSize());
			List page = cri.list();
			// A joined collection would multiply the rows that the page limit counts, so the page
			// is taken without the join and the named properties are initialized afterwards.
			if (propertiesExpression != null) {
				for (Object entity : page)
					initialize(entity, propertiesExpression);
			}
			data.setData(page);
		}
	}

	/**
	 * 连接表：将 propertiesExpression 拆分为单个属性，按顺序分别设置抓取模式
	 * @param cri Criteria
	 * @param propertiesExpression 属性表达式
	 */
	private static void join(Criteria cri, String propertiesExpression) {
		// Properties are split on commas and trimmed, and blank pieces are skipped, so "orders,
		// ,items" sets JOIN fetch on orders and items only.
		for (String s : propertiesExpression.split(",")) {
			if ((s = s.trim()).length() > 0)
				cri.setFetchMode(s, FetchMode.JOIN);
		}
		// A joined collection gives one row per element; each root entity is returned once.
		cri.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}

	/**
	 * 初始化实体中 propertiesExpression 所列的属性
	 * @param entity 实体
	 * @param propertiesExpression 属性表达式
	 */
	private static void initialize(Object entity, String propertiesExpression) {
		// Uses the same comma and blank rules as join. Each property is read through BeanUtils and
		// loaded with Hibernate.initialize, which needs the entity's session to still be open.
		for (String s : propertiesExpression.split(",")) {
			if ((s = s.trim()).length() > 0)
				Hibernate.initialize(BeanUtils.get(entity, s));
		}
	}
}
