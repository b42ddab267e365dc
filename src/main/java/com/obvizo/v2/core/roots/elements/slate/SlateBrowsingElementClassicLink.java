/*
 * A slate menu link row that adds nothing to the classic link except fixing its browsing mode to
 * slate; the entry kind is passed through unchanged.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link row of the slate menu.
 */
public class SlateBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	public SlateBrowsingElementClassicLink(JsonNode item, String elementId, ElementItemType itemType) {
		super(item, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE, itemType);
	}
}
