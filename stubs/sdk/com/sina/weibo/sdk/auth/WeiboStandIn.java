// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): the test hook of the stand-in.
package com.sina.weibo.sdk.auth;

import android.os.Handler;
import android.os.Looper;

/**
 * Test hook. By default the device has no Weibo: SsoHandler.authorize and authorizeClientSso
 * answer WeiboAuthListener.onWeiboException ("Weibo is not installed"), and
 * IWeiboShareAPI.isWeiboAppInstalled(), registerApp() and sendRequest(..) are false. Only a test
 * sets {@link #token} and {@link #uid}: then Weibo counts as installed and an authorization answers
 * onComplete with access_token, uid and expires_in; with {@link #screenName} also set,
 * UsersAPI.show answers {"id":uid,"idstr":uid,"screen_name":..,"avatar_large":..}.
 */
public final class WeiboStandIn {

	public static volatile String token;
	public static volatile String uid;
	public static volatile String screenName;
	public static volatile String avatarLarge;

	private WeiboStandIn() {
	}

	/** Back to a device without Weibo. */
	public static void reset() {
		token = null;
		uid = null;
		screenName = null;
		avatarLarge = null;
	}

	/** Used by the stand-ins: true when a test set a token and uid. */
	public static boolean installed() {
		return token != null && uid != null;
	}

	/** Used by the stand-ins: runs an answer later, on the main thread. */
	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
