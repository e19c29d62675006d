// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Share through the Weibo client; made by WeiboShareSDK. */
public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean registerApp();

	/** Hands the request to the Weibo client; false when it could not be sent. */
	boolean sendRequest(Activity activity, BaseRequest request);
}
