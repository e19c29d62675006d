/*
 * Shows three message summaries for the signed-in user. Tapping a row opens the matching screen,
 * or the login screen when nobody is signed in. onCreateView finds the views and then starts a
 * single background request. Its worker thread stores the parsed reply in mMessageListData_Res and
 * posts 0 or 1 to handler, which fills the texts or shows a toast on the main thread. When nobody
 * is logged in, the worker posts nothing and the texts keep their layout defaults.
 */
package com.valrerex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.MessageListData;
import com.valrerex.javabean.MessageListData_Res;
import com.valrerex.ui.DeliveryActivity;
import com.valrerex.ui.KeFuFeedBackActivity;
import com.valrerex.ui.LoginActivity;
import com.valrerex.ui.MyAwardActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

public class XiaoXiFragment extends Fragment implements View.OnClickListener{
	private View layout = null;
	private TextView tv_zj;
	private TextView tv_fh;
	private TextView tv_kf;
	private LinearLayout zj_layout;
	private LinearLayout fh_layout;
	private LinearLayout fk_layout;
	/**
	 * Request body for the message query. Only the user ID is set, just before each post.
	 */
	private MessageListData mMessageListData=new MessageListData();
	private Gson gson = new Gson();
	private MessageListData_Res mMessageListData_Res;
	private String ToastString;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout=inflater.inflate(R.layout.xiao_xi_fragment, null);
		iniView();
		// The load starts after iniView, so the TextViews exist before setData can run. Unlike the
		// cart, it is not repeated on resume.
		getDataFromService();
		return layout;
	}
	private void iniView() {
		tv_zj=(TextView)layout.findViewById(R.id.zj_discrib);
		tv_fh=(TextView)layout.findViewById(R.id.fh_discrib);
		tv_kf=(TextView)layout.findViewById(R.id.kf_discrib);
		zj_layout=(LinearLayout)layout.findViewById(R.id.zj_layout);
		fh_layout=(LinearLayout)layout.findViewById(R.id.fh_layout);
		fk_layout=(LinearLayout)layout.findViewById(R.id.fk_layout);
		zj_layout.setOnClickListener(this);
		fh_layout.setOnClickListener(this);
		fk_layout.setOnClickListener(this);
		
	}
	private void setData() {
		// Runs only for code 0. It copies the win, delivery and feedback texts from the reply the
		// worker stored.
		tv_zj.setText(mMessageListData_Res.getData().getWinMessage());
		tv_fh.setText(mMessageListData_Res.getData().getDeliveryMessage());
		tv_kf.setText(mMessageListData_Res.getData().getFeedbackMessage());
	}

	/**
	 * Code 0 fills the texts and code 1 shows ToastString. Any other code is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setData();
				break;
			case 1:
				Util.showShortToast(getActivity(), ToastString);
				break;
			}
		}
	};

	private void getDataFromService() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// When nobody is logged in, the thread ends without posting anything.
				if (AppApplication.isLogin()) {
					mMessageListData.setUserID(AppApplication.mUser.getID());
					// A null response (no answer, or one that is not JSON) parses to null and ends
					// in the code 1 toast.
					mMessageListData_Res = gson.fromJson(HttpUtil.doPost(
							mMessageListData, Data.GetIP()
									+ "Message/ListData"),
							MessageListData_Res.class);
					if (mMessageListData_Res != null) {
						if (mMessageListData_Res.isIsSuccess()) {
							Message m = new Message();
							m.what = 0;
							handler.sendMessage(m);
						} else {
							ToastString = mMessageListData_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "网络或服务器错误，请稍后在试！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zj_layout:
			// Each row checks login at tap time, so signing in later changes where the tap leads
			// without reloading the fragment.
			if(AppApplication.isLogin()){
				PageUtil.jump2Activity(getActivity(), MyAwardActivity.class);
			}else{
				PageUtil.jump2Activity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.fh_layout:
			if(AppApplication.isLogin()){
				PageUtil.jump2Activity(getActivity(), DeliveryActivity.class);
			}else{
				PageUtil.jump2Activity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.fk_layout:
			if(AppApplication.isLogin()){
				PageUtil.jump2Activity(getActivity(), KeFuFeedBackActivity.class);
			}else{
				PageUtil.jump2Activity(getActivity(), LoginActivity.class);
			}
			break;

		default:
			break;
		}
	}
	
}
