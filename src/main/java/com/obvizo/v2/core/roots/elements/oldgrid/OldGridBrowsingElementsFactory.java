package com.obvizo.v2.core.roots.elements.oldgrid;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.DefaultElementsFactory;

/**
 * Elements of the menu of the OldGrid browsing mode: links and separators.
 */
public class OldGridBrowsingElementsFactory extends DefaultElementsFactory {

	public OldGridBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}
}
