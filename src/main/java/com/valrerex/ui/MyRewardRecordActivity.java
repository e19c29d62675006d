/*
 * Inflates the base-list layout and wires the title bar's back button so that tapping it finishes
 * the activity; no list content is bound here.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.dbly.R;

/**
 * 我的中奖记录
 * 
 */
public class MyRewardRecordActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout btnBack; // 返回按钮
	private TextView title; // 标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_base_list);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("");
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
		// Only the back button is registered with this listener, so any other id falls through
		// without effect.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

}
