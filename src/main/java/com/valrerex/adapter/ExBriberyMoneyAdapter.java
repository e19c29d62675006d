/*
 * Reuses the parent adapter's binding and dims every row it returns to half opacity.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.model.BriberyMoney;

import java.util.ArrayList;

/**
 * 已使用/已过期的红包列表，与可用红包相同，整行置灰
 */
public class ExBriberyMoneyAdapter extends BriberyMoneyAdapter {

	public ExBriberyMoneyAdapter(Context context, ArrayList<BriberyMoney> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view may be new or recycled, so alpha is set on every call and no row escapes the
		// dimming.
		View view = super.getView(position, convertView, parent);
		view.setAlpha(0.5f);
		return view;
	}
}
