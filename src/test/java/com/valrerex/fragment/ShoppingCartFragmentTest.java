/*
 * Drives the cart tab of MainActivity end to end. Each test seeds u1's cart on the server over
 * HTTP and opens the tab through openCart, then acts on the rows and checks the coin total, the
 * badges and what check out hands on. openCart fills the page and list fields that coin and count
 * read, so it must run first in every test. In these tests the coin total is the sum of the row
 * counts, so each expected total can be worked out from the counts.
 */
package com.valrerex.fragment;

import static com.valrerex.ui.MainActivityTest.logIn;
import static com.valrerex.ui.MainActivityTest.startMain;
import static com.valrerex.ui.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddShoppingCart;
import com.valrerex.javabean.ShoppingCart_Res;
import com.valrerex.ui.MainActivity;
import com.valrerex.ui.MyOrderActivity;
import com.valrerex.util.HttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart tab: the user's cart from the server, quantities, removing after the confirm dialog, check out. */
public class ShoppingCartFragmentTest extends AppTestBase {

	/**
	 * Root view of the cart fragment, set by openCart; the row helpers below read through it.
	 */
	private View page;
	/**
	 * Inner ListView of the pull-to-refresh list; its children are the laid-out row views, so row
	 * indexes mean visible rows.
	 */
	private ListView list;

	/** u1 puts a one-coin item and a ten-coin item in the cart through ShoppingCart/Add, then opens the cart tab. */
	private MainActivity openCart() {
		logIn();
		for (String id : new String[] { "pp0013", "pp0101" }) {
			AddShoppingCart add = new AddShoppingCart();
			add.setUserID("u1");
			add.setProductPeriodID(id);
			// pp0101 is added ten at a time and pp0013 once, so the shown total starts at 1 + 10 =
			// 11.
			add.setCount(id.equals("pp0101") ? 10 : 1);
			// The posts go straight to the server before MainActivity starts, so the cart already
			// holds both rows when the tab first loads it.
			HttpUtil.doPost(add, Data.GetIP() + "ShoppingCart/Add");
		}
		MainActivity main = startMain();
		main.findViewById(R.id.ll_shoppingcart).performClick();
		// Position 3 in the support fragment manager is the cart fragment; this depends on the
		// order in which MainActivity adds its fragments.
		page = main.getSupportFragmentManager().getFragments().get(3).getView();
		list = ((PullToRefreshListView) page.findViewById(R.id.shopcar_list)).getRefreshableView();
		// the tab switch and the fragment's resume each load the cart: both answers are handled before the test acts
		waitUntil(() -> !running(ShoppingCartFragment.class));
		// Two children together with a total of 11 show that both seeded rows are fully in place;
		// a row count alone could match a view that is only half updated.
		waitUntil(() -> list.getChildCount() == 2 && "11".equals(coin()));
		return main;
	}

	/**
	 * Reads the total shown on the page, which the waits compare against the expected sums.
	 */
	private String coin() {
		return ((TextView) page.findViewById(R.id.coin)).getText().toString();
	}

