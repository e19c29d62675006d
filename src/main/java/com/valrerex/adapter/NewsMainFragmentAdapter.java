/*
 * Backs the message page's ViewPager with a caller-supplied list of fragments, one page per entry
 * in list order.
 */
package com.valrerex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息页（公告、消息）的ViewPager适配器
 */
public class NewsMainFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> mListViews;

	public NewsMainFragmentAdapter(FragmentManager fm, List<Fragment> mListViews) {
		super(fm);
		this.mListViews = mListViews;
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter calls this only when the page's fragment is not already held by the
		// FragmentManager.
		return mListViews.get(arg0);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}
}
