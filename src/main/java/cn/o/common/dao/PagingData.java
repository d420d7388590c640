/*
 * Holds one page of results together with the total row count and the derived page count. The page
 * count stays 1 until setAmount receives a positive total. The constructor's range checks are
 * assertions, so they only run when assertions are enabled.
 */
package cn.o.common.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PagingData implements Serializable {

	private static final long serialVersionUID = -6133866526220136015L;

	private List data = new ArrayList();

	private int amount = 0;
	private int pages = 1;
	private int currentPage;
	private int pageSize;

	public PagingData(int pageSize, int currentPage) {
		assert (pageSize > 0) : "Param pageSize must more than 0 .";
		assert (currentPage > 0) : "Param currentPage must more than 0 .";

		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	public List getData() {
		return data;
	}

	public int getAmount() {
		return amount;
	}

	public int getPages() {
		return pages;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;

	}

	public int getCurrentAmount() {
		return this.data.size();
	}

	/**
	 * Rounds up, so a partial last page counts. With pageSize 10, amount 25 gives k 5 and pages
	 * (25-5)/10+1 = 3, while amount 20 gives k 0 and pages 2. An amount of 0 leaves pages at its
	 * previous value.
	 */
	public void setAmount(int amount) {
		assert (amount > -1) : "Param amount must  more than or equals 0 .";
		this.amount = amount;
		if (amount > 0) {
			int k = amount % this.pageSize;
			if (k == 0)
				this.pages = amount / this.pageSize;
			else
				this.pages = (amount - k) / this.pageSize + 1;
		}
	}

	public void setData(List data) {
		this.data = data;
	}

}
