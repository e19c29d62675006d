/*
 * Checks the newest-announced tab against the stub server. The first page has ten rows, with the
 * counting-down row first, and its countdown text changes. An announced row opens
 * GoodsDetailActivity with its period id. A pull-up adds one row, and later pull-ups report no
 * more. A pull-down reloads ten rows, and a server refusal shows its message as a toast. Starting
 * the main screen and dragging views use helpers from MainActivityTest.
 */
package com.valrerex.fragment;

import static com.valrerex.ui.MainActivityTest.drag;
import static com.valrerex.ui.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valrerex.AppTestBase;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The newest-announced tab. */
public class AwardFragmentTest extends AppTestBase {

	/** J21: the tab loads the sold-out periods (counting down first), rows open their own period, pull up/down page. */
	@Test
	public void newestAnnouncedListsCountsDownAndPages() {
		MainActivity main = startMain();
		main.findViewById(R.id.ll_award).performClick();
		// The second fragment held by the manager is the tab opened by ll_award.
		View page = main.getSupportFragmentManager().getFragments().get(1).getView();
		PullToRefreshListView ptr = page.findViewById(R.id.clv_collection);
		ListView list = ptr.getRefreshableView();
		// Also waits for more than two laid-out rows, since the row at index 2 is clicked later.
		waitUntil(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 2);
		View counting = list.getChildAt(0);
		assertTrue(counting.findViewById(R.id.typeTop).isShown());
		assertTrue(texts(counting).contains("无线蓝牙耳机"));
		String shown = String.join("", texts(counting.findViewById(R.id.showdaojishi)));
		// The text captured before must change, which proves the countdown is ticking.
		waitUntil(() -> !shown.equals(String.join("", texts(list.getChildAt(0).findViewById(R.id.showdaojishi)))));
		View announced = list.getChildAt(2);
		assertTrue(texts(announced).containsAll(List.of("进口零食大礼包", "一元梦想家")));
		list.performItemClick(announced, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("pp0052", detail.getStringExtra("KEYWORDS"));
		// Selecting the last row of the first page brings the list to its bottom before the
		// pull-up.
		list.setSelection(9);
		waitUntil(() -> list.getLastVisiblePosition() == 9);
		// Dragging from y 300 up to y 20 is a pull-up.
		drag(ptr, 50, 300, 50, 20);
		waitUntil(() -> list.getAdapter().getCount() == 11);
		// past the end, each pull-up finds nothing more and adds no page twice
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			list.setSelection(10);
			// Also waits for the header to scroll back and layout to settle, so the previous pull
			// has finished before the next drag.
			waitUntil(() -> list.getLastVisiblePosition() == 10 && ptr.getScrollY() == 0 && !list.isLayoutRequested());
			drag(ptr, 50, 300, 50, 20);
			waitUntil(() -> "无更多内容！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Two more pull-ups past the end leave 11 rows, so no page was appended twice.
		assertEquals(11, list.getAdapter().getCount());
		list.setSelection(0);
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		// Dragging from y 20 down to y 300 at the top is a pull-down, which reloads the first page
		// of 10.
		drag(ptr, 50, 20, 50, 300);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// a refusal without data shows the server's message
		server.answer("ProductPeriod/NewestOpenByPage", "{\"IsSuccess\":false,\"Message\":\"揭晓维护中\"}");
		// The refusal is set before the drag; the wait makes sure the previous refresh is over.
		waitUntil(() -> ptr.getScrollY() == 0 && !ptr.isRefreshing());
		drag(ptr, 50, 20, 50, 300);
		waitUntil(() -> "揭晓维护中".equals(ShadowToast.getTextOfLatestToast()));
	}
}
