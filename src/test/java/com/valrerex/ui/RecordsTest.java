/*
 * Covers the record screens reached from the personal centre and from a product's winner: draw
 * records, winning records, publishing and listing share orders, and another user's centre. Tests
 * log in and sometimes pay through direct posts to the stub server before they build a screen, so
 * the server already holds the data that the screen loads. The view helpers work on the tree found
 * at run time: find looks up visible text, page takes a ViewPager page by its fragment tag, and
 * click hands a click to whichever view or list takes it. shown waits for a text before reading.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Login;
import com.valrerex.javabean.Login_Res;
import com.valrerex.javabean.PayOrder;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The records reached from the personal centre and a product's winner: draws, wins, share orders, another user's centre. */
public class RecordsTest extends AppTestBase {

	/**
	 * Posts the phone number and the reversed MD5 of the shared test password to User/Login, then
	 * stores the reply's user in AppApplication.mUser, where the screens read it.
	 */
	static void login(String phone) {
		Login l = new Login();
		l.setUserName(phone);
		l.setPassWord(Util.Reverse(Util.getMD5("123456")));
		AppApplication.mUser = new Gson().fromJson(HttpUtil.doPost(l, Data.GetIP() + "User/Login"), Login_Res.class).getData();
	}

	/**
	 * Buys for the logged-in user with no red packet. details is passed through unchanged as the
	 * order's detail string, and the raw reply must contain IsSuccess true.
	 */
	static void pay(String details) {
		PayOrder o = new PayOrder();
		o.setUserID(AppApplication.mUser.getID());
		o.setOrderDetails(details);
		o.setRedPacketID("");
		assertTrue(HttpUtil.doPost(o, Data.GetIP() + "Order/Pay").contains("\"IsSuccess\":true"));
	}

	/** The texts of the view once they show the given text. */
	static String shown(View v, String text) {
		waitUntil(() -> texts(v).toString().contains(text));
		// The texts are collected again after the wait, so the returned string is the view's state
		// once the text has appeared.
		return texts(v).toString();
	}

