/*
 * Drives AddressListActivity and the screens it opens, EditAddressActivity and the three-level
 * region picker AddressChoose. list logs in a seeded phone and waits until the expected number of
 * rows is loaded. shown, tapRow and pick read and drive rows through the adapter rather than
 * through laid-out children, so they do not depend on layout. After each save the list is paused,
 * resumed and then waited on until the server's rows appear.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanveto.dbly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list: add with a region picked in AddressChoose, edit, delete the tapped row. */
public class AddressTest extends ScreenTest {

	/**
	 * Waits on the adapter count; in these tests 13800000001 starts with two addresses and
	 * 13800000002 with one.
	 */
	private ActivityController<AddressListActivity> list(String phone, int rows) {
		login(phone);
		ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class).setup();
		waitUntil(() -> rows(c).getAdapter().getCount() == rows);
		return c;
	}

	private static ListView rows(ActivityController<AddressListActivity> c) {
		return (ListView) c.get().findViewById(R.id.lvAdress);
	}

	/** The shown texts of all rows. */
	private static String shown(ActivityController<AddressListActivity> c) {
		ListView lv = rows(c);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh view for every row, so all rows are
			// read, including ones off screen.
			b.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
		}
		return b.toString();
	}

	/** Taps a row's button (llEdit / llDel). */
	private static void tapRow(ActivityController<AddressListActivity> c, int row, int button) {
		ListView lv = rows(c);
		// The click lands on a newly built view for the row, not on the one that is on screen.
		lv.getAdapter().getView(row, null, lv).findViewById(button).performClick();
	}

	private static void pick(AddressChoose ch, String name) {
		ListView lv = (ListView) ch.findViewById(R.id.lvLand);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Matches the adapter item against the name; an unlisted name ends with the
			// AssertionError below instead of a silent no-op.
			if (name.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void addEditAndDeleteTheTappedRow() {
		ActivityController<AddressListActivity> c = list("13800000001", 2);
		click(c.get(), R.id.btnAdd);
		EditAddressActivity e = next(c.get(), EditAddressActivity.class);
		// An empty form is refused on the receiver first, and then, once name and phone are typed,
		// on the address.
		click(e, R.id.btnSubmit);
		assertEquals("收货人不能为空！", ShadowToast.getTextOfLatestToast());
		type(e, R.id.etName, "王五");
		type(e, R.id.etTel, "13700000000");
		click(e, R.id.btnSubmit);
		assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
		click(e, R.id.llLand);
		// The intent is peeked before next consumes it, because it is needed to route the picker's
		// result back.
		Intent toChoose = shadowOf(e).peekNextStartedActivityForResult().intent;
		AddressChoose ch = next(e, AddressChoose.class);
		pick(ch, "江苏省");
		pick(ch, "苏州市");
		pick(ch, "姑苏区");
		// After the province, city and district are picked, AddressChoose finishes by itself.
		assertTrue(ch.isFinishing());
		// The result is handed to the edit screen by hand, with the picker's code and intent,
		// since both activities were built separately.
		shadowOf(e).receiveResult(toChoose, shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());
		// The three picked levels are shown joined into one string.
		assertEquals("江苏省苏州市姑苏区", texts(e.findViewById(R.id.tvLand)).get(0));
		type(e, R.id.etAdress, "观前街1号");
		click(e, R.id.btnSubmit);
		waitUntil(e::isFinishing);
		// The list is reloaded by pause and resume; the new address makes three rows.
		c.pause().resume();
		waitUntil(() -> rows(c).getAdapter().getCount() == 3);
		assertTrue(shown(c).contains("江苏省苏州市姑苏区观前街1号"));

		tapRow(c, 0, R.id.llEdit);
		EditAddressActivity edit = next(c.get(), EditAddressActivity.class);
		// Row 0 opens with its saved region already filled in.
		assertEquals("上海市上海市浦东新区", texts(edit.findViewById(R.id.tvLand)).get(0));
		type(edit, R.id.etAdress, "世纪大道200号");
		click(edit, R.id.btnSubmit);
		waitUntil(edit::isFinishing);
		c.pause().resume();
		waitUntil(() -> shown(c).contains("世纪大道200号"));

		// delete the second row (Beijing), after the confirm dialog
		assertTrue(shown(c).split("\n")[1].contains("中关村大街1号"));
		tapRow(c, 1, R.id.llDel);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", alert());
		// The row leaves the adapter at once, before any reload.
		assertEquals(2, rows(c).getAdapter().getCount());
		c.pause().resume();
		waitUntil(() -> rows(c).getAdapter().getCount() == 2);
		assertFalse(shown(c).contains("中关村大街1号"));
		assertTrue(shown(c).contains("世纪大道200号") && shown(c).contains("观前街1号"));
	}

	/** The default row's view, reused for the other row, no longer marks it default; a save answered by an error page is reported. */
	@Test
	public void recycledRowAndFailedSave() {
		ActivityController<AddressListActivity> c = list("13800000001", 2);
		ListView lv = rows(c);
		// Row 0's view, which is the default address, is passed as convertView for row 1, the way
		// a recycled view would be; the default marks must be cleared.
		View recycled = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals(View.GONE, recycled.findViewById(R.id.tvMoren).getVisibility());
		assertFalse(((CheckBox) recycled.findViewById(R.id.cbMoren)).isChecked());
		tapRow(c, 1, R.id.llEdit);
		EditAddressActivity edit = next(c.get(), EditAddressActivity.class);
		// The modify request is answered with an HTML error page, so the screen shows the network
		// error and stays open.
		server.answer("Receiver/ModifyReceiver", "<html>502 Bad Gateway</html>");
		click(edit, R.id.btnSubmit);
		assertEquals("网络或服务器错误，请稍后再试！", alert());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void cancelledDeleteKeepsTheRow() {
		ActivityController<AddressListActivity> c = list("13800000002", 1);
		tapRow(c, 0, R.id.llDel);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		c.pause().resume();
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		assertEquals(1, rows(c).getAdapter().getCount());
		assertTrue(shown(c).contains("天河路208号"));
		// With one row left, the empty label stays hidden.
		assertEquals(View.GONE, c.get().findViewById(R.id.tvEmpty).getVisibility());
	}
}
