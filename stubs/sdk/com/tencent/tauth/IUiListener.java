// Plain stand-in for the Tencent QQ open SDK (open_sdk): only what the app calls.
package com.tencent.tauth;

/** Receives the answer of a QQ login, share or API call. */
public interface IUiListener {

	/** response: an org.json.JSONObject. */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
