/*
 * Decodes an image from a content URI at reduced size in two passes: the first reads only its
 * dimensions, the second decodes pixels with a power-of-two sample size chosen so the result fits
 * the configured maximum width and height.
 */
package com.valrerex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片压缩：按最大宽高采样读取图片，避免大图占满内存
 */
public class ImageCompressUtil {

	/**
	 * 压缩参数
	 */
	public static class CompressOptions {
		/** 图片地址 */
		public Uri uri;
		/** 最大宽度 */
		public int maxWidth;
		/** 最大高度 */
		public int maxHeight;
	}

	/**
	 * 按 options 的最大宽高采样解码图片，读取失败返回 null
	 */
	public Bitmap compressFromUri(Context context, CompressOptions options) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 先只读尺寸
		opts.inJustDecodeBounds = true;
		decode(context, options.uri, opts);
		int sampleSize = 1;
		// 采样率取2的幂，直到宽高都不超过最大值
		while ((options.maxWidth > 0 && opts.outWidth / sampleSize > options.maxWidth)
				|| (options.maxHeight > 0 && opts.outHeight / sampleSize > options.maxHeight)) {
			// e.g. a 4000x3000 image with maximum 1000x1000 doubles to 4, giving about 1000x750; a
			// maximum of 0 or less ignores that side.
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return decode(context, options.uri, opts);
	}

	private Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Each pass opens a fresh stream, since the first pass consumes it.
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
