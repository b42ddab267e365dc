package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The copyright line of the swipe menu ("title", "titleFont").
 */
public class SwipeBrowsingElementCopyright extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementCopyright(JsonNode item, String elementId) {
		super(item, elementId, ElementItemType.COPYRIGHT);
	}

	public String getTitle() {
		// With no "title", the default is an empty string.
		return Settings.getString(getJsonNode(), "title", "");
	}

	public GBSettingsFont getTitleFont() {
		// Builds a new font on each call, from the "titleFont" object.
		return new GBSettingsFont(Settings.getObject(getJsonNode(), "titleFont"));
	}
}
