package com.valrerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.model.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/** Runs the app under Robolectric against the server replacement from stubs/server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static ShopServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = ShopServer.start(URI.create(Data.SERVER).getPort());
		}
		server.reset();
		AppApplication.mUser = new UserInfo();
		// frames come only as waitUntil moves the clock, which the 1 ms countdowns would otherwise run ahead by minutes
		ShadowChoreographer.setPaused(true);
	}

	/** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the shown TextViews (buttons and fields included), in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
