/*
 * A ScrollView that tells the pull-to-refresh code whether it rests at its top or bottom edge, and
 * passes every scroll change to one optional listener. Pull-down is allowed only at scroll offset
 * zero. Pull-up is allowed when there is no child, or when the offset has reached the child's
 * height minus the view's own measured height.
 */
package com.valrerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的ScrollView，并可监听滚动位置
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private ScrollViewListener scrollViewListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		// Only one listener is kept: a new one replaces the old, and null stops forwarding.
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// Example: a 1500 px child in a 600 px view allows pull-up from scrollY 900. A child
		// shorter than the view gives a negative limit, so pull-up is always allowed. With no
		// child, the empty view counts as already at the bottom.
		return getChildCount() == 0
				|| getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}

	/**
	 * 滚动监听
	 */
	public interface ScrollViewListener {
		void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
