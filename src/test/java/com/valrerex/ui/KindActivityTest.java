/*
 * Drives KindActivity, the period list reached from the home tab's buttons, the drawer's
 * categories and the search box. It also holds the helpers that the other catalogue tests import
 * statically. Each test starts from home() and uses next to build KindActivity from the intent
 * MainActivity recorded; names waits until the list holds the expected count and has laid out.
 * Paging is done by selecting a row, waiting for layout and scroll to settle, and then dragging
 * with made-up touch events, with toasts read for end-of-list and refusal messages. Cart adds go
 * through each row's inputLayout and are checked against the server and both badges.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;
import com.valrerex.AppTestBase;
import com.valrerex.adapter.KindListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddShoppingCart;
import com.valrerex.javabean.Login;
import com.valrerex.javabean.Login_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;
import com.valrerex.widget.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J06-J08, J11: the product-period lists reached from the home tab (KindActivity). */
public class KindActivityTest extends AppTestBase {

	// ---- helpers, also used by the other catalogue tests ----

	static Activity home() {
		// Waits until the grid view exists, so callers can use the home tab's views at once.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> main.findViewById(R.id.gview) != null);
		return main;
	}

	/** The screen the activity asked to start (the intent it built), brought up. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the recorded intent, so each call returns the next screen
		// started.
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class is checked before the screen is built, so a wrong screen fails here with a
		// clear message.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The short class name together with the extras gives a compact string to compare whole.
		return i.getComponent().getShortClassName() + " " + i.getExtras();
	}

	static void logIn(String phone) {
		Login l = new Login();
		l.setUserName(phone);
		// The password posted is Util.Reverse of the MD5 of 123456, the password the seeded phones
		// log in with in AccountTest.
		l.setPassWord(Util.Reverse(Util.getMD5("123456")));
		// The server's reply is parsed straight into AppApplication.mUser, which logs in without
		// any screen.
		AppApplication.mUser = new Gson().fromJson(HttpUtil.doPost(l, Data.GetIP() + "User/Login"), Login_Res.class).getData();
	}

	/** A finger drag over the view from y0 to y1 (pull down: y0 < y1). */
	static void drag(View v, float y0, float y1) {
		// All events share t as their down time, so the view sees one gesture.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int k = 1; k <= 20; k++) {
			// Twenty evenly spaced moves, 10 ms apart: for y0 = 10 and y1 = 110, step k is at 10 +
			// 100 * k / 20, so the first move is at 15 and the last at 110.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 20, 0));
		}
		// The up comes at t + 300, after the last move at t + 200, and ends at y1.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y1, 0));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Depth-first search that checks v itself first and returns the first match, or null when no
	 * view of that class exists.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		// For a view that is not a group the loop ends at once, and null is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	// ---- this screen ----

	private static KindActivity openFromHome(Activity main, int button) {
		main.findViewById(button).performClick();
		return next(main, KindActivity.class);
	}

	private static PullToRefreshListView ptr(Activity kind) {
		return kind.findViewById(R.id.clv_collection);
	}

