/*
 * Edits one user profile value in a shared single-field screen. The title, the current value and
 * ObjectType come from the launching intent. ObjectType picks both the server field and the local
 * field: 1 nickname, 2 mobile phone, 3 QQ, 4 mentor spread ID. Save wraps the text in a
 * ModifyUserInfo and posts it to User/ModifyUserInfo on a worker thread. On success the handler
 * copies the text into the matching field of the in-memory AppApplication.mUser and closes, so
 * other screens see the new value without reloading.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ModifyUserInfo;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

public class EditUserInfoActivity  extends Activity implements View.OnClickListener
{
	private LinearLayout btnBack, btnMore;
	private EditText etContent;
	private ImageView ivClean;
	private TextView tv_right,tvtitle;
	String title;
	String value;
	/**
	 * A value of 0 is the fallback from getIntExtra, meaning the caller gave no type; onCreate
	 * then calls finish.
	 */
	int ObjectType=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_userinfo);
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		value=intent.getStringExtra("value");
		ObjectType=intent.getIntExtra("ObjectType", 0);
		if(ObjectType==0)
			this.finish();
		initView();
	}
	
	private void initView()
	{

		etContent=(EditText)findViewById(R.id.etContent);
		etContent.setText(value);
        ivClean=(ImageView)findViewById(R.id.ivClean);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		tvtitle=(TextView)findViewById(R.id.title);
		tvtitle.setText(title);
		initViewListener();
	}
	
	private void initViewListener()
	{
		btnMore.setOnClickListener(this);
		ivClean.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ivClean:
			etContent.setText("");
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			// Only the phone type (2) is validated, as 11 trimmed characters; the other types
			// submit whatever text is present, even empty.
			if(ObjectType==2){
				if (TextUtils.isEmpty(etContent.getText().toString().trim())){
					Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				else if (etContent.getText().toString().trim().length() != 11)
				{
					Toast.makeText(this, "电话号码不符合规格！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// The request is tied to the logged-in user's ID, so AppApplication.mUser must be set.
			ModifyUserInfo entity=new ModifyUserInfo(AppApplication.mUser.getID());
			entity.setObjectType(ObjectType);
			entity.setObjectName(etContent.getText().toString());
			Submit(entity);
			break;
		default:
			break;
		}
		
	}
	private ResultBase result;
	private Dialog mDialog;
	private Gson gson = new Gson();

	public void Submit(final ModifyUserInfo entity)
	{
		mDialog = DialogUtil.createLoadingDialog(EditUserInfoActivity.this, "正在提交.......", false);
		Thread thread = new Thread()
		{
			public void run()
			{
				String responseJson = HttpUtil.doPost(entity, Data.GetIP() + "User/ModifyUserInfo");
				// An empty or unparseable reply leaves result null, which is reported with the
				// network error string.
				result = gson.fromJson(responseJson, ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null)
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
				else if (result.getIsSuccess())
				{
					m.what = 1;
					handler.sendMessage(m);
				}
				else
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			mDialog.dismiss();
			switch (msg.what)
			{
			case 0:
				AlertDialogUtil.showDialog(EditUserInfoActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:
				// The local update reads the field's current text, not a copy of what was sent;
				// types outside 1 to 4 change nothing locally but still close the screen.
				switch(ObjectType)
				{
				case 1:
					AppApplication.mUser.setNickName(etContent.getText().toString());
					break;
				case 2:
					AppApplication.mUser.setMobilePhone(etContent.getText().toString());
					break;
				case 3:
					AppApplication.mUser.setQQ(etContent.getText().toString());
					break;
				case 4:
					AppApplication.mUser.setMentorSpreadID(etContent.getText().toString());
					break;
				}
				finish();
				break;

			default:
				break;
			}
		}
	};

}
