package com.obvizo.v2.core.roots.elements.little_swipe;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.DefaultElementsFactory;

/**
 * Elements of the menu of the LittleSwipe browsing mode: links and separators.
 */
public class LittleSwipeBrowsingElementsFactory extends DefaultElementsFactory {

	public LittleSwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}
}
