/*
 * Registration request body: the phone-number user name, the password typed twice, and the
 * inviter's spread ID.
 */
package com.valrerex.javabean;

/**
 * 注册 User/Register
 */
public class Register extends BaseBean {

	private String UserName; // 用户名（手机号）
	private String PassWord; // 密码
	/**
	 * The confirmation is sent as a separate field; nothing here compares it with PassWord.
	 */
	private String PassWord2; // 确认密码
	/**
	 * Data.shareURL ends with this kind of spread ID.
	 */
	private String MentorSpreadID; // 邀请人推广ID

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

	public String getPassWord2() {
		return PassWord2;
	}

	public void setPassWord2(String passWord2) {
		PassWord2 = passWord2;
	}

	public String getMentorSpreadID() {
		return MentorSpreadID;
	}

	public void setMentorSpreadID(String mentorSpreadID) {
		MentorSpreadID = mentorSpreadID;
	}

}
