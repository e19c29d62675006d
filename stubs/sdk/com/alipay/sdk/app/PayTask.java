// Plain stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): only what the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string. Call it off the main thread (the real one blocks until the user is done).
 * Answers "resultStatus={6001};memo={...};result={}" (cancelled, unpaid) unless a test set
 * AlipayStandIn.resultStatus, e.g. to "9000" (paid).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once from AlipayStandIn; the SDK's pay shows its payment screen and blocks.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = AlipayStandIn.resultStatus;
		String memo;
		String result = "";
		if ("9000".equals(status)) {
			memo = "";
			result = orderInfo + "&success=\"true\"";
		} else if ("6001".equals(status)) {
			memo = "操作已经取消。";
		} else {
			memo = "";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
