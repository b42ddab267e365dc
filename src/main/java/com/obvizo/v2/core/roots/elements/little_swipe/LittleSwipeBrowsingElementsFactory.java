/*
 * Maps each menu entry kind to the element class the little swipe menu uses, reusing the swipe
 * separator and the base logo and login classes; BrowsingIndicatorsManager later picks each
 * element's cell by its class.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;

/**
 * Elements of the menu of the LittleSwipe browsing mode: links, separators, the logo and the
 * login row.
 */
public class LittleSwipeBrowsingElementsFactory extends AbsElementsFactory {

	public LittleSwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
		// Any other kind, such as SHORTCUTS or BAG_LINK, gives null and gets no element here.
		switch (type) {
			case CLASSIC_LINK:
				return new LittleSwipeBrowsingElementClassicLink(jsonNode, id, type);
			case SEPARATOR:
				// There is no little swipe separator indicator, so the fallback in
				// BrowsingIndicatorsManager gives this element the swipe separator cell.
				return new SwipeBrowsingElementSeparator(jsonNode, id);
			case LOGO:
				return new GBBaseBrowsingElementLogo(jsonNode, id);
			case LOGIN:
				return new GBBaseBrowsingElementLogin(jsonNode, id);
			default:
				return null;
		}
	}
}
