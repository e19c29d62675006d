/*
 * Runs MainActivity under Robolectric against the server at Data.GetIP() and checks the update
 * dialog and its download, the bottom tab bar and back key, rebuilding after a recreation, and the
 * personal centre and discover pages. Every test opens the screen through startMain, which returns
 * only once the home grid holds items. Views are then found by their shown text with withText and
 * clicked with tap, which climbs to the nearest clickable parent. Where a user is needed, logIn
 * runs first and only sets AppApplication.mUser, so the screen built afterwards sees it. Started
 * screens are read with next, which takes intents off the queue one at a time.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Login_Res;
import com.valrerex.service.DownloadNewVersionService;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

import org.junit.Test;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** The main window: update check, bottom bar, back key, the personal centre and discover tabs. */
public class MainActivityTest extends AppTestBase {

	/**
	 * Starts the main window as WelcomeActivity does and waits for the home grid. Frames run only as the looper idles:
	 * otherwise each layout a 1 ms countdown tick asks for moves Robolectric's clock on, and the ticks never let it idle.
	 */
	public static MainActivity startMain() {
		// setup() takes the activity through create, start and resume but gives it no window
		// focus, so focus is signalled by hand.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onWindowFocusChanged(true);
		// Both checks are needed: the grid may not be found at first, and once found it stays
		// empty until its items are loaded.
		waitUntil(() -> main.findViewById(R.id.gview) != null && ((ViewGroup) main.findViewById(R.id.gview)).getChildCount() > 0);
		return main;
	}

	/** Logs u1 in through User/Login, as LoginActivity does. */
	public static void logIn() {
		com.valrerex.javabean.Login login = new com.valrerex.javabean.Login();
		login.setUserName("13800000001");
		// The password is sent in the form the app uses: Util.Reverse applied to its MD5.
		login.setPassWord(Util.Reverse(Util.getMD5("123456")));
		// The reply's data becomes the app-wide user; an empty reply makes fromJson return null
		// and this line throws.
		AppApplication.mUser = new Gson().fromJson(HttpUtil.doPost(login, Data.GetIP() + "User/Login"), Login_Res.class).getData();
	}

