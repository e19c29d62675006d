/*
 * Receives the WeChat payment result and acts on it according to the type of the pending
 * AppApplication.mRecharge. Type 1 credits the amount to AppApplication.mUser on success and
 * reports it to the server on a background thread. Type 2 only stores the result through
 * AppApplication.setWXpay. Both onCreate and onNewIntent pass the intent to the shared API, which
 * calls onResp. AppApplication.mRecharge must be set before payment starts, since every result
 * branch reads it.
 */
package com.lanveto.dbly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Recharge;
import com.valrerex.model.ResultBase;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    /**
     * Shared with the notify thread, which uses it to parse the server reply.
     */
    private Gson gson=new Gson();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	AppApplication.api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent instead of the one that first created
		// the activity.
		setIntent(intent);
        AppApplication.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Responses that are not payment results are ignored, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.i(TAG, "------支付成功------");
				// Type 1 shows a toast and updates the balance locally. Type 2 only records
				// success or failure for code elsewhere to read.
				if(AppApplication.mRecharge.getType()==1){
					Toast.makeText(WXPayEntryActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
					// The balance is raised locally without waiting for the server. For example, a
					// balance of 50 and a recharge of 20 become 70 before NotifyService runs.
					AppApplication.mUser.setMoney(AppApplication.mUser.getMoney()+AppApplication.mRecharge.getMoney());
					NotifyService(AppApplication.mRecharge);
				}else if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(true);
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				if(AppApplication.mRecharge.getType()==1){
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
					finish();
				}else if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(false);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.i(TAG, "----------用户取消支付------");
				Toast.makeText(WXPayEntryActivity.this, "用户取消支付!", Toast.LENGTH_SHORT).show();
				// finish() does not return early, so the type-2 flag below is still cleared after
				// the activity is asked to close.
				finish();
				if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(false);
				}
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				if(AppApplication.mRecharge.getType()==1){
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
					finish();
				}else if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(false);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(AppApplication.mRecharge.getType()==1){
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
					finish();
				}else if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(false);
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				if(AppApplication.mRecharge.getType()==1){
					Toast.makeText(WXPayEntryActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
					finish();
				}else if(AppApplication.mRecharge.getType()==2){
					AppApplication.setWXpay(false);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void NotifyService(final Recharge entity)
    {
		// The HTTP post runs on its own thread because Android rejects network calls on the main
		// thread.
		Thread notifyThread = new Thread()  
        {  
             @Override  
             public void run()  
             {  
            	 // The Recharge entity is posted to the User/Recharge path under the address from
            	 // Data.GetIP().
            	 String result = HttpUtil.doPost(entity,Data.GetIP()+"User/Recharge");
                 
            	 ResultBase res = gson.fromJson(result, ResultBase.class);
             }  
        };  
        notifyThread.start(); 
    }
}
