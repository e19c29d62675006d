/*
 * Shows another user's profile. The caller passes ID, NickName and Photo as intent extras, and the
 * screen closes at once if ID is null or empty. The header shows the nickname and loads the photo
 * through Universal Image Loader, with a default avatar while loading, for an empty URI or on
 * failure. Below it a three-tab ViewPager holds an IndianaRecordFragment, an AwardRecordFragment
 * and a ShareOrderFragment, all given the same ID argument. Tab taps and swipes both go through
 * TabAnimation, which slides a third-width cursor from the cell of currPageIndex to the chosen
 * cell.
 */
package com.valrerex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.fragment.AwardRecordFragment;
import com.valrerex.fragment.IndianaRecordFragment;
import com.valrerex.fragment.ShareOrderFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的个人中心界面
 * 
 */
public class OtherPeopleCenterActivity extends FragmentActivity implements
		View.OnClickListener {
	private String ID, NickName, Photo;
	private LinearLayout btnBack, btnMore; // 返回按钮,更多按钮
	// 夺宝记录，中奖记录，晒单分享
	private TextView tvDrawRecord, tvRewardRecord, tvShareOrder, tvNickName,
			title;
	private ImageView ivHeadPortrait, cursor, iv_right;
	private ViewPager vpPeopleCenter; // 承载夺宝记录、中奖记录、晒单分享的viewPager
	private int currPageIndex = 0; // 当前页面
	private TranslateAnimation translateAnimation; // 页面切换动画对象
	private List<Fragment> views;
	private int screenW; // 手机屏幕宽度
	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_other_people_center);
		Intent intent = this.getIntent();
		// getExtras() is dereferenced directly, so the starting Intent must carry an extras
		// Bundle; NickName and Photo default to empty strings when absent.
		ID = intent.getExtras().getString("ID");
		NickName = intent.getExtras().getString("NickName", "");
		Photo = intent.getExtras().getString("Photo", "");
		// The check runs before any view setup, so an empty ID ends the activity without building
		// the pages; the return is needed because finish() does not stop the rest of onCreate.
		if (TextUtils.isEmpty(ID)) {
			finish();
			return;
		}
		initView();
		InitViewPager();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		vpPeopleCenter = (ViewPager) findViewById(R.id.vpPeopleCenter);
		tvDrawRecord = (TextView) findViewById(R.id.tvDrawRecord);
		tvRewardRecord = (TextView) findViewById(R.id.tvRewardRecord);
		tvShareOrder = (TextView) findViewById(R.id.tvShareOrder);
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		// 加载头像
		this.initImageView(ivHeadPortrait, Photo);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvNickName.setText(NickName);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("\u4ed6\u7684\u4e2a\u4eba\u4e2d\u5fc3");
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
		// Three equal cells: a 720-pixel screen gives a 240-pixel cursor, with any remainder
		// dropped by integer division.
		layoutParams.width = screenW / 3;
		cursor.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化Listener
	 */
	private void initViewListener() {
		// Each listener's index is the page it selects, so 0, 1 and 2 must follow the order in
		// which fragments are added to views.
		tvDrawRecord.setOnClickListener(new MyOnClickListener(0));
		tvRewardRecord.setOnClickListener(new MyOnClickListener(1));
		tvShareOrder.setOnClickListener(new MyOnClickListener(2));
		btnBack.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager控件
	 */
	private void InitViewPager() {
		views = new ArrayList<Fragment>();

		// 将要分页显示的Fragment添加到ArrayList中
		Bundle data_1 = new Bundle();
		// One Bundle is set as the arguments of all three fragments, so each receives the same ID
		// key and none receives a TYPE.
		data_1.putString("ID", ID);

		Fragment f_1 = new IndianaRecordFragment();
		f_1.setArguments(data_1);

		Fragment f_2 = new AwardRecordFragment();
		f_2.setArguments(data_1);

		Fragment f_3 = new ShareOrderFragment();
		f_3.setArguments(data_1);

		views.add(f_1);
		views.add(f_2);
		views.add(f_3);
		// The adapter serves pages straight from this list, so list position is the page index
		// used by the tabs and the cursor.
		vpPeopleCenter.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager(), views));
		vpPeopleCenter.setCurrentItem(0);
		vpPeopleCenter.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0165ID", "buttonID:" + v.getId());
			// setCurrentItem also fires onPageSelected when the page changes, so TabAnimation may
			// run twice per tap; the later run starts from the already updated currPageIndex and
			// leaves the cursor at the target.
			vpPeopleCenter.setCurrentItem(index);
			TabAnimation(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 页面状态改变的时候
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 当前页面滑动的时候
		}

		@Override
		public void onPageSelected(int currentIndex) {
			// 页面切换后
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
		// screenW / 3 rounds down before multiplying; with screenW 1080 and a move from page 2 to
		// page 1, the cursor slides from 720 to 360 pixels.
		translateAnimation = new TranslateAnimation((screenW / 3)
				* currPageIndex, (screenW / 3) * toTabNum, 0, 0);// 平移动画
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

		public MyViewPagerAdapter(FragmentManager manager,
				List<Fragment> mListViews) {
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
		case R.id.btnMore:
			finish();
			break;
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param view
	 * @param imageURL
	 */
	private void initImageView(ImageView view, String imageURL) {
		// Universal Image Loader's shared instance must already be initialised with a
		// configuration before displayImage is called.
		loader = ImageLoader.getInstance();
		// The same touxiang drawable is shown while loading, for an empty URI and on failure;
		// images are cached in memory and on disk, EXIF orientation is applied, and RGB_565 uses
		// two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.touxiang)
				.showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// displayImage returns at once and sets the bitmap on the view when loading finishes.
		loader.displayImage(imageURL, view, options);
	}
}
