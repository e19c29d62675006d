/*
 * Request bean for adding an item to the shopping cart. It carries the user, the product period, a
 * note and a count, plus the device and signature fields that BaseBean fills in when the bean is
 * constructed.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class AddShoppingCart extends BaseBean implements Serializable{

	private String UserID;

	private String ProductPeriodID;
	
	private String Note;
	
	/**
	 * Count is an int and reads 0 until setCount is called.
	 */
	private int Count;


	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getProductPeriodID() {
		return ProductPeriodID;
	}
	public void setProductPeriodID(String productPeriodID) {
		ProductPeriodID = productPeriodID;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	

}
