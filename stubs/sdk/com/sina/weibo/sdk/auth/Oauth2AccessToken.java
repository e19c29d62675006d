// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo access token read from an authorization answer. */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private String phoneNum = "";
	private long expiresTime;

	/**
	 * Private here, so tokens come only from parseAccessToken; the SDK's constructor is public.
	 */
	private Oauth2AccessToken() {
	}

	/** Reads uid, access_token, refresh_token, phone_num and expires_in (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (values == null) {
			return t;
		}
		t.uid = nonNull(values.getString("uid"));
		t.token = nonNull(values.getString("access_token"));
		t.refreshToken = nonNull(values.getString("refresh_token"));
		t.phoneNum = nonNull(values.getString("phone_num"));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			} catch (NumberFormatException e) {
				t.expiresTime = 0;
			}
		}
		return t;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/** Milliseconds since the epoch; 0 when unknown. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
