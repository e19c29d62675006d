/*
 * A demonstration test. It launches WelcomeActivity and waits for the activity it starts, then
 * builds MainActivity from that very intent and lets it load for four seconds. At each screen,
 * show prints the visible texts and renders the decor view into a PNG under target/. It asserts
 * nothing; only a timed-out wait can fail it.
 */
package com.valrerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrerex.ui.MainActivity;
import com.valrerex.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app from its launcher against the server replacement, as a user would,
 * prints the texts on each screen and saves a picture of the window under target/.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show("WelcomeActivity", welcome);
		// Fails if the welcome screen starts nothing within the 10 s limit of waitUntil.
		waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("WelcomeActivity starts " + next.getComponent().getShortClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// 4 s of wall time, within the 10 s limit of waitUntil; the looper keeps advancing
		// meanwhile, so loads and timers progress.
		long end = System.currentTimeMillis() + 4000;
		waitUntil(() -> System.currentTimeMillis() > end);
		show("MainActivity", main);
	}

	private static void show(String name, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " ==");
		for (String text : texts(decor)) {
			// Newlines are flattened so each text prints on one line.
			System.out.println("  " + text.replace('\n', ' '));
		}
		// Before layout the width is 0, and createBitmap rejects a zero size.
		waitUntil(() -> decor.getWidth() > 0);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory; FileOutputStream fails if
		// target/ does not exist.
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getAbsolutePath());
	}
}
