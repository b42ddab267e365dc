package com.obvizo.v2.core.roots.elements.slate;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.DefaultElementsFactory;

/**
 * Elements of the menu of the Slate browsing mode: links and separators.
 */
public class SlateBrowsingElementsFactory extends DefaultElementsFactory {

	public SlateBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}
}
