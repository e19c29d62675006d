// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboStandIn;

/**
 * Makes the IWeiboShareAPI: a device without Weibo (all false) unless a test set WeiboStandIn;
 * then Weibo counts as installed and takes the request (no answer comes back).
 */
public final class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		// Answers from WeiboStandIn; the SDK checks the device for the Weibo client.
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return WeiboStandIn.installed();
			}

			@Override
			public boolean registerApp() {
				return WeiboStandIn.installed();
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				return WeiboStandIn.installed() && request != null;
			}
		};
	}
}
