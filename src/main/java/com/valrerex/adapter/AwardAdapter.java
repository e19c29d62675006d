/*
 * Shows a list of won prizes, one Product per row. Each row has a title built from the period
 * number and product name, plus the price, lucky number, win count, announcement time and a prize
 * image loaded through Universal Image Loader. When isSelf is true, each row also gets a share
 * button: items already shared show a gray, inert button, and the others open
 * PublishShareOrderActivity with the product period ID. The dialog callback and the row click
 * listener do nothing.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.listener.IOnDialogClickListener;
import com.valrerex.model.Product;
import com.valrerex.ui.PublishShareOrderActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class AwardAdapter extends BaseAdapter implements IOnDialogClickListener {
	private LayoutInflater mInflater;
	private Context context;
	protected ArrayList<Product> mDataList;
	/**
	 * Set by the constructor; false hides the share button on every row and true shows it.
	 */
	private boolean isSelf = true;

	public AwardAdapter(Context context, ArrayList<Product> dataList,boolean isself) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = dataList;
		this.isSelf = isself;
	}

	/**
	 * Clears the list and then inserts at index 0, so the content is replaced; the caller still
	 * has to call notifyDataSetChanged.
	 */
	public void addFirst(List<Product> need) {
		mDataList.clear();
		mDataList.addAll(0, need);

	}

	public void addLast(List<Product> need) {
		mDataList.addAll(need);
	}

	public void removeItem(int position) {
		mDataList.remove(position);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only new rows are inflated and have their views cached in the tag; recycled rows reuse
		// that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_award_record, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvLuckyNum = (TextView) convertView
					.findViewById(R.id.tvLuckyNum);
			viewHolder.tvWinnerBuyNum = (TextView) convertView
					.findViewById(R.id.tvWinnerBuyNum);

			viewHolder.tvAnnounceTimeFormat = (TextView) convertView
					.findViewById(R.id.tvAnnounceTimeFormat);
			viewHolder.ivPrize = (ImageView) convertView
					.findViewById(R.id.ivPrize);
			viewHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			viewHolder.btnShareorder = (Button)convertView
					.findViewById(R.id.btnShareorder);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For period 12 and product "X" the title reads "第12期X", with no space between the parts.
		viewHolder.tvTitle.setText("第" +  mDataList.get(position).getPeriodNo() + "期"
				+ mDataList.get(position).getProductName());
		viewHolder.tvPrice.setText(mDataList.get(position).getPrice());
		viewHolder.tvLuckyNum
				.setText(mDataList.get(position).getLuckyNum());
		viewHolder.tvWinnerBuyNum.setText(String.valueOf(mDataList
				.get(position).getWinnerBuyNum()));

		// Each "T" in the formatted time becomes a space, so a value of the form dateTtime shows
		// as date time.
		String time = mDataList.get(position).getAnnounceTimeFormat()
					.replace("T"," ");
		viewHolder.tvAnnounceTimeFormat.setText(time);

		initImageView(viewHolder.ivPrize, mDataList.get(position).getPic());

		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Both branches set the visibility, so a recycled row never keeps the button state from
		// the other mode.
		if(isSelf)
		{
			viewHolder.btnShareorder.setVisibility(View.VISIBLE);
			if(mDataList.get(position).isHaveShare())
			{
				viewHolder.btnShareorder.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.shape_common_gray_btn));
				viewHolder.btnShareorder.setText("已 晒 单");
				// a recycled row may still carry the listener of an unshared item
				viewHolder.btnShareorder.setOnClickListener(null);
			}
			else
			{
				// The colored style, label and listener are reset here because a recycled row may
				// come from an item that was already shared.
				viewHolder.btnShareorder.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.shape_common_btn));
				viewHolder.btnShareorder.setText("我要晒单");
				viewHolder.btnShareorder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, PublishShareOrderActivity.class);
						
						// The extra carries the product period ID, not the row's position in the
						// list.
						intent.putExtra("ID", mDataList.get(position).getProductPeriodID());
						context.startActivity(intent);
					}
				});
			}
		}
		else
		{
			viewHolder.btnShareorder.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		LinearLayout llItem;
		ImageView ivPrize;

		TextView tvTitle;
		TextView tvPrice;
		TextView tvLuckyNum;
		TextView tvWinnerBuyNum;// 中奖次数
		TextView tvAnnounceTimeFormat;// 公布时间
		Button btnShareorder;// 晒单
	}

	/**
	 * Runs for each bound row: it fetches the singleton loader and builds a fresh options set
	 * every time. The upload drawable shows while loading, for an empty URL and on failure.
	 * Caching in memory and on disk avoids fetching an image again, and RGB_565 uses two bytes per
	 * pixel.
	 */
	private void initImageView(ImageView iv_update, String url) {

		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.upload)
				.showImageForEmptyUri(R.drawable.upload)
				.showImageOnFail(R.drawable.upload).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.displayImage(url, iv_update, options);
	}

	/**
	 * Reassigned by initImageView on every bind, so these fields hold only the latest values.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Required by IOnDialogClickListener; this adapter opens no dialog, so the body is empty.
	 */
	@Override
	public void onClick(int dialogId, int keyBack, int index, Object object) {

	}
}
