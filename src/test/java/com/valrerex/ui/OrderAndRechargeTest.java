/*
 * Runs the order screen MyOrderActivity and the recharge screen against the server and checks both
 * what they show and what the server then holds. checkout fills the cart through ShoppingCart/Add
 * and opens the order screen with the cart's rows; pay picks a way and submits. The outcome is
 * read from the next started screen, from toasts and from serverMoney. The Alipay, WeChat and
 * UnionPay classes hold static settings that start out unpaid (and, for WeChat, not installed), so
 * a test first sees the failure, changes the setting and submits again, and resetStandIns restores
 * them after each test. Every submit goes through click, which waits out the app's 800 ms
 * double-click guard on the real clock.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.AlipayStandIn;
import com.google.gson.Gson;
import com.lanveto.dbly.R;
import com.lanveto.dbly.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXStandIn;
import com.unionpay.UPPayStandIn;
import com.unionpay.uppay.PayActivity;
import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddShoppingCart;
import com.valrerex.javabean.GetUserByID_Res;
import com.valrerex.javabean.Login;
import com.valrerex.javabean.Login_Res;
import com.valrerex.javabean.OrderTodo;
import com.valrerex.javabean.OrderTodo_Res;
import com.valrerex.javabean.PayOrder;
import com.valrerex.javabean.PayOrder_Res;
import com.valrerex.javabean.ProductPeriodAttendRecord;
import com.valrerex.javabean.ProductPeriodAttendRecord_Res;
import com.valrerex.javabean.ShopCarNum_Res;
import com.valrerex.javabean.ShoppingCart_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** Checkout from the cart, paying with the balance, a red packet, Alipay, WeChat or UnionPay, the result screen, and recharge. */
public class OrderAndRechargeTest extends AppTestBase {

	private final Gson gson = new Gson();

	/**
	 * The settings are static, so without this reset a paid or installed state from one test would
	 * carry into the next.
	 */
	@After
	public void resetStandIns() {
		AlipayStandIn.reset();
		WXStandIn.reset();
		UPPayStandIn.reset();
	}

	private void login(String phone) {
		Login login = new Login();
		login.setUserName(phone);
		login.setPassWord(Util.Reverse(Util.getMD5("123456")));
		// Sets the app-wide user from the login reply; later calls read its ID and balance from
		// mUser.
		AppApplication.mUser = gson.fromJson(HttpUtil.doPost(login, Data.GetIP() + "User/Login"), Login_Res.class).getData();
	}

