package com.obvizo.v2;

import androidx.browser.customtabs.CustomTabsSession;

/**
 * Holds the session of the browser's custom tabs service that the in-app browser opens its pages
 * in; without a bound service (no session), the custom tab opens without one.
 */
public class CustomTabsServiceController {

	private static CustomTabsServiceController mInstance;

	private CustomTabsSession mCustomTabsSession;

	public static synchronized CustomTabsServiceController instance() {
		if (mInstance == null) {
			mInstance = new CustomTabsServiceController();
		}
		return mInstance;
	}

	public CustomTabsSession getCustomTabsSession() {
		return mCustomTabsSession;
	}
}
