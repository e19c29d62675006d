/*
 * Checks the pages that a period's detail screen opens: the calculation, introduction and rule web
 * pages, the past periods list and the share orders. Each test gets a detail screen for a product
 * id from detail, clicks one control and inspects the screen that the click started. The stub
 * server's data decides the expected rows and texts. webPage and shareTexts hold the repeated
 * steps of reading the loaded URL and waiting for a laid-out list.
 */
package com.valrerex.ui;

import static com.valrerex.ui.GoodsDetailActivityTest.detail;
import static com.valrerex.ui.KindActivityTest.find;
import static com.valrerex.ui.KindActivityTest.home;
import static com.valrerex.ui.KindActivityTest.logIn;
import static com.valrerex.ui.KindActivityTest.next;
import static com.valrerex.ui.KindActivityTest.started;
import static com.valrerex.ui.KindActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;
import com.valrerex.AppTestBase;
import com.valrerex.constants.Data;

import org.junit.Test;

import java.util.List;

/** J16-J18: the web pages, past periods and share orders reached from a period's detail. */
public class ProductPagesTest extends AppTestBase {

	/**
	 * Returns the URL last loaded into the first WebView under the web screen's decor view, so
	 * callers compare the full address with the web host included. The screen must not have
	 * finished on start.
	 */
	private static String webPage(Activity from) {
		WebViewActivity web = next(from, WebViewActivity.class);
		assertFalse(web.isFinishing());
		return shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}

	@Test
	public void calculationRulesAndIntroductionOpenInTheWebView() {
		GoodsDetailActivity d = detail("pp0052");
		d.findViewById(R.id.jisuanxq).performClick();
		assertEquals(Data.GetWebIP() + "CommPage/ComputeResult/pp0052", webPage(d));
		d.findViewById(R.id.btnMore).performClick();
		assertEquals(Data.GetWebIP() + "CommPage/productIntroduction/", webPage(d));
		// The rule page needs a user. Before logIn the click starts LoginActivity. After it, the
		// same click loads the rule page ending in the user's ID, u1 for this phone.
		d.findViewById(R.id.guize).performClick();
		assertTrue(started(d).startsWith("com.valrerex.ui.LoginActivity"));
		logIn("13800000001");
		d.findViewById(R.id.guize).performClick();
		assertEquals(Data.GetWebIP() + "CommPage/Rule/u1", webPage(d));
	}

	@Test
	public void pastPeriodsListTheAnnouncedOnesAndOpenThem() {
		GoodsDetailActivity d = detail("pp0053");
		d.findViewById(R.id.wangqijiexiao).performClick();
		WangQiActivity past = next(d, WangQiActivity.class);
		ListView lv = past.findViewById(R.id.lv_list);
		// The count and the child count must both reach 2 and no layout may be pending, or
		// getChildAt can return null or rows not yet bound.
		waitUntil(() -> lv.getCount() == 2 && lv.getChildCount() == 2 && !lv.isLayoutRequested());
		assertEquals("第2期", texts(lv.getChildAt(0)).get(0));
		assertEquals("一元梦想家", texts(lv.getChildAt(0)).get(4));
		// Clicking the second row, position 1, opens the detail of the earlier period pp0051
		// instead of the current pp0053.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("com.valrerex.ui.GoodsDetailActivity Bundle[{KEYWORDS=pp0051}]", started(past));
	}

	@Test
	public void pastPeriodsOfAProductWithNoneCloseWithANotice() {
		GoodsDetailActivity d = detail("pp0021");
		d.findViewById(R.id.wangqijiexiao).performClick();
		WangQiActivity past = next(d, WangQiActivity.class);
		// For a product with no announced periods, the list screen finishes itself and only a
		// toast remains.
		waitUntil(past::isFinishing);
		assertEquals("无数据！", toast());
	}

	@Test
	public void pastPeriodsRefusedWithoutDataShowTheServersMessage() {
		GoodsDetailActivity d = detail("pp0053");
		d.findViewById(R.id.wangqijiexiao).performClick();
		// The answer is registered after the click but before the list screen is set up, so the
		// screen's first request for past periods meets the refusal.
		server.answer("ProductPeriodHistory/PastOpenByPage", "{\"IsSuccess\":false,\"Message\":\"往期维护中\"}");
		next(d, WangQiActivity.class);
		waitUntil(() -> "往期维护中".equals(toast()));
	}

	private static List<String> shareTexts(Activity shares, int rows) {
		// The pull-to-refresh widget wraps the ListView that holds the rows, so counts and
		// children are read from getRefreshableView.
		ListView lv = ((PullToRefreshListView) shares.findViewById(R.id.pullToRefresh)).getRefreshableView();
		waitUntil(() -> lv.getCount() == rows && lv.getChildCount() > 0 && !lv.isLayoutRequested());
		return texts(lv);
	}

	@Test
	public void shareOrdersOfThisProductOpenTheirDetail() {
		GoodsDetailActivity d = detail("pp0013");
		d.findViewById(R.id.benqifenxiang).performClick();
		ShareOrderBuyPIDActivity shares = next(d, ShareOrderBuyPIDActivity.class);
		List<String> shown = shareTexts(shares, 2);
		// Only the two share orders of pp0013 appear here. The third one, listed from the home tab
		// below, belongs to another product.
		assertTrue(shown.contains("又中了一部手机") && shown.contains("第一次中奖，太开心了"));
		assertFalse(shown.contains("3块钱的零食"));
		ListView lv = ((PullToRefreshListView) shares.findViewById(R.id.pullToRefresh)).getRefreshableView();
		lv.getChildAt(0).findViewById(R.id.llItem).performClick();
		assertEquals("com.valrerex.ui.ShareOrderDetialActivity Bundle[{ID=s3}]", started(shares));
	}

	@Test
	public void shareOrdersFromTheHomeTabListEveryProduct() {
		Activity main = home();
		main.findViewById(R.id.shaidan).performClick();
		assertTrue(shareTexts(next(main, ShareOrderBuyPIDActivity.class), 3).contains("又中了一部手机"));
	}
}
