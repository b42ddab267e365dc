package com.obvizo.v2.core.roots.elements.swipe;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.DefaultElementsFactory;

/**
 * Elements of the menu of the swipe browsing mode.
 */
public class SwipeBrowsingElementsFactory extends DefaultElementsFactory {

	public SwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}
}
