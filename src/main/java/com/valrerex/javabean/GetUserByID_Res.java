/*
 * Response holder whose Data is a UserInfo subclass, so the payload can be used wherever a
 * UserInfo is expected.
 */
package com.valrerex.javabean;

import com.valrerex.model.UserInfo;

/**
 * 获取用户信息 User/GetUserByID
 */
public class GetUserByID_Res extends BaseBean {

	/**
	 * Adds no fields.
	 */
	public class Data extends UserInfo {
	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
}
