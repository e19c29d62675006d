/*
 * Request body for creating a payment order on either the WeChat or the UnionPay endpoint.
 */
package com.valrerex.javabean;

/**
 * 统一下单 Weixin/UnifiedOrder、Unionpay/UnifiedOrder
 */
public class UnifiedOrder extends BaseBean {

	private String UserID; // 用户ID
	/**
	 * This is a string counted in fen, so one yuan is sent as "100".
	 */
	private String TotalFee; // 金额（分）
	private String Body; // 商品描述

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getTotalFee() {
		return TotalFee;
	}

	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

}
