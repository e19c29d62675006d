// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo key, redirect URL and scope (the stand-in needs none of them). */
public class AuthInfo {

	/**
	 * Keeps none of its arguments, unlike the SDK's AuthInfo.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
