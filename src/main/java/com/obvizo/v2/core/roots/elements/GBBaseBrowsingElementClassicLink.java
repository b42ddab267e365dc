/*
 * Wraps one menu element's JSON node and reads its fields again on each call instead of keeping
 * them. The title falls back to the section's title from the settings, and the look comes from the
 * node's "overridable" object, with transparent as the fallback colour.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

/**
 * A menu row that opens its link: its title ("title", else its section's title) and its own
 * look when it overrides its menu's ("overridable": titleFont, backgroundColor,
 * selectedBackgroundColor).
 */
public class GBBaseBrowsingElementClassicLink extends GBBaseBrowsingElementItem {

	private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;

	public GBBaseBrowsingElementClassicLink(JsonNode item, String elementId, BrowsingSettings.GBBrowsingModeType browsingModeType, ElementItemType itemType) {
		super(item, elementId, itemType);
		mBrowsingModeType = browsingModeType;
	}

	public BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return mBrowsingModeType;
	}

	public String getTitleText() {
		String title = Settings.getString(getJsonNode(), "title", null);
		// An explicit "title" wins; without one and without a section id the result is null;
		// otherwise the section's own title is used.
		return title != null || getSectionId() == null ? title : Settings.getGbsettingsSectionsTitle(getSectionId());
	}

	protected JsonNode getOverridableNode() {
		// Looked up again by each getter below, not stored.
		return Settings.getObject(getJsonNode(), "overridable");
	}

	public GBSettingsFont getOverridableTitlefont() {
		// A new font is built from "titleFont" on every call.
		return new GBSettingsFont.Builder(Settings.getObject(getOverridableNode(), "titleFont")).build();
	}

	public int getOverridableBackgroundColor() {
		// Color.TRANSPARENT is the fallback when the element sets no backgroundColor of its own.
		return Settings.getColor(getOverridableNode(), "backgroundColor", Color.TRANSPARENT);
	}

	public int getOverridableSelectedBackgroundColor() {
		return Settings.getColor(getOverridableNode(), "selectedBackgroundColor", Color.TRANSPARENT);
	}
}
