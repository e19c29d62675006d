/*
 * Request body extending BaseBean that carries a user ID, an announce filter string and a page
 * index for a paged query of that user's records.
 */
package com.valrerex.model;

import com.valrerex.javabean.BaseBean;

/**
 * 我的夺宝记录请求 AttendRecord/MyAttendRecord
 */
public class IndianaPage extends BaseBean {

	private String UserID; // 用户ID
	private String HaveAnnounce; // 是否已揭晓：""全部，"false"进行中，"true"已揭晓
	/**
	 * An int, so it is 0 unless setPageIndex is called.
	 */
	private int PageIndex; // 页码

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getHaveAnnounce() {
		return HaveAnnounce;
	}

	public void setHaveAnnounce(String haveAnnounce) {
		HaveAnnounce = haveAnnounce;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

}
