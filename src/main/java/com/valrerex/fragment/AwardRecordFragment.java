/*
 * Lists a user's winning records in a pull-to-refresh list, using the ID argument when it is given
 * and otherwise the logged-in user. Each onResume rebuilds the adapter and listeners and loads
 * page 1. Requests run on a worker thread that stores the parsed response in result and posts code
 * 0 for failure or 1 for success. isUp, set before each request, tells the handler whether to put
 * the page at the front and reset current_index, or to append it and advance current_index.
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

import com.valrerex.adapter.AwardAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ProductList_Res;
import com.valrerex.model.Page;
import com.valrerex.model.Product;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

public class AwardRecordFragment extends Fragment {
	private PullToRefreshListView pullToRefresh;
	private ArrayList<Product> data = null;
	private AwardAdapter adapter;
	/**
	 * Highest page loaded so far; pull-up asks for the next one, but only a non-empty success
	 * advances this value.
	 */
	private int current_index = 1;
	private ProductList_Res result;
	private Page entity;
	/**
	 * True for first-page loads and false for load-more; the handler reads it to choose between
	 * addFirst and addLast.
	 */
	private boolean isUp = true;
	private Dialog mDialog;
	private View rootView;
	private Gson gson;
	/**
	 * Set when the shown user is the logged-in user, and passed to the adapter.
	 */
	private boolean isSelf = false;
	private String UserId;
	private View llEmptyDataTips;

	public AwardRecordFragment() {
		data = new ArrayList<Product>();
		entity = new Page();
		gson = new Gson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_base_list, container, false);
		llEmptyDataTips = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_data_empty, null);
		Bundle data = getArguments();
		if (!TextUtils.isEmpty(data.getString("ID"))) {
			// 接收对方id
			UserId = data.getString("ID");
		} else {
			UserId = AppApplication.mUser.getID();
		}
		// The argument ID is compared untrimmed against the trimmed current user ID.
		if (UserId.equals(AppApplication.mUser.getID().trim())) {
			isSelf = true;
		}
		return rootView;
	}

	@Override
	public void onResume() {
		// The user ID is set on the request page before initWidget fires its first request.
		entity.setUserID(UserId);
		initWidget();
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView
				.findViewById(R.id.pullToRefresh);
		// 每次onResume都会走到这里，先去掉上次加的空头信息；已有记录时不再加
		pullToRefresh.getRefreshableView().removeHeaderView(llEmptyDataTips);
		// The empty-data header is added only while no records are held, since data keeps its rows
		// across resumes.
		if (data.isEmpty()) {
			pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
		}
		adapter = new AwardAdapter(getActivity(), data, isSelf);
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
						// current_index is left unchanged here; the handler advances it only when
						// the page has rows.
						entity.setPageIndex(current_index + 1);
						isUp = false;
						getData(entity);
					}
				});
		isUp = true;
		entity.setPageIndex(1);
		getData(entity);
		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......",
				false);
	}

	/**
	 * 获取数据
	 */
	private void getData(final Page entity) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// A null parse result becomes code 0 with a connection-failure text, and a failed
				// response carries the server's message in the bundle.
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "ProductPeriodHistory/MyWinningRecord"),
						ProductList_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {// 网络中断
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 异步消息机制
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mDialog.isShowing())
				mDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE", ""),
						Toast.LENGTH_SHORT).show();
				pullToRefresh.onRefreshComplete();
				break;
			case 1:
				// Any non-empty page removes the empty header, while an empty page leaves the list
				// as it is.
				if (result.getData().getPagingData().size() > 0) {
					pullToRefresh.getRefreshableView()
							.removeHeaderView(llEmptyDataTips);// 删除空头信息
					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());// 更新
						current_index = 1;
					} else {
						adapter.addLast(result.getData().getPagingData());// 更新
						current_index++;
					}
					adapter.notifyDataSetChanged();
				} else {
					// Only a load-more that comes back empty tells the user the end has been
					// reached.
					if (!isUp)
						Toast.makeText(AppApplication.application, "已经到底了！",
								Toast.LENGTH_SHORT).show();
				}
				pullToRefresh.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

}
