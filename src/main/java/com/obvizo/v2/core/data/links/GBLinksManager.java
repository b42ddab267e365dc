package com.obvizo.v2.core.data.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.DeepLinkActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * Opens the links met in the app.
 */
public class GBLinksManager {

	private static final String TAG = GBLinksManager.class.getSimpleName();

	private static GBLinksManager mInstance;

	public static synchronized GBLinksManager instance() {
		if (mInstance == null) {
			mInstance = new GBLinksManager();
		}
		return mInstance;
	}

	/**
	 * @return the base URL of the app's backend: the settings' one, or before the settings are
	 * loaded, the one of the app's config
	 */
	public static String getAppBaseURL() {
		String baseUrl = Settings.getBaseUrl();
		return Utils.isStringValid(baseUrl) ? baseUrl : CommonConstants.BASE_URL;
	}

	/**
	 * Opens a web or store link with the app that handles it.
	 *
	 * @param sectionId the section the link was met in, or null
	 * @return false when the link could not be opened
	 */
	public boolean processLink(Context context, String url, String sectionId) {
		if (!Utils.isStringValid(url)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!Utils.canResolveIntent(context, intent)) {
			GBLog.w(TAG, "No app to open " + url);
			return false;
		}
		context.startActivity(intent);
		return true;
	}

	/**
	 * Opens a link of the app itself (its custom scheme, or a page of its base URL) in the app.
	 *
	 * @return false for any other link, which the caller opens
	 */
	public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
		if (url == null || !(url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || url.startsWith(getAppBaseURL()))) {
			return false;
		}
		Intent intent = new Intent(contextBundle.getContext(), DeepLinkActivity.class);
		intent.putExtra("externalLinkIntentData", url);
		contextBundle.getContext().startActivity(intent);
		return true;
	}
}
