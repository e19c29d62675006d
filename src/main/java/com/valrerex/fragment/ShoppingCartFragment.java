/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list and lets the user delete
 * items or go on to order submission. Network calls run on plain background threads. Each stores
 * its result in shared fields (mShoppingCart_Res, ToastString) and then posts a numbered message
 * to handler, which does every view update on the main thread. Loading the cart posts codes 3, 4
 * or 5, and a delete posts 6 or 7. Nothing here sends codes 1 and 2, and the handler is passed to
 * ShopCarListAdapter. findView must run before initViews, because initViews uses the views it
 * finds.
 */
package com.valrerex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.adapter.ShopCarListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.BaseBean;
import com.valrerex.javabean.ShoppingCart_Res;
import com.valrerex.ui.MyOrderActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends Fragment implements View.OnClickListener {

	private PullToRefreshListView clv_Product = null;

	private Gson gson = new Gson();
	/**
	 * Written by the loading thread before it posts code 3, then read by the handler for case 3.
	 */
	private ShoppingCart_Res mShoppingCart_Res;
	private LinearLayout No_Goods;
	private LinearLayout goBuy;
	private TextView Title;
	private TextView goodsNum;
	private TextView Coin;
	private LinearLayout Submit;
	private View LayoutView;
	private ImageView titleLeftIcon;
	private ShopCarListAdapter Adapter;
	/**
	 * The list the adapter shows. Case 3 replaces it with the list from the reply, and each change
	 * is pushed to the adapter with freshData.
	 */
	private List<ShoppingCart_Res.Data.ShoppingCartProduct> data_list;

	/**
	 * Text for the next toast, set by a worker thread just before it posts code 4, 6 or 7.
	 */
	private String ToastString;
	/**
	 * The submit bar is shown in case 3. It is hidden in cases 4 and 5, and in case 6 when the
	 * summed count reaches 0.
	 */
	private LinearLayout tijiaoll;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cart every time the fragment resumes, so items added on other screens appear
		// here.
		getDataFromService();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so findView and initViews must run after this line to find
		// their views inside it.
		LayoutView = inflater.inflate(R.layout.layout_shopcar_activity, null);
		findView();
		initViews();
		return LayoutView;
	}

	private void initViews() {
		Title.setText("购物车");
		Title.setVisibility(View.VISIBLE);
		titleLeftIcon.setVisibility(View.INVISIBLE);
		Submit.setOnClickListener(this);
		goBuy.setOnClickListener(this);

		// Starts empty so goodsNum reads 0 and the adapter has a list to hold until the first load
		// answers.
		data_list = new ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct>();
		goodsNum
				.setText(String.valueOf(data_list.size()));
		Adapter = new ShopCarListAdapter(this.getActivity(), data_list, handler);
		// The empty-cart layout is a list header, not a separate view. The handler removes it and
		// adds it back as the cart fills and empties.
		clv_Product.getRefreshableView().addHeaderView(No_Goods);
		clv_Product.setAdapter(Adapter);
		Util.initPullListView(clv_Product);
		// Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
		clv_Product.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		clv_Product
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getDataFromService();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
	}

	private void findView() {
		clv_Product = (PullToRefreshListView) LayoutView
				.findViewById(R.id.shopcar_list);
		// No_Goods is inflated on its own because it lives in the list header, not in LayoutView,
		// so goBuy is looked up inside it.
		No_Goods = (LinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.no_goods_layout, null);
		goBuy = (LinearLayout) No_Goods.findViewById(R.id.goBuy);
		Title = (TextView) LayoutView.findViewById(R.id.title);
		goodsNum = (TextView) LayoutView.findViewById(R.id.goodsnum);
		Coin = (TextView) LayoutView.findViewById(R.id.coin);
		Submit = (LinearLayout) LayoutView.findViewById(R.id.Submit);
		tijiaoll = (LinearLayout) LayoutView.findViewById(R.id.tijiaoll);
		titleLeftIcon = (ImageView) LayoutView.findViewById(R.id.abs_leftico);
	}

	// 删除购物车
	private void deleteGoods(final int position) {
		//获取商品ID，删除接口
		final deletShopCar mdeletShopCar = new deletShopCar();
		// The ID is read on the main thread before the worker starts, so position matches the row
		// the user confirmed.
		mdeletShopCar.setId(data_list.get(position).getID());

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String resault = HttpUtil.doPost(mdeletShopCar,
							Data.GetIP() + "ShoppingCart/Delete");
					if (resault != null) {
						// Any reply text containing "true" counts as success. Any other reply
						// becomes the toast text unchanged, via code 7.
						if (resault.contains("true")) {
							ToastString = "删除商品成功！";
							//发送给handler的what=6
							Bundle c = new Bundle();
							// The index travels in the message under "place", so case 6 removes
							// the same row.
							c.putInt("place", position);
							Message m = new Message();
							m.what = 6;
							m.setData(c);
							handler.sendMessage(m);
						} else {
							ToastString = resault;
							Message m = new Message();
							m.what = 7;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 7;
						handler.sendMessage(m);
					}
				} catch (Exception e) {				
					// An exception is only logged. No message is posted, so the list stays as it
					// was and no toast appears.
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	// 从网络获取数据
	public void getDataFromService() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The user ID comes from AppApplication.mUser, so a user must be set before
					// this runs.
					mShoppingCart_Res = gson.fromJson(
							HttpUtil.doGet(Data.GetIP()
									+ "ShoppingCart/GetListByUserId?id="
									+ AppApplication.mUser.getID()),
							ShoppingCart_Res.class);
					if (mShoppingCart_Res != null) {
						// Success with items posts 3, failure posts 4, and success with an empty
						// list posts 5. A null data object or list throws, which posts 4 with the
						// network message.
						if (mShoppingCart_Res.isIsSuccess()
								&& mShoppingCart_Res.getData()
										.getShoppingCartProduct().size() > 0) {
							// 请求到添加购物车信息
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);

						} else if (!mShoppingCart_Res.isIsSuccess()) {
							// 请求到错误信息
							ToastString = mShoppingCart_Res.getMessage();
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						} else {
							// 初始化为空
							Message m = new Message();
							m.what = 5;
							handler.sendMessage(m);
						}
					} else {
						// 请求到错误信息
						ToastString = "网络或服务器故障，请稍后再试！";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					// A parse failure is only logged and posts nothing, so the list keeps its last
					// contents.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					ToastString = "网络或服务器故障，请稍后再试！";
					handler.sendEmptyMessage(4);
				}
			}
		};
		thread.start();
	}

	// 删除警告框
	private void showNotyDialog(final int position) {
		WindowManager manager = getActivity().getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		final LinearLayout layout = (LinearLayout) LayoutInflater
				.from(getActivity()).inflate(R.layout.my_notify_layout, null);
		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(true);
		dialog.show();

		dialog.getWindow().setContentView(layout);
		TextView Title = (TextView) layout.findViewById(R.id.title);
		Title.setText("删除提醒");
		TextView msg = (TextView) layout.findViewById(R.id.describ);
		msg.setText("确定要删除吗？");
		// The dialog is three quarters of the display width by a quarter of its height. For
		// example, a 1080x1920 display gives 810x480.
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 4);
		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes at once. The delete result arrives later as code 6 or 7.
				deleteGoods(position);
				dialog.dismiss();
			}
		});

		LinearLayout btnCancel = (LinearLayout) layout
				.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment. Worker threads reach the UI only through it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every code, including 1 and 2, stops the pull-to-refresh animation.
			clv_Product.onRefreshComplete();
			// coin is the sum of getCount over the adapter's items. For example, items with counts
			// 2 and 3 give 5.
			int coin = 0;
			switch (msg.what) {
			case 1:
				//显示删除警告框
				showNotyDialog(msg.getData().getInt("place"));
				break;
			case 2:
				for (int i = 0; i < Adapter.getData().size(); i++) {
					coin = coin + Adapter.getData().get(i).getCount();
				}
				Coin.setText(String.valueOf(coin));
				break;
			case 3:
				//请求到添加购物车信息
				tijiaoll.setVisibility(View.VISIBLE);
				// With items present, the empty-cart header is taken off the list.
				clv_Product.getRefreshableView().removeHeaderView(No_Goods);
				data_list = mShoppingCart_Res.getData()
						.getShoppingCartProduct();	
				goodsNum.setText(String.valueOf(data_list.size()));
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				if (data_list.size() > 0) {
					// The shared badge shows the number of distinct products, not the summed
					// count. For example, two products with counts 2 and 3 show 2.
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							String.valueOf(data_list.size()));
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}
				for (int i = 0; i < Adapter.getData().size(); i++) {
					coin = coin + Adapter.getData().get(i).getCount();
				}
				Coin.setText(String.valueOf(coin));									
				break;

			case 4:
				//请求到错误信息
				data_list.clear();
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				Util.showShortToast(getActivity(), ToastString);
				// Removing before adding keeps exactly one copy of the header, whether or not it
				// was already attached.
				clv_Product.getRefreshableView().removeHeaderView(No_Goods);
				// 移除所有商品后执行这条语句
				clv_Product.getRefreshableView().addHeaderView(No_Goods);
				tijiaoll.setVisibility(View.GONE);
				AppApplication.getBuyNumView().setText("0");
				AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				break;

			case 5:
				//初始化为空的
				data_list.clear();
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				clv_Product.getRefreshableView().removeHeaderView(No_Goods);
				// 移除所有商品后执行这条语句
				clv_Product.getRefreshableView().addHeaderView(No_Goods);
				tijiaoll.setVisibility(View.GONE);
				AppApplication.getBuyNumView().setText("0");
				AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				break;
			case 6:
				//删除操作成功的提醒
				Util.showShortToast(getActivity(), ToastString);
				int place = msg.getData().getInt("place");
				// The row is removed by index, using the position sent from deleteGoods.
				data_list.remove(place);
				Adapter.freshData(data_list);
				Adapter.notifyDataSetChanged();
				goodsNum.setText(String.valueOf(data_list.size()));
				for (int i = 0; i < Adapter.getData().size(); i++) {
					coin = coin + Adapter.getData().get(i).getCount();
				}
				Coin.setText(String.valueOf(coin));
				// The empty-cart header and the hidden submit bar return once the summed count
				// reaches 0.
				if (coin == 0) {
					clv_Product.getRefreshableView().removeHeaderView(No_Goods);
					// 移除所有商品后执行这条语句
					clv_Product.getRefreshableView().addHeaderView(No_Goods);
					tijiaoll.setVisibility(View.GONE);
				}
				if (data_list.size() > 0) {
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							String.valueOf(data_list.size()));
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}			
				break;
			case 7:
				//删除操作失败的提醒
				Util.showShortToast(getActivity(), ToastString);
				break;
			default:
				break;
			}
		}
	};

	//删除购物车商品时发出的请求数据的javabean
	class deletShopCar extends BaseBean {
		/**
		 * The item ID sent as the request body to ShoppingCart/Delete.
		 */
		String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBuy:
			//设置显示商品推荐界面
			AppApplication.getViewPager().setCurrentItem(0);
			break;
		case R.id.Submit:
			//跳转到订单提交界面
			PageUtil.jump2Activity(getActivity(), MyOrderActivity.class,data_list);
			break;

		default:
			break;
		}
	}

}
