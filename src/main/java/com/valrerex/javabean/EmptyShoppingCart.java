/*
 * Request bean naming the user whose shopping cart is to be emptied, with BaseBean's device fields
 * and signature preset.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class EmptyShoppingCart extends BaseBean implements Serializable{

	private String UserID;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}

	
}
