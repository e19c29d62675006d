/*
 * Runs a three-step password reset: request an SMS code for a phone number, verify that code, then
 * send a new password. Each step starts a loading dialog and a worker thread that posts the form
 * to a server path, parses the reply with Gson into the shared result field, and sends a Message
 * to handler. Handler runs on the main thread, dismisses the dialog and acts on msg.what: 0 shows
 * an error dialog, 1 starts the resend countdown, 2 swaps the verify panel for the password panel,
 * and 3 shows the reply and closes the screen. The steps only move forward through what the user
 * clicks.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.Data;
import com.valrerex.javabean.ResetPassword;
import com.valrerex.javabean.SmsCheckCode;
import com.valrerex.javabean.ValidateMobileCertCode;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import android.os.CountDownTimer;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

public class RetrievePwdActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private EditText etTel;
	private EditText etCheckCode;
	private EditText etPwd;
	private Button btnSubmit;
	private LinearLayout llRetrievePwd;
	private LinearLayout llGetCheckCode;
	private TextView tvGetCheckCode;
	private TextView tvCheckCodeTips;
	private TextView title;
	private Dialog mDialog;
	private Button btnRetrievePwd;
	/**
	 * Resend countdown created by handler after a code is sent, kept here so onDestroy can cancel
	 * it.
	 */
	private MyCount mc;
	private Gson gson = new Gson();
	/**
	 * Written by whichever worker thread finished last, since all three requests share this one
	 * field.
	 */
	private ResultBase result;

	@Override
	protected void onDestroy() {
		// Stops the countdown so no further onTick calls change views after the Activity is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_pwd);
		initView();
	}

	private void initView() {
		tvGetCheckCode = (TextView) findViewById(R.id.tvGetCheckCode);
		tvCheckCodeTips = (TextView) findViewById(R.id.tvCheckCodeTips);
		etTel = (EditText) findViewById(R.id.etTel);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnRetrievePwd = (Button) findViewById(R.id.btnRetrievePwd);
		llRetrievePwd = (LinearLayout) findViewById(R.id.llRetrievePwd);
		llGetCheckCode = (LinearLayout) findViewById(R.id.llGetCheckCode);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");
		initViewListener();
	}

	private void initViewListener() {
		btnRetrievePwd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvGetCheckCode.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Both submit and get-code require a trimmed phone that is non-empty and exactly 11
			// characters, so a 10-character entry gets the format toast and sends nothing.
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(RetrievePwdActivity.this,
						"手机号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (etTel.getText().toString().trim().length() != 11) {
				Toast.makeText(RetrievePwdActivity.this,
						"电话号码不符合规格！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etCheckCode.getText().toString()
					.trim())) {
				Toast.makeText(RetrievePwdActivity.this,
						"验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				ValidateMobileCertCode vmcc_entity = new ValidateMobileCertCode();
				vmcc_entity.setPhone(etTel.getText().toString());
				vmcc_entity.setCertCode(etCheckCode.getText().toString());
				// The same objectType value 11 is also sent with the SMS request in the
				// tvGetCheckCode case.
				vmcc_entity.setObjectType(11);
				SubmitCheckCode(vmcc_entity);
			}
			break;
		case R.id.tvGetCheckCode:
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(RetrievePwdActivity.this,
						"手机号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (etTel.getText().toString().trim().length() != 11) {
				Toast.makeText(RetrievePwdActivity.this,
						"电话号码不符合规格！", Toast.LENGTH_SHORT).show();
			} else {
				SmsCheckCode entity = new SmsCheckCode();
				entity.setPhone(etTel.getText().toString());
				entity.setObjectType(11);
				GetCheckCode(entity);
			}
			break;
		case R.id.btnRetrievePwd:
			// True when the trimmed length is under 6 or over 20; the single | evaluates both
			// sides, which has no side effect here. For example, 5 characters shows the toast,
			// while 6 or 20 characters pass.
			boolean flag = etPwd.getText().toString().trim().length() < 6
					| etPwd.getText().toString().trim().length() > 20;
			if (flag) {
				Toast.makeText(RetrievePwdActivity.this, "密码长度应在6-20字符之间",
						Toast.LENGTH_SHORT).show();
			} else {
				ResetPassword entity_regist = new ResetPassword();
				entity_regist.setUserName(etTel.getText().toString());
				// Both password fields get the same value: the trimmed password passed through
				// Util.getMD5 and then Util.Reverse.
				entity_regist.setNewPassword(Util.Reverse(Util
						.getMD5(etPwd.getText().toString().trim())));
				entity_regist.setNewPassword2(Util.Reverse(Util.getMD5(etPwd
						.getText().toString().trim())));
				RetrievePwd(entity_regist);
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void GetCheckCode(final SmsCheckCode entity) {
		// mDialog always holds the newest loading dialog, and handler dismisses that one when any
		// reply arrives.
		mDialog = DialogUtil.createLoadingDialog(RetrievePwdActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String URL = Data.GetIP() + "User/SmsCheckCode";
				// If parsing gives null, the user sees the network_error string under what=0;
				// otherwise the server's own message is forwarded.
				result = gson.fromJson(HttpUtil.doPost(entity, URL),
						ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						// what=1 makes handler start the 120-second resend countdown and toast the
						// server message.
						m.what = 1;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 第二步验证验证码
	 */
	public void SubmitCheckCode(final ValidateMobileCertCode entity) {
		mDialog = DialogUtil.createLoadingDialog(RetrievePwdActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String URL = Data.GetIP() + "CertificationCode/ValidateMobileCertCode";
				result = gson.fromJson(HttpUtil.doPost(entity, URL),
						ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						// Success sends what=2 with no bundle, because handler only switches
						// panels for this code and reads no text.
						m.what = 2;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 第三步修改密码
	 */
	public void RetrievePwd(final ResetPassword entity) {
		mDialog = DialogUtil.createLoadingDialog(RetrievePwdActivity.this,
				getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String URL = Data.GetIP() + "User/ResetPassword";
				result = gson.fromJson(HttpUtil.doPost(entity, URL),
						ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						// what=3 makes handler toast the server message and then finish the
						// screen.
						m.what = 3;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Countdown shown after a code is sent: while it runs, the get-code link is hidden and a
	 * seconds label is shown; when it ends, the link comes back.
	 */
	class MyCount extends CountDownTimer {
		/**
		 * millisInFuture–表示以毫秒为单位 倒计时的总数
		 * 例如 millisInFuture=1000 表示1秒
		 * 
		 * countDownInterval–表示 间隔 多少毫秒 调用一次 onTick 方法
		 * 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 * 
		 * */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {// 计时完毕时触发
			cancel();
			// Views are touched only if the Activity is not already finishing.
			if (!RetrievePwdActivity.this.isFinishing()) {
				tvGetCheckCode.setVisibility(View.VISIBLE);
				tvCheckCodeTips.setVisibility(View.GONE);

			}
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvGetCheckCode.setVisibility(View.GONE);
			tvCheckCodeTips.setVisibility(View.VISIBLE);
			// Integer division truncates, so 119500 ms left displays as 119.
			tvCheckCodeTips.setText(millisUntilFinished / 1000 + "秒后重发");
		}

	}

	/**
	 * Built during Activity construction with the no-argument constructor, so it is bound to the
	 * main thread's Looper, and worker threads can reach the UI through it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply code ends the current loading dialog before any other action.
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(RetrievePwdActivity.this, "提示", msg
						.getData().getString("RESULT_CODE", ""));
				break;
			case 1:
				// 120000 ms total with a 1000 ms interval gives one onTick about every second for
				// two minutes.
				mc = new MyCount(120000, 1000);
				mc.start();
				Toast.makeText(RetrievePwdActivity.this,
						msg.getData().getString("RESULT_CODE", ""),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Shows the new-password panel only after the code was verified, so btnRetrievePwd
				// becomes reachable.
				llRetrievePwd.setVisibility(View.VISIBLE);
				llGetCheckCode.setVisibility(View.GONE);
				break;
			case 3:
				Toast.makeText(RetrievePwdActivity.this,
						msg.getData().getString("RESULT_CODE", ""),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
}
