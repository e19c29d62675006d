// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api.share;

/** A request sent to the Weibo client. */
public abstract class BaseRequest {
	public String transaction;
}
