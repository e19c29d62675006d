/*
 * Static helpers: toasts, labels for a pull-to-refresh list, a double-click guard, screen width,
 * string reversal and MD5 hex digests. The two MD5 helpers share digest and toHex and differ only
 * in the mask applied to each byte. The click guard keeps its last time in a static field shared
 * by every caller.
 */
package com.valrerex.util;

import android.content.Context;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.security.MessageDigest;

/**
 * 常用工具：提示、下拉列表设置、防重复点击、MD5
 */
public class Util {

	private static long lastClickTime;

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 上拉、下拉都可刷新的列表 */
	public static void initPullListView(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setRefreshingLabel("正在刷新...");
		start.setReleaseLabel("松开立即刷新");
		ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setRefreshingLabel("正在加载...");
		end.setReleaseLabel("松开加载更多");
	}

	/** 两次点击间隔不到800毫秒算作重复点击 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		// The time is stored on every call, so taps at 0, 500 and 1200 ms give false, true, true,
		// each measured from the call before.
		lastClickTime = time;
		// A negative interval, e.g. after the clock is set back, does not count as a double click.
		return interval >= 0 && interval < 800;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 32位小写MD5 */
	public static String getMD5(String str) {
		return toHex(digest(str), 0xff);
	}

	/** 字符串倒序 */
	public static String Reverse(String str) {
		return new StringBuilder(str).reverse().toString();
	}

	/** 请求签名：MD5摘要的每个字节只取低7位 */
	public static String MD5change7bit(String str) {
		// Masking with 0x7f clears each byte's top bit, so every pair lies between 00 and 7f; e.g.
		// byte 0xC8 becomes 48 instead of c8.
		return toHex(digest(str), 0x7f);
	}

	private static byte[] digest(String str) {
		try {
			return MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		} catch (Exception e) {
			// Unchecked, since Java always provides MD5 and UTF-8.
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes, int mask) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & mask also removes sign extension, so %02x always prints exactly two digits.
			sb.append(String.format("%02x", b & mask));
		}
		return sb.toString();
	}
}
