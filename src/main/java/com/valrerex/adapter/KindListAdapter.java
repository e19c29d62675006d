/*
 * Binds product periods to AdapterView rows and lets a logged-in user add one to the shopping cart
 * with a tap. freshData replaces the rows; getView fills each row and attaches a listener that
 * plays a fly-to-cart animation, then sends the cart request on a background thread. That thread
 * reports back only through handler, which shows a toast, updates the cart badge held by
 * AppApplication and, on success, notifies screenHandler. A user who is not logged in is sent to
 * LoginActivity instead.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddShopCarResault;
import com.valrerex.javabean.AddShoppingCart;
import com.valrerex.javabean.ProductPeriod_Res;
import com.valrerex.ui.LoginActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.widget.AddShopCarAnim;
import com.valrerex.widget.CustomProgressBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class KindListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Filled only through freshData, which clears it and copies in the given list's elements.
	 */
	private ArrayList<ProductPeriod_Res.Data.PagingData> DataLsit;
	/**
	 * A field rather than a local, but getView reassigns it before each use, so it always refers
	 * to the row being bound.
	 */
	private ViewHolder holder = null;
	private Context context;
	private AddShopCarAnim mAddShopCarAnim;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private Gson gson = new Gson();
	private Handler screenHandler;

	/**
	 * screenHandler receives a message with what 4 after each successful cart add.
	 */
	public KindListAdapter(Context context, Handler screenHandler) {
		this.mInflater = LayoutInflater.from(context);
		DataLsit = new ArrayList<ProductPeriod_Res.Data.PagingData>();
		imageLoader = ImageLoader.getInstance();
		// options is still null at this point, so this builds the shared options once; later calls
		// return the same object.
		options = getDisplayImageOptions();
		this.context = context;
		mAddShopCarAnim = new AddShopCarAnim(context);
		this.screenHandler = screenHandler;
	}

	@Override
	public int getCount() {
		return DataLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return DataLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_kind_list, null);
			holder = new ViewHolder();
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.time_name);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.pic);
			holder.ivPic_cover = (ImageView) convertView
					.findViewById(R.id.pic_cover);
			holder.tvCanYu = (TextView) convertView.findViewById(R.id.canyu);
			holder.tvShengYu = (TextView) convertView.findViewById(R.id.shengyu);
			holder.mProgressBar = (CustomProgressBar) convertView
					.findViewById(R.id.jinduBar);
			holder.inputLayout = (LinearLayout) convertView
					.findViewById(R.id.inputLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Data binding is guarded by a non-empty list; the click listener below is attached either
		// way.
		if (DataLsit.size() > 0) {
			// Progress is sold over price as a percentage, computed in float and then truncated:
			// 30 sold of 200 gives 0.15 times 100, so 15.
			holder.mProgressBar
					.setProgress((int) (((float) DataLsit.get(position)
							.getSoldNum() / (float) DataLsit.get(position)
							.getPrice()) * 100));

			// Falls back to the library's default configuration when nothing else has initialised
			// the shared ImageLoader, since displaying needs an initialised loader.
			if (!imageLoader.isInited()) {
				imageLoader
						.init(ImageLoaderConfiguration.createDefault(context));
			}
			imageLoader.displayImage(DataLsit.get(position).getPic(),
					holder.ivGoodsPic, options);
			holder.tvGoodsName.setText(DataLsit.get(position)
					.getProductName());
			holder.tvCanYu.setText(String.valueOf(DataLsit.get(position)
					.getSoldNum()));
			holder.tvShengYu.setText(String.valueOf(DataLsit.get(position)
					.getRemainderNum()));
			// Interval 10 is the only value handled specially: such rows show the ten_cover image
			// and a tap adds a count of 10, while any other interval hides the cover and adds 1.
			if (DataLsit.get(position).getInterval() == 10) {
				holder.ivPic_cover.setVisibility(View.VISIBLE);
				holder.ivPic_cover.setImageResource(R.drawable.ten_cover);
			} else {
				// INVISIBLE keeps the cover's space in the layout, and setting it here clears a
				// cover left over from a recycled row.
				holder.ivPic_cover.setVisibility(View.INVISIBLE);
			}

		}

		holder.inputLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppApplication.isLogin()) {
					final AddShoppingCart addShoppingCart = new AddShoppingCart();
					if (DataLsit.get(position).getInterval() == 10) {
						addShoppingCart.setCount(10);

					} else {
						addShoppingCart.setCount(1);

					}
					// The animation starts before the request is sent, so it plays whether or not
					// the add later succeeds.
					mAddShopCarAnim.setAnim(R.drawable.point_2, v,
							AppApplication.shopCartLocation);
					addShoppingCart.setProductPeriodID(DataLsit.get(position)
							.getID());
					addShoppingCart.setUserID(AppApplication.mUser.getID());

					// The POST runs off the UI thread. Its outcome reaches the UI through
					// handler, in the message itself (toast text in obj, cart count in arg1).
					Thread thread = new Thread() {
						public void run() {
							String response = HttpUtil
									.doPost(addShoppingCart, Data.GetIP()
											+ "ShoppingCart/Add");
							// Gson returns null for a null or empty response, which ends in the
							// network-failure branch below.
							AddShopCarResault resault = gson.fromJson(response,
									AddShopCarResault.class);
							if (resault != null) {
								if (resault.isIsSuccess()) {
									String ToastString = "添加到购物车成功！";
									Message m = new Message();
									m.what = 0;
									m.obj = ToastString;
									m.arg1 = resault.getData();
									handler.sendMessage(m);

								} else {
									String ToastString = resault.getMessage();
									Message m = new Message();
									m.what = 1;
									m.obj = ToastString;
									handler.sendMessage(m);
								}
							} else {
								String ToastString = "网络或服务器故障，请稍后再试！";
								Message m = new Message();
								m.what = 1;
								m.obj = ToastString;
								handler.sendMessage(m);
							}
						}
					};
					thread.start();

				} else {
					// 未登录跳转至登录页面
					PageUtil.jump2Activity(context, LoginActivity.class);
				}
			}
		});

		return convertView;
	}

	/**
	 * Replaces the contents with a copy of list's elements; the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void freshData(final List<ProductPeriod_Res.Data.PagingData> list) {
		DataLsit.clear();
		DataLsit.addAll(list);
	}

	/**
	 * Builds one options object lazily: the upload drawable for an empty URI or a failed load,
	 * memory and disc caching, and ImageScaleType.NONE so images are not scaled down when decoded.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.upload)
					.showImageOnFail(R.drawable.upload).cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return options;
	}

	/**
	 * Static, so holders keep no reference to the adapter; one is attached to each inflated row as
	 * its tag.
	 */
	private static class ViewHolder {
		TextView tvGoodsName, tvCanYu, tvShengYu;
		ImageView ivGoodsPic, ivPic_cover;
		CustomProgressBar mProgressBar;
		LinearLayout inputLayout;
	}

	/**
	 * Bound to the Looper of the thread that constructs the adapter, so the adapter must be built
	 * on a thread that has one, normally the UI thread. what 0 means the item was added; what 1
	 * means it failed, with msg.obj as the reason.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.showShortToast(context, (String) msg.obj);
				// msg.arg1 is the cart count after adding. A positive count is shown on the
				// badge; otherwise the badge is reset to 0 and hidden.
				if (msg.arg1 > 0) {
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							String.valueOf(msg.arg1));
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}
				Message m = new Message();
				m.what = 4;
				screenHandler.sendMessage(m);
				break;
			case 1:
				Util.showShortToast(context, (String) msg.obj);
				break;

			default:
				break;
			}
		}
	};
}
