/*
 * Carries out the two WeChat login requests: build the token URL from an authorization code and
 * fetch it on a background thread, then build the user-info URL from the returned token and openid
 * and fetch that. Results reach the caller through a Handler as Messages whose what value marks
 * success (11 for the token, 12 for user info) or failure (0, with a message under RESULT_CODE).
 * Both fetches use HttpUtil.doGet and Gson, so a network error, a bad status or a non-object body
 * all end in the failure message.
 */
package com.valrerex.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valrerex.constants.AppApplication;
import com.valrerex.javabean.TokenResult_Res;
import com.valrerex.javabean.WeixinEntity;
import com.google.gson.Gson;

import java.security.MessageDigest;

/**
 * 微信登录：用code换access_token，再取用户信息
 */
public class WeixinUtil {

	/** 微信AppSecret */
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private Gson gson = new Gson();

	public WeixinUtil() {
	}

	/** 微信接口地址，系统属性 dbly.weixin 可改（测试指向本机的服务器） */
	private static String api() {
		// Reads the API root from a system property, falling back to the public WeChat API; the
		// paths below are appended directly, so an override needs a trailing slash.
		return System.getProperty("dbly.weixin", "https://api.weixin.qq.com/");
	}

	/**
	 * 用授权code换access_token的地址
	 */
	public static String getCodeRequest(String code) {
		return api() + "sns/oauth2/access_token?appid=" + AppApplication.WX_APP_ID
				+ "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
	}

	/**
	 * 取用户信息的地址
	 */
	public static String getUserInfo(String accessToken, String openid) {
		return api() + "sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
	}

	/**
	 * 子线程取access_token，成功发 what=11，Bundle中"TOKEN"为TokenResult_Res；失败发 what=0，"RESULT_CODE"为提示文字
	 */
	public void WXGetAccessToken(final String url, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				TokenResult_Res token = null;
				try {
					// doGet returns null on failure and Gson turns a null string into null, which
					// the check below treats as failure.
					token = gson.fromJson(HttpUtil.doGet(url), TokenResult_Res.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A parsed reply without an access token, such as an error object, also counts as
				// failure.
				if (token == null || TextUtils.isEmpty(token.getAccess_token())) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "微信授权失败，请稍后再试！");
				} else {
					m.what = 11;
					bundle.putSerializable("TOKEN", token);
				}
				m.setData(bundle);
				// Sent from the worker thread; the handler's looper decides which thread handles
				// it.
				handler.sendMessage(m);
			}
		}.start();
	}

	/**
	 * 子线程取用户信息，成功发 what=12，Bundle中"USERINFO"为WeixinEntity；失败发 what=0
	 */
	public void WXGetUserInfo(final String url, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				WeixinEntity user = null;
				try {
					user = gson.fromJson(HttpUtil.doGet(url), WeixinEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// Success needs an openid in the reply, not just a parsed object.
				if (user == null || TextUtils.isEmpty(user.getOpenid())) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "获取微信用户信息失败，请稍后再试！");
				} else {
					m.what = 12;
					bundle.putSerializable("USERINFO", user);
				}
				m.setData(bundle);
				handler.sendMessage(m);
			}
		}.start();
	}

	/**
	 * 十六进制SHA-1（小写）
	 */
	public static String sha1(String str) {
		try {
			byte[] md = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// b & 0xff drops sign extension, so each byte prints as two lowercase digits, 40
				// characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
