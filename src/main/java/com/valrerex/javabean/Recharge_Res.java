/*
 * Response bean for a recharge, built on ResultBase, whose Data is a single String returned as is.
 */
package com.valrerex.javabean;

import com.valrerex.model.ResultBase;

import java.io.Serializable;

/**
 * 用户充值
 */
public class Recharge_Res extends ResultBase implements Serializable{
	/**
	 * 返回数据
	 */
	private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
