/*
 * Shows picked photos in a grid plus one trailing add cell. Cells below mList.size() load the
 * photo's local file through ImageLoader. The cell at mList.size() shows the upload drawable. The
 * caller edits the list and then calls notifyDataSetChanged.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.List;

/**
 * 晒单图片网格：已选图片，最后一格为“添加图片”
 */
public class ShareOrderPicAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** 调用者的图片列表，调用者修改后notifyDataSetChanged */
	private List<PhotoModel> mList;
	private DisplayImageOptions options;

	public ShareOrderPicAdapter(Context context, List<PhotoModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		// The upload drawable doubles as the loading and failure image, so a missing file looks
		// like an empty slot.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.upload)
				.showImageOnFail(R.drawable.upload).cacheInMemory(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// 多一格“添加”
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no model, so it returns null.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_share_order_pic, parent, false);
		}
		image = (ImageView) convertView.findViewById(R.id.share_pic);
		if (position == mList.size()) {
			// A recycled view may still have a photo load pending. Cancelling it stops that load
			// from landing on the add cell after the upload icon is set.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.upload);
		} else {
			ImageLoader.getInstance().displayImage("file://" + mList.get(position).getOriginalPath(), image,
					options);
		}
		return convertView;
	}
}
