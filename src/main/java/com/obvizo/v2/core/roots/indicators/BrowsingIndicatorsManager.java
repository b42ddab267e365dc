/*
 * Turns the element lists that ElementsFactoryManager builds for a browsing mode into the cells
 * that show them, with one call per menu part: header, body, footer or root. Each getter fetches
 * that part's elements from the shared ElementsFactoryManager instance and hands them to
 * createIndicators. That method keeps their order and picks a maker by mode: slate, little swipe,
 * or the shared maker for every other mode. The makers match on the element's class, and an
 * element that no maker matches is left out, so the result can be shorter than the element list.
 */
package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogo;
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
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingECopyrightIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingESeparatorIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingETitleBreakIndicator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEExpandableIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEShortcutsIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the indicators of the menu elements of a browsing mode, one per element that the mode
 * shows.
 */
public class BrowsingIndicatorsManager {

	/**
	 * Each call builds new indicator objects, which start unselected and with no click listener.
	 */
	public static List<GBBaseBrowsingElementIndicator> getHeaderListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getHeaderListElements(type), type);
	}

	public static List<GBBaseBrowsingElementIndicator> getBodyListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getBodyListElements(type), type);
	}

	public static List<GBBaseBrowsingElementIndicator> getFooterListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getFooterListElements(type), type);
	}

	public static List<GBBaseBrowsingElementIndicator> getRootListIndicators(BrowsingSettings.GBBrowsingModeType type) {
		return createIndicators(ElementsFactoryManager.getInstance().getRootListElements(type), type);
	}

	/**
	 * The element list must not be null, since the for-each loop would throw; an empty list gives
	 * an empty result.
	 */
	private static List<GBBaseBrowsingElementIndicator> createIndicators(List<GBBaseBrowsingElementItem> elements, BrowsingSettings.GBBrowsingModeType type) {
		List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
		for (GBBaseBrowsingElementItem element : elements) {
			// Only slate and little swipe have their own makers; every other mode, swipe and tab
			// bar included, uses createIndicator. For example, a little swipe list holding a link,
			// a SwipeBrowsingElementSeparator and a login gives three cells, the separator's
			// coming from the fallback in createLittleSwipeIndicator.
			GBBaseBrowsingElementIndicator indicator = type == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE ? createSlateIndicator(element)
					: type == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE ? createLittleSwipeIndicator(element) : createIndicator(element);
			// Null means this mode has no cell for the element, so it is skipped rather than
			// added, and positions in the result can differ from positions in the element list.
			if (indicator != null) {
				indicators.add(indicator);
			}
		}
		return indicators;
	}

	/**
	 * Matches only the three classes SlateBrowsingElementsFactory builds and has no fallback, so a
	 * swipe or base element in a slate list is dropped.
	 */
	private static GBBaseBrowsingElementIndicator createSlateIndicator(GBBaseBrowsingElementItem element) {
		if (element instanceof SlateBrowsingElementClassicLink) {
			return new SlateBrowsingEClassicLinkIndicator((SlateBrowsingElementClassicLink) element);
		}
		if (element instanceof SlateBrowsingElementLogo) {
			return new SlateBrowsingELogoIndicator((SlateBrowsingElementLogo) element);
		}
		if (element instanceof GBBaseBrowsingElementLogin) {
			return new SlateBrowsingELoginIndicator((GBBaseBrowsingElementLogin) element);
		}
		return null;
	}

	private static GBBaseBrowsingElementIndicator createLittleSwipeIndicator(GBBaseBrowsingElementItem element) {
		if (element instanceof LittleSwipeBrowsingElementClassicLink) {
			return new LittleSwipeBrowsingEClassicLinkIndicator((LittleSwipeBrowsingElementClassicLink) element);
		}
		// The check is on the base logo class, so any logo subclass, swipe and slate logos
		// included, gets the little swipe logo cell in this mode; the login check works the same
		// way.
		if (element instanceof GBBaseBrowsingElementLogo) {
			return new LittleSwipeBrowsingELogoIndicator((GBBaseBrowsingElementLogo) element);
		}
		if (element instanceof GBBaseBrowsingElementLogin) {
			return new LittleSwipeBrowsingELoginIndicator((GBBaseBrowsingElementLogin) element);
		}
		// Other elements, such as the swipe separators the little swipe factory builds, fall
		// through to the shared maker.
		return createIndicator(element);
	}

	/**
	 * The checks run from the most specific case to the general one, and the first match wins.
	 */
	private static GBBaseBrowsingElementIndicator createIndicator(GBBaseBrowsingElementItem element) {
		if (element instanceof TabBarBrowsingElementClassicLink) {
			return new TabBarBrowsingEClassicLinkIndicator((TabBarBrowsingElementClassicLink) element);
		}
		// This check must stay before the plain swipe link check below: an expandable entry is
		// also a SwipeBrowsingElementClassicLink and would otherwise get the plain link cell.
		if (element instanceof SwipeBrowsingElementClassicLink && element.getItemType() == GBBaseBrowsingElementItem.ElementItemType.EXPANDABLE) {
			return new SwipeBrowsingEExpandableIndicator((SwipeBrowsingElementClassicLink) element);
		}
		if (element instanceof SwipeBrowsingElementShortcuts) {
			return new SwipeBrowsingEShortcutsIndicator((SwipeBrowsingElementShortcuts) element);
		}
		if (element instanceof SwipeBrowsingElementClassicLink) {
			return new SwipeBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) element);
		}
		if (element instanceof SwipeBrowsingElementSeparator) {
			return new SwipeBrowsingESeparatorIndicator((SwipeBrowsingElementSeparator) element);
		}
		// These checks match only swipe subclasses, so a plain GBBaseBrowsingElementLogo or
		// GBBaseBrowsingElementLogin falls through to null.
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
		// An unmatched element gives null, which createIndicators drops.
		return null;
	}
}
