/*
 * Checks red packets and the notices and messages screens against the server: a packet spent
 * through Order/Pay moving from the valid page to the expired one, notice order and links,
 * delivery and feedback messages opening their screens, error replies turned into toasts, and the
 * login prompt for a signed-out user. The helpers come from RecordsTest: login sets the user, page
 * picks one page of a screen's pager by index, and the String that shown returns is searched with
 * indexOf to check row order. Each screen is built fresh, so it loads its pages from the server as
 * it opens.
 */
package com.valrerex.ui;

import static com.valrerex.ui.RecordsTest.click;
import static com.valrerex.ui.RecordsTest.decor;
import static com.valrerex.ui.RecordsTest.find;
import static com.valrerex.ui.RecordsTest.login;
import static com.valrerex.ui.RecordsTest.page;
import static com.valrerex.ui.RecordsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanveto.dbly.R;
import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.fragment.MyNewsMainFragment;
import com.valrerex.javabean.PayOrder;
import com.valrerex.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Red packets, and the notices and messages hub with deliveries and the feedback thread. */
public class MessagesTest extends AppTestBase {

	/**
	 * The 10 packet is absent from the valid page from the start, and after paying with rp1 it is
	 * seen together with the 5 on the expired page.
	 */
	@Test
	public void redPacketTakenAtCheckoutMovesToTheExpiredOnes() {
		login("13800000001");
		Activity a = Robolectric.buildActivity(MyBriberyMoneyActivity.class).setup().get();
		shown(page(a, R.id.vpMyRecord, 0), "有效期至 ");
		// texts holds each view's whole text, so this needs a view reading exactly 5, not 50.
		assertTrue(texts(page(a, R.id.vpMyRecord, 0)).contains("5"));
		assertFalse(texts(page(a, R.id.vpMyRecord, 0)).contains("10"));
		PayOrder o = new PayOrder();
		o.setUserID(AppApplication.mUser.getID());
		o.setOrderDetails("P010|6$");
		o.setRedPacketID("rp1");
		// The payment goes straight through Order/Pay, and only the success flag in the raw reply
		// is checked.
		assertTrue(HttpUtil.doPost(o, Data.GetIP() + "Order/Pay").contains("\"IsSuccess\":true"));
		// A fresh screen is built so both pages load again after the payment.
		Activity again = Robolectric.buildActivity(MyBriberyMoneyActivity.class).setup().get();
		find(decor(again), "已过期").performClick();
		// The expired page loads only after its tab is tapped, so the test waits for it.
		waitUntil(() -> texts(page(again, R.id.vpMyRecord, 1)).contains("5"));
		assertTrue(texts(page(again, R.id.vpMyRecord, 1)).contains("10"));
		assertFalse(texts(page(again, R.id.vpMyRecord, 0)).contains("5"));
	}

	@Test
	public void noticesOpenTheirPage() {
		login("13800000001");
		Activity a = Robolectric.buildActivity(MyNewsMainFragment.class).setup().get();
		String notices = shown(page(a, R.id.viewpager, 0), "关于防范诈骗的提醒");
		// The 十元专区上新 notice must come before 新人红包来了 in the joined text.
		assertTrue(notices, notices.indexOf("十元专区上新") < notices.indexOf("新人红包来了"));
		click(find(page(a, R.id.viewpager, 0), "十元专区上新"));
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The notice opens WebViewActivity with its page address, built from Data.GetWebIP() and
		// the notice ID, in KEYWORDS.
		assertEquals(Data.GetWebIP() + "CommPage/Notice/n1", web.getStringExtra("KEYWORDS"));
	}

	@Test
	public void deliveryMessageLeadsToTracking() throws InterruptedException {
		login("13800000001");
		Activity a = Robolectric.buildActivity(MyNewsMainFragment.class).setup().get();
		find(decor(a), "消息").performClick();
		String messages = shown(page(a, R.id.viewpager, 1), "已发货，运单号 ZT3000000003");
		assertTrue(messages, messages.contains("恭喜您获得第1期 移动电源 10000mAh"));
		assertTrue(messages, messages.contains("收到了，谢谢！"));
		click(find(page(a, R.id.viewpager, 1), "发货消息"));
		// The delivery list is built from the intent the message list started, so it gets the
		// extras the tap put in.
		Activity d = Robolectric.buildActivity(DeliveryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		String rows = shown(decor(d), "SF1000000001");
		// ZT3000000003 must be listed before SF1000000001.
		assertTrue(rows, rows.indexOf("ZT3000000003") < rows.indexOf("SF1000000001"));
		Thread.sleep(1000); // the list takes no tap within 0.8 s of another (Util.isFastDoubleClick)
		click(find(decor(d), "SF1000000001"));
		Intent web = shadowOf(d).getNextStartedActivity();
		// The SF number opens a tracking page whose address carries the carrier type and the
		// number.
		assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1000000001", web.getStringExtra("KEYWORDS"));
		// a list left before its answer arrives drops it
		Robolectric.buildActivity(DeliveryActivity.class).setup().pause().stop().destroy();
		// settle lets the pending reply arrive after the list is destroyed.
		settle();
	}

	@Test
	public void feedbackMessageShowsTheThread() {
		login("13800000001");
		Activity a = Robolectric.buildActivity(MyNewsMainFragment.class).setup().get();
		// The feedback entry sits on the messages page, index 1.
		click(find(page(a, R.id.viewpager, 1), "客服反馈"));
		Activity f = Robolectric.buildActivity(KeFuFeedBackActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		String thread = shown(decor(f), "收到了，谢谢！");
		// The question must come before the answer in the thread.
		assertTrue(thread, thread.indexOf("请问中奖的手机什么时候发货？") < thread.indexOf("您好，奖品已于今天发出"));
	}

	/** A notices refusal without data shows its message; a messages answer that is not JSON (an error page) is reported. */
	@Test
	public void failedNoticesAndMessagesAreReported() {
		login("13800000001");
		// server.answer sets the replies for these two calls: a refusal with a message, and an
		// HTML body where JSON is expected.
		server.answer("Notice/QueryByPage", "{\"IsSuccess\":false,\"Message\":\"公告维护中\"}");
		server.answer("Message/ListData", "<html>502 Bad Gateway</html>");
		Robolectric.buildActivity(MyNewsMainFragment.class).setup();
		// showedToast checks every toast shown so far, so both must have appeared, not just the
		// latest.
		waitUntil(() -> ShadowToast.showedToast("公告维护中") && ShadowToast.showedToast("网络或服务器错误，请稍后在试！"));
	}

	@Test
	public void messagesAskALoggedOutUserToLogIn() {
		Activity a = Robolectric.buildActivity(MyNewsMainFragment.class).setup().get();
		// Waiting for the notices first lets the screen finish loading before the messages page is
		// tapped.
		shown(page(a, R.id.viewpager, 0), "十元专区上新");
		click(find(page(a, R.id.viewpager, 1), "中奖消息"));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
