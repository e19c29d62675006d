/*
 * Shows a plain message dialog; the null listener means the only button just closes it.
 */
package com.valrerex.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class AlertDialogUtil {

	/**
	 * 只有一个“确定”按钮的提示框，需在UI线程调用
	 */
	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
