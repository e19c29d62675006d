/*
 * Every test builds its screens through open, then inspects their views or the intents recorded by
 * Robolectric's shadow. In the guide test each getNextStartedActivity call consumes one intent, so
 * the calls must follow the guide's order: page one, two, three, then MainActivity.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;
import com.valrerex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens that nothing in the app opens: each opens from a start of its own and shows itself. */
public class UnopenedScreensTest extends AppTestBase {

	/**
	 * setup() runs create, start, post-create and resume, so findViewById works on the returned
	 * activity right away.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void guideShowsItsThreePagesInTurnThenMain() {
		GuideActivity guide = open(GuideActivity.class);
		for (Class<?> page : java.util.Arrays.asList(GuideOne.class, GuideTwo.class, GuideThree.class)) {
			Intent shown = shadowOf(guide).getNextStartedActivity();
			assertEquals(page.getName(), shown.getComponent().getClassName());
			// Each page is opened as a separate instance because Robolectric only records the
			// intent the guide started and does not run it; the page's guideimg view must carry a
			// background drawable.
			assertNotNull(open(page.asSubclass(Activity.class)).findViewById(R.id.guideimg).getBackground());
			// The test expects a cancelled result handed back to the guide to make it start the
			// next page.
			shadowOf(guide).receiveResult(shown, Activity.RESULT_CANCELED, null);
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void discoverListsTheServersLinks() {
		DiscoverActivity discover = open(DiscoverActivity.class);
		assertEquals("发现", texts(discover.findViewById(R.id.title)).get(0));
		ListView list = ((PullToRefreshListView) discover.findViewById(R.id.pullToRefresh)).getRefreshableView();
		// Waits rather than asserting at once, so rows that arrive after setup returns still
		// count.
		waitUntil(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void integralDetailSwitchesTabs() {
		IntegralDetialActivity integral = open(IntegralDetialActivity.class);
		ViewPager pager = (ViewPager) integral.findViewById(R.id.vpMyIntegral);
		integral.findViewById(R.id.tvExchangeDetial).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void titleBarScreensShowAndCloseOnBack() {
		// Only FeeBackActivity's title text is checked. Each listed screen is then opened fresh
		// and must be finishing after btnBack is clicked, and its simple name is the failure
		// message.
		assertEquals("意见反馈", texts(open(FeeBackActivity.class).findViewById(R.id.title)).get(0));
		for (Class<? extends Activity> screen : java.util.Arrays.asList(FeeBackActivity.class,
				InviteRewardRecordActivity.class, MyRewardRecordActivity.class, ShareOrderActivity.class, TempActivity.class)) {
			Activity activity = open(screen);
			activity.findViewById(R.id.btnBack).performClick();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
