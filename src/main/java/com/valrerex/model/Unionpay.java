/*
 * Runs a UnionPay payment in two hops. A worker thread posts the order to the server's
 * Unionpay/UnifiedOrder endpoint and parses the reply into result. Failures go to the caller's
 * handler as what 0 with a RESULT_CODE text. Success goes as what 1 to this class's own handler,
 * which reads the tn from result and launches the UnionPay plugin. result is the state both hops
 * share.
 */
package com.valrerex.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrerex.constants.Data;
import com.valrerex.javabean.UnifiedOrder;
import com.valrerex.javabean.UnifiedOrder_Res;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.lanveto.dbly.R;

public class Unionpay {

	public static final String LOG_TAG = "Unionpay";

	/**
	 * 标示环境，为"00"的时候连接生产环境，为"01"的时候连接测试环境
	 */
	public static final String mMode = "00";

	/** 没有安装插件 */
	public static final int PLUGIN_NOT_INSTALLED = -1;

	/** 需要重新安装插件 */
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Caller's handler; it receives only failure messages (what 0, text under RESULT_CODE in the
	 * data bundle), never the success signal.
	 */
	private Handler mHandler;

	/**
	 * Written on the worker thread in GetUnifiedOrder and read by handler for message 1; null
	 * until a request has completed.
	 */
	private UnifiedOrder_Res result;

	/**
	 * Built once per instance from Data.GetIP(), so a later change of that address does not reach
	 * an existing object.
	 */
	private String unifiedOrder_Url = Data.GetIP()
			+ "Unionpay/UnifiedOrder";

	private Gson gson = new Gson();

	private Dialog mDialog;
	
	private Context context;

	public Unionpay(Handler mHandler,Context context) {
		this.mHandler = mHandler;
		this.context=context;
	}

	public void GetUnifiedOrder(final UnifiedOrder entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(entity, unifiedOrder_Url);
				// Gson returns null for a null reply, which the next branch reports as a network
				// error.
				result = gson.fromJson(json, UnifiedOrder_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							context.getResources().getString(
									R.string.network_error));
					m.setData(bundle);
					mHandler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
						System.out.println("调起网银");
						m.what = 1;
						// Success is sent to this class's own handler rather than mHandler, so the
						// plugin starts on that handler's thread.
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						mHandler.sendMessage(m);
					}
				}

			}
		};
		thread.start();
	}

	public UnifiedOrder_Res getResult() {
		return result;
	}

	public void pay(final UnifiedOrder unifiedOrder) {
		GetUnifiedOrder(unifiedOrder);
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs
	 * Unionpay, so construct it on the main thread; doStartUnionPayPlugin shows dialogs and needs
	 * that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				AlertDialogUtil.showDialog(context, "提示", msg
						.getData().getString("RESULT_CODE", ""));
				break;
			}

			case 1: {
				// Relies on result still holding the reply that sent this message; a second pay()
				// call finishing in between would replace it.
				doStartUnionPayPlugin(result.getData().getTn(), mMode);
				break;
			}

			default:
				break;
			}
		}

	};

	/**
	 * 启动插件
	 * 
	 * @param tn
	 *            商户后台向银联后台请求的tn流水号
	 * @param mode
	 *            必须的参数 "00" – 银联正式环境；"01" – 银联测试环境，该环境中不发生真实交易。
	 */
	public void doStartUnionPayPlugin(String tn, String mode) {

		int ret = UPPayAssistEx.startPay(context, null, null, tn, mode);
		System.out.println("启动支付");
		// A return of -1 or 2 means the plugin cannot run, so the user is offered an install
		// instead of a payment.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The button labelled 确定 is set as the negative one and starts the plugin install.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(context);

					dialog.dismiss();
				}
			});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		Log.e(LOG_TAG, "" + ret);
		return;
	}

}
