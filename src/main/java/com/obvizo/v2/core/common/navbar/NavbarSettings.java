package com.obvizo.v2.core.common.navbar;

import com.obvizo.v2.data.Settings;

/**
 * Settings of the navigation bars (the navbar object of a section).
 */
public class NavbarSettings {

	/**
	 * @return how the section's navbar behaves when the content scrolls: 0 fixed, 1 hides,
	 * 2 transparent over the first cell
	 */
	public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
		return Settings.getGbsettingsSectionsNavbarEffect(sectionId);
	}

	/**
	 * @return the colour of the pull to refresh spinner of the lists
	 */
	public static int getGbsettingsNavbarPulltorefresh() {
		return Settings.getGbsettingsNavbarPulltorefresh();
	}
}
