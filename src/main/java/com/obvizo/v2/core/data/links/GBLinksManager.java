package com.obvizo.v2.core.data.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.ChromeCustomTabActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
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
	 * @param sectionId the section the link was met in, or null; a link without an address opens it
	 * @return false when the link could not be opened
	 */
	public boolean processLink(Context context, String url, String sectionId) {
		if (!Utils.isStringValid(url)) {
			// A link without an address opens its section
			GBLinkNavigationController.openSectionNavigation(context, sectionId);
			return Utils.isStringValid(sectionId);
		}
		if (processInternalLink(url, GBLinkContextBundle.createWebviewContext(context, url, sectionId))) {
			return true;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// Web pages open in the in-app browser
			Intent browserIntent = new Intent(context, ChromeCustomTabActivity.class);
			browserIntent.putExtra("url", url);
			browserIntent.putExtra("sectionId", sectionId);
			browserIntent.putExtra("navigationAnimation", NavigationAnimationUtils.NavigationAnimationType.LATERAL);
			context.startActivity(browserIntent);
			return true;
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
	 * Opens a link of the app itself (its custom scheme, or a page of its web site) in the app, on
	 * the screen of its type (GBLinkNavigationController.openLinkScheme).
	 *
	 * @return false for any other link, which the caller opens
	 */
	public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
		GBLinkScheme linkScheme = translateLink(url, contextBundle);
		if (linkScheme == null) {
			return false;
		}
		contextBundle.setGbLinkScheme(linkScheme);
		GBLinkNavigationController.openLinkScheme(contextBundle.getContext(), linkScheme);
		return true;
	}

	/**
	 * @return the in-app link of a link of the app (its custom scheme, or a page of its web site or
	 * of a section's front office), or null for any other link or one that leads nowhere in the app
	 */
	public GBLinkScheme translateLink(String url, GBLinkContextBundle contextBundle) {
		if (url == null) {
			return null;
		}
		GBLinkScheme linkScheme;
		if (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)) {
			linkScheme = new GBLinkScheme();
			String sectionId = Utils.findParamInUrl(url, ".*[?&]" + GBLinkScheme.PARAM_SECTIONID + "=([^&]+)", null);
			String itemId = Utils.findParamInUrl(url, ".*[?&]" + GBLinkScheme.PARAM_ITEMID + "=([^&]+)", null);
			if (Utils.isStringValid(sectionId) && Utils.isStringValid(itemId)) {
				linkScheme.generateItemScheme(sectionId, itemId);
			} else if (Utils.isStringValid(sectionId)) {
				linkScheme.generateCategoryScheme(sectionId, Utils.findParamInUrl(url, ".*[?&]" + GBLinkScheme.PARAM_CATEGORYINDEX + "=([^&]+)", null));
			}
		} else {
			linkScheme = new GBSchemeFromUrlTranslator().translateIntoScheme(url, contextBundle);
		}
		return linkScheme.getType() != GBLinkScheme.GBLinkType.UNKNOWN ? linkScheme : null;
	}

	/**
	 * Opens the section's screen over the current root, or the root on that section.
	 */
	public void navigateToSection(GBLinkContextBundle contextBundle, String sectionId, String categoryIndex) {
		Context context = contextBundle.getContext();
		if (context instanceof RootActivity) {
			((RootActivity) context).openSection(sectionId, categoryIndex);
			return;
		}
		Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, null);
		if (intent != null) {
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("cat", categoryIndex);
			context.startActivity(intent);
		}
	}

	/**
	 * @return the base of the URL when it is a page of the app's web site, or null
	 */
	public static String getBaseUrlCorrespondingToUrl(String url) {
		if (url == null) {
			return null;
		}
		if (url.startsWith(getAppBaseURL())) {
			return getAppBaseURL();
		}
		Uri uri = Uri.parse(url);
		if (uri.getHost() != null && (uri.getHost().equals(CommonConstants.APP_DOMAIN) || uri.getHost().equals(CommonConstants.SECONDARY_APP_DOMAIN))) {
			return uri.getScheme() + "://" + uri.getEncodedAuthority();
		}
		return null;
	}

	/**
	 * @param sectionId the section the link was met in
	 * @return the section whose front office (its url setting) the URL is a page of, or null
	 */
	public String getSectionIdCorresponding(String url, String sectionId) {
		for (String id : Settings.getSectionIds()) {
			String sectionUrl = Settings.getGbsettingsSectionsUrl(id);
			if (Utils.isStringValid(sectionUrl) && url.startsWith(sectionUrl)) {
				return id;
			}
		}
		return null;
	}

	/**
	 * @param sectionPath the first segment of a path of the app's web site
	 * @return the section whose pages are under that segment, or null
	 */
	public String getSectionIdCorrespondingToRewritedUrl(String sectionPath) {
		for (String id : Settings.getSectionIds()) {
			if (sectionPath.equals(Settings.getGbsettingsSectionRewritedurl(id))) {
				return id;
			}
		}
		return null;
	}
}
