/*
 * Request body for a page of newest draws. It carries only paging fields, with no user or product
 * filter.
 */
package com.valrerex.javabean;

/**
 * 最新揭晓分页请求 ProductPeriod/NewestOpenByPage
 */
public class NewestOpenByPage extends BaseBean {

	/**
	 * Nothing here checks either paging value.
	 */
	private int PageIndex; // 页码
	private int PageSize; // 每页数量

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}
