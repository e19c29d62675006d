/*
 * Shows a pull-to-refresh list of share orders posted by one user. The user is taken from the "ID"
 * argument, or else from the logged-in user held by the application. onCreateView puts that ID
 * into a Page request and calls initWidget, which sets up the list and pull listeners and starts
 * the first fetch. Each fetch posts the Page to Share/MyShare on a new thread and stores the
 * Gson-parsed reply in a shared field. A main-thread message, 0 for failure or 1 for success, then
 * lets the handler merge the page and update the page counter.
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

import com.valrerex.adapter.ShareOrderAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ShareOrderList_Res;
import com.valrerex.model.Page;
import com.valrerex.model.ShareOrder;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 我的晒单
 */
public class ShareOrderFragment extends Fragment {

	private View rootView;

	private ArrayList<ShareOrder> data = new ArrayList<ShareOrder>();

	private ShareOrderAdapter adapter;

	private PullToRefreshListView pullToRefresh;
	
	private View llEmptyDataTips;

	/**
	 * Last page merged into the list. A pull-up requests the next one and only increments this
	 * counter when that page contains rows.
	 */
	private int current_index = 1;

	private Page entity = new Page();

	/**
	 * Set by each pull before fetching, so the handler knows whether to replace the list from the
	 * top or append to it.
	 */
	private boolean isUp = true;

	private Gson gson = new Gson();

	/**
	 * Shared between the worker thread, which assigns it, and the handler, which reads it once
	 * message 1 arrives.
	 */
	private ShareOrderList_Res result;
	
	private Dialog mDialog;
	
	private String UserId;
	
	/**
	 * Created on the thread that builds the fragment, so it applies results on that thread's
	 * looper.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDialog.isShowing())
				mDialog.dismiss();

			switch (msg.what) {
			case 0:
				Toast.makeText(AppApplication.application, msg.getData().getString("RESULT_CODE", ""), Toast.LENGTH_SHORT).show();
				pullToRefresh.onRefreshComplete();

				break;
			case 1:
				// When a page comes back with no rows, the list is left unchanged. A pull-up in
				// that case shows an end-of-list toast instead.
				if (result.getData().getPagingData().size() > 0) {
					// The empty-data header stays at the top of the list until the first non-empty
					// page arrives.
					pullToRefresh.getRefreshableView().removeHeaderView(llEmptyDataTips);

					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());

						// A pull-down always restarts at page 1. For example, if the counter was
						// 4, the next pull-up after a refresh asks for page 2.
						current_index = 1;
					} else {
						adapter.addLast(result.getData().getPagingData());

						current_index++;
					}

					adapter.notifyDataSetChanged();
				} else if (!isUp)
					Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT).show();

				pullToRefresh.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_base_list, container, false);
		llEmptyDataTips = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
		
		Bundle data = getArguments();
		// Without a non-empty "ID" argument, the list shows the logged-in user's own share orders.
		if(!TextUtils.isEmpty(data.getString("ID"))){
			UserId = data.getString("ID");
		}else{
			UserId = AppApplication.mUser.getID();
		}
		entity.setUserID(UserId);
		
		initWidget();

		return rootView;
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh);
		pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
		
		adapter = new ShareOrderAdapter(getActivity(), data);
		pullToRefresh.setAdapter(adapter);

		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				current_index = 1;
				// Resetting the counter before the request makes the pull-down fetch page 1 no
				// matter how far the list was scrolled.
				entity.setPageIndex(current_index);

				isUp = true;
				getData(entity);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter itself is not advanced here. The handler does that only after the
				// next page loads with data.
				entity.setPageIndex(current_index + 1);

				isUp = false;
				getData(entity);
			}
		});
		getData(entity);

		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......", false);
	}

	private void getData(final Page entity) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// If Gson gets a null or empty body it returns null, which takes the
				// network-failure branch.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"Share/MyShare"), ShareOrderList_Res.class);
				
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						m.what = 1;

						handler.sendMessage(m);
					} else {
						m.what = 0;
						// On a failed request, the server's message is passed to the handler to be
						// shown as a toast.
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}

		};
		t.start();
	}
}
