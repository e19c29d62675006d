/*
 * Shows two swipeable fragment pages, and each fragment gets the current user's ID as its "ID"
 * argument. Tapping either header label or swiping selects a page, and TabAnimation then slides a
 * half-width cursor image under that label. currPageIndex records the slot where the cursor rests,
 * so each slide starts from the previous page's position. The back button finishes the activity.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.fragment.BriberyMoneyFragment;
import com.valrerex.fragment.ExBriberyMoneyFragment;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class MyBriberyMoneyActivity extends FragmentActivity implements
		View.OnClickListener {

	// 返回按钮
	private LinearLayout btnBack;
	// 页眉文字
	private TextView title;

	private TextView tvCanUse;
	private TextView tvExpried;
	private ImageView cursor;// 动画图片
	private TranslateAnimation translateAnimation;
	/**
	 * TabAnimation reads this as the start slot of the slide and then sets it to the target.
	 */
	private int currPageIndex = 0;// 当前页卡编号
	private int screenW;// 屏幕宽度

	private ViewPager vpMyRecord;
	private List<Fragment> views;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_my_briberymoney_record);
		initView();
		InitViewPager();
	}

	private void initView() {
		vpMyRecord = (ViewPager) findViewById(R.id.vpMyRecord);
		tvCanUse = (TextView) findViewById(R.id.tvCanUse);
		tvExpried = (TextView) findViewById(R.id.tvExpried);
		// 获取控件Id
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		title = (TextView) findViewById(R.id.title);

		// 设置页眉标题
		title.setText("我的红包");

		InitImageView();

		initViewListener();

		InitViewPager();
	}

	/**
	 * 初始化动画图片
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		// The cursor is half the screen wide, one slot per page; e.g. a 1080-pixel screen gives
		// 540.
		cursor_Params.width = screenW / 2;// 设置动画图标宽度
		cursor.setLayoutParams(cursor_Params);
	}

	/**
	 * 初始化设置监听
	 */
	private void initViewListener() {
		// Indexes 0 and 1 match the positions of f_1 and f_2 in views.
		tvCanUse.setOnClickListener(new MyOnClickListener(0));
		tvExpried.setOnClickListener(new MyOnClickListener(1));

		// 页标题监听
		btnBack.setOnClickListener(this);
	}

	private void InitViewPager() {
		views = new ArrayList<Fragment>();
		// Each fragment gets its own Bundle, and both bundles carry the ID of
		// AppApplication.mUser, which must therefore be set.
		Bundle data1 = new Bundle();
		data1.putString("ID", AppApplication.mUser.getID());

		Bundle data2 = new Bundle();
		data2.putString("ID", AppApplication.mUser.getID());

		BriberyMoneyFragment f_1 = new BriberyMoneyFragment();
		f_1.setArguments(data1);
		ExBriberyMoneyFragment f_2 = new ExBriberyMoneyFragment();
		f_2.setArguments(data2);
		views.add(f_1);
		views.add(f_2);
		vpMyRecord.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager(), views));
		vpMyRecord.setCurrentItem(0);
		vpMyRecord.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 标题栏点击事件
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			Log.e("获取单击按钮ID", "buttonID:" + v.getId());
			// setCurrentItem fires onPageSelected, which already animates and updates
			// currPageIndex. The TabAnimation call below then moves from the chosen slot to
			// itself, e.g. 540 to 540. When the current label is tapped there is no page change,
			// and only the call below runs.
			vpMyRecord.setCurrentItem(index);
			TabAnimation(index);
		}
	}

	/**
	 * 
	 * 内容部分页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			TabAnimation(index);
			currPageIndex = index;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mListViews;

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
			super(fm);
			this.mListViews = mListViews;
		}

		@Override
		public Fragment getItem(int arg0) {
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}

	/**
	 * 初始化动画
	 * 
	 * @param toTabNum
	 */
	private void TabAnimation(int toTabNum) {

		// Slides along x from the current slot to the target slot; e.g. with screenW 1080, going
		// from page 0 to page 1 runs from 0 to 540. Integer division rounds an odd width down.
		translateAnimation = new TranslateAnimation(screenW / 2
				* (currPageIndex), (screenW / 2) * toTabNum, 0, 0);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		// The duration is set on the set, which applies it to the translation. fillAfter keeps the
		// cursor at its end position.
		animationSet.setDuration(100);
		cursor.startAnimation(animationSet);
		currPageIndex = toTabNum;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is the only view id routed to this listener; the labels use MyOnClickListener.
		case R.id.btnBack:
			finish();
			break;
		}
	}

}
