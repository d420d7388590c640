/*
 * Each nested class inherits its flow behaviour from a library base class. Edit adds nothing, and
 * View overrides only the entity lookup. Paging and Pages share the static MEMBERS callback, which
 * keeps undeleted members and sorts them by name. Query builds its own criteria from a request
 * parameter.
 */
package example;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.webflow.execution.RequestContext;

import cn.o.common.dao.Page;
import cn.o.common.dao.PagingData;
import cn.o.common.dao.Pagination;
import cn.o.common.hibernate.HibernatePagingCallback;
import cn.o.common.hibernate.HibernateQueryCallback;
import cn.o.common.webflow.Entity;
import cn.o.common.webflow.Form;
import cn.o.common.webflow.action.EditEntityFormAction;
import cn.o.common.webflow.action.PageEntityFormAction;
import cn.o.common.webflow.action.PagingEntityFormAction;
import cn.o.common.webflow.action.QueryEntityFormAction;
import cn.o.common.webflow.action.ViewEntityAction;

/**
 * members 流程中对 Member 的动作，由库的 @Entity、@Form 注解配置。
 */
public class MemberActions {

	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class)
	public static class Edit extends EditEntityFormAction {
	}

	@Entity(entityType = Member.class)
	public static class View extends ViewEntityAction {
		protected Object getEntity(Serializable id) {
			// Overrides the lookup only to pass "tags" along with the class and id to BaseDao.get.
			return getBaseDao().get(Member.class, id, "tags");
		}
	}

	/** 未删除的成员，按名字排序 */
	private static final HibernatePagingCallback MEMBERS = new HibernatePagingCallback() {
		// The callback holds no state, so one static instance serves both Paging and Pages.
		public Class getEntityType() {
			return Member.class;
		}

		public void processCriteria(Criteria criteria) {
			criteria.add(Restrictions.eq("deleted", Boolean.FALSE));
		}

		public void processOrder(Criteria criteria) {
			criteria.addOrder(Order.asc("name"));
		}
	};

	/** 通过 BaseDao.paging 分页 */
	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class, validate = false)
	public static class Paging extends PagingEntityFormAction {
		/**
		 * BaseDao.paging fills data in place; nothing is returned.
		 */
		protected void paging(RequestContext context, PagingData data) {
			getBaseDao().paging(data, MEMBERS);
		}
	}

	/** 以 Pagination 和 Page 分页 */
	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class, validate = false)
	public static class Pages extends PageEntityFormAction {
		protected Page paging(RequestContext context, Pagination pagination) {
			// The page size is passed first and the current page second, the reverse of
			// Pagination's constructor order.
			PagingData data = new PagingData(pagination.getPageSize(), pagination.getCurrentPage());
			getBaseDao().paging(data, MEMBERS);
			// The total and the rows are both read back from the PagingData that BaseDao.paging
			// has just filled.
			return new Page(data.getAmount(), data.getData());
		}
	}

	/** 名字以参数 name 开头的成员 */
	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class, validate = false)
	public static class Query extends QueryEntityFormAction {
		protected List getResult(final RequestContext context) {
			return getBaseDao().list(Member.class, new HibernateQueryCallback() {
				public void processCriteria(Criteria criteria) {
					// The parameter is read when the criteria are built. A missing name gives the
					// pattern "%", which matches every name, while "Li" gives "Li%". No deleted
					// condition is added here.
					String name = context.getRequestParameters().get("name");
					criteria.add(Restrictions.like("name", (name == null ? "" : name) + "%"));
				}
			});
		}
	}
}
