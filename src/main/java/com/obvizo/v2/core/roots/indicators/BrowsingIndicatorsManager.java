package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingECopyrightIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingESeparatorIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingETitleBreakIndicator;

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
		if (element instanceof SwipeBrowsingElementClassicLink) {
			return new SwipeBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) element);
		}
		if (element instanceof SwipeBrowsingElementSeparator) {
			return new SwipeBrowsingESeparatorIndicator((SwipeBrowsingElementSeparator) element);
		}
		if (element instanceof SwipeBrowsingElementLogo) {
			return new SwipeBrowsingELogoIndicator((SwipeBrowsingElementLogo) element);
		}
		if (element instanceof SwipeBrowsingElementLogin) {
			return new SwipeBrowsingELoginIndicator((SwipeBrowsingElementLogin) element);
		}
		if (element instanceof SwipeBrowsingElementCopyright) {
			return new SwipeBrowsingECopyrightIndicator((SwipeBrowsingElementCopyright) element);
		}
		if (element instanceof SwipeBrowsingElementTitleBreak) {
			return new SwipeBrowsingETitleBreakIndicator((SwipeBrowsingElementTitleBreak) element);
		}
		return null;
	}
}
