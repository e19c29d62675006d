// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): the test hook of the stand-in.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Test hook. By default the device has no WeChat: isWXAppInstalled() and isWXAppSupportAPI() are
 * false and sendReq returns false, so nothing is signed in, shared or paid. Only a test sets
 * {@link #installed}; then sendReq answers the way WeChat does, by starting the app's
 * &lt;package&gt;.wxapi.WXEntryActivity (sign-in, share) or WXPayEntryActivity (pay) with the answer
 * in the intent's extras, which IWXAPI.handleIntent hands to onResp.
 */
public final class WXStandIn {

	/** True: WeChat is installed and answers requests. */
	public static volatile boolean installed;

	/** The code answered to SendAuth.Req (errCode 0); null: the user cancels (errCode -2). */
	public static volatile String authCode;

	/** errCode answered to SendMessageToWX.Req. */
	public static volatile int shareErrCode = BaseResp.ErrCode.ERR_OK;

	/** errCode answered to PayReq; 0 means paid. Unpaid (user cancel) unless a test sets 0. */
	public static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	private WXStandIn() {
	}

	/** Back to a device without WeChat. */
	public static void reset() {
		installed = false;
		authCode = null;
		shareErrCode = BaseResp.ErrCode.ERR_OK;
		payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	}
}
