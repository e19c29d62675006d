// Plain stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): the test hook of the stand-in.
package com.alipay.sdk.app;

/**
 * Test hook: the resultStatus PayTask.pay answers. "6001" (user cancelled, unpaid) unless a test
 * sets "9000" (paid); "8000" (being confirmed) or any other code also work.
 */
public final class AlipayStandIn {

	public static volatile String resultStatus = "6001";

	private AlipayStandIn() {
	}

	public static void reset() {
		resultStatus = "6001";
	}
}
