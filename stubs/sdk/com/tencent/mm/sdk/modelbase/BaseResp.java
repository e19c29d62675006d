// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): only what the app calls.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** WeChat's answer to a request, handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	/** One of ConstantsAPI.COMMAND_*. */
	public abstract int getType();

	/** Writes this answer into intent extras (the stand-in's own keys). */
	public void toBundle(Bundle b) {
		b.putInt("wxstandin_command_type", getType());
		b.putInt("wxstandin_errcode", errCode);
		b.putString("wxstandin_errstr", errStr);
		b.putString("wxstandin_transaction", transaction);
	}

	/** Reads what toBundle wrote. */
	public void fromBundle(Bundle b) {
		errCode = b.getInt("wxstandin_errcode");
		errStr = b.getString("wxstandin_errstr");
		transaction = b.getString("wxstandin_transaction");
	}
}
