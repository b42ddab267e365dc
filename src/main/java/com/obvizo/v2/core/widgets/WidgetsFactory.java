/*
 * Picks the loader for a widget and the indicator for each of its items. Both lookups first ask
 * the active modules' factories, the ads module before classic V3, and take the first non-null
 * answer. Only after that does the widget's type and template, or the item's type, choose a
 * built-in class. A null result means nothing is shown, and the banner adapter drops items that
 * have no indicator. getUIParametersKey lets indicators of one class within one widget share their
 * display parameters.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderListIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticUneGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListCardIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListClassicIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapImmersiveCardBanner;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastIndicator;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListGrenadinePlay;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationSlideshowIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIconIndicator;
import com.obvizo.v2.core.widgets.content.newsletter.indicators.GBWidgetNewsletterClassicIndicator;
import com.obvizo.v2.core.widgets.search.indicators.GBWidgetSearchIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationShortcutsIndicator;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.social.indicators.GBWidgetSocialClassicIndicator;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the loader of a widget from its settings' type and template, and the indicator of a
 * widget item from its item type; the active ads and classic V3 modules make those of their own widgets.
 */
public class WidgetsFactory {

    /* Widget types: gbsettings.widgets[id].type */
    public static final int WIDGET_TYPE_HEADER = 1;
    /**
     * Template 1: a tile of a two-column grid; template 2: a tile alone on its row.
     */
    public static final int WIDGET_TYPE_HIGHLIGHT_STATIC = 2;
    public static final int WIDGET_TYPE_SEARCH = 3;
    public static final int WIDGET_TYPE_NEWSLETTER = 4;
    /**
     * Template 1: a banner of visual pages; 2: a banner of list rows (minimal); 3: a highlight grid;
     * 4: a banner of polaroid cards; 5: a banner of immersive cards; 6: a map view.
     */
    public static final int WIDGET_TYPE_MAP = 5;
    public static final int WIDGET_TYPE_SOCIAL = 6;
    /**
     * Template 1: a grid of links; 2: a list of shortcuts; 3: a carousel; 4: a slideshow; 5: a list
     * of rows with an icon.
     */
    public static final int WIDGET_TYPE_NAVIGATION = 7;
    public static final int WIDGET_TYPE_EVENT = 8;
    /**
     * Template 1: the live as a row (classic); 2: over its background (minimal).
     */
    public static final int WIDGET_TYPE_LIVE = 9;
    /**
     * Template 1: a banner of visual pages; 2: a list of rows, each with its play button.
     */
    public static final int WIDGET_TYPE_PODCAST = 10;

    /* Item types */
    public static final int ITEM_HEADER = 1;
    /**
     * Item types 2 and 3 are the two highlight-tile layouts: type 2 takes half a row in a
     * two-column grid, and type 3 fills its row.
     */
    public static final int ITEM_HIGHLIGHT_STATIC_GRID = 2;
    public static final int ITEM_HIGHLIGHT_STATIC_UNEGRID = 3;
    public static final int ITEM_SEARCH = 4;
    public static final int ITEM_NEWSLETTER = 5;
    public static final int ITEM_SOCIAL = 6;
    public static final int ITEM_NAVIGATION_GRID = 7;
    public static final int ITEM_NAVIGATION_SHORTCUTS = 8;
    public static final int ITEM_NAVIGATION_CAROUSEL = 9;
    public static final int ITEM_NAVIGATION_SLIDESHOW = 10;
    public static final int ITEM_NAVIGATION_VISUAL_ICON = 11;
    /**
     * Item type values are neither contiguous nor in numeric order (108 comes before 48). Check
     * the whole list before adding one, since a duplicate value would not compile in the switch of
     * getWidgetIndicator.
     */
    public static final int ITEM_BANNER = 20;
    public static final int ITEM_LIVE_BANNER = 42;
    public static final int ITEM_PODCAST_BANNER_VISUAL = 45;
    public static final int ITEM_EVENT_BANNER_VISUAL = 46;
    public static final int ITEM_PODCAST_LIST_GRENADINE_PLAY = 108;
    public static final int ITEM_MAP_BANNER_VISUAL = 48;
    public static final int ITEM_MAP_BANNER_MINIMAL = 49;
    /**
     * Map highlight header items choose between the grid tile and the full-row tile by their span
     * width, in getWidgetIndicator.
     */
    public static final int ITEM_MAP_HIGHLIGHT_HEADER = 51;
    public static final int ITEM_MAP_BANNER_POLAROID = 50;
    public static final int ITEM_MAP_HIGHLIGHT_GRID = 63;
    public static final int ITEM_MAP_VIEW = 65;
    public static final int ITEM_HEADER_IMMERSIVE = 98;
    public static final int ITEM_MAP_IMMERSIVE_CARD = 111;
    public static final int ITEM_BANNER_IMMERSIVE = 106;

