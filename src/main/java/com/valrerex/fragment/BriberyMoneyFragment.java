/*
 * Shows a paged list of RedPacket records, fetched from RedPacket/My with Enabled set to true. The
 * request runs on a background thread and the rows are merged into the list on the handler's
 * thread. onCreateView chooses the user ID and fills the reused request, initWidget wires
 * pull-down and pull-up to getData, and getData posts the request and signals handler with what 0
 * for an error or 1 for success. The parsed response passes through the result field. Paging state
 * is kept in current_index and isUp, which the listener sets before each request and handler reads
 * afterwards.
 */
package com.valrerex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valrerex.adapter.BriberyMoneyAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.RedPacket;
import com.valrerex.javabean.RedPacketList_Res;
import com.valrerex.model.BriberyMoney;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 我的红包
 */
public class BriberyMoneyFragment extends Fragment {
	private View rootView;
	private PullToRefreshListView pullToRefresh;
	/**
	 * Empty-data view shown as a list header until a non-empty page arrives.
	 */
	private View llEmptyDataTips;
	private Dialog mDialog;
	
	private ArrayList<BriberyMoney> data=new ArrayList<BriberyMoney>();
	private BriberyMoneyAdapter adapter;
	/**
	 * Last page merged into the list; it starts at 1 and advances only after a pull-up returns
	 * rows.
	 */
	private int current_index=1;
	private RedPacketList_Res result;
	/**
	 * One request object is reused for every call, and the pull callbacks change only its page
	 * index.
	 */
	private RedPacket entity=new RedPacket();
	/**
	 * True for the first load and for a pull-down, false for a pull-up; handler uses it to choose
	 * addFirst or addLast.
	 */
	private boolean isUp = true;
	private Gson gson=new Gson();
	private String UserId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_base_list, container, false);
		llEmptyDataTips=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
		Bundle data=getArguments();
		// getArguments() must be non-null here; an absent or empty "ID" falls back to
		// AppApplication.mUser's ID.
		if(!TextUtils.isEmpty(data.getString("ID"))){
			UserId=data.getString("ID");
		}else{
			UserId=AppApplication.mUser.getID();
		}
		entity.setUserID(UserId);
		// Boolean.toString(true) sends the string "true"; ExBriberyMoneyFragment queries the same
		// endpoint with "false".
		entity.setEnabled(Boolean.toString(true));
		initWidget();
		return rootView;
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh);
		// Added before setAdapter, which older ListView versions require for header views.
		pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
		adapter=new BriberyMoneyAdapter(getActivity(),data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				current_index=1;
				entity.setPageIndex(current_index);
				isUp = true;
				getData(entity);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page without advancing current_index, so a failed or empty
				// pull-up asks for the same page again. For example, at index 2 this requests page
				// 3.
				entity.setPageIndex(current_index+1);
				isUp = false;
				getData(entity);
			}
		});
		getData(entity);
		// Created after getData starts; handler only runs after initWidget returns when its looper
		// is this UI thread, so mDialog is set by then.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......", false);
	}


	/**
	 * Bound to the looper of the thread that builds the fragment; what 0 carries error text under
	 * RESULT_CODE, and what 1 means result holds a successful response.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(AppApplication.application, msg.getData().getString("RESULT_CODE", ""), Toast.LENGTH_SHORT).show();
				pullToRefresh.onRefreshComplete();
				break;

			case 1:
				// Reads result, which the worker wrote before sending this message. At index 2, a
				// pull-up returning 10 rows appends them and moves current_index to 3. Returning 0
				// rows keeps it at 2 and shows the bottom-reached toast.
				if (result.getData().getPagingData().size() > 0) {
					pullToRefresh.getRefreshableView().removeHeaderView(llEmptyDataTips);
					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());
						current_index=1;
					}else {
						adapter.addLast(result.getData().getPagingData());
						current_index++;
					}
					adapter.notifyDataSetChanged();
				}else{
					if (!isUp) {
						Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT).show();
					}
				}
				// Called for both empty and non-empty pages so the pull indicator stops.
				pullToRefresh.onRefreshComplete();
				break;
			}
		};
	};
	
	private void getData(final RedPacket entity) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// A null parse result is reported below as a network connection failure.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"RedPacket/My"),RedPacketList_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result==null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				}else{
					if (result.getIsSuccess()) {
						m.what = 1;
						handler.sendMessage(m);
					}else{
						m.what = 0;
						// When the server rejects the request, its message becomes the toast text.
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};t.start();
		
	}
}
