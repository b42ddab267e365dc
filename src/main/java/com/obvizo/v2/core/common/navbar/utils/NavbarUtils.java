package com.obvizo.v2.core.common.navbar.utils;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;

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
	 * @return the height the content leaves free for the navbar at its top: the navbar's height
	 * when it lies over the content, else none
	 */
	public static int getNavbarHeight(String sectionId) {
		return isNavbarTransparent(sectionId) ? GBApplication.getAppResources().getDimensionPixelSize(R.dimen.common_navbar_height) : 0;
	}
}
