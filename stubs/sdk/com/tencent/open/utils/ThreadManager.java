// Plain stand-in for the Tencent QQ open SDK (open_sdk): only what the app calls.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

/** The SDK's thread helper. */
public final class ThreadManager {

	private static Handler mainHandler;

	private ThreadManager() {
	}

	/** A handler on the main thread. */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
