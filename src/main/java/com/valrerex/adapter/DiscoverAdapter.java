/*
 * Backs a list of Discover entries, where each row shows a title, a second title and a picture,
 * and a tap opens either the share-order screen or a web page. The backing ArrayList is the
 * caller's own object, so addFirst, addLast and removeItem change it in place. None of them calls
 * notifyDataSetChanged, so the caller has to do that for the list to redraw.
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
import com.valrerex.model.Discover;
import com.valrerex.ui.MyShareOrderActivity;
import com.valrerex.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发现Adapter
 * 
 */
public class DiscoverAdapter extends BaseAdapter implements
		IOnDialogClickListener {
	protected ArrayList<Discover> mDataList;
	private LayoutInflater mInflater;

	private ImageLoader loader;
	private DisplayImageOptions options;

	private Context context;

	public DiscoverAdapter(Context context, ArrayList<Discover> mDataList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	/**
	 * Replaces all content rather than prepending: after clear the list is empty, so inserting at
	 * index 0 equals appending, and 5 old items plus 3 new ones leave 3.
	 */
	public void addFirst(List<Discover> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	public void addLast(List<Discover> list) {
		mDataList.addAll(list);
	}

	public void removeItem(int pos) {
		mDataList.remove(pos);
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

		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_discover, null);
			viewHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);

			viewHolder.tvSubheading = (TextView) convertView
					.findViewById(R.id.tvSubheading);
			viewHolder.ivImg = (ImageView) convertView
					.findViewById(R.id.ivImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A fresh listener is set on every bind, so a recycled row always acts on the position it
		// currently shows.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Group "10" opens the share-order screen only when its url is "1" and does
				// nothing for any other url; every other group opens WebViewActivity with the url
				// under the "URL" extra. equals is called on getGroupNo() and getUrl(), so both
				// must be non-null.
				if (mDataList.get(position).getGroupNo().equals("10")) {
					if (mDataList.get(position).getUrl().equals("1")) {
						// 跳转到我的晒单页面
						Intent intent = new Intent();
						intent.setClass(context, MyShareOrderActivity.class);
						context.startActivity(intent);
					}
				} else {// 跳转webview
					Intent intent = new Intent();
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("URL", mDataList.get(position).getUrl());
					context.startActivity(intent);
				}

			}
		});

		viewHolder.tvTitle.setText(mDataList.get(position).getTitle());

		viewHolder.tvSubheading.setText(mDataList.get(position)
				.getSecondTitle());
	
	
		initImageView(viewHolder.ivImg, mDataList.get(position).getPic());

		return convertView;
	}

	class ViewHolder {
		LinearLayout llItem;
		TextView tvTitle;
		TextView tvSubheading;
		ImageView ivImg;
	}

	/**
	 * Both fields are overwritten on each call and hold the loader and options of the last row
	 * bound. The upload drawable shows while loading, for an empty URL and on failure, and RGB_565
	 * uses 2 bytes per pixel instead of 4.
	 */
	private void initImageView(ImageView imgItem, String imageURL) {
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()

				.showImageOnLoading(R.drawable.upload)
				.showImageForEmptyUri(R.drawable.upload)
				.showImageOnFail(R.drawable.upload).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)

				.build();

		loader.displayImage(imageURL, imgItem, options);

	}

	@Override
	public void onClick(int dialog_id, int choice, int position, Object obj) {
	}

}
