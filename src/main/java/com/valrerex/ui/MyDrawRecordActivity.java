/*
 * Shows the logged-in user's records in three pages, with a tab row above them and a cursor image
 * under the selected tab. initView binds the views, sizes the cursor to a third of the screen
 * width and wires the tab listeners. InitViewPager builds three IndianaRecordFragment pages that
 * share the user's ID from AppApplication.mUser but differ in their TYPE argument. Tab taps and
 * page swipes both go through TabAnimation, which slides the cursor from the cell of currPageIndex
 * to the target cell and then stores the target.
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
import com.valrerex.fragment.IndianaRecordFragment;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的夺宝记录
 * 
 */
public class MyDrawRecordActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout btnBack;	// 返回按钮
	private TextView tvMyRecordAll, tvMyRecording, tvMyRecorded; 	// 夺宝记录中全部记录的、进行中的、已揭晓的
	private ViewPager vpMyRecord;	// 承载夺宝记录页面的viewPager
	private TextView title; 			// 标题栏
	private ImageView cursor; 			// 页面指示游标
	/**
	 * Cell the cursor is currently drawn over; TabAnimation starts each slide from it, so it has
	 * to match where the cursor really sits.
	 */
	private int currPageIndex = 0;		// 当前页面
	private TranslateAnimation translateAnimation; 	// 页面切换动画对象
	private List<Fragment> views;
	private int screenW;				// 手机屏幕宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_draw_record);
		initView();
		InitViewPager();
	}
	
	

	/**
	 * 初始化
	 */
	private void initView() {
		vpMyRecord = (ViewPager) findViewById(R.id.vpMyRecord);
		tvMyRecordAll = (TextView) findViewById(R.id.tvMyRecordAll);
		tvMyRecording = (TextView) findViewById(R.id.tvMyRecording);
		tvMyRecorded = (TextView) findViewById(R.id.tvMyRecorded);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("\u593a\u5b9d\u8bb0\u5f55");

		// 初始化ImageView
		InitImageView();

		// 初始化Listener
		initViewListener();

		// 初始化ViewPager
		InitViewPager();
	}

	/**
	 * 初始化ImageView
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);

		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = cursor.getLayoutParams();
		// Three equal cells: a 1080-pixel screen gives a 360-pixel cursor, and integer division
		// drops any remainder, as 1081 / 3 = 360.
		layoutParams.width = screenW / 3;
		cursor.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化Listener
	 */
	private void initViewListener() {
		// Each listener's index is the page it selects, so 0, 1 and 2 must follow the order in
		// which fragments are added to views.
		tvMyRecordAll.setOnClickListener(new MyOnClickListener(0));
		tvMyRecording.setOnClickListener(new MyOnClickListener(1));
		tvMyRecorded.setOnClickListener(new MyOnClickListener(2));
		btnBack.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager控件
	 */
	private void InitViewPager() {
		views = new ArrayList<Fragment>();

		// 将要分页显示的Fragment添加到ArrayList中
		Bundle data1 = new Bundle();
		data1.putString("ID", AppApplication.mUser.getID());
		data1.putString("TYPE", "");
		
		Bundle data2 = new Bundle();
		data2.putString("ID", AppApplication.mUser.getID());
		// false+"" and true+"" become the strings "false" and "true", so the TYPE argument is
		// stored as a String.
		data2.putString("TYPE", false+"");
		
		Bundle data3 = new Bundle();
		data3.putString("ID", AppApplication.mUser.getID());
		data3.putString("TYPE", true+"");
		
		Fragment f_1 = new IndianaRecordFragment();
		f_1.setArguments(data1);
		
		Fragment f_2 = new IndianaRecordFragment();
		f_2.setArguments(data2);
		
		Fragment f_3 = new IndianaRecordFragment();
		f_3.setArguments(data3);
		
		views.add(f_1);
		views.add(f_2);
		views.add(f_3);

		// The adapter serves pages straight from this list, so list position is the page index
		// used by the tabs and the cursor.
		vpMyRecord.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		vpMyRecord.setCurrentItem(0);
		vpMyRecord.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("\u83b7\u53d6\u5355\u51fb\u6309\u94aeID", "buttonID:" + v.getId());
			// setCurrentItem also fires onPageSelected when the page changes, so TabAnimation may
			// run twice per tap; the later run starts from the already updated currPageIndex and
			// leaves the cursor at the target.
			vpMyRecord.setCurrentItem(index);
			// 执行动画
			TabAnimation(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 页面状态改变的时候
		}

		/***
		 * 当前页面滑动的时候
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/***
		 * 页面切换后
		 */
		@Override
		public void onPageSelected(int currentIndex) {

			TabAnimation(currentIndex);
			currPageIndex = currentIndex;
		}

	}

	/**
	 * TextView点击时 执行动画效果
	 * 
	 * @param toTabNum
	 */
	private void TabAnimation(int toTabNum) {
		// Offsets are in pixels from the cursor's laid-out place at cell 0; with screenW 1080,
		// going from page 0 to 2 slides it from 0 to 720.
		translateAnimation = new TranslateAnimation(screenW / 3 * currPageIndex, screenW / 3 * toTabNum, 0, 0);// 平移动画
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true); // 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		animationSet.setDuration(100); // 动画持续时间0.1秒
		cursor.startAnimation(animationSet); // 是用ImageView来显示动画的
		currPageIndex = toTabNum;
	}

	/**
	 * 继承 FragmentPagerAdapter 覆写其中的方法 完成 Fragment 切换
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Same list object the activity built, not a copy; getCount returns its size and getItem
		 * indexes into it.
		 */
		private List<Fragment> mListViews;

		@Override
		public Fragment getItem(int arg0) {
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		public MyViewPagerAdapter(FragmentManager manager, List<Fragment> mListViews) {
			super(manager);
			this.mListViews = mListViews;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

}
