/*
 * Hosts the current user's share orders. onCreate inflates a layout with a content container, and
 * initView adds a ShareOrderFragment to it in one fragment transaction, passing the logged-in
 * user's ID from AppApplication.mUser as its ID argument. It then sets the title and wires the
 * back button to finish the activity.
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
import com.valrerex.fragment.ShareOrderFragment;
import com.lanveto.dbly.R;

/**
 * 我的晒单
 * 
 */
public class MyShareOrderActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout btnBack, llContent; // 返回按钮, 内容容器
	private TextView title; // 标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_fragment_list);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		llContent = (LinearLayout) findViewById(R.id.llContent);

		// 获取FragmentManager规定在手机屏幕上添加Fragment
		FragmentManager manager = getSupportFragmentManager();
		// FragmentTransaction启用事务添加Fragment
		FragmentTransaction transaction = manager.beginTransaction();

		// shareorderFragment创建Fragment实例
		ShareOrderFragment shareorderFragment = new ShareOrderFragment();
		Bundle data = new Bundle();
		// AppApplication.mUser must already be set when this screen opens, since its ID is read
		// here directly.
		data.putString("ID", AppApplication.mUser.getID());
		shareorderFragment.setArguments(data);

		// 把Fragment添加到布局文件中
		transaction.add(R.id.llContent, shareorderFragment);
		// The fragment is attached into R.id.llContent when the transaction commits; commit
		// schedules the work rather than running it at once.
		transaction.commit();

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("\u6211\u7684\u6652\u5355");
		initViewListener();
	}

	/**
	 * 初始化Listener
	 */
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

}
