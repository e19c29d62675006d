/*
 * Shows the feedback layout under an "意见反馈" title; the back bar is the only registered listener,
 * so onClick only needs to handle btnBack, which closes the screen.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.dbly.R;

/**
 * 意见反馈 
 *
 */
public class FeeBackActivity extends Activity implements View.OnClickListener{
    
	private LinearLayout btnBack;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feeback);
		
		initView();
	}
	
	private void initView()
	{
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		title=(TextView)findViewById(R.id.title);
		title.setText("意见反馈");
		initViewListener();
	}
	
	private void initViewListener()
	{
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}
}
