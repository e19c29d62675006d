/*
 * Shows a web page in a ProgressWebView, taking the address from the "URL" extra or, failing that,
 * "KEYWORDS", and closes at once if both are empty. The page title is copied into the header.
 * Same-host links open a new instance of this activity with the current user's ID appended. Other
 * hosts and http(s) downloads go to an outside viewer through ACTION_VIEW. Page scripts can call
 * methods on an object registered as "android" to open app screens.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.widget.ProgressWebView;
import com.lanveto.dbly.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private TextView tvtitle;
	private ProgressWebView webview;
	private Object jsHandler = new Object();
	/**
	 * Both the address loaded and the reference host that isSameHost compares links against.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		Intent intent = getIntent();
		// "URL" takes precedence, and "KEYWORDS" is only the fallback default.
		url = intent.getExtras().getString("URL", intent.getExtras().getString("KEYWORDS"));
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		tvtitle = (TextView) findViewById(R.id.title);
		webview = (ProgressWebView) findViewById(R.id.webview);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl, so scripts on the first page can already reach the object
		// under the name "android".
		webview.addJavascriptInterface(getHtmlObject(), "android");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A followed link on the same site opens in a new page with the user's ID appended;
				// links to other sites open outside the app
				if (!isSameHost(url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.d("abc", url);
					}
					// Returning true stops the WebView from loading the link itself.
					return true;
				}
				// The ID is concatenated with no separator, so a link ending "uid=" with user ID
				// 42 becomes "...uid=42".
				String url2 = url + AppApplication.mUser.getID();
				Log.d("abc", url2);
				Intent intent = new Intent();
				intent.putExtra("URL", url2);
				intent.setClass(WebViewActivity.this, WebViewActivity.class);
				startActivity(intent);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Replaces the header text each time the page reports a title.
				tvtitle.setText(title);
				
			}
		});
		webview.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
          // Only http and https download addresses are handed off; any other scheme is ignored.
          if(url != null && (url.startsWith("http://") || url.startsWith("https://"))) {   
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
          }   
			}
		});
		// Loaded after the clients and listener are set, so the first navigation already uses
		// them.
		webview.loadUrl(url);
		
		initViewListener();
	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	/**
	 * Compares hosts case-insensitively and returns false if either side has no host. A null link
	 * or a "mailto:" link therefore counts as foreign and is opened externally.
	 */
	private boolean isSameHost(String link) {
		String host = Uri.parse(url).getHost();
		String linkHost = link == null ? null : Uri.parse(link).getHost();
		return host != null && host.equalsIgnoreCase(linkHost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@SuppressWarnings("unused")
	private Object getHtmlObject() {
		Object insertObj = new Object() {
			@JavascriptInterface
			public void product() {
				Intent intent = new Intent();
				intent.putExtra("Boolean", true);
				intent.putExtra("TYPE", 0);
				intent.setClass(WebViewActivity.this, MainActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void share() {
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this, ShareActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void shoppingcart() {
				Intent intent = new Intent();
				intent.putExtra("Boolean", true);
				intent.putExtra("TYPE", 3);
				intent.setClass(WebViewActivity.this, MainActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void recharge() {
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this, RechargeActivity.class);
				startActivity(intent);
			}

			@JavascriptInterface
			public void rebat() {
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this, ShareActivity.class);
				startActivity(intent);
			}
		};
		return insertObj;
	}
}
