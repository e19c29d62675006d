/*
 * Starts the app and holds its global state in static fields. onCreate initialises ImageLoader and
 * the WeChat API before any screen runs, then reads device and package details. Other classes read
 * and replace the current user, third-party login data, the recharge record, the cart badge, the
 * pager and the cart icon position through these statics. Everything here lives only as long as
 * the process.
 */
package com.valrerex.constants;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrerex.javabean.LoginThirdParty;
import com.valrerex.javabean.Recharge;
import com.valrerex.model.UserInfo;
import com.valrerex.view.CustomViewPager;
import com.valrerex.widget.BadgeView;

/**
 * 应用程序入口：全局的用户、设备信息、购物车角标、微信api
 */
public class AppApplication extends Application {

	/** 微信AppID */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Set in onCreate, so it is null before the Application starts.
	 */
	public static Context application;
	/** 当前登录用户 */
	public static UserInfo mUser = new UserInfo();
	/** 第三方登录信息 */
	public static LoginThirdParty mLoginEntity = new LoginThirdParty();
	/** 充值/微信支付信息 */
	public static Recharge mRecharge = new Recharge();
	/**
	 * Created and registered in onCreate with WX_APP_ID.
	 */
	public static IWXAPI api;

	/** 设备信息，每个请求都带上 */
	public static String appName;
	public static String NativePhoneNumber;
	public static String SDKVersion;
	public static String versionName;
	public static String deviceid;

	/** 是否正在下载新版本 */
	public static boolean isDownload;
	private static String downloadURL;
	/** 微信订单支付是否成功 */
	private static boolean WXpay;
	/** 购物车角标 */
	private static BadgeView buyNumView;
	/**
	 * Held statically through setViewPager, so it outlives the screen that set it until it is
	 * replaced.
	 */
	private static CustomViewPager viewPager;
	/** 购物车图标的位置 */
	public static int[] shopCartLocation;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// ImageLoader must be initialised here, before any adapter calls displayImage. The pool
		// runs at priority 3, two below normal. The disk cache holds 50 × 1024 × 1024 = 52,428,800
		// bytes. LIFO loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		// The API object is created and registered once per process with the same id.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
		// This is set before the try block, so it is filled in even when the lookups below fail.
		SDKVersion = String.valueOf(Build.VERSION.SDK_INT);
		// Any exception here is printed and stops the block. If getDeviceId throws, appName and
		// versionName are already set, but deviceid and NativePhoneNumber stay null.
		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
			appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
			versionName = pkg.versionName;
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId();
			NativePhoneNumber = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isLogin() {
		// Logged in means a user object with a non-empty ID. The default UserInfo counts as logged
		// out until its ID is set.
		return mUser != null && !TextUtils.isEmpty(mUser.getID());
	}

	public static boolean isDownload() {
		return isDownload;
	}

	public static void setDownload(boolean download) {
		isDownload = download;
	}

	public static String getDownloadURL() {
		return downloadURL;
	}

	public static void setDownloadURL(String url) {
		downloadURL = url;
	}

	public static boolean isWXpay() {
		return WXpay;
	}

	public static void setWXpay(boolean wXpay) {
		WXpay = wXpay;
	}

	public static BadgeView getBuyNumView() {
		return buyNumView;
	}

	public static void setBuyNumView(BadgeView view) {
		buyNumView = view;
	}

	public static CustomViewPager getViewPager() {
		return viewPager;
	}

	public static void setViewPager(CustomViewPager pager) {
		viewPager = pager;
	}

	public static void setShopLocation(int[] location) {
		shopCartLocation = location;
	}
}
