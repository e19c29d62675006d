/*
 * Builds and shows the app's dialogs: progress dialogs that are shown at once and returned for the
 * caller to dismiss, confirm dialogs that report the pressed button through
 * IOnDialogClickListener, and a grid dialog listing lucky numbers. The two confirm overloads share
 * one implementation, the shorter passing index 0. No state is kept between calls, and each method
 * shows its dialog before returning, so calls belong on the UI thread.
 */
package com.valrerex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.listener.IOnDialogClickListener;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 各种对话框
 */
public class DialogUtil {

	/**
	 * 创建并显示等待对话框，调用者只需dismiss
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		// Touching outside never closes it, even when cancelable lets the back key do so.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示带标题的等待对话框
	 */
	public static ProgressDialog showDialog(Context context, String title, String msg) {
		return ProgressDialog.show(context, title, msg);
	}

	/**
	 * 确认对话框，点确定回调 listener.onClick(dialogId, 1, 0, null)
	 */
	public static void showDialog(Context context, String title, String msg, String okText,
			String cancelText, int dialogId, IOnDialogClickListener listener) {
		// Delegates with index 0, so listeners of this overload always see 0 as the third
		// argument.
		showDialog(context, title, msg, okText, cancelText, dialogId, 0, listener);
	}

	/**
	 * 确认对话框，index（如列表行号）原样回传：确定为 onClick(dialogId, 1, index, null)，取消为 0
	 */
	public static void showDialog(Context context, String title, String msg, String okText,
			String cancelText, final int dialogId, final int index, final IOnDialogClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener turns both buttons into plain dismissals.
						if (listener != null) {
							// The second argument is 1 for confirm and 0 for cancel; dialogId lets
							// one listener tell several dialogs apart, and the last argument is
							// always null here.
							listener.onClick(dialogId, 1, index, null);
						}
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(dialogId, 0, index, null);
						}
					}
				}).show();
	}

	/**
	 * 夺宝号码对话框：宽为屏幕3/4，高为1/3
	 */
	public static void showLuckNumDialog(final Context context, final ArrayList<String> numbers) {
		// Screen size in pixels, used below to size the dialog window.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.luck_num_layout, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		// AlertDialog 在 show() 时才装入自己的布局，所以先 show 再 setContentView
		dialog.show();
		dialog.getWindow().setContentView(layout);

		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("夺宝号码");

		GridView gvNum = (GridView) layout.findViewById(R.id.gvNum);
		// A transparent selector hides the grid's default touch highlight.
		gvNum.setSelector(new ColorDrawable(0));
		gvNum.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// A null list shows an empty grid; getItem and getView are only asked for
				// positions below this count.
				return numbers == null ? 0 : numbers.size();
			}

			@Override
			public Object getItem(int position) {
				return numbers.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Rows are recycled: a view is inflated only when none is passed in, and its
					// text and color are set again every time.
					convertView = LayoutInflater.from(context).inflate(R.layout.item_lucky_num, null);
				}
				TextView name = (TextView) convertView.findViewById(R.id.NameNum);
				name.setTextColor(context.getResources().getColor(R.color.black));
				name.setText(numbers.get(position));
				return convertView;
			}
		});

		// width / 2 + width / 4 gives three quarters of the width in integer math; e.g. a
		// 1080x1920 screen gives an 810x640 window.
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 3);

		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm area only closes the dialog; nothing is reported back.
				dialog.dismiss();
			}
		});
	}
}
