/*
 * Shows the signed-in user's award records by placing an AwardRecordFragment into the llContent
 * container. The fragment gets the user's ID as its "ID" argument, and the header's back button
 * finishes the activity.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.fragment.AwardRecordFragment;
import com.lanveto.dbly.R;

/**
 * 个人中心_中奖记录
 * 
 */
public class MyAwardActivity extends FragmentActivity implements
		View.OnClickListener {
	// 返回按钮
	private LinearLayout btnBack;
	// 页眉文字
	private TextView title;

	private LinearLayout llContent;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_fragment_list);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		llContent = (LinearLayout) findViewById(R.id.llContent);
		FragmentManager fmr=getSupportFragmentManager();
		// a recreated activity keeps the fragment restored by the manager
		if (fmr.findFragmentById(R.id.llContent) == null) {
			FragmentTransaction transaction = fmr.beginTransaction();
			AwardRecordFragment af = new AwardRecordFragment();
			Bundle data=new Bundle();
			// AppApplication.mUser must be set before this screen opens, because its ID is read
			// here.
			data.putString("ID", AppApplication.mUser.getID());
			af.setArguments(data);
			transaction.add(R.id.llContent,af);
			// commit is asynchronous, so the fragment is attached after onCreate returns.
			transaction.commit();
		}
		
		// 获取控件Id
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		// 设置页眉标题
		title.setText("中奖记录");

		initViewListener();
	}

	/**
	 * 设置监听
	 */
	private void initViewListener() {
		btnBack.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is the only view routed to this listener.
		case R.id.btnBack:
			finish();
			break;

		}
	}


}
