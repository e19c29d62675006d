/*
 * Binds a list of saved addresses to rows and handles their edit and delete actions. Each row
 * shows a default-address marker and checkbox, the receiver, the phone and the joined address, and
 * its edit area starts EditAddressActivity with the row's Adress as an extra. Delete runs in a
 * fixed order: the row's button opens a confirm dialog carrying the position, onClick receives the
 * answer, and Submit posts the request on a worker thread. The handler then runs on the thread
 * that built the adapter, dismisses the loading dialog and, on success, drops the row and redraws.
 */
package com.valrerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.DelReceiver;
import com.valrerex.listener.IOnDialogClickListener;
import com.valrerex.model.Adress;
import com.valrerex.model.ResultBase;
import com.valrerex.ui.EditAddressActivity;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class AdressAdapter extends BaseAdapter implements
		IOnDialogClickListener {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Kept by reference, not copied, so the caller's list and this adapter see the same changes.
	 */
	protected ArrayList<Adress> mDataList;
	private Dialog mDialog;
	private ResultBase result;

	public AdressAdapter(Context context, ArrayList<Adress> dataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = dataList;
	}

	/**
	 * Clears the list and then inserts need at index 0, which amounts to replacing the content.
	 * Neither this nor addLast redraws, so notifyDataSetChanged must follow for the list view to
	 * show the change.
	 */
	public void addFirst(List<Adress> need) {
		mDataList.clear();
		mDataList.addAll(0, need);

	}

	public void addLast(List<Adress> need) {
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
		// The id is just the position, so it does not stay with an item after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row: inflate it and cache its child views in a
		// ViewHolder tag. Recycled rows reuse that tag instead of searching the views again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_adress, null);
			viewHolder.tvMoren = (TextView) convertView
					.findViewById(R.id.tvMoren);
			viewHolder.tvReceiver = (TextView) convertView
					.findViewById(R.id.tvReceiver);
			viewHolder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
			viewHolder.tvAdress = (TextView) convertView
					.findViewById(R.id.tvAdress);
			viewHolder.cbMoren = (CheckBox) convertView
					.findViewById(R.id.cbMoren);
			viewHolder.llEdit = (LinearLayout) convertView
					.findViewById(R.id.llEdit);
			viewHolder.llDel = (LinearLayout) convertView
					.findViewById(R.id.llDel);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the visibility and the check state, because a recycled row may still
		// show the previous item's default marker.
		if (mDataList.get(position).isIsDefaultAddress()) {
			viewHolder.tvMoren.setVisibility(View.VISIBLE);
			viewHolder.cbMoren.setChecked(true);
		} else {
			viewHolder.tvMoren.setVisibility(View.GONE);
			viewHolder.cbMoren.setChecked(false);
		}
		viewHolder.tvReceiver.setText(mDataList.get(position).getName());
		viewHolder.tvTel.setText(mDataList.get(position).getPhone());
		// The parts are joined with no separator, so province "A", city "B", region "C" and
		// address "D" show as "ABCD".
		viewHolder.tvAdress.setText(mDataList.get(position).getProvinceName()
				+ mDataList.get(position).getCityName()
				+ mDataList.get(position).getRegionName()
				+ mDataList.get(position).getAddress());

		viewHolder.llEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditAddressActivity.class);
				intent.putExtra("ADRESS", mDataList.get(position));
				context.startActivity(intent);

			}
		});

		viewHolder.llDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes dialogIdDel and the row position so onClick can tell this dialog apart
				// and knows which item to delete.
				DialogUtil.showDialog(context, "提示", "确定删除吗？", "确定", "取消",
						AdressAdapter.dialogIdDel, position, AdressAdapter.this);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvMoren;// 默认地址
		TextView tvReceiver;// 收件人
		TextView tvTel;// 电话
		TextView tvAdress;// 地址
		CheckBox cbMoren;
		LinearLayout llEdit;// 编辑
		LinearLayout llDel;// 删除
	}

	private final static int dialogIdDel = 200;

	/**
	 * Remembers the confirmed index between onClick and the handler, which removes that row only
	 * after the server reports success.
	 */
	private int del_index = 0;

	@Override
	public void onClick(int dialogId, int keyBack, int index, Object object) {
		switch (dialogId) {
		case dialogIdDel:// 删除
			// Only keyBack 1 sends the delete request; any other answer leaves the list unchanged.
			if (keyBack == 1) {
				DelReceiver entity = new DelReceiver();
				entity.setID(mDataList.get(index).getID());
				entity.setUserID(AppApplication.mUser.getID());
				this.del_index = index;
				Submit(entity);

			}
			break;

		default:
			break;
		}

	}

	private Gson gson = new Gson();

	public void Submit(final DelReceiver entity) {
		// 获取 LoadingDialog
		mDialog = DialogUtil.createLoadingDialog(context,
				context.getResources().getString(R.string.loading), false);

		Thread thread = new Thread() {

			@Override
			public void run() {

				// Runs on the worker thread: the POST goes to the base from Data.GetIP() plus
				// "Receiver/DelReceiver", and the reply is parsed into the shared result field.
				result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP() + "Receiver"
								+ "/" + "DelReceiver"), ResultBase.class);

				Message m = new Message();
				Bundle bundle = new Bundle();

				// A null result is reported as a network error with what 0, and the thread returns
				// before reading result.
				if (result == null) {

					m.what = 0;
					bundle.putString("RESULT_CODE", context.getResources()
							.getString(R.string.network_error));

					m.setData(bundle);
					handler.sendMessage(m);
					return;
				}

				if (result.getIsSuccess() == true) {

					m.what = 1;
					bundle.putString("RESULT_CODE", result.getMessage());

					m.setData(bundle);
					handler.sendMessage(m);

				} else {

					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());

					m.setData(bundle);
					handler.sendMessage(m);
				}
			}

		};
		thread.start();

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the constructing
	 * thread. For what 0 it only shows the message; for what 1 it also removes del_index and
	 * redraws.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 关闭等待动画
			mDialog.dismiss();

			// The loading dialog is already closed for both outcomes, and each outcome shows the
			// RESULT_CODE text, which defaults to an empty string.
			switch (msg.what) {
			case 0:
				AlertDialogUtil.showDialog(context, "提示", msg.getData()
						.getString("RESULT_CODE", ""));

				break;
			case 1:// 删除成功
				removeItem(del_index);
				notifyDataSetChanged();
				AlertDialogUtil.showDialog(context, "提示", msg.getData()
						.getString("RESULT_CODE", ""));

				break;

			}

		}
	};

}
