/*
 * Handed to PageEntityFormAction subclasses; MemberActions.Pages copies both values into
 * PagingData in the reverse argument order.
 */
package cn.o.common.dao;

/**
 * 分页查询参数：当前页（从1开始）与页面大小
 */
public class Pagination {

	private int currentPage;

	private int pageSize;

	public Pagination(int currentPage, int pageSize) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}
}
