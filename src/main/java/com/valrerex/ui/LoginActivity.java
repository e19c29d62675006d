/*
 * Drives the login screen: a phone-and-password form, plus QQ, WeChat and Weibo sign-in, all
 * ending in a post to the server whose parsed reply lands in result. Each request runs on a new
 * thread, and the outcome reaches handler as a message code (1 for password login, 20 for any
 * third-party login, 0 for failure) so the UI reacts on the main thread. Third-party flows first
 * fill the shared AppApplication.mLoginEntity from each SDK's callbacks and then meet in
 * HandleThridPartLogin. UserType records which provider started the attempt. WeChat's reply is
 * picked up in onResume, while Weibo needs onActivityResult to forward the SSO result.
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
import com.valrerex.javabean.Login;
import com.valrerex.javabean.LoginThirdParty;
import com.valrerex.javabean.Login_Res;
import com.valrerex.model.AccessTokenKeeper;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.SharedPreferencesUserHelper;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanveto.dbly.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
	private EditText etTel;
	private EditText etPwd;
	private Button btnSubmit;
	private TextView tvRetrievePwd;
	private TextView tvAbout;
	private TextView tvAgreement;
	private ImageView ivQQ;
	private ImageView ivWX;
	private ImageView ivWB;
	private TextView title;
	private LinearLayout btnBack;
	private LinearLayout.LayoutParams layoutParams = null;
	
	/**
	 * Hashed password of the last form submission, kept here so the success branch of handler can
	 * attach it to the returned user.
	 */
	private String PWD;
	//判断是否何种登录方式
	private int UserType = 0;
	/**
	 * Set only when WeChat login starts, so onResume tries a third-party login once after
	 * returning; it is cleared as soon as the open ID is present.
	 */
	private boolean flag = false;
	//---------------------------weibo-------------------------------------
	private Oauth2AccessToken mAccessToken;
	private UsersAPI mUsersAPI;
    private SsoHandler mSsoHandler;	
    //-----------------------------QQ---------------------------------------
    public Tencent mTencent;

	private Dialog mDialog;
	private Gson gson = new Gson();
	/**
	 * Written by the worker thread before it sends its message, and read by handler in cases 1 and
	 * 20.
	 */
	private Login_Res result ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		// A fresh entity on each creation clears any open ID left from an earlier attempt, which
		// onResume relies on to tell whether WeChat has replied.
		AppApplication.mLoginEntity = new LoginThirdParty();
		initView();
	}

	private void initView() {
		etTel = (EditText) findViewById(R.id.etTel);
		etPwd = (EditText) findViewById(R.id.etPwd);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvRetrievePwd = (TextView) findViewById(R.id.tvRetrievePwd);
		tvAbout = (TextView) findViewById(R.id.tvAbout);
		tvAgreement = (TextView) findViewById(R.id.tvAgreement);
		ivQQ = (ImageView) findViewById(R.id.ivQQ);
		ivWX = (ImageView) findViewById(R.id.ivWX);
		ivWB = (ImageView) findViewById(R.id.ivWB);
		// Each social icon is made square at a quarter of the screen width minus 20 px; on a 1080
		// px wide screen that gives 1080 / 4 - 20 = 250 px.
		int width = Util.getScreenWidth(this);
		int h = width / 4 - 20;
		layoutParams = (android.widget.LinearLayout.LayoutParams) ivQQ
				.getLayoutParams();
		layoutParams.width = h;
		layoutParams.height = h;
		ivQQ.setLayoutParams(layoutParams);
		layoutParams = (android.widget.LinearLayout.LayoutParams) ivWX
				.getLayoutParams();
		layoutParams.width = h;
		layoutParams.height = h;
		ivWX.setLayoutParams(layoutParams);
		layoutParams = (android.widget.LinearLayout.LayoutParams) ivWB
				.getLayoutParams();
		layoutParams.width = h;
		layoutParams.height = h;
		ivWB.setLayoutParams(layoutParams);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		initViewListener();
	}

	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		tvRetrievePwd.setOnClickListener(this);
		tvAbout.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		ivWX.setOnClickListener(this);
		ivWB.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Both fields are checked after trimming, so input of only spaces is rejected, but the
			// phone number itself is sent untrimmed.
			if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
				Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			Login entity = new Login();
			entity.setUserName(etTel.getText().toString());
			// The password is hashed with Util.getMD5 and then passed through Util.Reverse before
			// it is sent; the same value is later saved with the user.
			PWD = Util.Reverse(Util.getMD5(etPwd.getText().toString()));
			entity.setPassWord(PWD);			
			Submit(entity);
			break;
		case R.id.tvRetrievePwd:
			Intent intent = new Intent();
			intent.setClass(this, RetrievePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.ivQQ:
			loginByQQ();
			break;
		case R.id.ivWX:
			flag = true;
			WXValidate();
			break;
		case R.id.ivWB:
			WBValidate();
			break;
		case R.id.tvAbout:
			Intent intentAbout = new Intent();
			intentAbout.setClass(this, AboutUsActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.tvAgreement:
			Intent intentAgreement = new Intent();
			intentAgreement.setClass(this, AgreementActivity.class);
			startActivity(intentAgreement);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity, so its UI calls and finish() happen there. It
	 * dismisses mDialog first, which requires Submit or WXLogin to set the dialog before their
	 * thread posts.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			SharedPreferencesUserHelper spuh = new SharedPreferencesUserHelper(LoginActivity.this);
			switch (msg.what) {
			// Password login: the returned user gets the hashed password attached before
			// SaveIDAndPwd stores it.
			case 1:
				AppApplication.mUser = result.getData();
				AppApplication.mUser.setPassWord(PWD);
				spuh.SaveIDAndPwd(AppApplication.mUser);
				finish();
				break;
			// Third-party login saves the returned user as the server sent it, with no password
			// taken from the form.
			case 20:
				AppApplication.mUser = result.getData();
				spuh.SaveIDAndPwd(AppApplication.mUser);					
				finish();				
				break;
			// Failure from either request shows the server message or the network-error text
			// carried in the bundle.
			case 0:
				AlertDialogUtil.showDialog(LoginActivity.this, "提示", msg
						.getData().getString("RESULT_CODE", ""));
				break;
			default:
				break;
			}
		}
	};
	//界面登录验证
	public void Submit(final Login entity) {
		mDialog = DialogUtil.createLoadingDialog(this, "正在登陆......", false);//显示进度条
		Thread thread = new Thread() {
			@Override
			public void run() {
				// doPost blocks this worker thread; a null reply parses to a null result and
				// becomes the network-error message.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/Login"),
						Login_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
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

	// ============================微信============================================
	// 微信登陆验证
	private void WXValidate() {
		// Recorded before the checks, so UserType is 20 even when WeChat is missing or outdated.
		UserType = 20;
		if (!AppApplication.api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else if (!AppApplication.api.isWXAppSupportAPI()) {
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			// Asks WeChat for user-info scope. This method does not wait for a reply; onResume
			// continues once an open ID appears in mLoginEntity.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			AppApplication.api.sendReq(req);
		}
	}
	
	/**
	 * 第三方登录
	 */
	public void  WXLogin(final LoginThirdParty entity) {
		mDialog = DialogUtil.createLoadingDialog(this, "正在登陆......", false);//显示进度条
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/LoginThirdParty"),
						Login_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
					m.what = 20;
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
	 *新浪微博授权
	 */
	private void WBValidate() {
		UserType = 40;
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", Data.SCOPE);
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// The client's result comes back through onActivityResult, which hands it to mSsoHandler
		// and so to AuthListener.
		mSsoHandler.authorize(new AuthListener());// 调起新浪微博客户端
	}
	/**
	 * 新浪微博授权回调处理事件，授权成功后保存授权信息并获取用户信息
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			// The token is kept and used only when isSessionValid holds; otherwise the optional
			// code from the bundle is shown.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(LoginActivity.this,mAccessToken);// 保存用户授权信息
				Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
				mUsersAPI = new UsersAPI(LoginActivity.this,"YOUR_WEIBO_APP_KEY",mAccessToken); // 获取用户信息接口
				// The UID string is turned into a Long for the user lookup, whose JSON reply goes
				// to mListener.
				mUsersAPI.show(Long.valueOf(mAccessToken.getUid()), mListener);// 调用show()方法，根据 UID 获取用户信息

			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {		
			Toast.makeText(LoginActivity.this, "取消授权",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this,"授权失败 : 您还未安装微博客户端", Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * 获取 微博用户 信息接口的回调类
	 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response ends the flow silently. A parsed user fills mLoginEntity with type
			// 40, the Weibo id as open ID, the screen name and the large avatar, then logs in.
			if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User user = User.parse(response);
				if (user != null) {
					AppApplication.mLoginEntity.setUserType(40);
					AppApplication.mLoginEntity.setOpenID(user.id);
					AppApplication.mLoginEntity.setNickName(user.screen_name);
					AppApplication.mLoginEntity.setPhoto(user.avatar_large);
					HandleThridPartLogin(40);
				} else {
					// 显示返回的JSON数据
					Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(LoginActivity.this, info.toString(), Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		if (mSsoHandler != null) {
			// Without this forward the Weibo SSO result never reaches AuthListener; mSsoHandler
			// stays null until WBValidate runs.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/********** 判断登录方式 ************/
	@Override
	protected void onResume() {
		super.onResume();
		// Both checks are needed: flag limits this to a WeChat attempt started here, and the open
		// ID shows the reply has arrived. If the ID is still empty, the flag stays set for the
		// next resume.
		if (flag) {
			if (!TextUtils.isEmpty(AppApplication.mLoginEntity.getOpenID())) {
				flag = false;
				HandleThridPartLogin(UserType);
			}
		}
	}

	private void HandleThridPartLogin(int UserTpye) {
		// Every provider code leads to the same third-party request with mLoginEntity; any other
		// value, such as the initial 0, does nothing.
		switch (UserTpye) {
		case 10:
			// QQ登录
			WXLogin(AppApplication.mLoginEntity);
			break;
		case 20:
			// 微信登录
			WXLogin(AppApplication.mLoginEntity);
			break;
		case 40:
			// 微博登陆
			WXLogin(AppApplication.mLoginEntity);
			break;
		}
	}

	// ================================================QQ=======================================================
	// QQ登录
	private void loginByQQ() {
		UserType = 10;
		// A tap with a valid session logs out instead of logging in, so the following tap starts a
		// fresh login.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateUserInfo();
				}
			};
			// On success BaseUiListener stores the openid, then this override fetches nickname and
			// avatar through updateUserInfo.
			mTencent.login(this, "all", listener);
		} else {
			mTencent.logout(this);
		}
	}
	// QQ登录dialog回调事件
	private class BaseUiListener implements IUiListener {
		/**
		 * Hook for subclasses, called after onComplete has tried to store the openid.
		 */
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Util.showShortToast(LoginActivity.this, "登录失败！");
		}

		@Override
		public void onCancel() {
			Util.showShortToast(LoginActivity.this, "取消登录！");
		}

		@Override
		public void onComplete(Object arg0) {
			// A missing openid key is only printed. doComplete still runs, so the flow goes on
			// with whatever open ID the entity already held.
			try {
				// 获得的数据是JSON格式的
				JSONObject json = (JSONObject) arg0;
				AppApplication.mLoginEntity.setOpenID(json.getString("openid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doComplete((JSONObject) arg0);
		}
	};

	// 获取用户的昵称和头像信息接口
	private void updateUserInfo() {
		// Runs only with a valid session; otherwise QQ login stops here without any message.
		if (mTencent != null && mTencent.isSessionValid()) {
			// 获得用户的昵称
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					// A missing nickname or avatar key aborts before HandleThridPartLogin, so no
					// server login is made; errors and cancel are ignored.
					JSONObject json = (JSONObject) response;
					try {
						AppApplication.mLoginEntity.setUserType(20);
						AppApplication.mLoginEntity.setNickName(json
								.getString("nickname"));
						AppApplication.mLoginEntity.setPhoto(json
								.getString("figureurl_qq_2"));
						HandleThridPartLogin(10);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
				}
			};
			UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	// ================================================================================================================
}
