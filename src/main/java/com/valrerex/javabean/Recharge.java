/*
 * Request bean for a user recharge, carrying user ID, amount, trade number, pay type and a type
 * code.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * 用户充值
 */
public class Recharge extends BaseBean implements Serializable{
	/**
	 * 用户ID
	 */
	private String UserID;
	/**
	 * 金额
	 */
	private int Money;
	/**
	 * 系统流水号ID
	 */
	private String OutTradeNo;
	/**
	 * 支付方式：1：支付宝、2：微信支付、3:代收款
	 */
	private int PayType;
	/**
	 * 1：充值",2：赠送积分"；
	 */
	private int type;

	/**
	 * type is lower-case unlike the other fields; it and PayType are ints that default to 0 when
	 * unset, which matches none of the codes listed in their comments.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getOutTradeNo() {
		return OutTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		OutTradeNo = outTradeNo;
	}
	public int getPayType() {
		return PayType;
	}
	public void setPayType(int payType) {
		PayType = payType;
	}
	public int getMoney() {
		return Money;
	}
	public void setMoney(int money) {
		Money = money;
	}
}
