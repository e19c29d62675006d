/*
 * Builds a self-contained ad banner: a RelativeLayout holding a ViewPager of ad images, with a row
 * of dot indicators along its bottom, plus a Handler-driven task that advances the pager. The
 * constructor drops null ads, sets the image loading options and builds the whole layout, so
 * getLayout can be added to a parent at once. Both startAutoSwitch and stopAutoSwitch first remove
 * the pending task, so repeated starts never stack timers. The task keeps reposting itself until
 * stopAutoSwitch removes it. The pager's page listener keeps the highlighted dot in step with the
 * shown page.
 */
package com.valrerex.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrerex.model.Advertising;
import com.valrerex.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：图片用ImageLoader加载，底部圆点指示，定时自动切换，点击打开广告链接。
 * 数组中为null的位置会跳过。
 */
public class AdGalleryHelper {

	private Context mContext;
	/**
	 * Holds only non-null ads; its size sets the page count, the number of dots and the modulus of
	 * the switch task.
	 */
	private List<Advertising> mAds = new ArrayList<Advertising>();
	private int mSwitchTime;
	private RelativeLayout mLayout;
	private ViewPager mViewPager;
	private LinearLayout mDots;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the switch task
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private DisplayImageOptions options;

	/**
	 * @param ads        广告，可含null
	 * @param switchTime 自动切换间隔（毫秒）
	 */
	public AdGalleryHelper(Context context, Advertising[] ads, int switchTime) {
		mContext = context;
		mSwitchTime = switchTime;
		if (ads != null) {
			for (Advertising ad : ads) {
				if (ad != null) {
					mAds.add(ad);
				}
			}
		}
		// One placeholder drawable serves for loading, an empty URI and a failed load; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.upload)
				.showImageForEmptyUri(R.drawable.upload).showImageOnFail(R.drawable.upload)
				.cacheInMemory(true).cacheOnDisk(true).build();
		initLayout();
	}

	/**
	 * 轮播的布局，宽度占满，高度为屏幕宽度的一半
	 */
	public View getLayout() {
		return mLayout;
	}

	/**
	 * 开始自动切换（只有一张时不切换）
	 */
	public void startAutoSwitch() {
		// Removing first leaves at most one pending task when start is called twice.
		mHandler.removeCallbacks(switchTask);
		// With zero or one ad no task is posted, which also keeps the modulus in switchTask from
		// dividing by zero.
		if (mAds.size() > 1) {
			mHandler.postDelayed(switchTask, mSwitchTime);
		}
	}

	/**
	 * 停止自动切换（换下或离开时）
	 */
	public void stopAutoSwitch() {
		mHandler.removeCallbacks(switchTask);
	}

	private Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			// Wraps around to the first page: with 3 ads, page 2 moves to (2 + 1) % 3 = 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAds.size());
			// Reposts itself, so it fires every mSwitchTime ms until removed.
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	private void initLayout() {
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		mLayout = new RelativeLayout(mContext);
		// Height is half the screen width in pixels: 1080 px wide gives 540 px.
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				screenWidth / 2));

		mViewPager = new ViewPager(mContext);
		mViewPager.setAdapter(new AdAdapter());
		mLayout.addView(mViewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 圆点指示
		mDots = new LinearLayout(mContext);
		mDots.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams dotsLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dotsLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotsLp.bottomMargin = dip2px(6);
		mLayout.addView(mDots, dotsLp);
		// Dots are made only for more than one ad; on an empty row selectDot does nothing, so the
		// page listener stays harmless.
		if (mAds.size() > 1) {
			for (int i = 0; i < mAds.size(); i++) {
				View dot = new View(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
				lp.leftMargin = lp.rightMargin = dip2px(3);
				mDots.addView(dot, lp);
			}
			// Highlights the first dot to match the pager's initial page 0.
			selectDot(0);
		}
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private void selectDot(int position) {
		// Each call builds a fresh oval for every dot: opaque white for the selected dot,
		// half-transparent white for the others.
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xffffffff : 0x80ffffff);
			mDots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private int dip2px(int dip) {
		// Example: at density 1.5, 6 dip becomes 9 px; the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				mContext.getResources().getDisplayMetrics());
	}

	private class AdAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAds.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object of each page is its ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The ad is captured as final so the click opens the link of this page's own ad.
			final Advertising ad = mAds.get(position);
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(ad.getPic(), imageView, options);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 有链接才打开
					if (!TextUtils.isEmpty(ad.getUrl())) {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						// The link is passed under the extra key "URL".
						intent.putExtra("URL", ad.getUrl());
						mContext.startActivity(intent);
					}
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added for this position.
			container.removeView((View) object);
		}
	}
}
