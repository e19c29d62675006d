/*
 * Shows a DiscoverFragment inside llContent under a titled bar whose back button closes the
 * activity.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.fragment.DiscoverFragment;
import com.lanveto.dbly.R;

public class DiscoverActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout btnBack;
	private TextView title;
	private LinearLayout llContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_list);
		initView();
	}

	private void initView() {
		llContent=(LinearLayout) findViewById(R.id.llContent);
		// The fragment is added with commit, so it is attached asynchronously after onCreate
		// returns rather than at once.
		FragmentManager manager = getSupportFragmentManager();
		// a recreated activity keeps the fragment restored by the manager
		if (manager.findFragmentById(R.id.llContent) == null) {
			FragmentTransaction transaction = manager.beginTransaction();
			DiscoverFragment List = new DiscoverFragment();
			transaction.add(R.id.llContent, List);
			transaction.commit();
		}
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("发现");
		initViewListener();
	}
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
