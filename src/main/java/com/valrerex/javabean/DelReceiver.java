/*
 * Request body for deleting one address, naming the address and its owner.
 */
package com.valrerex.javabean;

/**
 * 删除收货地址 Receiver/DelReceiver
 */
public class DelReceiver extends BaseBean {

	/**
	 * Same value as the ID field of Adress.
	 */
	private String ID; // 地址ID
	private String UserID; // 用户ID

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
