/*
 * Starts a WeChat payment. A worker thread posts the order to the server's Weixin/UnifiedOrder
 * endpoint. On success it builds a PayReq from the returned prepay id, records the recharge in
 * AppApplication.mRecharge, signs the request with genSign and hands it to AppApplication.api. On
 * a null or failed reply it sends what 0 with a RESULT_CODE text to the caller's handler; the
 * success path sends that handler no message.
 */
package com.valrerex.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.UnifiedOrder;
import com.valrerex.javabean.UnifiedOrder_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.MD5;
import com.valrerex.util.WeixinUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.lanveto.dbly.R;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeChatpay {
	private Handler mHandler;

	private Context context;

	/**
	 * Last reply parsed from the server, written by the worker thread in GetUnifiedOrder.
	 */
	private UnifiedOrder_Res result;

	private String unifiedOrder_Url = Data.GetIP()
			+ "Weixin/UnifiedOrder";

	private Gson gson = new Gson();

	private Dialog mDialog;

	public WeChatpay(Handler mHandler, Context context) {
		this.mHandler = mHandler;
		this.context = context;
	}

	public void GetUnifiedOrder(final UnifiedOrder entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity, unifiedOrder_Url);
				// A null reply from HttpUtil gives a null result and is reported below as a
				// network error.
				result = gson.fromJson(json, UnifiedOrder_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							context.getResources().getString(
									R.string.network_error));
					m.setData(bundle);
					mHandler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						PayReq req = new PayReq();
						req.appId = "YOUR_WECHAT_APP_ID";
						req.partnerId = "YOUR_WECHAT_PARTNER_ID";
						// Only prepayId comes from the server; nonce and timestamp are made fresh
						// on the device for each request.
						req.prepayId = result.getData().getPrepay_id();
						req.nonceStr = genNonceStr();
						req.timeStamp = String.valueOf(genTimeStamp());
						req.packageValue = "Sign=WXPay";
						AppApplication.mRecharge.setUserID(AppApplication.mUser
								.getID());
						AppApplication.mRecharge.setPayType(3);
						AppApplication.mRecharge.setOutTradeNo(result.getData()
								.getOut_trade_no());
						// Divides as ints, so a total fee of 1050 records 10 and 199 records 1;
						// the remainder is dropped.
						AppApplication.mRecharge.setMoney(Integer
								.valueOf(entity.getTotalFee()) / 100);
						req.extData = "app data"; // optional
						// Keys are added in ascending order with key last, because genSign joins
						// them in list order; reordering changes the signature.
						List<NameValuePair> signParams = new LinkedList<NameValuePair>();
						signParams
								.add(new BasicNameValuePair("appid", req.appId));
						signParams.add(new BasicNameValuePair("noncestr",
								req.nonceStr));
						signParams.add(new BasicNameValuePair("package",
								req.packageValue));
						signParams.add(new BasicNameValuePair("partnerid",
								req.partnerId));
						signParams.add(new BasicNameValuePair("prepayid",
								req.prepayId));
						signParams.add(new BasicNameValuePair("timestamp",
								req.timeStamp));
						signParams.add(new BasicNameValuePair("key",
								"YOUR_WECHAT_API_KEY"));

						// Must come after every field it covers is assigned; changing appId,
						// nonceStr, packageValue, partnerId, prepayId or timeStamp afterwards
						// would leave sign not matching them.
						req.sign = genSign(signParams);

						AppApplication.api.sendReq(req);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						mHandler.sendMessage(m);
					}
				}

			}
		};
		thread.start();
	}

	public void pay(final UnifiedOrder unifiedOrder) {
		GetUnifiedOrder(unifiedOrder);
	}

	/**
	 * Joins the pairs in list order as name=value separated by &, for example (a,1),(b,2) gives
	 * a=1&b=2, then returns MD5.getMessageDigest of that text. An empty list throws at the final
	 * append, since i stays 0.
	 */
	private String genSign(List<NameValuePair> params) {
		Log.i("mess", "------------genSign-------------");
		StringBuilder sb = new StringBuilder();

		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// The last pair is appended outside the loop so the string has no trailing &.
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		// getBytes() uses the platform default charset, so non-ASCII values are hashed in that
		// encoding.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());

		Log.d("genSign", "genSign, sha1 = " + appSign);
		return appSign;
	}

	private long genTimeStamp() {
		Log.i("mess", "-------genTimeStamp---------");
		// Whole seconds since the epoch, truncated: 5999 ms gives 5.
		return System.currentTimeMillis() / 1000;
	}

	// 生成NonceStr
	private String genNonceStr() {
		Log.i("mess", "----------genNonceStr---------");
		// Hashes the decimal text of a SecureRandom long, so each call yields a new nonce.
		return WeixinUtil.sha1(String.valueOf(new SecureRandom().nextLong()));
	}
}
