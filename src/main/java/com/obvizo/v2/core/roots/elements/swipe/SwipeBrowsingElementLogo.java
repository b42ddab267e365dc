/*
 * Adds no behaviour; its own type is what createIndicator matches to give it the swipe logo cell.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * The logo of the swipe menu.
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementLogo {

	public SwipeBrowsingElementLogo(JsonNode item, String elementId) {
		super(item, elementId);
	}
}
