/*
 * Drives the account screens under Robolectric: LoginActivity by phone and through the QQ, Weibo
 * and WeChat buttons, RegisteActivity's three steps, and RetrievePwdActivity. Each flow types into
 * fields and clicks, then waits for the activity to finish and checks AppApplication.mUser, the
 * logged-in user. The social sign-in outcomes are set on static fields of QQStandIn, WeiboStandIn
 * and WXStandIn before the clicks, and resetStandIns clears them after every test. SMS codes are
 * read back with ShopServer.lastSmsCode, so the register and reset flows can enter the code that
 * was actually sent.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanveto.dbly.R;
import com.lanveto.dbly.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.WeiboStandIn;
import com.tencent.mm.sdk.openapi.WXStandIn;
import com.tencent.tauth.QQStandIn;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.model.UserInfo;
import com.valrerex.util.SharedPreferencesUserHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Log in (phone, QQ, WeChat, Weibo), register, retrieve the password. */
public class AccountTest extends ScreenTest {

	/**
	 * The static fields and the dbly.weixin property outlive a test within the same JVM, so
	 * without this reset a value set by one test would carry into the next.
	 */
	@After
	public void resetStandIns() {
		QQStandIn.reset();
		WeiboStandIn.reset();
		WXStandIn.reset();
		System.clearProperty("dbly.weixin");
	}

