package com.obvizo.v2.core.common.navbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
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

	private static JsonNode getSectionNavbar(String sectionId) {
		return Settings.getObject(Settings.getObject(Settings.getObject(Settings.getObject(Settings.getDocument(), "gbsettings"), "sections"), sectionId), "navbar");
	}

	/**
	 * @return the image of the section's back button (navbar.backButton.icon.image)
	 */
	public static GBSettingsImage getGbsettingsSectionsNavbarBackbuttonIconImage(String sectionId) {
		return new GBSettingsImage(Settings.getObject(Settings.getObject(Settings.getObject(getSectionNavbar(sectionId), "backButton"), "icon"), "image"));
	}

	public static int getGbsettingsSectionsNavbarBackbuttonIconcolor(String sectionId) {
		return Settings.getColor(Settings.getObject(Settings.getObject(getSectionNavbar(sectionId), "backButton"), "icon"), "color", Color.DKGRAY);
	}

	/**
	 * @return the colour of the icons and labels of the section's navbar buttons (navbar.buttonIconColor)
	 */
	public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
		return Settings.getColor(getSectionNavbar(sectionId), "buttonIconColor", Color.DKGRAY);
	}

	/**
	 * @return the image of the section's menu button (navbar.menuButton.icon.image)
	 */
	public static GBSettingsImage getGbsettingsSectionsNavbarMenubuttonIconImage(String sectionId) {
		return new GBSettingsImage(Settings.getObject(Settings.getObject(Settings.getObject(getSectionNavbar(sectionId), "menuButton"), "icon"), "image"));
	}

	public static int getGbsettingsSectionsNavbarMenubuttonIconcolor(String sectionId) {
		return Settings.getColor(Settings.getObject(Settings.getObject(getSectionNavbar(sectionId), "menuButton"), "icon"), "color", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsNavbarSearchbarTintcolor(String sectionId) {
		return Settings.getColor(Settings.getObject(getSectionNavbar(sectionId), "searchBar"), "tintColor", Color.DKGRAY);
	}
}
