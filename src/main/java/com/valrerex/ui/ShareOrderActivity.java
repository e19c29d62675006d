/*
 * Shows the base list layout with a blank title and a back button that closes the activity; this
 * class loads no list data.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.dbly.R;

public class ShareOrderActivity extends Activity implements View.OnClickListener{
	private LinearLayout btnBack;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_list);
		initView();
	}
	private void initView() {
		
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("");
		
		initViewListener();
	}
	private void initViewListener() {
		// Back is the only view given a click handler, so onClick acts on that one ID.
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
