/*
 * Login response bean whose Data is an inner subclass of UserInfo that adds no members, so it
 * carries only UserInfo's content.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;
import com.valrerex.model.UserInfo;

import java.io.Serializable;

public class Login_Res extends ResultBase implements Serializable {

	public class Data extends UserInfo{
	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}


}
