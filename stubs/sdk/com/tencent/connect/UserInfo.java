// Plain stand-in for the Tencent QQ open SDK (open_sdk): only what the app calls.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQStandIn;

import org.json.JSONException;
import org.json.JSONObject;

/** The QQ user's nickname and avatar (from QQStandIn; onError when it holds none). */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		// No request goes out, unlike the SDK, which fetches the profile from QQ's servers; the
		// answer comes from QQStandIn.
		String nickname = QQStandIn.nickname;
		if (token == null || !token.isSessionValid() || nickname == null) {
			QQStandIn.answerNoQQ(listener);
			return;
		}
		String figure = QQStandIn.figureUrl != null ? QQStandIn.figureUrl : "";
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("nickname", nickname);
			json.put("figureurl_qq_1", figure);
			json.put("figureurl_qq_2", figure);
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
	}
}
