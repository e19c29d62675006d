/*
 * Stops page swiping while the drawer is open and page 0 is showing, so the drawer gets the
 * gesture. The drawer's owner reports its state through OpenState, and the pager's owner must keep
 * item in step with the current page, since nothing here updates it.
 */
package com.valrerex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valrerex.listener.DrawerStateListener;

/**
 * 首页ViewPager：夺宝页（第0页）的侧边栏打开时不拦截滑动，让侧边栏处理
 */
public class CustomViewPager extends ViewPager implements DrawerStateListener {

	/** 当前页 */
	public int item;

	/** 侧边栏是否打开 */
	private boolean isDrawerOpen;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OpenState(boolean isOpen) {
		isDrawerOpen = isOpen;
	}

	/**
	 * 侧边栏在第0页，打开时不翻页
	 */
	private boolean isLocked() {
		return isDrawerOpen && item == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked both methods return false, so the pager neither intercepts nor consumes
		// touches.
		return !isLocked() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isLocked() && super.onTouchEvent(ev);
	}
}
