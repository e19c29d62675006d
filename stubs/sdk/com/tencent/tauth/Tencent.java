// Plain stand-in for the Tencent QQ open SDK (open_sdk): only what the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login and share. Answers as a device without QQ (IUiListener.onError) unless a test set
 * QQStandIn. Answers come later, on the main thread.
 */
public class Tencent {

	private static final String EXPIRES_IN = "7776000";

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	/**
	 * The app id only seeds the QQToken; the context is unused here.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * No QQ or web login screen opens here and activity and scope are ignored; the answer comes
	 * only from QQStandIn.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = QQStandIn.openId;
		final String accessToken = QQStandIn.accessToken;
		if (openId == null || accessToken == null) {
			QQStandIn.answerNoQQ(listener);
			return 0;
		}
		token.setOpenId(openId);
		token.setAccessToken(accessToken, EXPIRES_IN);
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", accessToken);
			json.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(json);
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		QQStandIn.answerNoQQ(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		QQStandIn.answerNoQQ(listener);
	}

	/**
	 * Empty here, so nothing is released.
	 */
	public void releaseResource() {
	}

	/** QQ's answers come through the listener directly here, so no activity result is QQ's. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}
}
