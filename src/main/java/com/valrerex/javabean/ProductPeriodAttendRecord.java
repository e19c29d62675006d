/*
 * Request body for a page of the participation records of one product period.
 */
package com.valrerex.javabean;

/**
 * 本期参与记录分页请求 AttendRecord/ProductPeriodAttendRecord
 */
public class ProductPeriodAttendRecord extends BaseBean {

	/**
	 * This is the same period ID as the ID field in the period responses.
	 */
	private String ProductPeriodID; // 产品期编号
	private int PageIndex; // 页码
	private int PageSize; // 每页数量

	public String getProductPeriodID() {
		return ProductPeriodID;
	}

	public void setProductPeriodID(String productPeriodID) {
		ProductPeriodID = productPeriodID;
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
