/*
 * Gives the rest of the app one shared entry point that maps each browsing mode to an elements
 * factory and forwards list, lookup and reset requests to it. getInstance creates the single
 * manager on first use. Every public method resolves its factory through
 * getElementsFactoryByBrowsingModeType, which builds a mode's factory on first request and caches
 * it in mapFactories, so later calls reuse the same factory and whatever data it holds. The four
 * list getters fall back to a new empty list when no factory resolves, while the lookup and reset
 * methods call the factory directly.
 */
package com.obvizo.v2.core.roots.elements;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementsFactory;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementsFactoryManager {
    /**
     * Stays null until the first getInstance call, then holds the one manager for the rest of the
     * process.
     */
    private static ElementsFactoryManager instance;

    private ElementsFactoryManager() {
    }

    // Une factory par mode de navigation, créée à la demande puis gardée en cache
    private Map<BrowsingSettings.GBBrowsingModeType, AbsElementsFactory> mapFactories = new HashMap<>();
    /**
     * Returns null for a null type and for BROWSING_MODE_MOSAIC; every other mode not named in the
     * switch gets a DefaultElementsFactory. Example: the first call with BROWSING_MODE_SWIPE
     * builds a SwipeBrowsingElementsFactory and stores it, and a second call finds that same
     * object in the map and skips the switch.
     */
    private AbsElementsFactory getElementsFactoryByBrowsingModeType(BrowsingSettings.GBBrowsingModeType type) {
        AbsElementsFactory factory= null;
        if (type != null) {
            factory = mapFactories.get(type);
            if (factory == null) {

                switch (type) {
                    // Leaves factory null, so the list getters hand back empty lists for this
                    // mode.
                    case BROWSING_MODE_MOSAIC:
                        // pas de factory pour le mode mosaic
                        break;
                    case BROWSING_MODE_LITTLE_SWIPE:
                        factory = new LittleSwipeBrowsingElementsFactory(type);
                        break;
                    case BROWSING_MODE_OLDGRID:
                        factory = new OldGridBrowsingElementsFactory(type);
                        break;
                    case BROWSING_MODE_TABBAR:
                        factory = new TabBarBrowsingElementsFactory(type);
                        break;
                    case BROWSING_MODE_SWIPE:
                        factory = new SwipeBrowsingElementsFactory(type);
                        break;
                    case BROWSING_MODE_SLATE:
                        factory = new SlateBrowsingElementsFactory(type);
                        break;
                    default:
                      factory = new DefaultElementsFactory(type);
                        break;
                }
                // Null results are not cached, so a mosaic request runs the switch again on every
                // call and yields null each time.
                if (factory != null) {
                    mapFactories.put(type, factory);
                }
            }
        }
        return factory;
    }

    public static ElementsFactoryManager getInstance() {
        if (instance == null) {
            instance = new ElementsFactoryManager();
        }
        return instance;
    }

    public List<GBBaseBrowsingElementItem> getHeaderListElements(BrowsingSettings.GBBrowsingModeType type) {
        AbsElementsFactory factory = getElementsFactoryByBrowsingModeType(type);
        // A new empty list is built on each call, so callers that add to it change nothing held by
        // the manager.
        return factory != null ? factory.getHeaderListElements() : new ArrayList<GBBaseBrowsingElementItem>();
    }

    public List<GBBaseBrowsingElementItem> getBodyListElements(BrowsingSettings.GBBrowsingModeType type) {
        AbsElementsFactory factory  = getElementsFactoryByBrowsingModeType(type);
        return factory != null ? factory.getBodyListElements() : new ArrayList<GBBaseBrowsingElementItem>();
    }

    public List<GBBaseBrowsingElementItem> getFooterListElements(BrowsingSettings.GBBrowsingModeType type) {
        AbsElementsFactory factory  = getElementsFactoryByBrowsingModeType(type);
        return factory != null ? factory.getFooterListElements() : new ArrayList<GBBaseBrowsingElementItem>();
    }

    public List<GBBaseBrowsingElementItem> getRootListElements(BrowsingSettings.GBBrowsingModeType type) {
        AbsElementsFactory factory = getElementsFactoryByBrowsingModeType(type);
        return factory != null ? factory.getRootListElements() : new ArrayList<GBBaseBrowsingElementItem>();
    }

    /**
     * Unlike the list getters, this method has no null check, so the mode must resolve to a
     * factory: it cannot be null or mosaic.
     */
    public GBBaseBrowsingElementItem findElementBySectionId(BrowsingSettings.GBBrowsingModeType type, final String sectionId) {
        return getElementsFactoryByBrowsingModeType(type).findElementBySectionId(sectionId);
    }
    /**
     * The sectionId argument is passed on as the element id.
     */
    public GBBaseBrowsingElementItem findElementByElementId(BrowsingSettings.GBBrowsingModeType type, final String sectionId) {
        return getElementsFactoryByBrowsingModeType(type).findElementByElementId(sectionId);
    }

    /**
     * Only the factory's data is reset; the factory itself stays in the cache, so the next call
     * for this mode reuses it.
     */
    public void resetElements(BrowsingSettings.GBBrowsingModeType type) {
        getElementsFactoryByBrowsingModeType(type).resetData();
    }
}
