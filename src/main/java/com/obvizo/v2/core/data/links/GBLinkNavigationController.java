package com.obvizo.v2.core.data.links;

import android.content.Context;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Opens the destinations of the app's navigation links.
 */
public class GBLinkNavigationController {

	/**
	 * Opens the section as a section link does: over the root that the context belongs to, or
	 * the root on that section.
	 */
	public static void openSectionNavigation(Context context, String sectionId) {
		Context activity = Utils.getActivityFromContext(context) != null ? Utils.getActivityFromContext(context) : context;
		String url = new GBLinkScheme().generateSectionScheme(sectionId).getScheme();
		GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(activity, url, null), sectionId, null);
	}
}