	/** Puts shares ("period:count") in the cart through ShoppingCart/Add, then opens the order screen as the cart tab does. */
	private ActivityController<MyOrderActivity> checkout(String phone, String... periodCounts) {
		login(phone);
		for (String pc : periodCounts) {
			AddShoppingCart add = new AddShoppingCart();
			add.setUserID(AppApplication.mUser.getID());
			// A share spec such as "pp0043:3" splits into the period ID pp0043 and a count of 3.
			add.setProductPeriodID(pc.split(":")[0]);
			add.setCount(Integer.parseInt(pc.split(":")[1]));
			HttpUtil.doPost(add, Data.GetIP() + "ShoppingCart/Add");
		}
		// The cart is read back from the server, so the order screen gets the rows the server
		// made, not the specs given here.
		ShoppingCart_Res cart = gson.fromJson(HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetListByUserId?id="
				+ AppApplication.mUser.getID()), ShoppingCart_Res.class);
		Intent intent = new Intent(AppApplication.application, MyOrderActivity.class);
		// The rows are copied into an ArrayList, so the extra holds a Serializable list.
		intent.putExtra("LIST", new ArrayList<>(cart.getData().getShoppingCartProduct()));
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
		// The order screen counts as ready once the user's balance appears among its texts.
		waitUntil(() -> shown(c.get()).contains(String.valueOf(AppApplication.mUser.getMoney())));
		return c;
	}

	private static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Clicks a view after the app's 800 ms double-click guard has passed. */
	private static void click(Activity a, int id) {
		// The target is 900 ms ahead on the wall clock, 100 ms past the guard, so the click is not
		// dropped as a double tap.
		long t = System.currentTimeMillis() + 900;
		waitUntil(() -> System.currentTimeMillis() > t);
		a.findViewById(id).performClick();
	}

	private static void pay(Activity order, int way) {
		order.findViewById(way).performClick();
		click(order, R.id.submit);
	}

	private static Intent nextStarted(Activity from) {
		// peekNextStartedActivity only looks, so the wait leaves the intent queued; the get
		// afterwards removes it.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static void toast(String text) {
		// Only the latest toast is compared, so a toast shown later hides an earlier one.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertPaid(Activity order) {
		assertEquals(PaySuccessActivity.class.getName(), nextStarted(order).getComponent().getClassName());
		// A paid order both starts the result screen and closes itself.
		assertTrue(order.isFinishing());
	}

	private int serverMoney() {
		// The balance is read from the server, not from mUser, so the two can be checked against
		// each other.
		return gson.fromJson(HttpUtil.doGet(Data.GetIP() + "User/GetUserByID?id=" + AppApplication.mUser.getID()),
				GetUserByID_Res.class).getData().getMoney();
	}

	// ---- J25-J27: the order from the cart, paid with the balance or a red packet ----

	@Test
	public void cartCheckoutPaysWithBalance() {
		// Each share costs one coin here: 3 shares take the balance of 1000 down to 997.
		Activity order = checkout("13800000001", "pp0043:3").get();
		assertTrue(shown(order).containsAll(List.of("3", "1000")));
		pay(order, R.id.yuezhifu);
		Intent next = nextStarted(order);
		// The result screen receives the server's answer in LIST; each bought share has its own
		// number, three here.
		PayOrder_Res.Data result = (PayOrder_Res.Data) next.getSerializableExtra("LIST");
		List<String> numbers = result.getPaySuccessData().get(0).getBNo();
		assertEquals(3, numbers.size());
		assertEquals(997, serverMoney());
		assertEquals(997, AppApplication.mUser.getMoney());
		// The paid rows leave the cart, so u1's cart count drops to 0.
		assertEquals(0, gson.fromJson(HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetProductCountByUserId?UserID=u1"),
				ShopCarNum_Res.class).getData());
		ProductPeriodAttendRecord records = new ProductPeriodAttendRecord();
		records.setProductPeriodID("pp0043");
		records.setPageIndex(1);
		records.setPageSize(10);
		ProductPeriodAttendRecord_Res.Data.PagingData newest = gson.fromJson(HttpUtil.doPost(records,
				Data.GetIP() + "AttendRecord/ProductPeriodAttendRecord"), ProductPeriodAttendRecord_Res.class).getData().getPagingData().get(0);
		// The newest attendance record of pp0043 is this purchase: u1 with 3 shares.
		assertEquals("u1", newest.getUserID());
		assertEquals("3", newest.getBuyNum());
	}

	@Test
	public void redPacketCoveringTheOrderPaysWithoutAWay() {
		Activity order = checkout("13800000001", "pp0043:3").get();
		order.findViewById(R.id.hongbao).performClick();
		ListView packets = order.findViewById(R.id.hongbaoList);
		// Account 13800000001 has exactly one usable packet; the test waits for the list to load
		// it.
		waitUntil(() -> packets.getChildCount() == 1);
		packets.performItemClick(packets.getChildAt(0), 0, 0);
		// The packet covers the whole 3-coin order, so the amount to pay shows 0 and submit needs
		// no way chosen.
		assertEquals("0", ((android.widget.TextView) order.findViewById(R.id.xuyaozhifu)).getText().toString());
		click(order, R.id.submit);
		assertPaid(order);
		// The balance stays at 1000, and the used packet is no longer among the enabled ones.
		assertEquals(1000, serverMoney());
		OrderTodo todo = new OrderTodo();
		todo.setUserID("u1");
		assertEquals(0, gson.fromJson(HttpUtil.doPost(todo, Data.GetIP() + "Order/OrderTodo"), OrderTodo_Res.class)
				.getData().getRedPacketEnabledData().size());
	}

	@Test
	public void redPacketWithBalanceLeavesTheRightLocalBalance() {
		// The packet takes 5 off the 8 shares, leaving 3 for the balance: 1000 - 3 = 997, and
		// mUser must show the same.
		Activity order = checkout("13800000001", "pp0043:8").get();
		order.findViewById(R.id.hongbao).performClick();
		ListView packets = order.findViewById(R.id.hongbaoList);
		waitUntil(() -> packets.getChildCount() == 1);
		packets.performItemClick(packets.getChildAt(0), 0, 0);
		pay(order, R.id.yuezhifu);
		assertPaid(order);
		assertEquals(997, serverMoney());
		assertEquals(997, AppApplication.mUser.getMoney());
	}

	@Test
	public void buyingPastWhatIsLeftSellsOutThePeriodAndBuysInTheNext() {
		// 85 shares exceed the 80 left in period 3, so 80 fill it and 5 go to period 4; the
		// balance falls by all 85, to 915.
		Activity order = checkout("13800000001", "pp0043:85").get();
		pay(order, R.id.yuezhifu);
		List<PayOrder_Res.Data.PaySuccessData> rows = ((PayOrder_Res.Data) nextStarted(order).getSerializableExtra("LIST"))
				.getPaySuccessData();
		assertEquals(List.of("3:80", "4:5"), rows.stream().map(d -> d.getPeriodNo() + ":" + d.getBuyNum()).collect(Collectors.toList()));
		// Numbers within one period are distinct: 80 shares give 80 different numbers.
		assertEquals(80, new HashSet<>(rows.get(0).getBNo()).size());
		assertEquals(915, serverMoney());
	}

	@Test
	public void shortBalanceIsRefusedByTheScreenAndTheServer() {
		// Account 13800000002 holds 5 coins, less than the 8 this order needs.
		Activity order = checkout("13800000002", "pp0043:8").get();
		pay(order, R.id.yuezhifu);
		toast("余额不足，请先充值！");
		// The same order sent straight to Order/Pay is refused as well, and the balance stays at
		// 5.
		PayOrder po = new PayOrder();
		po.setUserID("u2");
		po.setRedPacketID("");
		po.setOrderDetails("P004|8$");
		assertFalse(gson.fromJson(HttpUtil.doPost(po, Data.GetIP() + "Order/Pay"), PayOrder_Res.class).isIsSuccess());
		assertEquals(5, serverMoney());
	}

	// ---- J28-J30: the third-party ways, unpaid by default, then paid ----

	@Test
	public void alipayUnpaidThenPaid() {
		Activity order = checkout("13800000001", "pp0043:3").get();
		// The Alipay call fails by default, giving the failure toast.
		pay(order, R.id.zfb_pay);
		toast("支付失败");
		// With resultStatus set to "9000" the next submit goes through.
		AlipayStandIn.resultStatus = "9000";
		click(order, R.id.submit);
		assertPaid(order);
		// No dialog may be left showing after the payment.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// User/Recharge credits the 3 coins paid, Order/Pay takes them
		assertEquals(1000, serverMoney());
	}

	@Test
	public void wechatUnpaidThenPaid() {
		ActivityController<MyOrderActivity> c = checkout("13800000002", "pp0043:8");
		Activity order = c.get();
		pay(order, R.id.wx_pay);
		toast("您还未安装微信客户端");
		// WeChat counts as not installed until WXStandIn.installed is set.
		WXStandIn.installed = true;
		click(order, R.id.submit);
		// The WeChat answer screen is built from the intent the order screen started; with the
		// default error code it reports a cancel and closes.
		Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(order)).setup().get();
		toast("用户取消支付!");
		assertTrue(wx.isFinishing());
		// Pausing and resuming stands for the order screen's return from WeChat; after a cancel it
		// starts no result screen.
		c.pause().resume();
		assertEquals(null, shadowOf(order).peekNextStartedActivity());
		// Error code 0 makes the next payment succeed, and the resume after it opens the result
		// screen.
		WXStandIn.payErrCode = 0;
		click(order, R.id.submit);
		wx = Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(order)).setup().get();
		assertTrue(wx.isFinishing());
		c.pause().resume();
		assertPaid(order);
		// the 8 coins paid by WeChat are reported (User/Recharge) before Order/Pay takes them from the 5 held
		assertEquals(5, serverMoney());
	}

	@Test
	public void wechatPayFailureClosesItsScreen() {
		Activity order = checkout("13800000001", "pp0043:3").get();
		WXStandIn.installed = true;
		// Error code -1 closes the WeChat screen and leaves AppApplication.isWXpay() false.
		WXStandIn.payErrCode = -1;
		pay(order, R.id.wx_pay);
		Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(order)).setup().get();
		assertTrue(wx.isFinishing());
		assertFalse(AppApplication.isWXpay());
	}

	/** Runs the stand-in UnionPay screen the order screen started and hands its answer back. */
	private static void unionpayAnswers(Activity from) {
		// The UnionPay screen is started for a result; waiting on the peek leaves it queued.
		waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// The same intent also sits in the plain started list; taking it off here keeps
		// nextStarted from finding it later.
		assertEquals(started.intent, shadowOf(from).getNextStartedActivity());
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity up = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// Handing the answer back runs the starting screen's result handling with PayActivity's
		// result code and data.
		shadowOf(from).receiveResult(started.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
	}

	@Test
	public void unionpayUnpaidThenPaid() {
		Activity order = checkout("13800000002", "pp0043:8").get();
		pay(order, R.id.wy_pay);
		unionpayAnswers(order);
		// The UnionPay answer is a cancel by default.
		toast("用户取消了支付");
		UPPayStandIn.payResult = "success";
		click(order, R.id.submit);
		unionpayAnswers(order);
		assertPaid(order);
		// The balance stays at 5, as in the WeChat case.
		assertEquals(5, serverMoney());
	}

	// ---- J31: the result screen ----

	@Test
	public void paySuccessShowsTheNumbersAndGoesBack() {
		Activity order = checkout("13800000001", "pp0043:3").get();
		pay(order, R.id.yuezhifu);
		Intent next = nextStarted(order);
		List<String> numbers = ((PayOrder_Res.Data) next.getSerializableExtra("LIST")).getPaySuccessData().get(0).getBNo();
		// A MainActivity is set up first, since the result screen's home button is checked against
		// the pager from AppApplication.getViewPager().
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity ok = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
		// The result shows the period, the product name and the bought numbers joined by commas.
		waitUntil(() -> shown(ok).containsAll(List.of("第3期", "无线蓝牙耳机", String.join(",", numbers))));
		ListView rows = ok.findViewById(R.id.lv_data);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Tapping a row opens a dialog that holds every number.
		waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(numbers));
		// Moving to tab 3 first shows that the button really brings the pager back to home.
		AppApplication.getViewPager().setCurrentItem(3);
		ok.findViewById(R.id.duobao).performClick();
		assertEquals(0, AppApplication.getViewPager().getCurrentItem());
		assertTrue(ok.isFinishing());
		// The first result screen is now finishing, so a second one is built from the same intent
		// to try the record button.
		Activity ok2 = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
		ok2.findViewById(R.id.jilu).performClick();
		assertEquals(MyDrawRecordActivity.class.getName(), nextStarted(ok2).getComponent().getClassName());
	}

	// ---- J44: recharge ----

	/** Opens the recharge screen as the personal centre does. */
	private ActivityController<RechargeActivity> recharge() {
		login("13800000001");
		Intent intent = new Intent(AppApplication.application, RechargeActivity.class);
		// The balance is passed as a String in MONEY.
		intent.putExtra("MONEY", String.valueOf(AppApplication.mUser.getMoney()));
		return Robolectric.buildActivity(RechargeActivity.class, intent).setup();
	}

	@Test
	public void rechargeWithAlipay() {
		Activity r = recharge().get();
		click(r, R.id.btnSubmit);
		toast("支付失败");
		AlipayStandIn.resultStatus = "9000";
		click(r, R.id.btnSubmit);
		toast("支付成功");
		// The amount left as set adds 20: 1000 becomes 1020 on screen and on the server.
		assertTrue(shown(r).contains("1020"));
		assertEquals(1020, serverMoney());
	}

	@Test
	public void rechargeWithWechat() {
		ActivityController<RechargeActivity> c = recharge();
		Activity r = c.get();
		r.findViewById(R.id.cbWX).performClick();
		click(r, R.id.btnSubmit);
		toast("您还未安装微信客户端");
		// The latest dialog must no longer be showing after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		WXStandIn.installed = true;
		WXStandIn.payErrCode = 0;
		click(r, R.id.btnSubmit);
		Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(r)).setup();
		// Pausing and resuming brings the recharge screen back from WeChat, where it shows the new
		// balance; the server value is polled until it matches.
		c.pause().resume();
		assertTrue(shown(r).contains("1020"));
		waitUntil(() -> serverMoney() == 1020);
	}

	@Test
	public void rechargeWithUnionpay() {
		Activity r = recharge().get();
		r.findViewById(R.id.cbWY).performClick();
		click(r, R.id.btnSubmit);
		unionpayAnswers(r);
		toast("用户取消了支付");
		UPPayStandIn.payResult = "success";
		click(r, R.id.btnSubmit);
		unionpayAnswers(r);
		toast("支付成功！");
		// The local balance in mUser is updated as well as the server's.
		assertEquals(1020, AppApplication.mUser.getMoney());
		waitUntil(() -> serverMoney() == 1020);
	}

	/** The other-amount field takes no more digits than an order's fee can hold in cents. */
	@Test
	public void typedAmountKeepsToSixDigits() {
		Activity r = recharge().get();
		r.findViewById(R.id.cbWY).performClick();
		EditText money = r.findViewById(R.id.etMoney);
		money.requestFocus();
		// Eleven digits are typed, but the field keeps only the first six, 123456.
		money.setText("12345678901");
		assertEquals("123456", money.getText().toString());
		// The shortened amount still reaches UnionPay, which gives the default cancel.
		click(r, R.id.btnSubmit);
		unionpayAnswers(r);
		toast("用户取消了支付");
	}
}
