// Plain stand-in for the Tencent QQ open SDK (open_sdk): only what the app calls.
package com.tencent.open.utils;

/** The SDK's string helper. */
public final class Util {

	private Util() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
