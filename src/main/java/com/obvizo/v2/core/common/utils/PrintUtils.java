package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.print.PrintManager;
import android.webkit.WebView;

/**
 * Prints a web page with the device's print service.
 */
public class PrintUtils {

	public static void createPrintJob(Activity activity, WebView webView) {
		if (activity == null || webView == null) {
			return;
		}
		PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		String jobName = Utils.isStringValid(webView.getTitle()) ? webView.getTitle() : activity.getTitle().toString();
		printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null);
	}
}
