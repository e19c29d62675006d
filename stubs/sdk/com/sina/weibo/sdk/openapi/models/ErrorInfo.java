// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** The open API's error JSON: error, error_code, request. */
public class ErrorInfo {
	public String error;
	public String error_code;
	public String request;

	/** Never null: text that is not the error JSON is kept whole in {@code error}. */
	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		info.error = json;
		info.error_code = "";
		info.request = "";
		if (json != null) {
			try {
				JSONObject o = new JSONObject(json);
				info.error = o.optString("error", "");
				info.error_code = o.optString("error_code", "");
				info.request = o.optString("request", "");
			} catch (JSONException e) {
				// not the error JSON: kept whole in error
			}
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
