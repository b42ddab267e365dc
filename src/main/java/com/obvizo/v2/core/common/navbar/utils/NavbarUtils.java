package com.obvizo.v2.core.common.navbar.utils;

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
}
