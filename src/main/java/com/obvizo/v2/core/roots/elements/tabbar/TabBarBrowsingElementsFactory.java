/*
 * Turns tab bar entries into tab bar link elements.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Elements of the tab bar: its tabs, the links of the body list.
 */
public class TabBarBrowsingElementsFactory extends AbsElementsFactory {

	public TabBarBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
		// Every kind except CLASSIC_LINK, separators and logos included, gives null, so only link
		// entries become tab bar elements, and the tab bar check in createIndicator is the one
		// that matches them.
		return type == GBBaseBrowsingElementItem.ElementItemType.CLASSIC_LINK ? new TabBarBrowsingElementClassicLink(jsonNode, id, type) : null;
	}
}
