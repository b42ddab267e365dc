package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingEClassicLinkIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the indicators of the menu elements of a browsing mode, one per element that the mode
 * shows.
 */
public class BrowsingIndicatorsManager {

	public static List<GBBaseBrowsingElementIndicator> getHeaderListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getHeaderListElements(type));
	}

	public static List<GBBaseBrowsingElementIndicator> getBodyListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getBodyListElements(type));
	}

	public static List<GBBaseBrowsingElementIndicator> getFooterListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getFooterListElements(type));
	}

	public static List<GBBaseBrowsingElementIndicator> getRootListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getRootListElements(type));
	}

	private static List<GBBaseBrowsingElementIndicator> createIndicators(List<GBBaseBrowsingElementItem> elements) {
		List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
		for (GBBaseBrowsingElementItem element : elements) {
			GBBaseBrowsingElementIndicator indicator = createIndicator(element);
			if (indicator != null) {
				indicators.add(indicator);
			}
		}
		return indicators;
	}

	private static GBBaseBrowsingElementIndicator createIndicator(GBBaseBrowsingElementItem element) {
		if (element instanceof TabBarBrowsingElementClassicLink) {
			return new TabBarBrowsingEClassicLinkIndicator((TabBarBrowsingElementClassicLink) element);
		}
		return null;
	}
}
