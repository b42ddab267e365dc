package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The "VideoHTML5" JavaScript interface of the app's web pages: a page's HTML5 video is played by
 * the device's video player instead of inside the page.
 */
public class HTML5VideoInterface {

	private final Activity mActivity;
	private final String mSectionId;

	public HTML5VideoInterface(Activity activity, String sectionId) {
		mActivity = activity;
		mSectionId = sectionId;
	}

	@JavascriptInterface
	public void viewVideo(String url) {
		GBLog.d(HTML5VideoInterface.class.getSimpleName(), "Video of section " + mSectionId + ": " + url);
		if (mActivity == null || !Utils.isStringValid(url)) {
			return;
		}
		Utils.stopMusicService();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		if (Utils.canResolveIntent(mActivity, intent)) {
			mActivity.startActivity(intent);
		}
	}
}
