/*
 * Pages through RedPacket records from RedPacket/My, fetched with Enabled set to false and shown
 * through ExBriberyMoneyAdapter. The user ID comes from the "ID" argument or the current user and
 * is stored in the reused entity. Each pull sets the page index before getData posts the request
 * on a new thread. handler reads the shared result field, removes the empty-data header once rows
 * arrive, and keeps the last merged page in current_index.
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

import com.valrerex.adapter.ExBriberyMoneyAdapter;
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
 * 兑换红包
 */
public class ExBriberyMoneyFragment extends Fragment {
	private View rootView;
	private PullToRefreshListView pullToRefresh;
	private View llEmptyDataTips;
	private Dialog mDialog;

	private ArrayList<BriberyMoney> data = new ArrayList<>();
	private ExBriberyMoneyAdapter adapter;
	/**
	 * Page last merged into the list; pull-down resets it to 1 and a non-empty pull-up adds one.
	 */
	private int current_index = 1;
	private RedPacketList_Res result;
	/**
	 * Shared by every request, so the page index set by a callback is what the next getData posts.
	 */
	private RedPacket entity = new RedPacket();
	private boolean isUp = true;
	private Gson gson = new Gson();
	private String UserId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.layout_base_list, container, false);
		llEmptyDataTips = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_data_empty, null);
		Bundle data = getArguments();
		// Arguments must be present; a missing or empty "ID" uses the logged-in user's ID instead.
		if (!TextUtils.isEmpty(data.getString("ID"))) {
			UserId = data.getString("ID");
		} else {
			UserId = AppApplication.mUser.getID();
		}
		entity.setUserID(UserId);
		// Sends the string "false" as the Enabled filter for this list.
		entity.setEnabled(String.valueOf(false));
		initWidget();
		return rootView;
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView
				.findViewById(R.id.pullToRefresh);
		// The header is attached before setAdapter, as older ListView versions require.
		pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
		adapter = new ExBriberyMoneyAdapter(getActivity(), data);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_index = 1;
						entity.setPageIndex(current_index);
						isUp = true;
						getData(entity);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// current_index is not changed here; only a non-empty response advances
						// it. From index 3 this requests page 4, and an empty reply leaves the
						// index at 3.
						entity.setPageIndex(current_index + 1);
						isUp = false;
						getData(entity);
					}

				});
		getData(entity);
		// Built after the first request starts; its messages are handled on this thread's looper
		// once initWidget has returned, so the field is set by then.
		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......",
				false);
	}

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
				// For example, a pull-up from index 1 that returns 5 rows appends them and sets
				// current_index to 2, while a pull-down with rows prepends them and sets it to 1.
				if (result.getData().getPagingData().size() > 0) {
					pullToRefresh.getRefreshableView()
							.removeHeaderView(llEmptyDataTips);
					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());
						current_index = 1;
					} else {
						adapter.addLast(result.getData().getPagingData());
						current_index++;
					}
					adapter.notifyDataSetChanged();
				} else {
					if (!isUp) {
						Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Ends the pull animation whether or not any rows came back.
				pullToRefresh.onRefreshComplete();
				break;
			}
		};
	};

	private void getData(final RedPacket entity) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; a null parse is reported as a network failure, and the
				// result field must be written before the message is sent because handler reads
				// it.
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "RedPacket/My"),
						RedPacketList_Res.class);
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
