/*
 * Immutable order data read by Alipay.getOrderInfo. Each value is copied into the order string
 * exactly as stored.
 */
package com.valrerex.model;

/**
 * 支付宝订单信息：商户订单号、商品名称、用户ID、金额（元）
 */
public class PayInfo {

	private String outTradeNo;
	private String subject;
	private String userID;
	/**
	 * Kept as a String and written verbatim into total_fee, so no rounding or number formatting
	 * happens anywhere on this path.
	 */
	private String price;

	public PayInfo(String outTradeNo, String subject, String userID, String price) {
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.userID = userID;
		this.price = price;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getUserID() {
		return userID;
	}

	/** 金额，整数元，如 "20" */
	public String getPrice() {
		return price;
	}
}
