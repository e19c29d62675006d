// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api;

/** A link card in a Weibo post. */
public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
