/*
 * Exercises the home tab of MainActivity end to end against the stub server. It covers the ad
 * banner and the newest-announced slots, the product grid and its sort tabs, and pull-down refresh
 * and pull-up paging through PullToRefreshLayout. It also covers adding to the cart with and
 * without a login, and the category drawer. Grid contents are compared by the period IDs of the
 * adapter items. Background add-to-cart requests are awaited with answered, before their answers
 * are handled.
 */
package com.valrerex.fragment;

import static com.valrerex.ui.MainActivityTest.drag;
import static com.valrerex.ui.MainActivityTest.logIn;
import static com.valrerex.ui.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrerex.AppTestBase;
import com.valrerex.adapter.IndexGridAdapter;
import com.valrerex.constants.Data;
import com.valrerex.util.HttpUtil;
import com.valrerex.constants.AppApplication;
import com.valrerex.javabean.ProductPeriodSort_Res;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.ui.KindActivity;
import com.valrerex.ui.LoginActivity;
import com.valrerex.ui.MainActivity;
import com.valrerex.view.PullToRefreshLayout;
import com.lanveto.dbly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab: banner, newest slots, the product grid with its sorts, load-more, refresh, add to cart, the drawer. */
public class IndianaFragmentTest extends AppTestBase {

	private static List<String> ids(GridView grid) {
		List<String> out = new ArrayList<String>();
		// Reads every adapter item, not only the visible children; an item of another type fails
		// the cast.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((ProductPeriodSort_Res.Data.PopularityData) grid.getAdapter().getItem(i)).getID());
		}
		return out;
	}

	/** J04: banner, three newest slots (two counting down, one announced) and the popular grid; a grid tap opens its period. */
	@Test
	public void homeShowsBannerNewestAndGrid() {
		MainActivity main = startMain();
		ViewGroup banner = main.findViewById(R.id.home_gallery);
		// The gallery holds exactly one child, a layout whose first child is the ViewPager, the
		// shape AdGalleryHelper builds.
		assertEquals(1, banner.getChildCount());
		// Three pages means the server's answer gave three non-null ads.
		assertEquals(3, ((ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
		TextView time1 = main.findViewById(R.id.time1);
		String shown = time1.getText().toString();
		// The first slot's time text must change while shown, proving its countdown runs.
		waitUntil(() -> time1.isShown() && !shown.equals(time1.getText().toString()));
		assertTrue(texts(main.findViewById(R.id.zuixinjiexiao_lay)).containsAll(List.of("无线蓝牙耳机", "智能电饭煲 4L", "进口零食大礼包", "一元梦想家")));
		GridView grid = main.findViewById(R.id.gview);
		assertEquals(10, grid.getAdapter().getCount());
		// pp0013 heads the default popularity order.
		assertEquals("pp0013", ids(grid).get(0));
		// Clicking position 1 must start the detail screen with that item's own ID as KEYWORDS.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ids(grid).get(1), detail.getStringExtra("KEYWORDS"));
		// The third newest slot is the announced one and opens pp0052.
		main.findViewById(R.id.zuixin3jump).performClick();
		assertEquals("pp0052", shadowOf(main).getNextStartedActivity().getStringExtra("KEYWORDS"));
	}

	/** J04: pulling down reloads the home page; the banner is built once more in place. */
	@Test
	public void pullDownRefreshesHome() {
		MainActivity main = startMain();
		PullToRefreshLayout refresh = main.findViewById(R.id.refresh_view);
		// The old banner's ViewPager is kept so the test can check it stops after the refresh
		// replaces it.
		ViewPager banner = (ViewPager) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_gallery)).getChildAt(0)).getChildAt(0);
		// Dragging from y 100 down to y 900 is a pull-down.
		drag(refresh, 50, 100, 50, 900);
		// Checked right after the drag, before any looper idle, so the refreshing state is seen
		// before the answer is handled.
		assertTrue(texts(refresh).contains("正在刷新..."));
		waitUntil(() -> texts(refresh).contains("下拉刷新"));
		GridView grid = main.findViewById(R.id.gview);
		assertEquals(10, grid.getAdapter().getCount());
		// A refresh replaces the banner instead of adding a second one.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.home_gallery)).getChildCount());
		// the banner replaced by the new one no longer switches
		int shown = banner.getCurrentItem();
		// 6 s of looper time pass; the old pager must stay on the same page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(shown, banner.getCurrentItem());
		// a refresh answered by an error page stops the indicator and says so
		server.answer("HomePage/Index", "<html>502 Bad Gateway</html>");
		drag(refresh, 50, 100, 50, 900);
		assertTrue(texts(refresh).contains("正在刷新..."));
		// Both the reset indicator and the failure toast must appear within the same wait.
		waitUntil(() -> texts(refresh).contains("下拉刷新") && "网络或服务器故障，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J05: a sort tab reloads page 1 in its order; pulling up at the bottom appends page 2, also after the tab is chosen again. */
	@Test
	public void sortTabsAndLoadMore() {
		MainActivity main = startMain();
		GridView grid = main.findViewById(R.id.gview);
		main.findViewById(R.id.zongxu1).performClick();
		// pp0031 at the top proves page 1 was reloaded in the zongxu1 order.
		waitUntil(() -> grid.getAdapter().getCount() == 10 && ids(grid).get(0).equals("pp0031"));
		main.findViewById(R.id.renqi1).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 10 && ids(grid).get(0).equals("pp0013"));
		PullToRefreshLayout refresh = main.findViewById(R.id.refresh_view);
		ScrollView scroll = main.findViewById(R.id.scrolliew);
		// ScrollView clamps the large offset to its bottom, so the next drag counts as a pull-up.
		scroll.scrollTo(0, 100000);
		// Dragging from y 900 up to y 100 is a pull-up.
		drag(refresh, 50, 900, 50, 100);
		waitUntil(() -> grid.getAdapter().getCount() == 12);
		// Twelve distinct IDs: page 2 added two items that repeat none of page 1.
		assertEquals(12, ids(grid).stream().distinct().count());
		// Leaving the tab and coming back must reset paging, so the grid returns to 10 items and
		// the footer to its idle text.
		main.findViewById(R.id.ll_award).performClick();
		main.findViewById(R.id.ll_indiana).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 10 && texts(refresh).contains("上拉加载更多"));
		scroll.scrollTo(0, 100000);
		drag(refresh, 50, 900, 50, 100);
		waitUntil(() -> grid.getAdapter().getCount() == 12);
	}

	/** J10: "add" on a grid item puts it in the server's cart, flies a dot to the cart and updates the badge. */
	@Test
	public void addToCartFromGrid() {
		logIn();
		MainActivity main = startMain();
		GridView grid = main.findViewById(R.id.gview);
		// inputLayout is the add control of the first grid row.
		grid.getChildAt(0).findViewById(R.id.inputLayout).performClick();
		waitUntil(() -> "添加到购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The shared cart counter from AppApplication shows 1 and is visible.
		assertEquals("1", AppApplication.getBuyNumView().getText().toString());
		assertTrue(AppApplication.getBuyNumView().isShown());
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// The last child of the decor view is a FrameLayout, the shape of the overlay that
		// AddShopCarAnim appends.
		assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof android.widget.FrameLayout);
		main.findViewById(R.id.ll_shoppingcart).performClick();
		// The fourth fragment, opened by ll_shoppingcart, lists the added product.
		waitUntil(() -> texts(main.getSupportFragmentManager().getFragments().get(3).getView()).contains("智能手机 5.5英寸 64G 金色"));
	}

	/** Two grid items tapped at once each add their own product; a success handled after a failed add still shows as one. */
	@Test
	public void quickAddsFromGridEachAddTheirOwnProduct() throws Exception {
		logIn();
		MainActivity main = startMain();
		GridView grid = main.findViewById(R.id.gview);
		grid.getChildAt(0).findViewById(R.id.inputLayout).performClick();
		// Both rows are tapped before either answer is handled.
		grid.getChildAt(1).findViewById(R.id.inputLayout).performClick();
		// Waits until the requests have ended; their answers stay queued on the main looper.
		answered(IndexGridAdapter.class);
		// A condition that is already true makes one 100 ms looper step, which handles the queued
		// answers.
		waitUntil(() -> true);
		// Reads the cart of user id u1 straight from the server, bypassing the app's screens.
		String cart = HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetListByUserId?id=u1");
		// The second product's name comes from its own row, so each tap must have added its own
		// product and not the last one tapped.
		assertTrue(cart.contains("智能手机 5.5英寸 64G 金色") && cart.contains(((TextView) grid.getChildAt(1).findViewById(R.id.goodsName)).getText()));
		ShadowToast.reset();
		grid.getChildAt(2).findViewById(R.id.inputLayout).performClick();
		// The third add has been answered but not yet handled when the next answer is set to an
		// error page.
		answered(IndexGridAdapter.class);
		server.answer("ShoppingCart/Add", "<html>502 Bad Gateway</html>");
		grid.getChildAt(0).findViewById(R.id.inputLayout).performClick();
		answered(IndexGridAdapter.class);
		// The two successes before it and the third make 3; the failed add must not change the
		// count, even though both answers are handled in the same wait.
		waitUntil(() -> "3".equals(AppApplication.getBuyNumView().getText().toString()));
		assertTrue(ShadowToast.showedToast("添加到购物车成功！"));
		// The failure is handled after the success, so its message is the latest toast.
		assertEquals("网络或服务器故障，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	/** J10: logged out, "add" opens the login screen and sends nothing. */
	@Test
	public void addWhileLoggedOutAsksToLogIn() {
		MainActivity main = startMain();
		((GridView) main.findViewById(R.id.gview)).getChildAt(0).findViewById(R.id.inputLayout).performClick();
		// With no login the tap goes to LoginActivity instead of sending a request.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The drawer's categories open KindActivity with the category; paging stops while the drawer is open. */
	@Test
	public void drawerCategoryOpensKindAndLocksPaging() {
		MainActivity main = startMain();
		DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
		View left = main.findViewById(R.id.left);
		main.findViewById(R.id.btnBack).performClick();
		// Opening without animation changes the drawer state at once.
		drawer.openDrawer(left, false);
		// With the drawer open, the main pager refuses an ACTION_DOWN at (10, 10), so paging is
		// locked.
		assertFalse(main.vPagerMain.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		ListView cats = main.findViewById(R.id.left_listview);
		// Categories load in the background; the row at index 1 must exist before it is read.
		waitUntil(() -> cats.getChildCount() > 1);
		assertTrue(texts(cats.getChildAt(1)).contains("十元专区"));
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		Intent kind = shadowOf(main).getNextStartedActivity();
		assertEquals(KindActivity.class.getName(), kind.getComponent().getClassName());
		// Besides the category code and name, ISTEN must be true for this category.
		assertEquals("10", kind.getStringExtra("TYPE"));
		assertEquals("十元专区", kind.getStringExtra("KEYWORDS"));
		assertTrue(kind.getBooleanExtra("ISTEN", false));
		drawer.closeDrawer(left, false);
		// Once the drawer is closed, the same touch is accepted again.
		assertTrue(main.vPagerMain.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}
}
