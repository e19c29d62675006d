// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** A Weibo user as users/show answers it. */
public class User {
	/**
	 * Three fields only; the SDK's User keeps many more from users/show.
	 */
	public String id;
	public String screen_name;
	public String avatar_large;

	/** null when the text is not a user's JSON. */
	public static User parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			String id = o.optString("idstr", o.optString("id", ""));
			if (TextUtils.isEmpty(id)) {
				return null;
			}
			User user = new User();
			user.id = id;
			user.screen_name = o.optString("screen_name", "");
			user.avatar_large = o.optString("avatar_large", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
