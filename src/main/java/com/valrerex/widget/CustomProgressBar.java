/*
 * A ProgressBar that always uses the platform horizontal style attribute, with no XML style of its
 * own, so it draws as a bar rather than a spinner.
 */
package com.valrerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（商品参与进度），默认最大值100
 */
public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context) {
		this(context, null);
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
