/*
 * Maps an element type to an element for the modes without a factory of their own: classic links
 * also get the browsing mode, separators do not, and any other type gives null, which parseList
 * leaves out of the lists.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;

/**
 * Elements of a browsing mode with no elements of its own: links and separators.
 */
public class DefaultElementsFactory extends AbsElementsFactory {

	public DefaultElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
		switch (type) {
			case CLASSIC_LINK:
				return new GBBaseBrowsingElementClassicLink(jsonNode, id, getBrowsingModeType(), type);
			case SEPARATOR:
				return new GBBaseBrowsingElementSeparator(jsonNode, id);
			default:
				return null;
		}
	}
}
