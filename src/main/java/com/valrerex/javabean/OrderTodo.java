/*
 * Request bean that carries only a user ID, with a plain getter and setter.
 */
package com.valrerex.javabean;

/**
 * 请求支付之前的订单处理
 */
public class OrderTodo extends BaseBean {
	/**
	 * 用户ID
	 */
	private String UserID;
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}
}
