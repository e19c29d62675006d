/*
 * Turns a PayInfo into a quoted key=value order string, signs it with the merchant key, and passes
 * it to PayTask on a new thread. Every pay() call sends exactly one message to the Handler given
 * at construction. The Context must be an Activity. getOutTradeNo is independent of pay() and can
 * supply the trade number a PayInfo carries.
 */
package com.valrerex.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付：拼订单信息、签名、在子线程调用 PayTask.pay，结果发给调用者的 Handler：
 * what=1，obj=支付宝返回的结果字符串（用 PayResult 解析）；出错时 what=0，Bundle "RESULT_CODE" 为提示信息。
 */
public class Alipay {

	public static final String LOG_TAG = "Alipay";

	/** 支付结果的消息号 */
	public static final int SDK_PAY_FLAG = 1;

	/** 商户PID */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	/** 商户收款账号 */
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
	/** 商户私钥，pkcs8格式，Base64 */
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
	/** 支付宝服务器异步通知地址 */
	public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

	private Handler mHandler;

	private Context context;

	public Alipay(Handler mHandler, Context context) {
		this.mHandler = mHandler;
		this.context = context;
	}

	/** 商户订单号：时间（yyMMddHHmmss）加4位随机数 */
	public String getOutTradeNo() {
		// The yyMMddHHmmss pattern always gives 12 digits. Together with the 4-digit suffix below,
		// the trade number is always 16 characters.
		String time = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date());
		// %04d zero-pads the random value from 0 to 9999, so nextInt returning 42 gives "0042".
		// Locale.US keeps the digits ASCII.
		return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}

	public void pay(final PayInfo info) {
		String orderInfo = getOrderInfo(info);
		String sign = sign(orderInfo);
		// When signing fails, the order is sent as built, with no sign or sign_type fields
		// appended.
		final String payInfo = sign == null ? orderInfo
				: orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// Each pay() call starts its own thread, and the result comes back only through mHandler.
		// The caller therefore handles it on the Handler's thread, never inside pay().
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message m = new Message();
				try {
					// A Context that is not an Activity throws ClassCastException here. That is a
					// RuntimeException, so it ends up as a what=0 message instead of crashing the
					// thread.
					PayTask payTask = new PayTask((Activity) context);
					m.what = SDK_PAY_FLAG;
					m.obj = payTask.pay(payInfo, true);
				} catch (RuntimeException e) {
					Log.e(LOG_TAG, "pay failed", e);
					Bundle bundle = new Bundle();
					m.what = 0;
					bundle.putString("RESULT_CODE", "支付宝支付失败");
					m.setData(bundle);
				}
				// Reached on both paths, so the Handler always receives either the raw result or
				// the failure bundle.
				mHandler.sendMessage(m);
			}
		};
		thread.start();
	}

	/** 订单信息：金额单位元，body 为用户ID */
	private String getOrderInfo(PayInfo info) {
		// Each pair is written as key="value" and joined with &. Values from PayInfo are inserted
		// exactly as given. The signature covers this string in this exact order.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append('"');
		sb.append("&seller_id=\"").append(SELLER).append('"');
		sb.append("&out_trade_no=\"").append(info.getOutTradeNo()).append('"');
		sb.append("&subject=\"").append(info.getSubject()).append('"');
		sb.append("&body=\"").append(info.getUserID()).append('"');
		sb.append("&total_fee=\"").append(info.getPrice()).append('"');
		sb.append("&notify_url=\"").append(NOTIFY_URL).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/** RSA(SHA1) 签名，URL 编码；没有配置商户私钥时返回 null（不签名） */
	private String sign(String content) {
		try {
			// Any failure in decoding the key, building it, or signing is caught below and yields
			// null. The caller then sends the order unsigned.
			byte[] key = Base64.decode(RSA_PRIVATE, Base64.DEFAULT);
			PrivateKey privateKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line before it is URL-encoded into the
			// sign field.
			String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return URLEncoder.encode(signed, "UTF-8");
		} catch (Exception e) {
			Log.w(LOG_TAG, "order not signed: no merchant key");
			return null;
		}
	}
}