	/** The first shown view under root whose text is the given text. */
	public static View withText(View root, String text) {
		// A view that is not VISIBLE ends the search down that branch, so text inside a GONE or
		// INVISIBLE parent is never matched, even if the child itself is visible.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text counts: searching for "100" does not match a view reading "1000".
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Children are searched in order, depth first, so the first match in layout order wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Taps the view holding the text (its clickable parent takes the click). */
	public static void tap(View root, String text) {
		View v = withText(root, text);
		// The text is the failure message, so a missing view reports which text was not found.
		assertNotNull(text, v);
		// Climbing relies on some ancestor being clickable, as the row or entry layout holding the
		// text is.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		waitUntil(() -> true);
	}

	/** A finger drag over the view from (x0, y0) to (x1, y1). */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		// All events share the down time t and carry event times 10 ms apart, ending with the lift
		// at t + 220; the clock itself is not moved.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Twenty moves step evenly along the line: dragging from (0, 100) to (0, 0), move 5 lands
		// at y = 100 + (0 - 100) * 5 / 20 = 75, and move 20 reaches the end point.
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20,
					y0 + (y1 - y0) * i / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The shown dialog with the text, once it is up. */
	public static View dialogWith(String text) {
		// A one-slot array carries the match out of the lambda, which can only capture effectively
		// final locals.
		View[] found = new View[1];
		waitUntil(() -> {
			// Every shown dialog is rescanned on each check; if several showing dialogs hold the
			// text, the last one in the list is kept.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
					found[0] = d.getWindow().getDecorView();
				}
			}
			return found[0] != null;
		});
		// The decor view is returned so that tap searches only this dialog's content.
		return found[0];
	}

	private static Intent next(MainActivity main) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the started screens in order and yield null once none are left.
		return shadowOf(main).getNextStartedActivity();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** J02: an installed version below the server's offer shows the dialog; OK downloads and installs, then closes. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Version code 0 puts the installed build below any version the server offers, which
		// brings up the update dialog.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		DownloadNewVersionService service = Robolectric.buildService(DownloadNewVersionService.class).create().get();
		// Binding to the download service hands back this service instance's binder, so the
		// activity talks to a running service.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadNewVersionService.class),
				service.onBind(null));
		MainActivity main = startMain();
		tap(dialogWith("检测到新版本1.0"), "立即更新");
		assertEquals(DownloadNewVersionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// The download runs in the background; the test waits until the main screen is finishing
		// before looking for the install request.
		waitUntil(main::isFinishing);
		Intent install = shadowOf(app()).getNextStartedActivity();
		// The install request is recognised by the APK MIME type on its intent.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The same download URL is fetched here and compared byte for byte with update.apk in the
		// app's external files directory, so a partial save fails.
		byte[] offered = new URL(AppApplication.getDownloadURL()).openStream().readAllBytes();
		assertTrue(Arrays.equals(offered, Files.readAllBytes(new File(app().getExternalFilesDir(null), "update.apk").toPath())));
	}

	/** J02: "later" on an update that is not a must closes only the dialog and downloads nothing. */
	@Test
	public void laterKeepsTheApp() {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		MainActivity main = startMain();
		View dialog = dialogWith("检测到新版本1.0");
		tap(dialog, "以后再说");
		// The dialog's decor view no longer being shown proves it was dismissed, while the
		// activity keeps running.
		assertFalse(dialog.isShown());
		assertFalse(main.isFinishing());
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	/** J03: each bottom tab shows its page; back on another tab returns home, on home it asks before leaving. */
	@Test
	public void bottomBarSwitchesTabsAndBackReturnsHome() {
		MainActivity main = startMain();
		// Tabs and titles are parallel arrays by pager index; home has no title to check, hence
		// null.
		int[] tabs = { R.id.ll_indiana, R.id.ll_award, R.id.ll_discover, R.id.ll_shoppingcart, R.id.ll_personalcenter };
		String[] titles = { null, "最新揭晓", "发现", "购物车", "个人中心" };
		// Walking from the last tab down makes every tap move the pager, since home is already
		// current at start, and leaves home selected at the end.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			waitUntil(() -> true);
			assertEquals(i, main.vPagerMain.getCurrentItem());
			if (titles[i] != null) {
				// Fragment i is taken to be the page at pager index i.
				TextView title = main.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.title);
				assertEquals(titles[i], title.getText().toString());
			}
		}
		main.findViewById(R.id.ll_discover).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, main.vPagerMain.getCurrentItem());
		// A second back, now on home, only warns with a toast; the activity does not finish on
		// this press.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("别点了，再点就退出了！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// other keys, such as volume, are left to the system
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	/** After a recreation (a rotation) the tabs load into the fragments shown, and the discover screen holds one list. */
	@Test
	public void recreatedScreensLoadTheirShownFragments() {
		// The first instance is set up and left to settle before recreate builds the second one
		// from it.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		MainActivity main = recreate(first).get();
		// Exactly five fragments, one per tab, are expected; restored fragments plus newly added
		// ones would give more.
		waitUntil(() -> main.getSupportFragmentManager().getFragments().size() == 5);
		main.findViewById(R.id.ll_award).performClick();
		ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.clv_collection)).getRefreshableView();
		// The award list fills its first page of ten records into the fragment that is on screen.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		ActivityController<DiscoverActivity> discover = Robolectric.buildActivity(DiscoverActivity.class).setup();
		settle();
		assertEquals(1, recreate(discover).get().getSupportFragmentManager().getFragments().size());
		settle();
	}

	/** J32: the logged-in user's summary and cart badge; each entry opens its screen. */
	@Test
	public void personalCentreShowsTheUserAndOpensEntries() {
		// logIn comes before startMain so the personal centre is built with a user set.
		logIn();
		MainActivity main = startMain();
		main.findViewById(R.id.ll_personalcenter).performClick();
		View page = main.getSupportFragmentManager().getFragments().get(4).getView();
		waitUntil(() -> texts(page).contains("夺宝达人"));
		// texts lists each view's whole text, so "100" and "1000" must each appear as a text of
		// their own.
		assertTrue(texts(page).containsAll(Arrays.asList("100001", "1000", "200")));
		tap(page, "夺宝记录");
		// next removes each intent, so each check sees only the screen the last tap opened.
		assertEquals(MyDrawRecordActivity.class.getName(), next(main).getComponent().getClassName());
		tap(page, "收货地址");
		assertEquals(AddressListActivity.class.getName(), next(main).getComponent().getClassName());
		page.findViewById(R.id.btnMore).performClick();
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/** J32: logged out, the centre shows the login prompt and the entries lead to login. */
	@Test
	public void loggedOutCentreLeadsToLogin() {
		MainActivity main = startMain();
		main.findViewById(R.id.ll_personalcenter).performClick();
		View page = main.getSupportFragmentManager().getFragments().get(4).getView();
		assertTrue(texts(page).contains("登录后可查看夺宝记录"));
		// The logged-in block llIn is hidden, so withText skips anything inside it.
		assertEquals(View.GONE, page.findViewById(R.id.llIn).getVisibility());
		tap(page, "中奖记录");
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		tap(page, "注册");
		assertEquals(RegisteActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/** J22: the discover links from LinkItem/Find; a tap opens the link, the share-order link opens my share orders. */
	@Test
	public void discoverListsLinksAndOpensThem() {
		MainActivity main = startMain();
		main.findViewById(R.id.ll_discover).performClick();
		View page = main.getSupportFragmentManager().getFragments().get(2).getView();
		waitUntil(() -> texts(page).contains("常见问题"));
		tap(page, "常见问题");
		assertEquals(Data.SERVER + "Mobile/CommPage/Faq/", next(main).getStringExtra("URL"));
		tap(page, "晒单分享");
		assertEquals(MyShareOrderActivity.class.getName(), next(main).getComponent().getClassName());
	}
}
