/*
 * Drives the profile screen while a logged-in user edits it: nickname and QQ, an avatar upload
 * from the photo picker, a phone number change through an SMS code, the QR code and inviter web
 * pages, and error replies. Each test logs in through the stub server and sets up UserInfoActivity
 * with profile. It then acts on the screen and pauses and resumes the controller, so the screen
 * reloads the user and shows what the server now holds. AppApplication.mUser is static and carries
 * the logged-in user between login, the screens and the assertions.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanveto.dbly.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The profile: nickname, QQ, avatar, phone number, QR code and inviter pages. */
public class ProfileTest extends ScreenTest {

	/**
	 * Returns only once the screen shows the nickname from the login reply and the latest dialog,
	 * the loading one, has closed. The controller is returned so tests can pause and resume the
	 * screen later.
	 */
	private ActivityController<UserInfoActivity> profile(String phone) {
		login(phone);
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		waitUntil(() -> texts(c.get().getWindow().getDecorView()).contains(AppApplication.mUser.getNickName())
				&& !ShadowDialog.getLatestDialog().isShowing());
		return c;
	}

	/**
	 * Joins every collected text into one string, so contains can find a value inside any row.
	 */
	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	@Test
	public void editNicknameAndQq() {
		ActivityController<UserInfoActivity> c = profile("13800000001");
		click(c.get(), R.id.llNickName);
		EditUserInfoActivity e = next(c.get(), EditUserInfoActivity.class);
		assertTrue(shown(e).contains("修改昵称"));
		// An empty nickname is refused with an alert and the edit screen stays open. The screen
		// finishes only after a valid name is saved.
		type(e, R.id.etContent, "");
		click(e, R.id.btnMore);
		assertEquals("昵称不能为空", alert());
		type(e, R.id.etContent, "新名字");
		click(e, R.id.btnMore);
		waitUntil(e::isFinishing);
		click(c.get(), R.id.llQQ);
		EditUserInfoActivity q = next(c.get(), EditUserInfoActivity.class);
		type(q, R.id.etContent, "7654321");
		click(q, R.id.btnMore);
		waitUntil(q::isFinishing);
		// Pausing and resuming makes the profile reload, and the new nickname and QQ only appear
		// then.
		c.pause().resume();
		waitUntil(() -> shown(c.get()).contains("新名字") && shown(c.get()).contains("7654321"));
	}

	@Test
	public void avatarFromThePickerIsUploaded() throws Exception {
		ActivityController<UserInfoActivity> c = profile("13800000002");
		click(c.get(), R.id.llHeadPortrait);
		Intent pick = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PhotoSelectorActivity2.class.getName(), pick.getComponent().getClassName());
		File jpg = File.createTempFile("avatar", ".jpg");
		// Writes a real 40 by 30 JPEG so the upload has image bytes to send.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(jpg.getPath()));
		// The photos come back under the "photos" extra as an ArrayList of PhotoModel, the form in
		// which the picker's result is delivered.
		shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		waitUntil(() -> AppApplication.mUser.getPhoto().contains("/upload/"));
		c.pause().resume();
		// After the reload the photo URL still points under /upload/ and no longer names the
		// earlier avatar_u2 picture.
		waitUntil(() -> AppApplication.mUser.getPhoto().contains("/upload/") && !AppApplication.mUser.getPhoto().contains("avatar_u2"));
	}

	@Test
	public void changePhoneNumberWithSmsCode() {
		ActivityController<UserInfoActivity> c = profile("13800000001");
		click(c.get(), R.id.llTel);
		ChangePhoneNumberActivity p = next(c.get(), ChangePhoneNumberActivity.class);
		// The field starts with a number that is already taken, so the first request is refused
		// with an alert before any code is sent.
		click(p, R.id.btnGetCertCode);
		assertEquals("该手机号已被使用", alert());
		type(p, R.id.etContent, "");
		click(p, R.id.btnGetCertCode);
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		type(p, R.id.etContent, "13900000005");
		click(p, R.id.btnGetCertCode);
		waitUntil(() -> p.findViewById(R.id.llSecondStpe).getVisibility() == View.VISIBLE);
		// The code typed is the one the stub server last sent to the new number, read back from
		// that server.
		type(p, R.id.etCheckCode, stubserver.ShopServer.lastSmsCode("13900000005"));
		click(p, R.id.btnSubmit);
		waitUntil(p::isFinishing);
		c.pause().resume();
		waitUntil(() -> shown(c.get()).contains("13900000005"));
		// the number as it is now logs in and gets its password reset; the old one is no longer an account
		login("13800000001");
		// The old number no longer logs in, so the login reply carries no user and mUser becomes
		// null.
		assertEquals(null, AppApplication.mUser);
		RetrievePwdActivity r = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
		type(r, R.id.etTel, "13900000005");
		click(r, R.id.tvGetCheckCode);
		waitUntil(() -> r.findViewById(R.id.tvCheckCodeTips).getVisibility() == View.VISIBLE);
		type(r, R.id.etCheckCode, stubserver.ShopServer.lastSmsCode("13900000005"));
		click(r, R.id.btnSubmit);
		waitUntil(() -> r.findViewById(R.id.llRetrievePwd).getVisibility() == View.VISIBLE);
		type(r, R.id.etPwd, "123456");
		click(r, R.id.btnRetrievePwd);
		waitUntil(r::isFinishing);
		login("13900000005");
		// The account keeps its ID u1 under the new number and the password set above.
		assertEquals("u1", AppApplication.mUser.getID());
	}

	@Test
	public void qrCodeAndInviterPages() throws Exception {
		ActivityController<UserInfoActivity> c = profile("13800000001");
		click(c.get(), R.id.llQRC);
		WebViewActivity w = next(c.get(), WebViewActivity.class);
		WebView web = (WebView) w.findViewById(R.id.webview);
		assertEquals(Data.GetWebIP() + "CommPage/QRCode/u1", shadowOf(web).getLastLoadedUrl());
		click(c.get(), R.id.llMentorSpreadID);
		WebViewActivity inviter = next(c.get(), WebViewActivity.class);
		String page = shadowOf((WebView) inviter.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Data.GetWebIP() + "CommPage/Inviter/u1", page);
		// fetch reads the served page, which holds the form field that the POST below fills in.
		assertTrue(fetch(page).contains("<input name=\"MentorSpreadID\""));
		// the page's form sent with u3's spread code
		HttpRequest send = HttpRequest.newBuilder(URI.create(page)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("MentorSpreadID=100003")).build();
		assertTrue(HttpClient.newHttpClient().send(send, HttpResponse.BodyHandlers.ofString()).body().contains("邀请码 100003 已填写"));
		c.pause().resume();
		waitUntil(() -> shown(c.get()).contains("100003"));
		click(c.get(), R.id.llMentorSpreadID);
		// Once a spread code is stored, clicking the entry again gives this toast.
		assertEquals("已填写邀请码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserShowsTheServersMessage() {
		login("13800000003");
		// Changing the ID after login makes GetUserByID ask for an account the server doesn't
		// have, so the server's message is shown in an alert.
		AppApplication.mUser.setID("u404");
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		assertEquals("用户不存在", alert());
		// a reload answered by an error page is reported too, and its loading dialog closes
		server.answer("User/GetUserByID", "<html>502 Bad Gateway</html>");
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		assertEquals("网络或服务器错误，请稍后再试！", alert());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
