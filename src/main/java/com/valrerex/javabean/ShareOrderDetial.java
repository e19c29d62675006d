/*
 * Request body for one share post's details, identified by its ID.
 */
package com.valrerex.javabean;

/**
 * 晒单详情请求 Share/Details
 */
public class ShareOrderDetial extends BaseBean {

	private String ID; // 晒单ID

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}
