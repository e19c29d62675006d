/*
 * Shows a pull-to-refresh list of share orders for one product, whose ID is read from the fragment
 * arguments under "ID". onCreateView stores that ID in the request entity and calls initWidget,
 * which wires the list, the adapter and the pull listeners and starts the first fetch. getData
 * posts the entity to Share/ProductShareList on a new thread, parses the reply with Gson into the
 * shared result field, and sends the handler message 0 for failure or 1 for success. The handler
 * then merges the page into the adapter, updates the page counter and ends the refresh animation.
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

import com.valrerex.adapter.ShareOrderBuyPIDAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ShareOrderList_Res;
import com.valrerex.model.ShareOrder;
import com.valrerex.model.ShareOrderPage;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 购买某个商品的晒单列表
 */
public class ShareOrderBuyPIDFragment extends Fragment {

	private View rootView;

	private ArrayList<ShareOrder> data = new ArrayList<ShareOrder>();

	private ShareOrderBuyPIDAdapter adapter;

	private PullToRefreshListView pullToRefresh;
	
	private View llEmptyDataTips;

	/**
	 * Number of the last page merged into the list. A pull-up asks for current_index + 1 and only
	 * advances this counter once that page comes back non-empty.
	 */
	private int current_index = 1;

	private ShareOrderPage entity = new ShareOrderPage();

	/**
	 * True for a pull-down and false for a pull-up; the handler reads it to choose between
	 * addFirst and addLast.
	 */
	private boolean isUp = true;

	private Gson gson = new Gson();

	/**
	 * Written by the worker thread and read by the handler after the success message, so it only
	 * ever holds the latest response.
	 */
	private ShareOrderList_Res result;
	
	private Dialog mDialog;
	
	private String ProductID;
	
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so list and toast
	 * updates run there and not on the worker thread.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mDialog.isShowing())
				mDialog.dismiss();

			switch (msg.what) {
			case 0:
				// The text is either the fixed network-failure message or the server's own
				// message, passed under RESULT_CODE.
				Toast.makeText(AppApplication.application, msg.getData().getString("RESULT_CODE", ""), Toast.LENGTH_SHORT).show();
				pullToRefresh.onRefreshComplete();

				break;
			case 1:
				// An empty page leaves the list unchanged. On a pull-up it means no further pages
				// exist, so the user is told the end was reached.
				if (result.getData().getPagingData().size() > 0) {
					pullToRefresh.getRefreshableView().removeHeaderView(llEmptyDataTips);

					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());

						// For example, after pages 1 to 3 are loaded, a pull-down reloads page 1
						// and resets the counter, so the next pull-up asks for page 2 again.
						current_index = 1;
					} else {
						adapter.addLast(result.getData().getPagingData());

						current_index++;
					}

					adapter.notifyDataSetChanged();
				} else if (!isUp)
					Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT).show();

				// Both success branches end the refresh here, so the pull indicator stops even
				// when nothing was added.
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
		// ProductID stays null when the argument is missing or empty, and that null is still
		// copied into the request entity.
		if(!TextUtils.isEmpty(data.getString("ID"))){
			ProductID = data.getString("ID");
		}
		entity.setProductID(ProductID);
		
		initWidget();

		return rootView;
	}

	private void initWidget() {
		pullToRefresh = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh);
		pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
		
		adapter = new ShareOrderBuyPIDAdapter(getActivity(), data);
		pullToRefresh.setAdapter(adapter);

		// BOTH turns on pull-down, which reloads the first page, and pull-up, which loads the next
		// page.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				current_index = 1;
				entity.setPageIndex(current_index);

				isUp = true;
				getData(entity);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is set on the shared entity object, which the worker thread then
				// posts.
				entity.setPageIndex(current_index + 1);

				isUp = false;
				getData(entity);
			}
		});
		getData(entity);

		mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......", false);
	}

	private void getData(final ShareOrderPage entity) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// Gson returns null for a null or empty body, and that null is reported as a
				// network failure.
				result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"Share/ProductShareList"), ShareOrderList_Res.class);
				
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// The success message carries no bundle, because the handler reads the shared
					// result field directly.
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
