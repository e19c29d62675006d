// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboStandIn;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo users/show. Answers the user a test put in WeiboStandIn; otherwise answers
 * onWeiboException whose message is the open API's error JSON. Answers come later, on the main thread.
 */
public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(final long uid, final RequestListener listener) {
		final String screenName = WeiboStandIn.screenName;
		final String avatar = WeiboStandIn.avatarLarge;
		// No request goes out, unlike the SDK, which asks Weibo's users/show over the network.
		WeiboStandIn.answer(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				JSONObject json = new JSONObject();
				try {
					if (screenName == null) {
						json.put("error", "user does not exist");
						json.put("error_code", "20003");
						json.put("request", "/2/users/show.json");
						listener.onWeiboException(new WeiboException(json.toString()));
						return;
					}
					json.put("id", uid);
					json.put("idstr", String.valueOf(uid));
					json.put("screen_name", screenName);
					json.put("avatar_large", avatar != null ? avatar : "");
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(json.toString());
			}
		});
	}
}
