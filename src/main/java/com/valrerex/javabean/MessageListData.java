/*
 * Request bean naming the user whose message list is being requested.
 */
package com.valrerex.javabean;

public class MessageListData extends BaseBean {

	private String UserID;
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
}
