/*
 * Settings screen that shows the installed version name and sends clicks to web pages, info
 * screens, an update check, cache clearing or logout. Logout clears the global user objects in
 * AppApplication and the stored user data, resets the shared count view, and closes the screen.
 * Cache clearing runs on a worker thread behind a loading dialog, which handler dismisses once the
 * thread reports back.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.LoginThirdParty;
import com.valrerex.model.UserInfo;
import com.valrerex.util.CheckUpNewVer;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.SharedPreferencesUserHelper;
import com.lanveto.dbly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private TextView title;
	private Button btnLogout;
	private Dialog mDialog;
	private LinearLayout llUserGuid;
	private LinearLayout llRule;
	private LinearLayout llFaq;
	private LinearLayout llAgreement;
	private LinearLayout llAboutUs;
	private LinearLayout llCheckVersion;
	private LinearLayout llClean;
	private TextView textVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initView();
	}

	private void initView() {
		llUserGuid = (LinearLayout) findViewById(R.id.llUserGuid);
		llRule = (LinearLayout) findViewById(R.id.llRule);
		llFaq = (LinearLayout) findViewById(R.id.llFaq);
		llAgreement = (LinearLayout) findViewById(R.id.llAgreement);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llCheckVersion = (LinearLayout) findViewById(R.id.llCheckVersion);
		llClean = (LinearLayout) findViewById(R.id.llClean);
		textVersion = (TextView) findViewById(R.id.textVersion);
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the package lookup throws NameNotFoundException, the stack trace is printed and
			// textVersion keeps its layout text.
			textVersion.setText(info.versionName + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		btnLogout = (Button) findViewById(R.id.btnLogout);
		// The logout button is hidden when no one is logged in, though its click listener is still
		// set.
		if (!AppApplication.isLogin()) {
			btnLogout.setVisibility(View.GONE);
		}
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		initViewListener();
	}

	private void initViewListener() {
		llUserGuid.setOnClickListener(this);
		llRule.setOnClickListener(this);
		llFaq.setOnClickListener(this);
		llAgreement.setOnClickListener(this);
		llAboutUs.setOnClickListener(this);
		llCheckVersion.setOnClickListener(this);
		llClean.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click; only the cases that start an Activity use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llUserGuid:
			// The page URL is Data.GetWebIP() plus a path plus the current user's ID, passed to
			// WebViewActivity under the key "URL". The FAQ case builds its URL the same way.
			intent.putExtra("URL", Data.GetWebIP() + "CommPage/UserGuid/"
					+ AppApplication.mUser.getID());
			intent.setClass(SettingActivity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.llRule:
			intent.setClass(SettingActivity.this, RuleActivity.class);
			startActivity(intent);
			break;
		case R.id.llFaq:
			intent.putExtra("URL", Data.GetWebIP() + "CommPage/Faq/"
					+ AppApplication.mUser.getID());
			intent.setClass(SettingActivity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.llAgreement:
			intent.setClass(SettingActivity.this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.llAboutUs:
			intent.setClass(SettingActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.llCheckVersion:
			// 检查升级
			CheckUpNewVer checkUpNewVer = new CheckUpNewVer(this);
			checkUpNewVer.checkNewVersion();
			break;
		case R.id.llClean:
			ClearMenory();
			break;
		case R.id.btnLogout:
			// Logging out replaces the global user and login objects with new empty ones rather
			// than null, then clears the saved user info.
			AppApplication.mUser = new UserInfo();
			AppApplication.mLoginEntity=new LoginThirdParty();
			SharedPreferencesUserHelper sph = new SharedPreferencesUserHelper(SettingActivity.this);
			sph.clearUserInfo();
			// Sets the shared count view from AppApplication back to "0" and hides it.
			AppApplication.getBuyNumView().setText("0");
			AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
			Toast.makeText(SettingActivity.this, "退出成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public void ClearMenory() {
		// Assigned before the thread starts, so handler always has a dialog to dismiss.
		mDialog = DialogUtil.createLoadingDialog(SettingActivity.this,
				"正在清理缓存......", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				try {
					// Makes the loading dialog stay at least three seconds after both caches are
					// cleared; if interrupted, it prints the trace and still reports back.
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissing the dialog is the only action, because the switch has no cases and
			// msg.what is never used.
			mDialog.dismiss();
			switch (msg.what) {

			}
		}
	};
}
