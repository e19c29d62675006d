/*
 * Shows shopping cart products, one row each with the product name and its count. freshData
 * replaces the list, and getView binds rows through a ViewHolder kept as each row's tag so child
 * views are looked up only once per inflated row.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrerex.javabean.ShoppingCart_Res;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct> DataLsit;
	private ViewHolder holder = null;
	private Context context;

	public OrderGoodsListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		DataLsit = new ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct>();
		this.context = context;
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
			convertView = mInflater.inflate(R.layout.item_ordergoods_list, null);
			holder = new ViewHolder();
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holder.tvRenci = (TextView) convertView
					.findViewById(R.id.renci);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are filled only when the list has entries; both text fields are set on every bind,
		// so a recycled row shows the new item.
		if (DataLsit.size() > 0) {
			holder.tvGoodsName.setText(DataLsit.get(position)
					.getProductName());
			holder.tvRenci.setText(String.valueOf(DataLsit.get(position).getCount()));
		}

		return convertView;
	}

	/**
	 * Clears, then copies the given elements; the caller must call notifyDataSetChanged to redraw.
	 */
	public void freshData(final List<ShoppingCart_Res.Data.ShoppingCartProduct> list) {
		DataLsit.clear();
		DataLsit.addAll(list);
	}

	/**
	 * Static holder for the two text views, created once per inflated row.
	 */
	private static class ViewHolder {
		TextView tvGoodsName, tvRenci;

	}
}
