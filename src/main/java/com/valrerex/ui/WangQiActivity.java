/*
 * Shows a paged list of past results for one product, whose ID comes from the intent extra
 * "KEYWORDS". Worker threads post a request with the page index and a page size of 10, then parse
 * the JSON reply with Gson into a shared response field. They signal the main-thread handler with
 * a message code. The handler copies the page into DataList, refreshes the adapter and stops the
 * pull-to-refresh spinner. Pulling down resets to page 1 and replaces the list, while pulling up
 * adds one to PageIndex and appends. Tapping a row opens GoodsDetailActivity with that row's
 * period ID.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.Data;
import com.valrerex.javabean.PastOpenByPage;
import com.valrerex.javabean.PastOpenByPage_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.view.PullToRefreshLayout;
import com.valrerex.view.PullableListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class WangQiActivity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

	private PullableListView lv_list;
	private PastOpenByPage mPastOpenByPage = new PastOpenByPage();
	private PastOpenByPage_Res mPastOpenByPage_Res;
	private String ProdutID;
	private Gson gson = new Gson();
	private TextView Title;
	private LinearLayout btnBack;
	/**
	 * Backing list for the adapter; only the handler changes it, so every change happens on the
	 * main thread next to its notifyDataSetChanged call.
	 */
	private List<PastOpenByPage_Res.Data.PagingData> DataList = new ArrayList<PastOpenByPage_Res.Data.PagingData>();
	private Adapter Adapter;
	/**
	 * One-based page number sent with every request: onRefresh sets it to 1, onLoadMore adds 1,
	 * and handler case 3 takes 1 back.
	 */
	private int PageIndex = 1;
	/**
	 * Written by a worker thread just before it sends message 1 or 3, and read by the handler to
	 * build the toast.
	 */
	private String ToastString;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Codes: 0 means the first page arrived, 1 means the first page was empty or failed, 2 means a
	 * further page arrived, and 3 means a further page was empty or failed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Clearing before adding makes a refresh replace the rows instead of stacking a
				// second copy of page 1.
				DataList.clear();
				DataList.addAll(mPastOpenByPage_Res.getData()
						.getPagingData());
				Adapter.notifyDataSetChanged();
				mPullToRefreshLayout.refreshFinish(0);
				break;
			case 1:
				Util.showShortToast(WangQiActivity.this,
						ToastString);
				mPullToRefreshLayout.refreshFinish(0);
				// A first load that is empty or fails closes the screen once the toast is shown.
				finish();
				break;
			case 2:
				DataList.addAll(mPastOpenByPage_Res
						.getData().getPagingData());
				Adapter.notifyDataSetChanged();
				mPullToRefreshLayout.loadmoreFinish(0);
				break;
			case 3:
				Util.showShortToast(WangQiActivity.this,
						ToastString);
				mPullToRefreshLayout.loadmoreFinish(0);
				// Undoes onLoadMore's increment, so if page 3 comes back empty, PageIndex returns
				// to 2 and the next pull-up asks for page 3 again.
				PageIndex -= 1;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wangqi_activity);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(this);
		// Read before the first request, because each worker copies ProdutID into the request.
		ProdutID = this.getIntent().getStringExtra("KEYWORDS");
		findView();
		initView();
		// findView must run before initView, which uses the views, and initView creates the
		// Adapter that the handler needs before any message arrives.
		getDataFromService();
	}

	/**
	 * Runs the blocking HTTP call off the main thread. A parsed reply that succeeds with rows
	 * posts 0. Data present but with no rows posts 1 with a fixed no-data text. Any other parsed
	 * reply posts 1 with the server's message. An unparsed reply posts 1 with a fixed
	 * network-error text.
	 */
	private void getDataFromService() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The same request object is reused on every call, and these setters overwrite its
				// previous values.
				mPastOpenByPage.setProductID(ProdutID);
				mPastOpenByPage.setPageIndex(PageIndex);
				mPastOpenByPage.setPageSize(10);
				// Kept in a field because the handler reads the page from it after the message
				// arrives.
				mPastOpenByPage_Res = gson.fromJson(
						HttpUtil.doPost(mPastOpenByPage, Data.GetIP()
								+ "ProductPeriodHistory/PastOpenByPage"),
						PastOpenByPage_Res.class);
				if (mPastOpenByPage_Res != null) {
					if (mPastOpenByPage_Res.isIsSuccess()
							&& mPastOpenByPage_Res.getData().getPagingData()
									.size() > 0) {
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					} else if (mPastOpenByPage_Res.getData() != null && mPastOpenByPage_Res.getData().getPagingData()
							.size() <= 0) {
						ToastString = "无数据！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						ToastString = mPastOpenByPage_Res.getMessage();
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
		};
		thread.start();
	}

	/**
	 * Sends the same request as getDataFromService, but posts codes 2 and 3, so results are
	 * appended and a failure rewinds PageIndex instead of closing the screen.
	 */
	private void getLoadMoreFromService() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				mPastOpenByPage.setProductID(ProdutID);
				mPastOpenByPage.setPageIndex(PageIndex);
				mPastOpenByPage.setPageSize(10);
				mPastOpenByPage_Res = gson.fromJson(
						HttpUtil.doPost(mPastOpenByPage, Data.GetIP()
								+ "ProductPeriodHistory/PastOpenByPage"),
						PastOpenByPage_Res.class);
				if (mPastOpenByPage_Res != null) {
					if (mPastOpenByPage_Res.isIsSuccess()
							&& mPastOpenByPage_Res.getData().getPagingData()
									.size() > 0) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else if (mPastOpenByPage_Res.getData() != null && mPastOpenByPage_Res.getData().getPagingData()
							.size() <= 0) {
						ToastString = "已经到底！";
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} else {
						ToastString = mPastOpenByPage_Res.getMessage();
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				} else {
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	private void initView() {
		Adapter = new Adapter();
		lv_list.setAdapter(Adapter);
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		btnBack.setOnClickListener(this);
		Title.setText("往期揭晓");
		Title.setVisibility(View.VISIBLE);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes DataList directly, because the adapter shows DataList
				// in the same order.
				PageUtil.jump2ActivityByKeywords(WangQiActivity.this,
						GoodsDetailActivity.class,
						DataList.get(position)
								.getProductPeriodID());
			}
		});
	}

	private void findView() {
		lv_list = (PullableListView) findViewById(R.id.lv_list);
		Title = (TextView) findViewById(R.id.title);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		PageIndex = 1;
		getDataFromService();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		PageIndex++;
		getLoadMoreFromService();
	}

	/**
	 * Reads DataList live; the list view sees new counts only when the handler calls
	 * notifyDataSetChanged.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return DataList.size();
		}

		@Override
		public Object getItem(int position) {
			return DataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated and its child views are looked up only once, with the holder
			// stored in the tag; recycled rows take the holder back from the tag instead.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(WangQiActivity.this).inflate(
						R.layout.item_wangqi, null);
				holder.Name = (TextView) convertView.findViewById(R.id.Name);
				holder.qishu = (TextView) convertView.findViewById(R.id.qishu);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.IP = (TextView) convertView.findViewById(R.id.IP);
				holder.IPplace = (TextView) convertView
						.findViewById(R.id.IPplace);
				holder.luckyNum = (TextView) convertView
						.findViewById(R.id.luckyNum);
				holder.canyu = (TextView) convertView.findViewById(R.id.canyu);
				holder.luckyImg = (ImageView) convertView
						.findViewById(R.id.luckyImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry leaves the recycled row showing whatever it displayed before.
			if (DataList.get(position) != null) {
				holder.Name.setText(DataList.get(position)
						.getWinnerName());
				// The period number is wrapped in the literal prefix and suffix, so period 12
				// shows as "第12期".
				holder.qishu.setText("第"
						+ DataList.get(position)
								.getPeriodNo() + "期");
				holder.time.setText(DataList.get(position)
						.getAnnounceTimeFormat());
				holder.IP.setText(DataList.get(position)
						.getWinnerIP());
				// The city is wrapped in parentheses, so a city value of X shows as "(X)".
				holder.IPplace.setText("("
						+ DataList.get(position)
								.getWinnerCity() + ")");
				holder.luckyNum.setText(DataList.get(position)
						.getLuckyNum());
				holder.canyu.setText(DataList.get(position)
						.getWinnerBuyNum());
				imageLoader
						.displayImage(
								DataList.get(position)
										.getWinnerPhoto(),
								holder.luckyImg, options);

			}
			return convertView;
		}

	}

	/**
	 * Shared by all getView calls and valid only within the current call.
	 */
	private ViewHolder holder = null;

	private static class ViewHolder {

		TextView Name;
		TextView qishu;
		TextView time;
		TextView IP;
		TextView IPplace;
		TextView luckyNum;
		TextView canyu;
		ImageView luckyImg;
	}

	/**
	 * Builds the options once and returns the cached instance after that. Images get rounded
	 * corners with radius Data.corner. The touxiang drawable is shown for an empty URI or a failed
	 * load. Results are cached in memory and on disk.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.touxiang)
					.showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE)
					.displayer(new RoundedBitmapDisplayer(Data.corner))
					.cacheOnDisc(true).build();
		}
		return options;
	}
}
