/*
 * Lists red packets, one row each with its amount, its expiry date and a background showing
 * whether it is selected. freshData replaces the data; getView binds through a ViewHolder stored
 * in each row's tag.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.javabean.OrderTodo_Res;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class OrderHongBaoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<OrderTodo_Res.Data.RedPacketEnabledData> DataLsit;
	private ViewHolder holder = null;
	private Context context;

	public OrderHongBaoListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		DataLsit = new ArrayList<OrderTodo_Res.Data.RedPacketEnabledData>();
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
			convertView = mInflater.inflate(R.layout.item_orderhongbao_list, null);
			holder = new ViewHolder();
			holder.tvQiangBi = (TextView) convertView
					.findViewById(R.id.qiangbi);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.time);
			holder.back = (LinearLayout) convertView
					.findViewById(R.id.back);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (DataLsit.size() > 0) {
			// Selection lives in the data item, not the view: isChois false gives the red_envelope
			// background and true gives red_envelope_current, and since both paths set it a
			// recycled row keeps no old highlight.
			if (!DataLsit.get(position).isChois()) {
				holder.back.setBackgroundResource(R.drawable.red_envelope);
			} else {
				holder.back.setBackgroundResource(R.drawable.red_envelope_current);
			}
			holder.tvQiangBi.setText(String.valueOf(DataLsit.get(position).getMoney()));
			// Keeps only the date part of a date-time string: T becomes a space and the text
			// before the first space is shown, so a value shaped dateTtime shows just date.
			String time = DataLsit.get(position).getExpDate().replace("T", " ").split(" ")[0];
			holder.tvTime.setText(time);
		}

		return convertView;
	}

	/**
	 * Clears, then copies list; call notifyDataSetChanged afterwards for the rows to redraw.
	 */
	public void freshData(final List<OrderTodo_Res.Data.RedPacketEnabledData> list) {
		DataLsit.clear();
		DataLsit.addAll(list);
	}

	private static class ViewHolder {
		TextView tvQiangBi, tvTime;
		LinearLayout back;

	}
}
