/*
 * Shows the invite reward record layout with blank title text; the back bar is the only registered
 * listener and closes the screen.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveto.dbly.R;

/**
 * 邀请奖励记录
 * 
 */
public class InviteRewardRecordActivity extends Activity implements
		View.OnClickListener
{
	private LinearLayout btnBack;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invite_reward_record);
		initView();
	}

	private void initView()
	{
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		// An empty title leaves the shared title bar with no text on this screen.
		title.setText("");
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