	/**
	 * Returns without waiting: on success the caller waits for isFinishing, and on failure it
	 * reads the toast or alert.
	 */
	private LoginActivity loginWith(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.etTel, phone);
		type(a, R.id.etPwd, password);
		click(a, R.id.btnSubmit);
		return a;
	}

	@Test
	public void phoneAndPasswordLogIn() {
		// An empty password is rejected before any request is sent, so the toast can be checked at
		// once.
		loginWith("13800000001", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		loginWith("13800000001", "654321");
		// A wrong password shows the server's reply in an alert and leaves nobody logged in.
		assertEquals("用户名或密码错误", alert());
		assertFalse(AppApplication.isLogin());
		LoginActivity a = loginWith("13800000001", "123456");
		waitUntil(a::isFinishing);
		assertEquals("u1", AppApplication.mUser.getID());
		// The ID is checked both in memory and in shared preferences, where the login also stores
		// it.
		assertEquals("u1", new SharedPreferencesUserHelper(a).GetUserID());
	}

	@Test
	public void qqSignInLogsInTheQqUser() {
		QQStandIn.openId = "qq-open-1";
		QQStandIn.accessToken = "tok";
		QQStandIn.nickname = "小Q";
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.ivQQ);
		waitUntil(a::isFinishing);
		assertEquals("小Q", AppApplication.mUser.getNickName());
		String id = AppApplication.mUser.getID();
		// the same QQ user again: the same shop user
		AppApplication.mUser = new UserInfo();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.ivQQ);
		waitUntil(again::isFinishing);
		assertEquals(id, AppApplication.mUser.getID());
	}

	@Test
	public void weiboSignInLogsIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.ivWB);
		// With no Weibo token set, the first tap fails with the not-installed message; setting
		// token, uid and name then makes the second tap succeed.
		waitUntil(() -> "授权失败 : 您还未安装微博客户端".equals(ShadowToast.getTextOfLatestToast()));
		WeiboStandIn.token = "wbtok";
		WeiboStandIn.uid = "5001";
		WeiboStandIn.screenName = "微博小王";
		click(a, R.id.ivWB);
		waitUntil(a::isFinishing);
		assertEquals("微博小王", AppApplication.mUser.getNickName());
	}

	@Test
	public void weChatSignInGoesThroughWxEntryActivity() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		click(c.get(), R.id.ivWX);
		// WXStandIn.installed is false until set, so the first tap stops at the toast without
		// starting anything.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		WXStandIn.installed = true;
		WXStandIn.authCode = "code7";
		// Points dbly.weixin at the address Data.GetIP returns, the same address the other
		// requests use.
		System.setProperty("dbly.weixin", Data.GetIP());
		click(c.get(), R.id.ivWX);
		// The second tap starts its activity asynchronously; peek waits without taking the intent,
		// and getNextStartedActivity then takes it to build WXEntryActivity.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		waitUntil(wx::isFinishing);
		// Pausing and resuming the login screen is what lets it finish here, after WXEntryActivity
		// has finished.
		c.pause().resume();
		waitUntil(c.get()::isFinishing);
		// The nickname carries code7, the auth code given to WXStandIn.
		assertEquals("微信用户code7", AppApplication.mUser.getNickName());
	}

	@Test
	public void registerThreeStepsThenLogIn() {
		String phone = "13900000001";
		RegisteActivity a = Robolectric.buildActivity(RegisteActivity.class).setup().get();
		click(a, R.id.btnFristStept);
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_tel, phone);
		click(a, R.id.btnFristStept);
		waitUntil(() -> a.findViewById(R.id.llSecondStept).getVisibility() == View.VISIBLE);
		// The resend countdown text shows that a code was sent and the second step has started.
		waitUntil(() -> texts(a.findViewById(R.id.tvCheckCodeTips)).toString().contains("秒后重发"));
		type(a, R.id.et_CheckCode, "x");
		click(a, R.id.btnSecondStept);
		assertEquals("验证码错误", alert());
		// The real code is read from ShopServer for this phone, after the wrong code x has been
		// refused.
		type(a, R.id.et_CheckCode, ShopServer.lastSmsCode(phone));
		click(a, R.id.btnSecondStept);
		waitUntil(() -> a.findViewById(R.id.llThridStept).getVisibility() == View.VISIBLE);
		type(a, R.id.etPwd, "abc123");
		type(a, R.id.etInviteCode, "100001");
		click(a, R.id.btnThridStept);
		waitUntil(a::isFinishing);
		assertEquals(phone, AppApplication.mUser.getMobilePhone());
		// The invite code typed in the third step comes back as the user's MentorSpreadID.
		assertEquals("100001", AppApplication.mUser.getMentorSpreadID());

		// Clearing mUser makes the following login prove that the new phone and password work on
		// their own.
		AppApplication.mUser = new UserInfo();
		LoginActivity l = loginWith(phone, "abc123");
		waitUntil(l::isFinishing);
		assertEquals(phone, AppApplication.mUser.getUserName());
	}

	@Test
	public void retrievePasswordThenTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvRetrievePwd);
		// next takes the intent LoginActivity recorded and builds RetrievePwdActivity from it.
		RetrievePwdActivity a = next(login, RetrievePwdActivity.class);
		type(a, R.id.etTel, "13800000002");
		click(a, R.id.tvGetCheckCode);
		// Both the sent code and the visible tips are waited on, because the code is needed for
		// the next step.
		waitUntil(() -> ShopServer.lastSmsCode("13800000002") != null
				&& a.findViewById(R.id.tvCheckCodeTips).getVisibility() == View.VISIBLE);
		type(a, R.id.etCheckCode, ShopServer.lastSmsCode("13800000002"));
		click(a, R.id.btnSubmit);
		waitUntil(() -> a.findViewById(R.id.llRetrievePwd).getVisibility() == View.VISIBLE);
		type(a, R.id.etPwd, "newpwd1");
		click(a, R.id.btnRetrievePwd);
		waitUntil(a::isFinishing);

		// The old password 123456 is now refused, which shows the reset replaced it.
		loginWith("13800000002", "123456");
		assertEquals("用户名或密码错误", alert());
		LoginActivity l = loginWith("13800000002", "newpwd1");
		waitUntil(l::isFinishing);
		assertEquals("u2", AppApplication.mUser.getID());
	}

	@Test
	public void unknownPhoneGetsNoResetCode() {
		RetrievePwdActivity a = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
		click(a, R.id.tvGetCheckCode);
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etTel, "13911112222");
		click(a, R.id.tvGetCheckCode);
		assertEquals("该手机号未注册", alert());
		// The new-password section stays hidden for a phone that is not registered.
		assertTrue(a.findViewById(R.id.llRetrievePwd).getVisibility() != View.VISIBLE);
	}
}
