/*
 * Request body for a sorted page of home-page product periods.
 */
package com.valrerex.javabean;

/**
 * 首页商品排序分页请求 ProductPeriod/QueryAllSortByPage
 */
public class QueryAllSortByPage extends BaseBean {

	/**
	 * A value outside 1 to 4 is sent as it stands, since nothing here checks it.
	 */
	private int ProductPeriodSort; // 排序：1人气，2剩余，3最新，4总需
	private int PageIndex; // 页码
	private int PageSize; // 每页数量

	public int getProductPeriodSort() {
		return ProductPeriodSort;
	}

	public void setProductPeriodSort(int productPeriodSort) {
		ProductPeriodSort = productPeriodSort;
	}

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
