/*
 * One page of rows plus the total count over all pages; MemberActions.Pages builds it from the
 * PagingData that BaseDao fills.
 */
package cn.o.common.dao;

import java.util.List;

/**
 * 分页查询结果：总记录数与当前页的数据
 */
public class Page {

	private int totalCount;

	private List result;

	public Page(int totalCount, List result) {
		this.totalCount = totalCount;
		this.result = result;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List getResult() {
		return result;
	}
}
