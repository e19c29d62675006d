// Plain stand-in for the Tencent QQ open SDK (open_sdk): the test hook of the stand-in.
package com.tencent.tauth;

import com.tencent.open.utils.ThreadManager;

/**
 * Test hook. By default the device has no QQ: Tencent.login, shareToQQ and shareToQzone answer
 * IUiListener.onError, and UserInfo.getUserInfo answers onError. Only a test sets these fields:
 * with {@link #openId} and {@link #accessToken} set, login answers onComplete with the JSON
 * {"ret":0,"openid":..,"access_token":..,"expires_in":..} and the session becomes valid; with
 * {@link #nickname} also set, getUserInfo answers {"ret":0,"nickname":..,"figureurl_qq_1":..,"figureurl_qq_2":..}.
 */
public final class QQStandIn {

	public static volatile String openId;
	public static volatile String accessToken;
	public static volatile String nickname;
	/** The avatar URL given as figureurl_qq_1 and figureurl_qq_2. */
	public static volatile String figureUrl;

	private QQStandIn() {
	}

	/** Back to a device without QQ. */
	public static void reset() {
		openId = null;
		accessToken = null;
		nickname = null;
		figureUrl = null;
	}

	/** Used by the stand-ins: answers onError (QQ is not installed), later, on the main thread. */
	public static void answerNoQQ(final IUiListener listener) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(new UiError(-1, "QQ is not installed", null));
				}
			}
		});
	}
}
