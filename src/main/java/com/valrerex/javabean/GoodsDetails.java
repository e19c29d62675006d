/*
 * Request bean identifying a product, one of its periods and the requesting user for a goods
 * detail lookup, with BaseBean's client fields and signature preset.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class GoodsDetails extends BaseBean implements Serializable{
	
	/**
	 * All three IDs are Strings and stay null until their setters are called.
	 */
	private String ProductID;

	private String ProductPeriodID;

	private String UserID;

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getProductPeriodID() {
		return ProductPeriodID;
	}

	public void setProductPeriodID(String productPeriodID) {
		ProductPeriodID = productPeriodID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}
	
}
