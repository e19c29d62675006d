/*
 * Drives GoodsDetailActivity for periods that are selling, counting down or announced, and checks
 * its record paging, cart buttons and the link to the newest period. detail starts the screen for
 * a period ID with the KEYWORDS extra, as the app's callers do, once home() has brought
 * MainActivity up. It then waits until the name is filled and the pull layout has a height. The
 * shared helpers come from KindActivityTest, and the cart checks read MainActivity's pager through
 * AppApplication.getViewPager.
 */
package com.valrerex.ui;

import static com.valrerex.ui.KindActivityTest.drag;
import static com.valrerex.ui.KindActivityTest.find;
import static com.valrerex.ui.KindActivityTest.home;
import static com.valrerex.ui.KindActivityTest.logIn;
import static com.valrerex.ui.KindActivityTest.next;
import static com.valrerex.ui.KindActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveto.dbly.R;
import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.util.HttpUtil;
import com.valrerex.view.PullToRefreshLayout;
import com.valrerex.widget.BadgeView;
import com.valrerex.widget.CustomProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** J09, J12-J14, J19, J20: a product period's detail (GoodsDetailActivity). */
public class GoodsDetailActivityTest extends AppTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The detail of the period, started with the extra the app's callers put, once it has loaded. */
	static GoodsDetailActivity detail(String periodId) {
		home();
		GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("KEYWORDS", periodId)).setup().get();
		// A measured height is needed because the drags below are placed relative to the layout's
		// height.
		waitUntil(() -> text(d, R.id.Name).length() > 0 && d.findViewById(R.id.refresh_view).getHeight() > 0);
		return d;
	}

	@Test
	public void homeGridOpensTheSellingPeriodWithProgressAndRecords() {
		Activity main = home();
		GridView grid = main.findViewById(R.id.gview);
		waitUntil(() -> grid.getCount() > 0);
		grid.performItemClick(null, 0, 0);
		// next checks that the grid tap started GoodsDetailActivity and builds it from that
		// intent.
		GoodsDetailActivity d = next(main, GoodsDetailActivity.class);
		waitUntil(() -> text(d, R.id.Name).length() > 0);
		assertEquals("第3期 智能手机 5.5英寸 64G 金色", text(d, R.id.Name));
		assertEquals("进行中", text(d, R.id.StateText));
		assertEquals("120", text(d, R.id.shengyu));
		assertEquals(60, ((CustomProgressBar) d.findViewById(R.id.jinduBar)).getProgress());
		assertEquals(3, ((ListView) d.findViewById(R.id.lv_Data)).getCount());
		assertEquals(3, find(d.findViewById(R.id.home_gallery), ViewPager.class).getAdapter().getCount());
	}

	@Test
	public void countingDownPeriodShowsTheCountdownWithPaddedMilliseconds() {
		GoodsDetailActivity d = detail("pp0042");
		assertEquals("即将揭晓", text(d, R.id.StateText));
		assertTrue(d.findViewById(R.id.daojishi).isShown());
		waitUntil(() -> text(d, R.id.fen).length() > 0);
		// Either 14 or 15 is accepted, depending on how much of the countdown has run before the
		// first tick.
		assertTrue(text(d, R.id.fen).matches("1[45]"));
		// The inner timer is created on d and onTick is called by hand, so the formatting can be
		// checked without real time passing.
		GoodsDetailActivity.MyTimer timer = d.new MyTimer(1, 1);
		// 61045 ms is 1 minute, 1 second and 45 ms, which shows as 01, 01 and 045.
		timer.onTick(61045);
		assertEquals("01:01:045", text(d, R.id.fen) + ":" + text(d, R.id.miao) + ":" + text(d, R.id.haomiao));
		// 60010 leaves 10 ms, padded to three digits as 010; 60005 gives 005.
		timer.onTick(60010);
		assertEquals("010", text(d, R.id.haomiao));
		timer.onTick(60005);
		assertEquals("005", text(d, R.id.haomiao));
	}

	@Test
	public void announcedPeriodShowsWinnerAnnounceTimeAndLuckyNumber() {
		GoodsDetailActivity d = detail("pp0052");
		assertEquals("已揭晓", text(d, R.id.StateText));
		assertEquals("一元梦想家", text(d, R.id.luckyName));
		assertEquals("(武汉)", text(d, R.id.IPplace));
		// Only the shape of the announce time is checked, not its value.
		assertTrue(text(d, R.id.jiexiaoTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text(d, R.id.luckyNum).matches("1000\\d{4}"));
	}

	@Test
	public void winnerNumbersDialogListsThemWithTheLuckyOneInRed() {
		GoodsDetailActivity d = detail("pp0052");
		// Tapping the participation count opens the dialog of that user's numbers.
		d.findViewById(R.id.CanyuNum).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("进口零食大礼包", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		GridView grid = dialog.findViewById(R.id.gvNum);
		// The grid holds as many numbers as the count that was tapped.
		assertEquals(Integer.parseInt(text(d, R.id.CanyuNum)), grid.getAdapter().getCount());
		int red = d.getResources().getColor(R.color.red);
		int reds = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView no = grid.getAdapter().getView(i, null, grid).findViewById(R.id.NameNum);
			// Exactly one number must be drawn in red, and it must be the lucky number.
			if (no.getCurrentTextColor() == red) {
				reds++;
				assertEquals(text(d, R.id.luckyNum), no.getText().toString());
			}
		}
		assertEquals(1, reds);
	}

	@Test
	public void participationRecordsLoadMoreUntilTheEndAndRefreshStartsOver() {
		Map<String, String> pay = new HashMap<String, String>();
		pay.put("UserID", "u3");
		pay.put("OrderDetails", "P012|1");
		for (int i = 0; i < 9; i++) {
			// Nine orders by u3 add records, so the first page shows 10 and loading more adds the
			// eleventh.
			HttpUtil.doPost(pay, Data.GetIP() + "Order/Pay");
		}
		GoodsDetailActivity d = detail("pp0121");
		ListView records = d.findViewById(R.id.lv_Data);
		assertEquals(10, records.getCount());
		PullToRefreshLayout layout = d.findViewById(R.id.refresh_view);
		// Scrolling to the bottom first is what lets an upward drag load more instead of scrolling
		// the content.
		d.findViewById(R.id.scrollContent).scrollTo(0, 100000);
		// A drag from near the bottom to near the top pulls up, asking for the next page.
		drag(layout, layout.getHeight() - 10, 10);
		waitUntil(() -> records.getCount() == 11);
		// The next drag waits until the footer is back to its idle text and layout has settled.
		waitUntil(() -> "上拉加载更多".equals(text(d, R.id.loadstate_tv)) && !records.isLayoutRequested());
		d.findViewById(R.id.scrollContent).scrollTo(0, 100000);
		drag(layout, layout.getHeight() - 10, 10);
		// Nothing more is left, so the toast shows and the count stays at 11.
		waitUntil(() -> "已经到底！".equals(toast()));
		assertEquals(11, records.getCount());
		d.findViewById(R.id.scrollContent).scrollTo(0, 0);
		waitUntil(() -> "上拉加载更多".equals(text(d, R.id.loadstate_tv)));
		// Back at the top, a drag downward refreshes to the first page of 10.
		drag(layout, 10, layout.getHeight() - 10);
		waitUntil(() -> records.getCount() == 10);
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.home_gallery)).getChildCount());
	}

	@Test
	public void addToCartNeedsLoginThenAddsTenOfATenYuanPeriodAndBuyNowOpensTheCart() {
		GoodsDetailActivity d = detail("pp0081");
		// Without a login, the cart button opens LoginActivity instead of adding.
		d.findViewById(R.id.inputShopCar).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// logIn posts the login directly and sets AppApplication.mUser, without any screen.
		logIn("13800000001");
		d.findViewById(R.id.inputShopCar).performClick();
		BadgeView badge = find(d.findViewById(R.id.shopcar).getRootView(), BadgeView.class);
		waitUntil(() -> "1".equals(badge.getText().toString()) && badge.isShown());
		assertEquals("添加到购物车成功！", toast());
		// The server cart shows a total of 10, since a ten-yuan period is added ten at a time.
		assertTrue(HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetListByUserId?UserID=u1").contains("\"TotalNum\":10"));
		d.findViewById(R.id.gotoShopCar).performClick();
		waitUntil(d::isFinishing);
		// gotoShopCar finishes the detail and moves the main pager to item 3, the cart tab.
		assertEquals(3, AppApplication.getViewPager().getCurrentItem());
	}

	@Test
	public void goToTheNewestPeriodOfTheProduct() {
		GoodsDetailActivity d = detail("pp0052");
		d.findViewById(R.id.goBuy).performClick();
		// goBuy finishes this detail at once and starts a new one for the same product's newest
		// period.
		assertTrue(d.isFinishing());
		GoodsDetailActivity newest = next(d, GoodsDetailActivity.class);
		waitUntil(() -> text(newest, R.id.Name).length() > 0);
		assertEquals("第3期 进口零食大礼包", text(newest, R.id.Name));
		assertEquals("进行中", text(newest, R.id.StateText));
	}

	@Test
	public void cartIconOpensTheCartTab() {
		GoodsDetailActivity d = detail("pp0013");
		d.findViewById(R.id.shopcar).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, AppApplication.getViewPager().getCurrentItem());
		assertTrue(d.isFinishing());
	}

	/** A detail left before its answers arrive drops them. */
	@Test
	public void leavingBeforeTheAnswersDropsThem() {
		home();
		// The detail is destroyed before its requests are answered; settle lets the late answers
		// arrive, and the test passes as long as handling them throws nothing.
		Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("KEYWORDS", "pp0013")).setup()
				.pause().stop().destroy();
		settle();
	}
}
