// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** The SDK's helpers. */
public final class Utility {

	private Utility() {
	}

	/** A new unique id. */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
