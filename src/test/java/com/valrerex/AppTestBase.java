/*
 * Base for Robolectric tests that drive the app against a local stub ShopServer listening on the
 * port of Data.SERVER. Before each test, the server is started once per JVM and reset, the user is
 * replaced with a blank UserInfo, and Choreographer frames are paused so the clock moves only
 * through waitUntil. The helpers poll for conditions while advancing the main looper, wait for the
 * app's background threads by their class names, rebuild an activity from saved state, fetch raw
 * pages from the server and collect the visible texts of a view tree.
 */
package com.valrerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/** Runs the app under Robolectric against the server replacement from stubs/server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so one server instance is shared by every test class in the JVM and only reset
	 * between tests.
	 */
	protected static ShopServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = ShopServer.start(URI.create(Data.SERVER).getPort());
		}
		server.reset();
		// A fresh UserInfo drops whatever user an earlier test set.
		AppApplication.mUser = new UserInfo();
		// frames come only as waitUntil moves the clock, which the 1 ms countdowns would otherwise run ahead by minutes
		ShadowChoreographer.setPaused(true);
	}

	/** A request still running when the test ends is answered within it, not in the next test. */
	@After
	public void settleRequests() {
		settle();
	}

	/** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		// The 10 s deadline is wall-clock time, not looper time. Each round advances the looper by
		// 100 ms and then sleeps 50 ms of real time, so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The condition is checked after the looper step, so even a condition that is already
			// true advances the clock by 100 ms once.
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after a failed check, so a last check always runs
			// before the timeout.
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

	/** Whether a thread of the class (one of its requests) is still running. */
	public static boolean running(Class<?> owner) {
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.isAlive() && t.getClass().getName().startsWith(owner.getName() + "$"));
	}

	/** Waits until the class's requests are all answered, handling none of the answers yet. */
	public static void answered(Class<?> owner) throws InterruptedException {
		// The looper is not advanced, so answers posted to the main thread stay queued until a
		// later waitUntil or idle.
		while (running(owner)) {
			Thread.sleep(20);
		}
	}

	/** Lets the app's own threads (its requests) end and their answers be handled. */
	public static void settle() {
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.valrerex.")));
		// One more 100 ms idle lets the answers posted by the last threads be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The activity built anew from the state it saved, as the system does after a rotation. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> recreate(ActivityController<T> c) {
		Bundle state = new Bundle();
		// The old instance saves its state and then goes through a full teardown before the new
		// instance is built.
		c.saveInstanceState(state).pause().stop().destroy();
		// The new activity gets the same intent, and it receives the saved bundle in both create
		// and restoreInstanceState.
		return Robolectric.buildActivity((Class<T>) c.get().getClass(), c.get().getIntent()).create(state).start()
				.restoreInstanceState(state).resume().visible();
	}

	/** A page of the server replacement (HTML, which the app's API client HttpUtil does not take). */
	public static String fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// An IO failure becomes a test failure naming the URL.
			throw new AssertionError(url, e);
		}
	}

	/** The texts of the shown TextViews (buttons and fields included), in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A hidden view adds nothing, and neither do its children. The walk is depth-first, so a
		// parent's text comes before its children's.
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