	/** The first shown TextView (button included) with this text. */
	static TextView find(View v, String text) {
		// A hidden TextView never matches, and the whole text must be equal, not only a part of
		// it.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		// Searches depth-first in child order and goes only into visible ViewGroups, so text in
		// hidden branches is never reached. Returns null when nothing matches.
		for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The page of a ViewPager (FragmentPagerAdapter) at this position. */
	static View page(Activity a, int pager, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
		// position 2 of vpMyRecord has the tag android:switcher:<that id>:2. A page is found only
		// after it has been created, which the wait allows for after a tab switch.
		String tag = "android:switcher:" + pager + ":" + position;
		android.support.v4.app.FragmentManager fragments = ((FragmentActivity) a).getSupportFragmentManager();
		waitUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
		return fragments.findFragmentByTag(tag).getView();
	}

	/** Clicks the view or the nearest parent that takes clicks. */
	static void click(View v) {
		// Climbs the parents until a view has a click listener or sits directly in an AdapterView.
		// List rows get their clicks through the adapter view, not through a listener of their
		// own.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			// A row without a listener is clicked as an item, with its position and id taken from
			// the adapter view, the way a tap on the row would be.
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void drawRecordsShowAPurchaseWithItsNumbers() {
		login("13800000001");
		pay("P010|3$");
		Activity a = Robolectric.buildActivity(MyDrawRecordActivity.class).setup().get();
		String all = shown(page(a, R.id.vpMyRecord, 0), "第1期声波电动牙刷");
		// The new purchase must come before the laptop period in the list. Passing all as the
		// message shows the whole text if the check fails.
		assertTrue(all, all.indexOf("第1期声波电动牙刷") < all.indexOf("第1期轻薄笔记本电脑 14英寸"));
		find(page(a, R.id.vpMyRecord, 0), "查看夺宝号码").performClick();
		View numbers = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitUntil(() -> texts(numbers).size() == 5); // title, 3 numbers, button
		find(a.getWindow().getDecorView(), "已揭晓").performClick();
		String announced = shown(page(a, R.id.vpMyRecord, 2), "第2期进口零食大礼包");
		// The period just bought is not announced yet, so it is missing from page 2.
		assertFalse(announced, announced.contains("声波电动牙刷"));
		assertTrue(announced, announced.contains("一元梦想家"));
	}

	@Test
	public void winningRecordLeadsToAPublishedShareOrderWithPhotos() throws Exception {
		login("13800000001");
		Activity a = Robolectric.buildActivity(MyAwardActivity.class).setup().get();
		shown(decor(a), "第1期无线蓝牙耳机");
		find(decor(a), "我要晒单").performClick();
		Intent publish = shadowOf(a).getNextStartedActivity();
		assertEquals(PublishShareOrderActivity.class.getName(), publish.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(PublishShareOrderActivity.class, publish).setup().get();
		GridView grid = (GridView) p.findViewById(R.id.noScrollgridview);
		// Cell 0 of the empty grid starts the photo picker.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(picture("a.png")));
		photos.add(new PhotoModel(picture("b.jpg")));
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		// Two chosen photos give three grid cells.
		waitUntil(() -> grid.getChildCount() == 3);
		// Clicking cell 1, the second photo, opens a preview titled 2/2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity preview = Robolectric.buildActivity(PhotoActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		assertEquals("2/2", ((TextView) preview.findViewById(R.id.title)).getText().toString());
		((EditText) p.findViewById(R.id.etTitle)).setText("耳机音质很好");
		((EditText) p.findViewById(R.id.etContent)).setText("二十五块钱中的耳机");
		find(decor(p), "提交").performClick();
		waitUntil(() -> p.isFinishing());
		assertEquals("晒单成功！", ShadowToast.getTextOfLatestToast());
		Activity mine = Robolectric.buildActivity(MyShareOrderActivity.class).setup().get();
		shown(decor(mine), "耳机音质很好");
		assertTrue(mine.findViewById(R.id.ivPic2).isShown() && !mine.findViewById(R.id.ivPic3).isShown()); // both photos
		// click climbs from the title text to the row view that takes the click.
		click(find(decor(mine), "耳机音质很好"));
		Activity detail = Robolectric.buildActivity(ShareOrderDetialActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		String d = shown(decor(detail), "二十五块钱中的耳机");
		assertTrue(d, d.contains("(第1期)移动电源 10000mAh"));
		assertEquals(1, ShadowToast.shownToastCount()); // once, after the last photo
	}

	@Test
	public void publishingNeedsATitleAndShowsTheServersRefusal() {
		login("13800000001");
		Activity p = Robolectric.buildActivity(PublishShareOrderActivity.class, new Intent().putExtra("ID", "pp0011")).setup().get();
		((EditText) p.findViewById(R.id.etTitle)).setText("  ");
		((EditText) p.findViewById(R.id.etContent)).setText("再晒一次");
		// A title made only of spaces is refused, so the title is checked after trimming.
		find(decor(p), "提交").performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.etTitle)).setText("再来一单");
		find(decor(p), "提交").performClick();
		// With a valid title the server refuses this period, and its message appears in a dialog
		// while the screen stays open.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("这一期已经晒过单了"));
		assertFalse(p.isFinishing());
	}

	@Test
	public void emptyWinningRecordsShowOneTipAfterComingBack() {
		login("13800000003");
		ActivityController<MyAwardActivity> c = Robolectric.buildActivity(MyAwardActivity.class).setup();
		shown(decor(c.get()), "暂无数据");
		// A full stop, restart and resume, as when the user comes back from another screen, must
		// not add the tip a second time.
		c.pause().stop().restart().start().resume();
		shown(decor(c.get()), "暂无数据");
		// Exactly the header and a single tip.
		assertEquals("[中奖记录, 暂无数据]", texts(decor(c.get())).toString());
	}

	/** Coming back to the shown winning records adds no empty tip above them; a recreated screen holds one list. */
	@Test
	public void winningRecordsComingBackOrRecreatedShowOneList() {
		login("13800000001");
		ActivityController<MyAwardActivity> first = Robolectric.buildActivity(MyAwardActivity.class).setup();
		settle();
		// After recreation the fragment manager holds only one fragment, not a restored fragment
		// plus a new one.
		ActivityController<MyAwardActivity> c = recreate(first);
		assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
		shown(decor(c.get()), "第1期无线蓝牙耳机");
		c.pause().stop().restart().start().resume();
		ListView lv = ((PullToRefreshListView) c.get().findViewById(R.id.pullToRefresh)).getRefreshableView();
		// Coming back adds no header view above the shown list.
		assertEquals(0, lv.getHeaderViewsCount());
		settle();
	}

	/** A refusal of the draw records that carries no message closes the loading dialog without a crash. */
	@Test
	public void drawRecordsRefusalWithoutMessage() {
		login("13800000001");
		// The refusal has IsSuccess false and no Message field.
		server.answer("AttendRecord/MyAttendRecord", "{\"IsSuccess\":false}");
		Robolectric.buildActivity(MyDrawRecordActivity.class).setup();
		// The latest dialog must exist, so it was shown, and must be closed.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String picture(String name) throws Exception {
		// A fixed name in the temp directory, so repeated runs overwrite the same file.
		File f = new File(System.getProperty("java.io.tmpdir"), "issue7_" + name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Always writes PNG bytes at quality 100, whatever the extension, so b.jpg also holds
			// PNG data.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	@Test
	public void winnerOfAProductShowsTheirCentre() {
		login("13800000002");
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity goods = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("KEYWORDS", "pp0011")).setup().get();
		// Waits for either the winner's image to be shown or the page text to appear.
		waitUntil(() -> goods.findViewById(R.id.luckyImg).isShown() || texts(decor(goods)).toString().contains("夺宝达人"));
		goods.findViewById(R.id.luckyImg).performClick();
		Activity other = Robolectric.buildActivity(OtherPeopleCenterActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
		String draws = shown(page(other, R.id.vpPeopleCenter, 0), "第3期智能手机 5.5英寸 64G 金色");
		assertTrue(draws, draws.contains("跟  买"));
		String wins = shown(page(other, R.id.vpPeopleCenter, 1), "第1期无线蓝牙耳机");
		// Another user's wins offer no share button.
		assertFalse(wins, wins.contains("我要晒单"));
		// Selecting this tab by its text brings up page 2 of the people centre pager.
		find(decor(other), "晒单").performClick();
		shown(page(other, R.id.vpPeopleCenter, 2), "第一次中奖，太开心了");
	}
}
