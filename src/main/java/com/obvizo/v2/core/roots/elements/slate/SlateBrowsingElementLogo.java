/*
 * Adds no behaviour; its own type is what createSlateIndicator matches to pick the slate logo
 * cell.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * The logo of the slate menu.
 */
public class SlateBrowsingElementLogo extends GBBaseBrowsingElementLogo {

	public SlateBrowsingElementLogo(JsonNode item, String elementId) {
		super(item, elementId);
	}
}