	/** The product names of the rows shown, once count rows are shown. */
	private static List<String> names(Activity kind, int count) {
		ListView lv = ptr(kind).getRefreshableView();
		// The count, the children and the finished layout are all waited on, so the children read
		// below are the laid-out rows.
		waitUntil(() -> lv.getCount() == count && lv.getChildCount() > 0 && !lv.isLayoutRequested());
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// A row's first text is the product name.
			out.add(texts(lv.getChildAt(i)).get(0));
		}
		return out;
	}

	@Test
	public void tenYuanButtonListsTheTenYuanArea() {
		KindActivity kind = openFromHome(home(), R.id.shiyuan);
		assertEquals(Arrays.asList("话费充值卡 100元", "移动电源 10000mAh", "声波电动牙刷"), names(kind, 3));
	}

	@Test
	public void drawerCategoryListsItsPeriodsAndOpensTheTappedOne() {
		Activity main = home();
		((ListView) main.findViewById(R.id.left_listview)).performItemClick(null, 3, 3);
		KindActivity kind = next(main, KindActivity.class);
		assertEquals("手机平板", texts(kind.findViewById(R.id.title)).get(0));
		assertEquals(Arrays.asList("智能手机 5.5英寸 64G 金色", "平板电脑 10英寸 WiFi版"), names(kind, 2));
		ListView lv = ptr(kind).getRefreshableView();
		// Tapping the second row starts the detail with KEYWORDS set to that row's period ID.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The package prefix is stripped so the comparison stays short.
		assertEquals("GoodsDetailActivity Bundle[{KEYWORDS=pp0021}]", started(kind).replace("com.valrerex.ui.", ""));
	}

	@Test
	public void searchListsMatchingNamesAndEmptySearchOnlyWarns() {
		Activity main = home();
		main.findViewById(R.id.sechImg).performClick();
		// An empty search shows only the toast and starts no activity.
		assertEquals("请输入搜索内容！", toast());
		((EditText) main.findViewById(R.id.findEdit)).setText("手机");
		KindActivity kind = openFromHome(main, R.id.sechImg);
		assertEquals(Arrays.asList("智能手机 5.5英寸 64G 金色"), names(kind, 1));
	}

	@Test
	public void searchFindingNothingLeavesTheCartBadges() {
		logIn("13800000001");
		AddShoppingCart add = new AddShoppingCart();
		add.setUserID("u1");
		add.setProductPeriodID("pp0013");
		add.setCount(1);
		// One item is put in the cart so both badges have a value of 1 to keep.
		HttpUtil.doPost(add, Data.GetIP() + "ShoppingCart/Add");
		Activity main = home();
		BadgeView mainBadge = AppApplication.getBuyNumView();
		waitUntil(() -> "1".equals(mainBadge.getText().toString()) && mainBadge.getVisibility() == View.VISIBLE);
		((EditText) main.findViewById(R.id.findEdit)).setText("不存在的东西");
		KindActivity kind = openFromHome(main, R.id.sechImg);
		BadgeView badge = find(kind.findViewById(R.id.btnMore).getRootView(), BadgeView.class);
		// The search finds nothing, and the list's badge still shows the cart's count of 1.
		waitUntil(() -> "无数据！".equals(toast()) && "1".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", mainBadge.getText().toString());
		assertEquals(View.VISIBLE, mainBadge.getVisibility());
	}

	@Test
	public void allProductsLoadMoreToTheEndAndRefreshToPageOne() {
		KindActivity kind = openFromHome(home(), R.id.quanbu);
		assertEquals("智能手机 5.5英寸 64G 金色", names(kind, 10).get(0));
		PullToRefreshListView ptr = ptr(kind);
		ListView lv = ptr.getRefreshableView();
		// Selecting the last row of the first page brings the list to its end; a ptr scrollY of 0
		// means no pull is in progress.
		lv.setSelection(9);
		waitUntil(() -> lv.getLastVisiblePosition() == 9 && ptr.getScrollY() == 0 && !lv.isLayoutRequested());
		drag(ptr, ptr.getHeight() - 10, 10);
		// Pulling up loads the next page, taking the list from 10 to 12 rows.
		waitUntil(() -> lv.getCount() == 12);
		// Clearing the toasts means the end-of-list toast waited on next can only come from this
		// drag.
		ShadowToast.reset();
		lv.setSelection(11);
		waitUntil(() -> lv.getLastVisiblePosition() == 11 && ptr.getScrollY() == 0 && !lv.isLayoutRequested());
		drag(ptr, ptr.getHeight() - 10, 10);
		waitUntil(() -> "已经到底！".equals(toast()));
		// Nothing more is left, so the count stays at 12.
		assertEquals(12, lv.getCount());
		lv.setSelection(0);
		waitUntil(() -> lv.getFirstVisiblePosition() == 0 && ptr.getScrollY() == 0 && !lv.isLayoutRequested());
		drag(ptr, 10, ptr.getHeight() - 10);
		// Pulling down from the top refreshes back to page one of 10 rows.
		waitUntil(() -> lv.getCount() == 10);
	}

	@Test
	public void rowAddsToCartWithBadgeAfterLoginAndCartButtonOpensTheCartTab() {
		Activity main = home();
		KindActivity kind = openFromHome(main, R.id.shiyuan);
		names(kind, 3);
		View add = ptr(kind).getRefreshableView().getChildAt(0).findViewById(R.id.inputLayout);
		add.performClick();
		// Without a login the row's add opens LoginActivity instead of adding.
		assertEquals(LoginActivity.class.getName(), shadowOf(kind).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000001");
		add.performClick();
		BadgeView badge = find(kind.findViewById(R.id.btnMore).getRootView(), BadgeView.class);
		waitUntil(() -> "1".equals(badge.getText().toString()) && badge.isShown());
		assertEquals("添加到购物车成功！", toast());
		kind.findViewById(R.id.btnMore).performClick();
		// btnMore finishes the list and moves the main pager to item 3, the cart tab.
		assertTrue(kind.isFinishing());
		assertEquals(3, AppApplication.getViewPager().getCurrentItem());
	}

	/** Two rows tapped at once each add their own product; a success handled after a failed add still shows as a success. */
	@Test
	public void quickAddsEachAddTheirOwnProduct() throws Exception {
		logIn("13800000001");
		KindActivity kind = openFromHome(home(), R.id.shiyuan);
		names(kind, 3);
		ListView lv = ptr(kind).getRefreshableView();
		lv.getChildAt(0).findViewById(R.id.inputLayout).performClick();
		lv.getChildAt(1).findViewById(R.id.inputLayout).performClick();
		// answered is called once both taps are sent, so both adds are answered before either is
		// handled; each must still add its own product.
		answered(KindListAdapter.class);
		waitUntil(() -> true);
		// The server's cart must hold both products, not one product twice.
		String cart = HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetListByUserId?id=u1");
		assertTrue(cart.contains("话费充值卡 100元") && cart.contains("移动电源 10000mAh"));
		// the third row is added, then a second add fails, both answered before either is handled
		ShadowToast.reset();
		lv.getChildAt(2).findViewById(R.id.inputLayout).performClick();
		answered(KindListAdapter.class);
		// After the third row's add has been answered, the next add gets an HTML error page.
		server.answer("ShoppingCart/Add", "<html>502 Bad Gateway</html>");
		lv.getChildAt(0).findViewById(R.id.inputLayout).performClick();
		answered(KindListAdapter.class);
		// The third successful add brings the badge to 3 even though a failed add comes after it.
		waitUntil(() -> "3".equals(AppApplication.getBuyNumView().getText().toString()));
		// showedToast finds the success toast among all shown, while the latest toast is the
		// failure.
		assertTrue(ShadowToast.showedToast("添加到购物车成功！"));
		assertEquals("网络或服务器故障，请稍后再试！", toast());
	}

	/** Refusals without data, of a page more and of the first page, show the server's message; a reply arriving after the list is closed is dropped. */
	@Test
	public void refusalShowsItsMessageAndLateRepliesAreDropped() {
		KindActivity kind = openFromHome(home(), R.id.quanbu);
		names(kind, 10);
		// Every page query from here on is refused with a message and no data.
		server.answer("ProductPeriod/QueryByPage", "{\"IsSuccess\":false,\"Message\":\"系统维护中\"}");
		PullToRefreshListView ptr = ptr(kind);
		ListView lv = ptr.getRefreshableView();
		lv.setSelection(9);
		waitUntil(() -> lv.getLastVisiblePosition() == 9 && ptr.getScrollY() == 0 && !lv.isLayoutRequested());
		drag(ptr, ptr.getHeight() - 10, 10);
		waitUntil(() -> "系统维护中".equals(toast()));
		ShadowToast.reset();
		lv.setSelection(0);
		waitUntil(() -> lv.getFirstVisiblePosition() == 0 && ptr.getScrollY() == 0 && !lv.isLayoutRequested());
		drag(ptr, 10, ptr.getHeight() - 10);
		waitUntil(() -> "系统维护中".equals(toast()));
		server.reset();
		// A new list built from the same intent is destroyed before its first reply arrives;
		// settle lets that reply arrive so it can be dropped.
		ActivityController<KindActivity> c = Robolectric.buildActivity(KindActivity.class, kind.getIntent()).setup();
		c.pause().stop().destroy();
		settle();
	}
}
