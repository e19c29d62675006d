// Plain stand-in for the Sina Weibo SDK 3.1.x (com.sina.weibo.sdk): only what the app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** What the share message objects have in common. */
public abstract class BaseMediaObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public byte[] thumbData;

	/** Keeps the bitmap as JPEG bytes. */
	public final void setThumbImage(Bitmap bitmap) {
		thumbData = jpeg(bitmap);
	}

	static byte[] jpeg(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
