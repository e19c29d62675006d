/*
 * Request body for one page of delivery messages for a user.
 */
package com.valrerex.javabean;

/**
 * 发货消息分页请求 Delivery/QueryByPage
 */
public class DeliveryQueryByPage extends BaseBean {

	private String UserID; // 用户ID
	/**
	 * The page number and the page size together choose which slice comes back.
	 */
	private int PageIndex; // 页码
	private int PageSize; // 每页数量

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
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
