/*
 * Request body for a page of earlier draws of one product. ProductID chooses the product, and the
 * two paging fields choose the slice.
 */
package com.valrerex.javabean;

/**
 * 往期揭晓分页请求 ProductPeriodHistory/PastOpenByPage
 */
public class PastOpenByPage extends BaseBean {

	private String ProductID; // 商品ID
	private int PageIndex; // 页码
	private int PageSize; // 每页数量

	/**
	 * Every value passes through unchanged.
	 */
	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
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
