/*
 * Mutable bean for one entry: a String ID, an int Money that defaults to 0, and an expiry string.
 * RedPacketList carries a page of these.
 */
package com.valrerex.model;

/**
 * 红包
 */
public class BriberyMoney {

	private String ID; // 红包ID
	private int Money; // 金额
	private String ExpDate; // 过期时间

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public String getExpDate() {
		return ExpDate;
	}

	public void setExpDate(String expDate) {
		ExpDate = expDate;
	}

}
