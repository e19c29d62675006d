// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** The picture of a Weibo post. */
public class ImageObject extends BaseMediaObject {
	public byte[] imageData;

	/** Keeps the bitmap as JPEG bytes. */
	public final void setImageObject(Bitmap bitmap) {
		imageData = jpeg(bitmap);
	}
}
