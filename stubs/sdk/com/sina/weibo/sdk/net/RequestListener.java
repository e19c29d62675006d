// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the answer of a Weibo open API call. */
public interface RequestListener {

	/** response: the JSON text. */
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
