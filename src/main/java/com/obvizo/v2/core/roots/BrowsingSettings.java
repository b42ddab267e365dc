package com.obvizo.v2.core.roots;

import com.obvizo.v2.data.Settings;

/**
 * Settings of the navigation root (gbsettings.root): its browsing mode and its sections.
 */
public class BrowsingSettings {

	/**
	 * The browsing modes, written in the document without their prefix, e.g. "mosaic".
	 */
	public enum GBBrowsingModeType {
		BROWSING_MODE_MOSAIC,
		BROWSING_MODE_LITTLE_SWIPE,
		BROWSING_MODE_OLDGRID,
		BROWSING_MODE_TABBAR,
		BROWSING_MODE_SWIPE,
		BROWSING_MODE_SLATE
	}

	/**
	 * @return the ids of the sections that the root shows, in order
	 */
	public static String[] getRootSectionIds() {
		return Settings.getArrayStringValuesFromJson(Settings.getGbsettingsRoot(), "targets");
	}

	/**
	 * @return the id of the root's first section, or null when the root has none
	 */
	public static String getRootFirstSectionSectionId() {
		String[] sectionIds = getRootSectionIds();
		return sectionIds.length > 0 ? sectionIds[0] : null;
	}
}
