/*
 * A WebView that lays a 3 dip horizontal ProgressBar across its top and drives it from its own
 * WebChromeClient. That client is installed once in the constructor and is never replaced.
 * setWebChromeClient only stores the caller's client, and the internal client forwards the
 * progress and title callbacks to it; no other WebChromeClient callbacks reach the caller.
 */
package com.valrerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，进度条跟随页面加载进度，加载完隐藏
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	/** 调用者设置的WebChromeClient */
	private WebChromeClient mClient;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		// WebView's LayoutParams take x and y as well, so the bar is pinned at 0, 0, full width
		// and 3 dip high.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
		// Calls the superclass directly because the overridden setWebChromeClient would only store
		// the client.
		super.setWebChromeClient(new ProgressChromeClient());
	}

	/**
	 * 不替换内部的WebChromeClient，只记下调用者的，由内部的转发给它
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		mClient = client;
	}

	/**
	 * 更新进度条，并把进度和标题转发给调用者的WebChromeClient
	 */
	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again, so the next page load brings
			// it back.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			if (mClient != null) {
				mClient.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (mClient != null) {
				mClient.onReceivedTitle(view, title);
			}
		}
	}
}
