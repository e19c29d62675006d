// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.WeiboStandIn;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo authorization. Answers as a device without Weibo (onWeiboException) unless a test set
 * WeiboStandIn; answers come later, on the main thread, straight to the listener.
 */
public class SsoHandler {

	private static final String EXPIRES_IN = "157679999";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Weibo client authorization, or the web page when there is no client. */
	public void authorize(WeiboAuthListener listener) {
		// Opens neither the Weibo client nor a web login, unlike the SDK; the answer comes from
		// WeiboStandIn.
		answer(listener);
	}

	/** Weibo client authorization only. */
	public void authorizeClientSso(WeiboAuthListener listener) {
		answer(listener);
	}

	/** The answer does not come through an activity result here: nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final WeiboAuthListener listener) {
		final String token = WeiboStandIn.token;
		final String uid = WeiboStandIn.uid;
		WeiboStandIn.answer(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (token == null || uid == null) {
					listener.onWeiboException(new WeiboException("Weibo is not installed"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", token);
				values.putString("uid", uid);
				values.putString("expires_in", EXPIRES_IN);
				listener.onComplete(values);
			}
		});
	}
}
