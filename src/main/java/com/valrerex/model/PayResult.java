/*
 * Splits the raw pay response once, in the constructor, into resultStatus and result. Both are
 * empty strings rather than null when the input is null or the key is missing.
 */
package com.valrerex.model;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"。
 * resultStatus：9000 支付成功，8000 结果确认中，其他（如 6001 用户取消）失败。
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = field(rawResult, "resultStatus");
		result = field(rawResult, "result");
	}

	/** The text between "key={" and the "}" that ends that field; "" when absent. */
	private static String field(String raw, String key) {
		if (raw == null) {
			return "";
		}
		String open = key + "={";
		// A key counts only at the very start or right after a semicolon. That way, a search for
		// "result" never matches the "resultStatus={" prefix.
		int start = raw.startsWith(open) ? 0 : raw.indexOf(";" + open);
		if (start < 0) {
			return "";
		}
		start = raw.indexOf(open, start) + open.length();
		// A field ends at the next "};". The last field has none, so the final "}" closes it: in
		// "resultStatus={9000};result={ok}", result yields "ok".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
