/*
 * Changes the signed-in user's mobile number in two steps, shown as two layouts on one screen. The
 * first step checks the entered number and asks the server to text a check code. Once that
 * succeeds, the second step shows the number, starts a 120-second resend countdown and takes the
 * code. Submitting the code validates it on the server, and only after that reply succeeds is the
 * user's record updated and the cached user given the new number. Each request runs on its own
 * thread, stores its reply in the shared result field and reports back through handler by message
 * code, which moves the flow to its next step.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valrerex.javabean.ModifyUserInfo;
import com.valrerex.javabean.SmsCheckCode;
import com.valrerex.javabean.ValidateMobileCertCode;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

public class ChangePhoneNumberActivity extends Activity implements View.OnClickListener{
	private LinearLayout llFirstStpe,llSecondStpe;
	private EditText etContent,etCheckCode;
	private TextView tvtitle,tvPhone,tvGetCheckCode,tvCheckCodeTips;
	/**
	 * Object type sent with ModifyUserInfo to say which user field changes; at its initial value 2
	 * the first step also checks the number's format. Both SMS requests and the code validation
	 * send 15 instead.
	 */
	int ObjectType=2;
	private Button btnGetCertCode,btnSubmit;
	private LinearLayout btnBack;
	private ImageView ivClean;
	private ResultBase result;
	private Gson gson = new Gson();
	/**
	 * Number the code is sent to and later saved; it starts as the "Phone" extra and is replaced
	 * by the field's trimmed text when a code is requested from the first step.
	 */
	String Phone;
	private MyCount mc;
	private Dialog mDialog;
	/**
	 * Stops the countdown so its callbacks no longer touch the views once the screen is gone; mc
	 * stays null if the second step was never reached.
	 */
	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_phone_number);
		Phone=getIntent().getStringExtra("Phone");
		initView();
	}
	private void initView() {
		llFirstStpe=(LinearLayout) findViewById(R.id.llFirstStpe);
		etContent=(EditText) findViewById(R.id.etContent);
		etContent.setText(Phone);
		ivClean=(ImageView) findViewById(R.id.ivClean);
		btnGetCertCode=(Button) findViewById(R.id.btnGetCertCode);
		
		llSecondStpe=(LinearLayout) findViewById(R.id.llSecondStpe);
		tvPhone=(TextView) findViewById(R.id.tvPhone);
		etCheckCode=(EditText) findViewById(R.id.etCheckCode);
		tvGetCheckCode=(TextView) findViewById(R.id.tvGetCheckCode);
		tvCheckCodeTips=(TextView) findViewById(R.id.tvCheckCodeTips);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		
		btnBack=(LinearLayout) findViewById(R.id.btnBack);
		tvtitle=(TextView) findViewById(R.id.title);
		tvtitle.setText("修改手机号码");
		
		initViewListener();
	}
	private void initViewListener() {
		tvGetCheckCode.setOnClickListener(this);
		btnGetCertCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ivClean.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	private void showSecondStept() {
		llFirstStpe.setVisibility(View.GONE);
		llSecondStpe.setVisibility(View.VISIBLE);
		tvPhone.setText(Phone);
		// 120 * 1000 ms with 1000 ms ticks gives about 120 tick callbacks before onFinish shows
		// the resend link again; each successful send creates a new timer here.
		mc=new MyCount(120*1000, 1000);
		mc.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			ValidateMobileCertCode vmcc_entity=new ValidateMobileCertCode();
			vmcc_entity.setPhone(Phone);
			vmcc_entity.setObjectType(15);
			// The trimmed code is sent as typed, even when empty, and the server's reply decides
			// the outcome.
			vmcc_entity.setCertCode(etCheckCode.getText().toString().trim());
			SubmitCheckCode(vmcc_entity);
			break;
		case R.id.ivClean:
			etContent.setText("");
			break;
		case R.id.btnGetCertCode:
			if(ObjectType==2){
				// Each failed check shows a toast and breaks out of the switch, so no request is
				// sent; a 10-character entry, for example, fails the length check below.
				if(TextUtils.isEmpty(etContent.getText().toString().trim())){
					Toast.makeText(ChangePhoneNumberActivity.this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(etContent.getText().toString().trim().length()!=11){
					Toast.makeText(ChangePhoneNumberActivity.this, "电话号码不符合规格！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Saved before the request so the second step, the resend and the final update all use
			// the number that was checked.
			Phone=etContent.getText().toString().trim();
			SmsCheckCode scc_entity = new SmsCheckCode();
			scc_entity.setObjectType(15);
			scc_entity.setPhone(Phone);
			GetCheckCode(scc_entity);
			break;

		// Resending from the second step reuses the saved Phone rather than rereading the edit
		// field.
		case R.id.tvGetCheckCode:
			SmsCheckCode scc2_entity = new SmsCheckCode();
			scc2_entity.setPhone(Phone);
			scc2_entity.setObjectType(15);
			GetCheckCode(scc2_entity);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Keeps the loading dialog in mDialog, where the handler dismisses it, then posts the request
	 * off the main thread. Message 2 carries the server's message on success and 0 carries an
	 * error text; a null parse result, as Gson gives for an empty reply, is reported with the
	 * network error string.
	 */
	public void GetCheckCode(final SmsCheckCode entity) {
		mDialog = DialogUtil.createLoadingDialog(this, "正在获取验证码...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity, Data.GetIP() + "User/SmsCheckCode");
				result = gson.fromJson(json, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if(result==null){
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}else if (result.getIsSuccess()) {
					m.what = 2;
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
		};
		thread.start();
	}
	/**
	 * Validates the typed code; success sends message 3 with no data, and the handler then starts
	 * the profile update.
	 */
	public void SubmitCheckCode(final ValidateMobileCertCode entity) {
		mDialog = DialogUtil.createLoadingDialog(this, "正在提交.......", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity, Data.GetIP() + "CertificationCode/ValidateMobileCertCode");
				result = gson.fromJson(json, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if(result==null){
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}else if (result.getIsSuccess()) {
					m.what = 3;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Final step that saves the new number on the user record. It makes no dialog of its own, so
	 * on its reply mDialog still refers to the validation dialog, which message 3 already
	 * dismissed.
	 */
	public void Submit(final ModifyUserInfo entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity, Data.GetIP() + "User/ModifyUserInfo");
				result = gson.fromJson(json, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if(result==null){
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}else if (result.getIsSuccess()) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Bound to the main thread, this handler maps each message code to a step: 0 alerts with
	 * RESULT_CODE, 2 opens the second step, 3 starts the update, and 1 copies Phone into the
	 * cached user and closes the screen. The dialog is dismissed first for every code.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(ChangePhoneNumberActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:
				AppApplication.mUser.setMobilePhone(Phone);
				finish();
				break;
			case 2:
				showSecondStept();
				break;
			case 3:
				ModifyUserInfo entity = new ModifyUserInfo(AppApplication.mUser.getID());
				entity.setObjectType(ObjectType);
				entity.setObjectName(Phone);
				Submit(entity);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Countdown for the resend link: while it runs the link is hidden and the tips text shows the
	 * seconds left.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancel();
			// The views are switched back only while the activity is not finishing.
			if(!isFinishing()){
				tvGetCheckCode.setVisibility(View.VISIBLE);
				tvCheckCodeTips.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCheckCode.setVisibility(View.GONE);
			tvCheckCodeTips.setVisibility(View.VISIBLE);
			// Integer division floors the remaining time, so 119,400 ms shows as 119.
			tvCheckCodeTips.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
