/*
 * Binds a list of share orders to list rows that each show a title, a period-and-product line, the
 * comment, a formatted time and up to three share images loaded through the Universal Image Loader
 * singleton. The caller's ArrayList is held directly and changed in place by the add and remove
 * methods. getView reads it by position when binding and again when a row is tapped, which starts
 * ShareOrderDetialActivity with the order's ID as the "ID" extra.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.listener.IOnDialogClickListener;
import com.valrerex.model.ShareOrder;
import com.valrerex.ui.ShareOrderDetialActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderAdapter extends BaseAdapter implements IOnDialogClickListener {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This is the very list passed to the constructor, not a copy, so edits made here and by the
	 * caller are seen by both.
	 */
	protected ArrayList<ShareOrder> mDataList;

	private DisplayImageOptions options;
	private ImageLoader loader;

	public ShareOrderAdapter(Context context, ArrayList<ShareOrder> dataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = dataList;
	}

	/**
	 * Replaces the contents: after clear the list is empty, so inserting at index 0 leaves exactly
	 * the elements of data in their order. Like the other mutators it does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void addFirst(List<ShareOrder> data) {
		this.mDataList.clear();
		this.mDataList.addAll(0, data);
	}

	public void addLast(List<ShareOrder> data) {
		this.mDataList.addAll(data);
	}

	/**
	 * Removes by index and shifts later rows down; a position outside 0 to size minus 1 throws
	 * IndexOutOfBoundsException.
	 */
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
		// The id is just the index, so ids shift on removal: after removeItem(0) the row that had
		// id 1 reports 0.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row runs the findViewById lookups; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_share_order, null);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPrizeInfo = (TextView) convertView.findViewById(R.id.tvPrizeInfo);
			viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.ivPic1 = (ImageView) convertView.findViewById(R.id.ivPic1);
			viewHolder.ivPic2 = (ImageView) convertView.findViewById(R.id.ivPic2);
			viewHolder.ivPic3 = (ImageView) convertView.findViewById(R.id.ivPic3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white));

		// A new listener is attached on each bind so a recycled row opens the order now at its
		// position; the list is read at tap time, not bind time.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ShareOrderDetialActivity.class);
				intent.putExtra("ID", mDataList.get(position).getID());
				context.startActivity(intent);
			}
		});

		viewHolder.tvTitle.setText(mDataList.get(position).getTitle());
		// For period 12 and product name P this shows (第12期)P.
		viewHolder.tvPrizeInfo.setText("(" + "第" + mDataList.get(position).getPeriodNo() + "期"
				+ ")" + mDataList.get(position).getProductName());
		viewHolder.tvComment.setText(mDataList.get(position).getContent());
		viewHolder.tvTime.setText(mDataList.get(position).getCreationTimeFormat());
		// Each case sets all three image views, because a recycled row may keep the visibility
		// left from a row with a different image count; two URLs, for example, show ivPic1 and
		// ivPic2 and hide ivPic3.
		switch (mDataList.get(position).getShareImageUrls().size()) {
		case 1:
			viewHolder.ivPic1.setVisibility(View.VISIBLE);
			viewHolder.ivPic2.setVisibility(View.GONE);
			viewHolder.ivPic3.setVisibility(View.GONE);
			initImageView(viewHolder.ivPic1, mDataList.get(position).getShareImageUrls().get(0));
			break;
		case 2:
			viewHolder.ivPic1.setVisibility(View.VISIBLE);
			viewHolder.ivPic2.setVisibility(View.VISIBLE);
			viewHolder.ivPic3.setVisibility(View.GONE);
			initImageView(viewHolder.ivPic1, mDataList.get(position).getShareImageUrls().get(0));
			initImageView(viewHolder.ivPic2, mDataList.get(position).getShareImageUrls().get(1));
			break;
		case 3:
			viewHolder.ivPic1.setVisibility(View.VISIBLE);
			viewHolder.ivPic2.setVisibility(View.VISIBLE);
			viewHolder.ivPic3.setVisibility(View.VISIBLE);
			initImageView(viewHolder.ivPic1, mDataList.get(position).getShareImageUrls().get(0));
			initImageView(viewHolder.ivPic2, mDataList.get(position).getShareImageUrls().get(1));
			initImageView(viewHolder.ivPic3, mDataList.get(position).getShareImageUrls().get(2));
			break;
		// Reached for an empty list and for any list longer than three, and both hide every image.
		default:
			viewHolder.ivPic1.setVisibility(View.GONE);
			viewHolder.ivPic2.setVisibility(View.GONE);
			viewHolder.ivPic3.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**
	 * Builds fresh options for each image, with the upload drawable as placeholder for loading,
	 * empty URI and failure. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. The
	 * ImageLoader singleton must already be initialised with a configuration, or displayImage
	 * fails.
	 */
	private void initImageView(ImageView iv, String imageURL) {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.upload)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.upload)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.upload)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(imageURL, iv, options);
	}

	@Override
	public void onClick(int dialogId, int whichButton, int viewId, Object obj) {

	}

	/**
	 * Caches a row's child views so rebinding skips repeated findViewById calls.
	 */
	class ViewHolder {
		LinearLayout llItem;
		TextView tvTitle;// 标题
		TextView tvPrizeInfo;// 中奖者及商品信息
		TextView tvComment;// 评论
		TextView tvTime;// 晒单时间
		ImageView ivPic1;
		ImageView ivPic2;
		ImageView ivPic3;
	}
}
