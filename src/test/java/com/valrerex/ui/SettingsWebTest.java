package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.lanveto.dbly.R;
import com.lanveto.dbly.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXStandIn;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.util.SharedPreferencesUserHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/** Settings (entries, version check, log out), the web pages with their JS bridge, sharing. */
public class SettingsWebTest extends ScreenTest {

	@After
	public void resetWeChat() {
		WXStandIn.reset();
	}

	/** The page the web screen loads, checked to be one the server serves. */
	private static String page(Activity web) {
		// The URL must be served by the stub server, and the web host prefix is cut off. For
		// example, host + "CommPage/Faq/u1" gives "CommPage/Faq/u1".
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertNotNull(url, fetch(url));
		return url.substring(Data.GetWebIP().length());
	}

	private static Object bridge(WebViewActivity w, String method) throws Exception {
		// Looks up the object registered under "android" and invokes the named method by
		// reflection with no arguments, as a page's script call would.
		Object js = shadowOf((WebView) w.findViewById(R.id.webview)).getJavascriptInterface("android");
		js.getClass().getMethod(method).invoke(js);
		return js;
	}

	@Test
	public void settingsEntriesThenLogOut() {
		login("13800000001");
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(s, R.id.llUserGuid);
		assertEquals("CommPage/UserGuid/u1", page(next(s, WebViewActivity.class)));
		click(s, R.id.llFaq);
		assertEquals("CommPage/Faq/u1", page(next(s, WebViewActivity.class)));
		click(s, R.id.llRule);
		// Rule, agreement and about-us have their own activity classes but load their pages in the
		// same way, with the user's ID at the end.
		assertEquals("CommPage/Rule/u1", page(next(s, RuleActivity.class)));
		click(s, R.id.llAgreement);
		assertEquals("CommPage/Agreement/u1", page(next(s, AgreementActivity.class)));
		click(s, R.id.llAboutUs);
		assertEquals("CommPage/AboutUs/u1", page(next(s, AboutUsActivity.class)));
		click(s, R.id.llCheckVersion);
		waitUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		// An HTML error page in place of JSON must give the failure toast and close the checking
		// dialog.
		server.answer("AppVersion/GetAppVersion", "<html>502 Bad Gateway</html>");
		click(s, R.id.llCheckVersion);
		// The dialog is captured right after the click, before the reply closes it.
		Dialog checking = ShadowDialog.getLatestDialog();
		waitUntil(() -> "网络或服务器故障，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()) && !checking.isShowing());

		Robolectric.buildActivity(MainActivity.class).setup(); // its cart badge, which the logout clears
		click(s, R.id.btnLogout);
		assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(AppApplication.isLogin());
		// Log out clears the stored user ID to an empty string.
		assertEquals("", new SharedPreferencesUserHelper(s).GetUserID());
		assertEquals("0", AppApplication.getBuyNumView().getText().toString());
		assertEquals(View.INVISIBLE, AppApplication.getBuyNumView().getVisibility());
		SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A settings screen built after log out hides the log out button.
		assertEquals(View.GONE, out.findViewById(R.id.btnLogout).getVisibility());
	}

	@Test
	public void clearCacheEmptiesTheImageCaches() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("pic", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		String url = Data.SERVER + "img/p1.png";
		// The disk cache must accept the entry, or the check that it was removed would prove
		// nothing.
		assertTrue(loader.getDiskCache().save(url, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null));
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(s, R.id.llClean);
		Dialog clearing = ShadowDialog.getLatestDialog();
		assertTrue(clearing.isShowing());
		waitUntil(() -> !clearing.isShowing());
		// Both the memory and the disk cache are empty after the clearing dialog closes.
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertNull(loader.getDiskCache().get(url));
	}

	@Test
	public void pointCentrePageAndItsBridge() throws Exception {
		login("13800000003");
		// as the personal centre starts it (earn coins; novice tasks and feedback the same way)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("URL", Data.GetWebIP() + "CommPage/PointCenter/u3");
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("CommPage/PointCenter/u3", page(w));
		// These pages are fetched directly, not opened here.
		assertTrue(fetch(Data.GetWebIP() + "CommPage/RookieMission/u3").contains("新手任务"));
		assertTrue(fetch(Data.GetWebIP() + "CommPage/Feedback/u3").contains("意见反馈"));
		bridge(w, "recharge");
		assertEquals(RechargeActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		bridge(w, "shoppingcart");
		Intent cart = shadowOf(w).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		// The cart action opens MainActivity with TYPE 3.
		assertEquals(3, cart.getIntExtra("TYPE", -1));
		bridge(w, "rebat");
		ShareActivity share = next(w, ShareActivity.class);
		assertNotNull(share);
		// a link on the same site opens a new page for this user; another site opens outside
		shadowOf((WebView) w.findViewById(R.id.webview)).getWebViewClient()
				.shouldOverrideUrlLoading((WebView) w.findViewById(R.id.webview), Data.GetWebIP() + "CommPage/Faq/");
		assertEquals("CommPage/Faq/u3", page(next(w, WebViewActivity.class)));
		shadowOf((WebView) w.findViewById(R.id.webview)).getWebViewClient()
				.shouldOverrideUrlLoading((WebView) w.findViewById(R.id.webview), "https://example.org/x");
		assertEquals(Intent.ACTION_VIEW, shadowOf(w).getNextStartedActivity().getAction());
	}

	@Test
	public void shareThroughWeChatQqAndWeibo() {
		login("13800000001");
		ShareActivity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
		click(s, R.id.llWX);
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		click(s, R.id.llWB);
		assertEquals("请先安装新浪微博客户端！", ShadowToast.getTextOfLatestToast());
		// The QQ and QZone clicks are checked only for completing without an exception.
		click(s, R.id.llQQ);
		click(s, R.id.llQQZ);
		WXStandIn.installed = true;
		click(s, R.id.llPYQ);
		// The WeChat entry is started from the application, so the intent is read from the
		// application's shadow, not from the share screen.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void homeShortcutsJoinQqGroupAndOpenWeChat() {
		MainActivity main = MainActivityTest.startMain();
		click(main, R.id.jiaqun);
		// The QQ group shortcut starts an intent whose data uses the mqqopensdkapi scheme.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
		click(main, R.id.weixinkefu);
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		WXStandIn.installed = true;
		click(main, R.id.weixinkefu);
		assertEquals("已复制公众号examplemall", ShadowToast.getTextOfLatestToast());
		// With WeChat present the shortcut copies the account name and starts an activity in the
		// com.tencent.mm package.
		assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}
}
