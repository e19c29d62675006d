/*
 * Shows delivery records, each with a product image, the period and product name, the delivery
 * number, the delivery time and the logistics company. The adapter owns its list, which starts
 * empty and is filled only through freshData. handler shows ToastString as a short toast when it
 * receives message 0.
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
import android.widget.TextView;

import com.valrerex.javabean.DeliveryQueryByPage_Res;
import com.valrerex.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Created in the constructor and never replaced, only cleared and refilled, so its contents
	 * belong to this adapter alone.
	 */
	private ArrayList<DeliveryQueryByPage_Res.Data.PagingData> DataLsit;
	private ViewHolder holder = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private String ToastString;
	/**
	 * Shows whatever ToastString holds when message 0 arrives; other message codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.showShortToast(context, ToastString);
				break;
			}
		}
	};
	private Context context;

	public DeliveryListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.DataLsit = new ArrayList<DeliveryQueryByPage_Res.Data.PagingData>();
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.DataLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return this.DataLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_delivery_list, null);
			// The local holder shadows the field while the row is built and is then copied into
			// it, because the binding below reads the field.
			final DeliveryListAdapter.ViewHolder holder = new ViewHolder();
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.name);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.pic);
			holder.tvDeliveryNum = (TextView) convertView.findViewById(R.id.deliveryNum);
			holder.tvTime = (TextView) convertView.findViewById(R.id.Time);
			holder.tvDeliveryName = (TextView) convertView.findViewById(R.id.deliveryName);
			convertView.setTag(holder);
			this.holder = holder;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Nothing is bound while the list is empty.
		if (DataLsit.size() > 0) {
			imageLoader.displayImage(DataLsit.get(position).getPic(),
					holder.ivGoodsPic, options);
			// Period 12 and product "X" show as "第12期  X", with two spaces.
			holder.tvGoodsName.setText("第"+DataLsit.get(position).getPeriodNo()+"期  "+DataLsit.get(position).getProductName());
			holder.tvDeliveryNum.setText(DataLsit.get(position).getDeliveryNo());
			holder.tvTime.setText(DataLsit.get(position).getDeliveryTimeFormat());
			holder.tvDeliveryName.setText(DataLsit.get(position).getLogisticsCompanyName());
			
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tvGoodsName;
		ImageView ivGoodsPic;
		TextView tvDeliveryNum;
		TextView tvTime;
		TextView tvDeliveryName;

	}

	/**
	 * Clears and copies rather than keeping mDataArray, so the caller can reuse its list. The
	 * change shows once notifyDataSetChanged is called.
	 */
	public void freshData(List<DeliveryQueryByPage_Res.Data.PagingData> mDataArray) {
		this.DataLsit.clear();
		this.DataLsit.addAll(mDataArray);
	}

	/**
	 * Built only once, while options is still null. The upload drawable shows for an empty URL or
	 * a failed load, and images stay unscaled and cached in memory and on disk.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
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
