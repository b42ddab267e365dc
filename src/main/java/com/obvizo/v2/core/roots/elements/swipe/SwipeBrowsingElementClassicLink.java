package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

/**
 * A link row of the swipe menu: its icon ("icon") and, when it overrides the menu's look, its
 * icon colours and whether it shows its icon ("overridable": icon.normalColor,
 * icon.selectedColor, showIcon).
 */
public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	public SwipeBrowsingElementClassicLink(JsonNode item, String elementId, ElementItemType itemType) {
		super(item, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE, itemType);
	}

	public GBSettingsImage getIcon() {
		return Settings.getSettingsImage(getJsonNode(), "icon");
	}

	public int getOverridableIconNormalColor() {
		return Settings.getColor(Settings.getObject(getOverridableNode(), "icon"), "normalColor", Color.WHITE);
	}

	public int getOverridableIconSelectedColor() {
		return Settings.getColor(Settings.getObject(getOverridableNode(), "icon"), "selectedColor", getOverridableIconNormalColor());
	}

	public boolean isOverridableShowicon() {
		return Settings.getBool(getOverridableNode(), "showIcon", true);
	}
}
