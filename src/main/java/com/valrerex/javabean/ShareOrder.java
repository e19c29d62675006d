/*
 * Request body for publishing a share post about a product period. It holds the period, the user,
 * the title and the text, and no images.
 */
package com.valrerex.javabean;

/**
 * 发布晒单 Share/Add
 */
public class ShareOrder extends BaseBean {

	/**
	 * This is the same period ID used by the period queries.
	 */
	private String ProductPeriodID; // 产品期编号
	private String UserID; // 用户ID
	private String Title; // 标题
	/**
	 * Title and Content are sent as given.
	 */
	private String Content; // 晒单内容

	public String getProductPeriodID() {
		return ProductPeriodID;
	}

	public void setProductPeriodID(String productPeriodID) {
		ProductPeriodID = productPeriodID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

}
