/*
 * Builds a row of shortcuts from its settings object. The constructor turns each entry of its
 * "links" list into a shortcut link, in list order, and keeps them for the row's view. Each
 * shortcut carries the given browsing mode and the CLASSIC_LINK kind, whatever the row's own kind.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu row of shortcuts: its "links", each with a title, an icon and a link.
 */
public class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem {

	/**
	 * One shortcut of the row.
	 */
	public static class ElementShortcutLink extends GBBaseBrowsingElementClassicLink {

		public ElementShortcutLink(JsonNode item, String elementId, BrowsingSettings.GBBrowsingModeType browsingModeType) {
			super(item, elementId, browsingModeType, ElementItemType.CLASSIC_LINK);
		}

		public GBSettingsImage getIcon() {
			return Settings.getSettingsImage(getJsonNode(), "icon");
		}
	}

	private final List<ElementShortcutLink> mListLinks = new ArrayList<>();

	public GBBaseBrowsingElementShortcuts(JsonNode item, String elementId, BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(item, elementId, ElementItemType.SHORTCUTS);
		JsonNode links = Settings.getObject(item, "links");
		for (int i = 0; links != null && i < links.size(); i++) {
			// Each id is the row id plus the index, e.g. row "s1" with two links gives "s1_0" and
			// "s1_1"; without "links" the list stays empty.
			mListLinks.add(new ElementShortcutLink(links.get(i), elementId + "_" + i, browsingModeType));
		}
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes the row.
	 */
	public List<ElementShortcutLink> getListLinks() {
		return mListLinks;
	}
}
