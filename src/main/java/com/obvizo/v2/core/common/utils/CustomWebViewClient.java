package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's HTML pages; each page names the JavaScript interfaces it uses.
 */
public class CustomWebViewClient extends WebViewClient {

	/**
	 * @return the names of the JavaScript interfaces the page may use
	 */
	protected String[] getJavascriptInterfaceNames() {
		return new String[0];
	}
}
