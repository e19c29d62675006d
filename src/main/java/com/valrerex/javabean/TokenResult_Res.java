/*
 * Holds the access_token and openid from WeChat's OAuth token response. The lowercase field names
 * match that response's keys.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * 微信 access_token 返回结果（sns/oauth2/access_token）
 */
public class TokenResult_Res implements Serializable {

	/**
	 * The token is the credential for the later user-info call.
	 */
	private String access_token; // 接口调用凭证
	private String openid; // 用户唯一标识

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
