/*
 * Runs a three-step phone registration: request an SMS code for a phone number, validate the code,
 * then post a password and optional invite code to register. Each server call runs on its own
 * background thread, parses the JSON reply with Gson into a shared result field and posts a
 * Message to handler, whose what code (0 error, 1 code sent, 2 code valid, 3 registered) decides
 * which step panel to reveal. tem_tel is set only in step one and reused by every later request,
 * so the steps must run in order. A MyCount timer hides the resend link for 120 seconds after a
 * code is sent.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Login_Res;
import com.valrerex.javabean.Register;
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

/**
 * 注册界面
 */
public class RegisteActivity extends Activity implements View.OnClickListener {
	//第一步
	private LinearLayout llFristStept;
	private Button btnFristStept;
	private EditText etTel;
	//第二部
	private LinearLayout llSecondStept;
	private Button btnSecondStept;
	private EditText etCheckCode;
	private ImageView imgSecondTep;
	private LinearLayout linerarSecondLine;
	private TextView tvGetCheckCode;
	private TextView tvCheckCodeTips;
	//第三步
	private LinearLayout llThridStept;
	private Button btnThridStept;
	private EditText etPwd;
	private EditText etInviteCode;
	
	//第一步和第二步 都是同一个电话
	private String tem_tel;
	private Gson gson = new Gson();
	/**
	 * Written by the worker threads of the SMS and validation requests and read right after,
	 * before the message is posted.
	 */
	private ResultBase result;
	/**
	 * Written by the register thread and read again by handler case 3, after the message has
	 * arrived.
	 */
	private Login_Res lr_result;
	private LinearLayout btnBack;
	private TextView title;
	/**
	 * Each request replaces this dialog, and handler dismisses whichever one was created last.
	 */
	private Dialog mDialog;
	/**
	 * Holds only the most recent countdown, so onDestroy cancels only that one.
	 */
	private MyCount mc;
	private Button btnAgreement;
	
