/*
 * Response bean on ResultBase whose Data is an inner subclass of UserInfo that adds no members.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;
import com.valrerex.model.UserInfo;

import java.io.Serializable;

public class Temp_Res extends ResultBase implements Serializable{
	public class Data extends UserInfo{

	}

	private Data Data;

	public Temp_Res.Data getData() {
		return Data;
	}

	public void setData(Temp_Res.Data data) {
		this.Data = data;
	}
}
