/*
 * Fills a grid of product periods. Each cell shows a name, a picture, a sales progress bar with
 * its percentage and, for interval-10 periods, a cover image, and its input area adds the period
 * to the shopping cart. A tap by a logged-in user starts the cart animation and posts an
 * AddShoppingCart request on a new thread. That thread reports back through handler, which shows a
 * toast and updates the cart badge; a tap while logged out jumps to LoginActivity. freshData
 * replaces the items with a copy of the given list.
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
import com.valrerex.javabean.ProductPeriodSort_Res;
import com.valrerex.ui.LoginActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.widget.AddShopCarAnim;
import com.valrerex.widget.CustomProgressBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IndexGridAdapter extends BaseAdapter {
	private ArrayList<ProductPeriodSort_Res.Data.PopularityData> DataLsit;
	private LayoutInflater mInflater;
	private AddShopCarAnim mAddShopCarAnim;
	/**
	 * One Gson instance, used from the worker threads to parse the add-to-cart reply.
	 */
	private Gson gson = new Gson();
	private static class ViewHolder {
		public TextView tvGoodsName, tvJinDu;
		public ImageView ivGoodsPic,ivTenCoverPic;
		public CustomProgressBar mProgressBar;
		public LinearLayout inputLayout;
	}

	private ViewHolder holder = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private Context context;
	/**
	 * Each click makes its own request object. The worker thread puts the toast text in msg.obj
	 * and, for what 0 (added), the cart count in msg.arg1; what 1 means a failure.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Handler() without arguments binds to the looper of the thread that builds the
			// adapter, so these view updates run there and not on the worker thread.
			switch (msg.what) {
			case 0: // 成功加入购物车

				Util.showShortToast(IndexGridAdapter.this.context, (String) msg.obj);
				// msg.arg1 is the count shown on the cart badge. A positive count shows
				// the badge, and zero or less hides it with the text "0".
				if (msg.arg1 > 0) {
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							String.valueOf(msg.arg1));
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}
				break;
			case 1: // 异常或失败信息
				Util.showShortToast(IndexGridAdapter.this.context, (String) msg.obj);
				break;

			}
		}
	};
	

	public IndexGridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);

		DataLsit = new ArrayList<ProductPeriodSort_Res.Data.PopularityData>();
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		this.context = context;
		
		mAddShopCarAnim = new AddShopCarAnim(context);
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
			convertView = mInflater.inflate(R.layout.item_index_goods, null);
			holder = new ViewHolder();
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holder.tvJinDu = (TextView) convertView.findViewById(R.id.jindu);
			holder.ivGoodsPic = (ImageView) convertView
					.findViewById(R.id.goodsPic);
			holder.mProgressBar = (CustomProgressBar) convertView
					.findViewById(R.id.jinduBar);
			holder.inputLayout = (LinearLayout) convertView
					.findViewById(R.id.inputLayout);
			holder.ivTenCoverPic = (ImageView) convertView
					.findViewById(R.id.pic_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (DataLsit.size() > 0) {
			
			// Interval-10 periods show the cover image and, in the click below, add 10 units to
			// the cart; any other interval adds 1.
			if (DataLsit.get(position).getInterval()==10) {
				
				holder.ivTenCoverPic.setVisibility(View.VISIBLE);
			}else {
				
				holder.ivTenCoverPic.setVisibility(View.GONE);
			}
			
			holder.tvGoodsName.setText(DataLsit.get(position).getProductName());
			// Progress is soldNum / price * 100 in float, truncated to int for the bar and shown
			// with one decimal as text. For example, 30 sold of price 120 gives 25.0, bar 25 and
			// "25.0%", and 7 of 40 gives 17.5, bar 17 and "17.5%".
			holder.mProgressBar
					.setProgress((int) ((float) DataLsit.get(position)
							.getSoldNum() / DataLsit.get(position).getPrice() * 100));
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			holder.tvJinDu.setText(decimalFormat
					.format((float) DataLsit.get(position).getSoldNum()
							/ DataLsit.get(position).getPrice() * 100)
					+ "%");
			imageLoader.displayImage(DataLsit.get(position).getPic(),
					holder.ivGoodsPic, options);
		}

		// The listener reads DataLsit at click time, so it acts on whatever item sits at this
		// index when tapped.
		holder.inputLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				if (AppApplication.isLogin()) {// 如果登录状态
					final AddShoppingCart addShoppingCart = new AddShoppingCart();
					
					if (DataLsit.get(position).getInterval()==10) {
						
						addShoppingCart.setCount(10);
					}else {
						addShoppingCart.setCount(1);
					}

					// The dot animation flies from the tapped view toward
					// AppApplication.shopCartLocation at once, before the server answers, so it
					// plays even when the add then fails.
					mAddShopCarAnim.setAnim(R.drawable.point_2, v,
							AppApplication.shopCartLocation);
					addShoppingCart.setProductPeriodID(DataLsit.get(position)
							.getID());
					addShoppingCart.setUserID(AppApplication.mUser.getID());

					// Each outcome shown here sends one message. A null parse result, as Gson
					// gives for a null or empty reply, is reported as a network or server failure,
					// and an unsuccessful reply passes on the server's own message.
					Thread thread = new Thread() {
						public void run() {
							AddShopCarResault resault = gson.fromJson(HttpUtil.doPost(
									addShoppingCart, Data.GetIP()
											+ "ShoppingCart/Add"),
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

						};
					};
					thread.start();

				}else {//如果未登录
					PageUtil.jump2Activity(context, LoginActivity.class);
				}

			}
		});
		return convertView;
	}

	/**
	 * 刷新数据
	 * 
	 * @param List
	 *            要装载的数据
	 */
	public void freshData(List<ProductPeriodSort_Res.Data.PopularityData> List) {
		// The old list is cleared, then the items are copied into a fresh ArrayList, so later
		// changes to the caller's list do not reach the grid. A null argument throws in addAll,
		// and nothing here calls notifyDataSetChanged.
		DataLsit.clear();
		DataLsit = null;
		DataLsit = new ArrayList<ProductPeriodSort_Res.Data.PopularityData>();
		DataLsit.addAll(List);
	}

	/**
	 * 设置图片加载参数
	 * 
	 * @return
	 */
	public DisplayImageOptions getDisplayImageOptions() {

		// Built only once. The upload drawable shows for an empty URL or on failure, with memory
		// and disk caching and no scaling on decode.
		if (options == null) {

			options = new DisplayImageOptions.Builder()

					.showImageForEmptyUri(R.drawable.upload)
					.showImageOnFail(R.drawable.upload).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();

		}

		return options;

	}
}