	/**
	 * row is a child index of the ListView, so only rows that are currently laid out can be read.
	 */
	private String count(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.edittext_number)).getText().toString();
	}

	/** J23 and check out: the rows, their steps (1 and 10), the total; 结算 hands the edited rows to MyOrderActivity. */
	@Test
	public void cartListsAdjustsAndChecksOut() {
		MainActivity main = openCart();
		assertTrue(texts(page).containsAll(List.of("智能手机 5.5英寸 64G 金色", "声波电动牙刷")));
		assertEquals("2", ((TextView) page.findViewById(R.id.goodsnum)).getText().toString());
		assertEquals("2", AppApplication.getBuyNumView().getText().toString());
		// One plus per row adds one step each: the one-coin row goes from 1 to 2 and the ten-coin
		// row from 10 to 20, giving 2 + 20 = 22.
		list.getChildAt(0).findViewById(R.id.imageview_plus).performClick();
		list.getChildAt(1).findViewById(R.id.imageview_plus).performClick();
		waitUntil(() -> "22".equals(coin()));
		assertEquals("20", count(1));
		// The first minus takes the ten-coin row from 20 to 10; the second would drop it below 10,
		// so it is refused with the toast and the total stays at 2 + 10 = 12.
		list.getChildAt(1).findViewById(R.id.imageview_minus).performClick();
		list.getChildAt(1).findViewById(R.id.imageview_minus).performClick();
		waitUntil(() -> "12".equals(coin()));
		assertEquals("十元商品数目不能小于10！", ShadowToast.getTextOfLatestToast());
		tap(page, "结算");
		// getNextStartedActivity takes the intent that MainActivity recorded when 结算 was tapped.
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
		// The LIST extra carries the rows in list order with their edited counts, 2 and 10, not
		// the seeded 1 and 10.
		List<?> rows = (List<?>) order.getSerializableExtra("LIST");
		assertEquals(2, ((ShoppingCart_Res.Data.ShoppingCartProduct) rows.get(0)).getCount());
		assertEquals(10, ((ShoppingCart_Res.Data.ShoppingCartProduct) rows.get(1)).getCount());
	}

	/** Two loads answering together (the tab switch and the fragment's resume) both leave the cart's rows shown. */
	@Test
	public void twoLoadsAnsweringTogetherKeepTheRows() throws Exception {
		MainActivity main = openCart();
		// The fragment is fetched again so that its load can be called directly, twice in a row.
		ShoppingCartFragment cart = (ShoppingCartFragment) main.getSupportFragmentManager().getFragments().get(3);
		cart.getDataFromService();
		cart.getDataFromService();
		answered(ShoppingCartFragment.class); // both answers are in before the main looper handles either
		// With a condition that is always true, the wait only lets both queued answers be handled
		// before the badge is read.
		waitUntil(() -> true);
		assertEquals("2", ((TextView) page.findViewById(R.id.goodsnum)).getText().toString());
		// The badge can update before the list is rebuilt, so the row count is waited on rather
		// than asserted.
		waitUntil(() -> list.getChildCount() == 2);
	}

	/** J23: a count typed at or above the remaining shares is set to the remaining number. */
	@Test
	public void typedCountIsClampedToRemaining() {
		openCart();
		((TextView) list.getChildAt(0).findViewById(R.id.edittext_number)).setText("500");
		// 500 is above the 120 shares remaining, so the row is set to 120 and the total becomes
		// 120 + 10 = 130.
		waitUntil(() -> "130".equals(coin()));
		assertEquals("120", count(0));
		assertTrue(texts(list.getChildAt(0)).contains("购买人次自动调整为剩余人次！"));
	}

	/** J24: 删除 asks first; confirming removes the row on the server and in the list, badge and total follow. */
	@Test
	public void removeAfterConfirm() {
		openCart();
		tap(list.getChildAt(0), "删除");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("确定要删除吗？"));
		dialog.findViewById(R.id.confirm).performClick();
		waitUntil(() -> "删除商品成功！".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> list.getChildCount() == 1);
		// Once the first row is removed, only the ten-coin row remains, so the total is 10.
		assertEquals("10", coin());
		assertEquals("1", AppApplication.getBuyNumView().getText().toString());
		// The server's own count for u1 confirms that the delete reached it and was not only
		// applied to the list.
		assertEquals("{\"IsSuccess\":true,\"ErrorCode\":\"\",\"Message\":\"\",\"Data\":1}",
				HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetProductCountByUserId?UserID=u1"));
	}

	/** J24: cancel keeps the row; a refused delete shows the server's reply and keeps the row. */
	@Test
	public void cancelOrRefusedDeleteKeepsTheRow() {
		openCart();
		tap(list.getChildAt(0), "删除");
		// Cancel sends no request, so the first row must still be there for the later checks.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.cancel).performClick();
		// After server.reset the delete confirmed next is refused with 删除失败, and both rows and the
		// total of 11 stay.
		server.reset();
		tap(list.getChildAt(1), "删除");
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.confirm).performClick();
		// String.valueOf keeps the check from failing on null while no toast has been shown yet.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("删除失败"));
		assertEquals(2, list.getChildCount());
		assertEquals("11", coin());
	}
}
