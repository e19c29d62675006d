// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): only what the app calls.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
	public String transaction;

	/** One of ConstantsAPI.COMMAND_*. */
	public abstract int getType();
}
