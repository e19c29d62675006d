/*
 * Displays one list of Discover items, fetched by GET from LinkItem/Find on a background thread;
 * pull-down is the only refresh gesture. onCreateView hides the back button and sets the title,
 * then initWidget attaches the adapter and starts the first load through getData. The worker
 * stores the parsed Discover_Res in the result field. It then posts what 0, with failure text in
 * RESULT_CODE, or what 1 to handler. handler dismisses the loading dialog, merges rows with
 * addFirst and ends the refresh animation.
 */
package com.valrerex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.DiscoverAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Discover_Res;
import com.valrerex.model.Discover;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 发现
 */
public class DiscoverFragment extends Fragment {
	private View rootView;
	private LinearLayout btnBack;
	private TextView title;
	private PullToRefreshListView pullToRefresh;
	private Dialog mDialog;

	private ArrayList<Discover> data = new ArrayList<>();
	private DiscoverAdapter adapter;
	private Discover_Res result;
	private boolean isUp = true;
	private Gson gson = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_list, container, false);
		btnBack = (LinearLayout) rootView.findViewById(R.id.btnBack);
		// INVISIBLE hides the back button but keeps its space in the layout.
		btnBack.setVisibility(View.INVISIBLE);
		title = (TextView) rootView.findViewById(R.id.title);
		title.setText("发现");
		initWidget();
		return rootView;
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView
				.findViewById(R.id.pullToRefresh);
		adapter = new DiscoverAdapter(getActivity(), data);
		pullToRefresh.setAdapter(adapter);
		// Only pull-down is enabled, so the pull-up callback below just ends a refresh without
		// loading anything.
		pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isUp = true;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isUp = false;
						pullToRefresh.onRefreshComplete();
					}

				});
		// Set before the first load so its rows go through addFirst in handler.
		isUp = true;
		getData();
		// Created after the request starts; handler messages on this UI thread's looper run only
		// after initWidget returns, so mDialog is set by then.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......",
				false);
	}

	/**
	 * Same message protocol as the worker uses: what 0 is a failure with its text under
	 * RESULT_CODE, and what 1 is a success stored in result.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(
						AppApplication.application,
						msg.getData().getString("RESULT_CODE", ""), Toast.LENGTH_SHORT)
						.show();
				pullToRefresh.onRefreshComplete();
				break;

			case 1:
				// The response has no paging, so each non-empty success passes the whole list to
				// addFirst. With isUp false nothing is added and the adapter is only notified. The
				// bottom-reached toast appears only for an empty response on a pull-up.
				if (result.getData().size() > 0) {
					if (isUp) {
						adapter.addFirst(result.getData());
					}
					adapter.notifyDataSetChanged();
				} else {
					if (!isUp) {
						Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Reached for empty and non-empty results alike, so the refresh indicator stops.
				pullToRefresh.onRefreshComplete();
				break;
			}
		};
	};

	private void getData() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Parse and other errors leave result null, which is reported as a network
					// failure.
					result = gson.fromJson(
							HttpUtil.doGet(Data.GetIP()
									+ "LinkItem/Find" + "?a=1"),
									Discover_Res.class);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
					result = null;
				} catch (Exception e2) {
					e2.printStackTrace();
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// A response that parsed but reports failure shows the server's message as the
					// toast.
					if (result.getIsSuccess()) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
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
