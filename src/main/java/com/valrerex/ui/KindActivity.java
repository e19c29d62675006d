/*
 * Shows a paged, pull-to-refresh list of product periods chosen by a type, an interval of "10" or
 * a search keyword, all read from the launching intent, and keeps a cart-count badge on the title
 * bar's right button. Each network call runs on a new worker thread. The worker writes its parsed
 * reply into a field (mProductPeriod_Res, mShopCarNum_Res or ToastString) and then posts only a
 * message code. handler or numhandler reads that field on the main thread and updates the list, a
 * toast or the badge. onCreate binds views and reads the extras before the first fetch, and
 * onResume refreshes the cart count each time the screen returns.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.adapter.KindListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ProductPeriod;
import com.valrerex.javabean.ProductPeriod_Res;
import com.valrerex.javabean.ShopCarNum_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.widget.BadgeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class KindActivity extends Activity implements OnClickListener {
	private LinearLayout btnBack;
	private LinearLayout btnMore;

	private BadgeView buyNumView;// 购物车右上角数量可视图控件

	private ImageView titleLeftIcon;
	private ImageView titleRightIcon;
	private TextView Title;
	private KindListAdapter Adapter;
	private ShopCarNum_Res mShopCarNum_Res;
	// 显示购物车数量Handler
	public Handler numhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 shows the count that the worker in getShopCarNum stored in mShopCarNum_Res
			// before posting; code 2 resets the badge to "0" and hides it.
			switch (msg.what) {
			case 1:
				buyNumView.setVisibility(View.VISIBLE);
				buyNumView.setText(mShopCarNum_Res.getData() + "");
				buyNumView.show();
				break;
			case 2:
				buyNumView.setText("0");
				buyNumView.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	private PullToRefreshListView clv_Product = null;

	@Override
	protected void onResume() {
		super.onResume();
		// 获取购物车数量
		getShopCarNum();
	}

	private void getShopCarNum() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String url = Data.GetIP() + "ShoppingCart/GetProductCountByUserId?UserID="
							+ AppApplication.mUser.getID();
					// A failed request, a null parse result or an unsuccessful reply posts
					// nothing, so the badge keeps its current state; exceptions are only printed.
					mShopCarNum_Res = gson.fromJson(HttpUtil.doGet(url), ShopCarNum_Res.class);
					if (mShopCarNum_Res != null && mShopCarNum_Res.isIsSuccess()) {
						// For example, a count of 3 posts code 1 and the badge reads "3"; a count
						// of 0 or less posts code 2.
						if (mShopCarNum_Res.getData() > 0) {
							Message m = new Message();
							m.what = 1;
							numhandler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 2;
							numhandler.sendMessage(m);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Empty means no search; initView sets it from the SERCHKEY extra, which defaults to empty.
	 */
	private String serchKey = "";

	private Gson gson = new Gson();
	/**
	 * Every fetch reuses this one request object, so a value an earlier call set, such as the
	 * interval or keyword, stays set unless a later branch overwrites it.
	 */
	private ProductPeriod mProductPeriod = new ProductPeriod();
	private ProductPeriod_Res mProductPeriod_Res;
	/**
	 * onItemClick looks up the clicked row's ID in this list by position.
	 */
	private List<ProductPeriod_Res.Data.PagingData> data_list;
	/**
	 * A worker writes this just before posting code 1 or 3, and handler reads it for the toast.
	 */
	private String ToastString;
	private String Type;
	/**
	 * The page number sent with each query, starting at 1, with a fixed page size of 10; pull-down
	 * resets it to 1 and pull-up adds 1 before fetching.
	 */
	private int PageIndex = 1;
	private boolean isTen = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		data_list.clear();
		data_list = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kind_activity);
		findView();
		initView();
		// 从服务端获取数据
		getDataFromService();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The icon's window position is read once the window has focus, when layout is done, and
		// stored in AppApplication.
		if (hasFocus) {
			int[] endLocation = new int[2];
			titleRightIcon.getLocationInWindow(endLocation);
			AppApplication.setShopLocation(endLocation);
		}
	}

	private void getDataFromService() {
		Thread thread = new Thread() {

			public void run() {
				// With no search key, type "T000" clears the keyword and type ID, ISTEN sets only
				// the interval, and any other type sets only the type ID, so Type must be non-null
				// here. A search sets the keyword and clears the type ID and interval.
				if (serchKey.equals("")) {
					if (Type.equals("T000")) {
						mProductPeriod.setKeyWord("");
						mProductPeriod.setProductTypeID("");
					} else {
						if (isTen) {
							mProductPeriod.setInterval("10");
						} else {
							mProductPeriod.setProductTypeID(Type);
						}
					}

				} else {
					mProductPeriod.setKeyWord(serchKey);
					mProductPeriod.setProductTypeID(null);

					mProductPeriod.setInterval("");
				}
				mProductPeriod.setPageIndex(PageIndex);
				mProductPeriod.setPageSize(10);
				// The POST runs on this worker because Android forbids blocking network calls on
				// the main thread.
				String jsondata = HttpUtil.doPost(mProductPeriod, Data.GetIP() + "ProductPeriod/QueryByPage");

				mProductPeriod_Res = gson.fromJson(jsondata, ProductPeriod_Res.class);
				if (mProductPeriod_Res != null) {
					// Success with at least one row posts code 0, which makes handler replace the
					// list.
					if (mProductPeriod_Res.isIsSuccess() && mProductPeriod_Res.getData().getPagingData().size() > 0) {
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					} else {
						// A failed reply with a null data block or with rows shows the server's
						// message; an empty page shows the no-data toast instead.
						if (mProductPeriod_Res.getData() == null || mProductPeriod_Res.getData().getPagingData().size() > 0) {
							ToastString = mProductPeriod_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							ToastString = "无数据！";
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}
					}
				} else {
					// Reached when the reply could not be parsed into an object.
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			};
		};
		thread.start();
	}

	/**
	 * Builds the query the same way as getDataFromService, but runs after pull-up has already
	 * raised PageIndex. It posts code 2 to append rows or code 3 to show a toast, with an
	 * end-of-list message when the page is empty.
	 */
	private void getLoadMoreFromService() {
		Thread thread = new Thread() {

			public void run() {
				if (serchKey.equals("")) {
					if (Type.equals("T000")) {
						mProductPeriod.setKeyWord("");
						mProductPeriod.setProductTypeID("");
					} else {
						if (isTen) {
							mProductPeriod.setInterval("10");
						} else {
							mProductPeriod.setProductTypeID(Type);
						}
					}
				} else {
					mProductPeriod.setKeyWord(serchKey);
					mProductPeriod.setProductTypeID("");
				}
				mProductPeriod.setPageIndex(PageIndex);
				mProductPeriod.setPageSize(10);

				String jsondata = HttpUtil.doPost(mProductPeriod, Data.GetIP() + "ProductPeriod/QueryByPage");
				mProductPeriod_Res = gson.fromJson(jsondata, ProductPeriod_Res.class);
				if (mProductPeriod_Res != null) {
					if (mProductPeriod_Res.isIsSuccess() && mProductPeriod_Res.getData().getPagingData().size() > 0) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						if (mProductPeriod_Res.getData() == null || mProductPeriod_Res.getData().getPagingData().size() > 0) {
							ToastString = mProductPeriod_Res.getMessage();
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						} else {
							ToastString = "已经到底！";
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					}
				} else {
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			};
		};
		thread.start();
	}

	private void initView() {
		titleLeftIcon.setImageResource(R.drawable.back);
		titleRightIcon.setImageResource(R.drawable.goshopcar_nromal);
		titleLeftIcon.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		titleRightIcon.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// getExtras must be non-null and carry KEYWORDS for the title and TYPE; if absent,
		// SERCHKEY defaults to empty and ISTEN to false.
		Title.setText(this.getIntent().getExtras().getString("KEYWORDS"));
		Type = this.getIntent().getExtras().getString("TYPE");
		serchKey = this.getIntent().getExtras().getString("SERCHKEY", "");
		isTen = this.getIntent().getExtras().getBoolean("ISTEN");
		Title.setVisibility(View.VISIBLE);

		Util.initPullListView(clv_Product);
		listviewListion();

		// The adapter gets the same list that handler later fills, so notifyDataSetChanged shows
		// the new rows.
		Adapter = new KindListAdapter(KindActivity.this, handler);
		data_list = new ArrayList<ProductPeriod_Res.Data.PagingData>();
		Adapter.freshData(data_list);
		clv_Product.setAdapter(Adapter);

		// 购物车右上角数量可视图控件的初始化
		buyNumView = new BadgeView(KindActivity.this, btnMore);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setTextSize(10);
		buyNumView.setBackgroundColor(getResources().getColor(R.color.empty));
		buyNumView.setBadgeMargin(0, 5);
		buyNumView.setBadgePosition(2);
		// The badge starts from the application-wide badge's text: empty or "0" hides it, and any
		// other text is copied and shown.
		if (AppApplication.getBuyNumView().getText().toString().equals("")
				|| AppApplication.getBuyNumView().getText().toString().equals("0")) {
			buyNumView.setText("0");
			buyNumView.setVisibility(View.INVISIBLE);
		} else {
			buyNumView.setVisibility(View.VISIBLE);
			buyNumView.setText(AppApplication.getBuyNumView().getText().toString());
			buyNumView.show();
		}
	}

	private void findView() {
		clv_Product = (PullToRefreshListView) this.findViewById(R.id.clv_collection);
		titleLeftIcon = (ImageView) this.findViewById(R.id.abs_leftico);
		titleRightIcon = (ImageView) this.findViewById(R.id.iv_right);
		Title = (TextView) this.findViewById(R.id.title);
		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		btnMore = (LinearLayout) this.findViewById(R.id.btnMore);
	}

	private void listviewListion() {
		clv_Product.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeat taps are ignored; otherwise the row's ID opens the detail screen.
				if (!Util.isFastDoubleClick()) {
					PageUtil.jump2ActivityByKeywords(KindActivity.this, GoodsDetailActivity.class, data_list.get(position)
							.getID());
				}

			}
		});

		clv_Product.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex = 1;
				getDataFromService();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				getLoadMoreFromService();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnMore:
			AppApplication.getViewPager().setCurrentItem(3);
			this.finish();
			break;
		default:
			break;
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// After onDestroy the list is released, and a late reply is not shown.
			if (data_list == null) {
				return;
			}
			// Every code stops the refresh spinner first, so a failed fetch also leaves the
			// refreshing state.
			clv_Product.onRefreshComplete();
			switch (msg.what) {
			// Code 0 replaces the rows with the first page; code 2 appends the next page to the
			// rows already shown.
			case 0:
				data_list.clear();
				data_list.addAll(mProductPeriod_Res.getData().getPagingData());
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				break;
			case 2:
				data_list.addAll(mProductPeriod_Res.getData().getPagingData());
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				break;
			case 1:
				Util.showShortToast(KindActivity.this, ToastString);
				break;
			case 3:
				Util.showShortToast(KindActivity.this, ToastString);
				break;
			// Code 4 syncs this badge with the application-wide badge text, using the same
			// empty-or-"0" rule as initView.
			case 4:
				if (AppApplication.getBuyNumView().getText().toString().equals("")
						|| AppApplication.getBuyNumView().getText().toString().equals("0")) {
					buyNumView.setText("0");
					buyNumView.setVisibility(View.INVISIBLE);
				} else {
					buyNumView.setVisibility(View.VISIBLE);
					buyNumView.setText(AppApplication.getBuyNumView().getText().toString());
					buyNumView.show();
				}
				break;
			}
		};
	};

}
