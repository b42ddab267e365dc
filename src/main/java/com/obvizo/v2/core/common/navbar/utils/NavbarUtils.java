package com.obvizo.v2.core.common.navbar.utils;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;

/**
 * Helpers about a section's navbar.
 */
public class NavbarUtils {

	/**
	 * Puts a navbar in the container, titled with the subsection's title (with -1, the section's).
	 *
	 * @param showBackButton true for a back button that closes the activity
	 * @param showMenuButton true for the menu button
	 */
	public static com.obvizo.v2.core.common.navbar.views.CommonNavbar generateNavbar(final android.app.Activity activity, String sectionId,
			int subsectionIndex, boolean showBackButton, boolean showMenuButton, android.view.ViewGroup container) {
		com.obvizo.v2.core.common.navbar.views.CommonNavbar navbar = new com.obvizo.v2.core.common.navbar.views.CommonNavbar(activity);
		container.addView(navbar, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		if (subsectionIndex >= 0) {
			navbar.refreshNavbarTitle(sectionId, subsectionIndex);
		} else {
			navbar.setTitle(com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(sectionId), false);
		}
		navbar.showBackButton(showBackButton, v -> activity.onBackPressed());
		navbar.showMenuButton(showMenuButton, null);
		return navbar;
	}

	/**
	 * @return true for a section whose navbar is transparent over the first cell of its content
	 */
	public static boolean isNavbarTransparent(String sectionId) {
		return NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId) == 2;
	}

	/**
	 * @return the height in pixels of the section's navbar without its subsection picker
	 */
	public static int getCollapsedNavbarHeight(String sectionId) {
		return GBApplication.getAppResources().getDimensionPixelSize(R.dimen.common_navbar_height);
	}

	/**
	 * @return the height the content leaves free for the navbar at its top: the navbar's height
	 * when it lies over the content, else none
	 */
	public static int getNavbarHeight(String sectionId) {
		return isNavbarTransparent(sectionId) ? GBApplication.getAppResources().getDimensionPixelSize(R.dimen.common_navbar_height) : 0;
	}
}
