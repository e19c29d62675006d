/*
 * Supplies a ListView with red-packet rows from a list the caller owns. addFirst replaces that
 * list's contents and addLast appends to it. getView inflates item_orderhongbao_list once per
 * recycled row, keeps its views in a ViewHolder tag, and fills in the amount and the expiry date.
 * Whether a change comes through these methods or straight from the caller, the list view shows it
 * only after notifyDataSetChanged.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.model.BriberyMoney;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包（可用）列表，行布局同订单页的红包行 item_orderhongbao_list
 */
public class BriberyMoneyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is the caller's own list object, so edits on either side change what getCount and
	 * getView see.
	 */
	private ArrayList<BriberyMoney> mDataList;

	/**
	 * 直接使用调用者的列表，不复制
	 */
	public BriberyMoneyAdapter(Context context, ArrayList<BriberyMoney> dataList) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataList = dataList;
	}

	/**
	 * 清空后放入，即替换全部内容
	 */
	public void addFirst(List<BriberyMoney> need) {
		// Clearing first means a second page loaded through addFirst replaces the first page
		// instead of stacking on it.
		mDataList.clear();
		mDataList.addAll(need);
	}

	public void addLast(List<BriberyMoney> need) {
		mDataList.addAll(need);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_orderhongbao_list, null);
			holder = new ViewHolder();
			holder.tvQiangBi = (TextView) convertView.findViewById(R.id.qiangbi);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.back = (LinearLayout) convertView.findViewById(R.id.back);
			// The holder is stored as the view's tag, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BriberyMoney item = mDataList.get(position);
		holder.back.setBackgroundResource(R.drawable.red_envelope);
		holder.tvQiangBi.setText(String.valueOf(item.getMoney()));
		// 只显示日期：yyyy-MM-ddTHH:mm:ss 显示为 yyyy-MM-dd
		String time = item.getExpDate() == null ? "" : item.getExpDate().replace("T", " ").split(" ")[0];
		// A null expiry shows as empty. A value like dTt becomes d t and then d. A value with
		// neither T nor space is shown whole.
		holder.tvTime.setText(time);
		return convertView;
	}

	private static class ViewHolder {
		TextView tvQiangBi;// 金额
		TextView tvTime;// 有效期
		LinearLayout back;
	}
}
