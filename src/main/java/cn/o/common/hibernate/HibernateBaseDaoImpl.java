/*
 * Generic DAO over the session supplied by Spring's HibernateDaoSupport. Queries are Criteria
 * built for the entity class, with caller callbacks adding restrictions, and loads limited to a
 * properties expression go through HibernateUtils. Updates by id or query, and delete by id, first
 * load rows with LockMode.UPGRADE, a pessimistic lock held until the transaction ends. The updates
 * then run the caller's UpdateCallback and pass each entity to session.update.
 */
package cn.o.common.hibernate;

import cn.o.common.dao.BaseDao;
import cn.o.common.dao.PagingData;
import cn.o.common.dao.UpdateCallback;
import cn.o.common.entity.DeleteFlag;
import cn.o.common.entity.EntityUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateBaseDaoImpl extends HibernateDaoSupport implements
		BaseDao<HibernateCallback, HibernateQueryCallback, HibernatePagingCallback> {

	@Override
	public Object callback(HibernateCallback callback) {
		try {
			// The callback's checked SQLException is rewrapped as the unchecked
			// HibernateException, so callers need no throws clause.
			return callback.execute(this.getSession());
		} catch (SQLException ex) {
			throw new HibernateException(ex);
		}
	}

	@Override
	public Serializable save(Object object) {
		return this.getSession().save(object);
	}

	@Override
	public void update(Object object) {
		this.getSession().update(object);
	}

	@Override
	public <E> E update(Class<E> entityType, Serializable id,
			UpdateCallback updateCallback) {
		Session session = this.getSession();
		// session.get returns null for an unknown id, and that null reaches the callback as is.
		Object object = session.get(entityType, id, LockMode.UPGRADE);
		updateCallback.update(object);
		session.update(object);
		return (E) object;
	}

	@Override
	public <E> E update(Class<E> entityType, Serializable id,
			String propertiesExpression, UpdateCallback updateCallback) {
		Session session = this.getSession();
		Object object = HibernateUtils.get(session, entityType, id,
				propertiesExpression, LockMode.UPGRADE);
		updateCallback.update(object);
		session.update(object);
		return (E) object;
	}

	@Override
	public <E> List<E> update(Class<E> entityType,
			HibernateQueryCallback queryCallback, UpdateCallback updateCallback) {
		return update(entityType, queryCallback, null, updateCallback);
	}

	@Override
	public <E> List<E> update(Class<E> entityType,
			HibernateQueryCallback queryCallback, String propertiesExpression,
			UpdateCallback updateCallback) {
		Session session = this.getSession();
		List<E> rs = HibernateUtils.list(session, entityType,
				propertiesExpression, queryCallback, LockMode.UPGRADE);
		// The query itself takes the locks; each row is then changed and updated in list order
		// before the list is returned.
		for (E t : rs) {
			updateCallback.update(t);
			session.update(t);
		}
		return rs;
	}

	@Override
	public <E> E get(Class<E> entityType, Serializable id) {
		return (E) this.getSession().get(entityType, id);
	}

	@Override
	public <E> E get(Class<E> entityType, Serializable id,
			String propertiesExpression) {
		return HibernateUtils.get(this.getSession(), entityType, id,
				propertiesExpression);
	}

	@Override
	public <E> List<E> list(Class<E> entityType) {
		return this.getSession().createCriteria(entityType).list();
	}

	@Override
	public <E> List<E> list(Class<E> entityType, String propertiesExpression) {
		return HibernateUtils.list(this.getSession(), entityType,
				propertiesExpression);
	}

	@Override
	public List list(Class entityType, HibernateQueryCallback queryCallback) {
		Criteria cri = this.getSession().createCriteria(entityType);
		queryCallback.processCriteria(cri);
		return cri.list();
	}

	@Override
	public <T> List<T> list(final Class<T> entityType, final Serializable[] ids,
			String propertiesExpression) {
		return HibernateUtils.list(this.getSession(), entityType,
				propertiesExpression, new HibernateQueryCallback() {

					@Override
					public void processCriteria(Criteria criteria) {
						// EntityUtils resolves the id property name for the entity class;
						// entityType and ids are final because the anonymous callback captures
						// them.
						criteria.add(Restrictions.in(EntityUtils
								.getIdName(entityType), ids));
					}
				});
	}

	@Override
	public <E extends DeleteFlag> List<E> list(Class<E> entityType,
			boolean deleted) {
		Criteria cri = this.getSession().createCriteria(entityType);
		// Requires a mapped property named deleted: true keeps rows whose flag is set, false keeps
		// the others.
		cri.add(Restrictions.eq("deleted", deleted ? Boolean.TRUE : Boolean.FALSE));
		return cri.list();
	}

	@Override
	public <E> List<E> list(Class<E> entityType,
			HibernateQueryCallback queryCallback, String propertiesExpression) {
		return HibernateUtils.list(this.getSession(), entityType,
				propertiesExpression, queryCallback);
	}

	@Override
	public void delete(Object object) {
		this.getSession().delete(object);
	}

	@Override
	public void delete(Class entityType, Serializable id) {
		Session session = this.getSession();
		// Loading under the upgrade lock before deleting keeps the row locked for the rest of the
		// transaction.
		Object object = session.get(entityType, id, LockMode.UPGRADE);
		session.delete(object);
	}

	@Override
	public void delete(Class entityType, HibernateQueryCallback queryCallback) {
		Session session = this.getSession();
		Criteria cri = session.createCriteria(entityType);
		queryCallback.processCriteria(cri);
		// Each match is loaded and deleted one at a time, so Hibernate fires delete events per
		// entity rather than running one bulk statement.
		for (Object obj : cri.list()) {
			session.delete(obj);
		}
	}

	@Override
	public void paging(PagingData data, HibernatePagingCallback paging) {
		HibernateUtils.paging(this.getSession(), data, paging);
	}

	@Override
	public void paging(PagingData data, HibernatePagingCallback paging,
			String propertiesExpression) {
		HibernateUtils.paging(this.getSession(), data, paging,
				propertiesExpression);
	}

	@Override
	public List<? extends Serializable> listId(Class entityType) {
		// A null callback means no restriction, so the ids of all rows are returned.
		return this.listId(entityType, null);
	}

	@Override
	public List<? extends Serializable> listId(Class entityType,
			HibernateQueryCallback queryCallback) {
		Criteria cri = this.getSession().createCriteria(entityType);
		if (queryCallback != null) {
			queryCallback.processCriteria(cri);
		}
		// The projection makes the query return only id values instead of entities.
		cri.setProjection(Projections.property(EntityUtils
				.getIdName(entityType)));
		return cri.list();
	}

	@Override
	public <T> List<T> list(Class<T> entityType, Serializable[] ids) {
		Criteria cri = this.getSession().createCriteria(entityType);
		// Uses the same id restriction as the properties variant above, but loads full entities
		// without HibernateUtils.
		cri.add(Restrictions.in(EntityUtils.getIdName(entityType), ids));
		return cri.list();
	}
}
