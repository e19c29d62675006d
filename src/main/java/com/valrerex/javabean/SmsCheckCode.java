/*
 * Request bean asking for a verification code: a phone number and an ObjectType code naming the
 * purpose.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * 获取校验码
 */
public class SmsCheckCode extends BaseBean implements Serializable {
	/**
	 * 手机号码
	 */
	private String Phone;
	/**
	 * 0：注册10：快捷登录20：找回登录密码30：重设交易密码60：绑定手机号码70：修改交易密码80：微信快捷登录
	 */
	private int ObjectType;

	public int getObjectType() {
		return ObjectType;
	}

	/**
	 * An unset ObjectType stays 0, which the field comment lists as 注册.
	 */
	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
