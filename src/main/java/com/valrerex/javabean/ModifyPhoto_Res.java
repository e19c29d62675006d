/*
 * Avatar-setting response bean whose Data is a single String on top of ResultBase; it reads null
 * until set.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;

import java.io.Serializable;

/**
 * @ClassName: ModifyPhoto_Res
 * @Description: 头像设置-返回对象
 * 
 */
public class ModifyPhoto_Res extends ResultBase implements Serializable {

	
	private String Data;
	
	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
