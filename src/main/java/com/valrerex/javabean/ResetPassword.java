/*
 * Password-reset request body: the phone-number user name and the new password typed twice.
 */
package com.valrerex.javabean;

/**
 * 找回密码 User/ResetPassword
 */
public class ResetPassword extends BaseBean {

	private String UserName; // 用户名（手机号）
	private String NewPassword; // 新密码
	/**
	 * Nothing here compares it with NewPassword.
	 */
	private String NewPassword2; // 确认新密码

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNewPassword() {
		return NewPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public String getNewPassword2() {
		return NewPassword2;
	}

	public void setNewPassword2(String newPassword2) {
		NewPassword2 = newPassword2;
	}

}
