/*
 * Bean holding an int Data result together with the status fields inherited from BaseBean; Data
 * reads 0 until set.
 */
package com.valrerex.javabean;

public class AddShopCarResault extends BaseBean{
	
	private int Data;

	public int getData() {
		return Data;
	}
	public void setData(int data) {
		Data = data;
	}



}