	@Override
	protected void onDestroy() {
		if (mc != null) {
			// Stops further ticks from updating views after the activity is destroyed.
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		
		initView();
	}

	private void initView() {
		llFristStept=(LinearLayout) findViewById(R.id.llFristStept);
		llSecondStept=(LinearLayout) findViewById(R.id.llSecondStept);
		llThridStept=(LinearLayout) findViewById(R.id.llThridStept);
		btnFristStept=(Button) findViewById(R.id.btnFristStept);
		btnSecondStept=(Button) findViewById(R.id.btnSecondStept);
		btnThridStept=(Button) findViewById(R.id.btnThridStept);
		etTel=(EditText) findViewById(R.id.et_tel);
		etCheckCode=(EditText) findViewById(R.id.et_CheckCode);
		etPwd=(EditText) findViewById(R.id.etPwd);
		etInviteCode=(EditText) findViewById(R.id.etInviteCode);
		btnAgreement=(Button) findViewById(R.id.btnAgreement);
		imgSecondTep=(ImageView) findViewById(R.id.imgSecondTep);
		linerarSecondLine=(LinearLayout) findViewById(R.id.linerarSecondLine);
		tvGetCheckCode=(TextView) findViewById(R.id.tvGetCheckCode);
		tvCheckCodeTips=(TextView) findViewById(R.id.tvCheckCodeTips);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		title=(TextView)findViewById(R.id.title);
		title.setText("注册");
		initViewListener();
		
	}

	private void initViewListener() {
		btnFristStept.setOnClickListener(this);
		btnSecondStept.setOnClickListener(this);
		btnThridStept.setOnClickListener(this);
		btnAgreement.setOnClickListener(this);
		tvGetCheckCode.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCheckCode://重新获取验证码
			
			// 120000 ms with 1000 ms steps gives about 120 one-second ticks. The timer starts
			// before the request, so it runs whether or not sending succeeds.
			mc= new MyCount(120000, 1000); 
			mc.start();
			SmsCheckCode sms_entity = new SmsCheckCode();
			sms_entity.setObjectType(1);
			// Resends to the number stored in step one, not to the current text of etTel.
			sms_entity.setPhone(tem_tel);
			Submit(sms_entity);
			
			break;
		case R.id.btnFristStept://发送验证码
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			} else if(etTel.getText().toString().trim().length()!=11){
				Toast.makeText(this, "电话号码不符合规格！", Toast.LENGTH_SHORT).show();
			} else {
				SmsCheckCode entity = new SmsCheckCode();
				entity.setObjectType(1);
				tem_tel=etTel.getText().toString().trim();
				entity.setPhone(tem_tel);
				Submit(entity);
			}
			break;
		case R.id.btnSecondStept://下一步 验证验证码
			if (TextUtils.isEmpty(etCheckCode.getText().toString().trim())) {
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				ValidateMobileCertCode vmcc_entity = new ValidateMobileCertCode();
				vmcc_entity.setPhone(tem_tel);
				vmcc_entity.setObjectType(1);
				vmcc_entity.setCertCode(etCheckCode.getText().toString().trim());
				SubmitCheckCode(vmcc_entity);
			}
			break;
		case R.id.btnThridStept://下一步 注册
			// The trimmed length must be from 6 to 20 inclusive: 5 characters are rejected, and
			// both 6 and 20 are accepted.
			if (etPwd.getText().toString().trim().length()<6|etPwd.getText().toString().trim().length()>20) {
				Toast.makeText(this, "密码长度应在6-20字符之间", Toast.LENGTH_SHORT).show();
			} else {
					Register entity_regist = new Register();
					entity_regist.setUserName(tem_tel);
					// Both password fields get the same value, made by passing the trimmed text
					// through Util.getMD5 and then Util.Reverse.
					entity_regist.setPassWord(Util.Reverse(Util.getMD5(etPwd.getText().toString().trim())));
					entity_regist.setPassWord2(Util.Reverse(Util.getMD5(etPwd.getText().toString().trim())));
					// An empty invite code is sent as an empty string.
					entity_regist.setMentorSpreadID(etInviteCode.getText().toString().trim());
					Register(entity_regist);
			}
			break;
		case R.id.btnAgreement://协议
			Intent intent = new Intent();
			intent.setClass(RegisteActivity.this, AgreementActivity.class);
			RegisteActivity.this.startActivity(intent);
			break;
		case R.id.btnBack:
			RegisteActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	//获取验证码
	public void Submit(final SmsCheckCode entity) {
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A reply that parses to null is reported with the network_error string instead of
				// a server message.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/SmsCheckCode"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
					return;
				}
				// Success posts what 1 with no bundle, because only the error path reads
				// RESULT_CODE.
				if (result.getIsSuccess()) {
					m.what = 1;
					handler.sendMessage(m);
				}else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	//校验验证码
	public void SubmitCheckCode(final ValidateMobileCertCode entity) {
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Same flow as Submit, except that success posts what 2 so handler reveals step
				// three.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "CertificationCode/ValidateMobileCertCode"), ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
					return;
				}
				if (result.getIsSuccess()) {
					m.what = 2;
					handler.sendMessage(m);
				}else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	//注册
	public void Register(final Register entity) {
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Parsed into Login_Res rather than ResultBase, because success also carries the
				// user data that handler stores.
				lr_result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/Register"), Login_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (lr_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
					return;
				}
				if (lr_result.getIsSuccess()) {
					m.what = 3;
					// On success the server message is kept too, so handler can show it as a
					// toast.
					bundle.putString("RESULT_CODE",lr_result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}else {
					m.what = 0;
					bundle.putString("RESULT_CODE", lr_result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views posted from the
	 * worker threads.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first for every outcome, so the loading dialog is closed whether the step
			// advances or fails.
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				// Failures leave the current step panel visible, so the user can retry from the
				// same step.
				AlertDialogUtil.showDialog(RegisteActivity.this, "提示", msg.getData().getString("RESULT_CODE")
						.toString());
				break;
			case 1:
				SecondSteptShow();
				break;
			case 2:
				ThridSteptShow();
				break;
			case 3:
				// Stores the registered user in AppApplication before the activity closes.
				AppApplication.mUser = lr_result.getData();
				Toast.makeText(RegisteActivity.this, msg.getData().getString("RESULT_CODE")
						.toString(), Toast.LENGTH_SHORT).show();
				RegisteActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};
	
	private void SecondSteptShow(){
		llFristStept.setVisibility(View.GONE);
		llSecondStept.setVisibility(View.VISIBLE);
		imgSecondTep.setImageDrawable(getResources().getDrawable(R.drawable.regiset_solid_round));
		// Entering step two starts the countdown at once, so the resend link stays hidden until
		// the first 120 seconds end.
		mc= new MyCount(120000, 1000); 
		mc.start();
	}
	
	private void ThridSteptShow(){
		llSecondStept.setVisibility(View.GONE);
		llThridStept.setVisibility(View.VISIBLE);
		// Recolours the connector line to show that step two is complete.
		linerarSecondLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.dotted_orange_line));
	}
	
	
	// 倒计时类
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancel();
			// Skips the view updates when the activity is already closing.
			if (!RegisteActivity.this.isFinishing()) {
				tvGetCheckCode.setVisibility(View.VISIBLE);
				tvCheckCodeTips.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the resend link hidden and the tips text shown, which also covers a
			// timer started by a resend.
			tvGetCheckCode.setVisibility(View.GONE);
			tvCheckCodeTips.setVisibility(View.VISIBLE);
			// Integer division drops the fraction: 119500 ms left displays 119.
			tvCheckCodeTips.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
	
}
