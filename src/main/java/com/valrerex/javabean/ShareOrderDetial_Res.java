package com.valrerex.javabean;

import com.valrerex.model.ResultBase;

import java.io.Serializable;

public class ShareOrderDetial_Res extends ResultBase implements Serializable{
	/**
	 * The payload type is written fully qualified: com.valrerex.model.ShareOrder, not a class of this
	 * package.
	 */
	public com.valrerex.model.ShareOrder getData() {
		return Data;
	}
	public void setData(com.valrerex.model.ShareOrder data) {
		Data = data;
	}
	private com.valrerex.model.ShareOrder Data;
}
