/*
 * Maps the slate menu's entry kinds to elements: link rows and the logo get slate classes, and the
 * login row uses the base class.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * Elements of the menu of the slate browsing mode: links, logo and login.
 */
public class SlateBrowsingElementsFactory extends AbsElementsFactory {

	public SlateBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
		// Separators, shortcuts and every other kind give null; createSlateIndicator has no
		// fallback, so these kinds would get no cell anyway.
		switch (type) {
			case CLASSIC_LINK:
				return new SlateBrowsingElementClassicLink(jsonNode, id, type);
			case LOGO:
				return new SlateBrowsingElementLogo(jsonNode, id);
			case LOGIN:
				return new GBBaseBrowsingElementLogin(jsonNode, id);
			default:
				return null;
		}
	}
}
