/*
 * Runs the first-start guide as a chain: each guide screen is started for a result, and when it
 * closes the next one is started, until the last one hands over to the main screen.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 *        @功能描述：首次运行的引导：依次打开三张引导页，看完（返回）后进入首页
 */
public class GuideActivity extends Activity {

	private final Class<?>[] pages = {GuideOne.class, GuideTwo.class, GuideThree.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(this, pages[0]), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is the index of the page that just closed, and the result code is
		// ignored; e.g. code 1 (GuideTwo) opens index 2 (GuideThree), and code 2 opens
		// MainActivity.
		int next = requestCode + 1;
		if (next < pages.length) {
			startActivityForResult(new Intent(this, pages[next]), next);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
