// Plain stand-in for the UnionPay payment control (UPPayAssistEx): the test hook of the stand-in.
package com.unionpay;

/**
 * Test hook: the "pay_result" the stand-in pay screen gives back ("success", "fail" or "cancel").
 * Unpaid ("cancel") unless a test sets "success".
 */
public final class UPPayStandIn {

	public static volatile String payResult = "cancel";

	private UPPayStandIn() {
	}

	public static void reset() {
		payResult = "cancel";
	}
}
