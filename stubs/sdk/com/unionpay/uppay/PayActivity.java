// Plain stand-in for the UnionPay payment control (UPPayAssistEx): only what the app calls.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayStandIn;

/**
 * The stand-in UnionPay screen: shows nothing and finishes at once with RESULT_OK and the extra
 * "pay_result" (UPPayStandIn.payResult, "cancel" by default).
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayStandIn.payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
