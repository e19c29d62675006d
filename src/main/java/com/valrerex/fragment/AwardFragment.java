/*
 * Shows the newest-revealed product periods in a pull-to-refresh list, fetched ten per page from
 * the ProductPeriod/NewestOpenByPage endpoint on background threads. Each fetch stores its parsed
 * response and any toast text in fields, then posts a message code to the handler, which updates
 * data_list and the adapter on the main thread. Pull-down resets PageIndex to 1 and replaces the
 * list. Pull-up advances PageIndex and appends, and the handler undoes that step when the page
 * fails or is empty. Rows flagged for countdown get a MyTimer that redraws the visible row and,
 * when it expires, reloads the first page.
 */
package com.valrerex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.adapter.AwardListAdapter;
import com.valrerex.constants.Data;
import com.valrerex.javabean.NewestOpenByPage;
import com.valrerex.javabean.NewestOpenByPage_Res;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class AwardFragment extends Fragment {
	private View LayoutView;
	private PullToRefreshListView clv_Product = null;
	private TextView Title;
	private ImageView titleRightIcon;
	/**
	 * Running timers for the current list, one per row whose countdown flag is 1; rebuilt by
	 * startCountDown and cancelled in onDestroy.
	 */
	private List<MyTimer> CountDown = new ArrayList<MyTimer>();
	private AwardListAdapter Adapter;
	/**
	 * Backing list handed to AwardListAdapter and indexed by MyTimer.pos; changed by the handler
	 * and by timer callbacks.
	 */
	private List<NewestOpenByPage_Res.Data.PagingData> data_list = new ArrayList<NewestOpenByPage_Res.Data.PagingData>();
	private Gson gson = new Gson();
	/**
	 * Last parsed response, written by a worker thread before it posts a message and read by the
	 * handler for codes 0 and 2.
	 */
	private NewestOpenByPage_Res mNewestOpenByPage_Res;
	/**
	 * Page number of the next request; 1 is the first page.
	 */
	private int PageIndex = 1;
	private NewestOpenByPage mNewestOpenByPage = new NewestOpenByPage();
	/**
	 * Text set by a worker thread and shown by the handler for codes 1 and 3.
	 */
	private String ToastString;
	private ProgressDialog pd;

	@Override
	public void onResume() {
	
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops every timer so none of them redraws rows or reloads data after the fragment is
		// destroyed.
		for (int j = 0; j < CountDown.size(); j++) {
			CountDown.get(j).cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutView = inflater.inflate(R.layout.layout_award, null);
		// findView must run before initViews, which uses the widgets it looks up.
		findView();
		initViews();
		return LayoutView;
	}

	/**
	 * 获取第一页数据
	 */
	public void getDataFromService() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// The request object and the response field are shared with
				// getLoadMoreFromService, so the handler reads whichever response was stored last.
				mNewestOpenByPage.setPageIndex(PageIndex);
				mNewestOpenByPage.setPageSize(10);
				// A null parse result takes the network-error branch below.
				mNewestOpenByPage_Res = gson.fromJson(
						HttpUtil.doPost(mNewestOpenByPage, Data.GetIP()
								+ "ProductPeriod/NewestOpenByPage"),
						NewestOpenByPage_Res.class);
				if (mNewestOpenByPage_Res != null) {
					// A successful, non-empty page posts code 0; an empty page posts code 1 with a
					// no-data text, and any other failure shows the server's message.
					if (mNewestOpenByPage_Res.isIsSuccess()
							&& mNewestOpenByPage_Res.getData().getPagingData()
									.size() > 0) {
						// 消息处理
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					} else {
						// 失败
						if (mNewestOpenByPage_Res.getData() != null && mNewestOpenByPage_Res.getData().getPagingData()
								.size() <= 0) {
							ToastString = "无数据！";
						} else {
							ToastString = mNewestOpenByPage_Res.getMessage();
						}
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}
				} else {
					// 获取数据异常
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 加载更多
	 */
	private void getLoadMoreFromService() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				mNewestOpenByPage.setPageIndex(PageIndex);
				mNewestOpenByPage.setPageSize(10);
				mNewestOpenByPage_Res = gson.fromJson(
						HttpUtil.doPost(mNewestOpenByPage, Data.GetIP()
								+ "ProductPeriod/NewestOpenByPage"),
						NewestOpenByPage_Res.class);
				if (mNewestOpenByPage_Res != null) {
					// Same checks as the first-page fetch, but posting code 2 to append or code 3
					// to report and roll back PageIndex.
					if (mNewestOpenByPage_Res.isIsSuccess()
							&& mNewestOpenByPage_Res.getData().getPagingData()
									.size() > 0) {
						// 消息处理
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						// 失败
						if (mNewestOpenByPage_Res.getData() != null && mNewestOpenByPage_Res.getData().getPagingData()
								.size() <= 0) {
							// An empty extra page means the end of the list. Case 3 then steps
							// PageIndex back to the last page loaded.
							ToastString = "无更多内容！";
						} else {
							ToastString = mNewestOpenByPage_Res.getMessage();
						}
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				} else {
					// 获取数据失败
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		Title.setText("最新揭晓");
		Title.setVisibility(View.VISIBLE);
		this.titleRightIcon.setVisibility(View.INVISIBLE);
		Util.initPullListView(clv_Product);
		listviewListion();
		// The adapter is handed data_list itself, and handler changes reach the screen through
		// freshData and notifyDataSetChanged.
		Adapter = new AwardListAdapter(getActivity(), data_list);
		clv_Product.setAdapter(Adapter);
	}

	/**
	 * 启动倒计时
	 */
	private void startCountDown() {
		// The timers of the replaced list are cancelled, whether or not the new list has counting rows.
		for (int j = 0; j < CountDown.size(); j++) {
			if (CountDown.get(j) != null) {
				CountDown.get(j).cancel();
			}
		}
		CountDown.clear();
		// Each row with countdown flag 1 gets a timer for its remaining seconds, ticking every
		// millisecond and keyed by row index; for example, 90 seconds give 90000 ms.
		for (int i = 0; i < data_list.size(); i++) {
			if (data_list.get(i).getCountdown() == 1) {
				CountDown.add(new MyTimer(data_list.get(i)
						.getRemainingSeconds() * 1000, 1, i));
				CountDown.get(CountDown.size() - 1).start();
			}
		}
	}

	/**
	 * 刷新、加载更多监听
	 */
	private void listviewListion() {
		clv_Product
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						PageIndex = 1;
						// Restarting at page 1 makes handler code 0 replace the whole list.
						getDataFromService();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						PageIndex += 1;
						// PageIndex is raised before the request, and handler code 3 lowers it
						// again if the page fails or comes back empty.
						getLoadMoreFromService();
					}
				});
		clv_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes data_list directly to pick the product period ID passed to the
				// detail screen.
				PageUtil.jump2ActivityByKeywords(getActivity(),
						GoodsDetailActivity.class, data_list.get(position)
								.getProductPeriodID());
			}
		});
	}

	/**
	 * 倒计时
	 * 
	 */
	public class MyTimer extends CountDownTimer {
		/**
		 * Index of the row in data_list that this timer drives.
		 */
		int pos;

		public MyTimer(long millisInFuture, long countDownInterval, int pos) {
			super(millisInFuture, countDownInterval);
			this.pos = pos;
		}

		@Override
		public void onFinish() {
			int firstVisiblePosition = clv_Product.getRefreshableView()
					.getFirstVisiblePosition();
			// Offset of the row among the list's attached child views; it is negative when the row
			// is scrolled above the top.
			int i = pos - firstVisiblePosition;
			data_list.get(pos).setRemainingSeconds(0);
			data_list.get(pos).setCountdown(0);
			Adapter.freshData(data_list);
			if (i >= 0) {

				// getChildAt returns null for a row below the visible range, so only an on-screen
				// row is redrawn.
				View view = clv_Product.getRefreshableView().getChildAt(i);
				if (view != null) {
					AwardListAdapter.ViewHolder mHolder = (AwardListAdapter.ViewHolder) view.getTag();
					// Remaining seconds were just set to 0, so this branch hides the countdown
					// panel and shows the calculating one.
					if (data_list.get(pos).getRemainingSeconds() == 0) {
						mHolder.llShowDaoJiShi.setVisibility(View.GONE);
						mHolder.llShowJiSuan.setVisibility(View.VISIBLE);
					} else {
						mHolder.llShowDaoJiShi.setVisibility(View.VISIBLE);
						mHolder.llShowJiSuan.setVisibility(View.GONE);
					}
				}

			}
			Adapter.notifyDataSetChanged();
			// Reloading page 1 fetches the row's new state and, through handler code 0, rebuilds
			// all timers.
			PageIndex = 1;
			getDataFromService();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			int firstVisiblePosition = clv_Product.getRefreshableView()
					.getFirstVisiblePosition();
			int i = pos - firstVisiblePosition;
			if (i >= 0) {
				View view = clv_Product.getRefreshableView().getChildAt(i);
				if (view != null) {
					AwardListAdapter.ViewHolder mHolder = (AwardListAdapter.ViewHolder) view.getTag();
					// Splits the remaining time into minutes, seconds and milliseconds; for
					// example, 125340 ms gives fen 2, miao 5 and haomiao 340, shown as 02, 05 and
					// 340.
					int fen = (int) (millisUntilFinished / 1000) / 60;
					int miao = (int) (millisUntilFinished / 1000) - fen * 60;
					int haomiao = (int) millisUntilFinished - (fen * 60 + miao)
							* 1000;
					if (fen < 10) {
						mHolder.tvFen.setText("0" + fen);
					} else {
						mHolder.tvFen.setText(fen + "");
					}
					if (miao < 10) {
						mHolder.tvMiao.setText("0" + miao);
					} else {
						mHolder.tvMiao.setText(miao + "");
					}
					if (haomiao < 10) {
						mHolder.tvHaomiao.setText("0" + haomiao);
					} else {
						mHolder.tvHaomiao.setText(haomiao + "");
					}
				}
			}
			// Stores the remaining whole seconds back into the row so freshData hands the adapter
			// the current value.
			data_list.get(pos).setRemainingSeconds((int) millisUntilFinished / 1000);
			Adapter.freshData(data_list);
		}
	}

	/**
	 * 解决异步请求
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message ends the pull-to-refresh animation first, whatever its outcome.
			clv_Product.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// Code 0 replaces the list with the first page, then restarts the timers against
				// the new row indices.
				data_list.clear();
				data_list.addAll(mNewestOpenByPage_Res.getData()
						.getPagingData());
				Adapter.freshData(data_list);
				startCountDown();
				Adapter.notifyDataSetChanged();
				break;
			case 1:
				Util.showShortToast(getActivity(), ToastString);
				break;
			case 2:
				// Code 2 appends the next page; existing timers keep their indices because rows
				// are only added at the end.
				data_list.addAll(mNewestOpenByPage_Res.getData()
						.getPagingData());
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				break;
			case 3:
				Util.showShortToast(getActivity(), ToastString);
				// Undoes the increment made in onPullUpToRefresh so the next pull-up asks for the
				// same page again.
				PageIndex -= 1;
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 初始化资源文件
	 */
	private void findView() {
		clv_Product = (PullToRefreshListView) this.LayoutView
				.findViewById(R.id.clv_collection);
		Title = (TextView) this.LayoutView.findViewById(R.id.title);
		titleRightIcon = (ImageView) this.LayoutView
				.findViewById(R.id.abs_leftico);
	}
}
