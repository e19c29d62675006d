/*
 * Loads the signed-in user's deliveries from the Delivery/QueryByPage endpoint and keeps them in
 * data_list, which the adapter displays. Two fetch methods send the same request from worker
 * threads and differ only in the message codes they post: 0 and 1 for a first-page load, 2 and 3
 * for a next-page load. The worker fills the shared mDeliveryQueryByPage_Res and ToastString
 * before posting, and the main-thread handler reads them, so each message relies on the response
 * just stored. PageIndex is shared between the pull listeners, which set it, and the workers,
 * which read it when they run.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.adapter.DeliveryListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.DeliveryQueryByPage;
import com.valrerex.javabean.DeliveryQueryByPage_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's delivery records 10 per page. Pull-down reloads page 1 and pull-up appends the
 * next page. Tapping a row opens its tracking page in WebViewActivity.
 */
public class DeliveryActivity extends Activity implements View.OnClickListener{

	private LinearLayout btnBack;
	private TextView Title;
	private DeliveryListAdapter Adapter;
	private PullToRefreshListView clv_Product = null;
	private Gson gson = new Gson();
	private List<DeliveryQueryByPage_Res.Data.PagingData> data_list;
	/**
	 * One request object is reused by every fetch; its user ID, page and size are set again before
	 * each post.
	 */
	private DeliveryQueryByPage mDeliveryQueryByPage=new DeliveryQueryByPage();
	private DeliveryQueryByPage_Res mDeliveryQueryByPage_Res;
	/**Toast提示文字*/
	private String ToastString;
	/** 页码 */
	private int PageIndex =1;


	/**
	 * The list is made null rather than left empty, because an empty list would still let the
	 * handler update views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		data_list.clear();
		data_list=null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_delivery_activity);
		findView();
		initView();
		
		// The first fetch uses PageIndex 1 and runs after initView, so data_list and the adapter
		// exist before any reply is handled.
		getDataFromService();
	}
	/**
	 * Fetches page PageIndex at 10 rows. A non-empty successful page posts 0. A response with data
	 * but no rows posts 1 with a no-data toast, any other parsed response posts 1 with the
	 * server's message, and a reply that fails to parse posts 1 with a network error text.
	 */
	private void getDataFromService() {
		Thread thread=new Thread(){

			@Override
			public void run() {
				mDeliveryQueryByPage.setUserID(AppApplication.mUser.getID());
				mDeliveryQueryByPage.setPageIndex(PageIndex);
				mDeliveryQueryByPage.setPageSize(10);
				String json = HttpUtil.doPost(mDeliveryQueryByPage, Data.GetIP() + "Delivery/QueryByPage");
				mDeliveryQueryByPage_Res = gson.fromJson(json, DeliveryQueryByPage_Res.class);
				if (null != mDeliveryQueryByPage_Res) {
					if (mDeliveryQueryByPage_Res.isIsSuccess() && mDeliveryQueryByPage_Res.getData().getPagingData().size()>0) {
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					} else {
						if(mDeliveryQueryByPage_Res.getData() != null && mDeliveryQueryByPage_Res.getData().getPagingData().size()<=0){
							ToastString="无数据！";
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}else{
							ToastString=mDeliveryQueryByPage_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}
					}
				} else {
					ToastString="网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			}

		};
		thread.start();
	}
	/**
	 * Sends the same request as getDataFromService, but success posts 2 so the handler appends,
	 * and every other outcome posts 3 so the handler also steps PageIndex back.
	 */
	private void getLoadMoreFromService() {
		Thread thread=new Thread(){

			@Override
			public void run() {
				mDeliveryQueryByPage.setUserID(AppApplication.mUser.getID());
				mDeliveryQueryByPage.setPageIndex(PageIndex);
				mDeliveryQueryByPage.setPageSize(10);
				String json = HttpUtil.doPost(mDeliveryQueryByPage, Data.GetIP() + "Delivery/QueryByPage");
				mDeliveryQueryByPage_Res = gson.fromJson(json, DeliveryQueryByPage_Res.class);
				if (null != mDeliveryQueryByPage_Res) {
					if (mDeliveryQueryByPage_Res.isIsSuccess() && mDeliveryQueryByPage_Res.getData().getPagingData().size()>0) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						if(mDeliveryQueryByPage_Res.getData() != null && mDeliveryQueryByPage_Res.getData().getPagingData().size()<=0){
							ToastString="无更多内容！";
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}else{
							ToastString=mDeliveryQueryByPage_Res.getMessage();
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					}
				} else {
					ToastString="网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			}

		};
		thread.start();
	}

	private void listviewListion() {
		clv_Product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!Util.isFastDoubleClick()){
					// Builds the tracking address from the tapped row's company name and delivery
					// number and opens it in WebViewActivity; isFastDoubleClick filters rapid
					// repeated taps.
					PageUtil.jump2ActivityByKeywords(DeliveryActivity.this, WebViewActivity.class, "http://m.kuaidi100.com/index_all.html?type="+data_list.get(position).getLogisticsCompanyName()+"&postid="+data_list.get(position).getDeliveryNo());
				}
			}
		});
		clv_Product.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the reply replace the whole list through message 0.
				PageIndex = 1;
				getDataFromService();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up with page 2 shown requests page 3; if that page is empty or fails,
				// message 3 sets the index back to 2.
				PageIndex++;
				getLoadMoreFromService();
			}
		});
	}

	private void initView() {
		btnBack.setOnClickListener(this);
		Title.setText("发货消息");
		Util.initPullListView(clv_Product);
		listviewListion();
		Adapter = new DeliveryListAdapter(this);
		// The adapter gets this same list object, so later clear and addAll calls change what it
		// shows once it is notified.
		data_list = new ArrayList<DeliveryQueryByPage_Res.Data.PagingData>();
		Adapter.freshData(data_list);
		clv_Product.setAdapter(Adapter);
	}

	private void findView() {
		Title = (TextView) findViewById(R.id.title);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		clv_Product = (PullToRefreshListView) findViewById(R.id.clv_collection);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After onDestroy the list is released, and a late reply is not shown.
			if (data_list == null) {
				return;
			}
			// Called for every code, including errors, so the pull indicator stops however the
			// fetch ended.
			clv_Product.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A first-page load replaces what is shown, so rows from earlier pages do not stay
				// after a pull-down.
				data_list.clear();
				data_list.addAll(mDeliveryQueryByPage_Res.getData().getPagingData());
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				break;
			case 1:
				Util.showShortToast(DeliveryActivity.this, ToastString);
				break;
			case 2:
				data_list.addAll(mDeliveryQueryByPage_Res.getData().getPagingData());
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				break;
			case 3:
				Util.showShortToast(DeliveryActivity.this, ToastString);
				// After an empty or failed load-more, the index goes back to the last page shown,
				// so the next pull-up asks again for the page that was not added.
				PageIndex -= 1;
				break;
			default:
				break;
			}
		}
	};
}
