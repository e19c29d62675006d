/*
 * Login request body carrying the user name and password.
 */
package com.valrerex.javabean;

/**
 * 登录 User/Login
 */
public class Login extends BaseBean {

	/** 用户名（手机号） */
	private String UserName;
	/** 密码 */
	private String PassWord;

	/**
	 * Every field is a plain string.
	 */
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
}
