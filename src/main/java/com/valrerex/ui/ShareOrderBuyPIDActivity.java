/*
 * Hosts ShareOrderBuyPIDFragment in llContent and passes it the ID extra from the starting intent,
 * under a fixed title and a back button that closes the activity.
 */
package com.valrerex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.fragment.ShareOrderBuyPIDFragment;
import com.lanveto.dbly.R;

public class ShareOrderBuyPIDActivity extends FragmentActivity implements View.OnClickListener{
	private LinearLayout btnBack,llContent;
	private TextView title;
	private String ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_list);
		Intent intent = getIntent();
		// The intent must carry extras; a missing ID key yields an empty string, which the
		// fragment receives unchanged.
		ID = intent.getExtras().getString("ID","");
		initView();
	}
	private void initView() {
		llContent = (LinearLayout)findViewById(R.id.llContent);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		ShareOrderBuyPIDFragment shareorderFragment = new ShareOrderBuyPIDFragment();
		Bundle data = new Bundle();
		data.putString("ID", ID);
		shareorderFragment.setArguments(data);
		// The fragment is added on each onCreate and receives the ID only through its arguments
		// bundle.
		transaction.add(R.id.llContent, shareorderFragment);
		transaction.commit();
		
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("奖品晒单");
		
		initViewListener();
	}
	private void initViewListener() {
		btnBack.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;
		}
		
	}
}
