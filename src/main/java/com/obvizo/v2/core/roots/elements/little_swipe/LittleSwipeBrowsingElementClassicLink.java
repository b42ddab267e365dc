package com.obvizo.v2.core.roots.elements.little_swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

/**
 * A link row of the little swipe menu: its icon ("icon") and, when it overrides the menu's look,
 * the colours of its count bullet ("overridable.bullet": color, backgroundColor).
 */
public class LittleSwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	public int bulletColor;
	public int bulletBackgroundColor;

	public LittleSwipeBrowsingElementClassicLink(JsonNode item, String elementId, ElementItemType itemType) {
		super(item, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE, itemType);
		JsonNode bullet = Settings.getObject(getOverridableNode(), "bullet");
		bulletColor = Settings.getColor(bullet, "color", Color.WHITE);
		bulletBackgroundColor = Settings.getColor(bullet, "backgroundColor", Color.RED);
	}

	public GBSettingsImage getIcon() {
		return Settings.getSettingsImage(getJsonNode(), "icon");
	}
}
