/*
 * Request body extending BaseBean with a user ID and a page index. AddressListActivity fills it
 * with the current user and page 1.
 */
package com.valrerex.model;

import com.valrerex.javabean.BaseBean;

/**
 * 按用户分页请求（中奖记录、我的晒单）
 */
public class Page extends BaseBean {

	private String UserID; // 用户ID
	private int PageIndex; // 页码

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

}
