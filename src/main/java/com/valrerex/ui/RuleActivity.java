/*
 * Opens a page under CommPage in the shared web view screen; subclasses override page() to choose
 * which page, and the current user's ID ends the URL.
 */
package com.valrerex.ui;

import android.os.Bundle;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;

/**
 * 夺宝规则：网页 CommPage/Rule/
 */
public class RuleActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Written before calling super, so the URL extra is already in the intent when the
		// parent's onCreate runs.
		getIntent().putExtra("URL", Data.GetWebIP() + "CommPage/" + page() + "/" + AppApplication.mUser.getID());
		super.onCreate(savedInstanceState);
	}

	/** 页面名 */
	protected String page() {
		return "Rule";
	}
}