    /**
     * @return the widget's loader, or null for a type or template that the app does not show
     */
    public static WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        // The module factories are asked first, so an active module can take over any widget, even
        // one of a built-in type.
        for (IWidgetsFactoryModule moduleFactory : getModuleWidgetsFactories()) {
            WidgetLoader moduleLoader = moduleFactory.createWidgetLoader(context, widgetId, listener);
            if (moduleLoader != null) {
                return moduleLoader;
            }
        }
        // The template is read once, even for types that ignore it. For types that check it, a
        // template number not listed falls through the conditional chain to null.
        int template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        switch (WidgetsSettings.getGbsettingsWidgetsType(widgetId)) {
            case WIDGET_TYPE_HEADER:
                // For static widgets, the arguments after the item type are the span width (1 is a
                // full row, 0.5 half a row) and whether a tap opens the widget's section. Only
                // highlight tiles open it.
                return new WidgetLoaderStatic(context, widgetId, listener, ITEM_HEADER, 1f, false);
            case WIDGET_TYPE_HIGHLIGHT_STATIC:
                // Template 2 gives a full-row tile, and any other template value gives a
                // half-width grid tile, so a highlight widget never gets null here.
                return template == 2 ? new WidgetLoaderStatic(context, widgetId, listener, ITEM_HIGHLIGHT_STATIC_UNEGRID, 1f, true)
                        : new WidgetLoaderStatic(context, widgetId, listener, ITEM_HIGHLIGHT_STATIC_GRID, 0.5f, true);
            case WIDGET_TYPE_SEARCH:
                return new WidgetLoaderStatic(context, widgetId, listener, ITEM_SEARCH, 1f, false);
            case WIDGET_TYPE_NEWSLETTER:
                return new WidgetLoaderStatic(context, widgetId, listener, ITEM_NEWSLETTER, 1f, false);
            case WIDGET_TYPE_SOCIAL:
                return new WidgetLoaderStatic(context, widgetId, listener, ITEM_SOCIAL, 1f, false);
            case WIDGET_TYPE_NAVIGATION:
                // The last argument is 2 for the grid and 1 for shortcuts and visual icons, and a
                // GBRecyclerView swipe effect for the carousel and the slideshow. Templates
                // outside 1 to 5 return null.
                return template == 1 ? new WidgetLoaderNavigation(context, widgetId, listener, ITEM_NAVIGATION_GRID, 2)
                        : template == 2 ? new WidgetLoaderNavigation(context, widgetId, listener, ITEM_NAVIGATION_SHORTCUTS, 1)
                        : template == 3 ? new WidgetLoaderNavigation(context, widgetId, listener, ITEM_NAVIGATION_CAROUSEL, GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                        : template == 4 ? new WidgetLoaderNavigation(context, widgetId, listener, ITEM_NAVIGATION_SLIDESHOW, GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                        : template == 5 ? new WidgetLoaderNavigation(context, widgetId, listener, ITEM_NAVIGATION_VISUAL_ICON, 1) : null;
            case WIDGET_TYPE_EVENT:
                // Event and live widgets ignore the template here. For live widgets,
                // getWidgetIndicator reads the template later to choose the classic or the minimal
                // indicator.
                return new WidgetLoaderEventBannerVisual(context, widgetId, listener);
            case WIDGET_TYPE_LIVE:
                return new WidgetLoaderLiveBannerMinimal(context, widgetId, listener);
            case WIDGET_TYPE_PODCAST:
                return template == 1 ? new WidgetLoaderPodcastBannerVisual(context, widgetId, listener)
                        : template == 2 ? new WidgetLoaderPodcastListGrenadinePlay(context, widgetId, listener) : null;
            // Map template 6 also needs WMapViewCell.isMapAvailable(context); otherwise the map
            // view widget gets null and is not shown, as do templates outside 1 to 6.
            case WIDGET_TYPE_MAP:
                return template == 1 ? new WidgetLoaderMapBannerVisual(context, widgetId, listener)
                        : template == 2 ? new WidgetLoaderMapBannerMinimal(context, widgetId, listener)
                        : template == 3 ? new WidgetLoaderMapHighlightGrid(context, widgetId, listener)
                        : template == 4 ? new WidgetLoaderMapBannerPolaroid(context, widgetId, listener)
                        : template == 5 ? new WidgetLoaderMapImmersiveCardBanner(context, widgetId, listener)
                        : template == 6 && WMapViewCell.isMapAvailable(context) ? new WidgetLoaderMapView(context, widgetId, listener) : null;
            default:
                // Unknown widget types get no loader.
                return null;
        }
    }

    /**
     * @return the indicator of an item, or null for an item type that the app does not show
     */
    public static WidgetBaseIndicator getWidgetIndicator(GBWidgetItem item) {
        // The same module-first lookup as in createWidgetLoader, applied to the item instead of
        // the widget.
        for (IWidgetsFactoryModule moduleFactory : getModuleWidgetsFactories()) {
            WidgetBaseIndicator moduleIndicator = moduleFactory.getWidgetIndicator(item);
            if (moduleIndicator != null) {
                return moduleIndicator;
            }
        }
        switch (item.getWidgetItemType()) {
            // Header and immersive header items share one indicator.
            case ITEM_HEADER:
            case ITEM_HEADER_IMMERSIVE:
                return new GBWidgetHeaderListIndicator(item);
            case ITEM_HIGHLIGHT_STATIC_GRID:
                return new GBWidgetCommonHighlightStaticGridIndicator(item);
            case ITEM_HIGHLIGHT_STATIC_UNEGRID:
                return new GBWidgetCommonHighlightStaticUneGridIndicator(item);
            case ITEM_SEARCH:
                return new GBWidgetSearchIndicator(item);
            case ITEM_NEWSLETTER:
                return new GBWidgetNewsletterClassicIndicator(item);
            case ITEM_SOCIAL:
                return new GBWidgetSocialClassicIndicator(item);
            case ITEM_NAVIGATION_GRID:
                return new GBWidgetListNavigationGridIndicator(item);
            case ITEM_NAVIGATION_SHORTCUTS:
                return new GBWidgetListNavigationShortcutsIndicator(item);
            case ITEM_NAVIGATION_CAROUSEL:
                return new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.BIG_CARROUSSEL);
            case ITEM_NAVIGATION_SLIDESHOW:
                return new GBWidgetBannerNavigationSlideshowIndicator(item, GBWidgetBannerNavigationSlideshowIndicator.TypeView.BIG_SLIDE);
            case ITEM_NAVIGATION_VISUAL_ICON:
                return new GBWidgetListNavigationVisualIconIndicator(item);
            case ITEM_EVENT_BANNER_VISUAL:
                return new GBWidgetEventBannerVisualIndicator(item);
            case ITEM_LIVE_BANNER:
                // The live indicator depends on the widget's template when the indicator is made:
                // template 1 gives the classic indicator and any other value gives the minimal
                // one. For example, template 2 gives GBWidgetLiveBannerMinimalIndicator.
                return WidgetsSettings.getGbsettingsWidgetsTemplate(item.getWidgetId()) == 1 ? new GBWidgetLiveBannerClassicIndicator(item) : new GBWidgetLiveBannerMinimalIndicator(item);
            case ITEM_PODCAST_BANNER_VISUAL:
            case ITEM_PODCAST_LIST_GRENADINE_PLAY:
                // Both podcast item types share one indicator. The flag is true only for the
                // visual banner, so rows with play buttons get false.
                return new GBWidgetPodcastIndicator(item, item.getWidgetItemType() == ITEM_PODCAST_BANNER_VISUAL);
            case ITEM_MAP_BANNER_VISUAL:
                return new GBWidgetMapListVisualIndicator(item);
            case ITEM_MAP_BANNER_MINIMAL:
                return new GBWidgetMapListClassicIndicator(item);
            case ITEM_MAP_BANNER_POLAROID:
                // Polaroid and immersive card items share the card indicator, told apart by the
                // card view type.
                return new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.POLAROID);
            case ITEM_MAP_IMMERSIVE_CARD:
                return new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.IMMERSIVE);
            case ITEM_MAP_VIEW:
                return new GBWidgetMapViewIndicator(item);
            case ITEM_MAP_HIGHLIGHT_HEADER:
                // A span width of 1 or more gives the full-row tile, and anything less, such as
                // 0.5, gives the two-column grid tile. This is the same split that highlight
                // widgets get from their template.
                return item.getSpanWidth() >= 1 ? new GBWidgetCommonHighlightStaticUneGridIndicator(item) : new GBWidgetCommonHighlightStaticGridIndicator(item);
            case ITEM_MAP_HIGHLIGHT_GRID:
                return new GBWidgetMapHighlightGridIndicator(item, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.GRID_CELL);
            case ITEM_BANNER:
            case ITEM_BANNER_IMMERSIVE:
                // Plain and immersive banners share GBWidgetBannerIndicator.
                return new GBWidgetBannerIndicator(item);
            default:
                // Unknown item types return null, and the banner adapter skips those items.
                return null;
        }
    }

    /**
     * @return the widgets factories of the active modules: the ads module's, then the classic V3 one's
     */
    private static List<IWidgetsFactoryModule> getModuleWidgetsFactories() {
        // The list is rebuilt on every call, so a module that becomes active is asked at the next
        // lookup. The ads factory is added first, so it wins when both modules answer for the same
        // widget.
        List<IWidgetsFactoryModule> factories = new ArrayList<>();
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            factories.add(AdsModuleManager.getInstance().getBridgeImplementation().getWidgetFactory());
        }
        if (GBClassicV3ModuleManager.INSTANCE.isModuleActivated()) {
            factories.add(GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getWidgetFactory());
        }
        return factories;
    }

    /**
     * The parameters of a widget's cells are its own: indicators share them by class and widget.
     */
    public static Object getUIParametersKey(GBRecyclerViewIndicator indicator) {
        Object data = indicator.getObjectData();
        // The key is the indicator's full class name, a slash, then the widget id. Data that is
        // not a GBWidgetItem gives an empty id. For example, two items of widget w1 with the same
        // indicator class share the key "pkg.GBWidgetSearchIndicator/w1", while that class in
        // widget w2 gets parameters of its own.
        return indicator.getClass().getName() + "/" + (data instanceof GBWidgetItem ? ((GBWidgetItem) data).getWidgetId() : "");
    }
}
