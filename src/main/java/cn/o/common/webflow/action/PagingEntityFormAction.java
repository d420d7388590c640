/*
 * Paged query form action built around a PagingData holder. initPagingData parses page size and
 * page number from request parameters into a new holder. The holder goes to the subclass's paging
 * method, and saveData and query then read page size, page number, total, page count and data from
 * it. The list is stored only when the total is positive. The page count is not worked out here,
 * and saveData and initPagingData are protected so subclasses can replace them.
 */
package cn.o.common.webflow.action;

import cn.o.common.dao.PagingData;

import org.springframework.webflow.core.collection.MutableAttributeMap;
import org.springframework.webflow.core.collection.ParameterMap;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 带分页的实体查询表单动作父类。
 * 
 */
public abstract class PagingEntityFormAction extends AbstractMultiEntityFormAction {

	/**
	 * 默认的页面大小。
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * 当前页面名称的常量。
	 */
	public static final String CURRENT_PAGE_NAME = "currentPage";

	/**
	 * 页面大小名称的常量。
	 */
	public static final String PAGE_SIZE_NAME = "pageSize";

	/**
	 * 总数量名称的常量。
	 */
	public static final String AMOUNT_NAME = "amount";

	/**
	 * 总页数的名称常量。
	 */
	public static final String PAGES_NAME = "pages";

	/**
	 * 默认的页面大小。
	 */
	protected int defaultPageSize = DEFAULT_PAGE_SIZE;

	/**
	 * 当前页面名称。
	 */
	private String currentPageName;

	/**
	 * 页面大小名称。
	 */
	private String pageSizeName;

	/**
	 * 总数量名称。
	 */
	private String amountName;

	/**
	 * 总页数的名称。
	 */
	private String pagesName;

	/**
	 * 分页查询
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Event query(RequestContext context) throws Exception {

		PagingData data = initPagingData(context);

		// paging returns nothing, so its results reach query only through data.
		paging(context, data);

		// 处理数据
		saveData(context, data);

		// A zero total skips setCollection, so any list already in the scope is not overwritten.
		if (data.getAmount() > 0) {
			setCollection(context, data.getData());
		}

		return success();
	}

	/**
	 * 保存分页数据。
	 * 
	 * @param context
	 * @param data
	 */
	protected void saveData(RequestContext context, PagingData data) {
		MutableAttributeMap map = getFormObjectScope().getScope(context);
		map.put(getPageSizeName(), data.getPageSize());
		map.put(getCurrentPageName(), data.getCurrentPage());
		map.put(getAmountName(), data.getAmount());
		map.put(getPagesName(), data.getPages());
	}

	/**
	 * 初始化分页数据。
	 * 
	 * @param context
	 * @return
	 */
	protected PagingData initPagingData(RequestContext context) {
		ParameterMap params = context.getRequestParameters();
		String _currentPage = params.get(getCurrentPageName());
		int pageSize = defaultPageSize;
		String _pageSize = params.get(getPageSizeName());
		// Text that is not a number keeps defaultPageSize, and any parsed value below 1 is reset
		// to it as well.
		if (_pageSize != null) {
			try{
				pageSize = Integer.parseInt(_pageSize);
			}catch(NumberFormatException nfe){
				// 页面大小无效时使用默认值
			}
			if (pageSize < 1) {
				pageSize = defaultPageSize;
			}
		}
		int currentPage = 1;
		if (_currentPage != null) {
			try{
				// Only a failed parse falls back to 1; values such as 0 or -2 go into PagingData
				// as parsed.
				currentPage = Integer.parseInt(_currentPage);
			}catch(NumberFormatException nfe){
				// 页码无效时使用第一页
			}
		}
		// The constructor takes page size first, then page number.
		return new PagingData(pageSize, currentPage);
	}

	/**
	 * 分页查询实体集合。
	 * 
	 * @param context
	 * @param data
	 *            分页数据
	 * @throws Exception
	 */
	protected abstract void paging(RequestContext context, PagingData data) throws Exception;

	public String getAmountName() {
		// A null name means none was configured, so the constant is used; the other three name
		// getters follow the same rule.
		return amountName == null ? AMOUNT_NAME : amountName;
	}

	public String getCurrentPageName() {
		return currentPageName == null ? CURRENT_PAGE_NAME : currentPageName;
	}

	public int getDefaultPageSize() {
		return defaultPageSize;
	}

	public String getPageSizeName() {
		return pageSizeName == null ? PAGE_SIZE_NAME : pageSizeName;
	}

	public String getPagesName() {
		return pagesName == null ? PAGES_NAME : pagesName;
	}

	public void setCurrentPageName(String currentPageName) {
		this.currentPageName = currentPageName;
	}

	public void setAmountName(String amountName) {
		this.amountName = amountName;
	}

	public void setDefaultPageSize(int defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}

	public void setPageSizeName(String pageSizeName) {
		this.pageSizeName = pageSizeName;
	}

	public void setPagesName(String pagesName) {
		this.pagesName = pagesName;
	}

}
