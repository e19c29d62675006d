/*
 * Holds the openid, nickname and avatar URL from WeChat's user-info response. The field names
 * match that response's keys.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * 微信用户信息（sns/userinfo）
 */
public class WeixinEntity implements Serializable {

	private String openid; // 用户唯一标识
	private String nickname; // 昵称
	/**
	 * These three values can fill a LoginThirdParty's OpenID, NickName and Photo.
	 */
	private String headimgurl; // 头像地址

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

}
