/*
 * Saves a Weibo OAuth token into the private preferences file weibo_access_token, one key per
 * token field.
 */
package com.valrerex.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权信息（SharedPreferences "weibo_access_token"）
 */
public class AccessTokenKeeper {

	public static final String PREFERENCES_NAME = "weibo_access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// With no context or token, nothing is written and any earlier saved values stay as they
		// are.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		// The value from getExpiresTime is stored under the key expires_in.
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes to disk before returning, so the token is saved by the time this method
		// ends.
		editor.commit();
	}
}
