/*
 * Handles callbacks that the WeChat SDK delivers to this activity, turning a successful login
 * authorization into a filled-in login entity and a successful share into a toast. onCreate passes
 * the launching intent to the shared AppApplication.api, which calls back into onResp. A login
 * response starts an access-token request whose result comes back through handler. Handler case 11
 * then requests user info and passes itself as the callback. Case 12 copies the profile into
 * AppApplication.mLoginEntity and closes the activity.
 */
package com.lanveto.dbly.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.javabean.TokenResult_Res;
import com.valrerex.javabean.WeixinEntity;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.WeixinUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";

	private Button checkLogin;

	private static final int RETURN_MSG_TYPE_LOGIN = 1;

	private static final int RETURN_MSG_TYPE_SHARE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AppApplication.api must already be set up before this activity starts, or the call
		// dereferences null.
		AppApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		// Denied and cancelled responses close the activity with nothing written to the login
		// entity.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			case RETURN_MSG_TYPE_LOGIN:
				// Type 1 is treated as an authorization response, so the cast is needed to read
				// the one-time code that is exchanged for a token.
				String code = ((SendAuth.Resp) resp).code;
				WeixinUtil util = new WeixinUtil();
				util.WXGetAccessToken(WeixinUtil.getCodeRequest(code), handler);
				break;
			case RETURN_MSG_TYPE_SHARE:
				Toast.makeText(this, "微信分享成功", Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			}
			break;
		}
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// The empty-string default keeps the dialog from getting null when RESULT_CODE is
				// absent.
				String res = msg.getData().getString("RESULT_CODE", "");
				AlertDialogUtil.showDialog(WXEntryActivity.this, "提示",
						res);
				break;
			case 11:
				TokenResult_Res tokenResult = (TokenResult_Res) msg.getData()
						.getSerializable("TOKEN");
				WeixinUtil util = new WeixinUtil();
				String path = WeixinUtil.getUserInfo(tokenResult.getAccess_token(),
						tokenResult.getOpenid());
				// Inside the anonymous Handler, this is the handler itself, so the user-info
				// result is delivered back here as another message.
				util.WXGetUserInfo(path, this);
				break;
			case 12:
				WeixinEntity weixinEntity = (WeixinEntity) msg.getData()
						.getSerializable("USERINFO");
				// The profile goes into the shared AppApplication.mLoginEntity, so other screens
				// can read it once this activity finishes.
				AppApplication.mLoginEntity.setOpenID(weixinEntity.getOpenid());
				AppApplication.mLoginEntity.setPhoto(weixinEntity.getHeadimgurl());
				AppApplication.mLoginEntity.setNickName(weixinEntity.getNickname());
				AppApplication.mLoginEntity.setUserType(30);
				WXEntryActivity.this.finish();
				break;
			default:
				break;
			}

		}
	};
}
