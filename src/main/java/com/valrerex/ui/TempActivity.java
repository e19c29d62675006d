/*
 * Screen with a back button and a Submit routine that posts an entity to the User/Login endpoint
 * on a background thread and reports the outcome through handler. Submit shows a loading dialog,
 * which handler dismisses on either outcome. On failure handler shows an alert with the network
 * error text or the server's message; on success it returns RESULT_OK with no data and closes the
 * screen.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.Data;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

public class TempActivity extends Activity implements View.OnClickListener{
	private Gson gson = new Gson();  
	private ResultBase result;
	private Dialog mDialog;
	private TextView title;
	private LinearLayout btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_temp);
		initView();
	}
	private void initView() {
		
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("");
		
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
	public void Submit(final ResultBase entity){
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread()
		{
			public void run()
			{
				// A null parse result means no usable reply and is shown as a network error.
				result = gson.fromJson(HttpUtil.doPost(entity,Data.GetIP()+"User/Login"),ResultBase.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if(result == null){m.what = 0;bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));m.setData(bundle);handler.sendMessage(m);}
				else if(!result.getIsSuccess()){m.what = 0;bundle.putString("RESULT_CODE",result.getMessage());m.setData(bundle);handler.sendMessage(m);}
				else {m.what = 1;handler.sendMessage(m);}
			}
		};
		thread.start();
	}
	/**
	 * Created on the main thread, so it is bound to the main looper; code 0 shows an alert and
	 * code 1 ends the screen.
	 */
	public Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(TempActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
					break;
				case 1:
					// RESULT_OK tells a caller that started this screen for a result that the
					// request succeeded; no intent data is returned.
					setResult(Activity.RESULT_OK, null);
					finish();
					break;
			}
		}
	};
}
