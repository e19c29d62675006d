// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api;

/** A Weibo post: text, picture and a media card. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
