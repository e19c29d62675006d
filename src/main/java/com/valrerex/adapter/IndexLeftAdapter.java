/*
 * Fills the side drawer's category list from two parallel arrays, an icon resource and a name per
 * position. Rows are recycled through a ViewHolder tag, as in the red-packet adapter.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.dbly.R;

/**
 * 首页侧边栏的商品分类列表：图标+名称
 */
public class IndexLeftAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] imgs;
	private String[] names;

	public IndexLeftAdapter(Context context, int[] imgs, String[] names) {
		this.mInflater = LayoutInflater.from(context);
		this.imgs = imgs;
		this.names = names;
	}

	@Override
	public int getCount() {
		// The row count comes from names alone, so imgs must be at least as long as names. A
		// shorter imgs throws an index error inside getView.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the category name, not the icon.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_index_left, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
			holder.name = (TextView) convertView.findViewById(R.id.left_name);
			// The holder is cached on the view so recycled rows skip their lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(imgs[position]);
		holder.name.setText(names[position]);
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;// 分类图标
		TextView name;// 分类名称
	}
}
