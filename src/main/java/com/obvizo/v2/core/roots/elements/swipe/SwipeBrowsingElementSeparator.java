/*
 * Adds no behaviour; its type is what createIndicator matches for the swipe separator cell, in
 * little swipe menus too.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

/**
 * A separator line of the swipe menu.
 */
public class SwipeBrowsingElementSeparator extends GBBaseBrowsingElementSeparator {

	public SwipeBrowsingElementSeparator(JsonNode item, String elementId) {
		super(item, elementId);
	}
}
