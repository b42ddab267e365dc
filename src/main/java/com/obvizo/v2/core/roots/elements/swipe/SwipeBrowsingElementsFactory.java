package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Elements of the menu of the swipe browsing mode.
 */
public class SwipeBrowsingElementsFactory extends AbsElementsFactory {

	public SwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
		switch (type) {
			// Expandable entries use the link class too but keep their kind, which createIndicator
			// checks to give them the expandable cell instead of the plain link cell.
			case CLASSIC_LINK:
			case EXPANDABLE:
				return new SwipeBrowsingElementClassicLink(jsonNode, id, type);
			case SEPARATOR:
				return new SwipeBrowsingElementSeparator(jsonNode, id);
			case LOGO:
				return new SwipeBrowsingElementLogo(jsonNode, id);
			case LOGIN:
				return new SwipeBrowsingElementLogin(jsonNode, id);
			case COPYRIGHT:
				return new SwipeBrowsingElementCopyright(jsonNode, id);
			case TITLE_BREAK:
				return new SwipeBrowsingElementTitleBreak(jsonNode, id);
			case SHORTCUTS:
				return new SwipeBrowsingElementShortcuts(jsonNode, id);
			// BAG_LINK is the one kind left, and it gives null.
			default:
				return null;
		}
	}
}
