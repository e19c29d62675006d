/*
 * Shared steps for screen tests. login posts to the stub server and fills AppApplication.mUser
 * before a screen is built. type and click act on views by id. next sets up the screen that
 * another screen started. alert takes the next message dialog and clears it.
 */
package com.valrerex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.valrerex.AppTestBase;
import com.valrerex.constants.AppApplication;
import com.valrerex.javabean.Login;
import com.valrerex.javabean.Login_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.constants.Data;
import com.valrerex.util.Util;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the account, profile, address and settings tests: drive screens as a user does. */
public abstract class ScreenTest extends AppTestBase {

	static String pwd(String plain) {
		// Every test password is sent as its MD5 reversed by Util.Reverse.
		return Util.Reverse(Util.getMD5(plain));
	}

	/** Logs the user in through User/Login, as LoginActivity does. */
	static void login(String phone) {
		Login l = new Login();
		l.setUserName(phone);
		l.setPassWord(pwd("123456"));
		AppApplication.mUser = new Gson().fromJson(HttpUtil.doPost(l, Data.GetIP() + "User/Login"), Login_Res.class).getData();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The activity the screen started last, checked for its class and set up with the intent the app built. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call takes the next one.
		// Its class must match type before the screen is built with it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for an alert (not a loading dialog) and returns its message. */
	static String alert() {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String m = shadowOf(d).getMessage().toString();
		d.dismiss();
		// Dismissing and resetting makes the next alert call wait for a new dialog instead of
		// returning this one again.
		ShadowAlertDialog.reset();
		return m;
	}
}
