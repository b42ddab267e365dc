/*
 * Adds no behaviour; its own type is what lets createIndicator in BrowsingIndicatorsManager give
 * it the swipe login cell.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login row of the swipe menu.
 */
public class SwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin {

	public SwipeBrowsingElementLogin(JsonNode item, String elementId) {
		super(item, elementId);
	}
}
