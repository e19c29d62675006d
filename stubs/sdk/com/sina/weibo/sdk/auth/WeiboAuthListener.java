// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the answer of a Weibo authorization. */
public interface WeiboAuthListener {

	/** values: access_token, uid, expires_in ... (see Oauth2AccessToken.parseAccessToken). */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
