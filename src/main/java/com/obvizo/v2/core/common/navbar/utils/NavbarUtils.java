package com.obvizo.v2.core.common.navbar.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.data.Settings;

/**
 * Helpers about a section's navbar.
 */
public class NavbarUtils {

	/**
	 * @return true for a section whose navbar is transparent over the first cell of its content
	 */
	public static boolean isNavbarTransparent(String sectionId) {
		return NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId) == 2;
	}

	/**
	 * Puts a navbar in the container, titled with the subsection's title (with -1, the section's).
	 *
	 * @param showBackButton true for a back button that closes the activity
	 * @param showMenuButton true for the menu button
	 */
	public static CommonNavbar generateNavbar(final Activity activity, String sectionId, int subsectionIndex, boolean showBackButton,
											  boolean showMenuButton, ViewGroup container) {
		CommonNavbar navbar = new CommonNavbar(activity);
		container.addView(navbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (subsectionIndex >= 0) {
			navbar.refreshNavbarTitle(sectionId, subsectionIndex);
		} else {
			navbar.setTitle(Settings.getGbsettingsSectionsTitle(sectionId), false);
		}
		navbar.showBackButton(showBackButton, v -> activity.onBackPressed());
		navbar.showMenuButton(showMenuButton, null);
		return navbar;
	}
}
