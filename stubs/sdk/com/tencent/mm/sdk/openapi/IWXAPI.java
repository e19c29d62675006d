// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat; made by WXAPIFactory. */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Hands a request to WeChat; false when it could not be sent. */
	boolean sendReq(BaseReq req);

	/** Turns an intent started by WeChat back into its answer and gives it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
