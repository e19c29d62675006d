/*
 * Checks the silent login that WelcomeActivity performs from saved credentials. Each test saves an
 * id, phone and password through SharedPreferencesUserHelper. start() then opens the welcome
 * screen and waits until it launches MainActivity, and the test reads AppApplication's static
 * user.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.util.SharedPreferencesUserHelper;
import com.valrerex.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends AppTestBase {

	/**
	 * The stored password form is Util.getMD5 of the plain text, then Util.Reverse, and
	 * SaveIDAndPwd is given it in that form.
	 */
	private static String pwd(String plain) {
		return Util.Reverse(Util.getMD5(plain));
	}

	private Activity start() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// peek leaves the intent in place for the following getNextStartedActivity, which consumes
		// it. Waiting is needed because the launch can come after setup returns.
		waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		return welcome;
	}

	@Test
	public void savedPhoneAndPasswordLogInSilently() {
		new SharedPreferencesUserHelper(RuntimeEnvironment.getApplication()).SaveIDAndPwd("u1", "13800000001", pwd("123456"));
		start();
		assertEquals("u1", AppApplication.mUser.getID());
		assertEquals(1000, AppApplication.mUser.getMoney());
	}

	@Test
	public void wrongSavedPasswordStaysLoggedOut() {
		new SharedPreferencesUserHelper(RuntimeEnvironment.getApplication()).SaveIDAndPwd("u1", "13800000001", pwd("654321"));
		start();
		assertFalse(AppApplication.isLogin());
	}

	@Test
	public void thirdPartyUserIsFetchedById() {
		// An empty phone and password: the test expects the user to be loaded by id alone.
		new SharedPreferencesUserHelper(RuntimeEnvironment.getApplication()).SaveIDAndPwd("u2", "", "");
		start();
		assertEquals("13800000002", AppApplication.mUser.getMobilePhone());
	}
}
