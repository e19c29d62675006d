/*
 * Request bean for paying an order: it carries the user ID, the order details as one string and a
 * red packet ID, each with a plain getter and setter.
 */
package com.valrerex.javabean;

public class PayOrder extends BaseBean {
	private String UserID;
	private String OrderDetails;
	private String RedPacketID;
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getOrderDetails() {
		return OrderDetails;
	}
	public void setOrderDetails(String orderDetails) {
		OrderDetails = orderDetails;
	}
	public String getRedPacketID() {
		return RedPacketID;
	}
	public void setRedPacketID(String redPacketID) {
		RedPacketID = redPacketID;
	}
}
