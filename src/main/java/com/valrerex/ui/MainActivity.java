/*
 * Hosts five tab fragments in a swipeable pager with a bottom bar of icon-and-label tabs, and
 * checks once at startup for a newer app version. Taps on the bar and swipes both end in
 * NavSelect, which resets every tab to its plain look and then highlights the chosen one.
 * Selecting the first, second or fourth page also makes that fragment fetch its data again. The
 * version check reads the installed versionCode and fetches the server's version on a worker
 * thread, then hands back to the main thread through handler message 1, which may show an update
 * dialog. Confirming that dialog starts and binds DownloadNewVersionService, whose callback can
 * finish this activity.
 */
package com.valrerex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.fragment.AwardFragment;
import com.valrerex.fragment.DiscoverFragment;
import com.valrerex.fragment.IndianaFragment;
import com.valrerex.fragment.PersonalCenterFragment;
import com.valrerex.fragment.ShoppingCartFragment;
import com.valrerex.javabean.GetAppVersion_Res;
import com.valrerex.service.DownloadNewVersionService;
import com.valrerex.util.HttpUtil;
import com.valrerex.view.CustomViewPager;
import com.valrerex.widget.BadgeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
	// 底部导航栏
	private LinearLayout ll_indiana;
	private LinearLayout ll_award;
	private LinearLayout ll_discover;
	private LinearLayout ll_shoppingcart;
	private LinearLayout ll_personalcenter;

	// 底部显示图标
	private ImageView iv_indiana;
	private ImageView iv_award;
	private ImageView iv_discover;
	private ImageView iv_shoppingcart;
	private ImageView iv_personalcenter;

	// 文字显示
	private TextView tv_indiana;
	private TextView tv_award;
	private TextView tv_discover;
	private TextView tv_shoppingcart;
	private TextView tv_personalcenter;

	// PageView控件
	public CustomViewPager vPagerMain;

	// PageView的Item容器
	private List<Fragment> views;

	// 需要关闭
	private boolean isDestroy = true;

	// 记录ViewPageIndex
	int pageIndex = 0;

	// 购物车提示数字
	private BadgeView buyNumView;

	/**
	 * Set when the download service connects; callback is registered on it so the service can
	 * report back.
	 */
	private DownloadNewVersionService.DownloadBinder binder;
	/**
	 * True from onServiceConnected until onServiceDisconnected; onDestroy unbinds only while it is
	 * set.
	 */
	private boolean isBinded;
	/**
	 * Stays 0 if the package lookup fails, so any positive server versionCode then counts as
	 * newer.
	 */
	private int currentVersionCode;
	/**
	 * Written by the worker thread in checkNewVersion and read by handler and the dialog buttons;
	 * null until a reply parses.
	 */
	private GetAppVersion_Res mGetAppVersion_Res;
	/**
	 * Cleared after the first newer-version reply is handled, so the update dialog appears at most
	 * once per activity instance.
	 */
	private boolean isFistComing;
	private Gson gson = new Gson();

	private LinearLayout shopll;

	/**
	 * f_1, f_2 and f_4 are kept as fields because onPageSelected calls their getDataFromService,
	 * and onKeyDown passes back presses to f_1.
	 */
	IndianaFragment f_1;

	AwardFragment f_2;

	ShoppingCartFragment f_4;

	@Override
	protected void onDestroy() {
		// Unbinding a connection that was never bound throws IllegalArgumentException, so this is
		// guarded by isBinded.
		if (isBinded) {
			unbindService(conn);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume, which runs afterwards, reads the extras of
		// the newest launch.
		this.setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A caller that sets the "Boolean" extra to true jumps to the page given in "TYPE", which
		// defaults to the first page.
		if (getIntent().getBooleanExtra("Boolean", false)) {
			vPagerMain.setCurrentItem(getIntent().getIntExtra("TYPE", 0));
		}
		
		System.out.println("");
		// The extras are removed after use, so a later resume does not jump to that page again.
		getIntent().removeExtra("Boolean");
		getIntent().removeExtra("TYPE");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the pager makes its fragments anew: restored ones would stand apart from f_1, f_2 and f_4, which the tabs call
		super.onCreate(null);
		setContentView(R.layout.activity_main);

		// initView must run before InitViewPager, which uses vPagerMain and the tab views that
		// initView looks up.
		initView();

		InitViewPager();

		// Set before the check starts, so that the handler, which runs later on the main thread,
		// allows the first dialog.
		isFistComing = true;
		// 检查新版本
		checkNewVersion();

	}

	private void initView() {
		vPagerMain = (CustomViewPager) findViewById(R.id.vPagerMain);

		// 底部导航栏
		ll_indiana = (LinearLayout) findViewById(R.id.ll_indiana);
		ll_award = (LinearLayout) findViewById(R.id.ll_award);
		ll_discover = (LinearLayout) findViewById(R.id.ll_discover);
		ll_shoppingcart = (LinearLayout) findViewById(R.id.ll_shoppingcart);
		ll_personalcenter = (LinearLayout) findViewById(R.id.ll_personalcenter);

		// 底部显示图标
		iv_indiana = (ImageView) findViewById(R.id.iv_indiana);
		iv_award = (ImageView) findViewById(R.id.iv_award);
		iv_discover = (ImageView) findViewById(R.id.iv_discover);
		iv_shoppingcart = (ImageView) findViewById(R.id.iv_shoppingcart);
		iv_personalcenter = (ImageView) findViewById(R.id.iv_personalcenter);

		// 文字显示
		tv_indiana = (TextView) findViewById(R.id.tv_indiana);
		tv_award = (TextView) findViewById(R.id.tv_award);
		tv_discover = (TextView) findViewById(R.id.tv_discover);
		tv_shoppingcart = (TextView) findViewById(R.id.tv_shoppingcart);
		tv_personalcenter = (TextView) findViewById(R.id.tv_personalcenter);

		// 购物车
		shopll = (LinearLayout) findViewById(R.id.shopll);

		// 购物车提示数字
		buyNumView = new BadgeView(this, shopll);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_strok_shixin_red));
		buyNumView.setTextSize(8);
		buyNumView.setBadgeMargin(30, 0);
		buyNumView.setBadgePosition(2);

		// Published through AppApplication, which makes the cart badge reachable outside this
		// activity.
		AppApplication.setBuyNumView(buyNumView);

		initViewListener();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// View positions are only valid after layout, so the cart icon's window coordinates are
		// saved each time the window gains focus.
		if (hasFocus) {
			int[] location = new int[2];
			iv_shoppingcart.getLocationInWindow(location);
			AppApplication.setShopLocation(location);
		}
	}

	private void initViewListener() {
		// Each index matches the fragment's position in views, so a tap highlights and shows the
		// same tab.
		ll_indiana.setOnClickListener(new TabOnClickListener(0));
		ll_award.setOnClickListener(new TabOnClickListener(1));
		ll_discover.setOnClickListener(new TabOnClickListener(2));
		ll_shoppingcart.setOnClickListener(new TabOnClickListener(3));
		ll_personalcenter.setOnClickListener(new TabOnClickListener(4));
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		views = new ArrayList<Fragment>();
		f_1 = new IndianaFragment();
		// 自动关闭侧边栏拦截事件
		f_1.setOnDrawerOpenListener(vPagerMain);

		f_2 = new AwardFragment();
		Fragment f_3 = new DiscoverFragment();
		f_4 = new ShoppingCartFragment();
		Fragment f_5 = new PersonalCenterFragment();
		views.add(f_1);
		views.add(f_2);
		views.add(f_3);
		views.add(f_4);
		views.add(f_5);
		// The adapter hands out these same instances, so f_1, f_2 and f_4 are the fragments the
		// pager displays.
		vPagerMain.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		// The listener is attached only on the next line, so this selection fires no
		// onPageSelected and NavSelect(0) is called by hand.
		vPagerMain.setCurrentItem(0);
		vPagerMain.setOnPageChangeListener(new MainOnPageChangeListener());
		// A limit of 5 covers every other page, so all five fragments stay created while tabs
		// switch.
		vPagerMain.setOffscreenPageLimit(5);
		NavSelect(0);
		AppApplication.setViewPager(vPagerMain);
	}

	/**
	 * 导航栏切换
	 * 
	 * @param index
	 */
	private void NavSelect(int index) {
		// Every icon and label is first reset to its plain look, so only the chosen tab ends up
		// highlighted; an index outside 0 to 4 leaves every tab plain.
		iv_indiana.setImageResource(R.drawable.duobao);
		iv_award.setImageResource(R.drawable.jiangbei);
		iv_discover.setImageResource(R.drawable.found);
		iv_shoppingcart.setImageResource(R.drawable.buy_car);
		iv_personalcenter.setImageResource(R.drawable.my);

		tv_indiana.setTextColor(getResources().getColor(android.R.color.black));
		tv_award.setTextColor(getResources().getColor(android.R.color.black));
		tv_discover.setTextColor(getResources().getColor(android.R.color.black));
		tv_shoppingcart.setTextColor(getResources().getColor(android.R.color.black));
		tv_personalcenter.setTextColor(getResources().getColor(android.R.color.black));

		switch (index) {
		case 0:
			tv_indiana.setTextColor(getResources().getColor(R.color.normal_yellow_color));
			iv_indiana.setImageResource(R.drawable.duobao_2);
			break;
		case 1:
			tv_award.setTextColor(getResources().getColor(R.color.normal_yellow_color));
			iv_award.setImageResource(R.drawable.jiangbei_2);
			break;
		case 2:
			tv_discover.setTextColor(getResources().getColor(R.color.normal_yellow_color));
			iv_discover.setImageResource(R.drawable.found_2);
			break;
		case 3:
			tv_shoppingcart.setTextColor(getResources().getColor(R.color.normal_yellow_color));
			iv_shoppingcart.setImageResource(R.drawable.buy_car_2);
			break;
		case 4:
			tv_personalcenter.setTextColor(getResources().getColor(R.color.normal_yellow_color));
			iv_personalcenter.setImageResource(R.drawable.my_2);
			break;
		}
	}

	/**
	 * 底部导航栏的点击事件
	 * 
	 */
	private class TabOnClickListener implements View.OnClickListener {

		private int index;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab that is already shown causes no page change, so this call is the
			// only highlight update in that case.
			NavSelect(index);
			vPagerMain.setCurrentItem(index);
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
			// FragmentPagerAdapter calls this only when the manager holds no fragment for the
			// position, and the prebuilt instance is returned.
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
		
		
	}

	/**
	 * 页卡切换监听
	 */
	public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Both swipes and taps reach here; pageIndex drives onKeyDown, and the pager's item
			// field is kept in step with it.
			NavSelect(arg0);
			pageIndex = arg0;
			vPagerMain.item = arg0;
			// 第一页、第二页和购物车被选中时加载网络请求
			if (arg0 == 0) {
				// The data is reloaded on every selection of these pages, not only the first one.
				f_1.getDataFromService();
			}

			if (arg0 == 1) {
				f_2.getDataFromService();
			}

			if (arg0 == 3) {
				f_4.getDataFromService();
			}

		}

	}

	/**
	 * The download service reports through this interface; callback below finishes this activity
	 * when the result is the string "finish".
	 */
	public interface ICallbackResult {
		public abstract void OnBackResult(Object result);

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Goes on only for a parsed, successful reply whose versionCode is higher than the
				// installed one, e.g. installed 3 and server 4.
				if (mGetAppVersion_Res != null && mGetAppVersion_Res.isIsSuccess()) {
					if (currentVersionCode < mGetAppVersion_Res.getData().getVersionCode()) {
						// The update URL is stored in AppApplication even when the dialog is
						// skipped.
						AppApplication.setDownloadURL(mGetAppVersion_Res.getData().getUpdateUrl());
						// The reply can arrive after the activity has started to close, so no
						// dialog is shown then.
						if (isFistComing && !isFinishing()) {
							// 显示更新提示框
							showUpdateDialog();
						}
						isFistComing = false;
					}
				}
				break;
			}
		}
	};

	private void checkNewVersion() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			// Flag 0 asks only for the basic package info, which already holds versionName and
			// versionCode.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			currentVersionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The HTTP call runs off the main thread; its parsed result goes into mGetAppVersion_Res,
		// and message 1 returns control to handler.
		Thread thread = new Thread() {
			public void run() {
				try {
					String resultStr = HttpUtil.doGet(Data.NORMAL_URL + "AppVersion/GetAppVersion?ChannelCode=" + Data.ChannelType);
					mGetAppVersion_Res = gson.fromJson(resultStr, GetAppVersion_Res.class);
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
	}

	private void showUpdateDialog() {
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// These size the dialog at three quarters of the screen width and a third of its height,
		// e.g. 1080 by 1920 gives 810 by 640.
		int width = d.getWidth();
		int height = d.getHeight();
		LayoutInflater inflater = LayoutInflater.from(this); // 获取一个视图填充器
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.my_dialog_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.create();
		// Back presses and outside taps cannot dismiss it; only the two buttons close it.
		dialog.setCancelable(false);
		// The custom view and size are applied after show, once the dialog window has been set up.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.title);
		dialog_title.setText("检测到新版本" + mGetAppVersion_Res.getData().getVersionName());
		TextView dialog_discrip = (TextView) dialogView.findViewById(R.id.discrip);
		dialog_discrip.setText(mGetAppVersion_Res.getData().getCurrVersionDescription());
		dialog.getWindow().setLayout((width / 2) + (width / 4), height / 3);
		LinearLayout btnOK = (LinearLayout) dialogView.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both flags are set so that isDownload() returns true in
				// starDownLoadNewVersionService.
				AppApplication.isDownload = true;
				AppApplication.setDownload(true);
				// 开始下载
				starDownLoadNewVersionService();
				dialog.dismiss();
			}
		});
		LinearLayout btnCancel = (LinearLayout) dialogView.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the update is mandatory, declining closes this activity as well as the
				// dialog.
				if (mGetAppVersion_Res.getData().isMustUpdate()) {
					finish();
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * 开始下載最新版
	 */
	private void starDownLoadNewVersionService() {
		// 下載或無版本更新時都不要重啟服務
		if (isDestroy && AppApplication.isDownload()) {
			// The service is started so that it outlives the binding, then bound so that
			// onServiceConnected can attach the callback and call start.
			Intent it = new Intent(this, DownloadNewVersionService.class);
			startService(it);
			bindService(it, conn, Context.BIND_AUTO_CREATE);
		}
	}
	

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadNewVersionService.DownloadBinder) service;
			isBinded = true;
			// The callback is added before start so that the service can report back from the
			// start of the download.
			binder.addCallback(callback);
			binder.start();
		}
	};

	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			// A constant-first equals also handles a null result.
			if ("finish".equals(result)) {
				MainActivity.this.finish();
			}
		}
	};
	
	/**按键事件监听
	 * @param keyCode
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// only the back key is handled here; volume and the other keys go on to the system
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// On the first page the back key goes to f_1; on other pages it returns to the first page.
		// Returning true consumes the key, so the default back action never runs here.
		if(pageIndex==0){
			f_1.onKeyDown(keyCode, event);
		}else{
			if(keyCode==KeyEvent.KEYCODE_BACK)
				vPagerMain.setCurrentItem(0);
		}
		
		return true;
	}

}
