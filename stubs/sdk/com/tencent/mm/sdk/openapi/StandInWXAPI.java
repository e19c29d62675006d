// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): the IWXAPI behind WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/** Answers as WXStandIn says (by default: no WeChat on the device). */
final class StandInWXAPI implements IWXAPI {

	private static final String KEY_TYPE = "wxstandin_command_type";

	private final Context context;

	StandInWXAPI(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	@Override
	public boolean registerApp(String appId) {
		// The app id is ignored and the answer is only the test flag, unlike the WeChat SDK, which
		// registers the id with the installed WeChat app.
		return WXStandIn.installed;
	}

	@Override
	public boolean isWXAppInstalled() {
		// The device is not checked for WeChat here; the answer is only WXStandIn.installed.
		return WXStandIn.installed;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return WXStandIn.installed;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!WXStandIn.installed || req == null) {
			return false;
		}
		BaseResp resp;
		String activity;
		if (req instanceof SendAuth.Req) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.state = ((SendAuth.Req) req).state;
			auth.code = WXStandIn.authCode;
			auth.errCode = auth.code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			resp = auth;
			activity = ".wxapi.WXEntryActivity";
		} else if (req instanceof SendMessageToWX.Req) {
			resp = new SendMessageToWX.Resp();
			resp.errCode = WXStandIn.shareErrCode;
			activity = ".wxapi.WXEntryActivity";
		} else if (req instanceof PayReq) {
			resp = new PayResp();
			resp.errCode = WXStandIn.payErrCode;
			activity = ".wxapi.WXPayEntryActivity";
		} else {
			return false;
		}
		resp.transaction = req.transaction;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String pkg = context.getPackageName();
		final Intent intent = new Intent();
		intent.setClassName(pkg, pkg + activity);
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// WeChat answers later, from its own process; here: on the main thread after this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startActivity(intent);
			}
		});
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || !extras.containsKey(KEY_TYPE) || handler == null) {
			return false;
		}
		BaseResp resp;
		switch (extras.getInt(KEY_TYPE)) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			resp = new SendAuth.Resp();
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			resp = new SendMessageToWX.Resp();
			break;
		case ConstantsAPI.COMMAND_PAY_BY_WX:
			resp = new PayResp();
			break;
		default:
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
