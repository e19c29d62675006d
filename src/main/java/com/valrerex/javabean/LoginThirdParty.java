/*
 * Third-party login request body. AppApplication.mLoginEntity holds one shared instance of this
 * class.
 */
package com.valrerex.javabean;

/**
 * 第三方登录 User/LoginThirdParty
 */
public class LoginThirdParty extends BaseBean {

	/**
	 * Any other value matches none of the listed login types.
	 */
	private int UserType; // 用户类型：20 QQ，30 微信，40 微博
	private String OpenID; // 第三方OpenID
	private String NickName; // 昵称
	/**
	 * Photo is read and written as given.
	 */
	private String Photo; // 头像

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

}
