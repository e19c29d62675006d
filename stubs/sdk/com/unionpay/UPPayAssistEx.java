// Plain stand-in for the UnionPay payment control (UPPayAssistEx): only what the app calls.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Starts the UnionPay screen for a transaction number (tn). The stand-in screen
 * (com.unionpay.uppay.PayActivity) ends at once; the caller's onActivityResult gets the extra
 * "pay_result": "cancel" unless a test set UPPayStandIn.payResult.
 */
public final class UPPayAssistEx {

	/** Request code of the pay screen (the callers do not check it). */
	private static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	/** 0: the pay screen was started (-1: not installed, 2: needs upgrade, never here). */
	public static int startPay(Context context, String spId, String sysProvide, String tn, String mode) {
		// spId and sysProvide are unused here, and no check for an installed UnionPay plugin is
		// made before the screen starts.
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return 0;
	}

	/** Nothing to install here. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
