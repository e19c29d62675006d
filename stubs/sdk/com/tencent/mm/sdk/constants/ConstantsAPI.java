// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk): only what the app calls.
package com.tencent.mm.sdk.constants;

/** Request/response type numbers. */
public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;
}
