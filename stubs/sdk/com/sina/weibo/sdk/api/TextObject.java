// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api;

/** The text of a Weibo post. */
public class TextObject extends BaseMediaObject {
	public String text;
}
