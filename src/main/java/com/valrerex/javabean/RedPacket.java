/*
 * Request body for a page of a user's red packets, filtered by whether they are still usable.
 */
package com.valrerex.javabean;

/**
 * 我的红包请求 RedPacket/My
 */
public class RedPacket extends BaseBean {

	private String UserID; // 用户ID
	/**
	 * The flag is the string "true" or "false", not a boolean.
	 */
	private String Enabled; // "true"可用，"false"已过期
	/**
	 * There is no PageSize field, unlike the other paging requests.
	 */
	private int PageIndex; // 页码

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getEnabled() {
		return Enabled;
	}

	public void setEnabled(String enabled) {
		Enabled = enabled;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

}
