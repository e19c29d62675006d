/*
 * Shows the signed-in user's profile from the shared AppApplication.mUser, reloads it from the
 * server on every resume, and sends each tapped row to the screen that edits that field. A new
 * avatar comes back as a photo picker result. It is compressed to screen size, Base64-encoded and
 * posted on a background thread. Both network calls run off the main thread and store their parsed
 * response in a field. They then post a numbered message to handler, which runs on the main
 * thread, closes any open dialog, and either applies the result or shows an error.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.GetUserByID_Res;
import com.valrerex.javabean.ModifyPhoto;
import com.valrerex.javabean.ModifyPhoto_Res;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.ImageCompressUtil;
import com.valrerex.util.ImageUtil;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;
import com.lanveto.dbly.R;

import java.io.File;
import java.util.List;

/**
 * Acts as the click listener for every profile row and the back button, so onClick tells them
 * apart by view id.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	private ImageView ivHeadPortrait;
	private TextView tvNickName;// 昵称
	private TextView tvTel;// 电话号码
	private TextView tvQQ;// QQ号码
	private TextView tvSpreadID;// 推广码
	private LinearLayout llHeadPortrait;// 头像
	private LinearLayout llNickName;// 昵称
	private LinearLayout llTel;// 电话号码
	private LinearLayout llQQ;// QQ号码
	private LinearLayout llQRC;// 我的二维码
	private LinearLayout llMentorSpreadID;// 推荐人的推广码
	private TextView tvMentorSpreadID;// 推荐人的推广码
	private LinearLayout llAddress;
	private LinearLayout btnBack;// 返回键
	private TextView title;
	private Dialog mDialog;
	private ProgressDialog pDialog;
	/**
	 * Written by the upload thread before it sends message 1, and read by handler when that
	 * message arrives.
	 */
	private ModifyPhoto_Res result;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Written by the fetch thread before it sends message 2; handler then copies its data into
	 * AppApplication.mUser.
	 */
	private GetUserByID_Res userInfoUpdate_result;
	private Gson gson = new Gson();
	/**
	 * Request code for the photo picker, checked again in onActivityResult.
	 */
	private final int REQUEST_HEADPORTRAIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on each resume, including on return from the edit screens, so changes saved there
		// appear here once the fetch succeeds.
		GetUserInfo(AppApplication.mUser.getID());
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvTel = (TextView) findViewById(R.id.tvTel);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvSpreadID = (TextView) findViewById(R.id.tvSpreadID);
		llHeadPortrait = (LinearLayout) findViewById(R.id.llHeadPortrait);
		llNickName = (LinearLayout) findViewById(R.id.llNickName);
		llTel = (LinearLayout) findViewById(R.id.llTel);
		llQQ = (LinearLayout) findViewById(R.id.llQQ);
		llQRC = (LinearLayout) findViewById(R.id.llQRC);
		llMentorSpreadID = (LinearLayout) findViewById(R.id.llMentorSpreadID);
		tvMentorSpreadID = (TextView) findViewById(R.id.tvMentorSpreadID);
		llAddress = (LinearLayout) findViewById(R.id.llAddress);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人资料");

		// The fields first show the cached AppApplication.mUser; the fetch started in onResume
		// overwrites them later.
		initWidgetValue();
		initViewListener();
	}

	/**
	 * 初始化控件的值
	 */
	private void initWidgetValue() {
		initHeadportraitView(AppApplication.mUser.getPhoto());
		tvNickName.setText(AppApplication.mUser.getNickName());
		tvTel.setText(AppApplication.mUser.getMobilePhone());
		tvQQ.setText(AppApplication.mUser.getQQ());
		tvSpreadID.setText(AppApplication.mUser.getSpreadID());
		tvMentorSpreadID.setText(AppApplication.mUser.getMentorSpreadID());
	}

	/**
	 * 初始化点击事件
	 */
	private void initViewListener() {
		llHeadPortrait.setOnClickListener(this);
		llNickName.setOnClickListener(this);
		llTel.setOnClickListener(this);
		llQQ.setOnClickListener(this);
		llQRC.setOnClickListener(this);
		llMentorSpreadID.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ivHeadPortrait:
		case R.id.llHeadPortrait:// 更换头像
			intent.setClass(UserInfoActivity.this, PhotoSelectorActivity2.class);
			startActivityForResult(intent, REQUEST_HEADPORTRAIT);
			break;
		case R.id.llNickName:// 更换昵称
			intent.putExtra("title", "修改昵称");
			// Tells EditUserInfoActivity which field it edits: 1 for nickname here, 3 for QQ
			// below. "value" pre-fills the current text.
			intent.putExtra("ObjectType", 1);
			intent.putExtra("value", AppApplication.mUser.getNickName());
			intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.llTel:// 更换电话号码
			intent.putExtra("Phone", AppApplication.mUser.getMobilePhone());
			intent.setClass(UserInfoActivity.this, ChangePhoneNumberActivity.class);
			startActivity(intent);
			break;
		case R.id.llQQ:// 更换QQ号码
			intent.putExtra("title", "修改QQ码");
			intent.putExtra("ObjectType", 3);
			intent.putExtra("value", AppApplication.mUser.getQQ());
			intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.llQRC:// 跳转到二维码
			intent.putExtra("URL", Data.GetWebIP() + "CommPage/QRCode/" + AppApplication.mUser.getID());
			intent.setClass(UserInfoActivity.this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.llMentorSpreadID:// 填写的推荐人的推广码
			// TextUtils.isEmpty is true for null or "", so the web page opens only while no
			// referrer code is stored.
			if (!TextUtils.isEmpty(AppApplication.mUser.getMentorSpreadID())) {// 已填写邀请码
				Toast.makeText(UserInfoActivity.this, "已填写邀请码", Toast.LENGTH_SHORT).show();
			} else {
				intent.putExtra("URL", Data.GetWebIP() + "CommPage/Inviter/" + AppApplication.mUser.getID());
				intent.setClass(UserInfoActivity.this, WebViewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.llAddress:// 跳转到收货地址列表
			intent.setClass(UserInfoActivity.this, AddressListActivity.class);
			startActivity(intent);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载头像
	 */
	private void initHeadportraitView(String imageURL) {
		loader = ImageLoader.getInstance();
		// A circle-cropped avatar, cached in memory and on disk. An empty URI or a failed load
		// falls back to the touxiang drawable.
		options = new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.ad)
				.showImageForEmptyUri(R.drawable.touxiang).showImageOnFail(R.drawable.touxiang).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Loads asynchronously, so the view may show the loading drawable until the image arrives.
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}

	/**
	 * 上传头像
	 */
	public void UplaodImage(final ModifyPhoto entity) {
		// The progress dialog kept in pDialog is closed by handler on whatever message arrives
		// next.
		pDialog = DialogUtil.showDialog(UserInfoActivity.this, "提示", "正在上传头像......");
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Blocks this worker thread on the POST. A null parse result is treated below as a
				// network error.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/ModifyPhoto"), ModifyPhoto_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_HEADPORTRAIT:
				if (data != null && data.getExtras() != null) {
					// The picker returns its selection as a serialized list under "photos"; only
					// the first entry is used.
					List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
					if (photos != null && !photos.isEmpty()) {
						String imagePath = photos.get(0).getOriginalPath();
						Uri imgUri = Uri.fromFile(new File(imagePath));
						ImageCompressUtil compress = new ImageCompressUtil();
						ImageCompressUtil.CompressOptions options = new ImageCompressUtil.CompressOptions();
						options.uri = imgUri;
						// Caps the decoded bitmap at the screen's width and height before it is
						// Base64-encoded.
						options.maxWidth = this.getWindowManager().getDefaultDisplay().getWidth();
						options.maxHeight = this.getWindowManager().getDefaultDisplay().getHeight();
						Bitmap bitmap = compress.compressFromUri(this, options);
						ModifyPhoto entity = new ModifyPhoto();
						entity.setUserID(AppApplication.mUser.getID());
						entity.setImageData(ImageUtil.bitmapToBase64(bitmap));
						// Keeps everything after the last slash. For "/sdcard/DCIM/a.jpg" it gives
						// "a.jpg"; with no slash, lastIndexOf returns -1, so the whole path is
						// kept.
						entity.setOriginalFileSuffix(imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length()));
						UplaodImage(entity);
					}
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 更新用户信息
	 */
	public void GetUserInfo(final String ID) {
		
		// The loading dialog is created here and dismissed by handler when any message arrives.
		mDialog = DialogUtil.createLoadingDialog(UserInfoActivity.this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					userInfoUpdate_result = gson.fromJson(
							HttpUtil.doGet(Data.GetIP() + "User/GetUserByID?id=" + ID),
							GetUserByID_Res.class);
					Message m = new Message();
					Bundle bundle = new Bundle();
					// Message codes shared with handler: 0 is an error carrying its text under
					// RESULT_CODE, 1 is a successful upload, 2 is a successful user fetch.
					if (userInfoUpdate_result == null) {
						m.what = 0;
						bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
						m.setData(bundle);
						handler.sendMessage(m);
					} else if (userInfoUpdate_result.isIsSuccess()) {
						// The new user object is taken from userInfoUpdate_result in handler, not
						// from the message.
						m.what = 2;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", userInfoUpdate_result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					// reported as a network failure, which also closes the loading dialog
					e.printStackTrace();
					Message m = new Message();
					Bundle bundle = new Bundle();
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper.
	 * That lets handleMessage touch views and dialogs safely after a worker thread posts to it.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message closes both dialogs first, whichever call sent it, so neither stays on
			// screen after success or failure.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// If no RESULT_CODE was attached, getString falls back to "" and the alert shows
				// an empty message.
				AlertDialogUtil.showDialog(UserInfoActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:
				// Updates the shared user as well as the view, so other screens reading
				// AppApplication.mUser see the new photo.
				AppApplication.mUser.setPhoto(result.getData());
				initHeadportraitView(result.getData());
				break;
			case 2:
				// Replaces the whole shared user object with the server copy, then refreshes every
				// field and the avatar from it.
				AppApplication.mUser = userInfoUpdate_result.getData();
				initWidgetValue();
				break;

			default:
				break;
			}
		};
	};

}
