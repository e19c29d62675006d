/*
 * Only overrides page() to return "AboutUs"; everything else is inherited from RuleActivity.
 */
package com.valrerex.ui;

/**
 * 关于我们：网页 CommPage/AboutUs/
 */
public class AboutUsActivity extends RuleActivity {

	@Override
	protected String page() {
		return "AboutUs";
	}
}
