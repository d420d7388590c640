/*
 * Test actions for the Member entity: each nested class extends one of the library's web flow
 * actions and overrides only the hook that fetches its data. Paging and Pages share the BY_NAME
 * callback, so both list non-deleted members in ascending name order. Paging has the DAO fill the
 * PagingData it is handed, while Pages builds a PagingData from a Pagination and returns its
 * amount and rows as a Page.
 */
package cn.o.common.webflow;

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
import cn.o.common.hibernate.Member;
import cn.o.common.webflow.action.EditEntityFormAction;
import cn.o.common.webflow.action.PageEntityFormAction;
import cn.o.common.webflow.action.PagingEntityFormAction;
import cn.o.common.webflow.action.QueryEntityFormAction;
import cn.o.common.webflow.action.ViewEntityAction;

/** The actions a user writes for the Member flow: each is configured by the library's annotations. */
public class MemberActions {

	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class, objectScope = ScopeType.FLOW)
	public static class Edit extends EditEntityFormAction {
	}

	@Entity(entityType = Member.class)
	public static class View extends ViewEntityAction {
		protected Object getEntity(Serializable id) {
			return getBaseDao().get(Member.class, id, "tags");
		}
	}

	/** Members by name, ordered by name. */
	static final HibernatePagingCallback BY_NAME = new HibernatePagingCallback() {
		public Class getEntityType() {
			return Member.class;
		}

		public void processCriteria(Criteria criteria) {
			// Only rows whose deleted property equals false match.
			criteria.add(Restrictions.eq("deleted", Boolean.FALSE));
		}

		public void processOrder(Criteria criteria) {
			criteria.addOrder(Order.asc("name"));
		}
	};

	@Entity(entityType = Member.class, collectionName = "members")
	@Form(objectClass = Member.class, validate = false)
	public static class Paging extends PagingEntityFormAction {
		protected void paging(RequestContext context, PagingData data) {
			getBaseDao().paging(data, BY_NAME);
		}
	}

	@Form(objectClass = Member.class, validate = false)
	@ActionParams(params = @cn.o.common.annotation.Param(name = "collectionName", value = "members"))
	public static class Pages extends PageEntityFormAction {
		protected Page paging(RequestContext context, Pagination page) {
			// The page size and current page go in; paging then fills in the total amount and the
			// rows that the Page is built from.
			PagingData data = new PagingData(page.getPageSize(), page.getCurrentPage());
			getBaseDao().paging(data, BY_NAME);
			return new Page(data.getAmount(), data.getData());
		}
	}

	@Entity(entityType = Member.class)
	@Form(objectClass = Member.class, validate = false)
	public static class Query extends QueryEntityFormAction {
		/**
		 * context is final so that the anonymous callback below can read it.
		 */
		protected List getResult(final RequestContext context) {
			return getBaseDao().list(Member.class, new HibernateQueryCallback() {
				public void processCriteria(Criteria criteria) {
					// A name parameter of "Jo" gives the pattern "Jo%", which matches names
					// starting with Jo; without the parameter, string concatenation gives the
					// pattern "null%".
					criteria.add(Restrictions.like("name", context.getRequestParameters().get("name") + "%"));
				}
			});
		}
	}
}
