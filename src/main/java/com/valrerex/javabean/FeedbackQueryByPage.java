/*
 * Request body for one page of a user's feedback conversation.
 */
package com.valrerex.javabean;

/**
 * 客服反馈分页请求 Feedback/QueryByPage
 */
public class FeedbackQueryByPage extends BaseBean {

	private String UserID; // 用户ID
	/**
	 * The page number and the page size together choose which slice of messages comes back.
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
