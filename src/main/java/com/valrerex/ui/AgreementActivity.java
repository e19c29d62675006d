/*
 * Reuses the rule web page screen; only the page name in its URL differs.
 */
package com.valrerex.ui;

/**
 * 用户协议：网页 CommPage/Agreement/
 */
public class AgreementActivity extends RuleActivity {

	@Override
	protected String page() {
		return "Agreement";
	}
}
