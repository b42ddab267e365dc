/*
 * Fixes the browsing mode of a shortcuts row to swipe, so every shortcut link it builds carries
 * that mode; createIndicator matches this type.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

/**
 * A row of shortcuts of the swipe menu.
 */
public class SwipeBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {

	public SwipeBrowsingElementShortcuts(JsonNode item, String elementId) {
		super(item, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
	}
}
