// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Makes the IWXAPI (see WXStandIn for how it answers). */
public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here, unlike the WeChat SDK, which can check
		// WeChat's signature.
		return new StandInWXAPI(context);
	}
}
